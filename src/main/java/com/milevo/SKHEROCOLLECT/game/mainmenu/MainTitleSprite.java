/*
 * Runs the main-menu title banner: a one-shot marquee of the user's announcement message, clipped
 * to the banner. The marquee's end callback only sets a flag, and updateProcess, which the owner
 * must call each frame, restarts the marquee. stopTitleAction and resumeTitleAction pause and
 * resume that restart and the frame counter.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.MarqueeSprite;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class MainTitleSprite extends CCSpriteEx {
	/** モード:マーキー */
	public final static int VIEWMODE_MARQUEE = 0;
	/** モード:見出しバナー */
	public final static int VIEWMODE_BANNER = 1;
	/** webview表示フレーム数 */
	public final static int WEBVIEW_VIEW_FRAME = 150;
	/** webview表示遷移フレーム数 */
	public final static float WEBVIEW_ACTION_DURATION = 0.5f;
	
	/** variables. */
	private MarqueeSprite marqueeSprite;
	private int viewMode;
	private boolean isStop;
	private long frameCnt;
	private boolean isMarqueeMoveEnd;
	private byte stopWebViewOpacity;

	private boolean isWebViewAction;

	/**
	 * constructor.
	 */
	public MainTitleSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
		super(texture, fileName, isParentScene);
	}
	public static MainTitleSprite nodeWithUserData(boolean isParentScene) {
		MainTitleSprite obj = MainTitleSprite.sprite("ips_m_ui_01.png", isParentScene);
		obj.initWithUserData();
		return obj;
	}
	public static MainTitleSprite sprite(String fileName, boolean isParentScene) {
		final CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		final MainTitleSprite sprite = new MainTitleSprite(texture, fileName, isParentScene);
		return sprite;
	}
	private void initWithUserData() {
		UserData userData = UserData.getInstance();
	
		// marqueeSprite.
		SNGUtil.logD("create marquee start.");
		float marqLeftSpace = 6;
		marqueeSprite = MarqueeSprite.nodeWithMarquee(
				20, 1, getWidth(), CCLabelEx.getFontNameHiraW6(),
				16, ColorConst.FONT_COLOR_BLACK, false);
		// Centred on the banner, shifted right by marqLeftSpace and down by 1; the clip width
		// below leaves marqLeftSpace free on each side.
		marqueeSprite.setPosition((getWidth()) / 2 + marqLeftSpace, (getHeight()) / 2 - 1, true);
		addChild(marqueeSprite);
		// マーキー表示範囲.
		marqueeSprite.setCliping(160, 460,
				getWidth() - marqLeftSpace * 2, getHeight());
		marqueeSprite.startMarquee(userData.getAnnounceMsg());
		// With repeat off, each pass ends by calling back the method named by the string
		// "marqueeMoveEnd", which must match the method's name.
		marqueeSprite.setRepeat(false);
		marqueeSprite.setMarqueeEndProcess(this, "marqueeMoveEnd");
		SNGUtil.logD("create marquee end.");
		
		viewMode = VIEWMODE_MARQUEE;
		isStop = false;
		frameCnt = 0;
		isMarqueeMoveEnd = false;
		setWebViewAction(false);
		stopWebViewOpacity = 0;
		
		useTouchCnt();
	}
	
	/** touchBegan in scene. */
	public void touchBegan(CGPoint _parentPoint) {
		if (isHitRect(_parentPoint)) {
			startTouch();
		}
	}
	/** touchMoved in scene. */
	public void touchMoved(CGPoint _parentPoint) {
	}
	/**	touchEnded in scene. */
	public boolean touchEnded(CGPoint _parentPoint) {
		boolean isRetTouch = false;
		// Returns true for any push-up that checkPushUp reports; endTouch then resets the touch
		// state in every case.
		if (checkPushUp()){
			isRetTouch = true;
		}
		endTouch();
		return isRetTouch;
	}

	/** プロセス処理. */
	public void updateProcess() {
		if (!isStop) {
			if (viewMode == VIEWMODE_MARQUEE) {
				// While the banner is stopped, a finished marquee keeps isMarqueeMoveEnd set, and
				// the restart runs on the first update after resumeTitleAction.
				if (isMarqueeMoveEnd) {
					// マーキー移動終了.
					startMarquee();
				}
			}
			frameCnt++;
			// frameCnt is a long, but it is wrapped to 0 at Integer.MAX_VALUE, so it stays within
			// int range.
			if (frameCnt >= Integer.MAX_VALUE) frameCnt = 0;
		}
	}

	// マーキー.
	public void marqueeMoveEnd() {
		isMarqueeMoveEnd = true;
	}
	private void startMarquee() {
		marqueeSprite.restartMarquee();
		// Clearing the flag after the restart stops updateProcess from restarting again until the
		// next end callback.
		isMarqueeMoveEnd = false;
	}
	
	/** 外部から停止要請があった時タイトルアクション停止. */
	public void stopTitleAction() {
		if (!isStop) {
			isStop = true;
			if (viewMode == VIEWMODE_MARQUEE) {
			}
		}
	}
	/** 外部から再開要請があった時タイトルアクション開始. */	
	public void resumeTitleAction() {
		if (isStop) {
			isStop = false;
			if (viewMode == VIEWMODE_MARQUEE) {
			}
		}
	}
	
	/** WebViewの状態遷移中か.@return true : 遷移中 false : 完了 */
	public boolean isWebViewAction() {
		return isWebViewAction;
	}
	public void setWebViewAction(boolean isWebViewAction) {
		this.isWebViewAction = isWebViewAction;
	}
	/** WebView表示時の下地不透明度 */
	public byte getStopWebViewOpacity() {
		return this.stopWebViewOpacity;
	}
	public void setStopWebViewOpacity(byte stopWebViewOpacity) {
		this.stopWebViewOpacity = stopWebViewOpacity;
	}
	
}
