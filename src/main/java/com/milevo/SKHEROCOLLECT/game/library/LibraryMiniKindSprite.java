/*
 * Draws a 24 by 24 kind icon on a translucent white background. Kinds 1, 2 and 3 each show one
 * full-size icon, kind 0 shows all three shrunk into a small triangle, and any other value shows
 * only the background. initWithKind builds the background and all three icon sprites once, and
 * refresh then only changes the visibility, scale and position of those sprites rather than
 * creating new ones.
 */
package com.milevo.SKHEROCOLLECT.game.library;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.types.CGPoint;

public class LibraryMiniKindSprite extends CCSpriteEx {
	// Member Variables
	private CommonBgSprite bgSprite;
	private byte kind;
	private CCSpriteEx hmSprite;
	private CCSpriteEx msSprite;
	private CCSpriteEx rbSprite;
	
	// Constructor And Create
	private LibraryMiniKindSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	public static LibraryMiniKindSprite nodeWithKind(byte _kind, boolean isParentScene)
	{
		LibraryMiniKindSprite obj = new LibraryMiniKindSprite(isParentScene);
		obj.initWithKind(_kind);
		return obj;
	}
	
	public void initWithKind(byte _kind)
	{
		// Set Size
		this.setSize(24.0f, 24.0f);
		
		// Bg Sprite
		this.bgSprite = CommonBgSprite.nodeWithWhite(false);
		this.bgSprite.setPosition(CGPoint.zero(), true);
		this.bgSprite.setUIBGOpacity();
		this.bgSprite.changeScale(this.getWidth(), this.getHeight());
		this.addChild(this.bgSprite);
		
		// Init Kind Sprite (4 differs from any shown kind, so the first refresh always applies)
		this.kind = 4;
		this.hmSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(1), false);
		this.msSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(2), false);
		this.rbSprite = CCSpriteEx.sprite(MonsterInfo.getKindTexture(3), false);
		
		this.addChild(this.hmSprite);
		this.addChild(this.msSprite);
		this.addChild(this.rbSprite);
		
		// Refresh
		this.refresh(_kind);
	}
	
	public void refresh(byte _kind)
	{
		// Compares against the stored kind field, which only initWithKind writes (as 4), so any
		// value other than 4 goes through the rebuild below.
		if (this.kind != _kind)
		{
			// Hides all three first so that switching kinds never leaves a previous icon showing;
			// a value outside 0 to 3 ends here with nothing visible.
			this.hmSprite.setVisible(false);
			this.msSprite.setVisible(false);
			this.rbSprite.setVisible(false);
			
			if (_kind == 1 || _kind == 2 ||
				_kind == 3)
			{
				CCSpriteEx viewSprite;
				if (_kind == 1)
					viewSprite = this.hmSprite;
				else if (_kind == 2)
					viewSprite = this.msSprite;
				else
					viewSprite = this.rbSprite;
				
				viewSprite.setVisible(true);
				viewSprite.changeScale(this.getWidth(), this.getHeight());
				viewSprite.setPosition(CGPoint.zero(), true);
			}
			else if (_kind == 0)
			{
				this.hmSprite.setVisible(true);
				this.msSprite.setVisible(true);
				this.rbSprite.setVisible(true);
				
				this.hmSprite.setScale(0.33f);
				this.msSprite.setScale(0.33f);
				this.rbSprite.setScale(0.33f);

				// The icons sit on the corners of an equilateral triangle with side 2 * hLen = 10.
				// The top one is at height 1.732 * 5 ≈ 8.66 (√3 times the half side), and all
				// three are shifted down 5, giving (0, 3.66), (-5, -5) and (5, -5).
				float hLen = 5.0f;
				this.hmSprite.setPosition(0.0f, 1.732f * hLen - 5.0f, true);
				this.msSprite.setPosition(-1.0f * hLen, -5.0f, true);
				this.rbSprite.setPosition(hLen, -5.0f, true);
			}
		}
	}
}
