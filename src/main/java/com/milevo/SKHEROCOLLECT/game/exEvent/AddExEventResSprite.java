/*
 * Shows one event-point award as a framed line, with the old points and an arrow followed by the
 * new total, centred on the node's origin. It keeps its own AddExEventRes copy.
 * refreshAddExEventRes copies the given result into it and discards the old labels. It then either
 * hides the frame or builds new labels and sizes the frame around them. initWithAddExEventRes
 * creates the frame hidden, so nothing shows until a showable result arrives.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;

public class AddExEventResSprite extends CCSpriteEx {
	
	/**
	 * Refreshes copy values into this instance instead of keeping the caller's object.
	 */
	private AddExEventRes addExEventRes = new AddExEventRes();
	
	private CCSpriteEx bgSprite = null;
	private CCLabelEx nameLabel = null;
	private CCLabelEx addPointLabel = null;
	
	public AddExEventResSprite(boolean isParentScene) {
		super(isParentScene);
	}
	public static AddExEventResSprite nodeWithAddExEventRes(AddExEventRes _addExEventRes, boolean isParentScene) {
		AddExEventResSprite obj = new AddExEventResSprite(isParentScene);
		obj.initWithAddExEventRes(_addExEventRes);
		
		return obj;
	}
	public void initWithAddExEventRes(AddExEventRes _addExEventRes) {
		bgSprite = CCSpriteEx.sprite("ips_cd_sy_re_frame.png", false);
		bgSprite.setPosition(0.f, 0.f, true);
		this.addChild(bgSprite);
		bgSprite.setVisible(false);
		
		refreshAddExEventRes(_addExEventRes);
	}
	
	public void refreshAddExEventRes(AddExEventRes _addExEventRes) {
		// This block runs when a new result is passed. It also runs when null is passed while
		// something is showing, which clears the copy and hides the frame. Null with nothing
		// showing does nothing.
		if(_addExEventRes != null || addExEventRes.checkAddExEventPointEnable()) {
			addExEventRes.setParamFromAddExEventRes(_addExEventRes);
			
			if(nameLabel != null) {
				removeChild(nameLabel, true); 
				nameLabel = null;
			}
			if(addPointLabel != null) {
				removeChild(addPointLabel, true);
				addPointLabel = null;
			}
			
			if(!addExEventRes.checkAddExEventPointEnable()) {
				bgSprite.setVisible(false);
			} else {
				bgSprite.setVisible(true);
				
				float fSize = 13.f;
				nameLabel = CCLabelEx.labelWithStringHiraW6(addExEventRes.getAddExEventPointNameStr(), fSize, false);
				addPointLabel = CCLabelEx.labelWithStringHiraW6(addExEventRes.getAddExEventPointTotalStr(), fSize, false);
				
				nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, 0, 1.f, 0.5f, true);
				// The total is coloured by GameManager.gameAddValueColor from the added amount,
				// with white passed as the base colour.
				addPointLabel.setLabelParam(GameManager.gameAddValueColor(addExEventRes.getAddExEventPoint(), ColorConst.FONT_COLOR_WHITE), 0.f, 0.f, 0.f, 0.5f, true);
				
				// The name is anchored at its right edge and the total at its left edge, both at
				// this x. Widths 120 and 60 give -90 + 120 = 30, so the pair spans -90 to 90,
				// centred on 0.
				float drawPosX = -1.f*((nameLabel.getWidth() + addPointLabel.getWidth()) / 2.f) + nameLabel.getWidth();
				float drawPosY = -3.f;
				
				nameLabel.setPosition(drawPosX, drawPosY, true);
				addPointLabel.setPosition(drawPosX, drawPosY, true);
				
				this.addChild(nameLabel);
				this.addChild(addPointLabel);
				
				// The frame keeps its width and is stretched to the font size plus 30, which is 43
				// for size 13. The node's size is then taken from the scaled frame.
				float totalH = fSize + 30.f;
				
				bgSprite.changeScale(bgSprite.getWidth(), totalH);
				this.setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
			}
		}
	}

	//=========================================================================================================================
	// setter/getter
	//=========================================================================================================================
	public AddExEventRes getAddExEventRes() {
		return addExEventRes;
	}
	/**
	 * Replaces the held object without rebuilding the labels. The display changes only on the next
	 * refreshAddExEventRes.
	 */
	public void setAddExEventRes(AddExEventRes addExEventRes) {
		this.addExEventRes = addExEventRes;
	}

}
