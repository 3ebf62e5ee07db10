/*
 * Groups several OpenCloseMenu instances and looks them up by list index or by tag. It passes
 * open, close, badge-update and touch-move calls to the menu it finds. A lookup that finds nothing
 * turns the call into a no-op, a false or a 0. closeAndOpen asks every menu to close and then
 * opens the chosen one, so in practice one menu is open at a time.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import java.util.ArrayList;

public class OpenCloseMenuManager
{
	private ArrayList<OpenCloseMenu> ocMenuList;
	
	
	public static OpenCloseMenuManager createWithMenus(OpenCloseMenu... _menu) {
		
		OpenCloseMenuManager obj = new OpenCloseMenuManager(_menu);
		return obj;
	}
	
	/**
	 * Menus keep the order they were given, which is the order used by the index lookups.
	 */
	public OpenCloseMenuManager(OpenCloseMenu... _menu)
	{
		ocMenuList = new ArrayList<OpenCloseMenu>();		
		
		if ( _menu != null )
		{
			for ( OpenCloseMenu item : _menu )
				ocMenuList.add(item);
		}
	}
	
	public OpenCloseMenu getOpenCloseMenuFromIdx(int _idx)
	{
		// Negative or too-large indexes give null instead of throwing.
		return ( _idx >= 0 && ocMenuList.size() > _idx )? ocMenuList.get(_idx) : null;
	}
	
	public OpenCloseMenu getOpenCloseMenuFromTag(int _tag)
	{
		// Returns the first menu whose tag matches, or null when none does.
		for ( OpenCloseMenu menu : ocMenuList )
		{
			if ( menu.getTag() == _tag )
				return menu;
		}
		
		return null;
	}
	
	
	public void openMenuFromIdx(int _idx)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromIdx(_idx);
		if ( ocMenu != null )
		{
			ocMenu.openMenu();
		}
			
	}
	
	public void openMenuFromTag(int _tag)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromTag(_tag);
		if ( ocMenu != null )
		{
			ocMenu.openMenu();
		}
	}
	
	
	public void closeMenuFromIdx(int _idx)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromIdx(_idx);
		if ( ocMenu != null )
		{
			ocMenu.closeMenu();
		}
	}
	
	public void closeMenuFromTag(int _tag)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromTag(_tag);
		if ( ocMenu != null )
		{
			ocMenu.closeMenu();
		}
	}
	
	/**
	 * The callback is stored on the menu and runs after its close animation; if no menu has the
	 * tag, it is dropped.
	 */
	public void closeMenuFromTag(int _tag, Object _tar, String _sel)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromTag(_tag);
		if ( ocMenu != null )
		{
			ocMenu.closeMenu(_tar, _sel);
		}
	}
	
	public boolean checkOCMenuOpenFromIdx(int _idx)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromIdx(_idx);
		return (ocMenu == null) ? false : ocMenu.isMenuOpen();
	}
	
	public boolean checkOCMenuOpenFromTag(int _tag)
	{
		OpenCloseMenu ocMenu = getOpenCloseMenuFromTag(_tag);
		return (ocMenu == null) ? false : ocMenu.isMenuOpen();
	}
	
	public void closeAndOpenMenuFromIdx(int _idx)
	{
		// Does nothing if the target is already open. Otherwise every menu is asked to close, then
		// the target opens while the others may still be animating closed.
		if ( !checkOCMenuOpenFromIdx(_idx) )
		{
			allCloseMenu();
			openMenuFromIdx(_idx);		
		}
	}
	
	public void closeAndOpenMenuFromTag(int _tag)
	{		
		if ( !checkOCMenuOpenFromTag(_tag) )
		{
			allCloseMenu();
			openMenuFromTag(_tag);		
		}
	}
	
	public void allCloseMenu()
	{
		for ( OpenCloseMenu ocMenu : ocMenuList )
		{ 			
			ocMenu.closeMenu();
		}
	}
	
	public boolean checkOCMenuOpen()
	{
		boolean isOpen = false;
		for ( OpenCloseMenu ocMenu : ocMenuList )
		{ 
			if ( ocMenu.isMenuOpen() )
			{
				isOpen = true;
				break;
			}
		}
		
		return isOpen;
	}
	
	public void ocMenuTouchMoveDisable()
	{
		for ( OpenCloseMenu menu : ocMenuList ) 
			menu.setIsTouchMoveDisable(true); 
	}

	
	/**
	 * Each menu refreshes the badges of its OpenCloseMenuItemImage children from their data
	 * sources.
	 */
	public void updateAllOcmNumFromUserData()
	{
		for ( OpenCloseMenu ocMenu : ocMenuList )
			ocMenu.updateOcmNum();
	}
	
	
	/**
	 * Returns 0 when no menu has the tag.
	 */
	public int getTotalOcmNumFromTag(int _tag)
	{
		int retOcmNum = 0;
		OpenCloseMenu ocMenu = getOpenCloseMenuFromTag(_tag);
		if ( ocMenu != null )
			retOcmNum = ocMenu.getTotalOcmNum();
		
		return retOcmNum;
	}

}
