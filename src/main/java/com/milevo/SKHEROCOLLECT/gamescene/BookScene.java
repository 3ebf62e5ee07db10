package com.milevo.SKHEROCOLLECT.gamescene;

import android.view.MotionEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.book.BookCompRewardSheetSprite;
import com.milevo.SKHEROCOLLECT.game.book.BookCompRewardWindowPopUp;
import com.milevo.SKHEROCOLLECT.game.book.BookDetailPopUp;
import com.milevo.SKHEROCOLLECT.game.book.BookSeries;
import com.milevo.SKHEROCOLLECT.game.book.BookSeriesButtonSprite;
import com.milevo.SKHEROCOLLECT.game.book.BookSeriesNameSprite;
import com.milevo.SKHEROCOLLECT.game.book.BookShelfSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleAndBgSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonLineTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.CommonTitleSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.json.JSONObject;

/**
 * Book scene with four modes: waiting for user data, loading resources, choosing a series, and
 * showing one series. Sprites are created the first time their mode starts and are then only
 * shown, hidden or refreshed.
 */
public class BookScene extends BaseScene {

	private static final int BOOK_MODE_USERDATA_WAIT = 0;				// UserData 대기
	private static final int BOOK_MODE_RES_LOAD = 1;					// 시작리소스 로딩
	private static final int BOOK_MODE_BOOKSERIESLIST = 2;				// 도감선택
	private static final int BOOK_MODE_BOOK = 3;						// 도감 리스트
	
	private static final int BOOK_S_Z_BG = 0;							// 배경
	private static final int BOOK_S_Z_TITLE = 1;
	private static final int BOOK_S_Z_SERIES_TITLE_LINE = 2;			// 도감 선택 타이틀 라인
	private static final int BOOK_S_Z_SERIES_LIST = 3;					// 도감 선택 스크롤 리스트
	private static final int BOOK_S_Z_BOOK_SER_NAME = 4;				// 도감 스크롤 타이틀
	private static final int BOOK_S_Z_BOOK_SHELF = 5;					// 도감 리스트
	private static final int BOOK_S_Z_BOOK_COMP_REWARD_SHEET = 6;		// 도감 보상 게시물
	private static final int BOOK_S_Z_BOOK_COMP_REWARD_LINE_TITLE = 7;	// 도감 보상 타이틀 라인
	private static final int BOOK_S_Z_BTN = 9;							// 버튼들
	
	private static final int BOOK_BTN_BOOK_SER_BACK = 1;				// 도감 선택 상태로 이동
	
	//===========
	// Instance
	//===========
	private boolean isBookModeInit;										// 도감 모드 Init 수행 여부
	private int selBookSeriesId;										// 선택된 도감 시리즈 id
	private int selBookId;												// 선택된 book id
	//--------
	// Sprite
	//--------
	private CommonTitleSprite titleSprite;
	private CCSpriteEx bgSprite;
	//--------
	private CCMenu bookMenu;
	private CCMenuItemImageEx bookSerBtn;
	//--------
	private CommonLineTitleAndBgSprite bookSerLineTitleBgSprite;		// 도감 선택 타이틀 라인과 bg
	private GameScrollListSprite bookSerScrollSprite;					// 선택 도감 스크롤 리스트
	//--------
	private BookSeriesNameSprite bookSeriesNameSprite;					// 도감 스크롤에서 선택한 도감시리즈 명이 표시된다.
	private BookShelfSprite bookShelfSprite;
	//--------
	private CommonLineTitleSprite bookRewardLineTitleSprite;			// 도감 보상 타이틀라인
	private BookCompRewardSheetSprite bookCompRewardSheetSprite;		// 도감 보상 게시물
	//----------
	// Function
	//----------
	/**
	 * 씬 생성
	 */
	public static CCScene scene()
	{
		// 'scene' 이란 이름의 구성요소 개체 생성
		CCScene scene = CCScene.node();

		// 그리기를 위해 scene에 추가될 'layer' 생성
		CCLayer layer = new BookScene();

		// layer를 scene에 추가한다.
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		
		// 상단 touch layer 추가
		CCLayer topLayer = GameTopTouchLayer.node();
		// Integer.MAX_VALUE as both z-order and tag keeps the top touch layer above the book layer
		// and anything added to the scene later.
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);

