/*
 * Per-frame state of one animated part: position, scale, rotation, skew, anchor, alpha, image
 * index, blend mode and color channels. Callers read and write the public fields directly.
 * getColor builds a ccColor3B from the three channel ints and caches it, and clone reuses that
 * cache.
 */
package com.milevo.SKHEROCOLLECT.common;

import org.cocos2d.types.ccColor3B;

/**
 * @class FlashMotion
 * @brief 애니메이션의 각 프레임 정보를 저장하는 구조체
 *
 */
public class FlashMotion {
	public int aniStartFrame;
	public float aniX, aniY;
	public float aniScaleX, aniScaleY;
	public float aniRotation;
	public float aniSkewX, aniSkewY;
	public float aniAnchorX, aniAnchorY;
	public int aniTrans, aniAlpha;	
	public int aniImgIdx;
	public int aniColorRed, aniColorGreen, aniColorBlue;
	public int aniBlendMode;
	
	public ccColor3B aniColor;
	
	@Override
	/**
	 * @brief 현재 구조체를 clone하여 새로 생성한다.
	 */
	public FlashMotion clone() {
		FlashMotion ret = new FlashMotion();
		
		ret.aniStartFrame = aniStartFrame;
		ret.aniX = aniX;
		ret.aniY = aniY;
		ret.aniScaleX = aniScaleX;
		ret.aniScaleY = aniScaleY;
		ret.aniRotation = aniRotation;
		ret.aniSkewX = aniSkewX;
		ret.aniSkewY = aniSkewY;
		ret.aniAnchorX = aniAnchorX;
		ret.aniAnchorY = aniAnchorY;
		ret.aniTrans = aniTrans;
		ret.aniAlpha =   aniAlpha;	
		ret.aniImgIdx =	aniImgIdx;
		ret.aniColorRed = aniColorRed;
		ret.aniColorGreen = aniColorGreen;
		ret.aniColorBlue = aniColorBlue;
		ret.aniBlendMode = aniBlendMode;
		// The source's cached color is filled in first, so the original and the clone end up
		// holding the same ccColor3B object.
		if (aniColor == null) {
			this.aniColor = getColor();
		}
		ret.aniColor = aniColor;
		
		return ret;
	}
	
	public ccColor3B getColor() {
		// Built only on the first call and then cached, so changing aniColorRed, aniColorGreen or
		// aniColorBlue afterwards does not change the returned color.
		if (aniColor == null) {
			aniColor = ccColor3B.ccc3(aniColorRed, aniColorGreen, aniColorBlue);
		}
		return aniColor;
	}
}
