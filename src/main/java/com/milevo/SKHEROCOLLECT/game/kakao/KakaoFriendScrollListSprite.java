/*
 * Extends the scroll list so that its visibility pass also manages per-row resources. On each
 * update every row's on-screen rectangle is tested against the world rect. Visible rows are shown
 * and get their thumbnail (and, for arena rank rows, their order sprite) built if missing. Rows
 * out of view are hidden and those children removed, so only rows in view hold them.
 * checkKakaoFriendSprite decides which rows take part.
 */
package com.milevo.SKHEROCOLLECT.game.kakao;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.common.GameScrollListSprite;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class KakaoFriendScrollListSprite extends GameScrollListSprite
{
	public KakaoFriendScrollListSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static KakaoFriendScrollListSprite nodeWithParam(ArrayList<? extends CCSpriteEx> _spriteList, boolean _isListButton, CGPoint _centerPoint, float _scrollAreaW, float _scrollAreaH, float _diffSpaceY, boolean isParentScene)
	{
		KakaoFriendScrollListSprite obj = new KakaoFriendScrollListSprite(isParentScene);
		obj.initWithParam(_spriteList, _isListButton, _centerPoint, _scrollAreaW, _scrollAreaH, _diffSpaceY);
		return obj;
	}

	@Override
	public void updateScrollSpriteVisibleProcess(ArrayList<? extends CCSpriteEx> _spriteList)
	{
		if(parent_ != null)
		{
			// The list's own world position is computed once per pass; each row's local position
			// is added to it.
			CGPoint parentPos = parent_.convertToWorldSpace(position_.x, position_.y);
			CGRect spriteRect = CGRect.zero();
			// Starts at 1 and is used only in log messages.
			int ix = 1;
			for (CCSpriteEx sprite : _spriteList)
			{
				// The origin is the row position minus its view size times anchor times 1.5,
				// scaled by ConvertPosition.scale and added to the list's world position. The size
				// is the view size times spriteScale.
				spriteRect.set(	parentPos.x + (sprite.getPositionRef().x - sprite.getViewWidth() * sprite.getAnchorPointRef().x * 1.5f) * ConvertPosition.scale,
								parentPos.y + (sprite.getPositionRef().y - sprite.getViewHeight() * sprite.getAnchorPointRef().y * 1.5f) * ConvertPosition.scale,
								sprite.getViewWidth() * ConvertPosition.spriteScale,
								sprite.getViewHeight() * ConvertPosition.spriteScale);
				if(CGRect.intersects(ConvertPosition.getWorldRectRef(), spriteRect))
				{
					sprite.setVisible(true);
					
					if(checkKakaoFriendSprite(sprite))
					{
						// Built only when absent, so repeated passes while scrolling don't rebuild
						// thumbnails already shown.
						if(((KakaoFriendListItemSprite)sprite).getThumbnailImage() == null)
						{
							SNGUtil.logD("addThumbnail From CCScroll-------"+ix);
							((KakaoFriendListItemSprite)sprite).addThumbnailSprite();
						}
						
						if(sprite instanceof KakaoArenaRankListItemSprite)
						{
							if(((KakaoArenaRankListItemSprite)sprite).getOrderSprite() == null)
							{
								SNGUtil.logD("addOrder From CCScroll-------"+ix);
								((KakaoArenaRankListItemSprite)sprite).addOrderSprite();
							}
						}
					}
				}
				else
				{
					sprite.setVisible(false);
					
					if(checkKakaoFriendSprite(sprite))
					{
						// Runs on every pass for hidden rows; removeThumbnailSprite does nothing
						// when no sprite exists.
						SNGUtil.logD("removeThumbnail From CCScroll-------"+ix);
						((KakaoFriendListItemSprite)sprite).removeThumbnailSprite();
						
						if(sprite instanceof KakaoArenaRankListItemSprite)
						{
							SNGUtil.logD("removeOrder From CCScroll-------"+ix);
							((KakaoArenaRankListItemSprite)sprite).removeOrderSprite();
						}
					}
				}
				
				ix++;
			}
		}
	}
	
	/**
	 * True for a KakaoFriendListItemSprite unless it is also a KakaoArenaRankListItemInviteSprite
	 * or a KakaoFriendInviteListItemAddSprite. Rows of those two kinds are shown and hidden, but
	 * their children are left alone.
	 */
	public boolean checkKakaoFriendSprite(CCSpriteEx _sprite)
	{
		boolean ret = false;
		
		if(_sprite instanceof KakaoFriendListItemSprite)
		{
			ret = true;
			if(_sprite instanceof KakaoArenaRankListItemInviteSprite)
				ret = false;
			
			if(_sprite instanceof KakaoFriendInviteListItemAddSprite)
				ret = false;
		}
		
		return ret;
	}
}
