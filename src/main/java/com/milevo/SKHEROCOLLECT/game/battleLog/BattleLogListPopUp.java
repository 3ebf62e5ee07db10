/*
 * Shows a player's battle logs in a popup, split into four lists: normal attack, normal defense,
 * tournament (brave game) attack and tournament defense. Each list is fetched from the server the
 * first time it is chosen. The reply builds a hidden scroll list that is kept in one of four
 * fields, and later switches to that type reuse it without a new request. clBattleType and
 * battleLogType record the list on screen, and getNowViewScrollList maps that pair to the field
 * used by touch, update and visibility code. Tapping a row opens a select popup, whose callbacks
 * open either a profile or a full battle log request.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestBattleLog;
import com.milevo.SKHEROCOLLECT.http.req.RequestBattleLogList;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;
import com.milevo.SKHEROCOLLECT.popup.FadeInPopUp;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class BattleLogListPopUp extends FadeInPopUp {

	/**
	 * Z orders for addChild: the backgrounds sit lowest, then the top title, the line title, the
	 * scroll lists and the log list button on top.
	 */
	private static final int BLL_S_Z_BG			= 0;
	private static final int BLL_S_Z_BG_TITLE	= 2;
	private static final int BLL_S_Z_LIST_TITLE	= 3;
	private static final int BLL_S_Z_LIST		= 4;
	private static final int BLL_S_Z_BTN		= 5;
	
	/**
	 * Menu item tags; onClickBattleLog switches on the tag of the clicked item.
	 */
	private static final int BLL_BTN_ATK		= 0;
	private static final int BLL_BTN_DEF		= 1;
	private static final int BLL_BTN_NORMAL		= 2;
	private static final int BLL_BTN_BRAVEGAME	= 3;
	private static final int BLL_BTN_LOGLIST	= 4;
	
	/* 0 : 일반, 1 : 대회 */
	private byte clBattleType;
	/* 0 : 공격, 1 : 방어 */
	private int battleLogType;
	/**
	 * True from reqBLList until a list reply clears it in receiver; while true,
	 * changeBattleLogType ignores every switch, so a second list request cannot overlap.
	 */
	private boolean isBattleLogListReq;
	
	private CommonTitleSprite titleSprite;
	
	private CCSpriteEx bgSprite;
	private CCSpriteEx bgBgSprite;
	
	private CommonLineTitleAndBgSprite lineTitleAndBgSprite;
	
	/**
	 * One cached list per type pair, null until its first server reply; a null field is what makes
	 * changeBattleLogType send a request.
	 */
	private GameScrollListSprite atkLogScrollSprite;
	private GameScrollListSprite defLogScrollSprite;
	private GameScrollListSprite bgAtkLogScrollSprite;
	private GameScrollListSprite bgDefLogScrollSprite;
	
	/**
	 * headMenu holds the header back button used by onClickBackKey; blListMenu holds the button
	 * that opens the type selection popup.
	 */
	private CCMenu headMenu;
	private CCMenu blListMenu;
	private CCMenuItemImageEx logListBtn;
	
	public static BattleLogListPopUp nodeWithUserData() {
		BattleLogListPopUp ret = new BattleLogListPopUp();
		ret.initWithUserData();
		return ret;
	}
	
	/**
	 * Starts both type fields at the INVALID values, so the first changeBattleLogType call always
	 * differs from the current state and is not skipped.
	 */
	private void initWithUserData() {
		clBattleType = BattleInfo.CLBATTLE_TYPE_INVALID;
		battleLogType = BattleInfo.BATTLE_LOG_TYPE_INVALID;
		isBattleLogListReq = false;
		
		titleSprite = null;
		
		bgSprite = null;
		bgBgSprite = null;
		
		lineTitleAndBgSprite = null;
		
		atkLogScrollSprite = null;
		defLogScrollSprite = null;
		bgAtkLogScrollSprite = null;
		bgDefLogScrollSprite = null;
		
		headMenu = null;
		blListMenu = null;
		logListBtn = null;
		
	}
	
	public void openInitProcess() {
		super.openInitProcess();
		
		
	}
	
	/**
	 * Builds the popup's sprites once the fade-in has finished. The first list is then requested
	 * at the end as normal/defense, so the popup opens on the normal defense log.
	 */
	public void openFadeInEndSpriteInitProcess() {
		super.openFadeInEndSpriteInitProcess();
		
		GameManager gameManager = GameManager.getInstance();
		
		boolean isBravaGameAppear = BraveGameInfo.checkBraveGameAppear();
		/* TOP 타이틀 */
		titleSprite = gameManager.getTopBgTitleSprite("배틀 로그 목록");
		this.addChild(titleSprite, BLL_S_Z_BG_TITLE);
		
		/* 서브 배경 (전체 최하단) */
		bgSprite = gameManager.createCommonBgSprite();
		this.addChild(bgSprite, BLL_S_Z_BG);
		
		// The tournament background exists only while the brave game is shown; setBattleLogView
		// falls back to the common background when it is null.
		if(isBravaGameAppear) {
			bgBgSprite = gameManager.createCommonBg5Sprite();
			this.addChild(bgBgSprite, BLL_S_Z_BG);
		}
		
		lineTitleAndBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("공격 로그",418.0f, 
				CGPoint.ccp(160.0f, 0.0f), true);
		this.addChild(lineTitleAndBgSprite, BLL_S_Z_LIST_TITLE);
		
		/* 메뉴 */
		this.headMenu = gameManager.createHeaderBackToPopUp(this, this,
				"closeFade");
		this.headMenu.setIsTouchEnabled(true);
		
		/* 배틀 로그 목록 버튼 */
		this.logListBtn = CCMenuItemImageEx.item("ips_ba_log_03_nbtn.png",
				"ips_ba_log_03_pbtn.png", null, this,
				"onClickBattleLog", true);
		this.logListBtn.setPosition(261,419, true);
		this.logListBtn.setTag(BLL_BTN_LOGLIST);
		this.blListMenu = CCMenu.menu(this.logListBtn);
		this.addCCMenu(this.blListMenu, "blListMenu", BLL_S_Z_BTN);
		this.changeBattleLogType((byte)BattleInfo.CLBATTLE_TYPE_NORMAL, (byte)BattleInfo.BATTLE_LOG_TYPE_DEF);
	}
	
	
	
	/**
	 * Touches go only to the list now on screen. Before the first reply there is no list, so
	 * nothing is forwarded, but the touch still returns true while buttons are enabled.
	 */
	public boolean ccTouchesBegan(MotionEvent pEvent) {
		
		boolean ret = false;
		
		if(!this.isBtnEnable()) {
			ret = false;
		} else {
		
			GameScrollListSprite nowScrollSprite = this.getNowViewScrollList();
			if(nowScrollSprite != null) {
			
				CGPoint pt = SNGUtil.getGLLocation(pEvent);
				
				nowScrollSprite.touchBegan(pt);
				
			}
			
			ret = true;
			
		}
		
		return ret;
		
	}
	
	public boolean ccTouchesMoved(MotionEvent pEvent) {
		
		boolean ret = false;
		
		if(!this.isBtnEnable()) {
			ret = false;
		} else {
		
			GameScrollListSprite nowScrollSprite = this.getNowViewScrollList();
			if(nowScrollSprite != null) {
			
				CGPoint pt = SNGUtil.getGLLocation(pEvent);
				
				nowScrollSprite.touchMoved(pt);
				
			}
			
			ret = true;
			
		}
		
		return ret;
		
	}
	
	
	/**
	 * touchEnded returns the row sprite that was tapped, or null for a drag or a miss. Only a tap
	 * plays the decide sound and opens the select popup at the touch point.
	 */
	public boolean ccTouchesEnded(MotionEvent pEvent) {
		
		boolean ret = false;
		
		if(!this.isBtnEnable()) {
			ret = false;
		} else {
		
			GameScrollListSprite nowScrollSprite = this.getNowViewScrollList();
			if(nowScrollSprite != null) {
			
				CGPoint pt = SNGUtil.getGLLocation(pEvent);
				
				BattleLogButtonSprite touchSprite = (BattleLogButtonSprite)nowScrollSprite.touchEnded(pt);
				
				if(touchSprite != null) {
				
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					
					this.openBattleLogSelectPopUp(pt, touchSprite.getBattleLog());
				}
				
			}
			
			ret = true;
			
		}
		
		return ret;
		
	}
	
	/**
	 * Returns true while buttons are disabled; otherwise it closes the popup only if the header
	 * back button is visible, and returns false.
	 */
	public boolean onClickBackKey() {
		
		boolean ret = true;
		
		if(!this.isBtnEnable()) {
			ret = true;
		} else {
			if(this.headMenu != null) {
				CCNode	backBtn = headMenu.getChildByTag(GameManager.HEADERBTN_BACK);
				if(backBtn != null) {
					if(backBtn.getVisible()) {
						this.closeFade();
					}
				}
			}
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Called every frame; it only updates which rows of the visible list are shown, so hidden
	 * lists are not processed.
	 */
	public void updateProcess(float pDt) {
		
		GameScrollListSprite nowViewScrollSprite = this.getNowViewScrollList();
		if(nowViewScrollSprite != null) {
			nowViewScrollSprite.updateScrollSpriteVisible();
		}
		
	}
	
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}
	
	/* sender : CCMenuItemImageEx */
	public void onClickBattleLog( Object sender ) {
		
		
		if(this.isBtnEnable()) {
			
			// isBtnDone is held true while the click is handled and reset afterwards.
			this.isBtnDone = true;
			
			CCMenuItemImageEx	menuItem	= (CCMenuItemImageEx)sender;
			
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			
			switch(menuItem.getTag()) {
				case BLL_BTN_LOGLIST: {
					// The type popup reports the chosen entry by calling
					// changeBattleLogTypeFromBtnPopUp on this popup.
					BattleLogTypeListPopUp battleLogTypeListPopUp = BattleLogTypeListPopUp.nodeWithTarget(this, "changeBattleLogTypeFromBtnPopUp");
					GameManager.getInstance().popLayerNoSamePop(battleLogTypeListPopUp);
				} break;
			}
			
			this.isBtnDone = false;
			
		}
		
	}
	
	/* 배틀 로그 타입 선택 Pop 에서 선택된 결과 처리 */ 
	public void changeBattleLogTypeFromBtnPopUp(Integer _touchResult) {
		
		// Maps each of the four entries of the type window to a pair of battle type and log type;
		// any other value changes nothing.
		int btlwsTouchResult = _touchResult.intValue();
		
		switch(btlwsTouchResult) {
			case BattleLogTypeListWindowSprite.BLTLWS_TOUCH_NORMAL_ATK: {
				this.changeBattleLogType((byte)BattleInfo.CLBATTLE_TYPE_NORMAL, (byte)BattleInfo.BATTLE_LOG_TYPE_ATK);
			} break;
			case BattleLogTypeListWindowSprite.BLTLWS_TOUCH_NORMAL_DEF: {
				this.changeBattleLogType((byte)BattleInfo.CLBATTLE_TYPE_NORMAL, (byte)BattleInfo.BATTLE_LOG_TYPE_DEF);
			} break;
			case BattleLogTypeListWindowSprite.BLTLWS_TOUCH_BRAVEGAME_ATK: {
				this.changeBattleLogType((byte)BattleInfo.CLBATTLE_TYPE_BRAVEGAME, (byte)BattleInfo.BATTLE_LOG_TYPE_ATK);
			} break;
			case BattleLogTypeListWindowSprite.BLTLWS_TOUCH_BRAVEGAME_DEF: {
				this.changeBattleLogType((byte)BattleInfo.CLBATTLE_TYPE_BRAVEGAME, (byte)BattleInfo.BATTLE_LOG_TYPE_DEF);
			} break;
		}
		
	}
	
	/**
	 * Does nothing while a list request is pending or when the pair is already on screen.
	 * Otherwise it shows a cached list or requests a missing one. For example, after
	 * normal/defense has loaded, choosing normal/attack sends a request, and going back to
	 * normal/defense only calls setBattleLogView.
	 */
	public void changeBattleLogType(byte _nextClBattleType, byte _nextBattleLogType) {
		
		if( !isBattleLogListReq && (clBattleType != _nextClBattleType || battleLogType != _nextBattleLogType) ) {
			
			boolean isReq = false;
			
			// A pair outside the known values leaves isReq false, so setBattleLogView is called
			// with it, and getNowViewScrollList then returns null.
			if(_nextClBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL) {
				if(_nextBattleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK && atkLogScrollSprite == null) {
					isReq = true;
				} else if(_nextBattleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF && defLogScrollSprite == null) {
					isReq = true;
				}
			} else if(_nextClBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME) {
				if(_nextBattleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK && bgAtkLogScrollSprite == null) {
					isReq = true;
				} else if(_nextBattleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF && bgDefLogScrollSprite == null) {
					isReq = true;
				}
			}
			
			if(!isReq) {
				setBattleLogView(_nextClBattleType, _nextBattleLogType);
			} else {
				reqBLList(_nextClBattleType, _nextBattleLogType);
			}
			
			
		}
		
	}
	
	// 뷰 세팅
	public void setBattleLogView(byte _nextClBattleType, byte _nextBattleLogType) {
		
		// The new pair is stored first because getNowViewScrollList reads these fields below.
		this.clBattleType = _nextClBattleType;
		this.battleLogType = _nextBattleLogType;
		
		// Both backgrounds are hidden and then exactly one is shown: the tournament background for
		// brave game when it exists, and the common background in every other case.
		bgSprite.setVisible(false);
		if(bgBgSprite != null) {
			bgBgSprite.setVisible(false);
		}
		
		if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL) {
			bgSprite.setVisible(true);
		} else if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME && bgBgSprite != null) {
			bgBgSprite.setVisible(true);
		} else {
			bgSprite.setVisible(true);
		}
		
		// Every cached list is hidden before the current one is shown, so only one list is visible
		// at a time.
		if(this.atkLogScrollSprite != null) {
			this.atkLogScrollSprite.setVisible(false);
		}
		if(this.defLogScrollSprite != null) {
			this.defLogScrollSprite.setVisible(false);
		}
		if(this.bgAtkLogScrollSprite != null) {
			this.bgAtkLogScrollSprite.setVisible(false);
		}
		if(this.bgDefLogScrollSprite != null) {
			this.bgDefLogScrollSprite.setVisible(false);
		}
		
		GameScrollListSprite nowViewScrollSprite = this.getNowViewScrollList();
		if(nowViewScrollSprite != null) {
			nowViewScrollSprite.setVisible(true);
		}
		
		// The top title names both the battle type and the log type, while the line title only
		// names attack or defense. With an unknown battle type the top title is left unchanged.
		if(this.battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK) {
			if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL) {
				titleSprite.refreshTitleMsg("공격 로그");
			} else if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME) {
				titleSprite.refreshTitleMsg("대회 공격 로그");
			}
			lineTitleAndBgSprite.refreshTitleMsg("공격 로그");
		} else {
			if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL) {
				titleSprite.refreshTitleMsg("방어 로그");
			} else if(this.clBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME) {
				titleSprite.refreshTitleMsg("대회 방어 로그");
			}
			lineTitleAndBgSprite.refreshTitleMsg("방어 로그");
		}
		
	}
	
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		
		switch(_msgid) {
		
			/* 배틀 로그 목록 */
			case Protocol.MSGID_REQ_BATTLELOG_LIST : {
				
				// The pending flag is cleared only when checkOpenConnecting returns true here.
				if(GameManager.getInstance().checkOpenConnecting()) {
					this.isBattleLogListReq = false;
				}
				
				GameManager.getInstance().pushConnecting();
				
				// The list is built from the types carried in the reply, not from the pair that
				// was requested. The view is then switched to those reply types.
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					
					BattleLogData recvBLData = BattleLogData.createWithRecvData(_recvData);
					UserData.getInstance().updateBattleLogData(recvBLData);
					
					this.createScrollSprite(recvBLData);
					
					setBattleLogView(recvBLData.getClBattleType(), recvBLData.getBattleLogType());
					
				} else {
					GameManager.getInstance().popConError(_cause);
				}
				
			} break;
			
			/* 배틀 로그 */
			case Protocol.MSGID_REQ_BATTLELOG : {
				
				// The full battle log reply, sent by battleOpenExe, is handed to BattleInfo for
				// processing; this popup keeps no state from it.
				GameManager.getInstance().pushConnecting();
				
				if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)) {
					
					BattleInfo.battleLogRecvProcess(_recvData);
				
				} else {
					GameManager.getInstance().popConError(_cause);
				}
				
			} break;
		}
		
	}
	
	/**
	 * Sends the list request for the pair and shows the connecting indicator. The flag set last
	 * keeps further type switches blocked until receiver handles the reply.
	 */
	public void reqBLList(byte _clBattleType, byte _battleLogType) {
		UserData userData = UserData.getInstance();
		
		RequestBattleLogList req = new RequestBattleLogList(userData.getLoginSno(), _clBattleType, _battleLogType);
		req.postRequest();
		GameManager.getInstance().popConnecting();
		
		this.isBattleLogListReq = true;
		
	}
	
	/**
	 * Fills the field matching the reply's types only if that field is still empty, so a repeated
	 * reply does not add a second list for the same pair.
	 */
	private void createScrollSprite(BattleLogData _battleLogData) {
		
		if(_battleLogData.getClBattleType() == BattleInfo.CLBATTLE_TYPE_NORMAL) {
			if(_battleLogData.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_ATK) {
				if(this.atkLogScrollSprite == null) {
					this.atkLogScrollSprite = this.createAndAddScrollSprite(_battleLogData.getBattleLogList(), _battleLogData.getBattleLogType());
				}
			} else if(_battleLogData.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_DEF) {
				if(this.defLogScrollSprite == null) {
					this.defLogScrollSprite = this.createAndAddScrollSprite(_battleLogData.getBattleLogList(), _battleLogData.getBattleLogType());
				}
			}
		} else if(_battleLogData.getClBattleType() == BattleInfo.CLBATTLE_TYPE_BRAVEGAME) {
			if(_battleLogData.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_ATK) {
				if(this.bgAtkLogScrollSprite == null) {
					this.bgAtkLogScrollSprite = this.createAndAddScrollSprite(_battleLogData.getBattleLogList(), _battleLogData.getBattleLogType());
				}
			} else if(_battleLogData.getBattleLogType() == BattleInfo.BATTLE_LOG_TYPE_DEF) {
				if(this.bgDefLogScrollSprite == null) {
					this.bgDefLogScrollSprite = this.createAndAddScrollSprite(_battleLogData.getBattleLogList(), _battleLogData.getBattleLogType());
				}
			}
		}
		
	}
	
	/**
	 * Builds one button sprite per log, in list order; an empty list gives a scroll list with no
	 * rows. The list is added hidden, and setBattleLogView makes it visible. The view is clipped
	 * to 480 by 432, which is 28 taller than the 404 scroll area, around the point (160, 202).
	 */
	private GameScrollListSprite createAndAddScrollSprite(ArrayList<BattleLog> _battleLogList, byte _battleLogType) {
		
		GameScrollListSprite retScrollList = null;
		
		ArrayList<BattleLogButtonSprite> spriteList = new ArrayList<BattleLogButtonSprite>();
		
		for(BattleLog battleLog : _battleLogList) {
			
			BattleLogButtonSprite blbSprite = BattleLogButtonSprite.nodeWithBattleLog(battleLog, _battleLogType, false);
			spriteList.add(blbSprite);
			
		}
		
		CGPoint		initPos		= CGPoint.ccp(160.0f, 202.0f);
		float		scrollAreaH	= 404.0f;
		float		clipingAreaH = 432.0f;
		
		retScrollList = GameScrollListSprite.nodeWithParam(spriteList, true, initPos, 480.0f, scrollAreaH, 0.0f, true);
		this.addChild(retScrollList, BLL_S_Z_LIST);
		retScrollList.setVisible(false);
		retScrollList.useCliping(480.0f, clipingAreaH);
		retScrollList.addScrollBar();
		
		return retScrollList;
		
	}
	
	/**
	 * Returns null while either type is INVALID, or when the matching list has not arrived yet.
	 */
	private GameScrollListSprite getNowViewScrollList() {
		
		return (clBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL && battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK) ? atkLogScrollSprite 
				: (clBattleType == BattleInfo.CLBATTLE_TYPE_NORMAL && battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF) ? defLogScrollSprite
					: (clBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME && battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK) ? bgAtkLogScrollSprite 
							: (clBattleType == BattleInfo.CLBATTLE_TYPE_BRAVEGAME && battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF) ? bgDefLogScrollSprite : null;
		
	}
	
	private void openBattleLogSelectPopUp(CGPoint _openPos, BattleLog _battleLog) {
		
		// The selected log's buttons report back to battleOpenExe and profileOpenExe.
		BattleLogSelectPopUp battleLogSelectPopUp = BattleLogSelectPopUp.nodeWithBattleLog(_openPos, _battleLog, this, "battleOpenExe", "profileOpenExe");
		GameManager.getInstance().popLayerNoSamePop(battleLogSelectPopUp, null, null);
		
	}
	
	// 프로필 열기
	public void profileOpenExe(BattleLog _battleLog) {
		// Opens the detail view for the player whose sno the log carries.
		GameManager.getInstance().popYourPlayerDataDetail(_battleLog.getSno());
	}
	
	// 배틀 로그 요청 패킷 송신
	public void battleOpenExe(BattleLog _battleLog) {
		
		UserData userData = UserData.getInstance();
		
		// The reply arrives in receiver under MSGID_REQ_BATTLELOG.
		RequestBattleLog req = new RequestBattleLog(_battleLog.getBattleLogSeq(), userData.getLoginSno());
		req.postRequest();
		GameManager.getInstance().popConnecting();
		
	}
}
