/*
 * Builds the summary panel for another player's profile from a YourPlayerDataDetailRes. As in the
 * other detail sprites, a static factory constructs the object and calls
 * initWithYourPlayerDataDetailRes, which runs the DetailSprite initialization first and then
 * builds twelve labels. Raw values are turned into display text here with String.format or by
 * helpers: MonsterInfo for kind, sex and the master card total, BattleInfo for win/lose text, and
 * ArenaInfo for one caption. Labels are positioned in call order with two goNextLabPos breaks and
 * then added as children; null data produces no labels.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.info.ArenaInfo;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

public class YourPlayerBaseDetailSprite extends DetailSprite
{
	/**
	 * These label fields have package access, unlike the private fields in the other detail
	 * sprites; each is null until initialization runs with non-null data.
	 */
	DetailLabelSprite nameLabSprite;
	DetailLabelSprite kindLabSprite;
	DetailLabelSprite sexLabSprite;
	DetailLabelSprite levelLabSprite;
	DetailLabelSprite monsterLabSprite;
	DetailLabelSprite dungeonNameLabSprite;
	DetailLabelSprite floorNameLabSprite;
	DetailLabelSprite libraryCntLabSprite;
	DetailLabelSprite totalVsCntLabSprite;
	DetailLabelSprite compGemSeriesCntLabSprite;
	DetailLabelSprite compBookSeriesCntLabSprite;
	DetailLabelSprite champCntLabSprite;
	
	public YourPlayerBaseDetailSprite(boolean isParentScene) 
	{
		super(isParentScene);
	}

	public static YourPlayerBaseDetailSprite nodeWithYourPlayerDataDetailRes(YourPlayerDataDetailRes _yourPlayerDataDetailRes, boolean isParentScene)
	{// 상대방 플레이어 상세정보 만들기
		YourPlayerBaseDetailSprite obj = new YourPlayerBaseDetailSprite(isParentScene);
		obj.initWithYourPlayerDataDetailRes(_yourPlayerDataDetailRes);
		return obj;
	}
	
	@Override
	protected void initWithYourPlayerDataDetailRes(YourPlayerDataDetailRes _yourPlayerDataDetailRes)
	{
		super.initWithYourPlayerDataDetailRes(_yourPlayerDataDetailRes);
		if(_yourPlayerDataDetailRes != null)
		{// 데이터가 유효 할 때
			nameLabSprite = DetailLabelSprite.nodeWithStr("이름", _yourPlayerDataDetailRes.getPlayerName(), 
					false);
			// Kind and sex arrive as bytes and are shown only through MonsterInfo's text lookups,
			// so the response codes must be ones those helpers understand.
			kindLabSprite = DetailLabelSprite.nodeWithStr("속성", MonsterInfo.getMonKindStr(_yourPlayerDataDetailRes.getPlayerKind()), 
					false);
			sexLabSprite = DetailLabelSprite.nodeWithStr("성별", MonsterInfo.getMonSexStr(_yourPlayerDataDetailRes.getPlayerSex()), 
					false);
			levelLabSprite = DetailLabelSprite.nodeWithStr("레벨", String.format("%d", _yourPlayerDataDetailRes.getLevel()), 
					false);
			// The noun is passed in as a format argument, so the caption reads "보유 카드 수" and a
			// count of 45 shows as "45장".
			monsterLabSprite = DetailLabelSprite.nodeWithStr(String.format("보유 %s 수", "카드"), 
					String.format("%d%s", _yourPlayerDataDetailRes.getMonsterNum(), "장"), 
					false);
			dungeonNameLabSprite = DetailLabelSprite.nodeWithStr("도달 스테이지", _yourPlayerDataDetailRes.getMaxDungeonName(), 
					false);
			// This label has no caption and uses the three-string overload, placing the floor name
			// on the line after the stage name.
			floorNameLabSprite = DetailLabelSprite.nodeWithStr("", "", _yourPlayerDataDetailRes.getMaxFloorName(), 
					false);
			// Shows collected cards against the master total, for example 30 of 200 yields
			// "30/200장".
			libraryCntLabSprite = DetailLabelSprite.nodeWithStr(String.format("%s 도감", "카드"), 
					String.format("%d/%d%s", _yourPlayerDataDetailRes.getLibraryCnt(),MonsterInfo.getMonsterMastCnt(), "장"), 
					false);
			// Combined win and lose totals are rendered by BattleInfo.getWinLoseStr rather than
			// formatted here.
			totalVsCntLabSprite = DetailLabelSprite.nodeWithStr("전적", 
					BattleInfo.getWinLoseStr(_yourPlayerDataDetailRes.getTotalVsWinCnt(), _yourPlayerDataDetailRes.getTotalVsLoseCnt()), 
					false);
			compGemSeriesCntLabSprite = DetailLabelSprite.nodeWithStr("완성 보물 시리즈",
					String.format("%d 시리즈", _yourPlayerDataDetailRes.getCompGemSeriesCnt()), 
					false);
			compBookSeriesCntLabSprite = DetailLabelSprite.nodeWithStr("완성 서적 시리즈", 
					String.format("%d 시리즈", _yourPlayerDataDetailRes.getCompBookSeriesCnt()), 
					false);
			// The caption comes from ArenaInfo for record id 6 instead of a literal string; the
			// value is the arena champion count with a "회" suffix.
			champCntLabSprite = DetailLabelSprite.nodeWithStr(ArenaInfo.getHonorRecordNameStr((byte)6), 
					String.format("%d회", _yourPlayerDataDetailRes.getArenaChampCnt()),  
					false);
			
			// Each label takes its position from getLabPosAndNext in this order, so moving a line
			// here moves that label on screen.
			nameLabSprite.setPosition(getLabPosAndNext(), true);
			kindLabSprite.setPosition(getLabPosAndNext(), true);
			sexLabSprite.setPosition(getLabPosAndNext(), true);
			levelLabSprite.setPosition(getLabPosAndNext(), true);
			monsterLabSprite.setPosition(getLabPosAndNext(), true);
			dungeonNameLabSprite.setPosition(getLabPosAndNext(), true);
			floorNameLabSprite.setPosition(getLabPosAndNext(), true);
			libraryCntLabSprite.setPosition(getLabPosAndNext(), true);
			totalVsCntLabSprite.setPosition(getLabPosAndNext(), true);
			// goNextLabPos splits the profile lines from the series counts, and again before the
			// champion count.
			goNextLabPos();
			compGemSeriesCntLabSprite.setPosition(getLabPosAndNext(), true);
			compBookSeriesCntLabSprite.setPosition(getLabPosAndNext(), true);
			goNextLabPos();
			champCntLabSprite.setPosition(getLabPosAndNext(), true);
			
			// Labels are added only after all positions are set, in the same order as they were
			// positioned.
			addChild(nameLabSprite);
			addChild(kindLabSprite);
			addChild(sexLabSprite);
			addChild(levelLabSprite);
			addChild(monsterLabSprite);
			addChild(dungeonNameLabSprite);
			addChild(floorNameLabSprite);
			addChild(libraryCntLabSprite);
			addChild(totalVsCntLabSprite);
			addChild(compGemSeriesCntLabSprite);
			addChild(compBookSeriesCntLabSprite);
			addChild(champCntLabSprite);
		}
	}
	
	/**
	 * No per-update work; the panel is static once initialized.
	 */
	@Override
	public void updateProcess() 
	{
		
	}
}
