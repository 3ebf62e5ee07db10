/*
 * Builds a fixed-size popup that offers to download the high-quality card images, and relays
 * touches to its three buttons. A parent passes touch points in its own space to the touch
 * methods. Each method converts the point to local coordinates and forwards it to the close, no
 * and download buttons, and touchEnded reports which one fired as a FULLDL_TOUCH_* code. Choosing
 * download sets flags on the ResourceManager singleton and starts a version-up that names
 * resLoadFinish and resLoadFinishError as callbacks. Those callbacks reset the flags and record
 * the outcome in UserData, and on success they set isResLoadFinish for callers to poll.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.VersionupHandle;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class FullDLWindowSprite extends CCSpriteEx {

	/**
	 * Z-order layers: the window at the back, labels, images and the no and download buttons in
	 * the middle, and only the close button on top.
	 */
	public static final int FULLDL_S_Z_WINDOW = 0;
	public static final int FULLDL_S_Z_SPRITE = 1;
	public static final int FULLDL_S_Z_BTN = 2;
		
	private CCSpriteEx windowSprite;
	private CCButtonSprite closeBtn;
	private CCSpriteEx fullDLTitleSprite;
	private ArrayList<CCLabelEx> descriptionLabelList;
	private CCSpriteEx beforeAfterSprite;
	
	private CCLabelEx fullLabel;
	private CCLabelEx rightLabel;
	
	private ArrayList<CCLabelEx> selectLabelList;
	private CCButtonSprite dlBtn;
	private CCButtonSprite dlNoBtn;
	
	/**
	 * Becomes true only in resLoadFinish; the error callback leaves it as it was, and
	 * setResLoadFinish lets the owner reset it.
	 */
	private boolean isResLoadFinish;
	
	/**
	 * Result codes of touchEnded; the no button also yields FULLDL_TOUCH_CLOSE, so callers cannot
	 * tell it from the close button.
	 */
	public static final int FULLDL_TOUCH_NO = 0;
	public static final int FULLDL_TOUCH_CLOSE = 1;
	public static final int FULLDL_TOUCH_DL = 2; 
	
	public FullDLWindowSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	/**
	 * Use this factory rather than the bare constructor, which leaves every button null so the
	 * touch methods would throw a NullPointerException.
	 */
	public static FullDLWindowSprite nodeWithFullDLWindow(boolean isParentScene)
	{
		FullDLWindowSprite obj = new FullDLWindowSprite(isParentScene);
		obj.initWithFullDLWindow();
		
		return obj;
	}
	
	public void initWithFullDLWindow()
	{
		windowSprite = CommonWindowSprite.nodeNormalWindow(280f, 400f,false);
		addChild(windowSprite,FULLDL_S_Z_WINDOW);
		
		closeBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png",false);
		closeBtn.setTouchScale(2f, 2f);
		closeBtn.setPosition(windowSprite.getWidth() / 2f, windowSprite.getHeight() / 2f, true);
		addChild(closeBtn,FULLDL_S_Z_BTN);
		
		setSize(windowSprite.getWidth(), windowSprite.getHeight());
		
		// Layout numbers below are given in a frame offset from this node's centre, and
		// subtracting difX and difY maps them in; if the window reports 280 by 400, difX is 160
		// and difY 240, so the title lands at (-17, 157.5).
		float difX = windowSprite.getWidth() / 2f + 20f;
		float difY = windowSprite.getHeight() / 2f + 40f;
		
		fullDLTitleSprite = CCSpriteEx.sprite("ips_bgm_pa_08.png",false);
		fullDLTitleSprite.setPosition(143f - difX, 397.5f - difY, true);
		fullDLTitleSprite.setAnchorPoint(0.5f, 0.5f);
		addChild(fullDLTitleSprite, FULLDL_S_Z_SPRITE);
		
		
		// 풀 다운로드 설명
		descriptionLabelList = new ArrayList<CCLabelEx>();
		float fullCommentFullWidth = 226.5f;
		float fullCommentFSize = 12f;
		float fullCommentDiffH = 14f;
		// Starts one step above 343 because the loop places the first label at this y before
		// stepping down; the lines fall at 357, 343, 329 and so on, each minus difY.
		float fullCommentY = 343f + fullCommentDiffH - difY;
		descriptionLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("카드 상세 화면과 던전 드롭,\n뽑기에서나오는 큰 카드의 이미지를\n고화질로 볼 수 있습니다."
				, CCLabelEx.getFontNameHiraW3(), fullCommentFSize, fullCommentFullWidth, false));
		CGPoint fullDrawPos = CGPoint.ccp(159.5f - difX, fullCommentY);
		// Each label is centred on x 159.5 - difX and the next one is placed 14 lower, one step
		// for each label the parser returned.
		for(CCLabelEx commentLabel : descriptionLabelList){
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, fullDrawPos.x, fullDrawPos.y, 0.5f, 0.5f, true);
			addChild(commentLabel,FULLDL_S_Z_SPRITE);
			
			fullDrawPos = CGPoint.ccp(fullDrawPos.x, fullDrawPos.y - fullCommentDiffH);
		}
		
		// before after 이미지
		beforeAfterSprite = CCSpriteEx.sprite("ips_bgm_pa_09.png",false);
		beforeAfterSprite.setPosition(161f - difX, 236f - difY, true);
		addChild(beforeAfterSprite,FULLDL_S_Z_SPRITE);
					
		//라이트 버전 라벨
		rightLabel = CCLabelEx.labelWithStringHiraW6("라이트 버전", 13f,false);
		rightLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 84.5f - difX, 159f - difY - 6.5f, 0.5f, 0.5f, true);
		addChild(rightLabel,FULLDL_S_Z_SPRITE);
		
		//고화질 버전 라벨
		fullLabel = CCLabelEx.labelWithStringHiraW6("고화질 버전", 13f,false);
		fullLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 234f - difX, 159f - difY - 6.5f, 0.5f, 0.5f, true);
		addChild(fullLabel,FULLDL_S_Z_SPRITE);
		
		// 다운로드 확인 문구
		selectLabelList = new ArrayList<CCLabelEx>();
		float selectCommentFullWidth = 188f;
		float selectCommentFSize = 12f;
		float selectCommentDiffH = 14f;
		// Two 6.5 shifts give 130 + 14 - 13, so the first confirmation line sits at 131 - difY and
		// the next at 117 - difY.
		float selectCommentY = 130f + selectCommentDiffH - difY - 6.5f - 6.5f;
		selectLabelList.addAll(SNGUtil.makeParseCClabelLFCODE("카드 고화질 버전을\n모두 다운로드하겠습니까?"	
				,CCLabelEx.getFontNameHiraW6(), selectCommentFSize, selectCommentFullWidth, false));
		CGPoint selectDrawPos = CGPoint.ccp(159.5f - difX, selectCommentY);
		for(CCLabelEx commentLabel : selectLabelList){
			commentLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, selectDrawPos.x, selectDrawPos.y, 0.5f, 0.5f, true);
			addChild(commentLabel,FULLDL_S_Z_SPRITE);
			
			selectDrawPos = CGPoint.ccp(selectDrawPos.x, selectDrawPos.y - selectCommentDiffH);
		}
		
		
		CCTexture2D no_texture_n = TextureManager.getInstance().createTexture("ips_pop_15_nbtn.png");
		CCTexture2D no_texture_p = TextureManager.getInstance().createTexture("ips_pop_15_nbtn.png");
		dlNoBtn = CCButtonSprite.nodeButtonTexture(no_texture_n, no_texture_p, false);
		dlNoBtn.setPosition(96f - difX, 77.5f - difY, true);
		addChild(dlNoBtn,FULLDL_S_Z_SPRITE);
		
		CCTexture2D dl_texture_n = TextureManager.getInstance().createTexture("ips_bgm_05_nbtn.png");
		CCTexture2D dl_texture_p = TextureManager.getInstance().createTexture("ips_bgm_05_nbtn.png");
		dlBtn = CCButtonSprite.nodeButtonTexture(dl_texture_n, dl_texture_p, false);
		dlBtn.setPosition(224.5f - difX, 77.5f - difY, true);
		addChild(dlBtn,FULLDL_S_Z_SPRITE);
		
		// The popup starts with no finished download, so owners polling isResLoadFinish wait for
		// the success callback.
		isResLoadFinish = false;
	}
	

	public void updateProcess() {
	}

	public void touchBegan(CGPoint _parentPoint) {
		// A hidden popup ignores new touches here; touchMoved and touchEnded have no such check
		// and still forward.
		if(getVisible()==false) return;
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		closeBtn.touchBegan(myPoint);
		dlNoBtn.touchBegan(myPoint);
		dlBtn.touchBegan(myPoint);
		
	}

	public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		closeBtn.touchMoved(myPoint);
		dlNoBtn.touchMoved(myPoint);
		dlBtn.touchMoved(myPoint);
		
	}

	public int touchEnded(CGPoint _parentPoint) {
		int retTouchResult = FULLDL_TOUCH_NO;
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		// The else-if chain lets the first button that reports an end win; the buttons after it
		// get no touchEnded call for this touch.
		if(closeBtn.touchEnded(myPoint)){
			retTouchResult = FULLDL_TOUCH_CLOSE;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		}else if(dlNoBtn.touchEnded(myPoint)){
			// Same code as close, so only the cancel sound marks the no choice.
			retTouchResult = FULLDL_TOUCH_CLOSE;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
		}else if(dlBtn.touchEnded(myPoint)){
			ResourceManager resMgr = ResourceManager.getInstance();
			// Flags go on before startVersionup so the download runs with them; both callbacks
			// clear notCancelDialog and stopDLBtn, and only the error callback clears fullDL.
			resMgr.setFullDL(true);
			resMgr.setNotCancelDialog(true);
			resMgr.setStopDLBtn(true);
			resMgr.setGaugeChange(true);
			// The two strings match the names of the callback methods below, so keep them in step
			// when renaming; if the start fails the game returns to the title scene, yet the
			// decide sound and FULLDL_TOUCH_DL still follow.
			if(!VersionupHandle.getInstance().startVersionup(false, this, "resLoadFinish", "resLoadFinishError"))
			{
				GameManager.getInstance().goToTitleScene();
			}
			
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
			retTouchResult = FULLDL_TOUCH_DL;
		}

		
		return retTouchResult;
	}
	
    /**
     * Success path: records full download in UserData, releases the ResourceManager dialog and
     * stop-button flags, then sets isResLoadFinish.
     */
    public void resLoadFinish() {
    	SNGUtil.logD("resLoadFinish");
    	UserData userData = UserData.getInstance();
		userData.setIsFullDL(true);
		userData.setFullDL();
    	ResourceManager resourceManager = ResourceManager.getInstance();
		resourceManager.setNotCancelDialog(false);
    	resourceManager.setStopDLBtn(false);
    	isResLoadFinish = true;
    }
    
    /**
     * Failure path: undoes the full-download flag in UserData and ResourceManager and releases the
     * dialog flags, leaving isResLoadFinish false unless it was set before.
     */
    public void resLoadFinishError() {
    	SNGUtil.logD("resLoadFinishError");
    	
    	UserData userData = UserData.getInstance();
		userData.setIsFullDL(false);
		
		ResourceManager resourceManager = ResourceManager.getInstance();
		resourceManager.setFullDL(false);
		resourceManager.setNotCancelDialog(false);
		resourceManager.setStopDLBtn(false);
    }


	public boolean isResLoadFinish() {
		return isResLoadFinish;
	}


	public void setResLoadFinish(boolean isResLoadFinish) {
		this.isResLoadFinish = isResLoadFinish;
	}

}
