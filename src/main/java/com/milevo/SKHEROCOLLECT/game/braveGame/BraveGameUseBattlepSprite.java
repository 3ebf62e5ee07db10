/*
 * Draws a 172 by 16 transparent black bar that shows a battle-power cost label and, to its left, a
 * red shortage label that is visible only while UserData.checkUseBattlep rejects the stored cost.
 * The static factory builds the node and runs initWithUseBattlep, which creates the background and
 * then calls refresh to build both labels. refresh can be called again with a new cost, while
 * updateProcess only re-checks the shortage without rebuilding anything.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ccex.CCLabelEx;
import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.CommonBgSprite;

import org.cocos2d.types.CGPoint;

// 필요 Battlepower를 가지고있는 BattlepowerSprite
public class BraveGameUseBattlepSprite extends CCSpriteEx
{
	// 사용된 베틀파워
	private int useBattlep;
	
	private CCLabelEx useBattlepLabel;
	private CommonBgSprite bgSprite;
	private CCLabelEx shortBattlepLabel;
    
    
    
    private BraveGameUseBattlepSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static BraveGameUseBattlepSprite nodeWithUseBattlep(int _useBattlep ,boolean isParentScene)
	{
		BraveGameUseBattlepSprite braveGameUseBattlepSprite = new BraveGameUseBattlepSprite(isParentScene);
		braveGameUseBattlepSprite.initWithUseBattlep(_useBattlep);
		return braveGameUseBattlepSprite;
	}

	public void initWithUseBattlep(int _useBattlep)
	{
		this.useBattlep = 0;
		
		bgSprite = CommonBgSprite.nodeWithBlack(false);
		bgSprite.changeScale(172, 16);
		bgSprite.setNoOpacity();
		bgSprite.setPosition(CGPoint.zero(), true);
		addChild(bgSprite);
		
		// Cleared so the first refreshLabel call in refresh receives no previous label.
		useBattlepLabel = null;
		
		setSize(bgSprite.getViewWidth(), bgSprite.getViewHeight());
		
		// Overwrites the zero stored above with the real cost and builds both labels.
		refresh(_useBattlep);
	}
	
	// 정보 새로고침.
	public void refresh(int _useBattlep)
	{
		useBattlep = _useBattlep;
		//bp 사용병력 라벨.
        useBattlepLabel = refreshLabel(useBattlepLabel, GameManager.gameBraveGameUseBattlepStr(_useBattlep), CCLabelEx.getFontNameHiraW6(), 12.0f, ColorConst.FONT_COLOR_WHITE, CGPoint.ccp(67, -3.5f),CGPoint.ccp(1.0f, 0.5f), false, true);
		//bp부족 라벨.
		shortBattlepLabel = refreshLabel(shortBattlepLabel,"BP 부족", CCLabelEx.getFontNameHiraW6(), 12.0f, ColorConst.FONT_COLOR_RED,CGPoint.ccp(useBattlepLabel.getOriginalPosition().x - useBattlepLabel.getWidth() -2, useBattlepLabel.getOriginalPosition().y),CGPoint.ccp(1.0f, 0.5f), false, true);
		
		updateViewBPShortLabel();
	}

	public void updateProcess()
	{
		updateViewBPShortLabel();
	}

	// 보유 BP가 부족할 때만 부족 라벨을 보인다.
	public void updateViewBPShortLabel()
	{
		if(shortBattlepLabel != null)
		{
			if(UserData.getInstance().checkUseBattlep(useBattlep))
			{
				shortBattlepLabel.setVisible(false);
			} else 
			{
				shortBattlepLabel.setVisible(true);
			}
		}
	}
}
