/*
 * Popup where the user picks a battle opponent for a gem id. openInitProcess builds the
 * background, status line, gem target, list title and three buttons, hides the layer underneath,
 * and then requests the opponent list. receiver handles the MSGID_REQ_BP_LIST reply: it creates or
 * refreshes a BattlePlayerListWindowSprite and checks that the returned gem id matches the stored
 * one. Touches go to the list window, and a tap that ends on a player opens the selection popup
 * through GameManager. gemId is shared state: reqBpList overwrites it after posting, and each
 * reply is compared against it.
 */
package com.milevo.SKHEROCOLLECT.game.battlePrep;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.gem.GemTargetSprite;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.http.req.RequestBPList;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

public class BattlePlayerListPopUp extends BasePopUp {

	/**
	 * Z orders for addChild; higher values draw above lower ones, which keeps the list (6) over
	 * its title (5) and the buttons (7) on top.
	 */
	private static final int BPL_S_Z_BG = 0;				// 배경 z
	private static final int BPL_S_Z_BG_TITLE = 1;			// 타이틀바 z
	private static final int BPL_S_Z_STATUS = 2;			// 상태 표시 z
	private static final int BPL_S_Z_GEM_TARGET = 4;		// 젬 타겟 z
	private static final int BPL_S_Z_LIST_TITLE = 5;		// 리스트 타이틀 z
	private static final int BPL_S_Z_LIST = 6;				// 배틀플레이어 리스트 sprite z
	private static final int BPL_S_Z_BTN = 7;				// 버튼 z
	
	/**
	 * Set as tags on the three buttons and read back in onClickBPList, because all three share
	 * that one handler.
	 */
	private static final int BPL_BTN_GEM_CHANGE = 0;		// 젬 교체 버튼
	private static final int BPL_BTN_GEM_NOGEM = 1;			// 젬 미지정 버튼
	private static final int BPL_BTN_GEM_UPDATELIST = 2;	// 젬 새로고침 버튼
	
	/**
	 * Starts as the value passed in, and reqBpList replaces it after each successful post; after
	 * the no-gem button, later refreshes therefore request 0.
	 */
	private int gemId;							// 원하는 gemId.
	/**
	 * Callback target and method name invoked by gemChangeBtnProcess after the popup closes;
	 * nothing is called unless both are non-null.
	 */
	private Object gcTar;
    private String gcSel;

	private CCSpriteEx bgSprite;
	private CommonTitleSprite titleSprite;
	private BattlePlayerStatusSprite battlePlayerStatusSprite;
	private GemTargetSprite gemTargetSprite;
	private CommonLineTitleAndBgSprite bpLineTitleBgSprite;
	private CCMenu headMenu;
	private CCMenu bpListMenu;
	private CCMenuItemImageEx gemChangeBtn;
	private CCMenuItemImageEx noGemBtn;
	private CCMenuItemImageEx updateListBtn;
	
	private BattlePlayerListWindowSprite bpListWindowSprite;
	
	/**
	 * Only stores parameters and clears view fields; the child nodes are built later, in
	 * openInitProcess.
	 */
	public static BattlePlayerListPopUp nodeWithGemId(int _gemId, Object _gcTar, String _gcSel) {
		BattlePlayerListPopUp bpLPopUp = node();
		bpLPopUp.initWithGemId(_gemId, _gcTar, _gcSel);
	    return bpLPopUp;
	}	
	
	public static BattlePlayerListPopUp node() {
	    return new BattlePlayerListPopUp();
	}

	
	public void initWithGemId(int _gemId, Object _gcTar, String _gcSel) {
		this.gemId = _gemId;
		this.gcTar = _gcTar;
        this.gcSel = _gcSel;
		
		// The touch and update handlers null-check bpListWindowSprite and
		// battlePlayerStatusSprite, so these must stay null until they are created.
		titleSprite = null;
		bgSprite = null;
		battlePlayerStatusSprite = null;
		gemTargetSprite = null;
		bpLineTitleBgSprite = null;
		headMenu = null;
		bpListMenu = null;
		gemChangeBtn = null;
		noGemBtn = null;
		updateListBtn = null;
		bpListWindowSprite = null;
	}
	
