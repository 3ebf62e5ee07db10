/*
 * Shows a level-up popup on a CommonWindowSprite frame with a message, AP and BP recovery notes,
 * and three rows comparing level, max AP and max BP before and after, plus a status button and a
 * close button. UserData already holds the new totals and ExpCommonRes holds the gains, so each
 * "before" figure is current minus gain. A parent forwards touches, which are converted to local
 * space, and touchEnded returns a LUWS_TOUCH_* code.
 */
package com.milevo.SKHEROCOLLECT.popup.window;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;

import org.cocos2d.types.CGPoint;

public class LevelUpWindowSprite extends CommonWindowSprite {
	/**
	 * Result codes of touchEnded; NO means neither button reported an end.
	 */
	public static final int LUWS_TOUCH_NO = 0;
	public static final int LUWS_TOUCH_USESTATUS = 1;
	public static final int LUWS_TOUCH_CLOSE = 2;
	
	
	private CCLabelEx nameLabel;
	private CCLabelEx apCmtLabel;
	private CCLabelEx bpCmtLabel;
	private CCLabelEx levelLabel;
	private CCLabelEx upLevelLabel;
	CCLabelEx actionpLabel;
	CCLabelEx upActionpLabel;
	CCLabelEx battlepLabel;
	CCLabelEx upBattlepLabel;
	private CCButtonSprite closeBtn;
	
	private CCButtonSprite statusUseBtn;
	
	public LevelUpWindowSprite(boolean isParentScene)
	{
		super(isParentScene);
	}

	/**
	 * Only this factory builds the labels and buttons; nodeWithSize alone leaves the buttons null,
	 * so the touch methods would throw a NullPointerException.
	 */
	public static LevelUpWindowSprite nodeWithExpCommonRes(ExpCommonRes _expCommonRes, boolean isParentScene)
	{
		LevelUpWindowSprite obj = nodeNormalWindow(300f, 232f, isParentScene);
		obj.initWithExpCommonRes(_expCommonRes);
		return obj;
	}
    public static LevelUpWindowSprite nodeNormalWindow(float _width, float _height, boolean isParentScene)
    {
        // Window type 0 is passed to the inherited initWithSize, which builds the frame at the
        // given size.
        return nodeWithSize(_width, _height, 0, isParentScene);
    }
    public static LevelUpWindowSprite nodeWithSize(float _width, float _height, int _windowType, boolean isParentScene)
    {
        LevelUpWindowSprite obj = new LevelUpWindowSprite(isParentScene);
        obj.initWithSize(_width, _height, _windowType);

        return obj;
    }
    
