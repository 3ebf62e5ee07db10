/*
 * Horizontally paged list of arena opponent sprites with a row of page indicator dots. The lookup
 * and icon code cast every sprite to ArenaOpponentSprite, so the list must hold only that type.
 * Pages are found by rank or by reward flag, touches on the current page are routed to its reward
 * slots, and changePageIcon redraws the dots so that reward pages and won opponents get their own
 * images.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ccex.CCSlidePageSprite;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ArenaOpponentSlidePageSprite extends CCSlidePageSprite  {

	public ArenaOpponentSlidePageSprite(ArrayList<? extends CCSpriteEx> _ccSpriteExList, CGSize _slideDiffSize,
			boolean isParentScene) {
		super(_ccSpriteExList, _slideDiffSize, isParentScene);
	}
	
	public ArenaOpponentSlidePageSprite(ArrayList<? extends CCSpriteEx> _ccSpriteExList, boolean isParentScene) {
		super(_ccSpriteExList, isParentScene);
	}

	public static ArenaOpponentSlidePageSprite nodeWithSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList, CGSize _slideDiffSize, boolean isParentScene) {
		ArenaOpponentSlidePageSprite ccsps = new ArenaOpponentSlidePageSprite(_ccSpriteExList, _slideDiffSize, isParentScene);
		
		return ccsps;
	}
	public static ArenaOpponentSlidePageSprite nodeWithSlideSpriteList(ArrayList<? extends CCSpriteEx> _ccSpriteExList, boolean isParentScene) {
		ArenaOpponentSlidePageSprite ccsps = new ArenaOpponentSlidePageSprite(_ccSpriteExList, isParentScene);
		
		return ccsps;
	}
	
	public void setArenaPageIcon() {
		// Selects the default dot image pair and passes (0, -121) and a 16-wide step for the row
		// layout.
		setPageIcon("ips_ar_pa_01_off.png", "ips_ar_pa_01_on.png", CGPoint.ccp(0, -121), CGSize.make(16, 0));
	}
	
	/**
	 * Returns the index of the first reward page when _isReward is set, otherwise the first page
	 * with a matching rank, and 0 when nothing matches; ranks [1, 2, 3] with _arenaRank 3 give
	 * page 2.
	 */
	public int getArenaSlidePage(int _arenaRank, boolean _isReward) {
		int							retPage	= 0;
		int i = 0;
		ArrayList<CCSpriteEx>		slideSpriteList = getSlideSpriteList();
		for(CCSpriteEx sprite : slideSpriteList) {
			ArenaOpponentSprite		arenaOppSprite	= (ArenaOpponentSprite)(sprite);
			if(_isReward) {
				if(arenaOppSprite.isReward()) {
					retPage = i;
					break;
				}
			}
			else if(arenaOppSprite.getArenaRank() == _arenaRank) {
				retPage = i;
				break;
			}
			++i;
		}
		return retPage;
	}
	public ArenaOpponentSprite getArenaOppSprite() {
		return getArenaOppSpriteFromPage(page);
	}
	public ArenaOpponentSprite getArenaOppSpriteFromPage(int _page) {
		ArrayList<CCSpriteEx> slideSpriteList = getSlideSpriteList();
		// A page out of range, including a negative one, returns null instead of throwing.
		return (_page >= 0 && _page < slideSpriteList.size()) ? (ArenaOpponentSprite)(slideSpriteList.get(_page)) : null;
	}
	
	/**
	 * Returns 0 unless the current page is a reward page. The point is converted from parent space
	 * into this node and then into the slide container before the sprite tests its reward slots.
	 */
	public int getTouchArenaClearRewardIdx(CGPoint _parentPoint) {
		int								retIdx			= 0;
		ArenaOpponentSprite				aos				= getArenaOppSprite();
		if(aos != null && aos.isReward()) {
			CGPoint							myPoint	= convertToMyLocation(_parentPoint);
			if(slideSprites != null) {
				CGPoint							slideSpritesPoint = slideSprites.convertToMyLocation(myPoint);
				retIdx = aos.checkTouchRewardIdxFromParentPoint(slideSpritesPoint);
			}
		}
		
		return retIdx;
	}

	@Override
	public void changePageIcon(int _nextPage) {
		if (pageIconSpriteList != null && pageMax > 0) {
			removePageIconSprite();
			// Centres the dot row on iconCenterPos: with pageMax 3 and a width of 16, the first
			// dot sits at centre.x - 16, so the dots fall at -16, 0 and +16.
			CGPoint initPos = CGPoint.ccp(iconCenterPos.x - ((pageMax - 1) * iconDiffSize.width) / 2, iconCenterPos.y - ((pageMax - 1) * iconDiffSize.height) / 2);
			ArrayList<CCSpriteEx> slideSpriteList = getSlideSpriteList();
			for (int i = 0; i < pageMax && slideSpriteList.size() > i; i++) {
				ArenaOpponentSprite arenaOppSprite = (ArenaOpponentSprite)(slideSpriteList.get(i));
				String	file;
				// Each dot picks its image this way: reward pages use the 02 pair, opponents that
				// ArenaInfo marks as won use the 03 pair, and the rest use the default pair; only
				// the current page gets the on image.
				if(arenaOppSprite.isReward()) {
					if(i == page) file = "ips_ar_pa_02_on.png";
					else		file = "ips_ar_pa_02_off.png";
				} else {
					ArenaVsData avd	= ArenaInfo.getArenaVsData(arenaOppSprite.getArenaId(), arenaOppSprite.getArenaRank());
					if(avd != null && avd.isWined()) {
						if(i == page) file = "ips_ar_pa_03_on.png";
						else		file = "ips_ar_pa_03_off.png";
					} else {
						if(i == page) file = onImageName;
						else		file = offImageName;
					}
				}
				final CCSpriteEx icon = CCSpriteEx.sprite(TextureManager.getInstance().createTexture(file), false);
				icon.setPosition(initPos.x + iconDiffSize.width * i, initPos.y + iconDiffSize.height * i, true);
				addChild(icon);
				pageIconSpriteList.add(icon);
			}
		}
	}
}
