/*
 * Defines the font colors as cocos2d ccColor3B constants, each built by ccColor3B.ccc3 from red,
 * green and blue components written as hex bytes from 0x00 to 0xFF. As interface fields they are
 * implicitly public, static and final, so any class can read them as ColorConst.NAME or inherit
 * them by implementing the interface. The final modifier fixes only which object each name refers
 * to.
 */
package com.milevo.SKHEROCOLLECT.consts;

import org.cocos2d.types.ccColor3B;

public interface ColorConst {
	// 공통
	public static final ccColor3B FONT_COLOR_BLACK = ccColor3B.ccc3(0x00, 0x00, 0x00);
	public static final ccColor3B FONT_COLOR_WHITE = ccColor3B.ccc3(0xFF, 0xFF, 0xFF);
	public static final ccColor3B FONT_COLOR_RED = ccColor3B.ccc3(0xFF, 0x00, 0x00);
	public static final ccColor3B FONT_COLOR_BLUE = ccColor3B.ccc3(0x00, 0x00, 0xFF);
	public static final ccColor3B FONT_COLOR_CYAN = ccColor3B.ccc3(0x00, 0xFF, 0xFF);
	/**
	 * Despite the name this is not pure green: blue is 0x99, giving a green with a strong blue
	 * tint.
	 */
	public static final ccColor3B FONT_COLOR_GREEN = ccColor3B.ccc3(0x00, 0xF6, 0x99);
	public static final ccColor3B FONT_COLOR_ORANGE = ccColor3B.ccc3(0xF2, 0x65, 0x22);
	public static final ccColor3B FONT_COLOR_YELLOW = ccColor3B.ccc3(0xFF, 0xFF, 0x00);
	public static final ccColor3B FONT_COLOR_YELLOW2 = ccColor3B.ccc3(0xFF, 0xFF, 0x66);
	public static final ccColor3B FONT_COLOR_SHADOW = ccColor3B.ccc3(0x2D, 0x2D, 0x2D);
	public static final ccColor3B FONT_COLOR_GRAY = ccColor3B.ccc3(0x4C, 0x4C, 0x4C);
	public static final ccColor3B FONT_COLOR_MAGENTA = ccColor3B.ccc3(0xFF, 0x33, 0x66);
	/**
	 * Has the same components as FONT_COLOR_BLACK, so changing one name's value does not change
	 * the other.
	 */
	public static final ccColor3B FONT_COLOR_SHADOW2 = ccColor3B.ccc3(0x00, 0x00, 0x00);
	public static final ccColor3B FONT_COLOR_COIN_RED = ccColor3B.ccc3(0xBB, 0x55, 0x55);
	public static final ccColor3B FONT_COLOR_COIN_BLUE = ccColor3B.ccc3(0x66, 0x66, 0xFF);
	public static final ccColor3B FONT_COLOR_COIN_GRAY = ccColor3B.ccc3(0x88, 0x88, 0x99);

	public static final ccColor3B FONT_COLOR_BROWN  = ccColor3B.ccc3(0x70, 0x46, 0x1E);
	public static final ccColor3B FONT_COLOR_BROWN2 = ccColor3B.ccc3(0x44, 0x1E, 0x1E);
	public static final ccColor3B FONT_COLOR_BROWN3 = ccColor3B.ccc3(0x9E, 0x23, 0x0F);
	public static final ccColor3B FONT_COLOR_PINK   = ccColor3B.ccc3(0xFF, 0xCD, 0xC0);
	
	public static final ccColor3B FONT_COLOR_NICKNAME = ccColor3B.ccc3(0x49, 0x38, 0x30);
	
	/**
	 * Has the same components as FONT_COLOR_WHITE but is kept under its own name.
	 */
	public static final ccColor3B FONT_COLOR_RECORD = ccColor3B.ccc3(0xFF, 0xFF, 0xFF);
	public static final ccColor3B FONT_COLOR_BGTASK = ccColor3B.ccc3(0xFF, 0xEE, 0xEE);
	public static final ccColor3B FONT_COLOR_BGCARE = ccColor3B.ccc3(0x44, 0x00, 0x00);
	public static final ccColor3B FONT_COLOR_BGODDS = ccColor3B.ccc3(0xFF, 0xAA, 0x00);

	public static final ccColor3B FONT_COLOR_BGRESULT_WIN = ccColor3B.ccc3(0xFF, 0xFF, 0xCC);
	/**
	 * Matches FONT_COLOR_BGODDS component for component (0xFF, 0xAA, 0x00).
	 */
	public static final ccColor3B FONT_COLOR_BGRESULT_BONUS = ccColor3B.ccc3(0xFF, 0xAA, 0x00);
	public static final ccColor3B FONT_COLOR_BGRESULT_TOTAL = ccColor3B.ccc3(0xED, 0xED, 0xED);
	public static final ccColor3B FONT_COLOR_PROFILE_BONUS_CNT = ccColor3B.ccc3(0xFF, 0x55, 0x33);
	public static final ccColor3B FONT_COLOR_NPC_MSG = ccColor3B.ccc3(0x55, 0x44, 0x33);
	public static final ccColor3B FONT_COLOR_BLINK_GRAY = ccColor3B.ccc3(0xBB, 0xBB, 0xCC);

	/**
	 * Each channel is 0x7F, that is 127 of 255, a mid gray just under half brightness.
	 */
	public static final ccColor3B FONT_COLOR_DISABLE = ccColor3B.ccc3(0x7F, 0x7F, 0x7F);
	
	// 종족별 색
	public static final ccColor3B FONT_COLOR_HUMAN = ccColor3B.ccc3(0xF2, 0x81, 0x85);
	public static final ccColor3B FONT_COLOR_MONSTER = ccColor3B.ccc3(0xA6, 0xE1, 0x6C);
	public static final ccColor3B FONT_COLOR_ROBO = ccColor3B.ccc3(0x88, 0xE2, 0xF6);
	
	public static final ccColor3B FONT_COLOR_ANI_DISSABLE = ccColor3B.ccc3(0x20, 0x20, 0x20);
}
