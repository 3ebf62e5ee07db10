/*
 * Drives a drop-up menu whose image items slide upward from a bottom point while fading in when
 * opened, and slide back while fading out when closed. openMenu and closeMenu set the open flag at
 * once, lock the items and start one action per item. The last item opened, or the first item
 * closed, then calls openMenuEnd or closeMenuEnd. Those callbacks unlock or hide the items.
 * closeMenuEnd can also run a callback stored by closeMenu(Object, String). If a new open or close
 * starts during an animation, the running actions are stopped first.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class OpenCloseMenu extends CCMenu
{
	/**
	 * Logical state only: it flips at the start of openMenu or closeMenu, not when the animation
	 * ends, so isMenuOpen() may be true while items are still moving.
	 */
	private boolean isMenuOpen = false;
	/**
	 * True from the first animated item until an end callback runs; a following open or close
	 * checks it to stop the running actions first.
	 */
	private boolean isBtnMove = false;
	private int itemImageCnt = 0;
	/**
	 * Bottom anchor for stacking: items start here on opening and return toward here on closing,
	 * before conversion by ConvertPosition.convertParent.
	 */
	private CGPoint menuBtmPos = CGPoint.zero();
	/**
	 * Vertical step between items; zero or less makes each item use its own rect height instead.
	 */
	private float btnHeight = 0.0f;
	
	/**
	 * Target and selector stored by closeMenu(Object, String) and run by closeMenuEnd after the
	 * close animation.
	 */
	private Object tar = null;
	private String sel = null;
	
	/**
	 * Every item starts hidden and the menu starts closed. itemImageCnt counts only
	 * CCMenuItemImageEx children, so the last counted item is the one that carries the open end
	 * callback. On closing the first item carries it, as its animation is the longest.
	 */
	public OpenCloseMenu(CCMenuItemImageEx... imageItem)
	{
		super(imageItem);
		
		for ( CCNode item : children_ )
		{
			item.setVisible(false);
			if ( item instanceof CCMenuItemImageEx )
			{
				itemImageCnt++;
			}
		}
		
		this.setVisible(false);
		
		// A closed menu takes no touches; openMenu turns them back on.
		setIsTouchEnabled(false);
	}

	
	public void openMenu()
	{
		if ( !isMenuOpen )
		{
			// Stopping the actions also drops any pending closeMenuEnd, so a close already in
			// flight cannot hide the items after this open.
			if ( isBtnMove ) 
				stopMenuAction();
			

			isMenuOpen = true;
			isBtnMove = false;
			
			setVisible(true);			
			setIsTouchEnabled(true);

			
			float duration;
			CGPoint drawPos = CGPoint.ccp(menuBtmPos.x,  menuBtmPos.y);
			int i = 0;
			for ( CCNode item : children_ )
			{
				if ( item instanceof CCMenuItemImageEx )
				{
					CCMenuItemImageEx itemImage = (CCMenuItemImageEx)item;
					// Items stay disabled while moving; openMenuEnd enables them again.
					itemImage.setIsEnabled(false);
					
					isBtnMove = true;
					
					itemImage.setVisible(true);
				
					// Example: btnHeight 0, 40-high items and bottom y 100 give targets y 120, 160
					// and 200, each half a step above its slot.
					float diffH = btnHeight;
					if ( diffH <= 0.0f )
					{
						CGRect rect = itemImage.rect();
						diffH = rect.size.height;
					}
					
					CGPoint nowPos = drawPos;
					CGPoint tarPos = ConvertPosition.convertParent(drawPos.x, drawPos.y + diffH /2);
					
					itemImage.setPosition(nowPos, true);
					// With opacity 0 at the bottom point, each item slides up and fades in
					// together with its badge, since the item forwards opacity to it.
					itemImage.setOpacity(0);
					
					// Later items travel longer: i = 0, 1, 2 give 0.067, 0.134 and 0.201 seconds.
					duration = 0.067f + ( 0.067f * (float)i );
					CCFadeTo fadeTo = CCFadeTo.action(duration, 255);
					CCMoveTo moveTo = CCMoveTo.action(duration, tarPos);
					CCSpawn spawn = CCSpawn.actions(fadeTo, moveTo);
					CCSequence seqTo;
					// The end callback is attached only when i + 1 equals itemImageCnt, so that
					// count has to match the number of CCMenuItemImageEx children.
					if ( (i+1) == itemImageCnt )
					{
						CCCallFunc func = CCCallFunc.action(this, "openMenuEnd");
						seqTo = CCSequence.actions(spawn,func);
					}
					else
						seqTo = CCSequence.actions(spawn);

					itemImage.runAction(seqTo);

					++i;
					
					drawPos.y += diffH;
				}
			}
		}		
	}
	
	public void openMenuEnd()
	{
		isBtnMove = false;
		for ( CCNode item : children_ )
		{
			// Enables every CCMenuItemImage child and sets each badge back to full opacity once
			// the open animation has finished.
			if ( item instanceof CCMenuItemImage )
				((CCMenuItemImage)item).setIsEnabled(true);
			if ( !( item instanceof OpenCloseMenuItemImage ) )
				continue;
			OpenCloseMenuItemImage itemImage = (OpenCloseMenuItemImage)item;
			OpenCloseMenuNumSprite ocNumSprite = itemImage.getOcmNumSprite();
			if ( ocNumSprite != null )
				ocNumSprite.setOpacity(255);
		}
		
	}
		
	/**
	 * If the menu is already closed, closeMenu() does nothing and the stored target and selector
	 * wait for the next close.
	 */
	public void closeMenu(Object _tar, String _sel)
	{
		tar = _tar;
		sel = _sel;
		closeMenu();
	}
	
	public void closeMenu()
	{
		if ( isMenuOpen ) 
		{
			
			if ( isBtnMove ) 
				stopMenuAction();
			
			
			isMenuOpen = false;
			isBtnMove = false;
			
			float duration;
			int i = 0;
			
			CGPoint drawPos = CGPoint.ccp(menuBtmPos.x,  menuBtmPos.y);
			
			
			for ( CCNode item : children_ )
			{				
				if ( item instanceof CCMenuItemImageEx )
				{
					CCMenuItemImageEx itemImage = (CCMenuItemImageEx)item;
					itemImage.setIsEnabled(false);
					
					isBtnMove = true;
					
					float diffH = btnHeight;
					if ( diffH <= 0.0f )
					{
						CGRect rect = itemImage.rect();
						diffH = rect.size.height;
					}
					
					// No half-height offset and no start position are set here, so each item moves
					// from wherever it is to its raw slot point.
					CGPoint tarPos = ConvertPosition.convertParent(drawPos.x,  drawPos.y);
							
					
					// Earlier items take longer: i = 0, 1, 2 give 0.3, 0.233 and 0.166 seconds.
					duration = 0.3f - ( 0.067f * (float)i );
					CCFadeTo fadeTo = CCFadeTo.action(duration, 0);
					CCMoveTo moveTo = CCMoveTo.action(duration, tarPos);
					CCSpawn spawn = CCSpawn.actions(fadeTo, moveTo);
					CCSequence seqTo;
					if ( i == 0 )
					{
						CCCallFunc func = CCCallFunc.action(this, "closeMenuEnd");
						seqTo = CCSequence.actions(spawn,func);
					}
					else
						seqTo = CCSequence.actions(spawn);

					itemImage.runAction(seqTo);

					++i;
					
					drawPos.y += diffH;
				}
			}
		}		
	}
	
	public void closeMenuEnd()
	{
		isBtnMove = false;
		for ( CCNode item : children_ )
			item.setVisible(false);
		
		setVisible(false);
		setIsTouchEnabled(false);

		// Invoke the pending callback shortly after the menu has closed
		if ( tar != null && sel != null )
		{
			new Thread()
			{
				public void run()
				{
					try{
						Thread.sleep(100);	
					}catch(Exception ex){}
					
					SNGUtil.performSelector(tar, sel);
					// Cleared after the call, so a later plain closeMenu() does not run the same
					// callback again.
					tar = null;
					sel = null;
				};
			}.start();
		}
	}
	
	/**
	 * Stopping actions also discards the pending end callbacks, which is why the callers reset
	 * isBtnMove themselves.
	 */
	private void stopMenuAction()
	{
		for ( CCNode item : children_ )
		{
			if ( item instanceof CCMenuItemImage )
			{
				CCMenuItemImage itemImage = (CCMenuItemImage)item;
				itemImage.stopAllActions();
			}		
		}
	}
	
	/**
	 * Adds the raw ocmNum of every OpenCloseMenuItemImage child, not the value clamped to 0–99
	 * that the badges display.
	 */
	public int getTotalOcmNum()
	{
		int retTotalNum = 0;
		for ( CCNode item : children_ )
		{
			if ( item instanceof OpenCloseMenuItemImage )
			{
				OpenCloseMenuItemImage itemImage = (OpenCloseMenuItemImage)item;
				retTotalNum += itemImage.getOcmNum();
			}		
		}
	
		return retTotalNum;
	}
	

	public void updateOcmNum()
	{
		for ( CCNode item : children_ )
		{
			if ( item instanceof OpenCloseMenuItemImage )
			{
				OpenCloseMenuItemImage itemImage = (OpenCloseMenuItemImage)item;
				itemImage.updateOcmNumFromUserData();
			}		
		}
	}


	public boolean isMenuOpen()
	{
		return isMenuOpen;
	}
	
	public void setMenuOpen(boolean isMenuOpen) {
		this.isMenuOpen = isMenuOpen;
	}
	
	public void setBtnMove(boolean isBtnMove) {
		this.isBtnMove = isBtnMove;
	}
	
	public void setItemImageCnt(int itemImageCnt) {
		this.itemImageCnt = itemImageCnt;
	}
	
	public void setMenuBtmPos(CGPoint status) {
		menuBtmPos = status;
	}
	
	public void setBtnHeight(float btnHeight) {
		this.btnHeight = btnHeight;
	}
}