		// return scene containing all the game contents
		return scene;
	}

	@Override
	public void updateProcess(float dt) {
		
	}

	// detach popup byPush
	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}

	// attach popup byPop
	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		GameManager gm = GameManager.getInstance();
		// connection error popup이면 로딩 중인 mode에서는 메인 메뉴로 이동한다.
		if(gm.popLayerIsConError(_popup))
		{
			// Only the two loading modes leave the scene on a connection error. In the list and
			// book modes the popup is shown and the scene stays.
			switch(sceneMode)
			{
			case BOOK_MODE_USERDATA_WAIT:
			case BOOK_MODE_RES_LOAD:
				gm.goToMainMenuScene();
				break;
			}
		}
	}

	//***********************
	//
	// Scene 생성/삭제 Method
	//
	//***********************
	/**
	 * 생성자
	 */
	public BookScene() {
		
		GameManager gm = GameManager.getInstance();
		// scene init
		isBookModeInit = false;
		// A series id of 0 means none is chosen, and the series list opens first.
		selBookSeriesId = gm.getEntryBookSeriesId();
		selBookId = 0;
		// sprite
		titleSprite = null;
		bgSprite = null;
		bookMenu = null;
		bookSerBtn = null;
		bookSerLineTitleBgSprite = null;
		bookSerScrollSprite = null;
		bookSeriesNameSprite = null;
		bookShelfSprite = null;
		bookRewardLineTitleSprite = null;
		bookCompRewardSheetSprite = null;
	}
	//-------------------------------------------------------
	// private Method
	//-------------------------------------------------------
	//===========================
	//
	// Game Mode 관련 Private method
	//
	//===========================
	/**
	 * 도감 Init
	 */
	private void initBookGameModeParam()
	{
		// Runs once per scene instance. It adds the title, background and menu, so a second run
		// would add them again.
		if(isBookModeInit == false)
		{
			isBookModeInit = true;
			
			GameManager gm = GameManager.getInstance();
			UserData userData = UserData.getInstance();
			
			if(userData.getMyBookData().checkViewEnableBookSeries(selBookSeriesId) == false)
			{
				// A series the user may not view falls back to 0, which opens the series list
				// instead.
				selBookSeriesId = 0;
			}
			
			SNGUtil.logD("bookScene init selBookSeriesId = " + selBookSeriesId);
			
			titleSprite = gm.getTopBgTitleSprite("서적");
			addChild(titleSprite, BOOK_S_Z_TITLE);
			
			// 공통 배경
			CCTexture2D texture;
			texture = ResourceManager.getUiResourceTexture("ips_bo_bg.png");
			if(texture != null){
				bgSprite = CCSpriteEx.sprite(texture, true);
			}
			else{
				bgSprite = GameManager.getInstance().createCommonBgSprite(true);
			}
			
			bgSprite.setPosition(GameConst.CGPointCenter, true);
			addChild(bgSprite, BOOK_S_Z_BG);
			
			//-----
			// menu
			//------
			bookSerBtn = CCMenuItemImageEx.item("ips_bo_01_nbtn.png", "ips_bo_01_pbtn.png", null, this, "onClickBook", true);
			bookSerBtn.setPosition(261.0f, 422.0f, true);
			bookSerBtn.setTag(BOOK_BTN_BOOK_SER_BACK);
			
			bookMenu = CCMenu.menu(bookSerBtn);
			addCCMenu(bookMenu, "bookMenu", BOOK_S_Z_BTN);
			// The back button belongs to book mode only. initBook shows it and endBook hides it.
			bookMenu.setVisible(false);
			
			// header 추가
			showHeader(true);
		}
	}
	//***********************
	//
	// 도감 선택 화면 Private method
	//
	//***********************
	/**
	 * 도감 선택 스크롤 리스트 생성
	 */
	private void initBookSerScrollSprite() {
		if(bookSerLineTitleBgSprite == null)
		{
			bookSerLineTitleBgSprite = CommonLineTitleAndBgSprite.nodeWithParam("서적 목록", 418.0f, CGPoint.ccp(160, 0.0f), true);
			addChild(bookSerLineTitleBgSprite, BOOK_S_Z_SERIES_TITLE_LINE);
		}
		//---
		// scroll sprite
		//---
		CGPoint initPos = CGPoint.ccp(160.0f, 202.0f);
		float scrollAreaH = 404.0f;
		float clipingAreaH = 433.0f;
		
		// The button list is built once from the series list as it is at that moment. Later visits
		// only refresh the existing buttons and do not add or remove any.
		if(bookSerScrollSprite == null)
		{
			bookSerScrollSprite = GameScrollListSprite.nodeWithParam(createBookSeriesButtonSpriteList(), true, initPos, 320.0f, scrollAreaH, 7.0f, true);
			addChild(bookSerScrollSprite, BOOK_S_Z_SERIES_LIST);
			// Hidden until initBookSeriesList shows it, so it never flashes up during loading.
			bookSerScrollSprite.setVisible(false);
			
			// Scroll를 위해 cliping 사용
			bookSerScrollSprite.useCliping(480.0f, clipingAreaH);
			// Scroll Bar Sprite 추가
			bookSerScrollSprite.addScrollBar();
			// scroll Sprite의 위치를 항상 아래쪽을 base로 설정
			bookSerScrollSprite.setSelfPositionBottom();
		}
		else
		{
			// bookSeriesButton의 refresh를 통하여 변경된 정보를 적용한다.
			for(CCSpriteEx bsbSprite : bookSerScrollSprite.getSpriteList())
			{
				((BookSeriesButtonSprite)bsbSprite).refreshBookSeries(((BookSeriesButtonSprite)bsbSprite).getBookSeriesId());
			}
		}
	}
	
	//***********************
	//
	// 도감 Private method
	//
	//***********************
	/**
	 * 도감 화면 sprite 생성
	 */
	private void initBookModeSprite() {
		
		// Each sprite is built once with the series chosen at that time. Switching series later
		// relies on the refreshBookSeries calls in initBook.
		if(bookSeriesNameSprite == null)
		{
			// book series name sprite 생성
			bookSeriesNameSprite = BookSeriesNameSprite.nodeWithBookSeries(selBookSeriesId, true);
			bookSeriesNameSprite.setPosition(108.5f, 422.0f, true);
			addChild(bookSeriesNameSprite, BOOK_S_Z_BOOK_SER_NAME);
			bookSeriesNameSprite.setVisible(false);
		}
		
		if(bookShelfSprite == null)
		{
			bookShelfSprite = BookShelfSprite.nodeWithBookSeries(selBookSeriesId, true);
			bookShelfSprite.setPosition(160.0f, 293.0f, true);
			addChild(bookShelfSprite, BOOK_S_Z_BOOK_SHELF);
			bookShelfSprite.setVisible(false);
		}
		
		if(bookRewardLineTitleSprite == null)
		{
			bookRewardLineTitleSprite = CommonLineTitleSprite.nodeWithTitleMsg("서적보상", true);
			bookRewardLineTitleSprite.setPosition(160.0f, 147.0f, true);
			addChild(bookRewardLineTitleSprite, BOOK_S_Z_BOOK_COMP_REWARD_LINE_TITLE);
			bookRewardLineTitleSprite.setVisible(false);
		}
		
		if(bookCompRewardSheetSprite == null)
		{
			bookCompRewardSheetSprite = BookCompRewardSheetSprite.nodeWithBookSeries(selBookSeriesId, true);
			bookCompRewardSheetSprite.setPosition(160.0f, 70.0f, true);
			addChild(bookCompRewardSheetSprite, BOOK_S_Z_BOOK_COMP_REWARD_SHEET);
			bookCompRewardSheetSprite.setVisible(false);
		}
	
	}

	// header기능을 사용할때는 override하여 정의 한다.
	@Override
	public void onEnter() {
		createHeaderMenuToMain();
		showHeader(false);
		// UserData의 receiver등록 및 loading이 필요한 data들을 loading한다.
		UserData userData = UserData.getInstance();
		// While data is still loading, the wait mode polls in updateProcess and calls
		// goToResOrBookGameMode by name when the data is ready.
		if(userData.checkLoadingUserDatas()){
			changeSceneMode(BOOK_MODE_USERDATA_WAIT);
		}
		else{
			// 도감 로드 리소스 시작
			goToResOrBookGameMode();
		}
		
		super.onEnter();
	}
	
	// header기능을 사용할때는 override하여 정의 한다.
	@Override
	public void onEnterTransitionDidFinish()
		{
		super.onEnterTransitionDidFinish();
		}

	// header기능을 사용할때는 override하여 정의 한다.
	@Override
	public void onExit() {	
		super.onExit();
	}
	
	public void dealloc()
	{
		
	}

	//-------------------------------------------------------
	// BaseScene Inherited Method
	//-------------------------------------------------------
	/*
	 * 터치 이벤트
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Button이 활성 상태 일때 만
		if(isBtnEnable() == true)
		{
			// Touches reach only the sprites of the current mode. Those sprites exist because that
			// mode's init created them before sceneMode was set.
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			//----------
			if(sceneMode == BOOK_MODE_BOOKSERIESLIST)
			{
				bookSerScrollSprite.touchBegan(glLocation);
			}
			//----------
			else if(sceneMode == BOOK_MODE_BOOK)
			{
				bookShelfSprite.touchBegan(glLocation);
				bookCompRewardSheetSprite.touchBegan(glLocation);
			}
		}
		return true;
	}
	
	/*
	 * 터치 이벤트
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		//--------
		// scene별 처리
		//--------
		if(sceneMode == BOOK_MODE_BOOKSERIESLIST)
		{
			bookSerScrollSprite.touchMoved(glLocation);
		}
		else if(sceneMode == BOOK_MODE_BOOK)
		{
			bookShelfSprite.touchMoved(glLocation);
			bookCompRewardSheetSprite.touchMoved(glLocation);
		}
		
		return true;
	}
	
	/*
	 * 터치 이벤트
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
			CGPoint glLocation = SNGUtil.getGLLocation(event);
			
			// scene별 처리
			if(sceneMode == BOOK_MODE_BOOKSERIESLIST)
			{
				BookSeriesButtonSprite touchSprite = (BookSeriesButtonSprite)bookSerScrollSprite.touchEnded(glLocation);
				if(touchSprite != null)
				{
					// se 재생
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					// book mode 이동
					goToBookMode(touchSprite.getBookSeriesId());
				}
			}
			else if(sceneMode == BOOK_MODE_BOOK)
			{
				//-----
				// 도감북 터치
				//-----
				int touchBookId = bookShelfSprite.touchEnded(glLocation);
				// 0 means the touch hit no book.
				if(touchBookId != 0)
				{
					selBookId = touchBookId;
					// se 재생
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_BOOK_SEL);
					//----
					// 상세 정보 popupOpen
					//----
					BookDetailPopUp popUp = BookDetailPopUp.nodeWithBookParam(selBookId);
					GameManager gm = GameManager.getInstance();
					gm.popLayerNoSamePop(popUp, null, null);
				}
				//--------
				// 보상 터치
				//--------
				if(bookCompRewardSheetSprite.touchEnded(glLocation))
				{
					// 도감 보상을 받을 수 있다면 보상 popup호출을 호출하고 받을수 없다면 message popup(alert)창을 출력한다.
					UserData userData = UserData.getInstance();
					// Every case where the reward cannot be received shows the "already received"
					// message.
					if(userData.getMyBookData().checkBookCompRewardRecvEnable(selBookSeriesId))
					{
						// compRewardRecvSuccess is called by name, so renaming it breaks the
						// refresh after a reward.
						BookCompRewardWindowPopUp popUp = BookCompRewardWindowPopUp.nodeWithBookSeries(selBookSeriesId, 
								this, "compRewardRecvSuccess");
						GameManager gm = GameManager.getInstance();
						gm.popLayerNoSamePop(popUp, null, null);
					}
					else
					{
						GameManager gm = GameManager.getInstance();
						// 이미 받은 보상 안내 출력
						gm.popMsgDialogOk(null, "이미 받았습니다.", null, null);
					}
				}
			}
		return true;
	}

	@Override
	public boolean isBtnEnable() {
		return super.isBtnEnable();
	}

	//------------------------------------
	// Call back Method
	//------------------------------------
	/*
	 * 도감 화면 menu 콜백
	 */
	public void onClickBook(Object sender)
	{
		if(isBtnEnable() == true)
		{
			CCMenuItem item = (CCMenuItem)sender;
			// 버튼 수행 끝 고려
			this.isBtnDone = true;
			// se 재생
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

			
			switch(item.getTag())
			{
			case BOOK_BTN_BOOK_SER_BACK:
				// book series mode
				goToBookSeriesMode();
				break;
			}
			// 버튼 수행 끝 고려
			this.isBtnDone = false;
		}
	}
	
	/**
	 * Scene mode를 변경한다.
	 */
	@Override
	public void changeSceneMode(int _nextMode){
		
		// Asking for the current mode does nothing: no end or init hook runs, and modeInitTime is
		// not reset.
		if(sceneMode != _nextMode)
		{
			int oldmode = sceneMode;
			//------
			// end Part
			//------
			switch(sceneMode)
			{
			case BOOK_MODE_USERDATA_WAIT:
				endUserDataWait();
				break;
			case BOOK_MODE_RES_LOAD:
				endResLoad();
				break;
				
			case BOOK_MODE_BOOKSERIESLIST:
				endBookSeriesList();
				break;
				
			case BOOK_MODE_BOOK:
				endBook();
				break;
			}
			
			// Set between the two switches, so end hooks run while the old mode is still current
			// and init hooks run under the new one.
			sceneMode = _nextMode;
			SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
			//------
			// init Part
			//------
			switch(sceneMode)
			{
			case BOOK_MODE_USERDATA_WAIT:
				initUserDataWait();
				break;
			case BOOK_MODE_RES_LOAD:
				initResLoad();
				break;
			case BOOK_MODE_BOOKSERIESLIST:
				initBookSeriesList();
				break;
				
			case BOOK_MODE_BOOK:
				initBook();
				break;
			}
			
			// Stamped after init. updateUserDataWait measures the wait from this time.
			modeInitTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Per-mode update that takes a long. The float updateProcess override above does nothing.
	 */
	public void updateProcess(long dt)
	{
		switch(sceneMode)
		{
		case BOOK_MODE_RES_LOAD:
			break;
			
		case BOOK_MODE_USERDATA_WAIT:
			// The callback is passed by name. goToResOrBookGameMode must keep this name and stay
			// public.
			GameManager.getInstance().updateUserDataWait(modeInitTime, this, "goToResOrBookGameMode");
			break;
			
		case BOOK_MODE_BOOKSERIESLIST:
			updateBookSeriesList();
			break;
		case BOOK_MODE_BOOK:
			updateBook();
			break;
		}
	}
	
	//*******************
	//
	// Scene별 Method
	//
	//*******************
	
	//***********************
	//
	// 유저 데이터 기다림 Private method
	//
	//***********************
	/**
	 * 유저 데이터 기다리기 mode 시작
	 */
	private void initUserDataWait()
	{
		// The connecting popup brackets the wait mode. It is raised here and removed in
		// endUserDataWait on any way out of the mode.
		GameManager.getInstance().popConnecting();
	}
	
	/**
	 * 유저 데이터 기다리기 mode 끝
	 */
	private void endUserDataWait()
	{
		GameManager.getInstance().pushConnecting();
	}
	
	//***********************
	//
	// Resource 로딩 Private method
	//
	//***********************
	/**
	 * 도감 로드 리소스 시작
	 */
	private void initResLoad()
	{
		// The download popup brackets the resource-load mode in the same way.
		GameManager.getInstance().popResDownload();
	}
	
	/**
	 * 도감 로드 리소스 끝
	 */
	private void endResLoad()
	{
		GameManager.getInstance().pushResDownload();
	}
	
	//***********************
	//
	// 도감 선택 화면 Private method
	//
	//***********************
	/**
	 * 도감 선택 화면 시작
	 */
	private void initBookSeriesList()
	{
		showHeaderMainBtn(true);
		// 선택 도감 스크롤 리스트 생성
		initBookSerScrollSprite();
		
		titleSprite.refreshTitleMsg("서적 선택");
		bookSerLineTitleBgSprite.setVisible(true);
		bookSerScrollSprite.setVisible(true);
	}
	
	/** 
	 * 도감 선택 화면 끝
	 */
	private void endBookSeriesList()
	{
		bookSerLineTitleBgSprite.setVisible(false);
		bookSerScrollSprite.setVisible(false);
	}
	
	/**
	 * 도감 선택 화면 update
	 */
	private void updateBookSeriesList()
	{
		// scroll visible update
		bookSerScrollSprite.updateScrollSpriteVisible();
	}
	
	//***********************
	//
	// 도감 Private method
	//
	//***********************
	/**
	 * 도감 화면 시작
	 */
	private void initBook()
	{
		showHeaderMainBtn(true);
		// 도감 화면 sprite 생성
		initBookModeSprite();
		
		titleSprite.refreshTitleMsg("서적 선택");
		bookMenu.setVisible(true);
		bookSeriesNameSprite.setVisible(true);
		bookSeriesNameSprite.refreshBookSeries(selBookSeriesId);
		bookShelfSprite.setVisible(true);
		bookShelfSprite.refreshBookSeries(selBookSeriesId);
		bookRewardLineTitleSprite.setVisible(true);
		bookCompRewardSheetSprite.setVisible(true);
		bookCompRewardSheetSprite.refreshBookSeries(selBookSeriesId);
	}
	
	/** 
	 * 도감 화면 끝
	 */
	private void endBook()
	{
		bookMenu.setVisible(false);
		bookSeriesNameSprite.setVisible(false);
		bookShelfSprite.setVisible(false);
		bookRewardLineTitleSprite.setVisible(false);
		bookCompRewardSheetSprite.setVisible(false);
	}
	
	/**
	 * 도감 화면 update
	 */
	private void updateBook()
	{
	}
	
	//*******************
	//
	// Network 관련 Method
	//
	//*******************
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause) {
	}
	
	//-------------------------------------------------------
	// Public Method
	//-------------------------------------------------------
	//------------------------
	// Scene mode별 Method
	//------------------------
	
	/**
	 * Resource check 및 loading 실행
	 */
	public void goToResOrBookGameMode() {
		
		// 리소스 load가 필요한경우는 load를 수행하고 필요없으면 바로 도감 게임 모드를 시작한다.
		if(ResourceManager.getInstance().checkAndLoadStartBookRes(this, "resLoadFinish")){
			// True means a load has started, and resLoadFinish will be called by name when it
			// ends. False means the resources are already present.
			changeSceneMode(BOOK_MODE_RES_LOAD);			
		}
		else{
			goToBookGameMode();
		}
	}
	
	/**
	 * 리소스 로딩 완료 콜백. 도감 게임 모드를 시작한다.
	 */
	public void resLoadFinish() {
		//-------------------------------------------------------
		// 리소스로딩 콜백에서 에러 체크
		//-------------------------------------------------------
		if(ResourceManager.getInstance().checkLoadError()){
			// 에러시에 에러처리 팝업이 생성된다.
			ResourceManager.getInstance().loadErrorPopConError();
		}
		else{
			// 도감 게임 시작
			goToBookGameMode();
		}
	}
	
	/**
	 * 도감 게임 모드를 시작한다.
	 * 
	 */
	private void goToBookGameMode()
	{
		// 모드에 따른 초기화 설정
		initBookGameModeParam();
		//----
		// 게임 모드 시작
		//----
		// 선택된 도감 series가 없으면 도감 선택상태를 시작하고 
		// 선택된 도감 series가 있으면 도감으로 바로 시작한다.
		if(selBookSeriesId == 0)
		{
			goToBookSeriesMode();
		}
		else
		{
			goToBookMode(selBookSeriesId);
		}
	}
	
	/**
	 * 도감 선택 모드로 시작한다.
	 */
	private void goToBookSeriesMode()
	{
		changeSceneMode(BOOK_MODE_BOOKSERIESLIST);
	}
	
	/**
	 * 도감화면 모드로 다시 시작한다.
	 */
	private void goToBookMode(int _bookSeriesId)
	{
		// Must be set before the mode change, because initBook reads selBookSeriesId to refresh
		// its sprites.
		selBookSeriesId = _bookSeriesId;
		changeSceneMode(BOOK_MODE_BOOK);
	}
	

	//***********************
	//
	// 도감 선택 화면 Private method
	//
	//***********************
	/**
	 * 선택 도감 스크롤 리스트를 위한 BookSeriesButtonSprite List를 생성한다.
	 */
	private ArrayList<BookSeriesButtonSprite> createBookSeriesButtonSpriteList(){
		
		// Buttons follow the order returned by getSortBookSeriesList.
		ArrayList<BookSeriesButtonSprite> retList = new ArrayList<BookSeriesButtonSprite>();
		
		// series list
		UserData userData = UserData.getInstance();
		ArrayList<BookSeries> bookSeriesList = userData.getMyBookData().getSortBookSeriesList();
		
		for(BookSeries bookSeries : bookSeriesList)
		{
			BookSeriesButtonSprite bsbSprite = BookSeriesButtonSprite.nodeWithBookSeries(bookSeries.getBookSeriesId(), false);
			retList.add(bsbSprite);
		}
		
		return retList;
	}
	
	/**
	 * 보상 받기를 성공한 경우
	 */
	public void compRewardRecvSuccess()
	{
		// Only the reward sheet changes after a reward, so the shelf and name are not refreshed.
		bookCompRewardSheetSprite.refreshBookSeries(selBookSeriesId);
	}
}
