/*
 * Builds a panel of six arena statistics for the player detail screen from one
 * MyPlayerDataDetailRes. The static factory constructs the sprite and runs init, which creates
 * each DetailLabelSprite, places it with the inherited label-position helpers and attaches it as a
 * child. Nothing is built when the response is null.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

public class PlayerArenaDetailSprite extends DetailSprite {
	private DetailLabelSprite champCntLabSprite;
	private DetailLabelSprite masterCntLabSprite;
	private DetailLabelSprite legendCntLabSprite;
	private DetailLabelSprite vsWinNumLabSprite;
	private DetailLabelSprite vsCntLabSprite;
	private DetailLabelSprite vsWinCntLabSprite;
	
	public PlayerArenaDetailSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static PlayerArenaDetailSprite nodeWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes, boolean isParentScene) {
		PlayerArenaDetailSprite obj = new PlayerArenaDetailSprite(isParentScene);
        obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
        return obj;
	}
	
	protected void initWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes) {
		super.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		
		if(_myPlayerDataDetailRes != null) {			
			// Titles for these three rows come from ArenaInfo by code. Each value is a count from
			// the response formatted with %d and the 회 suffix, so 3 becomes "3회".
			this.champCntLabSprite = DetailLabelSprite.nodeWithStr(ArenaInfo.getHonorRecordNameStr((byte) 6), String.format("%d회", _myPlayerDataDetailRes.getArenaChampCnt()), false);
			this.masterCntLabSprite = DetailLabelSprite.nodeWithStr(ArenaInfo.getHonorRecordNameStr((byte) 7), String.format("%d회", _myPlayerDataDetailRes.getArenaMasterCnt()), false);
			this.legendCntLabSprite = DetailLabelSprite.nodeWithStr(ArenaInfo.getHonorRecordNameStr((byte) 8), String.format("%d회", _myPlayerDataDetailRes.getArenaLegendCnt()), false);
			
			this.vsWinNumLabSprite = DetailLabelSprite.nodeWithStr("격투장에서 쓰러뜨린 상대", String.format("%d명", _myPlayerDataDetailRes.getArenaVsWinNum()), false);
			this.vsCntLabSprite = DetailLabelSprite.nodeWithStr("격투장 배틀 횟수", String.format("%d회", _myPlayerDataDetailRes.getArenaVsCnt()), false);
			this.vsWinCntLabSprite = DetailLabelSprite.nodeWithStr("격투장 승리 횟수", String.format("%d회", _myPlayerDataDetailRes.getArenaVsWinCnt()), false);
			
			
			// Each getLabPosAndNext call reads shared position state, so the order of these calls
			// sets the on-screen order. goNextLabPos between groups is called without a label and
			// leaves a step between them.
			this.champCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.masterCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.legendCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.goNextLabPos();
			
			this.vsWinNumLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.goNextLabPos();
			
			this.vsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.vsWinCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			

			this.addChild(this.champCntLabSprite);
			this.addChild(this.masterCntLabSprite);
			this.addChild(this.legendCntLabSprite);
			this.addChild(this.vsWinNumLabSprite);
			this.addChild(this.vsCntLabSprite);
			this.addChild(this.vsWinCntLabSprite);
		}
	}
	
	/**
	 * Empty here: every value is read once from the response during init.
	 */
	public void updateProcess() {
		
	}
}