	@Override
	public void openInitProcess() {

		super.openInitProcess();
		
		GameManager gameManager = GameManager.getInstance();
		titleSprite = gameManager.getTopBgTitleSprite("배틀 상대 선택");
		
		addChild(titleSprite, BPL_S_Z_BG_TITLE);
		
		// 배경 처리
		final CCTexture2D bgTex = ResourceManager.getUiResourceTexture(BattleInfo.pvpBattleBgFileName);
		// If the pvp background texture cannot be loaded, the common battle background sprite is
		// used instead.
		if(bgTex != null) {
			bgSprite = CCSpriteEx.sprite(bgTex, true);	
		} else {
			bgSprite = BattleInfo.getCommonBattleBgSprite();
		}
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		addChild(bgSprite, BPL_S_Z_BG);
		
		// 상태 표시
		battlePlayerStatusSprite = BattlePlayerStatusSprite.nodeWithStatusLabel(true);
		battlePlayerStatusSprite.setPosition(160.0f, 421.0f, true);
		addChild(battlePlayerStatusSprite, BPL_S_Z_STATUS);
		
		// 상대편 젬
		gemTargetSprite = GemTargetSprite.nodeWithGemId(gemId, true);
		gemTargetSprite.setPosition(160.0f, 358.0f, true);
		addChild(gemTargetSprite, BPL_S_Z_GEM_TARGET);
		
		// 리스트 타이틀/배경
		bpLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("배틀 상대 목록", 296.0f, CGPoint.ccp(160.0f, 0.0f), true);
		addChild(bpLineTitleBgSprite, BPL_S_Z_LIST_TITLE);
		
		// 헤더 메뉴 및 버튼
		headMenu = gameManager.createHeaderMenuToPopUp(this);
		// Touch is turned on here and off again in prevRemoveListProcess.
		headMenu.setIsTouchEnabled(true);
		
		// All three buttons use the same "onClickBPList" selector; the tags set below tell them
		// apart.
		gemChangeBtn = CCMenuItemImageEx.item("ips_bt_op_02_nbtn.png", "ips_bt_op_02_pbtn.png",
				null, this, "onClickBPList", true);
		noGemBtn = CCMenuItemImageEx.item("ips_bt_op_01_nbtn.png", "ips_bt_op_01_pbtn.png",
				null, this, "onClickBPList", true);
		updateListBtn = CCMenuItemImageEx.item("ips_bt_op_03_nbtn.png", "ips_bt_op_03_pbtn.png",
				null, this, "onClickBPList", true);
		
		gemChangeBtn.setPosition(145.0f, 383.0f, true);
		noGemBtn.setPosition(261.0f, 383.0f, true);
		updateListBtn.setPosition(261.0f, 296.0f, true);
		
		gemChangeBtn.setTag(BPL_BTN_GEM_CHANGE);
		noGemBtn.setTag(BPL_BTN_GEM_NOGEM);
		updateListBtn.setTag(BPL_BTN_GEM_UPDATELIST);
		
		bpListMenu = CCMenu.menu(gemChangeBtn, noGemBtn, updateListBtn);
		addCCMenu(bpListMenu, "bpListMenu", BPL_S_Z_BTN);
		
		// Hides the layer under this popup; prevRemoveListProcess makes it visible again, so the
		// two calls must stay paired.
		gameManager.setUnderLayerVisible(this, false);
		
		// The request goes out last, after gemTargetSprite exists, because receiver calls
		// refreshGemId on it.
		openRequest();
	}

	@Override
	public void prevRemoveListProcess() {
		
		GameManager gameManager = GameManager.getInstance();
		
		// headMenu is used without a null check, so openInitProcess must have run before removal.
		headMenu.setIsTouchEnabled(false);		
		gameManager.setUnderLayerVisible(this, true);
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}

	@Override
	public void topPopupNotice(BasePopUp _popup) {
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		final CGPoint glCgPoint = SNGUtil.getGLLocation(event);
		
		boolean isRet = false;
		
		// Returns true whenever buttons are enabled, even before the first list has arrived.
		if(isBtnEnable()) {
			
			isRet = true;
			
			if(bpListWindowSprite != null) {
				bpListWindowSprite.touchBegan(glCgPoint);
			}
		}
		
		return isRet;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		
		final CGPoint glCgPoint = SNGUtil.getGLLocation(event);
		
		boolean isRet = false;
		
		if(isBtnEnable()) {
			
			isRet = true;
			
			if(bpListWindowSprite != null) {
				bpListWindowSprite.touchMoved(glCgPoint);
			}
		}
		
		return isRet;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		final CGPoint glCgPoint = SNGUtil.getGLLocation(event);
		
		if(isBtnEnable()) {
			
			// A player counts as picked only when the window reports BPLWINDOW_TOUCH_PLAYER; the
			// sprite is then fetched from the index the window saved. The method always returns
			// false.
			if(bpListWindowSprite != null && bpListWindowSprite.touchEnded(glCgPoint) == BattlePlayerListWindowSprite.BPLWINDOW_TOUCH_PLAYER) {
				final BattlePlayerSprite touchBpSprite = bpListWindowSprite.getTouchBPSprite();
				if(touchBpSprite != null) {
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					GameManager.getInstance().popBattlePlayerSelect(gemId, touchBpSprite.getBattlePlayer(), false, glCgPoint);
				}
			}
		}
		
		return false;
	}
	
	@Override	
	public boolean onClickBackKey() {
		
		boolean isRet = false;
		
		// While buttons are disabled the back key is consumed and does nothing else. Otherwise, if
		// the main header button is visible, it is triggered through the current layer and the
		// popup closes, and the method returns false.
		if(!isBtnEnable()) {
			isRet = true;
		} else if(headMenu != null) {
			final CCNode node = headMenu.getChildByTag(GameManager.HEADERBTN_MAIN);			
			if(node != null && node.getVisible()) {
				GameManager.getInstance().getCurrentLayer().onClickHeader(node);
				this.closeSelf();
			}
		}
		
		return isRet;
	}

