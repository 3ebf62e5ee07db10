/*
 * Maps coordinates between a 480 by 720 design space and the device display, letterboxing so the
 * design area keeps its aspect ratio. init reads the display size from CCDirector and sets one
 * uniform scale, the margins addW and addH that center the design area, spriteScale and worldRect.
 * Every other method reads these statics, so init must run first. Parent conversions use
 * spriteScale plus the margins, Child uses ANDROID_SCALE alone, Child2 uses spriteScale without
 * margins, and Size uses scale plus margins; the re- methods subtract and divide to map back.
 */
package com.milevo.SKHEROCOLLECT.common;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ConvertPosition {
	/**
	 * Multiplied into spriteScale, and used alone by the Child conversions.
	 */
	public static final float ANDROID_SCALE = 1.5f;
	private static final float SCREEN_WIDTH = 480;
	private static final float SCREEN_HEIGHT = 720;
	
	/**
	 * Both start at 0 and init sets only one of them, so the other keeps its earlier value.
	 */
	public static float addW = 0;
	public static float addH = 0;	
	public static float scale;
	public static float spriteScale;
	public static CGSize windowSize;
	public static final float LABEL_OFFSET = 5.0f;
	
	public static void init() {
	    windowSize = CCDirector.sharedDirector().displaySize();
	    // Example: a 1080 by 1920 display gives nw 2.25 and nh about 2.667, so scale is 2.25,
	    // spriteScale is 3.375, and addH is (1920 - 1620) / 2 = 150, while addW stays 0.
	    float nw = windowSize.width / SCREEN_WIDTH;
	    float nh = windowSize.height / SCREEN_HEIGHT;
	    scale = nw > nh ? nh : nw;
	    spriteScale = scale * ANDROID_SCALE;
	    // When nw equals nh, this branch runs and gives addH 0, since the design area fills the
	    // height exactly.
	    if (scale == nw) {
	        addH = (windowSize.height - (scale * SCREEN_HEIGHT)) / 2;
	    } else {
	        addW = (windowSize.width - (scale * SCREEN_WIDTH)) / 2;
	    }	    
	    // For the example above this is (0, 150, 1080, 1620), the area the design space fills on
	    // screen.
	    worldRect = CGRect.make(addW, addH, scale * SCREEN_WIDTH, scale * SCREEN_HEIGHT);
	}
	
	public static CGPoint convertParent(float x, float y)
	{
	    // With the example values, (100, 200) maps to (337.5, 825).
	    CGPoint ret = CGPoint.ccp((spriteScale * x) + addW, (spriteScale * y) + addH);
	    return ret;
	}
	public static void convertParent(float x, float y, CGPoint dst)
	{
	    dst.set((spriteScale * x) + addW, (spriteScale * y) + addH);
	}
	
	public static CGPoint reConvertParent(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp((x - addW) / spriteScale, (y - addH) / spriteScale);
	    return ret;
	}
	public static void reConvertParent(float x, float y, CGPoint dst)
	{
	    dst.set((x - addW) / spriteScale, (y - addH) / spriteScale);
	}
	
	/**
	 * Divides by scale, not spriteScale, so it undoes convertSize and gives the same result as
	 * reConvertSize.
	 */
	public static CGPoint reConvertParentRect(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp((x - addW) / scale, (y - addH) / scale);
	    return ret;
	}

	public static CGPoint convertChild(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp(ANDROID_SCALE * x, ANDROID_SCALE * y);
	    return ret;
	}
	public static void convertChild(float x, float y, CGPoint dst)
	{
	    dst.set(ANDROID_SCALE * x, ANDROID_SCALE * y);
	}

	public static CGPoint convertChild2(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp(spriteScale * x, spriteScale * y);
	    return ret;
	}
	public static void convertChild2(float x, float y, CGPoint dst)
	{
	    dst.set(spriteScale * x, spriteScale * y);
	}
	
	// android --> cocos
	public static CGPoint reConvertChild(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp(x / ANDROID_SCALE, y / ANDROID_SCALE);
	    return ret;
	}
	public static void reConvertChild(float x, float y, CGPoint dst)
	{
	    dst.set(x / ANDROID_SCALE, y / ANDROID_SCALE);
	}
	
	public static CGPoint convertSize(float x, float y)
	{
	    // Despite the name, this maps a point, applying scale and both margins.
	    CGPoint ret = CGPoint.ccp((scale * x) + addW, (scale * y) + addH);
	    return ret;
	}
	public static void convertSize(float x, float y, CGPoint dst)
	{
	    dst.set((scale * x) + addW, (scale * y) + addH);
	}
	
	public static CGPoint reConvertSize(float x, float y)
	{
	    CGPoint ret = CGPoint.ccp((x - addW) / scale, (y - addH) / scale);
	    return ret;
	}
	public static void reConvertSize(float x, float y, CGPoint dst)
	{
	    dst.set((x - addW) / scale, (y - addH) / scale);
	}	
	
	public static float getScale()
	{
	    return scale;
	}	
	
	//******************************************************************************************
	// Parent Rect
	//******************************************************************************************
	public static CGRect convertParentRect(CGRect rect)
	{
	    float x, y, w, h;
	    // The origin gets the margin offset, but width and height are only scaled.
	    x = (rect.origin.x * spriteScale + addW);
	    y = (rect.origin.y * spriteScale + addH);
	    w = (rect.size.width * spriteScale);
	    h = (rect.size.height * spriteScale);
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}
	
	public static CGRect reConvertParentRect(CGRect rect)
	{
	    float x, y, w, h;
	    // Before init, spriteScale is 0, so these float divisions give Infinity or NaN rather than
	    // throwing.
	    x = (rect.origin.x - addW) / spriteScale;
	    y = (rect.origin.y - addH) / spriteScale;
	    w = rect.size.width / spriteScale;
	    h = rect.size.height / spriteScale;
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}	
	
	//******************************************************************************************
	// Child Rect
	//******************************************************************************************
	public static CGRect convertChildRect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x * ANDROID_SCALE);
	    y = (rect.origin.y * ANDROID_SCALE);
	    w = (rect.size.width * ANDROID_SCALE);
	    h = (rect.size.height * ANDROID_SCALE);
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}

	public static CGRect reConvertChildRect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x / ANDROID_SCALE);
	    y = (rect.origin.y / ANDROID_SCALE);
	    w = rect.size.width / ANDROID_SCALE;
	    h = rect.size.height / ANDROID_SCALE;
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}	
	
	public static CGRect convertChild2Rect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x * spriteScale);
	    y = (rect.origin.y * spriteScale);
	    w = (rect.size.width * spriteScale);
	    h = (rect.size.height * spriteScale);
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}
	
	public static CGRect reConvertChild2Rect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x / spriteScale);
	    y = (rect.origin.y / spriteScale);
	    w = rect.size.width / spriteScale;
	    h = rect.size.height / spriteScale;
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}	
	
	
	//******************************************************************************************
	// Size Rect
	//******************************************************************************************	
	public static CGRect convertSizeRect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x * scale + addW);
	    y = (rect.origin.y * scale + addH);
	    w = (rect.size.width * scale);
	    h = (rect.size.height * scale);
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}
	
	public static CGRect reConvertSizeRect(CGRect rect)
	{
	    float x, y, w, h;
	    x = (rect.origin.x - addW) / scale;
	    y = (rect.origin.y - addH) / scale;
	    w = rect.size.width / scale;
	    h = rect.size.height / scale;
	    
	    CGRect ret = CGRect.make(x, y, w, h);
	    return ret;
	}	
	
	/**
	 * Stays null until init runs.
	 */
	private static CGRect worldRect;
	public static CGRect getWorldRect() {
		return CGRect.make(worldRect);
	}
	
	/**
	 * Returns the stored rectangle itself, so any change a caller makes to it is seen by every
	 * later reader.
	 */
	public static CGRect getWorldRectRef() {
		return worldRect;
	}
}
