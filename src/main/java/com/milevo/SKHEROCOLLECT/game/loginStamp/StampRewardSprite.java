/*
 * Builds the window content for a stamp reward. The background comes from the result image, or
 * from a default 280 by 300 window when the texture is missing or at most 1 wide. On top of it go
 * a headline with the reached stamp count, the item name with its quantity, and a card for the
 * rewarded object. The sprite takes its size from the background, and touchEnded reports a full
 * tap made inside those bounds.
 */
package com.milevo.SKHEROCOLLECT.game.loginStamp;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.common.CommonWindowSprite;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObjectCardSprite;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class StampRewardSprite extends CCSpriteEx 
{
	private CCSpriteEx bgSprite = null;
	
	private CCLabelEx nameLabel = null;
	private CCLabelEx stampCntLabel = null;
	
	private GameObjectCardSprite gocSprite = null;
	
	private StampRewardSprite(boolean isParentScene)
	{
		super(isParentScene);
	}
	
	public static StampRewardSprite nodeWithStampRewardParam(String _resultResName, boolean _isResDownLoad, StampReward _stampReward, boolean isParentScene)
	{
		StampRewardSprite obj = new StampRewardSprite(isParentScene);
		obj.initWithStampRewardParam(_resultResName, _isResDownLoad, _stampReward);
		return obj;
	}
	
	public void initWithStampRewardParam(String _resultResName, boolean _isResDownLoad, StampReward _stampReward)
	{
		CCTexture2D texture = null;
		if(_resultResName != null)
		{
			texture = ResourceManager.getTexture(_resultResName, _isResDownLoad);
		}
		// A texture with no content size, or a width of 1 or less, falls back to the default
		// window.
		if(texture != null && texture.getContentSize() != null && texture.getContentSize().getWidth() > 1.0f)
		{
			bgSprite = CCSpriteEx.sprite(texture, false);
		}
		else
		{
			bgSprite = CommonWindowSprite.nodeNormalWindow(280, 300, false);
		}
		addChild(bgSprite);
		// The sprite's own size is copied from the background, so isHitRect covers the whole
		// window.
		setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
		
		if(_stampReward!=null)
		{
			
			String textStr;
			
			// Example: a rewardStampCnt of 7 puts 7 in the headline.
			textStr = String.format("로그인 스탬프 %d개 달성!", _stampReward.getRewardStampCnt());
			stampCntLabel = CCLabelEx.labelWithStringHiraW6(textStr, 20.0f, false);
			stampCntLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, 81, 0.5f, 0.5f, true);
			addChild(stampCntLabel);
			
			//아이템 이름과 갯수
			textStr = GameObjectInfo.getGONameAndCnt(_stampReward.getGameObjectType(), _stampReward.getGameObjectId(), (int)_stampReward.getGameObjectCnt());
			nameLabel = CCLabelEx.labelWithStringHiraW3(textStr, 15.0f, false);
			nameLabel.setLabelParam(ColorConst.FONT_COLOR_WHITE, 0, -58, 0.5f, 0.5f, true);
			addChild(nameLabel);
			
			//게임오브젝트 정보
			gocSprite = GameObjectCardSprite.nodeWithGameObject(true, _stampReward.getGameObjectType(), _stampReward.getGameObjectId(), (int)_stampReward.getGameObjectCnt(), false);
			// The card sits at the centre, between the headline at y 81 and the name label at y
			// -58.
			gocSprite.setPosition(0, 0, true);
			gocSprite.changeScale(60, 80);
			addChild(gocSprite);
		}
		useTouchCnt();
	}
	
	public void touchBegan(CGPoint _parentPoint)
	{
		if(isHitRect(_parentPoint))
		{
			startTouch();
		}
	}
	
	public void touchMoved(CGPoint _parentPoint)
	{
		
	}
	
	/**
	 * endTouch runs whether or not the tap counted, so every release closes the touch cycle.
	 */
	public boolean touchEnded(CGPoint _parentPoint)
	{
		boolean isRet = false;
		
		if(this.checkPushUp() && isHitRect(_parentPoint))
		{
			isRet = true;
		}
		
		endTouch();
		
		return isRet;
	}
	
	/**
	 * Has no per-frame work; it exists for the popup's update call.
	 */
	public void updateProcess()
	{
		//pass
	}
}