	@Override
	public void updateProcess(float dt) {
		
		// Runs every frame and drives the list window's clipping and item updates and the status
		// label refresh.
		if(bpListWindowSprite != null) {
			bpListWindowSprite.updateProcess();
		}
		
		if(battlePlayerStatusSprite != null) {
			battlePlayerStatusSprite.updateStatusLabel();
		}
	}
	
	@Override	
	public boolean isBtnEnable() {
		return super.isBtnEnable(); 
	}
	
	public void onClickBPList(Object sender) {

		if(!isBtnEnable()) return;
		
		// isBtnDone is set for the whole dispatch and cleared afterwards, even when a tag matches
		// no case.
		isBtnDone = true;
		
		CCMenuItemImageEx btnItem = (CCMenuItemImageEx)sender;
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);	// 버튼 클릭음
		
		switch(btnItem.getTag()) {
		case BPL_BTN_GEM_CHANGE:
			gemChangeBtnProcess();
			break;
			
		case BPL_BTN_GEM_NOGEM:
			// Passing 0 means no gem; because reqBpList stores its argument, gemId becomes 0 once
			// the post succeeds.
			reqBpList(0);
			break;
			
		case BPL_BTN_GEM_UPDATELIST:
			reqBpList(gemId);
			break;
		}
		
		isBtnDone = false;
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		
		switch(_msgid) {
		
		case Protocol.MSGID_REQ_BP_LIST:	// 배틀 상대 목록 요청 응답
		{
			GameManager gameManager = GameManager.getInstance();
			
			// Runs before any success check, so it happens for every reply, including failures;
			// the request side calls popConnecting.
			gameManager.pushConnecting();
			
			boolean fileReadOk = HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode);
			
			if(fileReadOk) {
				// A missing "gemId" reads as 0. The list is shown before the ids are compared, so
				// a mismatched list still appears: if the request used 5 and the reply carries 0,
				// the list is drawn and then the connection error popup opens.
				int recvGemId = _recvData.optInt("gemId", 0);
				ArrayList<BattlePlayer> recvBPList = BattlePlayer.createListWithRecvData(_recvData);
				
				recvBpListProcess(recvBPList);
				
				// An empty list still goes through recvBpListProcess, which clears the window, and
				// then the "no opponents" dialog is shown.
				if(recvBPList.size() > 0) {
					if(recvGemId == gemId) {
						gemTargetSprite.refreshGemId(gemId);
						// The gem target and the tutorial check are updated only when the reply's
						// gem id matches the stored one.
						TutorialInfo.checkCondClTutorialFlgAndOpenNpc(32, null, null);
					} else {
						SNGUtil.logD(" requestBPList recvGemId ERROR recvGemId = %d  reqGemId = %d", recvGemId,  gemId);
						conErrorPopUp();
					}	
				} else {
					// Error!!
					noBPListErrorPopUp();
				}
			} else {
				// Error!!
				conErrorPopUp();
			}
		}
		break;
		}
	}
	
	public void openRequest() {
		
		// BP리스트 요청
		reqBpList(gemId);
	}
	
	private void reqBpList(int _gemId) {
		try {
			// If construction or posting throws, gemId keeps its old value and only the connection
			// error popup is shown.
			RequestBPList request = new RequestBPList(_gemId);
			request.postRequest();
			
			gemId = _gemId;
			// 연결 알림. 
			GameManager.getInstance().popConnecting();
		} catch (Exception e) {
			conErrorPopUp();
		}
	}

	// bpListWindow...
	public void recvBpListProcess(ArrayList<BattlePlayer> _bpList) {
		
		// The first reply creates the window with its centre at half its height, so with a height
		// of 282 the centre is at y 141 and the bottom edge sits at 0. Later replies reuse the
		// window and only refresh its rows.
		if(bpListWindowSprite == null) {
			bpListWindowSprite = BattlePlayerListWindowSprite.nodeWithBattlePlayerList(_bpList, true);
			bpListWindowSprite.setPosition(160.0f, bpListWindowSprite.getHeight()/2.0f, true);
			addChild(bpListWindowSprite, BPL_S_Z_LIST);
			// With this flag on, the window reapplies its clipping rectangle in every
			// updateProcess call.
			bpListWindowSprite.setUpdateCliping(true);
		} else {
			bpListWindowSprite.refreshBattlePlayerList(_bpList);
		}
	}
	
	private void conErrorPopUp() {
		
		// Error!!
		GameManager.getInstance().popConError(null);
	}
	
	private void noBPListErrorPopUp() {
		
		// Error!!
		Object target = null;
		String selector = null;
		// Shows the dialog with no callback target or selector.
		GameManager.getInstance().popMsgDialogOk(null, "대전 상대가 없습니다.", target, selector);
	}
	
	private void gemChangeBtnProcess() {
		// The popup closes before the callback runs, and the callback is skipped if either gcTar
		// or gcSel is null.
		closeSelf();
		if ((gcTar != null) && (gcSel != null)) {
			SNGUtil.performSelector(gcTar, gcSel);
		}
	}
}
