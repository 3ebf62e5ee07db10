/*
 * Draws a badge: a frame sprite with a white number label at its center, used by
 * OpenCloseMenuItemImage to show a count. nodeWithNum builds it from a fixed frame image.
 * updateNum clamps the value to 0–99, redraws the label and hides the whole badge when the value
 * is 0 or less.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class OpenCloseMenuNumSprite extends CCSpriteEx
{
	/**
	 * Label for the number; it is passed to refreshLabel on each update and replaced with whatever
	 * refreshLabel returns.
	 */
	CCLabelEx numLabel;
	
	static public OpenCloseMenuNumSprite sprite(String fileName, boolean isParentScene) 
    {
		CCTexture2D texture = TextureManager.getInstance().createTexture(fileName);
		OpenCloseMenuNumSprite sprite = new OpenCloseMenuNumSprite(texture, fileName, isParentScene);
        
        return sprite;
    }
    
	private OpenCloseMenuNumSprite(CCTexture2D texture, String fileName, boolean isParentScene) {
        super(texture, fileName, isParentScene);
    }
	

	public static OpenCloseMenuNumSprite nodeWithNum(int _num, boolean isParentScene)
    {
		OpenCloseMenuNumSprite obj = (OpenCloseMenuNumSprite)OpenCloseMenuNumSprite.sprite("ips_batch_frame.png", isParentScene);
		obj.initWithNum(_num);
		return obj;
    }

    public void initWithNum(int _num)
    {
    	// With null passed in, refreshLabel receives no existing label on this first draw.
    	numLabel = null;
    	updateNum(_num);
    }
    
    public void updateNum(int _num)
    {
    	
    	int drawNum = _num;
    	// Example: 150 shows as "99" and -3 shows as "0".
    	if ( drawNum > 99 ) drawNum = 99;
    	else if ( drawNum < 0 ) drawNum = 0;
    	
    	numLabel = refreshLabel(
    			numLabel, 
    			String.format("%d", drawNum), 
    			CCLabelEx.getFontNameHiraW6(), 
    			12, 
    			ColorConst.FONT_COLOR_WHITE, 
    			CGPoint.ccp(this.getWidth()/2.0f, this.getHeight()/2.0f - 3), 
    			CGPoint.ccp(0.5f, 0.5f), 
    			false, 
    			true);
    	
    	// A zero count hides the badge; opacity changes from the menu leave it hidden.
    	if ( drawNum <= 0 )
    	{
    		this.setVisible(false);
    	}
    	else
    	{
			this.setVisible(true);
    	}
    	
    	
    }
    
}
