/*
 * Runs the game's title screen as a cocos2d layer: a background, a pulsing tap-to-start sprite and
 * an optional promotion banner, with two modes, title and initial boot, switched through
 * changeSceneMode. changeSceneMode always runs the end routine of the old mode before the init
 * routine of the new one. A tap on the start sprite goes to startProcess, which asks for login
 * when needed and then either starts a resource version update through GameManager or switches to
 * boot mode. The update callbacks lead on to a character load, character creation or the main
 * menu, and network replies for the character load and the promotion reward come back through
 * receiver. The exit prompt and the progress dialog are built by small runnables handed to the
 * activity rather than drawn in the scene.
 */
package com.milevo.SKHEROCOLLECT.gamescene;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.ixrorio.hsp.cgp.model.PromotionInfo;
import com.milevo.SKHEROCOLLECT.R;
import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.UserSaveData;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaLoadRes;
import com.milevo.SKHEROCOLLECT.game.charaMake.CharaMakePopUp;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.GameTopTouchLayer;
import com.milevo.SKHEROCOLLECT.hspkakao.HSPManager;
import com.milevo.SKHEROCOLLECT.http.HttpReceiver;
import com.milevo.SKHEROCOLLECT.http.req.RequestCGP;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.ResourceMast;
import com.milevo.SKHEROCOLLECT.popup.BasePopUp;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;
import com.milevo.SKHEROCOLLECT.toast.CGPManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;
import org.json.JSONObject;
import com.milevo.SKHEROCOLLECT.http.Protocol;

/**
 * Reads and writes sceneMode, modeInitTime, isBtnDone and isSceneTransEnd and calls isBtnEnable,
 * none of which are declared here, so they come from BaseScene.
 */
public class TitleScene extends BaseScene{
	/**
	 * Tags read back by onClickInitBoot and onClickTitle to choose an action; of these, only
	 * TITLE_BTN_DL and TITLE_BTN_DEVICE_CONFIRM are set on items built in this class.
	 */
	private final static int TITLE_BTN_DL = 0;
	private final static int TITLE_BTN_HELP = 1;
	private final static int TITLE_BTN_NEWS = 2;
	private final static int TITLE_BTN_LINEFRIEND = 3;
	private final static int TITLE_BTN_DEVICE_CONFIRM = 4;
	private final static int TITLE_BTN_RESET = 5;
	
	private final static int RESET_BTN_MASTER = 0;
	private final static int RESET_BTN_RES = 1;
	private final static int RESET_BTN_STAMP = 2;
	
	/**
	 * Z orders passed to addChild; a higher value draws on top, so the banner lies above the
	 * buttons and the comment text above its window.
	 */
	private final static int TITLE_S_Z_BG = 0;
	private final static int TITLE_S_Z_LOGO = 1;
	private final static int TITLE_S_Z_LIGHT = 2;
	private final static int TITLE_S_Z_TAPSTART = 3;
	private final static int TITLE_S_Z_COMMENT_W = 4;
	private final static int TITLE_S_Z_COMMENT = 5;
	private final static int TITLE_S_Z_BTN = 6;
	private final static int TITLE_S_Z_BANNER = 7;//CGP
	
	/**
	 * Values kept in the inherited sceneMode; changeSceneMode and updateProcess switch on them,
	 * and touch handling acts only in TITLE_MODE_TITLE.
	 */
	private final static int TITLE_MODE_INIT_BOOT = 0;
	private final static int TITLE_MODE_TITLE = 1;
	
	private final static int CHANGE_ALPHA = 3;
	
	/**
	 * Puts the title layer under the inherited MYSCENE_Z and MYSCENE_TAG, then adds a
	 * GameTopTouchLayer with Integer.MAX_VALUE as both z order and tag, so it sits above every
	 * other child of the scene.
	 */
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		CCLayer layer = new TitleScene();
		scene.addChild(layer, MYSCENE_Z, MYSCENE_TAG);
		
		CCLayer topLayer = GameTopTouchLayer.node();
		scene.addChild(topLayer, Integer.MAX_VALUE, Integer.MAX_VALUE);
		
