/*
 * Draws a number or short string as a row of glyph sprites cut from one horizontal strip texture,
 * picked by a type index into three parallel tables: file name, cell size and spacing, and the
 * strip's first character. The factories construct the node, then call initWithNumType to load the
 * texture and set the type, then setNum or setString. Those call refresh, which rebuilds the child
 * sprites, sets the node size and calls setNumSpritePos. initWithNumType must run before any text
 * is set, because createSprite reads texture and type. Changing the anchor point places the glyphs
 * again around the new anchor.
 */
package com.milevo.SKHEROCOLLECT.game.common;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class NumSprite extends CCSpriteEx {

	public static final int NUM_TYPE_BATTLE_DMG =  0;
	public static final int NUM_TYPE_BATTLE_REC =  1;
	public static final int NUM_TYPE_CARD_DETAIL = 2;
	public static final int NUM_TYPE_CLOCK =        3;
	public static final int NUM_TYPE_MAIN_CARD = 4;
	public static final int NUM_TYPE_MAIN_ICON = 5;
	public static final int NUM_TYPE_DG_CELL =      6;
	public static final int NUM_TYPE_DG_DOWN =      7;
	public static final int NUM_TYPE_DG_UP =        8;
	public static final int NUM_TYPE_DG_GOCARD =   9;
	public static final int NUM_TYPE_GACHA_NUM =    10;
	public static final int NUM_TYPE_BOOK =                11;
	public static final int NUM_TYPE_LIBRARY =             12;
	public static final int NUM_TYPE_BG_GOLD =  13;
	public static final int NUM_TYPE_BG_POINT_NORMAL = 14;
	public static final int NUM_TYPE_BG_POINT_FEVER =  15;
	public static final int NUM_TYPE_BG_RANK=  16;
	public static final int NUM_TYPE_EXEVENT =  17;
	public static final int NUM_TYPE_STAGE =  18;
	public static final int NUM_TYPE_STAGE_REST =  19;
	public static final int NUM_TYPE_STAGE_NO =  20;
	public static final int NUM_TYPE_DECK_GRADE =  21;
	public static final int NUM_TYPE_DECK_AVG_GRADE =  22;
	public static final int NUM_TYPE_FRIEND_INVITE_S =  23;
	public static final int NUM_TYPE_FRIEND_INVITE_L =  24;
	public static final int NUM_TYPE_MAX = 25;

	private static final String[]		NUM_FILENAME			= {
		"ips_battle_font_num_01.png", 		//NUM_TYPE_BATTLE_DMG
		"ips_battle_font_num_02.png", 		//NUM_TYPE_BATTLE_REC
		"ips_cds_st_nums.png",			//NUM_TYPE_CARD_DETAIL
		"ips_m_nb_tm.png",			//NUM_TYPE_CLOCK
		  "ips_m_nb_cd.png",			//NUM_TYPE_MAIN_CARD
		  "ips_m_nb_ic.png",			//NUM_TYPE_MAIN_ICON
		  "ips_dn_nb_go.png",		//NUM_TYPE_DG_CELL
		  "ips_dn_st_mi.png",		//NUM_TYPE_DG_DOWN
		  "ips_dn_st_pl.png", 	//NUM_TYPE_DG_UP
		  "ips_cd_number.png",	//NUM_TYPE_DG_GOCARD
		  "ips_ga_nb.png",		//NUM_TYPE_GACHA_NUM

		  "ips_bo_nb.png",			//NUM_TYPE_BOOK
		  "ips_pi_book_pa_nu.png",			//NUM_TYPE_LIBRARY

		  "ips_ba_result_num_01.png",			//NUM_TYPE_BG_GOLD
		  "ips_ef_t_num_01.png",
		  "ips_ef_t_num_02.png",
		  "ips_ef_t_num_04.png",
		  "ips_ev_num_01.png",
		  "ips_panel_ef_stage_text02.png",

		  "ips_pa_text_02.png",
		  "ips_pa_map_txt_02.png",
		  "ips_ba_result2_num_02.png",
		  "ips_ba_result2_num_02.png",
		  "ips_friend_ln_namber_01.png",
		  "ips_friend_ln_namber_02.png"
		  
	};

	/**
	 * Rows are indexed by type and must stay aligned with NUM_FILENAME and NUM_S_CHAR (25 entries
	 * each). W is both the cell width in the strip and the width counted for the rightmost glyph;
	 * Offset is the step between neighbouring glyph centres.
	 */
	private static final float[][]		NUM_VIEW_PARAM		= {
		{16,16,12}, {16,16,16}, {16,20,14}, {12,16,10},		//[W,H,Offset]
		{12,16,9}, {12,16,10}, {28,32.5f,26}, {16,16,11},
		{16,16,11}, {92,156,86}, {16,20,14}, {28,32,22},
		{16,20,14}, {32,44,28}, {28,32,20}, {28,32,20},
		{16,20,14}, {16,16,14}, {28,32,24}, {20,24,17},
		{8,12,7},{24,28,25},{24,28,30},
		{10.5f,13.5f,9.5f},
		{20,29.5f,26.5f}
	};

	/**
	 * The character drawn in cell 0 of each strip; a glyph's cell is its character minus this
	 * base. For a '/' base, '/' is cell 0 and '0' is cell 1.
	 */
	private static final char[]		NUM_S_CHAR		= {
		'0', '0', '/', '0', ',', '0', '0', '-',
		'+', '0', '0', '1', '/', '0', '+', '+',
		'0', '0', '0', '0', '0', '0', '0', '0',
		'0'
	};

	public static NumSprite nodeWithNumTypeAndNum(int _type, int _num, boolean _isParentScene) {
		NumSprite obj = nodeWithNumType(_type, _isParentScene);
		obj.setNum(_num);
		return obj;
	}
	
	public static NumSprite nodeWithNumType(int _type, boolean _isParentScene) {
		NumSprite obj = new NumSprite(_isParentScene);
		obj.initWithNumType(_type);
		return obj;
	}

	/**
	 * Taken from the shared texture cache, so sprites of the same type share the same texture.
	 */
	private CCTexture2D			texture		= null;
	private int avgTarget;
	private int type;
	/**
	 * Last text shown; refresh compares against it so the glyphs are rebuilt only when the text
	 * changes.
	 */
	private String numStr;
	/**
	 * When set, glyphs past avgTarget are shifted right by 5 in setNumSpritePos.
	 */
	private boolean isAvg;

	public NumSprite(boolean _isParentScene) {
		super(_isParentScene);
	}
	
	protected void initWithNumType(int _type) {
		// An out-of-range type falls back to type 0 rather than indexing past the tables.
		if (_type < 0 || _type >= NUM_TYPE_MAX) {

			_type = 0;
		}

		String			file		= NUM_FILENAME[_type];

		texture = CCTextureCache.sharedTextureCache().addImage("image/" + file);
		type = _type;
		// Cleared so the next non-null setNum or setString always builds glyphs.
		numStr		= null;
	}

	private CCSpriteSp createSprite(char _numChar) {
		// Example for type 0 (base '0', W 16, H 16): '7' gives cell 7, so the source rect starts
		// at x = 112 and is 16 by 16.
		int			tarIdx			= _numChar - NUM_S_CHAR[type];
		CGRect		rect			= CGRect.make(tarIdx * NUM_VIEW_PARAM[type][0], 0, NUM_VIEW_PARAM[type][0], NUM_VIEW_PARAM[type][1]);
		// The rect goes through ConvertPosition.convertChildRect before the sprite is cut from the
		// texture.
		CGRect tmpRect = ConvertPosition.convertChildRect(rect);
		return CCSpriteSp.sprite(texture, tmpRect, false);
	}

	//세팅
	public void setNum(int _num) {
		refresh("" + _num);
	}

	//세팅
	public void setString(String _numStr) {
		refresh(_numStr);
	}

	private void refresh(String _numStr) {
		// Null followed by null, or the same text twice, leaves the existing glyphs untouched.
		if (((numStr == null) && (_numStr == null)) || ((numStr != null) && (_numStr != null) && (numStr.equals(_numStr) == true))) {
			return;
		}
		int				n;
		// All old glyphs go first; with null text the node stays empty with size 0.
		removeAllChildren(true);

		setSize(0, 0);
		numStr = _numStr;
		CCSpriteSp		sp;
		byte			ch;
		float		sw			= 0;
		if (numStr != null) {
			n = numStr.length();
			// digits are added from the last character; tag 1 is the rightmost digit
			int deg = 1;
			// Each byte of the default-charset encoding becomes one glyph, so a character outside
			// the strip gives a cell index outside it.
			byte[] s = numStr.getBytes();
			for (int j = n - 1; j >= 0; j--) {
				ch = s[j];
				sp = createSprite((char) ch);
				sp.setTag(deg);
				super.addChild(sp, deg);

				// Width example for type 0 and "123": 16 for the rightmost glyph plus 12 for each
				// of the other two gives 40, with height 16.
				if (deg == 1) {
					sw += NUM_VIEW_PARAM[type][0];
				}
				else {
					sw += NUM_VIEW_PARAM[type][2];
				}
				deg++;
			}
			setSize(sw, NUM_VIEW_PARAM[type][1]);
			setNumSpritePos();
		}


	}

	private void setNumSpritePos() {

		// Starts from the rightmost glyph centre and steps left by Offset per tag. For width 40, W
		// 16 and anchor x 0.5, startw is 20 - 8 = 12, so tags 1, 2 and 3 sit at 12, 0 and -12;
		// with anchor y 0.5, starth is 0.
		float startw = getWidth() * (1 - anchorPoint_.x) - (NUM_VIEW_PARAM[type][0] / 2);
		float starth = (NUM_VIEW_PARAM[type][1] / 2) - (getHeight() * (anchorPoint_.y));
		int avgNum = 0;
		if (children_ != null) {
			for (CCNode node : children_) {
				CCSpriteSp sprite = (CCSpriteSp) node;
				if (sprite.getTag() >= 1) {
					// Children carry z equal to their tag, so they are visited from the rightmost
					// glyph leftward. Once avgNum reaches avgTarget it stops counting, so that
					// glyph and every one to its left get +5. With avgTarget 1 and "123", tags 2
					// and 3 move.
					if (isAvg && numStr.length() > avgTarget && avgNum == avgTarget) {
						sprite.setPosition(startw - ((sprite.getTag() - 1) * NUM_VIEW_PARAM[type][2]) + 5, starth, true);
					}
					else {
						sprite.setPosition(startw - ((sprite.getTag() - 1) * NUM_VIEW_PARAM[type][2]), starth, true);
						avgNum++;
					}
				}
			}
		}

	}

	@Override public void setAnchorPoint(CGPoint _pnt) {
		super.setAnchorPoint(_pnt);
		setNumSpritePos();
	}

	@Override public void setAnchorPoint(float _x, float _y) {
		super.setAnchorPoint(_x, _y);
		setNumSpritePos();
	}

	public String string() {
		return numStr;
	}

	public boolean isAvg() {
		return isAvg;
	}

	public void setAvg(boolean isAvg) {
		this.isAvg = isAvg;
	}

	public int getAvgTarget() {
		return avgTarget;
	}

	public void setAvgTarget(int avgTarget) {
		this.avgTarget = avgTarget;
	}
}
