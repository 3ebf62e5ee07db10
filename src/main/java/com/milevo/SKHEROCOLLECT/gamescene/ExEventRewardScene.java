/*
 * Runs the exchange screen for one event's rewards. On enter it waits for user data if that is
 * still loading, then builds the title, background, point display and a scrolling list of reward
 * buttons, and requests the reward list from the server. sceneMode moves through wait,
 * resource-load and reward modes, and changeSceneMode runs each mode's end and init steps. Server
 * replies arrive in receiver, which updates the shared UserData and rebuilds or refreshes the
 * buttons. After a purchase it chains the effect popup, an optional NPC talk and the queued result
 * popups.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventPointSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventReward;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardButtonSprite;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardBuyPopUp;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardGetEffPopUp;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardParam;
import com.milevo.SKHEROCOLLECT.game.exEvent.ExEventRewardRes;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestExEventReward;
import com.milevo.SKHEROCOLLECT.http.req.RequestExEventRewardList;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

public class ExEventRewardScene extends BaseScene {
	/**
	 * Draw order of the child nodes: the list (3) sits above the window background (2) but below
	 * the frame (4), so the frame is drawn over the list, and the point display (5) is drawn above
	 * all of them.
	 */
	public static final int EXEVENTR_S_Z_BG 					= 0;
	public static final int EXEVENTR_S_Z_TITLE 				= 1;
	public static final int EXEVENTR_S_Z_WINDOW_BG				= 2;
	public static final int EXEVENTR_S_Z_LIST					= 3;
	public static final int EXEVENTR_S_Z_WINDOW_FRAME			= 4;
	public static final int EXEVENTR_S_Z_POINT					= 5;

	/**
	 * Scene modes: 0 waits for user data, 1 waits for a resource download, and 2 shows the reward
	 * list.
	 */
	public final static int EXEVENTR_MODE_USERDATA_WAIT 		= 0;
	public final static int EXEVENTR_MODE_RES_LOAD 			= 1;
	public final static int EXEVENTR_MODE_REWARD 				= 2;





	// Member param !
	private boolean isExEventModeInit;

	/**
	 * Event whose rewards are shown, fixed at construction from GameManager's entry event id;
	 * every request and UserData lookup here uses it.
	 */
	private int nowExEventId;

	/**
	 * Set once the reward list reply is read. It gates updateReward, stops initReward from
	 * requesting again, and decides whether a connection error returns to the main menu.
	 */
	private boolean isRewardParamRecv;

	/**
	 * Set after the list arrives and held until no popup layer remains; while it is set,
	 * isBtnEnable blocks touches, and updateReward clears it and opens the start NPC once.
	 */
	private boolean isRewardStartNpcWait;

	private int localExEventRewardResult;
	/**
	 * Event id and reward seq saved when the buy popup opens; rewardBuyProcess reads them when the
	 * popup calls back.
	 */
	private int sendExEventId;
	private int sendRewardSeq;

	/**
	 * Number of buttons unlocked by the last purchase; it is set to 0 before each purchase
	 * request.
	 */
	private int newOpenCnt;

	/**
	 * One reused holder for the latest purchase reply, filled in receiver and read later by the
	 * effect popup and the NPC step.
	 */
	private ExEventRewardRes exEventRewardRes;

	private CommonTitleSprite titleSprite;
	private CCSpriteEx  bgSprite;
	private CommonBgSprite windowBgSprite;
	private GameScrollListSprite rewardScrollSprite;
	private CCSpriteEx windowFrameSprite;
	private ExEventPointSprite exEventPointSprite;




	/**
	 * The touch layer is added with the maximum z order and tag, so it sits above this scene's
	 * layer.
	 */
	static public CCScene scene()
	{
		CCScene scene = CCScene.node();

		CCLayer layer = new ExEventRewardScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);

		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

		return scene;
	}






	/**
	 * Reachable only through scene(). The sprites stay null until initExEventRewardModeParam runs,
	 * which is why later methods check them for null.
	 */
	private ExEventRewardScene()
	{
		GameManager gm = GameManager.getInstance();

		this.isExEventModeInit = false;

		this.nowExEventId = gm.getEntryExEventId();

		this.isRewardParamRecv = false;
		this.isRewardStartNpcWait = false;

		this.localExEventRewardResult = 7;
		this.sendExEventId = 0;
		this.sendRewardSeq = 0;

		this.newOpenCnt = 0;

		this.exEventRewardRes = new ExEventRewardRes();

		this.titleSprite = null;
		this.bgSprite = null;
		this.windowBgSprite = null;
		this.rewardScrollSprite = null;
		this.windowFrameSprite = null;
		this.exEventPointSprite = null;
	}





	/**
	 * Builds the UI once, and the flag turns later calls into no-ops. It reads the event name and
	 * points from UserData, so user data must already be loaded.
	 */
	public void initExEventRewardModeParam()
	{
		if(isExEventModeInit == false)
		{
			isExEventModeInit = true;

			GameManager gm = GameManager.getInstance();
			UserData userData = UserData.getInstance();

			// Title UI
			this.titleSprite = gm.getTopBgTitleSprite((userData.getMyExEventData()).getExEventName(this.nowExEventId));
			addChild(titleSprite, EXEVENTR_S_Z_TITLE);

			// BackGround
			CCTexture2D texture = ResourceManager.getUiResourceTexture("ips_ev_bg_01.png");
			// Uses the common background when the event texture is not found.
			if(texture != null) this.bgSprite = CCSpriteEx.sprite(texture, true);
			else this.bgSprite = gm.createCommonBgSprite(true);

			this.bgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(bgSprite, EXEVENTR_S_Z_BG);

			// Reward Window BackGround
			this.windowBgSprite = CommonBgSprite.nodeWithBlack(true);
			this.windowBgSprite.changeScale(306.0f,426.0f);
			this.windowBgSprite.setUIBGOpacity();
			this.windowBgSprite.setPosition(160.0f, 218.0f, true);
			addChild(this.windowBgSprite, EXEVENTR_S_Z_WINDOW_BG);


			// Reward Button Scroll
			CGPoint initPos = CGPoint.ccp(160.0f, 207.0f);
			// The scroll area height (386) is smaller than the clipping height (398) set just
			// below.
			float scrollAreaH = 386;

			{
				float clipingAreaH = 398;
				
				this.rewardScrollSprite = GameScrollListSprite.nodeWithParam(
						new ArrayList<CCSpriteEx>(), true, initPos, 
						480.0f, scrollAreaH, 8.0f, true);
				addChild(rewardScrollSprite, EXEVENTR_S_Z_LIST);
				this.rewardScrollSprite.useCliping(480.0f, clipingAreaH);
				this.rewardScrollSprite.addScrollBar();	
			}
			
			// Reward Sprite Frame
			this.windowFrameSprite = CCSpriteEx.sprite("ips_ev_flame01.png",true);
			this.windowFrameSprite.setPosition(160.0f, 218.0f, true);
			addChild(this.windowFrameSprite,EXEVENTR_S_Z_WINDOW_FRAME);

			
			// Event Point
			this.exEventPointSprite = ExEventPointSprite.nodeWithEventPoint(userData.getMyExEventData().getExEventPoint(this.nowExEventId),true);
			// The position depends on the sprite's width, so it is set after creation and again
			// whenever the points change.
			this.setExEventPointPos();
			addChild(this.exEventPointSprite,EXEVENTR_S_Z_POINT);
			
			// Main Header Button
			showHeader(true);
			showHeaderMainBtn(true);
		}
	}

	public void initRewardSprite()
	{
	}





	/**
	 * The header is created hidden and is shown once the UI is built. If user data is still
	 * loading, the scene waits and GameManager later calls goToStartExEventRewardGameMode by name;
	 * otherwise the scene starts at once.
	 */
	@Override
	public void onEnter() {
		createHeaderMenuToMain();
		showHeader(false);
		
		UserData userData = UserData.getInstance();
		if(userData.checkLoadingUserDatas())
		{
			changeSceneMode(EXEVENTR_MODE_USERDATA_WAIT);
		}
		else goToStartExEventRewardGameMode();

		super.onEnter();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	//-----------------------------------------------------

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches reach the list only in reward mode, while buttons are enabled and the list
		// exists. Each touch handler returns true in every case.
		if((this.isBtnEnable() == true) && (sceneMode == EXEVENTR_MODE_REWARD) && (this.rewardScrollSprite != null))
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			this.rewardScrollSprite.touchBegan(glLocation);
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if((this.isBtnEnable() == true) && (sceneMode == EXEVENTR_MODE_REWARD) && (this.rewardScrollSprite != null))
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			this.rewardScrollSprite.touchMoved(glLocation);
		}
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if((this.isBtnEnable() == true) && (sceneMode == EXEVENTR_MODE_REWARD) && (this.rewardScrollSprite != null))
		{
			CGPoint glLocation = SNGUtil.getGLLocation(event);

			// The list returns the button under the touch point, or null; the cast assumes the
			// list holds only reward buttons.
			ExEventRewardButtonSprite touchSprite = (ExEventRewardButtonSprite) this.rewardScrollSprite.touchEnded(glLocation);
			if(touchSprite != null)
			{
				// The point is converted to list coordinates for the hit tests inside the button.
				CGPoint touchSpritePos = this.rewardScrollSprite.convertToMyLocation(glLocation);
				// A locked button only explains what unlocks it. On an unlocked button the buy
				// area is tested first, then the item picture, which opens its own description
				// popup.
				if(touchSprite.isLocked() == true)
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					this.openRewardLockPopUp(touchSprite.getRewardSeq(), glLocation);
				}
				else if(touchSprite.touchRewardBtn(touchSpritePos) == true)
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					this.openRewardBuyPopUp(touchSprite.getRewardSeq(), glLocation);
				}
				else if(touchSprite.touchGocSpriteAndOpenDescPopUp(touchSpritePos) == true)
				{
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				}
			}
		}
		return true;
	}

	//-----------------------------------------------------

	@Override
	public boolean isBtnEnable() {
		// Buttons are also blocked while the start NPC is still pending after the list loads.
		return (super.isBtnEnable() && (isRewardStartNpcWait == false));
	}

	@Override
	public void changeSceneMode(int _nextMode) {
		// A request for the current mode is ignored. Otherwise the old mode's end step runs before
		// the new mode's init step, and modeInitTime restarts. For example, going from wait to
		// reward runs endUserDataWait and then initReward.
		if(sceneMode != _nextMode)
		{
			int oldmode = sceneMode;
			switch(sceneMode)
			{
			case EXEVENTR_MODE_USERDATA_WAIT:
				endUserDataWait();
				break;

			case EXEVENTR_MODE_RES_LOAD:
				endResLoad();
				break;

			case EXEVENTR_MODE_REWARD:
				endReward();
				break;

			}

			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);

			switch (sceneMode)
			{
			case EXEVENTR_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;

			case EXEVENTR_MODE_RES_LOAD:
				initResLoad();
				break;

			case EXEVENTR_MODE_REWARD:
				initReward();
				break;

			}

			modeInitTime = System.currentTimeMillis();
		}
	}

	@Override
	public void updateProcess(float dt) {
		switch (sceneMode)
		{
		case EXEVENTR_MODE_USERDATA_WAIT:
			// GameManager gets modeInitTime and the name of the method to call once loading
			// finishes.
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToStartExEventRewardGameMode");
			break;

		case EXEVENTR_MODE_REWARD:
			updateReward();
			break;

		}
	}



	/**
	 * The popConnecting here is paired with the pushConnecting in endUserDataWait, which runs when
	 * the mode changes.
	 */
	public void initUserDataWait()
	{
		GameManager.getInstance().popConnecting();
	}
	public void endUserDataWait()
	{
		GameManager.getInstance().pushConnecting();
	}



	public void initResLoad()
	{
		GameManager.getInstance().popResDownload();
	}
	public void endResLoad()
	{
		GameManager.getInstance().pushResDownload();
	}



	/**
	 * Requests the list only if it has not arrived yet. If building or posting the request throws,
	 * a connection error popup opens, and pushPopupNotice then returns to the main menu because no
	 * list was received.
	 */
	public void initReward()
	{
		this.showHeaderMainBtn(true);

		if(this.isRewardParamRecv == false)
		{
			try {
				RequestExEventRewardList request = new RequestExEventRewardList(this.nowExEventId);
				request.postRequest();
				GameManager.getInstance().popConnecting();
			} catch (Exception ex) {
				GameManager.getInstance().popConError(ex);
			}
		}
	}
	public void endReward()
	{

	}



	public void updateReward()
	{
		// Nothing updates until the list reply has been read.
		if(this.isRewardParamRecv == true)
		{
			if(this.rewardScrollSprite != null)
			{
				this.rewardScrollSprite.updateScrollSpriteVisible();

				ArrayList<CCSpriteEx> spriteList = this.rewardScrollSprite.getSpriteList();
				for(CCSpriteEx eerbs : spriteList)
				{
					((ExEventRewardButtonSprite) eerbs).updateProcess();
				}
			}

			// Waits until every popup layer, such as a tutorial NPC, is closed. The flag is
			// cleared first, so the start NPC check runs only once.
			if((this.isRewardStartNpcWait == true) && (GameManager.getInstance().getPopUpLayerCnt() <= 0))
			{
				this.isRewardStartNpcWait = false;
				UserData.getInstance().checkAndOpenExEventRewadStartNpcPopUp(nowExEventId, null, null);
			}
		}
	}



	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
		switch (_msgid)
		{
		case Protocol.MSGID_REQ_EXEVENT_REWARDLIST:
		{
			// Pairs with the popConnecting made when the request was sent, and runs before the
			// result is checked.
			GameManager.getInstance().pushConnecting();

			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{
				this.isRewardParamRecv = true;

				UserData userData = UserData.getInstance();

				// Missing fields default to 0. The state and the list are stored in UserData under
				// the event id from the reply.
				int recvExEventId = _recvData.optInt("exEventId", 0);
				byte recvEexEventState = (byte) _recvData.optInt("exEventState", 0);
				ArrayList<ExEventRewardParam> recvList = ExEventRewardParam.createListWithRecvData(_recvData);

				userData.getMyExEventData().updateExEventState(recvExEventId, recvEexEventState);
				userData.getMyExEventData().updateExEventRewardParam(recvExEventId, recvList);

				// True means the stored state lets the list open. Then the buttons are built and
				// scrolled to their start position, the tutorial check runs, and the start NPC is
				// queued. Otherwise a dialog leads back to the main menu.
				if(checkExEventStateErrorFromUserData() == true)
				{
					this.refreshRewardScrollSprite(true);

					TutorialInfo.checkCondClTutorialFlgAndOpenNpc(TutorialInfo.CL_TUTORIAL_FLG_EXEVENT_REWARD, null, null);
					this.isRewardStartNpcWait = true;
				}
				else
				{
					this.openExEventStateErrorDialog();
				}
			}
			else
			{
				GameManager.getInstance().popConError(_cause);
			}

			break;
		}

		case Protocol.MSGID_REQ_EXEVENT_REWARD:
		{
			GameManager.getInstance().pushConnecting();

			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode))
			{

				// The reply is applied to UserData before its result is judged, so the refreshes
				// below read the updated data.
				this.exEventRewardRes.setParamFromRecvData(_recvData);
				UserData userData = UserData.getInstance();
				userData.updateExEventRewardRes(this.exEventRewardRes);
				
				// When the handler accepts the result, the points and buttons refresh, newly
				// unlocked buttons are counted, result popups are queued from the reward's game
				// object, and the effect popup starts the success chain.
				if(ExEventInfo.exEventRewardErrorHandle(this.exEventRewardRes.getExEventRewardResult(), (userData.getMyExEventData()).getExEventReward(this.exEventRewardRes.getExEventId(), this.exEventRewardRes.getRewardSeq()), this, "rewardBuyErrorProcess") == true)
				{
					this.updateExEventPointSprite();
					this.refreshRewardScrollSpriteAndNewOpenCheck();

					this.rewardBuySuccessSeqPopUpSet(this.exEventRewardRes);
					this.openRewardGetEffPopUp();
				}
				else
				{
					// Result 1 refreshes the points and the buttons, and results 2, 3 or 4 refresh
					// only the buttons; other codes change nothing here.
					if(this.exEventRewardRes.getExEventRewardResult() == 1)
					{
						this.updateExEventPointSprite();
						this.refreshRewardScrollSprite();
					}
					else if(
							(this.exEventRewardRes.getExEventRewardResult() == 2) ||
							(this.exEventRewardRes.getExEventRewardResult() == 3) ||
							(this.exEventRewardRes.getExEventRewardResult() == 4)
							)
					{
						this.refreshRewardScrollSprite();
					}
				}
			}
			else
			{
				GameManager.getInstance().popConError(_cause);
			}

			break;
		}

		}
	}

	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();

		// Only connection error popups are handled. In reward mode the scene stays if the list has
		// already arrived; otherwise it returns to the main menu.
		if(gm.popLayerIsConError(_popup) == true)
		{
			switch(sceneMode)
			{
			case EXEVENTR_MODE_USERDATA_WAIT:
				// break; ==> break 없이 다음 처리
			case EXEVENTR_MODE_RES_LOAD:
				gm.goToMainMenuScene();
				break;
			case EXEVENTR_MODE_REWARD:
				if(this.isRewardParamRecv == false)
				{
					gm.goToMainMenuScene();
				}
				break;
			}
		}
	}

	@Override
	public void popPopupNotice(BasePopUp _popup) {

	}





	/**
	 * Entry after user data is ready, called directly from onEnter or by name from the wait step.
	 */
	public void goToStartExEventRewardGameMode()
	{
		initExEventRewardModeParam();
		goToRewardMode();
	}

	public void goToRewardMode()
	{
		changeSceneMode(EXEVENTR_MODE_REWARD);
	}





	public void setExEventPointPos()
	{
		if(this.exEventPointSprite != null)
		{
			// Keeps the left edge at x 61: with a width of 100, the center is 61 + 50 = 111.
			this.exEventPointSprite.setPosition((61.0f + (this.exEventPointSprite.getWidth() / 2.0f)), 418.0f, true);
		}
	}

	public void updateExEventPointSprite()
	{
		if(this.exEventPointSprite != null)
		{
			UserData userData = UserData.getInstance();
			this.exEventPointSprite.refreshEventPoint(userData.getMyExEventData().getExEventPoint(this.nowExEventId));
			this.setExEventPointPos();
		}
	}

	public void refreshRewardScrollSprite()	{ this.refreshRewardScrollSprite(false); }
	/**
	 * The first call, when the list is empty, builds one button per reward in UserData. Later
	 * calls only refresh the existing buttons from UserData. The start position is set only when
	 * requested, as on the first list load.
	 */
	public void refreshRewardScrollSprite(boolean _isSetInitPos)
	{
		if(this.rewardScrollSprite != null)
		{
			ArrayList<CCSpriteEx> spriteList = this.rewardScrollSprite.getSpriteList();
			if(spriteList.size() <= 0)
			{
				ArrayList<ExEventRewardButtonSprite> newSpriteList = new ArrayList<ExEventRewardButtonSprite>();

				UserData userData = UserData.getInstance();
				ArrayList<ExEventReward> exERList = userData.getMyExEventData().getExEventRewardList(this.nowExEventId);
				for(ExEventReward exER : exERList)
				{
					ExEventRewardButtonSprite eerbs = ExEventRewardButtonSprite.nodeWithExEventReward(this.nowExEventId, exER, false);
					newSpriteList.add(eerbs);
				}

				this.rewardScrollSprite.resetListSprite(newSpriteList);
			}
			else
			{
				for(CCSpriteEx eerbs : spriteList)
				{
					((ExEventRewardButtonSprite) eerbs).refreshFromUserData();
				}
			}

			if(_isSetInitPos == true) this.setRewardScrollInitPos();
		}
	}

	/**
	 * Counts unlocked buttons before and after the refresh. For example, 3 then 5 gives newOpenCnt
	 * 2, and a drop is clamped to 0.
	 */
	public void refreshRewardScrollSpriteAndNewOpenCheck()
	{
		int oldOpenCnt = this.getRewardScrollSpriteOpenCnt();
		this.refreshRewardScrollSprite();
		int nowOpenCnt = this.getRewardScrollSpriteOpenCnt();

		this.newOpenCnt = nowOpenCnt - oldOpenCnt;
		if(this.newOpenCnt < 0) this.newOpenCnt = 0;
	}

	public int getRewardScrollSpriteOpenCnt()
	{
		int retCnt = 0;

		if(this.rewardScrollSprite != null)
		{
			ArrayList<CCSpriteEx> spriteList = this.rewardScrollSprite.getSpriteList();
			for(CCSpriteEx eerbs : spriteList)
			{
				if(((ExEventRewardButtonSprite) eerbs).isLocked() == false) ++retCnt;
			}
		}

		return retCnt;
	}

	/**
	 * Scrolls so that the first button whose reward passes checkExEventRewardRecvAble with the
	 * fixed limit is at the top. For example, if buttons 0 and 1 fail and button 2 passes, index 2
	 * is used; if none pass, index 0 is used.
	 */
	public void setRewardScrollInitPos()
	{
		// 바로 구입가능 한 최초 아이템 위로 스크롤
		int i = 0;
		boolean isFind = false;

		ArrayList<CCSpriteEx> spriteList = this.rewardScrollSprite.getSpriteList();
		for(CCSpriteEx org : spriteList)
		{
			ExEventRewardButtonSprite eerbs = (ExEventRewardButtonSprite) org;

			if(ExEventInfo.checkExEventRewardRecvAble(eerbs.getExEventReward(), 999999999) == true)
			{
				isFind = true;
				break;
			}

			++i;
		}
		if(isFind == false) i = 0;

		this.rewardScrollSprite.setSpriteTopFromIdx(i);
	}





	/**
	 * Returns true when ExEventInfo says the stored state allows the list to open; receiver treats
	 * false as the error case.
	 */
	public boolean checkExEventStateErrorFromUserData()
	{
		UserData userData = UserData.getInstance();
		byte nowState = userData.getMyExEventData().getExEventState(this.nowExEventId);

		return ExEventInfo.checkExEventRewardListOpen(nowState);
	}





	/**
	 * Picks one of two messages by whether the state counts as closed. Both dialogs call
	 * openExEventStateErrorProcess, which returns to the main menu.
	 */
	public void openExEventStateErrorDialog()
	{
		UserData userData = UserData.getInstance();
		byte nowState = userData.getMyExEventData().getExEventState(this.nowExEventId);

		if(ExEventInfo.checkExEventClose(nowState) == true)
		{
			GameManager.getInstance().popMsgDialogOk(null, "보상 받기 기간이 종료되었습니다.", this, "openExEventStateErrorProcess");
		}
		else
		{
			GameManager.getInstance().popMsgDialogOk(null, "보상 받기 기간이 아닙니다.", this, "openExEventStateErrorProcess");
		}
	}

	public void openExEventStateErrorProcess()
	{
		GameManager gm = GameManager.getInstance();
		gm.goToMainMenuScene();
	}





	/**
	 * Looks up the reward whose exchange unlocks this one and names it in the message; if none is
	 * found, nothing is shown.
	 */
	public void openRewardLockPopUp(int _rewardSeq, CGPoint _openPos)
	{
		UserData userData = UserData.getInstance();

		ExEventReward eer = userData.getMyExEventData().getOpenCondExEventReward(this.nowExEventId, _rewardSeq);
		if(eer != null)
		{
			String msg = String.format("'%s'아이템을\n교환하면\n잠금이 해제됩니다.", eer.getRewardGOName());
			GameManager.getInstance().	popMsgDialogOk("잠금", msg, null, null);
		}
	}

	/**
	 * The target is saved only if the popup actually opened, so rewardBuyProcess, called back by
	 * that popup, sends the reward the user chose.
	 */
	public void openRewardBuyPopUp(int _rewardSeq, CGPoint _openPos)
	{
		ExEventRewardBuyPopUp popUp = ExEventRewardBuyPopUp.nodeWithExEventRewardParam(this.nowExEventId, _rewardSeq, this, "rewardBuyProcess", _openPos);

		if(GameManager.getInstance().popLayerNoSamePop(popUp) == true)
		{
			sendExEventId = this.nowExEventId;
			sendRewardSeq = _rewardSeq;
		}
	}





	/**
	 * Checks the purchase locally first. Only when the handler accepts the result is newOpenCnt
	 * cleared and the request sent; otherwise the handler reports the error with
	 * rewardBuyErrorProcess as its callback.
	 */
	public void rewardBuyProcess()
	{
		UserData userData = UserData.getInstance();
		
		this.localExEventRewardResult = ExEventInfo.checkExEventRewardResult(this.sendExEventId, this.sendRewardSeq);
		
		if(ExEventInfo.exEventRewardErrorHandle(this.localExEventRewardResult, userData.getMyExEventData().getExEventReward(this.sendExEventId, this.sendRewardSeq), this, "rewardBuyErrorProcess") == true)
		{
			this.newOpenCnt = 0;

			try {
				RequestExEventReward request = new RequestExEventReward(this.sendExEventId, this.sendRewardSeq);
				request.postRequest();
				GameManager.getInstance().popConnecting();
			} catch (Exception ex) {
				GameManager.getInstance().popConError(ex);
			}
		}
	}

	public void rewardBuyErrorProcess()
	{

	}

	public void openRewardGetEffPopUp()
	{
		ExEventRewardGetEffPopUp popUp = ExEventRewardGetEffPopUp.nodeWithRewardParam(this.exEventRewardRes.getExEventId(), this.exEventRewardRes.getRewardSeq());
		// If the effect popup does not open, the success chain continues at once instead of
		// waiting for the popup's callback.
		if(GameManager.getInstance().popLayerNoSamePop(popUp, this, "rewardBuySuccessProcess") == false)
			this.rewardBuySuccessProcess();
	}

	public void rewardBuySuccessSeqPopUpSet(ExEventRewardRes _exEventRewardRes)
	{
		GameManager gm = GameManager.getInstance();

		// Queues result popups for the won game object; they play at the end of the chain.
		gm.addCompPopUpFromGameObject(_exEventRewardRes.getGameObject());
	}

	/**
	 * Shows the NPC message if the reply has one and continues after it closes. With an empty
	 * message, or if the NPC popup does not open, the queued popups start immediately.
	 */
	public void rewardBuySuccessProcess()
	{
		boolean isOpenNpc = false;

		if(SNGUtil.checkStrEmpty(this.exEventRewardRes.getRewardNpcMsg()) == false)
			isOpenNpc = GameManager.getInstance().popNpcTalkNoBtn(this.exEventRewardRes.getRewardNpcMsg(), this, "rewardBuySuccessSeqPopUpStart");

		if(isOpenNpc == false) this.rewardBuySuccessSeqPopUpStart();
	}

	public void rewardBuySuccessSeqPopUpStart()
	{
		GameManager gm = GameManager.getInstance();
		gm.playSeqPopUpList(null, null);
	}
}
