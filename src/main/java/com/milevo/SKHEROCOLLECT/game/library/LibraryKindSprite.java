/*
 * Builds a library kind tile: it reuses the monster kind selection sprite and adds a count line
 * under the kind name, showing how many monsters of that kind the user holds against the maximum,
 * such as "12/30". nodeWithKind creates the sprite on a fixed frame image and then runs
 * initWithKind, which reads both counts from the user's library data for the tile's kind.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.MonKindSelSprite;

import org.cocos2d.opengl.CCTexture2D;

// ----------------------------------------------------------------------
public class LibraryKindSprite extends MonKindSelSprite {
	// Member Variables
	private CCLabelEx monCntLabel;		// 현재 보유 수
	private CCLabelEx monCntMaxLabel;	// 최대 보유 수
	
	// Constructor And Create
	public LibraryKindSprite(CCTexture2D texture, String fileName, boolean isParentScene)
	{
		super(texture, fileName, isParentScene);
	}
	
	public static LibraryKindSprite sprite(String fileName, boolean isParentScene)
	{
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		LibraryKindSprite sprite = new LibraryKindSprite(texture, fileName, isParentScene);
		return sprite;
	}
	
	public static LibraryKindSprite nodeWithKind(byte _kind, boolean isParentScene)
	{
		LibraryKindSprite obj = LibraryKindSprite.sprite("ips_op_parts_06.png", isParentScene);
		obj.initWithKind(_kind);
		return obj;
	}
	
	@Override
	protected void initWithKind(byte _kind)
	{
		// Runs first because the lines below read kind and kindNameSprite, which this class never
		// assigns itself.
		super.initWithKind(_kind);
		
		// User Data
		UserData userData = UserData.getInstance();
		
		// Mon Cnt Label
		this.monCntLabel = CCLabelEx.labelWithStringHiraW6(String.format("%d", userData.getMyLibraryData().getMonCnt(kind)), 12.0f, false);
		
		// Max Cnt Label
		this.monCntMaxLabel = CCLabelEx.labelWithStringHiraW6(String.format("/%d", userData.getMyLibraryData().getMonCntMax(kind)), 12.0f, false);

		// Update Position
		this.monCntLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, (this.getWidth()/2.0f) - 6.0f, kindNameSprite.getOriginalPosition().y - 24.0f, 1.0f, 0.5f, true);
		// Must follow the count label's setup because it copies that label's position. Its 0.0
		// horizontal value, against the count's 1.0, makes "/max" start where the count ends, at x
		// = width/2 - 6 (44 for a 100-wide tile).
		this.monCntMaxLabel.setLabelParam(ColorConst.FONT_COLOR_BLACK, monCntLabel.getOriginalPosition().x, monCntLabel.getOriginalPosition().y, 0.0f, 0.5f, true);
		
		// Add Child
		this.addChild(this.monCntLabel);
		this.addChild(this.monCntMaxLabel);
	}
}
// ----------------------------------------------------------------------
