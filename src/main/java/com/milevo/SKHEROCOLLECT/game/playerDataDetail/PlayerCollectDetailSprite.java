/*
 * Shows a player's collection figures from MyPlayerDataDetailRes as five label rows: cards in the
 * library against the monster total, gems found, gem series completed, books found and book series
 * completed. The static factory creates the panel and then runs the init, which builds each label,
 * places it with the base class's running label position, and adds it as a child. Nothing changes
 * per frame after that.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

public class PlayerCollectDetailSprite extends DetailSprite {
	private DetailLabelSprite libraryCntLabSprite;
	private DetailLabelSprite findGemCntLabSprite;
	private DetailLabelSprite compGemSeriesCntLabSprite;
	private DetailLabelSprite findBookCntLabSprite;
	private DetailLabelSprite compBookSeriesCntLabSprite;

	public PlayerCollectDetailSprite(boolean isParentScene) {
		super(isParentScene);
	}

	public static PlayerCollectDetailSprite nodeWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes,
			boolean isParentScene) {
		PlayerCollectDetailSprite obj = new PlayerCollectDetailSprite(isParentScene);
		obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		return obj;
	}

	@Override
	protected void initWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes) {
		super.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		// When the data is null the base setup still runs, but no labels are created or added.
		if (_myPlayerDataDetailRes == null) return;

		// The first row shows the collected count over the monster total, so 12 of 150 reads
		// "12/150장".
		libraryCntLabSprite = DetailLabelSprite.nodeWithStr("카드 도감",
				String.format("%d/%d%s", _myPlayerDataDetailRes.getLibraryCnt(), MonsterInfo.getMonsterMastCnt(), "장"),
				false);
		findGemCntLabSprite = DetailLabelSprite.nodeWithStr("발견한 보물",
				String.format("%d종", _myPlayerDataDetailRes.getFindGemCnt()), false);
		compGemSeriesCntLabSprite = DetailLabelSprite.nodeWithStr("완성 보물 시리즈",
				String.format("%d 시리즈", _myPlayerDataDetailRes.getCompGemSeriesCnt()), false);
		findBookCntLabSprite = DetailLabelSprite.nodeWithStr("발견한 서적",
				String.format("%d종", _myPlayerDataDetailRes.getFindBookCnt()), false);
		compBookSeriesCntLabSprite = DetailLabelSprite.nodeWithStr("완성 서적 시리즈",
				String.format("%d 시리즈", _myPlayerDataDetailRes.getCompBookSeriesCnt()), false);

		// The rows fall into three groups, the library row, the two gem rows and the two book
		// rows, with one goNextLabPos call between groups.
		libraryCntLabSprite.setPosition(getLabPosAndNext(), true);
		goNextLabPos();

		findGemCntLabSprite.setPosition(getLabPosAndNext(), true);
		compGemSeriesCntLabSprite.setPosition(getLabPosAndNext(), true);
		goNextLabPos();

		findBookCntLabSprite.setPosition(getLabPosAndNext(), true);
		compBookSeriesCntLabSprite.setPosition(getLabPosAndNext(), true);

		addChild(libraryCntLabSprite);
		addChild(findGemCntLabSprite);
		addChild(compGemSeriesCntLabSprite);
		addChild(findBookCntLabSprite);
		addChild(compBookSeriesCntLabSprite);
	}
	
	/**
	 * The popup calls this each frame while this tab is shown, and there is nothing to refresh
	 * here.
	 */
	@Override
	public void updateProcess() {

	}
}