		return scene;
	}
	
	/**
	 * Built during field initialization, which runs before the constructor body, so the
	 * constructor can position and add it straight away.
	 */
	CCSpriteEx bgSprite = CCSpriteEx.sprite("ips_ti_title_bg.png", true);

	CCMenu initBootMenu;
	CCMenuItemImageEx dlBtn;
	CCMenuItemImageEx lineFriendBtn;

	CommonWindowSprite commentWindowSprite;
	ArrayList<CCLabelEx> commentLabelList;
	CCLabelEx dlTimeLabel;
	
	boolean isTitleViewNews;
	
	CCMenu titleMenu;
	CCMenuItemImageEx deviceConfBtn;
	
	CCMenu resetMenu;
	CCMenuItemImageEx masterResetBtn;
	CCMenuItemImageEx resResetBtn;
	CCMenuItemImageEx stampDataResetBtn;
	
	CCSpriteEx tapStartSprite;
	
	private ProgressDialog progressdialog;
	
	CCSpriteEx cgpBannerSprite;//CGP 프로모션 배너 스프라이트
	
	/**
	 * Sets every lazily built node to null so the null checks in the init methods build them, then
	 * builds the title-mode nodes.
	 */
	public TitleScene(){
		bgSprite.setPosition(GameConst.CGPointCenter, true);
		addChild(bgSprite, TITLE_S_Z_BG);
		
		initBootMenu = null;
		dlBtn = null;
		commentWindowSprite = null;
		commentLabelList = null;
		dlTimeLabel = null;
		
		isTitleViewNews = false;
		
		titleMenu = null;
		deviceConfBtn = null;
		
		resetMenu = null;
		masterResetBtn = null;
		resResetBtn = null;
		stampDataResetBtn = null;
		
		tapStartSprite = null;
		
		cgpBannerSprite = null;//CGP
		
		
		// Builds the title menu and tap sprite hidden; initTitle is what makes them visible.
		initTitleSprite();
	}
	
	/**
	 * Builds the download button, the comment window and the comment text once each; every part is
	 * guarded by a null check, so a repeat call adds no duplicate children, and the button's menu
	 * starts hidden.
	 */
	private void initInitBootSprite(){
		
		if(initBootMenu == null){
			dlBtn = CCMenuItemImageEx.item("ips_ti_06_nbtn.png", this, "onClickInitBoot", true);
			dlBtn.setPosition(160.0f, 100.0f, true);
			dlBtn.setTag(TITLE_BTN_DL);
			initBootMenu = CCMenu.menu(dlBtn);
			addCCMenu(initBootMenu, "initBootMenu", TITLE_S_Z_BTN);
			initBootMenu.setVisible(false);
		}
		
		if(commentWindowSprite == null){
			commentWindowSprite = CommonWindowSprite.nodeNormalWindow(270.0f, 138.0f, true);
			commentWindowSprite.setPosition(160.0f, 133.0f, true);
			addChild(commentWindowSprite, TITLE_S_Z_COMMENT_W);
		}
		
		//다운로딩 코멘트
		float commentFSize = 12.0f;
		if(commentLabelList == null){
			commentLabelList = new ArrayList<CCLabelEx>();
			
			float commentWidth = 198.0f;
			float commentDiffH = 14.0f;
			commentLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("게임을 시작하기 위한 데이터를 다운로드합니다.", CCLabelEx.getFontNameHiraW3(), commentFSize, commentWidth, true));
			// Lines from makeParseCClabelLFCODE are left-anchored at x = 160 - 198/2 = 61 and
			// stacked downward from y = 177 in steps of 14, so three lines land at y = 177, 163
			// and 149.
			CGPoint drawPos = CGPoint.ccp(160.0f-(commentWidth/2), 177.0f);
			for(CCLabelEx commentLabel : commentLabelList){
				commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos, CGPoint.ccp(0.0f, 0.5f), true);
				addChild(commentLabel, TITLE_S_Z_COMMENT);
				
				drawPos = CGPoint.ccp(drawPos.x, drawPos.y - commentDiffH);
			}
		}
		if(dlTimeLabel == null){
			dlTimeLabel = CCLabelEx.labelWithStringHiraW3("다운로드 예상시간 WiFi:30초 3G:1분",
					commentFSize, true);
			dlTimeLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 160.0f, 137.0f, 0.5f, 0.5f, true);
			addChild(dlTimeLabel, TITLE_S_Z_COMMENT);
		}
	}
	
	private void initTitleSprite(){
		
		if(titleMenu == null){
			deviceConfBtn = CCMenuItemImageEx.item("ips_ti_05_nbtn.png", this, "onClickTitle", true);
			deviceConfBtn.setPosition(159.0f, 27.0f, true);
			deviceConfBtn.setTag(TITLE_BTN_DEVICE_CONFIRM);
			titleMenu = CCMenu.menu(deviceConfBtn);
			addCCMenu(titleMenu, "titleMenu", TITLE_S_Z_BTN);
			titleMenu.setVisible(false);
		}
		
		if(tapStartSprite == null){
			tapStartSprite = CCSpriteEx.sprite("ips_ti_tap.png", true);
			tapStartSprite.setPosition(160.0f, 55.0f, true);
			addChild(tapStartSprite, TITLE_S_Z_TAPSTART);
			tapStartSprite.setVisible(false);
		}
	}
	
	
	/**
	 * changeSceneMode returns early when sceneMode already equals TITLE_MODE_TITLE, so the title
	 * nodes are only shown here when the inherited mode starts at another value.
	 */
	@Override
	public void onEnter() {
		goToTitleMode();
		super.onEnter();
	}
	
	/************************
	 * CGP 프로모션 처리 함수
	 * @param promotionState
	 ***********************/
	public void proccessPromotion(Integer promotionState, Context context){
		// Called by name from CGPManager.checkPromotion as set up in updateTitle: state 1 draws
		// the banner, 0 hides it and stops its actions, 3 does nothing, 2 asks for the reward of
		// the current promotion; any other value is ignored.
		if(promotionState.intValue() == 1){
			PromotionInfo info = CGPManager.getInstance(context).checkPromotionInfo();
			
			if(info == null){
				SNGUtil.logD("프로모션 정보가 없습니다.");
				return;
			}
			Bitmap bitmap = info.getPromotionBannerPortImg();

			//프로모션 배너 드로잉
			float bannerHeight = CGPManager.getInstance(context).bannerHeight();
			// The start point from basePositionForSlideFromAbove and the move from
			// ActionForSlideFromAbove both derive from the banner height, so the banner slides in
			// from above to its resting place.
			CGPoint baseBannerPosition = CGPManager.basePositionForSlideFromAbove(bannerHeight);
			if(bitmap != null){
				// The texture is cached under the fixed key cgpBannerPort, the same key used by
				// drawPromotionBannerSprite.
				CCTexture2D bannerTexture = CCTextureCache.sharedTextureCache().addImage(bitmap, "cgpBannerPort");
				cgpBannerSprite = CCSpriteEx.sprite(bannerTexture, true);
				cgpBannerSprite.setPosition(baseBannerPosition, true);
				// Opacity 220 out of 255 leaves the banner slightly see-through over the title
				// art.
				cgpBannerSprite.setOpacity(220);
				addChild(cgpBannerSprite,TITLE_S_Z_BANNER);
				cgpBannerSprite.setVisible(true);
				
				CCMoveTo moveBannerPosition = CGPManager.ActionForSlideFromAbove(2, bannerHeight);
				cgpBannerSprite.runAction(moveBannerPosition);
			}
		}else if(promotionState.intValue() == 0){
			if(cgpBannerSprite!= null){
				cgpBannerSprite.setVisible(false);
				// cleanup stops the banner's actions and scheduled callbacks but does not remove
				// it from the layer, and cgpBannerSprite keeps its reference.
				cgpBannerSprite.cleanup();
			}
		}else if(promotionState.intValue() == 3){// skip
		}else if(promotionState.intValue() == 2){
			PromotionInfo info = CGPManager.getInstance(context).checkPromotionInfo();
			
			int promotionId = info.getPromotionId();
			// Passes 10235 as gameNo; the reply arrives in receiver under Protocol.MSGID_REQ_CGP.
			executeCGPReward(HSPManager.getInstance().getMemberNo(), 10235, promotionId);//CGP 보상 요청
		}
	}
	
	/************************
	 * CGP 보상 요청 처리함수
	 * @param memberNo
	 * @param gameNo
	 * @param promotionId
	 ***********************/
	public void executeCGPReward(long memberNo, int gameNo, int promotionId) {
		// Only sends the request; the outcome comes back through receiver, where a result code of
		// 1 leads to RequestCGPRewardSuccess.
		SNGUtil.logD("HSP CGP - executeCGPReward : memberno=" + memberNo + ", gameNo="+gameNo+", promotionId="+promotionId);
		RequestCGP reqCgp = new RequestCGP(memberNo, gameNo, promotionId);
		reqCgp.postRequest();
	}
	
	/************************
	 * CGP 보상 요청이 성공 일 경우 호출 처리함수
	 ***********************/
	private void RequestCGPRewardSuccess() {
		// Reads the current promotion again and redraws the banner through
		// drawPromotionBannerSprite once the reward reply reports success.
		Context context = CCDirector.sharedDirector().getActivity();
		PromotionInfo info = CGPManager.getInstance(context).checkPromotionInfo();
		
		CCMoveTo moveAction = CGPManager.ActionForSlideFromAbove(1, CGPManager.getInstance(context).bannerHeight());
		drawPromotionBannerSprite(context, info, moveAction, cgpBannerSprite);
	}
	
	/************************
	 * 프로모션 이벤트 드로잉
	 * @param context
	 * @param info
	 * @param moveAction
	 * @param bannerSprite
	 ***********************/
	public void drawPromotionBannerSprite(Context context, PromotionInfo info, CCMoveTo moveAction, CCSpriteEx bannerSprite){ 
		// Builds a new sprite from the promotion's portrait bitmap and stores it in
		// cgpBannerSprite, so the touch handlers work on the new banner; when the bitmap is null
		// nothing is drawn and cgpBannerSprite keeps its previous value.
		Bitmap bitmap = info.getPromotionBannerPortImg();

		//프로모션 배너 드로잉
		float bannerHeight = CGPManager.getInstance(context).bannerHeight();
		CGPoint baseBannerPosition = CGPManager.basePositionForSlideFromAbove(bannerHeight);
		if(bitmap != null){
			CCTexture2D bannerTexture = CCTextureCache.sharedTextureCache().addImage(bitmap, "cgpBannerPort");
			cgpBannerSprite = CCSpriteEx.sprite(bannerTexture, true);
			cgpBannerSprite.setPosition(baseBannerPosition, true);
			cgpBannerSprite.setOpacity(220);
			addChild(cgpBannerSprite,TITLE_S_Z_BANNER);
			cgpBannerSprite.setVisible(true);
			
			CCMoveTo moveBannerPosition = CGPManager.ActionForSlideFromAbove(2, bannerHeight);
			cgpBannerSprite.runAction(moveBannerPosition);
		}
	}
	
	/**
	 * Empties and drops the label list only; the labels stay children of the layer.
	 */
	public void dealloc(){
		if(commentLabelList != null){
			commentLabelList.clear();
			commentLabelList = null;
		}
	}
	
	/**
	 * In title mode, starts a press on the banner only when the touch lands inside it, but on the
	 * tap sprite for any touch; ccTouchesEnded then asks checkPushUp whether each press finished.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(!isBtnEnable())return false;
		 
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		SNGUtil.logD("TitleScene - ccTouchesBegan : X: " + glLocation.x + ", Y: " + glLocation.y);
		
		if(sceneMode == TITLE_MODE_TITLE){
			if(cgpBannerSprite != null && cgpBannerSprite.isHitRect(glLocation)){
				cgpBannerSprite.startTouch();
			}
			tapStartSprite.startTouch();
		}
		
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if(!isBtnEnable())return false;

		return true;
	}

	/**
	 * A release on a pressed banner returns before the tap sprite is checked, so one tap never
	 * both opens the promotion and starts the game, even when launchPromotion fails.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(!isBtnEnable())return false;
		
		CGPoint glLocation = SNGUtil.getGLLocation(event);
		SNGUtil.logD("TitleScene - ccTouchesBegan : X: " + glLocation.x + ", Y: " + glLocation.y);
		
		if(sceneMode == TITLE_MODE_TITLE){
			if(cgpBannerSprite != null && cgpBannerSprite.isHitRect(glLocation) && cgpBannerSprite.checkPushUp()){
				if(CGPManager.getInstance(CCDirector.sharedDirector().getActivity().getApplicationContext()).launchPromotion()){
					SNGUtil.logD("HSPCGP.launchPromotion is success!");
					//CGP배너 삭제 처리
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
					// Hides the banner after a successful launch; the sprite stays in the layer.
					cgpBannerSprite.setVisible(false);
				}
				return true;
			}
			
			// The tap sprite's press was started without a hit test, so whether this release
			// counts rests on checkPushUp alone.
			if(tapStartSprite.checkPushUp()){
				
				GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_TITLE_SELL);
				
				startProcess();
			}
		}
		
		return true;
	}
	
	/**
	 * Gives exactly the base class result.
	 */
	@Override
	public boolean isBtnEnable(){
		boolean superRet = super.isBtnEnable();
		if(!superRet)return false;
		
		return true;
	}
	/**
	 * Called by name from dlBtn; isBtnDone is true while the handler runs and reset to false
	 * afterwards, and the gauge flag is set before the update starts with the success popup
	 * enabled.
	 */
	public void onClickInitBoot(Object sender){
		if(!isBtnEnable())return;
		
		CCMenuItem item = (CCMenuItem)sender;
		
		isBtnDone = true;
		
		switch (item.getTag()) {
		case TITLE_BTN_DL:
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			
			ResourceManager resourceManager;
			resourceManager = ResourceManager.getInstance();
			resourceManager.setGaugeChange(true);
			
			titleVerupStart(true);
			break;

		default:
			break;
		}
		
		isBtnDone = false;
	}
	
	/**
	 * The decide sound plays before the tag is checked, so a tag that matches no case still plays
	 * it.
	 */
	public void onClickTitle(Object sender){
		if(!isBtnEnable())return;
		
		CCMenuItem item = (CCMenuItem)sender;
		
		isBtnDone = true;
		
		GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		
		switch(item.getTag()) {
		
		case TITLE_BTN_HELP:
		
			HSPManager.getInstance().openHelpWebView();
			break;
		case TITLE_BTN_NEWS:
			popTitleNews();
			break;
		case TITLE_BTN_LINEFRIEND:
			// Passes 131072 as the tutorial condition; the invite popup opens here only when the
			// check returns false.
			if(!TutorialInfo.checkCondClTutorialFlgAndOpenNpc(
					131072,
					GameManager.getInstance(),
					"popLineFriendInvite")){
				GameManager.getInstance().popKakaoFriendInvite();
			}
			
			break;
		case TITLE_BTN_DEVICE_CONFIRM:
			GameManager.getInstance().popDeviceConfirm();
			break;
		case TITLE_BTN_RESET:
			// Offers a yes or no choice with clearKeyChain named as the selector on this scene and
			// null given for the other.
			GameManager.getInstance().popMsgDialogYesNo("デバック機能", "キャラクターデータを削除しますか？\n削除したキャラクターは、\nユーザーIDと認証コードを、入力すれば再度使用することができます。", this, "clearKeyChain", null);
			break;
			
		default:
			break;
		}
		
		isBtnDone = false;
	}
	
	public void onClickReset(Object sender){
	}
	
 	public void chnageAlpha1(){
	}
	
	public void changeAlpha2(){
	}
	
	/**
	 * Example: going from TITLE_MODE_TITLE to TITLE_MODE_INIT_BOOT runs endTitle, stores the new
	 * mode, runs initInitBoot and records modeInitTime; an unknown mode matches neither switch but
	 * is still stored and timed.
	 */
	@Override
	public void changeSceneMode(int _nextMode){
		if(sceneMode == _nextMode)return;
		
		int oldmode = sceneMode;
		
		switch (oldmode) {
		case TITLE_MODE_INIT_BOOT:
			endInitBoot();
			break;
		case TITLE_MODE_TITLE:
			endTitle();
			break;
		default:
			break;
		}

		sceneMode = _nextMode;
		SNGUtil.logD("changeSceneMode === mode = %d --------> %d === EXE ", oldmode, _nextMode);
		
		switch (_nextMode) {
		case TITLE_MODE_INIT_BOOT:
			initInitBoot();
			break;
		case TITLE_MODE_TITLE:
			initTitle();
			break;
		default:
			break;
		}
		
		modeInitTime = System.currentTimeMillis();
		
	}
	
	/**
	 * Only title mode has per-update work; boot mode waits on the callbacks of the version update.
	 */
	@Override
	public void updateProcess(float dt){
		switch (sceneMode) {
		case TITLE_MODE_INIT_BOOT:
			break;
		case TITLE_MODE_TITLE:
			updateTitle();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the title menu, sets the gauge flag and starts the version update with the success
	 * popup enabled, then calls pushConnecting.
	 */
	private void initInitBoot(){
		titleMenu.setVisible(true);
		ResourceManager resourceManager;
		resourceManager = ResourceManager.getInstance();
		resourceManager.setGaugeChange(true);
		
		titleVerupStart(true);		
		
		GameManager.getInstance().pushConnecting();
	}
	
	private void endInitBoot(){
		titleMenu.setVisible(false);
		
	}
	
	/**
	 * Rebuilds any missing title node, keeps the device button hidden, shows the menu and restarts
	 * the pulsing tap sprite, with useTouchCnt applied last.
	 */
	private void initTitle(){
		initTitleSprite();
		
		setDeviceBtnView();
		
		titleMenu.setVisible(true);
		
		tapStartSprite.setVisible(true);
		tapStartActionStart();
		tapStartSprite.useTouchCnt();
		
	}
	
	/**
	 * stopAllActions halts the endless fade from tapStartActionStart; initTitle starts a new one
	 * the next time title mode begins.
	 */
	private void endTitle(){
		titleMenu.setVisible(false);
		tapStartSprite.setVisible(false);
		tapStartSprite.stopAllActions();
	}
	
	/**
	 * Acts once the scene transition has ended and no popup layer is open; isTitleViewNews turns
	 * true only when popNews returns true, so while it returns false this block, promotion check
	 * included, runs again on each update.
	 */
	private void updateTitle(){
		if(!isTitleViewNews && isSceneTransEnd && GameManager.getInstance().getPopUpLayerCnt() <= 0){
			popTitleNews();
			
			// The promotion check is requested only when no character creation is needed.
			if(!UserData.getInstance().checkCharaMakeNeed()){
				SNGUtil.logD("[HSPCGP] updateTitle - UserData.getInstance().checkCharaMakeNeed() : 캐릭터 생성이 되어 있음");
				//CGP배너 스프라이트 드로잉
				CGPManager.getInstance(CCDirector.sharedDirector().getActivity()).checkPromotion(this, "proccessPromotion");
			}else{
				SNGUtil.logD("[HSPCGP] updateTitle - UserData.getInstance().checkCharaMakeNeed() : 캐릭터 생성이 되어 있지 않음");
			}
		}
	}
	
	/**
	 * A character load reply calls pushConnecting first; a readable successful reply opens the
	 * main menu, a missing-character result shows a message, any other readable result and any
	 * unreadable reply show a connection error.
	 */
	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode,
			JSONObject _recvData, Exception _cause) {
		switch (_msgid) {
		case Protocol.MSGID_REQ_CHARA_LOAD:
			GameManager.getInstance().pushConnecting();
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)){
				CharaLoadRes charaLoadRes = CharaLoadRes.createWithRecvData(_recvData);
				
				if(charaLoadRes.isLoadSuccess()){
					gameStartProcess();
				}else if(charaLoadRes.isLoadErrorNoSno()){
					// * INFO:ERROR
					GameManager.getInstance().popMsgDialogOk(null, 
							"캐릭터 데이터가\n존재하지 않습니다.\n새로운 캐릭터로\n게임을 시작하세요.",
							null, null);
				}else{
					// * INFO:ERROR
					GameManager.getInstance().popConError(new Exception());
				}
			}else{
				GameManager.getInstance().popConError(null);
			}
			break;
		case Protocol.MSGID_REQ_CGP :// HSPCGP
			if(HttpReceiver.checkRecvDataReadOk(_isSuccess, _responseCode)){
				// Only a result of 1 redraws the banner; other results and unreadable replies end
				// here with nothing shown.
				int result = CGPManager.createWithReceivedData(_recvData);
				SNGUtil.logD("RequestCGP Response code is : "+result);
				if(result == 1){
					RequestCGPRewardSuccess();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void popPopupNotice(BasePopUp _popup) {
	}
	
	/**
	 * Keeps the device button hidden each time a popup notice is pushed.
	 */
	@Override
	public void pushPopupNotice(BasePopUp _popup) {
		setDeviceBtnView();
	}
	
	private void goToInitBootMode() {
		changeSceneMode(TITLE_MODE_INIT_BOOT);
	}

	private void goToTitleMode() {
		changeSceneMode(TITLE_MODE_TITLE);
	}

	private void popTitleNews(){
		if(GameManager.getInstance().popNews()){
			isTitleViewNews = true;
		}
	}
	
	/**
	 * Opacity starts at 0, then each cycle fades in over 0.9 s, holds 0.2 s and fades out over 0.6
	 * s, a 1.7 s loop repeated forever; stopAllActions first keeps two loops from stacking.
	 */
	private void tapStartActionStart(){
		
		tapStartSprite.stopAllActions();
		tapStartSprite.setOpacity(0);
		
        CCFadeIn fadein = CCFadeIn.action(0.9f);
        CCDelayTime delay = CCDelayTime.action(0.2f);
        CCFadeOut fadeOut = CCFadeOut.action(0.6f);
        
        CCSequence sequence = CCSequence.actions(fadein, delay, fadeOut);
        CCRepeatForever rep = CCRepeatForever.action(sequence);
        
        tapStartSprite.runAction(rep);
		
	}
	
	/**
	 * HSP 로그인이 되어 있고 캐릭터 체크가 필요 없으면 true
	 */
	public boolean checkHSPLoginAndCharaCheck(){
		UserData userData = UserData.getInstance();		
		return HSPManager.getInstance().isHspLogin() && !userData.checkCharaCheckNeed();
	}
		
	/**
	 * When login or the character check is still needed, popHspLogin gets this scene and
	 * startProcess as the selector, so the check is made again on that callback.
	 */
	public void startProcess(){		
		if(!checkHSPLoginAndCharaCheck()){
			GameManager.getInstance().popHspLogin(this, "startProcess");
		}else{	
			initBootOrTitleVerup();
		}
	}
	
	/**
	 * Boot mode is chosen only when the initial download is not recorded and a character must
	 * still be made. Otherwise a missing or empty version list opens the download choice once the
	 * tutorial has ended and updates directly before that, while a non-empty list copies the full
	 * download flag from UserData before updating.
	 */
	public void initBootOrTitleVerup(){		
		if(UserData.getInstance().checkInitBootDownLoad() || !UserData.getInstance().checkCharaMakeNeed()){
			HashMap<String, ResourceMast> resourceMasts = MasterData.getInstance().getResVerList();
			if(resourceMasts == null || resourceMasts.size() == 0 ){
				UserData userData = UserData.getInstance();
				SNGUtil.logD("userData.tutorialStep:%d", userData.getTutorialStep());
				if(TutorialInfo.checkMyTutorialStepEnd()){
					GameManager.getInstance().popDownLoadSelect(this, "touchAfterDownLoadSelect");
				}
				else{
					titleVerupStart(false);
				}
				
			}else{
				
				ResourceManager resourceManager;
				resourceManager = ResourceManager.getInstance();

				if(UserData.getInstance().checkFullDL()){
					resourceManager.setFullDL(true);
				}else{
					resourceManager.setFullDL(false);
				}

				titleVerupStart(false);
			}
		}else{
			goToInitBootMode();
		}
	}
	
	/**
	 * Callback named in popDownLoadSelect: calls pushDownLoadSelect and then starts the update
	 * without the success popup.
	 */
	public void touchAfterDownLoadSelect(){
		GameManager.getInstance().pushDownLoadSelect();
		titleVerupStart(false);
	}
	
	/**
	 * Hands this scene to checkMoveResourceExternal, which can use showProgressDialog and
	 * dismissProgressDialog. The gauge flag is set only when the tutorial resources are missing
	 * and a character must be made; gameStartFromTitle later calls titleVerupSuccess or
	 * titleVerupError by name.
	 */
	private void titleVerupStart(boolean _isSuccessPopUp){
		ResourceManager.getInstance().checkMoveResourceExternal(this);
		ResourceManager resourceManager = ResourceManager.getInstance();
		UserData userData = UserData.getInstance();	
		
		boolean isTutorialDL = userData.checkTutorialResDownLoad();
		
		
		if(!isTutorialDL && UserData.getInstance().checkCharaMakeNeed()){
			/*リソースゲージ*/
			resourceManager.setGaugeChange(true);
		}

		GameManager.getInstance().gameStartFromTitle(_isSuccessPopUp, this, "titleVerupSuccess", "titleVerupError");
	}
	
	/**
	 * Records the initial download, then moves on to character handling when
	 * isInitialResourceDownloaded is true, and otherwise runs startProcess again, which repeats
	 * the login and version list checks.
	 */
	public void titleVerupSuccess(){
		UserData.getInstance().setInitBootDownLoad();
		
		if(ResourceManager.getInstance().isInitialResourceDownloaded()){//再ダウンロードの場合
			charaMakeOrGameStartProcess();
		}
		else{
			startProcess();
		}
		
	}
	
	/**
	 * When sceneMode is already TITLE_MODE_TITLE, changeSceneMode does nothing and the tap sprite
	 * keeps pulsing.
	 */
	public void titleVerupError(){
		goToTitleMode();
		SNGUtil.logD("========= titleVerupError ===========> ");
	}
	
	/**
	 * Checks in order: a needed character load is sent and shows the connecting indicator, with
	 * its reply handled in receiver; else a needed creation opens CharaMakePopUp, which calls
	 * gameStartProcess by name; else the main menu opens at once.
	 */
	public void charaMakeOrGameStartProcess(){
		UserData userData = UserData.getInstance();
		if(userData.checkCharaLoadNeed()){
			if(userData.charaLoadReq()){
				GameManager.getInstance().popConnecting();
			}else{
				// * INFO:ERROR 
				GameManager.getInstance().popConError(null, null);
			}
		}else{
			if(userData.checkCharaMakeNeed()){
				CharaMakePopUp popUp = CharaMakePopUp.nodeWithEndProcess(this, "gameStartProcess");
				GameManager.getInstance().popLayerNoSamePop(popUp, null, null);
			}else{
				gameStartProcess();
			}
		}
	}
	
	public void gameStartProcess(){
		GameManager.getInstance().goToMainMenuScene();
	}
	
	//디바이스 설정 버튼은 사용하지 않으므로 항상 숨긴다.
	public void setDeviceBtnView(){
		if(deviceConfBtn != null){
			deviceConfBtn.setVisible(false);
		}
	}
	
	/**
	 * Returns true to consume the key and hands the exit prompt to the activity through
	 * postHandler, so the dialog is built by the activity's handler rather than inside the scene's
	 * touch or update code.
	 */
	@Override
	public boolean onClickBackKey() {
		if(!isBtnEnable())return false;
		
		StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
		activity.postHandler(new AlertDialogRunnable(activity));
		
		return true;
	}
	
	/**
	 * Builds a confirm dialog titled with the app name; the positive button finishes the activity
	 * and ends the process, the negative button only drops the stored activity reference.
	 */
	public static class AlertDialogRunnable implements Runnable {
		private AlertDialog alertdialog;
		private StartActivity activity;
		
		public AlertDialogRunnable(StartActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			AlertDialog.Builder build = new AlertDialog.Builder(activity);
			
			build.setTitle(R.string.app_name);
			
			build.setIcon(R.drawable.icon);
			
			String msg = activity.getResources().getString(R.string.app_name) + " 를 종료하시겠습니까?";
			
			build.setMessage(msg);
			
			build.setPositiveButton("종료", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					activity.finish();
					activity = null;
					
					// killProcess ends the process right after finish is requested, without
					// waiting for the activity's remaining lifecycle calls.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			} );
			
			build.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					activity = null;
				}
			} );
			
			alertdialog = build.create();
			
			alertdialog.show();
		}
	}
	
	/**
	 * pushConnecting runs on the calling thread, while ProgressShowRunnable creates the dialog
	 * later through performSelectorPost; dismissProgressDialog posts the dismiss and then calls
	 * popConnecting.
	 */
	public void showProgressDialog(){
		GameManager.getInstance().pushConnecting();
		
		StartActivity activity = (StartActivity)CCDirector.sharedDirector().getActivity();
		SNGUtil.performSelectorPost(new ProgressShowRunnable(activity, this), "run");
	}
	
	public static class ProgressShowRunnable implements Runnable {
		private StartActivity activity;
		private TitleScene scene;
		
		public ProgressShowRunnable(StartActivity activity, TitleScene scene) {
			this.activity = activity;
			this.scene = scene;
		}
		
		@Override
		public void run() {
			// The dialog is stored on the scene before the lock is taken on it, so
			// ProgressDismissRunnable locks the same object; both references are dropped once the
			// dialog is shown.
			scene.progressdialog = new ProgressDialog(activity);
			synchronized (scene.progressdialog) {
				ProgressDialog progressdialog = scene.progressdialog;
				progressdialog.setMessage(activity.getText(R.string.data_move_progress));
				progressdialog.setIndeterminate(true);
				progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressdialog.setCancelable(false);
				
				progressdialog.show();
				
				activity = null;
				scene = null;
			}
		}
	}
	
	public void dismissProgressDialog(){
		SNGUtil.performSelectorPost(new ProgressDismissRunnable(this), "run");
		GameManager.getInstance().popConnecting();
	}
	
	public static class ProgressDismissRunnable implements Runnable {
		private TitleScene scene;
		
		public ProgressDismissRunnable(TitleScene scene) {
			this.scene = scene;
		}
		
		@Override
		public void run() {
			// Does nothing when no dialog is stored, for example when the show runnable has not
			// run yet.
			if (scene.progressdialog != null){
				synchronized (scene.progressdialog) {
					scene.progressdialog.dismiss();
					scene.progressdialog = null;
					scene = null;
				}
			}
		}
	}
	
	/**
	 * Draws the bundle version plus a fixed build label in green, left-anchored at y = 53, with z
	 * order 100, above every other child this class adds.
	 */
	private void viewDebugVersion(){
		String bundleVersion = SNGUtil.getBundleVersion();
		
		String verStr = String.format(
				"Ver:%s %s", 
				bundleVersion,
				"master_1.0.4 (5)_debug_alpha"
				);
		CCLabelEx label = CCLabelEx.labelWithStringHiraW6(verStr,
				16.0f, true);
		label.setPosition(0.0f, 53.0f, true);
		label.setColor(ccColor3B.ccc3(0, 255, 0));
		label.setAnchorPoint(0.0f, 0.5f);
		addChild(label, 100);
	}
	
	
	
	/**
	 * Resets the account and the stored key chain data first, then the saved and the in-memory
	 * user data, and reports the deletion in an OK dialog.
	 */
	public void clearKeyChain(){
		HSPManager.getInstance().resetHspAccount();
		
		UserSaveData.getInstance().clearKeyChainData();
		
		UserSaveData.getInstance().resetUserSaveData();
		UserData.getInstance().resetUserData();
		
		GameManager.getInstance().popMsgDialogOk("Debug 기능", "캐릭터 데이터를 삭제했습니다.", null, null);
	}
	
}
