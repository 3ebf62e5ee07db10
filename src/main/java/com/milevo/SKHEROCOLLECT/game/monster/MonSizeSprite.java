/*
 * Draws a monster's footprint as a grid of small on/off tiles. MonsterInfo converts the size code
 * into a column count and a row count. initWithMonSize lays out a grid that is at least two
 * columns wide and always two rows tall, lighting the tiles inside the footprint. The node's size
 * is then set from the first tile's dimensions plus the spacing, so callers can place it.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

public class MonSizeSprite extends CCSpriteEx {

	/**
	 * Centre-to-centre spacing between neighbouring tiles, horizontally and vertically.
	 */
	public static final float SIZE_SPRITE_DIFF_W = 16.f;
	public static final float SIZE_SPRITE_DIFF_H = 16.f;

	public MonSizeSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static MonSizeSprite nodeWithMonSize(byte _monSize, boolean isParentScene) {
		
		MonSizeSprite obj = new MonSizeSprite(isParentScene);
		obj.initWithMonSize(_monSize);
		
		return obj;
	}

	public void initWithMonSize(byte _monSize) {
		
		int cul = MonsterInfo.getMonCardCulNum(_monSize);
		int row = MonsterInfo.getMonCardRowNum(_monSize);
		
		int viewCul = 2;
		int spriteCnt = 4;
		
		float fullWidth = 0.f;
		float fullHeight = 0.f;
		
		// Wider footprints widen the grid. Example: cul 3, row 2 gives viewCul 3, six tiles,
		// posSpaceW 32 and start (-16, 8); tile i 4 lands at row 2, column 2, lit, at (0, -8).
		if ( cul > viewCul ) {
			viewCul = cul;
			spriteCnt = viewCul * 2;
		}
		
		float posSpaceW = SIZE_SPRITE_DIFF_W * (float)(viewCul - 1);
		float posSpaceH = SIZE_SPRITE_DIFF_H;
		float startPosX = -1.f * (posSpaceW / 2.f);
		float startPosY = posSpaceH / 2.f;
		
		for ( int i = 0; i < spriteCnt; i++ )
		{
			String fileName = null;
			int nowRow = i / viewCul + 1;
			int nowCul = (i % viewCul) + 1;

			// A tile is lit only when both its row and its column fall inside the footprint; for
			// example cul 1, row 1 lights only the top-left tile of the 2×2 grid.
			if ( nowRow <= row && nowCul <= cul )
			{
				fileName = "ips_cds_st_size_on.png";
			}
			else
			{
				fileName = "ips_cds_st_size_off.png";
			}
			
			CCSpriteEx sizeSprite = CCSpriteEx.sprite(fileName, false);
			sizeSprite.setPosition(
					startPosX + (SIZE_SPRITE_DIFF_W * (float)(nowCul - 1)), 
					startPosY - (SIZE_SPRITE_DIFF_H * (float)(nowRow - 1)),
					true
			);
		
			addChild(sizeSprite);
			
			// Size is measured from the first tile only, so all tiles are taken to share its
			// dimensions.
			if ( i == 0 )
			{
				fullWidth = sizeSprite.getWidth() + posSpaceW;
				fullHeight = sizeSprite.getHeight() + posSpaceH;
			}

		}
		setSize(fullWidth, fullHeight);
	
	}

}
