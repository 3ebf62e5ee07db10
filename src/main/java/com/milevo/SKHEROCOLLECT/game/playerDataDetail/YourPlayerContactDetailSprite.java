/*
 * Builds the panel showing another player's battle record split by attack and defense. The static
 * factory constructs the sprite and calls initWithYourPlayerDataDetailRes, which runs the base
 * initialization and then creates two labels whose values come from BattleInfo.getWinLoseStr.
 * Labels are positioned in call order, followed by a goNextLabPos call, and then added as
 * children. Null data leaves the panel empty.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.info.BattleInfo;

public class YourPlayerContactDetailSprite extends DetailSprite
{
	private DetailLabelSprite atkVsCntLabSprite;
	private DetailLabelSprite defVsCntLabSprite;
	
	public YourPlayerContactDetailSprite(boolean isParentScene) 
	{
		super(isParentScene);
	}

	public static YourPlayerContactDetailSprite nodeWithYourPlayerDataDetailRes(YourPlayerDataDetailRes _yourPlayerDataDetailRes, boolean isParentScene)
	{// 상대방 플레이어 상세정보 만들기
		YourPlayerContactDetailSprite obj = new YourPlayerContactDetailSprite(isParentScene);
		obj.initWithYourPlayerDataDetailRes(_yourPlayerDataDetailRes);
		return obj;
	}
	
	@Override
	protected void initWithYourPlayerDataDetailRes(YourPlayerDataDetailRes _yourPlayerDataDetailRes)
	{
		super.initWithYourPlayerDataDetailRes(_yourPlayerDataDetailRes);
		if(_yourPlayerDataDetailRes != null)
		{// 데이터가 유효 할 때
			// Attack and defense records each pass their own win and lose counts to BattleInfo,
			// separate from the combined totals shown by the base panel.
			atkVsCntLabSprite = DetailLabelSprite.nodeWithStr("공격 시", BattleInfo.getWinLoseStr(_yourPlayerDataDetailRes.getAtkVsWinCnt(), _yourPlayerDataDetailRes.getAtkVsLoseCnt()), 
					false);
			defVsCntLabSprite = DetailLabelSprite.nodeWithStr("방어 시", BattleInfo.getWinLoseStr(_yourPlayerDataDetailRes.getDefVsWinCnt(), _yourPlayerDataDetailRes.getDefVsLoseCnt()), 
					false);
			
			atkVsCntLabSprite.setPosition(getLabPosAndNext(), true);
			defVsCntLabSprite.setPosition(getLabPosAndNext(), true);
			// goNextLabPos runs after the last label, with nothing else placed by this class
			// afterwards.
			goNextLabPos();
			
			addChild(atkVsCntLabSprite);
			addChild(defVsCntLabSprite);
		}
	}
	
	/**
	 * Nothing changes per update; values are fixed at initialization.
	 */
	@Override
	public void updateProcess() 
	{
		
	}
}
