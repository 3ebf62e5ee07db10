/*
 * A settings dialog built on the common button dialog. The static factories pick a window height
 * from the two flags, create the instance, and then call initWithFullDLFlag to lay out the sound
 * sliders, the notification checkbox, an optional full-download button and, in the two-flag
 * version, a coupon button and Kakao account controls. Touch events are converted to local
 * coordinates and passed to each control. Slider moves write to the Config singleton right away.
 * When a touch ends, the base class returns a tag, and that tag decides whether the inner controls
 * react, the values captured at open time are restored, or the settings are saved. resLoadFinish
 * and resLoadFinishError record how a full download ended.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.ixrorio.hsp.auth.login.kakao.KakaoLoginService;
import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSliderButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.Config;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.notification.LocalNotificationManager;
import com.milevo.SKHEROCOLLECT.popup.CouponPopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ConfigWindowSprite extends CommonBtnDialogWindowSprite
{

	private CCSliderButtonSprite bgmSliderSprite;
	private CCSliderButtonSprite seSliderSprite;

	private CCSpriteEx        kakaoBGSprite;
	private CCMenu            kakaoMenu;
	private CCButtonSprite    kakaoLogoutBtn;
	private CCLabelEx         kakaoMemberNo;
	private CCLabelEx         kakaoMemberNo2;
	private CCMenuItemFont    kakaoWithdrawLabel;

	private CCButtonSprite noticeBtn;
	private CCSpriteEx noticeCheckSprite;
	private CCButtonSprite fullDLBtn;

	private CCButtonSprite couponBtn;

	private int initBgmVol;
	private int initSeVol;
	private boolean initLocalNotice;

	private boolean isFullDLDisplay;
	private boolean isResLoadFinish;

	public static final float CONFIG_POPUP_KAKAO_LOGOUT_HEIGHT = 54F;

	private boolean	isCouponDisplay		= false;
	private boolean	isMovedBtn			= false;

    /* 쿠폰 이동에 따른 변수 */
    private CGPoint	couponBtnPoint;
    private CGPoint	rightBtnPoint;

	/**
	 * The download section is built only when the flag is false, and then the window is 401 tall.
	 * When the flag is true it is 303.5 tall. The 97.5 difference matches the 97 that the one-flag
	 * init later moves rightBtn down.
	 */
	public static ConfigWindowSprite nodeWithFullDLFlag(boolean _isFullDLDisplay, boolean isParentScene)
	{
		CGSize size = CGSize.make(0, 0);
		if(!_isFullDLDisplay)
		{		
			size = CGSize.make(280.0f, 401.0f);
		}
		else
		{
			size = CGSize.make(280.0f, 303.5f);
		}

		// The cast holds because this overload is the class's own static nodeWithCBTypeSizeSingle,
		// which always constructs a ConfigWindowSprite.
		ConfigWindowSprite obj = (ConfigWindowSprite)nodeWithCBTypeSizeSingle(size, isParentScene);

		obj.initWithFullDLFlag(_isFullDLDisplay);

		return obj;
	}

	/**
	 * Each height is 58 more than in the two-argument factory (459 against 401, 361.5 against
	 * 303.5). The extra space holds the coupon and Kakao parts that the two-flag init adds.
	 */
	public static ConfigWindowSprite nodeWithFullDLFlag(boolean _isFullDLDisplay, boolean _isCouponDisplay, boolean isParentScene)
	{
		CGSize size = CGSize.make(0, 0);
		if(!_isFullDLDisplay)
		{		
			size = CGSize.make(280.0f, 459.0f);
		}
		else
		{
			size = CGSize.make(280.0f, 361.5f);
		}

		ConfigWindowSprite obj = (ConfigWindowSprite)nodeWithCBTypeSizeSingle(size, isParentScene);

		obj.initWithFullDLFlag(_isFullDLDisplay, _isCouponDisplay);

		return obj;
	}
	
	
	public static ConfigWindowSprite nodeWithCBTypeSingle(boolean isParentScene)
	{
		return nodeWithCBTypeSizeSingle(CBD_WINDOW_SIZE, isParentScene);
	}

	public static ConfigWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, boolean isParentScene)
	{
		return nodeWithCBTypeSizeSingle(_windowSize, "ips_pop_01_nbtn.png", isParentScene);
	}

	public static ConfigWindowSprite nodeWithCBTypeSizeSingle(CGSize _windowSize, String _singleBtnName, boolean isParentScene)
	{
		return (ConfigWindowSprite)nodeWithCBTypeSize(0, _windowSize, _singleBtnName, null, null, isParentScene);
	}

	/**
	 * initWithFullDLFlag uses the base-class whiteFrame and rightBtn, so the factories call it
	 * only after initCBTypeSize has run on the new instance.
	 */
	public static ConfigWindowSprite nodeWithCBTypeSize(int _cbtnType, CGSize _windowSize, String _singleBtnName, String _leftBtnName, String _rightBtnName, boolean isParentScene)
	{
		ConfigWindowSprite obj = new ConfigWindowSprite(isParentScene);

		obj.initCBTypeSize(_cbtnType, _windowSize, _singleBtnName, _leftBtnName, _rightBtnName);

		return obj;
	}

	public ConfigWindowSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/**
	 * Positions are written as screen coordinates and then shifted by basePos. For example, the
	 * first gray panel at y 300 ends up at 138 when the download section is shown (300 - 162) and
	 * at 89 when it is hidden (300 - 211). The 49 gap roughly centres the shorter window.
	 */
	public void initWithFullDLFlag(boolean _isFullDLDisplay)
	{
		isFullDLDisplay = _isFullDLDisplay;

		CGPoint		basePos;
		if( !_isFullDLDisplay )
		{
			basePos = CGPoint.ccp(160, 162);
		}
		else
		{
			basePos = CGPoint.ccp(160, 211);
		}
		// This must run before the sliders and check mark are built, because their starting states
		// read initBgmVol, initSeVol and initLocalNotice. The same snapshot is what
		// cancelConfigParam restores.
		initConfigParam();

		// The base frame is detached and cleaned up, and its field is nulled so nothing keeps a
		// detached node. The gray panels below are drawn instead.
		whiteFrame.removeFromParentAndCleanup(true);
		whiteFrame		= null;
		// rightBtn lands at y -40 with the download section and at y -89 without it.
		rightBtn.setPosition(160 - basePos.x, 122 - basePos.y, true);

		//	설정 화면
		//	grayLine
		CommonWindowSprite	grayLine;
		grayLine	= CommonWindowSprite.nodeWhiteWindow(255.5f, 118.5f, false);
		grayLine.setPosition(160.5f - basePos.x, 300 - basePos.y, true);
		addChild(grayLine);


		grayLine	= CommonWindowSprite.nodeWhiteWindow(255.5f, 61, false);
		grayLine.setPosition(160.5f - basePos.x, 183 - basePos.y, true);
		addChild(grayLine);

		CCLabelEx	destWindowTitleLabel;
		destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("사운드" , 15f, false);
		destWindowTitleLabel.setLabelParam( ColorConst.FONT_COLOR_WHITE, 39.25f - basePos.x, 377.75f - basePos.y , 0, 1, true);
		addChild(destWindowTitleLabel);

		destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("BGM", 15f, false);
		destWindowTitleLabel.setLabelParam( ColorConst.FONT_COLOR_BLACK, 38.5f - basePos.x, 332.75f - basePos.y , 0, 1, true);
		addChild(destWindowTitleLabel);

		destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("효과음", 15f, false);
		destWindowTitleLabel.setLabelParam( ColorConst.FONT_COLOR_BLACK, 38.5f - basePos.x, 280.25f - basePos.y, 0, 1, true );
		addChild(destWindowTitleLabel);

		destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("알림 설정", 15f, false);
		destWindowTitleLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 39.25f - basePos.x, 232.75f - basePos.y, 0, 1, true);
		addChild(destWindowTitleLabel);

		destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("AP/BP가 다 차면 알림 받기", 15f, false);
		destWindowTitleLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, 92.25f - basePos.x, 191.75f - basePos.y, 0, 1, true);
		addChild(destWindowTitleLabel);

		//	사운드 미터
		CCSpriteEx spriteSlider;
		spriteSlider	= CCSpriteEx.sprite("ips_bgm_pa_05.png", false);
		spriteSlider.setPosition(183 - basePos.x, 325 - basePos.y, true);
		addChild(spriteSlider);
		// Each knob starts at the saved volume and is placed 4 units left of its track sprite's
		// original position.
		bgmSliderSprite	= CCSliderButtonSprite.nodeWithButtonFile("ips_bgm_03_nbtn.png", "ips_bgm_03_nbtn.png", 0, 138.0f, initBgmVol, 0, 100, false);
		bgmSliderSprite.setPosition(CGPoint.ccpAdd(spriteSlider.getOriginalPosition(),CGPoint.ccp(-4, 0)), true);
		addChild(bgmSliderSprite);
		spriteSlider	= CCSpriteEx.sprite("ips_bgm_pa_05.png", false);
		spriteSlider.setPosition(183 - basePos.x, 273 - basePos.y, true);
		addChild(spriteSlider);
		seSliderSprite	= CCSliderButtonSprite.nodeWithButtonFile("ips_bgm_03_nbtn.png", "ips_bgm_03_nbtn.png", 0, 138.0f, initSeVol, 0, 100, false);
		seSliderSprite.setPosition(CGPoint.ccpAdd(spriteSlider.getOriginalPosition(), CGPoint.ccp(-4, 0)), true);
		addChild(seSliderSprite);

		//	알림 체크 박스
		noticeBtn		= CCButtonSprite.nodeButton("ips_bgm_pa_06.png", "ips_bgm_pa_06.png", false);
		noticeBtn.setPosition(64 - basePos.x, 183.5f - basePos.y, true);
		addChild(noticeBtn);
		noticeCheckSprite	= CCSpriteEx.sprite(	"ips_bgm_pa_07.png", false);
		noticeCheckSprite.setPosition(64 - basePos.x, 183.5f - basePos.y, true);
		// The check mark sits on top of the box at the same point. Its visibility is the only sign
		// of the notification setting, so it starts from the saved flag.
		noticeCheckSprite.setVisible(initLocalNotice);
		addChild(noticeCheckSprite);

		// Everything in this block sits a further 49 below the basePos layout. rightBtn is moved
		// 97 down from the position set above so that it clears the download button.
		if( !_isFullDLDisplay )
		{
			destWindowTitleLabel	= CCLabelEx.labelWithStringHiraW6("다운로드" , 15f, false);
			destWindowTitleLabel.setLabelParam( ColorConst.FONT_COLOR_WHITE, 39.25f - basePos.x, 194.25f - basePos.y - 49, 0, 1, true);
			addChild(destWindowTitleLabel);
			//	전부 다운로드 버튼
			CCTexture2D	texture_n = TextureManager.getInstance().createTexture("ips_bgm_04_nbtn.png");
			CCTexture2D	texture_p = TextureManager.getInstance().createTexture("ips_bgm_04_nbtn.png");
			fullDLBtn		= CCButtonSprite.nodeButtonTexture(texture_n, texture_p, false);
			fullDLBtn.setPosition(152.5f - basePos.x, 136.5f - basePos.y - 49, true);
			addChild(fullDLBtn);

			rightBtn.setPosition(rightBtn.getOriginalPosition().x, rightBtn.getOriginalPosition().y - 97, true);
		}
	}
	
	/**
	 * The one-flag init runs first and sets up every shared control. This method then adds the
	 * coupon button and the Kakao parts underneath. paddingForDL repeats the 97 shift that the
	 * one-flag init applies when the download section exists.
	 */
	public void initWithFullDLFlag(boolean _isFullDLDisplay, boolean _isCouponDisplay)
	{
		isFullDLDisplay = _isFullDLDisplay;
		isCouponDisplay = _isCouponDisplay;
		
		// dl flag exec
		initWithFullDLFlag(isFullDLDisplay);
		
        float paddingForDL = 0.0f;
        if( !_isFullDLDisplay ) paddingForDL = 97.0f;

        //  Set CouponBtn ~!
        CCTexture2D	texture_coupon_n = TextureManager.getInstance().createTexture("ips_coupon_use_nbtn.png");
        CCTexture2D	texture_coupon_p = TextureManager.getInstance().createTexture("ips_coupon_use_nbtn.png");
        
        couponBtn		= CCButtonSprite.nodeButtonTexture(texture_coupon_n, texture_coupon_p, false);
		couponBtn.setPosition(rightBtn.getOriginalPosition().x + 50, rightBtn.getOriginalPosition().y - paddingForDL, true);
		// The coupon button stays hidden until updateCouponParameters is called with true. Because
		// couponBtn is created only here, that method needs an instance built through the two-flag
		// init.
		couponBtn.setVisible(false);
		addChild(couponBtn);

		//	카카오 어카운트 배경 넣기
		kakaoBGSprite = CCSpriteEx.sprite("ips_kakao_layout_bg_01.png", false);
		//	카카오 로그아웃 버튼
		CCTexture2D	texture_kakao_logout_n = TextureManager.getInstance().createTexture("ips_kakao_logout_nbtn.png");
		CCTexture2D	texture_kakao_logout_p = TextureManager.getInstance().createTexture("ips_kakao_logout_nbtn.png");
		kakaoLogoutBtn = CCButtonSprite.nodeButtonTexture(texture_kakao_logout_n, texture_kakao_logout_p, false);
		// The Kakao y positions are -190 and -141. Like basePos, they differ by 49 between the two
		// layouts.
		if( !isFullDLDisplay )
		{
			kakaoBGSprite.setPosition(0, -190, true);
			kakaoLogoutBtn.setPosition(60, -190, true);
		}
		else
		{
			kakaoBGSprite.setPosition(0, -141, true);
			kakaoLogoutBtn.setPosition(60, -141, true);
		}
		kakaoBGSprite.setVisible(true);
		addChild(kakaoBGSprite);
		kakaoLogoutBtn.setVisible(true);
		addChild(kakaoLogoutBtn);
		
		String kakaoMember = String.format("카카오회원번호");
		kakaoMemberNo = CCLabelEx.labelWithStringHiraW3(kakaoMember, 10f);
		kakaoMemberNo.setFontSizeSp(10f);
		// The user id is read once, when the window is built, and turned into a string by
		// concatenation. A later login change does not update this label.
		String kakaoMemberNo_sp = "" + KakaoLoginService.getLoginService().getUserId();
		kakaoMemberNo2 = CCLabelEx.labelWithStringHiraW3(kakaoMemberNo_sp, 10f);
		
		// These static CCMenuItemFont settings apply to items created afterwards, so they have to
		// be set before the withdraw item is made.
		CCMenuItemFont.setFontSize(15);
		CCMenuItemFont.setFontName("NanumBarunGothic.otf");
		// The menu item calls executeWithdraw by name, so that method's name and its single Object
		// parameter must stay matched with this string.
		kakaoWithdrawLabel = CCMenuItemFont.item("게임탈퇴", this, "executeWithdraw");
		kakaoWithdrawLabel.setColor(ColorConst.FONT_COLOR_COIN_GRAY);
		kakaoMenu		= CCMenu.menu(kakaoWithdrawLabel);
		CGPoint menupos = null;

		//	카카오 배치
		if( !isFullDLDisplay ) 
		{
			kakaoMemberNo.setLabelParam(ColorConst.FONT_COLOR_WHITE, -82, -181, 0.5f, 0.5f, true);
			kakaoMemberNo2.setLabelParam(ColorConst.FONT_COLOR_CYAN, -60, -192, 0.5f, 0.5f, true);
			menupos		= ConvertPosition.convertChild(-92, -203);
			kakaoMenu.setPosition(menupos);
		}
		else
		{
			kakaoMemberNo.setLabelParam(ColorConst.FONT_COLOR_WHITE, -82, -132, 0.5f, 0.5f, true);
			kakaoMemberNo2.setLabelParam(ColorConst.FONT_COLOR_CYAN, -60, -143, 0.5f, 0.5f, true);
			menupos		= ConvertPosition.convertChild(-92, -154);
			kakaoMenu.setPosition(menupos);
		}
		addChild(kakaoMemberNo);
		addChild(kakaoMemberNo2);
		kakaoMemberNo.setVisible(true);
		kakaoMemberNo2.setVisible(true);

		addChild(kakaoMenu);
		kakaoWithdrawLabel.setVisible(true);

		// A new layout starts with the download-finished flag cleared.
		isResLoadFinish = false;		
	}
	
	public void executeWithdraw(Object sender)
	{
		HSPManager.getInstance().goWithdraw();
	}

	
	/**
	 * @brief 쿠폰 사용시 화면 표시 변경
	 * @param _isCouponDisplay
	 */
	public void updateCouponParameters(boolean _isCouponDisplay)
	{
		// 쿠폰 사용시 화면 표시 조정	
	    isCouponDisplay = _isCouponDisplay;

		// The positions are captured only while the buttons are unmoved, and the else branch
		// writes back exactly these.
		if(!isMovedBtn)
		{
			// Example: showing the coupon puts couponBtn at (90, y) and rightBtn at (-90, y),
			// where y is rightBtnPoint.y. Hiding it writes both saved points back and clears
			// isMovedBtn, so the next call captures the positions again.
			couponBtnPoint	= couponBtn.getPosition();
			rightBtnPoint	= rightBtn.getPosition();
		}

		if(isCouponDisplay)
		{
			// 쿠폰 사용시만 버튼 표시 ON
			couponBtn.setPosition(90, rightBtnPoint.y, false);
			couponBtn.setVisible(isCouponDisplay);
			
			//  위치 조정
			rightBtn.setPosition(-90, rightBtnPoint.y, false);
			isMovedBtn = true;
		}
		else
		{
			if(isMovedBtn)
			{
				couponBtn.setPosition(couponBtnPoint.x, couponBtnPoint.y, false);
				rightBtn.setPosition(rightBtnPoint.x, rightBtnPoint.y, false);
				isMovedBtn = false;
			}
			/* 재사용이므로, 바로 지정좌표로 이동함. */
			couponBtn.setPosition(couponBtnPoint.x, couponBtnPoint.y, false);
			rightBtn.setPosition(rightBtnPoint.x, rightBtnPoint.y, false);
			couponBtn.setVisible(false);
		}
		isResLoadFinish = false;
	}
	
	/** 초기값 저장 :  사운드, 알림설정 설정값 유지하는 부분*/
	private void initConfigParam()
	{
		// These values come from the Config singleton when the window opens. If the touch flow
		// gets tag 3, cancelConfigParam writes them back.
		Config	config			= Config.getInstance();

		initBgmVol		= config.getBgmVol();
		initSeVol		= config.getSeVol();
		initLocalNotice	= config.isLocalNotice();
	}

	/**
	 * The base class handles its own buttons first. fullDLBtn is null when the download section
	 * was not built, and couponBtn and kakaoLogoutBtn are null after the one-flag init, hence the
	 * checks. The sliders and noticeBtn always exist after either init.
	 */
	@Override
	public void touchBegan(CGPoint _parentPoint)
	{

		super.touchBegan(_parentPoint);

		CGPoint		myPoint;
		myPoint		= convertToMyLocation(_parentPoint);

		bgmSliderSprite.touchBegan(myPoint);
		seSliderSprite.touchBegan(myPoint);
		noticeBtn.touchBegan(myPoint);
		if( fullDLBtn != null )	fullDLBtn.touchBegan(myPoint);
		if( couponBtn != null )	couponBtn.touchBegan(myPoint);
		if (kakaoLogoutBtn != null)		kakaoLogoutBtn.touchBegan(myPoint);
	}

	@Override
	public void touchMoved(CGPoint _parentPoint)
	{

		super.touchMoved(_parentPoint);

		CGPoint		myPoint;

		myPoint		= convertToMyLocation(_parentPoint);

		Config	config			= Config.getInstance();

		// A BGM drag is stored in Config immediately, and playBgmVolumeChange applies it, so the
		// user hears the change while dragging. A move on the effects slider only stores its
		// value.
		if( bgmSliderSprite.touchMoved(myPoint) )
		{
			config.setBgmVol((int)(bgmSliderSprite.getVal()));
			GameSoundManager.playBgmVolumeChange();
		}
		if( seSliderSprite.touchMoved(myPoint) )
		{
			config.setSeVol((int)(seSliderSprite.getVal()));
		}

		noticeBtn.touchMoved(myPoint);

		if( fullDLBtn != null )	fullDLBtn.touchMoved(myPoint);
		if( couponBtn != null )	couponBtn.touchMoved(myPoint);
		if (kakaoLogoutBtn != null)		kakaoLogoutBtn.touchMoved(myPoint);
	}

	@Override
	public int touchEnded(CGPoint _parentPoint)
	{

		int tag = super.touchEnded(_parentPoint);

		CGPoint		myPoint;
		myPoint		= convertToMyLocation(_parentPoint);

		// Tag 0 means the base class did not report a dialog button, so the inner controls handle
		// the touch. Tag 3 restores the snapshot and tag 1 saves. Any other tag changes nothing
		// here. Example: drag BGM from 50 to 80, then end on tag 3, and Config's BGM goes back to
		// 50 and is applied again.
		if( tag == 0 )
		{
			Config	config			= Config.getInstance();

			if( bgmSliderSprite.touchEnded(myPoint) )
			{
				config.setBgmVol((int)(bgmSliderSprite.getVal()));
				GameSoundManager.playBgmVolumeChange();
			}
			if( seSliderSprite.touchEnded(myPoint) )
			{
				config.setSeVol((int)(seSliderSprite.getVal()));

				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			if( noticeBtn.touchEnded(myPoint) )
			{
				// This toggles the stored flag, and the check mark then reads the new value back,
				// so the two cannot drift apart.
				config.setLocalNotice(config.isLocalNotice() ? false : true);
				noticeCheckSprite.setVisible(config.isLocalNotice());
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_SELL);
			}
			
			if( fullDLBtn != null && fullDLBtn.touchEnded(myPoint) )
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);

				GameManager.getInstance().popFullDLSelect();
			}

			if ( couponBtn != null && couponBtn.touchEnded(myPoint) ) 
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				SNGUtil.logD("Coupon Button is Clicked!, Go to CouponPopup");
				// The coupon popup opens over this window with null end-process arguments.
				CouponPopUp popUp = CouponPopUp.nodeWithEndProcess(null, null);
				GameManager.getInstance().popLayerNoSamePop(popUp, null, null);
			}
			
			if ( kakaoLogoutBtn != null && kakaoLogoutBtn.touchEnded(myPoint) )
			{
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
				SNGUtil.logD("Kakao Logout");
				HSPManager.getInstance().HSPLogout();
			}
		}
		else if( tag==3 )
		{
			cancelConfigParam();
		}
		else if( tag==1 )
		{
			saveConfigParam();
		}


		return tag;
	}

	@Override
	public void updateProcess()
	{

		super.updateProcess();
	}
	private void saveConfigParam()
	{
		LocalSaveLoad	save			= LocalSaveLoad.getInstance();
		save.dataSave(2);

		// When notifications are off at save time, this also calls clearAllNotifications on
		// LocalNotificationManager.
		if( !Config.getInstance().isLocalNotice() )
		{
			LocalNotificationManager.clearAllNotifications();
		}
	}

	private void cancelConfigParam()
	{
		Config	config			= Config.getInstance();
		config.setBgmVol(initBgmVol);
		config.setSeVol(initSeVol);
		config.setLocalNotice(initLocalNotice);
		// The BGM volume may already have been applied live by a drag, so it is applied again
		// after the restore. The effects volume has no matching call.
		GameSoundManager.playBgmVolumeChange();
	}
	/**
	 * This needs fullDLBtn, which exists only when the download section was built. It hides the
	 * button, marks the user as fully downloaded, clears the resource manager's dialog,
	 * stop-button and gauge flags, and saves. It sets isResLoadFinish last, so a poller sees true
	 * only after the save.
	 */
	public void resLoadFinish()
	{
		SNGUtil.logD("resLoadFinish");
		fullDLBtn.setVisible(false);
		
		UserData userData = UserData.getInstance();
		userData.setIsFullDL(true);
		userData.setFullDL();
		ResourceManager	resMgr			= ResourceManager.getInstance();
		resMgr.setNotCancelDialog(false);
		resMgr.setStopDLBtn(false);
		resMgr.setGaugeChange(false);
		saveConfigParam();

		isResLoadFinish = true;

	}

	/**
	 * The failure path shows the button again and clears the full-download flags. Unlike the
	 * success path, it does not save and does not set isResLoadFinish.
	 */
	public void resLoadFinishError()
	{
		SNGUtil.logD("resLoadFinishError");
		fullDLBtn.setVisible(true);
		
		UserData userData = UserData.getInstance();
		userData.setIsFullDL(false);
		ResourceManager	resMgr			= ResourceManager.getInstance();
		resMgr.setFullDL(false);
		resMgr.setNotCancelDialog(false);
		resMgr.setStopDLBtn(false);
		resMgr.setGaugeChange(false);

	}
	
	/**
	 * This becomes true only in resLoadFinish. Either init, updateCouponParameters or the setter
	 * clears it again.
	 */
	public boolean isResLoadFinish() {
		return isResLoadFinish;
	}
	public void setResLoadFinish(boolean isResLoadFinish) {
		this.isResLoadFinish = isResLoadFinish;
	}
	
}
