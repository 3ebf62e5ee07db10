/*
 * Builds the basic profile panel of the player detail screen. Name, level, experience, AP/BP,
 * currencies and card count are read from the UserData singleton, while composition, sale and
 * gacha counts and the start date come from MyPlayerDataDetailRes. Init creates every label,
 * places them through the inherited position helpers in one set sequence and adds them as
 * children. Afterwards updateProcess rewrites only the AP and BP rows from UserData, so those two
 * stay current while the rest keep the text they were built with.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

public class PlayerBaseDetailSprite extends DetailSprite {
	private DetailLabelSprite nameLabSprite;
	private DetailLabelSprite kindLabSprite;
	private DetailLabelSprite sexLabSprite;
	
	private DetailLabelSprite levelLabSprite;
	private DetailLabelSprite expLabSprite;
	private DetailLabelSprite totalExpLabSprite;
	
	private DetailLabelSprite actionpLabSprite;
	private DetailLabelSprite battlepLabSprite;
	private DetailLabelSprite recApSecLabSprite;
	private DetailLabelSprite recBpSecLabSprite;	
	
	private DetailLabelSprite friendPointLabSprite;
	private DetailLabelSprite moneyLabSprite;
	private DetailLabelSprite payCoinLabSprite;
	private DetailLabelSprite monsterLabSprite;
		
	private DetailLabelSprite compCntLabSprite;
	private DetailLabelSprite selCntLabSprite;
	private DetailLabelSprite gachaCntLabSprite;
	private DetailLabelSprite regDtLabSprite;
	
	public PlayerBaseDetailSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	/**
	 * Pairs construction with init. Calling the constructor alone leaves this panel without any of
	 * its labels.
	 */
	public static PlayerBaseDetailSprite nodeWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes, boolean isParentScene) {
		PlayerBaseDetailSprite obj = new PlayerBaseDetailSprite(isParentScene);
        obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
        return obj;
	}
	
	protected void initWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes) {
		super.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		
		// The whole block depends on a non-null response, including the rows sourced from
		// UserData. With null, no label field is set.
		if(_myPlayerDataDetailRes != null) {	
			UserData userData= UserData.getInstance();
			
			
			this.nameLabSprite = DetailLabelSprite.nodeWithStr("이름", userData.getPlayerName(), false);			
			this.kindLabSprite = DetailLabelSprite.nodeWithStr("속성", MonsterInfo.getMonKindStr(userData.getPlayerKind()), false);
			this.sexLabSprite = DetailLabelSprite.nodeWithStr("성별", MonsterInfo.getMonSexStr(userData.getPlayerSex()), false);		
			this.levelLabSprite = DetailLabelSprite.nodeWithStr("레벨", String.format("%d", userData.getLevel()), false);
			// Current-level progress uses getViewExp and getViewMaxExp. The total row below uses
			// getExp instead.
			this.expLabSprite = DetailLabelSprite.nodeWithStr("경험치", String.format("%s/%s", SNGUtil.numToCommaString(userData.getViewExp()), SNGUtil.numToCommaString(userData.getViewMaxExp())), false);
			this.totalExpLabSprite = DetailLabelSprite.nodeWithStr(String.format("%s%s", "누적", "경험치"), SNGUtil.numToCommaString(userData.getExp()), false);
			
			// AP and BP text comes from the helper methods, so updateProcess can rebuild exactly
			// the same format later.
			this.actionpLabSprite = DetailLabelSprite.nodeWithStr("AP", this.getActionpValueStr(), false);
			this.battlepLabSprite = DetailLabelSprite.nodeWithStr("BP", this.getBattlepValueStr(), false);
			this.recApSecLabSprite = DetailLabelSprite.nodeWithStr("AP 회복 초 수", userData.getRecActionpSecStr(), false);		
			this.recBpSecLabSprite = DetailLabelSprite.nodeWithStr("BP 회복 초 수", userData.getRecBattlepSecStr(), false);
		
			// Each currency row passes the same code to getGOName and getGOCntWithUnit, so the
			// title and the amount refer to the same object kind. The title is prefixed with 보유.
			this.friendPointLabSprite = DetailLabelSprite.nodeWithStr(String.format("보유 %s", GameObjectInfo.getGOName(6, 0)), GameObjectInfo.getGOCntWithUnit(6, userData.getFriendPoint()), false);
			this.moneyLabSprite = DetailLabelSprite.nodeWithStr(String.format("보유 %s", GameObjectInfo.getGOName(3, 0)), GameObjectInfo.getGOCntWithUnit(3, userData.getMoney()), false);
			this.payCoinLabSprite = DetailLabelSprite.nodeWithStr(String.format("보유 %s", GameObjectInfo.getGOName(8, 0)), GameObjectInfo.getGOCntWithUnit(8, userData.getPayCoin()), false);
			// Shows stored cards against the limit: 45 cards with a maximum of 100 formats as
			// "45/100장".
			this.monsterLabSprite = DetailLabelSprite.nodeWithStr(String.format("보유 %s 수", "카드"), String.format("%d/%d%s", userData.getMyMonsterData().getCardBag().getMonsterNum(), userData.getMaxMonsterNum(), "장"), false);
		
			this.compCntLabSprite = DetailLabelSprite.nodeWithStr(String.format("카드 합성 횟수", "카드"), String.format("%s회", SNGUtil.numToCommaString(_myPlayerDataDetailRes.getCompositionCnt())), false);
			this.selCntLabSprite = DetailLabelSprite.nodeWithStr(String.format("카드 판매 횟수", "카드"), String.format("%s회", SNGUtil.numToCommaString(_myPlayerDataDetailRes.getSaleCnt())), false);
			this.gachaCntLabSprite = DetailLabelSprite.nodeWithStr("뽑기 이용 횟수", String.format("%s회", SNGUtil.numToCommaString(_myPlayerDataDetailRes.getGachaCnt())), false);
			// The start date goes through SNGUtil.dateToStringYMD and is the only row here built
			// from a date.
			this.regDtLabSprite = DetailLabelSprite.nodeWithStr("게임 시작일", SNGUtil.dateToStringYMD(_myPlayerDataDetailRes.getRegDt()), false);
						
			
			// Positions are handed out by consecutive getLabPosAndNext calls on shared state, so
			// moving a line here moves that row. goNextLabPos adds an empty step without a label.
			this.nameLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.kindLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.sexLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.levelLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.expLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.totalExpLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.actionpLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.battlepLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.recApSecLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.recBpSecLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.friendPointLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.moneyLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.payCoinLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.monsterLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.goNextLabPos();
			
			this.compCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.selCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.gachaCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.goNextLabPos();
			
			this.regDtLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.addChild(this.nameLabSprite);
			this.addChild(this.kindLabSprite);
			this.addChild(this.sexLabSprite);
			this.addChild(this.levelLabSprite);
			this.addChild(this.expLabSprite);
			this.addChild(this.totalExpLabSprite);
			this.addChild(this.actionpLabSprite);
			this.addChild(this.battlepLabSprite);
			this.addChild(this.recApSecLabSprite);
			this.addChild(this.recBpSecLabSprite);
			this.addChild(this.friendPointLabSprite);
			this.addChild(this.moneyLabSprite);
			this.addChild(this.payCoinLabSprite);
			this.addChild(this.monsterLabSprite);
			this.addChild(this.compCntLabSprite);
			this.addChild(this.selCntLabSprite);
			this.addChild(this.gachaCntLabSprite);
			this.addChild(this.regDtLabSprite);
		}
	}
	
	/**
	 * Reformats AP and BP from UserData on each call. It needs actionpLabSprite and
	 * battlepLabSprite, which exist only after init ran with a non-null response.
	 */
	public void updateProcess() {
		this.actionpLabSprite.updateValue(this.getActionpValueStr());
		this.battlepLabSprite.updateValue(this.getBattlepValueStr());
	}
	
	/**
	 * Formats current over maximum AP with a pt suffix: actionp 12 and max 30 give "12/30pt".
	 */
	private String getActionpValueStr() {
		UserData userData= UserData.getInstance();
		return String.format("%d/%d%s", userData.getActionp(), userData.getMaxActionp(), "pt");
	}
	
	/**
	 * Same format for battle points: 5 of 10 gives "5/10pt".
	 */
	private String getBattlepValueStr() {
		UserData userData= UserData.getInstance();
		return String.format("%d/%d%s", userData.getBattlep(), userData.getMaxBattlep(), "pt");
	}
}
