/*
 * Builds the battle statistics panel of the player detail screen from one MyPlayerDataDetailRes.
 * Init adds a background sprite, then creates several groups of rows: win/loss rows for attack,
 * defense and total; six rows split by the two arguments of getWinCnt; recent records; maximum
 * damage rows, each followed by a monster name row; and rob counts. Rows are placed through the
 * inherited label cursor in three blocks. The first three rows sit at the starting position, the
 * six-row grid starts at a constant y with a tighter step, and the rest start from another
 * constant y with the default step. updateProcess does nothing.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;

import org.cocos2d.types.CGPoint;

public class PlayerBattleDetailSprite extends DetailSprite {
	private CCSpriteEx vsCntBgSprite;
	
	private DetailLabelSprite atkVsCntLabSprite;
	private DetailLabelSprite defVsCntLabSprite;
	private DetailLabelSprite totalVsCntLabSprite;
	
	private DetailLabelSprite hmAtkVsCntLabSprite;
	private DetailLabelSprite hmDefVsCntLabSprite;
	private DetailLabelSprite msAtkVsCntLabSprite;
	private DetailLabelSprite msDefVsCntLabSprite;
	private DetailLabelSprite rbAtkVsCntLabSprite;
	private DetailLabelSprite rbDefVsCntLabSprite;
	
	private DetailLabelSprite freshAtkVsCntLabSprite;
	private DetailLabelSprite freshDefVsCntLabSprite;
	
	private DetailLabelSprite atkMaxDmgLabSprite;
	private DetailLabelSprite atkMaxDmgNameLabSprite;
	private DetailLabelSprite defMaxDmgLabSprite;
	private DetailLabelSprite defMaxDmgNameLabSprite;
	
	private DetailLabelSprite robGemLabSprite;
	private DetailLabelSprite robbedGemLabSprite;
	private DetailLabelSprite robMoneyLabSprite;
	private DetailLabelSprite robbedMoneyLabSprite;
	
	
	public PlayerBattleDetailSprite(boolean isParentScene) {
		super(isParentScene);
	}
	
	public static PlayerBattleDetailSprite nodeWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes, boolean isParentScene) {
		PlayerBattleDetailSprite obj = new PlayerBattleDetailSprite(isParentScene);
        obj.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
        return obj;
	}
	
	protected void initWithMyPlayerDataDetailRes(MyPlayerDataDetailRes _myPlayerDataDetailRes) {
		super.initWithMyPlayerDataDetailRes(_myPlayerDataDetailRes);
		
		if(_myPlayerDataDetailRes != null) {
			// The background is created and added before any label, so with equal z-order cocos2d
			// draws it beneath them. Its position is given directly as (160, 301) rather than
			// taken from the label cursor.
			this.vsCntBgSprite = CCSpriteEx.sprite("ips_us_info_pa_01.png", false);
			this.vsCntBgSprite.setPosition(160.0f, 301.0f, true);
			this.addChild(this.vsCntBgSprite);
			
			// Log type 0 goes with the attack row and 1 with the defense row. The total row uses
			// getTotalWinCnt and getTotalLoseCnt rather than adding the two rows here.
			this.atkVsCntLabSprite = DetailLabelSprite.nodeWithStr("공격 시", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCntFromLogType(0), _myPlayerDataDetailRes.getLoseCntFromLogType(0)), false);
			this.defVsCntLabSprite = DetailLabelSprite.nodeWithStr("방어 시", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCntFromLogType(1), _myPlayerDataDetailRes.getLoseCntFromLogType(1)), false);
			this.totalVsCntLabSprite = DetailLabelSprite.nodeWithStr("합계", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getTotalWinCnt(), _myPlayerDataDetailRes.getTotalLoseCnt()), false);
					
			// Grid rows use the four-argument nodeWithStr with two empty strings. In getWinCnt,
			// the first argument 1, 2 or 3 pairs with the hm, ms and rb fields. The second
			// argument uses 0 for attack and 1 for defense, the same split as the log types above.
			this.hmAtkVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(1, 0), _myPlayerDataDetailRes.getLoseCnt(1, 0)), false);
			this.hmDefVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(1, 1), _myPlayerDataDetailRes.getLoseCnt(1, 1)), false);
			this.msAtkVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(2, 0), _myPlayerDataDetailRes.getLoseCnt(2, 0)), false);
			this.msDefVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(2, 1), _myPlayerDataDetailRes.getLoseCnt(2, 1)), false);
			this.rbAtkVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(3, 0), _myPlayerDataDetailRes.getLoseCnt(3, 0)), false);
			this.rbDefVsCntLabSprite = DetailLabelSprite.nodeWithStr("", "", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getWinCnt(3, 1), _myPlayerDataDetailRes.getLoseCnt(3, 1)), false);
					

			
			// Attack and defense recent records each use their own fresh win and lose getters from
			// the response.
			this.freshAtkVsCntLabSprite = DetailLabelSprite.nodeWithStr("최근 대전 기록 10개(공격)", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getAtkFreshWinCnt(), _myPlayerDataDetailRes.getAtkFreshLoseCnt()), false);
			this.freshDefVsCntLabSprite = DetailLabelSprite.nodeWithStr("최근 대전 기록 10개(방어)", BattleInfo.getWinLoseStr(_myPlayerDataDetailRes.getDefFreshWinCnt(), _myPlayerDataDetailRes.getDefFreshLoseCnt()), false);
			
			this.atkMaxDmgLabSprite = DetailLabelSprite.nodeWithStr("최대 데미지(공격)", SNGUtil.numToCommaString(_myPlayerDataDetailRes.getAtkMaxDmg()), false);
			// Monster name rows also use the four-argument form with empty strings and are placed
			// directly under their damage rows.
			this.atkMaxDmgNameLabSprite = DetailLabelSprite.nodeWithStr("", "", MonsterInfo.getMonsterName(_myPlayerDataDetailRes.getAtkMaxDmgMonsterId()), false);
			
			this.defMaxDmgLabSprite = DetailLabelSprite.nodeWithStr("최대 데미지(방어)", SNGUtil.numToCommaString(_myPlayerDataDetailRes.getDefMaxDmg()), false);
			this.defMaxDmgNameLabSprite = DetailLabelSprite.nodeWithStr("", "", MonsterInfo.getMonsterName(_myPlayerDataDetailRes.getDefMaxDmgMonsterId()), false);
			
			
			// Gem rows print plain counts with the 개 suffix, so 4 gives "4개". Money rows use
			// getGOCntWithUnit with code 3, matching the getGOName title.
			this.robGemLabSprite = DetailLabelSprite.nodeWithStr(String.format("뺏은 %s", "보물"), String.format("%d개", _myPlayerDataDetailRes.getRobGemCnt()), false);
			this.robbedGemLabSprite = DetailLabelSprite.nodeWithStr(String.format("뺏긴 %s", "보물"), String.format("%d개", _myPlayerDataDetailRes.getRobbedGemCnt()), false);
			this.robMoneyLabSprite = DetailLabelSprite.nodeWithStr(String.format("뺏은 %s", GameObjectInfo.getGOName(3, 0)), GameObjectInfo.getGOCntWithUnit(3, _myPlayerDataDetailRes.getRobMoney()), false);
			this.robbedMoneyLabSprite = DetailLabelSprite.nodeWithStr(String.format("뺏긴 %s", GameObjectInfo.getGOName(3, 0)), GameObjectInfo.getGOCntWithUnit(3, _myPlayerDataDetailRes.getRobbedMoney()), false);
			
			// These three rows take whatever starting position and step the base class set, before
			// the cursor is moved below.
			this.atkVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.defVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.totalVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			// Only y is reset, keeping the current x. With a step of 21, the first grid row at 353
			// and the sixth are 105 apart.
			this.setLabPos(CGPoint.ccp(this.labSpritePos.x, 353.0f));
			this.setLabPosDiffH(21.0f);
			
			this.hmAtkVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.hmDefVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.msAtkVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.msDefVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.rbAtkVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.rbDefVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			// Resetting y to 218 and restoring the default step makes the remaining rows
			// independent of where the grid ended. Without setDefaultLabPosDiffH, they would keep
			// the step of 21.
			this.setLabPos(CGPoint.ccp(this.labSpritePos.x, 218.0f));
			this.setDefaultLabPosDiffH();
			
			this.freshAtkVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.freshDefVsCntLabSprite.setPosition(this.getLabPosAndNext(), true);			
			this.atkMaxDmgLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.atkMaxDmgNameLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.defMaxDmgLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.defMaxDmgNameLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			this.robGemLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.robbedGemLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.robMoneyLabSprite.setPosition(this.getLabPosAndNext(), true);
			this.robbedMoneyLabSprite.setPosition(this.getLabPosAndNext(), true);
			
			
			// Positions are already set, so this order only affects draw order among the labels.
			this.addChild(this.atkVsCntLabSprite);
			this.addChild(this.defVsCntLabSprite);
			this.addChild(this.totalVsCntLabSprite);
			this.addChild(this.hmAtkVsCntLabSprite);
			this.addChild(this.hmDefVsCntLabSprite);
			this.addChild(this.msAtkVsCntLabSprite);
			this.addChild(this.msDefVsCntLabSprite);
			this.addChild(this.rbAtkVsCntLabSprite);
			this.addChild(this.rbDefVsCntLabSprite);
			this.addChild(this.freshAtkVsCntLabSprite);
			this.addChild(this.freshDefVsCntLabSprite);
			this.addChild(this.atkMaxDmgLabSprite);
			this.addChild(this.atkMaxDmgNameLabSprite);
			this.addChild(this.defMaxDmgLabSprite);
			this.addChild(this.defMaxDmgNameLabSprite);
			this.addChild(this.robGemLabSprite);
			this.addChild(this.robbedGemLabSprite);
			this.addChild(this.robMoneyLabSprite);
			this.addChild(this.robbedMoneyLabSprite);
		}
	}
	
	/**
	 * Empty here: every row is filled once from the response during init.
	 */
	public void updateProcess() {
		
	}
}