    private void initWithExpCommonRes(ExpCommonRes _expCommonRes){
    	UserData userData = UserData.getInstance();
    	nameLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s의 레벨이 올랐습니다.",userData.getPlayerName()), 15f);
    	apCmtLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s가 모두 회복되었습니다.", "AP"), 15f);
    	bpCmtLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s가 모두 회복되었습니다.", "BP"), 15f);
    	
    	nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, 82.5f, 0.5f, 0.5f, true);
    	apCmtLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, 63.5f, 0.5f, 0.5f, true);
    	bpCmtLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, 44.5f, 0.5f, 0.5f, true);
    	addChild(nameLabel);
    	addChild(apCmtLabel);
    	addChild(bpCmtLabel);
    	
    	// Before equals current minus gain: at level 12 with upLevel 2 the row reads "레벨:10 → 12"
    	// and the right column "+2".
    	levelLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s:%d → %d","레벨",(userData.getLevel()-_expCommonRes.getUpLevel()),userData.getLevel()),15f);
    	upLevelLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", _expCommonRes.getUpLevel()), 15f);
    	// Left texts are anchored by their left edge at x -111 and gain texts by their right edge
    	// at x 111, sharing the row's y through getOriginalPosition so each pair lines up.
    	levelLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -111f, 13f, 0.0f, 0.5f, true);
    	// The gain's colour comes from GameManager.gameAddValueColor, given the gain and white.
    	upLevelLabel.setLabelParam(GameManager.gameAddValueColor(_expCommonRes.getUpLevel(), ColorConst.FONT_COLOR_WHITE), 111f, levelLabel.getOriginalPosition().y, 1f, 0.5f, true);
    	addChild(levelLabel);
    	addChild(upLevelLabel);
    	// Max AP row uses the same scheme with a "pt" suffix; rows sit 22.5 apart at y 13, -9.5
    	// and -32.
    	actionpLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s:%d → %d%s","AP",(userData.getMaxActionp()-_expCommonRes.getAddActionp()),userData.getMaxActionp(), "pt"),15f);
    	upActionpLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", _expCommonRes.getAddActionp()), 15f);
    	actionpLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -111f, -9.5f, 0.0f, 0.5f, true);
    	upActionpLabel.setLabelParam(GameManager.gameAddValueColor(_expCommonRes.getAddActionp(),ColorConst.FONT_COLOR_WHITE), 111f, actionpLabel.getOriginalPosition().y, 1f, 0.5f, true);
    	addChild(actionpLabel);
    	addChild(upActionpLabel);
    	battlepLabel = CCLabelEx.labelWithStringHiraW3(String.format("%s:%d → %d%s","BP",(userData.getMaxBattlep()-_expCommonRes.getAddBattlep()),userData.getMaxBattlep(), "pt"),15f);
    	upBattlepLabel = CCLabelEx.labelWithStringHiraW3(String.format("+%d", _expCommonRes.getAddBattlep()), 15f);
    	battlepLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, -111f, -32f, 0.0f, 0.5f, true);
    	upBattlepLabel.setLabelParam(GameManager.gameAddValueColor(_expCommonRes.getAddBattlep(), ColorConst.FONT_COLOR_WHITE), 111f, battlepLabel.getOriginalPosition().y, 1f, 0.5f, true);
    	addChild(battlepLabel);
    	addChild(upBattlepLabel);
    	
    	statusUseBtn = CCButtonSprite.nodeButton("ips_pop_01_nbtn.png", "ips_pop_01_pbtn.png",false);
    	closeBtn = CCButtonSprite.nodeButton("ips_me_cl_nbtn.png", "ips_me_cl_pbtn.png",false);
    	closeBtn.setTouchScale(2f, 2f);
    	statusUseBtn.setPosition(0.f, -77.f, true);
    	// The close button is moved in from (width/2, height/2) by a quarter of its own size on
    	// each axis, toward the centre.
    	closeBtn.setPosition(getWidth()/2f - closeBtn.getWidth()/4f, getHeight()/2f - closeBtn.getHeight()/4f, true);
    	addChild(statusUseBtn);
    	addChild(closeBtn);
    	
    }
    
	public void updateProcess() {

	}

	public void touchBegan(CGPoint _parentPoint) {
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		statusUseBtn.touchBegan(myPoint);
		closeBtn.touchBegan(myPoint);
		
	}

	public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		statusUseBtn.touchMoved(myPoint);
		closeBtn.touchMoved(myPoint);
		
	}

	public int touchEnded(CGPoint _parentPoint) {
		int touchResult = LUWS_TOUCH_NO;
		CGPoint myPoint = this.convertToMyLocation(_parentPoint);
		// Both buttons are checked with no else, so each gets touchEnded. The status button
		// gives LUWS_TOUCH_USESTATUS. If both report an end, both sounds play.
		if(statusUseBtn.touchEnded(myPoint)){
			touchResult = LUWS_TOUCH_USESTATUS;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		}
		if(closeBtn.touchEnded(myPoint)){
			// Checked second, so when both buttons report an end, CLOSE overrides USESTATUS in the
			// returned code.
			touchResult = LUWS_TOUCH_CLOSE;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
		}
		
		
		return touchResult;
		}

}
