/*
 * Builds a panel of the local player's dungeon statistics from a MyPlayerDataDetailRes. The static
 * factory constructs the sprite and then calls initWithMyPlayerDataDetailRes, which runs the
 * DetailSprite initialization first. It then creates five label sprites from the response, gives
 * each a position from the base class's getLabPosAndNext in call order, and adds them as children.
 * With null data only the base initialization runs and no labels are created.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

public class PlayerDungeonDetailSprite extends DetailSprite
{
	private DetailLabelSprite dungeonNameLabSprite;
	private DetailLabelSprite floorNameLabSprite;
	private DetailLabelSprite requestDGCntLabSprite;
	private DetailLabelSprite treasureCntLabSprite;
	private DetailLabelSprite dgBossBattleCntLabSprite;
	
	public PlayerDungeonDetailSprite(boolean isParentScene) 
	{
		super(isParentScene);
	}

	/**
	 * Construction and initialization are split, so callers should use this factory; a plain
	 * constructor leaves the panel without labels.
	 */
	public static PlayerDungeonDetailSprite nodeWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes, boolean isParentScene)
	{// 나의 플레이어 상세정보 만들기
		PlayerDungeonDetailSprite obj = new PlayerDungeonDetailSprite(isParentScene);
		obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		return obj;
	}
	
	@Override
	protected void initWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes)
	{
		// The base class initializes before any label is positioned; a null response makes the
		// method stop after this call.
		super.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		if(_myPlayerDataDetailRes != null)
		{// 데이터가 유효 할 때
			dungeonNameLabSprite = DetailLabelSprite.nodeWithStr("도달 스테이지", _myPlayerDataDetailRes.getMaxDungeonName(), 
					false);
			// This call uses the three-string overload with an empty caption and value, so the
			// floor name appears as an uncaptioned line right after the stage label.
			floorNameLabSprite = DetailLabelSprite.nodeWithStr("", "", _myPlayerDataDetailRes.getMaxFloorName(), 
					false);
			// Counts are formatted with a unit suffix, for example a count of 12 becomes "12회".
			requestDGCntLabSprite = DetailLabelSprite.nodeWithStr("탐색 실행 횟수", String.format("%d회", _myPlayerDataDetailRes.getRequestDGCnt()), 
					false);
			treasureCntLabSprite = DetailLabelSprite.nodeWithStr("열은 보물함 수", String.format("%d개", _myPlayerDataDetailRes.getTreasureCnt()), 
					false);
			dgBossBattleCntLabSprite = DetailLabelSprite.nodeWithStr("보스 배틀 횟수", String.format("%d회", _myPlayerDataDetailRes.getDgBossBattleCnt()), 
					false);
			
			dungeonNameLabSprite.setPosition(getLabPosAndNext(), true);
			floorNameLabSprite.setPosition(getLabPosAndNext(), true);
			// goNextLabPos separates the stage lines from the count lines, and again before the
			// boss count, giving three groups.
			goNextLabPos();
			requestDGCntLabSprite.setPosition(getLabPosAndNext(), true);
			treasureCntLabSprite.setPosition(getLabPosAndNext(), true);
			goNextLabPos();
			dgBossBattleCntLabSprite.setPosition(getLabPosAndNext(), true);
			
			addChild(dungeonNameLabSprite);
			addChild(floorNameLabSprite);
			addChild(requestDGCntLabSprite);
			addChild(treasureCntLabSprite);
			addChild(dgBossBattleCntLabSprite);
		}
	}

	/**
	 * No work is done per update, so the labels keep the values read at initialization.
	 */
	@Override
	public void updateProcess() 
	{
		
	}
}
