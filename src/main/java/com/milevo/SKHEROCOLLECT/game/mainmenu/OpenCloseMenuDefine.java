/*
 * Holds integer tags for the menus and for the main-menu buttons. OpenCloseMenuManager matches the
 * menu tags through getTag, and OpenCloseMenuItemImage switches on the button tags to pick a badge
 * count source.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

public class OpenCloseMenuDefine
{
	// OpenCloseMenu Tag
	public final static int OCMENU_TAG_CARD = 0;
	/**
	 * Menu tags run from 0 to 3 with no gaps.
	 */
	public final static int OCMENU_TAG_ITEM = 1;
	public final static int OCMENU_TAG_RECORD = 2;
	public final static int OCMENU_TAG_OTHER = 3;
	/**
	 * Equals the number of menu tags above.
	 */
	public final static int OCMENU_TAG_MAX = 4;
	
	
	// OCMenu ItemImage Tag
	public final static int MMENU_BTN_MONLIST = 0;
	
	/**
	 * Button tags run from 0 to 15 with no gaps.
	 */
	public final static int MMENU_BTN_DECK = 1;
	public final static int MMENU_BTN_COMP = 2;
	public final static int MMENU_BTN_EVO = 3;
	
	public final static int MMENU_BTN_GACHA = 4;
	public final static int MMENU_BTN_ITEM = 5;
	public final static int MMENU_BTN_GEM = 6;
	public final static int MMENU_BTN_BOOK = 7;
	
	public final static int MMENU_BTN_SHOP = 8;
	public final static int MMENU_BTN_MYPLAYERDATA = 9;
	
	public final static int MMENU_BTN_BATTLELOG = 10;

	public final static int MMENU_BTN_LIBRARY = 11;
	public final static int MMENU_BTN_LIBREWARD = 12;
	
	public final static int MMENU_BTN_CONFIG = 13;
	public final static int MMENU_BTN_HOWTO = 14;
	public final static int MMENU_BTN_FAQ = 15;
	
	/**
	 * Equals the number of button tags above.
	 */
	public final static int MMENU_BTN_MAX = 16;
}
