/*
 * Draws four corner brackets around a monster's spot on the deck, each a copy of the same image
 * flipped to face its corner. initWithCGPoint creates the four sprites as children and must run
 * before refresh, which only repositions them around a given center using the monster's size. The
 * POSITION_ constants double as indexes into cursorSpriteList, so the creation order fixes which
 * sprite sits at which corner.
 */
package com.milevo.SKHEROCOLLECT.game.deck;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;

public class DeckCursorSprite extends CCSpriteEx
{
	/**
	 * Four corner sprites in POSITION_ order, filled by initWithCGPoint.
	 */
	private ArrayList<CCSpriteEx>		cursorSpriteList;	

	public static final int	POSITION_LEFT_UP			= 0;
	public static final int	POSITION_LEFT_DOWN			= 1;
	public static final int	POSITION_RIGHT_UP			= 2;
	public static final int	POSITION_RIGHT_DOWN			= 3;
	
	public DeckCursorSprite(boolean isParentScene) 
	{
		super(isParentScene);
	}
	
	public static DeckCursorSprite nodeWithCGPoint(final CGPoint _deckPos, short _deckPosition, byte _monSize, boolean isParentScene)
	{
		DeckCursorSprite obj = new DeckCursorSprite(isParentScene);
		obj.initWithCGPoint(_deckPos, _deckPosition, _monSize);		

		return obj;
	}
	
	public void initWithCGPoint(final CGPoint _deckPos, short _deckPosition, byte _monSize)
	{
		this.cursorSpriteList = new ArrayList<CCSpriteEx>();
		
		for(int i=0;i<4;i++)
		{
			CCSpriteEx cursorSprite = CCSpriteEx.sprite("ips_ba_result2_cursor_01.png", false);
			
			// Left-up uses the image as is; the others are mirrored vertically, horizontally or
			// both so each bracket points at its own corner.
			if(i == POSITION_LEFT_UP) {}
			else if(i == POSITION_LEFT_DOWN) cursorSprite.setFlipY(true);
			else if(i == POSITION_RIGHT_UP) cursorSprite.setFlipX(true);
			else if(i == POSITION_RIGHT_DOWN) {
				cursorSprite.setFlipX(true);
				cursorSprite.setFlipY(true);	
			}
			
			this.addChild(cursorSprite);
			this.cursorSpriteList.add(cursorSprite);
			
		}
		
		
		this.refresh(_deckPos, _deckPosition, _monSize);
		
	}
	

	public void refresh(final CGPoint _deckPos, short _deckPosition, byte _monSize) {
		
		// Offsets start at half the base sprite size, which is used unchanged in the default case.
		float halfBaseW = MonsterInfo.MONSTER_SPRITE_BASE_SIZE.getWidth()/2;
		float halfBaseH = MonsterInfo.MONSTER_SPRITE_BASE_SIZE.getHeight()/2;
		
		float monW = halfBaseW;
		float monH = halfBaseH;
		
	
		// Each size multiplies the half-width by 2, 3 or 4 and/or the half-height by 2 as listed;
		// any other value keeps the base half-size. Example: with a base width of 100,
		// MON_SIZE_1X3 gives monW = 50 * 3 = 150.
		switch(_monSize) {
		case MonsterInfo.MON_SIZE_1X2:
			monW = halfBaseW * 2;
			break;
		case MonsterInfo.MON_SIZE_1X3:
			monW = halfBaseW * 3;
			break;
		case MonsterInfo.MON_SIZE_1X4:
			monW = halfBaseW * 4;
			break;
		case MonsterInfo.MON_SIZE_2X1:
			monH = halfBaseH * 2;
			break;
		case MonsterInfo.MON_SIZE_2X2:
			monW = halfBaseW * 2;
			monH = halfBaseH * 2;
			break;
		case MonsterInfo.MON_SIZE_2X3:
			monW = halfBaseW * 3;
			monH = halfBaseH * 2;
			break;
		case MonsterInfo.MON_SIZE_2X4:
			monW = halfBaseW * 4;
			monH = halfBaseH * 2;
			break;
		default:
			break;

		}
		for(int i=0;i<this.cursorSpriteList.size();i++)
		{
			CCSpriteEx cursorSprite = this.cursorSpriteList.get(i);
			
			if(i == POSITION_LEFT_UP)
			{
				// Each corner sits 12 units inside the half extent; continuing the example, the
				// left corners go at x - 138 and the right ones at x + 138.
				cursorSprite.setPosition(_deckPos.x - (monW-12), _deckPos.y + (monH-12), true);				
			}
			else if(i == POSITION_LEFT_DOWN)
			{
				cursorSprite.setPosition(_deckPos.x - (monW-12), _deckPos.y - (monH-12), true);				
			}
			else if(i == POSITION_RIGHT_UP)
			{
				cursorSprite.setPosition(_deckPos.x + (monW-12), _deckPos.y + (monH-12), true);				
			}
			else if(i == POSITION_RIGHT_DOWN)
			{
				cursorSprite.setPosition(_deckPos.x + (monW-12), _deckPos.y - (monH-12), true);				
			}			
		}
    		
		
	}

}
