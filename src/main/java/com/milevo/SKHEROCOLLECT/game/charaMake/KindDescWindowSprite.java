/*
 * Shows a popup with a multi-line description of the selected player kind above a cancel button
 * and an OK button. The window, button frame and buttons are built once, and refresh replaces only
 * the description labels when the kind changes. The touch methods convert the parent's point into
 * local coordinates and pass it to both buttons, and touchEnded turns a release into one of the
 * KDWS_TOUCH codes while playing the matching sound.
 */
package com.milevo.SKHEROCOLLECT.game.charaMake;

import com.milevo.SKHEROCOLLECT.ccex.CCButtonSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class KindDescWindowSprite extends CCSpriteEx {

	/**
	 * Return codes of touchEnded.
	 */
	public final int KDWS_TOUCH_NO				= 0;
	public final int KDWS_TOUCH_CANCEL		= 1;
	public final int KDWS_TOUCH_OK				= 2;
	
	/**
	 * Z orders: the button frame is drawn lowest, then buttons, then the window, with the
	 * description text on top.
	 */
	private final int KDWS_S_Z_BTN_FRAM 	  = 0;
	private final int KDWS_S_Z_BTN 					= 1;
	private final int KDWS_S_Z_DESC_WINDOW 	= 2;
	private final int KDWS_S_Z_DESC_CMT			= 3;
	

	private int playerKind;	
	private CommonWindowSprite descWindowSprite;
	private ArrayList<CCLabelEx> descLabelList;
	private CCSpriteEx btnFrameSprite;
	private CCButtonSprite cancelBtn;
	private CCButtonSprite okBtn;
	
	public static KindDescWindowSprite nodeWithPlayerKind(int _playerKind, boolean isParentScene) {
		KindDescWindowSprite obj = new KindDescWindowSprite( isParentScene);
		obj.initWithPlayerKind(_playerKind);
		return obj;
	}
	
	public KindDescWindowSprite(boolean isParentScene) {
		super( isParentScene);
	}

	private void initWithPlayerKind(int _playerKind) {
		// Starts at 0 so the refresh call below sees a change and builds labels for any non-zero
		// kind; a kind of 0 leaves the window empty.
		playerKind = 0;
		
		descWindowSprite = CommonWindowSprite.nodeNormalWindow(300.0f, 92.0f, false);
		descWindowSprite.setPosition(0.0f, 32.0f, true);
		addChild(descWindowSprite, KDWS_S_Z_DESC_WINDOW);
		
		descLabelList = new ArrayList<CCLabelEx>();
		
		btnFrameSprite = CCSpriteEx.sprite("ips_pop_me_frame.png", false);
		btnFrameSprite.setPosition(0.0f, -38.0f, true);
		addChild(btnFrameSprite, KDWS_S_Z_BTN_FRAM);
		
		cancelBtn = CCButtonSprite.nodeButton("ips_pop_07_nbtn.png", "ips_pop_07_pbtn.png", false);
		okBtn = CCButtonSprite.nodeButton("ips_pop_01_nbtn.png", "ips_pop_01_pbtn.png", false);
		
		CGPoint btnFrameOrgPos = btnFrameSprite.getOriginalPosition();
		// Buttons sit 65 px either side of center, 1 px below the frame's original y.
		cancelBtn.setPosition(-65, btnFrameOrgPos.y - 1.0f, true);
		okBtn.setPosition(65, btnFrameOrgPos.y - 1.0f, true);
		addChild(cancelBtn, KDWS_S_Z_BTN);
		addChild(okBtn, KDWS_S_Z_BTN);
		
		refresh(_playerKind);
	}

	public void refresh(int _playerKind) {
		if(playerKind != _playerKind) {
			playerKind = _playerKind;
			
			// Old labels are detached from this node before the list is cleared, otherwise they
			// would stay on screen.
			for(CCLabelEx descLabel : descLabelList) {
				removeChild(descLabel, true);
			}
			descLabelList.clear();
			
			// kind 0 means no kind selected: leave the description empty
			if(playerKind != 0) {
				float fontSize = 15.0f;
				// Line spacing is one pixel more than the font size, 16 px here.
				float diffH = fontSize + 1.0f;;
				float descW = 260.0f;
				
				// The description string is split into lines that are at most 260 px wide, one
				// label per line.
				descLabelList.addAll(SNGUtil.makeParseCClabelLFCODE(MonsterInfo.getMonKindDescStr(playerKind), CCLabelEx.getFontNameHiraW3(), fontSize, descW, false));
				
				// center the block of lines vertically inside the window
				CGPoint drawPos = CGPoint.ccp(-1 * descW / 2.0f, descWindowSprite.getOriginalPosition().y -3.0f + ((descLabelList.size() - 1)/2.0f * diffH));
				// Example with 3 lines: the first line sits 16 px above windowY-3, and each
				// following line is 16 px lower, so the middle line lands on windowY-3.
				for(CCLabelEx descLabel : descLabelList) {
					descLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, drawPos.x, drawPos.y, 0.0f, 0.5f, true);
					addChild(descLabel, KDWS_S_Z_DESC_CMT);
					drawPos.y -= diffH;
				}
			}
		}
	}
	
	public void updateProcess() {
		
	}
	
	public void touchBegan(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		cancelBtn.touchBegan(myPoint);
		okBtn.touchBegan(myPoint);
	}

	public void touchMoved(CGPoint _parentPoint) {
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		cancelBtn.touchMoved(myPoint);
		okBtn.touchMoved(myPoint);
	}

	/**
	 * Both buttons are always checked; if both report a release, OK wins because it is assigned
	 * last.
	 */
	public int touchEnded(CGPoint _parentPoint) {
		int touchResult = KDWS_TOUCH_NO;
		
		CGPoint myPoint = convertToMyLocation(_parentPoint);
		
		if(cancelBtn.touchEnded(myPoint)) {
			touchResult = KDWS_TOUCH_CANCEL;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_CANCEL);
		}
		
		if(okBtn.touchEnded(myPoint)) {
			touchResult = KDWS_TOUCH_OK;
			GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_DECIDE);
		}
		
		return touchResult;
	}
}
