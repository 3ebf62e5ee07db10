/*
 * Runs the confirm popup for challenging another player: it shows one opponent in a
 * BattlePlayerSelectSprite, and on the right button either reports a battle-point shortage or
 * opens deck selection. The chosen deck comes back through deckSelectEnd, which posts a
 * RequestPlayerBattle. receiver then stores the returned BattleData in UserData and, if it passes
 * validation, moves to the battle scene, or shows the battle as a popup for friend battles.
 * nodeWithBPParam runs initWithBPParam before the popup opens, because openInitProcess builds the
 * window sprite from the copied player. Touches and the back key reach the window sprite only
 * while buttons are enabled, and frame updates only while the popup is open.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleResource;
import com.milevo.SKHEROCOLLECT.game.deck.BattleDeckSelectPopUp;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestPlayerBattle;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.popup.WindowPopUp;
import com.milevo.SKHEROCOLLECT.popup.window.CommonBtnWindowSprite;

import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class BattlePlayerSelectPopUp extends WindowPopUp {
	public static final float BPS_OPEN_DURATION = 0.25f;
	
	private int gemId;
	private boolean isFriendBattle;
	/**
	 * Copy of the opponent, held only between initWithBPParam and openInitProcess; it is dropped
	 * once the window sprite has been built from it.
	 */
	private BattlePlayer tempBp;
	
	public static BattlePlayerSelectPopUp nodeWithBPParam(int _gemId, BattlePlayer _battlePlayer, boolean _isFriendBattle, CGPoint _initPoint) {
		BattlePlayerSelectPopUp popup = nodeWithPos(_initPoint);		
		popup.initWithBPParam(_gemId, _battlePlayer, _isFriendBattle);
		return popup;
	}
	
	public static BattlePlayerSelectPopUp nodeWithPos(CGPoint _initPos) {
		BattlePlayerSelectPopUp popup = new BattlePlayerSelectPopUp();
		
		popup.initWithPos(_initPos, GameConst.CGPointCenter, false);
		return popup;
	}
	
	/**
	 * Copies the opponent instead of keeping the caller's object; with a null player the sprite is
	 * built from a default BattlePlayer.
	 */
	public void initWithBPParam(int _gemId, BattlePlayer _battlePlayer, boolean _isFriendBattle) {
		this.gemId = _gemId;
		this.tempBp = new BattlePlayer();
		if(_battlePlayer != null) {
			this.tempBp.setParam(_battlePlayer);
		}			
		this.isFriendBattle = _isFriendBattle;
	}
	
	@Override
	public void openInitProcess() {
		windowSprite = BattlePlayerSelectSprite.nodeWithBattlePlayer(gemId, this.tempBp, true);		
		addChild(windowSprite);
		
		super.openInitProcess();
		
		// From here on the popup reads the opponent only through the window sprite's
		// getBattlePlayer.
		releaseTempBp();
	}
	
	private void releaseTempBp () {
		if(tempBp != null) {
			tempBp = null;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Returning false while buttons are disabled leaves the touch unconsumed; the cast below
		// depends on openInitProcess having set windowSprite.
		if(!isBtnEnable()) {
			return false;
		}
		
		CGPoint glPoint = SNGUtil.getGLLocation(event);
		
		BattlePlayerSelectSprite bpss = (BattlePlayerSelectSprite) windowSprite;
		bpss.touchBegan(glPoint);
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(!isBtnEnable()) {
			return false;
		}
		
		CGPoint glPoint = SNGUtil.getGLLocation(event);
		
		BattlePlayerSelectSprite bpss = (BattlePlayerSelectSprite) windowSprite;
		bpss.touchMoved(glPoint);
		
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(!isBtnEnable()) {
			return false;
		}
		
		CGPoint glPoint = SNGUtil.getGLLocation(event);
		
		BattlePlayerSelectSprite bpss = (BattlePlayerSelectSprite) windowSprite;
		int touchResult = bpss.touchEnded(glPoint);
		
		// 2, 3: 창 닫기 / 1: 확인 버튼
		if(touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_LEFT
		   || touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_CANCEL) {			
			closeWindowSprite();
		}else if(touchResult == CommonBtnWindowSprite.COM_BTN_WINDOW_TOUCH_BTN_RIGHT) {
			// The BP check uses the sprite's own copy of the player, the same object whose sno is
			// later sent in the request.
			BattlePlayer bp = ((BattlePlayerSelectSprite)windowSprite).getBattlePlayer();
			
			if(!bp.checkBattlepEnable()) {
				// BP가 부족함
				GameManager.getInstance().popBattlepShort(bp.getUseBattlep(), null, null);
			}else {
				// 덱선택 팝업 호출
				openDeckSelect();
			}
		}
		
		return true;
	}
	
	@Override
	public boolean onClickBackKey() {
		if(!isBtnEnable()) {
			return false;
		}
		
		closeWindowSprite();
		
		return true;
	}
	
	@Override
	public void prevRemoveListProcess() {
	}
	
	@Override
	public void updateProcess(float dt) {
		if(isOpen) {
			BattlePlayerSelectSprite bpss = (BattlePlayerSelectSprite) windowSprite;
			bpss.updateProcess();
		}
	}
	
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch(_msgid) {
		case Protocol.MSGID_REQ_PLAYERBATTLE:
			// Pairs with the popConnecting call made when the request was posted, and runs whether
			// or not the reply could be read.
			GameManager.getInstance().pushConnecting();
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
				UserData userData = UserData.getInstance();
				
				// 이전 젬의 완성도를 저장
				byte nowGemCompState = userData.getMyGemData().getGemCompState(GemInfo.getGemSeriesIdFromGemId(this.gemId));
				
				BattleData battleData = BattleData.createWithRecvData(_recvData);
				userData.updateBattleData(battleData);
				userData.updateAtkVsCnt(battleData);
				userData.updateGemBattleResult(this.gemId, battleData.getGemBattleResult(), battleData);
				
				// 데이터를 검증하고 문제 없을 시 전투씬으로 이동
				if(BattleInfo.battleDateErrorHandle(battleData, this, null, "closeNoGemError", null)) {
					GameManager.getInstance().goToBattleSceneSaveGem(this.gemId, nowGemCompState);
					
					// 친구 대전은 팝업으로 전투 표시
					if(isFriendBattle) {
						// Friend battle order: this popup is pushed as the upper popup and closed,
						// then the battle opens as a popup with the PvP background and BGM instead
						// of replacing the scene.
						GameManager.getInstance().uppperPopUpPush(this);
						closeSelf();
					    BattleResource br = BattleResource.createBattleResource(BattleInfo.pvpBattleBgFileName, true, GameSoundManager.pvpBattleBgmFileName(), false);						
						GameManager.getInstance().popBattle(battleData, br, false, null, null);
					}else {
						GameManager.getInstance().goToBattleScene(battleData, BattleInfo.pvpBattleBgFileName, true, GameSoundManager.pvpBattleBgmFileName(), false);	
					}					
				}				
			}else {
				GameManager.getInstance().popConError(_cause);
			}
			break;
		default:
			break;
		}
	}

	public void openDeckSelect() {
		// deckSelectEnd is passed by name and receives the chosen deck number as an Integer, so
		// its name and parameter type must stay in step with this string.
		GameManager.getInstance().popDeckSelectBackBtn(false, this, "deckSelectEnd", null, null);
	}
	
	public void deckSelectEnd(Integer _deckNo) {
		BattlePlayerSelectSprite bpss = (BattlePlayerSelectSprite) windowSprite;
		reqPlayerBattle(bpss.getBattlePlayer(), _deckNo);
	}
	
	public void reqPlayerBattle(BattlePlayer _bp, int _deckNo) {
		// Sends the gem id, the opponent's sno, the deck number and the friend flag; receiver
		// handles the MSGID_REQ_PLAYERBATTLE reply.
		RequestPlayerBattle request = new RequestPlayerBattle(gemId, _bp.getSno(), _deckNo, isFriendBattle);
		request.postRequest();
		GameManager.getInstance().popConnecting();
	}
	
	public void closeNoGemError() {
		// The window closes only when pushLayerFromClass for BattleDeckSelectPopUp returns true.
		if(GameManager.getInstance().pushLayerFromClass(BattleDeckSelectPopUp.class)) {
			this.closeWindowSprite();
		}
	}
	
	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}
	
	@Override
	public void topPopupNotice(BasePopUp _popup) {
	}
}
