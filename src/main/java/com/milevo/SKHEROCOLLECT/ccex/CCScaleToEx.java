package com.milevo.SKHEROCOLLECT.ccex;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.nodes.CCNode;

/**
 * Scales a CCNode object to a zoom factor by modifying it's scale attribute.
 * For CCSpriteSp targets the start scale is taken from the original (unconverted) scale.
 */
public class CCScaleToEx extends CCScaleTo {

	/** creates the action */
	public static CCScaleTo action(float t, float s) {
		return new CCScaleToEx(t, s);
	}

	/** creates the action with and X factor and a Y factor */
	public static CCScaleTo action(float t, float sx, float sy) {
		return new CCScaleToEx(t, sx, sy);
	}

	/** initializes the action with the same scale factor for X and Y */
	public CCScaleToEx(float t, float s) {
		super(t, s);
	}

	/** initializes the action with and X factor and a Y factor */
	public CCScaleToEx(float t, float sx, float sy) {
		super(t, sx, sy);
	}

	@Override
	public CCScaleToEx copy() {
		// Copies keep the subclass, so repeated or sequenced actions keep the start-scale
		// adjustment.
		return new CCScaleToEx(duration, endScaleX, endScaleY);
	}

	/** associates a CCNode to it. */
	@Override
	public void start(CCNode aTarget) {
		super.start(aTarget);

		// The start scale is replaced with the unconverted scale, so the deltas are measured in
		// the same units as endScale.
		if (aTarget instanceof CCSpriteSp) {
			startScaleX = ((CCSpriteSp)target).getOriginalScaleX();
			startScaleY = ((CCSpriteSp)target).getOriginalScaleY();
			deltaX = endScaleX - startScaleX;
			deltaY = endScaleY - startScaleY;			
		}
	}

}
