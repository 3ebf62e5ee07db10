/*
 * Makes a menu item image that can carry a numbered badge in its top-right corner. The factories
 * build cropped sprites from texture files. updateOcmNumFromUserData chooses a count from user,
 * evolution or gacha data according to the item's tag. updateOcmNum stores that count and creates
 * the badge the first time, then only refreshes its number. setOpacity is overridden so the badge
 * fades with the item during OpenCloseMenu animations.
 */
package com.milevo.SKHEROCOLLECT.game.mainmenu;

import com.milevo.SKHEROCOLLECT.ccex.CCMenuItemImageEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteSp;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class OpenCloseMenuItemImage extends CCMenuItemImageEx
{
	private int ocmNum = 0;
	private OpenCloseMenuNumSprite ocmNumSprite = null;


	public OpenCloseMenuItemImage(CCSprite normalSprite,
			CCSprite selectedSprite, CCSprite disabledSprite, CCNode t,
			String selector, boolean isParentScene) {
		super(normalSprite, selectedSprite, disabledSprite, t, selector, isParentScene);
	}
    
	public static OpenCloseMenuItemImage item(String normalImage, String selectedImage, String disabledImage, CCNode t, String selector, boolean isParentScene)
    {
		// Uses a zero inset, so each sprite covers its whole texture.
		return item(normalImage, selectedImage, disabledImage, t, selector, CGPoint.getZero(), isParentScene);
    }
    
    /**
     * Each non-null image name becomes a sprite cropped by addPoint on every side; a null name
     * leaves that state's sprite null.
     */
    public static OpenCloseMenuItemImage item(String normalImage, String selectedImage, String disabledImage, CCNode t, String selector, CGPoint addPoint, boolean isParentScene) {
    	CCSpriteSp normalSp = null;
    	CCSpriteSp selectedSp = null;
    	CCSpriteSp disabledSp = null;
    	
    	CGRect rect;
		CCTexture2D texture;
		if ( normalImage != null )
		{
			texture = TextureManager.getInstance().createTexture(normalImage);
			// Example: a 100×50 texture with addPoint (5, 2) gives rect origin (5, 2) and size
			// 90×46.
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2.0f, texture.getContentSize().height - addPoint.y*2.0f);
			normalSp = CCSpriteSp.sprite(texture, rect, false);
		}
		if ( selectedImage != null )
		{
			texture = TextureManager.getInstance().createTexture(selectedImage);
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2.0f, texture.getContentSize().height - addPoint.y*2.0f);
			selectedSp = CCSpriteSp.sprite(texture, rect, false);
		}
		if ( disabledImage != null )
		{
			texture = TextureManager.getInstance().createTexture(disabledImage);
			rect = CGRect.make(addPoint.x, addPoint.y, texture.getContentSize().width - addPoint.x*2.0f, texture.getContentSize().height - addPoint.y*2.0f);
			disabledSp = CCSpriteSp.sprite(texture, rect, false);
		}
		
		OpenCloseMenuItemImage sprite = new OpenCloseMenuItemImage(normalSp, selectedSp, disabledSp, t, selector, isParentScene);
		
		return sprite;
    }

    
    @Override
	public void setOpacity(int opacity) {
		super.setOpacity(opacity);
		
		// Forwarding to the badge lets OpenCloseMenu fade the item and its badge as one.
		if ( ocmNumSprite != null )
			ocmNumSprite.setOpacity(opacity);
	}

	public void updateOcmNumFromUserData()
    {
    	int nextOcmNum = 0;
    	
    	UserData userData = UserData.getInstance();
    	
    	// Tags not listed below leave the count at 0, which hides the badge.
    	switch ( this.getTag())
    	{
    	case OpenCloseMenuDefine.MMENU_BTN_BATTLELOG: nextOcmNum = userData.getNewDefBattleLogCnt(); break;
    	case OpenCloseMenuDefine.MMENU_BTN_EVO: nextOcmNum = EvolutionInfo.getMyMaterialMonsterCompleteNum(); break;
    	case OpenCloseMenuDefine.MMENU_BTN_GACHA: nextOcmNum = GachaInfo.getFreeGachaCnt(); break;
    	}
    	
    	updateOcmNum(nextOcmNum);
    }
    
    
    
    public void updateOcmNum(int _ocmNum)
    {
    	ocmNum = _ocmNum;

		if ( ocmNumSprite == null )
		{
			// The first call creates the badge; later calls reuse it through updateNum.
			ocmNumSprite = OpenCloseMenuNumSprite.nodeWithNum(ocmNum, false);
			
			// Puts the badge near the top-right corner. Example: width 100 and badge width 20 give
			// x = 100 - 15 - 1.5 = 83.5.
			ocmNumSprite.setPosition(getContentSize().getWidth() - ocmNumSprite.getWidth()/2.0f*1.5f - 1.5f, getContentSize().getHeight() - ocmNumSprite.getHeight()/2.0f*1.5f - 4.5f);
			
			// z-order 1 draws the badge above the item's images.
			addChild(ocmNumSprite, 1);
		}
		else 
			ocmNumSprite.updateNum(ocmNum);
    }
    
	public int getOcmNum() {
		return ocmNum;
	}
	/**
	 * Changes only the stored count; the badge keeps its old number until updateOcmNum runs.
	 */
	public void setOcmNum(int ocmNum) {
		this.ocmNum = ocmNum;
	}

	
	public OpenCloseMenuNumSprite getOcmNumSprite() {
		return ocmNumSprite;
	}
    
    
}
