package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.json.JSONObject;

/**
 * Trade scene. If user data still needs loading it waits in TRADE_MODE_USERDATA_WAIT, otherwise it
 * goes straight to TRADE_MODE_TRADE_TOP.
 */
public class TradeScene extends BaseScene {
	private static final int TRADE_MODE_USERDATA_WAIT = 0; // 유저 데이터 가져오고 대기
	private static final int TRADE_MODE_TRADE_TOP = 1; // 거래
	
	private boolean isTradeModeInit = false; // 거래 모드 처음 시작 여부
	private CCSpriteEx bgSprite = null; // 배경화면
	
	private static final int TRADE_S_Z_BG = 0;
	
	private static final int TRADE_BTN_BACK = 0;
	
	// =========================================================================
	/**
	 * 함수 목적 : 씬 생성 메소드
	 */
	public static CCScene scene() 
	{
		CCScene scene = CCScene.node();
		// The scene layer sits at z 0. GameTopTouchLayer uses Integer.MAX_VALUE as both z and tag,
		// so it stays above every other child.
		CCLayer layer = new TradeScene();
		// sceneLayer
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		// 전체 화면 막아버리는 레이어
		CCLayer topLayer = GameTopTouchLayer.node();
		// 레이어 추가
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		return scene;
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 거래 모드 처음 시작 할 때 파라미터 초기
	 */
	private void initTradeModeParam()
	{
		// The guard makes the background and header get added only once, even if goToTradeGameMode
		// runs more than once.
		if (isTradeModeInit == false)
		{
			isTradeModeInit = true;
			
			// 공통 배경 추가
			bgSprite = CCSpriteEx.sprite("ips_ba_bg_101.png", false);
			bgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(bgSprite, TRADE_S_Z_BG);
			
			// 헤더 표시
			showHeader(true);
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 씬 진입
	 */
	@Override
	public void onEnter() 
	{
		// The header is created hidden here. initTradeModeParam shows it once trade mode is
		// entered.
		createHeaderMenuToMain();
		showHeader(false);
		
		UserData userData = UserData.getInstance();
		// The mode is chosen before super.onEnter runs.
		if (userData.checkLoadingUserDatas())
		{
			// 유저 데이터 로딩이 필요하면 로딩 대기부터
			changeSceneMode(TRADE_MODE_USERDATA_WAIT);
		}
		else
		{
			// 바로 거래 모드 표시
			goToTradeGameMode();
			
		}
		super.onEnter();
	}

	// =========================================================================
	/**
	 * 함수 목적 : 씬 진입 전환 완료
	 */
	@Override
	public void onEnterTransitionDidFinish() 
	{
		super.onEnterTransitionDidFinish();
	}

	// =========================================================================
	/**
	 * 함수 목적 : 씬 종료
	 */
	@Override
	public void onExit() 
	{
		super.onExit();
	}
	
	// =========================================================================
	/**
	 * 함수 목적 터치 시작
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		// Every touch is consumed with true. This scene does no touch handling of its own.
		return true;
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 터치 움직임
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) 
	{
		return true;
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 터치 종료
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		return true;
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 버튼 활성화 여부
	 */
	@Override
	public boolean isBtnEnable()
	{
		return super.isBtnEnable();
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 거래 버튼 클릭
	 */
	public void onClickTrade(Object sender)
	{
		if (isBtnEnable())
		{
			CCMenuItemImageEx item = (CCMenuItemImageEx)sender;
			isBtnDone = true;
			item.getTag();
			isBtnDone = false;
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 씬모드 체인지
	 */
	@Override
	public void changeSceneMode(int _nextMode)
	{
		// Asking for the current mode does nothing. Otherwise the old mode's end runs while
		// sceneMode still holds the old value, and the new mode's init runs after it is updated.
		if (sceneMode != _nextMode)
		{
			int oldmode = sceneMode;
			switch(oldmode)
			{
			case TRADE_MODE_USERDATA_WAIT:
				endUserDataWait();
				break;
			case TRADE_MODE_TRADE_TOP:
				endTradeTop();
				break;
			}
			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
			switch(_nextMode)
			{
			case TRADE_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;
			case TRADE_MODE_TRADE_TOP:
				initTradeTop();
				break;
			}
			// This is reset on every mode change. updateUserDataWait receives it, so its timing
			// starts from entry into the wait mode.
			modeInitTime = System.currentTimeMillis();
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 프로세스 업데이트
	 */
	@Override
	public void updateProcess(float dt)
	{
		switch(sceneMode)
		{
		case TRADE_MODE_USERDATA_WAIT:
			// The method is passed by name as a string. Renaming goToTradeGameMode breaks this
			// callback without a compile error.
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToTradeGameMode");
			break;
			
		case TRADE_MODE_TRADE_TOP:
			break;
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 유저 데이터 로딩 대기
	 */
	public void initUserDataWait()
	{
		// This is paired with pushConnecting in endUserDataWait, which runs when the scene leaves
		// this mode.
		GameManager.getInstance().popConnecting();
	}
	
	public void endUserDataWait()
	{
		GameManager.getInstance().pushConnecting();
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 거래 화면
	 */
	public void initTradeTop()
	{
		showHeaderMainBtn(true);
	}
	
	public void endTradeTop()
	{
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : ReceiveDelegate
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 에러 팝업 표시
	 */
	@Override
	public void popPopupNotice(BasePopUp _popup)
	{
		
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 에러 시 처리
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup)
	{
		GameManager gm = GameManager.getInstance();
		// A connection error goes back to the main menu only while waiting for user data. In trade
		// mode it is ignored.
		if (gm.popLayerIsConError(_popup))
		{
			switch(sceneMode)
			{
			case TRADE_MODE_USERDATA_WAIT:
				gm.goToMainMenuScene();
				break;
			}
		}
	}
	
	// =========================================================================
	/**
	 * 함수 목적 : 거래모드로 진입
	 */
	public void goToTradeGameMode()
	{
		initTradeModeParam();
		changeSceneMode(TRADE_MODE_TRADE_TOP);
	}
}
