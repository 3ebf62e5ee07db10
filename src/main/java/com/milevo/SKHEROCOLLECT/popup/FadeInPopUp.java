/*
 * Runs a popup's open and close as fades of a black CommonBgSprite. On open, the sprite fades in;
 * at full black, the subclass hook builds content, lower layers are hidden, and the sprite fades
 * out before isOpen is set. Closing reverses this: closeFade fades to black, every child is hidden
 * and lower layers are shown, then the fade-out ends in closeSelf. isOpen and isClosing gate
 * isBtnEnable and keep each end step from running twice.
 */
package com.milevo.SKHEROCOLLECT.popup;

import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;

import org.cocos2d.nodes.CCNode;
import org.json.JSONObject;

public class FadeInPopUp extends BasePopUp {
	private boolean isOpen;
	private boolean isClosing;
	
	protected CommonBgSprite fadeSprite;
	protected float fadeDuration;
	
	public FadeInPopUp()
	{
		isOpen = false;
		isClosing = false;
		
		fadeSprite = null;
		fadeDuration = CommonBgSprite.getDefaultDuration();
	}
	
	public void openInitProcess()
	{
		fadeSprite = CommonBgSprite.nodeWithBlack(true);
		// The huge z keeps the fade sprite above children that subclasses add with small z values.
		addChild(fadeSprite, 0x7f000000);
		
		super.openInitProcess();
		
		openFadeInStart();
	}
	
	public void prevRemoveListProcess()
	{
		setUnderLayerVisible(true);
	}
	
	public boolean isBtnEnable()
	{
		return 
			super.isBtnEnable() 
			&& isOpen 
			&& !isClosing;
	}
	
	public void updateProcess(float _delta)
	{}
	
	public void popPopupNotice(BasePopUp _closePopUp)
	{}
	
	public void openFadeInStart()
	{
		fadeSprite.fadeIn(this, "openFadeInEnd");
	}
	
	public void openFadeInEnd()
	{
		openFadeInEndSpriteInitProcess();
		
		setUnderLayerVisible(false);
		fadeSprite.fadeOut(this, "openFadeOutEnd");
	}
	
	public void openFadeInEndSpriteInitProcess()
	{}
	
	public void openFadeOutEnd()
	{
		// The guard makes the open completion run only once, even if this callback fires again.
		if ( !isOpen ) {
			isOpen = true;
			fadeSprite.setVisible(false);
			
			openFadeOutEndProcess();
		}
	}
	
	public void openFadeOutEndProcess()
	{}
	
	public boolean closeFade(Object _t)
	{
		return closeFade();
	}
	
	public boolean closeFade()
	{
		boolean ret = false;
		
		// Returns false when the popup is not yet open or is already closing, so repeated close
		// requests start only one fade.
		if ( isOpen && !isClosing ) {
			isClosing = true;
			fadeSprite.setVisible(true);
			fadeSprite.fadeIn(this, "closeFadeInEnd");
			
			ret = true;
		}
		
		return ret;
	}
	
	public void closeFadeInEnd()
	{
		// This hides the fade sprite too, since it is a child, which is why it is made visible
		// again just after.
		for (CCNode node : getChildren())
			node.setVisible(false);
		
		setUnderLayerVisible(true);
		fadeSprite.setVisible(true);
		fadeSprite.fadeOut(this, "closeFadeOutEnd");
	}
	
	public void closeFadeOutEnd()
	{
		if ( isClosing ) {
			isOpen = false;
			isClosing = false;
			closeSelf();
		}
	}

	@Override
	public void receiver(boolean _isSuccess, int _msgid, int _responseCode, JSONObject _recvData, Exception _cause)
	{
		
	}
}
