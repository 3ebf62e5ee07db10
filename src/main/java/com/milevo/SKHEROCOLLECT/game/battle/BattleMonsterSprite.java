/*
 * Battle-screen node for one monster: it extends the base monster sprite with an HP gauge, damage
 * and recovery numbers, a skill icon, and up to 32 flash effects indexed by effect id.
 * initWithBattleMonster builds effect sprites once for the ids in effList. playEffect or
 * playEffectDelay then starts them, and updateProcess counts delays down, shakes the monster and
 * drags the shadow along. A flash finish calls playEffectFlaEnd, and a gauge sequence calls
 * playEffectHpDown or playEffectHpUp; both lead to playEffectEnd, which fires the caller's target
 * and method through SNGUtil.performSelector. Effects accepted by checkMonsterSetEffect pull the
 * monster sprites out of this node into flash layers, and standingMonster puts monsterSprite back
 * once the last such effect ends.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.ConvertPosition;
import com.milevo.SKHEROCOLLECT.common.FlashDataCache;
import com.milevo.SKHEROCOLLECT.common.FlashSpriteVer2;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.ColorConst;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.common.GaugeSprite;
import com.milevo.SKHEROCOLLECT.game.common.NumSprite;
import com.milevo.SKHEROCOLLECT.game.monster.MonsterSprite;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;

import java.util.ArrayList;
import java.util.Comparator;

import org.cocos2d.actions.ease.CCEaseBackOut;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCJumpTo;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BattleMonsterSprite extends MonsterSprite {
	// Z순서
	public static final int BMON_S_Z_EFF_BACK = 0; // エフェクト奥
	public static final int BMON_S_Z_SHADOW = 1; // 影
	public static final int BMON_S_Z_MONSTER2 = 2; // モンスター（裏）
	public static final int BMON_S_Z_MONSTER = 3; // モンスター（表）
	public static final int BMON_S_Z_SKILLICON = 4; // スキルアイコン
	public static final int BMON_S_Z_EFF_FRONT = 5; // エフェクト手前
	public static final int BMON_S_Z_HPGAUGE = 6; // HPバー
	public static final int BMON_S_Z_DMGNUM = 7; // ダメージ表示
	public static final int BMON_S_Z_RECNUM = 8; // 回復表示

	// ステータスモンスター側カウンター移動時間
	public static final float STATUS_COUNTER_MOVE_DURATION = 1.50f;
	
	/**
	 * Durations in seconds for the fade-in and fade-out of the damage and recovery numbers built
	 * by createDamageAction.
	 */
	public static final float NUM_FADE_IN_DURATION = 0.1f;
	public static final float NUM_FADE_OUT_DURATION = 0.2f;

	/**
	 * Shared ascending instance; the comparator keeps only its direction flag, so one instance can
	 * serve every sort.
	 */
	public static final BattleMonsterSpriteDeckPosComparator BattleMonsterSpriteDeckPosComparator_ASK = new BattleMonsterSpriteDeckPosComparator(true);

	/**
	 * Passed in this order as the two image arguments of GaugeSprite.nodeWithFile in
	 * initWithBattleMonster.
	 */
	private static final String[] ips_battle_gauge = { "ips_battle_gauge_001.png",
	        "ips_battle_gauge_002.png", };

	// ファイル
	private static final String[] skillStart = { "battle_skill_ips_battle_ef_ring_01_3.dat",
	        "battle_skill_ips_battle_ef_ring_01_2.dat", "battle_skill_ips_battle_ef_ring_01_1.dat", };
	/**
	 * Each array lists the data files loaded together through FlashDataCache for one effect. The
	 * layer indexes that createFlaSprite prepares run over the array's positions; for example,
	 * abilityUp001 has six files and layers 0 to 5 are prepared.
	 */
	private static final String[] abilityProvoke = {
	        "battle_ability_H10001_fix_02_2.dat",
	        "battle_ability_H10001_fix_02_1.dat",
	        "battle_ability_ips_battle_ef_line_002_02_3.dat",
	        "battle_ability_ips_battle_ef_line_002_02_2.dat",
			"battle_ability_ips_battle_ef_line_002_02_1.dat" };
	private static final String[] abilityStealth = { "battle_ability_H10001_fix_03_2.dat",
	        "battle_ability_H10001_fix_03_1.dat", };
	private static final String[] abilityUp001 = { "battle_ability_H10001_fix_04_2.dat",
	        "battle_ability_H10001_fix_04_1.dat", "battle_ability_ips_battle_ef_arrow_001_04_3.dat",
	        "battle_ability_ips_battle_ef_arrow_001_04_2.dat",
	        "battle_ability_ips_battle_ef_arrow_001_04_1.dat",
	        "battle_ability_ips_battle_ef_hp_001_04.dat", };
	private static final String[] abilityUp002 = {
			"battle_ability_H10001_fix_05_2.dat",
	        "battle_ability_H10001_fix_05_1.dat",
			"battle_ability_ips_battle_ef_arrow_002_05.dat",
			"battle_ability_ips_battle_ef_atk_002_05.dat" };
	private static final String[] abilityDown001 = {
	        "battle_ability_H10001_fix_01_2.dat",
			"battle_ability_H10001_fix_01_1.dat",
	        "battle_ability_ips_battle_ef_arrow_003_01_3.dat",
	        "battle_ability_ips_battle_ef_arrow_003_01_2.dat",
			"battle_ability_ips_battle_ef_arrow_003_01_1.dat",
			"battle_ability_ips_battle_ef_atk_003_01.dat" };
	private static final String[] damage = {
		"battle_nor_H10001_fix_01.dat"
	};
	private static final String[] bigDamage = {
		"battle_skill_H10001_fix_03_2.dat",
		"battle_skill_H10001_fix_03_1.dat",
		"battle_skill_ips_battle_ef_line_001_03.dat",
		"battle_skill_ips_battle_ef_spark_03_4.dat",
		"battle_skill_ips_battle_ef_spark_03_3.dat",
		"battle_skill_ips_battle_ef_spark_03_2.dat",
		"battle_skill_ips_battle_ef_spark_03_1.dat",
	};
	private static final String[] guard = {
		"battle_skill_H10001_fix_04_2.dat",
		"battle_skill_H10001_fix_04_1.dat",
		"battle_skill_ips_battle_ef_shield_04_3.dat",
		"battle_skill_ips_battle_ef_shield_04_2.dat",
		"battle_skill_ips_battle_ef_shield_04_1.dat",
	};
	private static final String[] rec = {
		"battle_skill_H10001_fix_05_2.dat",
		"battle_skill_H10001_fix_05_1.dat",
		"battle_skill_ips_battle_ef_star_05_3.dat",
		"battle_skill_ips_battle_ef_star_05_2.dat",
		"battle_skill_ips_battle_ef_star_05_1.dat",
	};
	private static final String[] death = {
		"battle_nor_H10001_fix_02_2.dat",
		"battle_nor_H10001_fix_02_1.dat",
	};
	private static final String[] appear = {
		"battle_nor_H10001_fix_06_2.dat",
		"battle_nor_H10001_fix_06_1.dat",
	};
	private static final String[] miss = {
		"battle_nor_H10001_fix_05_2.dat",
		"battle_nor_H10001_fix_05_1.dat",
		"battle_nor_ips_battle_font_miss_05.dat",
	};
	private static final String[] guard001 = {
		"battle_nor_H10001_fix_03.dat",
		"battle_nor_ips_battle_ef_shield_03.dat",
		"battle_nor_ips_battle_font_guard_03.dat",
	};
	private static final String[] guard002 = {
		"battle_nor_H10001_fix_04.dat",
		"battle_nor_ips_battle_ef_shield_04.dat",
	};
	/**
	 * Chosen by rarity for effect 28: rarity 1 or lower uses appearRare1, 2 to 4 use the matching
	 * array, and 5 or higher uses appearRare5.
	 */
	private static final String[] appearRare1 = {
		"ips_battle_ef1_card02_02.dat",
		"ips_battle_op_ef_star_01_03.dat",
		"ips_battle_op_ef_star_01_04.dat",
		"ips_battle_op_ef_01_01.dat",
		"ips_battle_op_ef_01_02.dat",
		"ips_battle_op_ef_01_03.dat",
	};
	private static final String[] appearRare2 = {
		"ips_battle_ef1_card02_02.dat",
		"ips_battle_op_ef_star_01_03.dat",
		"ips_battle_op_ef_star_01_04.dat",
		"ips_battle_op_ef_02_01.dat",
		"ips_battle_op_ef_02_02.dat",
	};
	private static final String[] appearRare3 = {
		"ips_battle_ef1_card02_02.dat",
		"ips_battle_op_ef_star_01_03.dat",
		"ips_battle_op_ef_star_01_04.dat",
		"ips_battle_op_ef_03_01.dat",
		"ips_battle_op_ef_03_02.dat",
		"ips_battle_op_ef_03_03.dat",
	};
	private static final String[] appearRare4 = {
		"ips_battle_ef1_card02_02.dat",
		"ips_battle_op_ef_star_01_03.dat",
		"ips_battle_op_ef_star_01_04.dat",
		"ips_battle_op_ef_04_01.dat",
		"ips_battle_op_ef_04_02.dat",
		"ips_battle_op_ef_04_03.dat",
		"ips_battle_op_ef_05_04.dat",
	};
	private static final String[] appearRare5 = {
		"ips_battle_ef1_card02_02.dat",
		"ips_battle_op_ef_star_01_03.dat",
		"ips_battle_op_ef_star_01_04.dat",
		"ips_battle_op_ef_05_01.dat",
		"ips_battle_op_ef_05_02.dat",
		"ips_battle_op_ef_05_03.dat",
		"ips_battle_op_ef_05_04.dat",
		"ips_battle_op_ef_05_05.dat",
		"ips_battle_op_ef_05_06.dat",
		"ips_battle_op_ef_05_07.dat",
		"ips_battle_op_ef_05_08.dat",
		"ips_battle_op_ef_05_09.dat",
		"ips_battle_op_ef_05_10.dat",
		"ips_battle_op_ef_05_11.dat",
	};
	/**
	 * appearCard backs effect 29 and appearCardWait backs effect 30; both prepare layers 0 to 2
	 * only.
	 */
	private static final String[] appearCard = {
		"ips_battle_ef1_card02_01.dat",
		"ips_battle_op_ef_star_01_01.dat",
		"ips_battle_op_ef_star_01_02.dat",
	};
	private static final String[] appearCardWait = {
		"ips_battle_ef1_card02_03.dat",
		"ips_battle_op_ef_star_01_05.dat",
		"ips_battle_op_ef_star_01_06.dat",
	};

	/**
	 * Battle data behind the sprite; HP, damage, death, deck position and helper status are all
	 * read from it.
	 */
	private BattleMonster bMon;
	private boolean isAttacker;
	
	/**
	 * Copied from the monster master in initWithBattleMonster; they select the appear image names
	 * and the summon sound.
	 */
	private short kind;
	private short rarity;

	// エフェクトIDごとの再生状態
	private FlashSpriteVer2[] flaSpriteArray = new FlashSpriteVer2[32];
	/**
	 * True from playEffect until playEffectEnd or stopEffect clears it.
	 */
	private boolean[] isPlayArray = new boolean[32];
	/**
	 * Callback target and method name that playEffectEnd invokes with this sprite as the argument.
	 */
	private Object[] endTargetArray = new Object[32];
	private String[] endSellArray = new String[32];
	/**
	 * Remaining updateProcess calls before a scheduled effect starts; 0 means nothing is pending.
	 */
	private int[] delayPlayFrame = new int[32];
	/**
	 * Callback held for a delayed effect until its countdown reaches zero and it moves into the
	 * live callback slots.
	 */
	private Object[] delayEndTarArray = new Object[32];
	private String[] delayEndSellArray = new String[32];

	/**
	 * These three stay null for helpers, so code touching them first checks isHelper or null.
	 */
	private GaugeSprite hpGaugeSprite;
	private NumSprite dmgSprite;
	private NumSprite recSprite;

	/**
	 * Card width and height in cells from the master size; used for the flash stage size and for
	 * getMonSizeCrlPos.
	 */
	private int monCul;
	private int monRow;
	/**
	 * Captured in init; the offset between the two positions is kept whenever the monster moves.
	 */
	private CGPoint monInitPos;
	private CGPoint shadowInitPos;

	/**
	 * 0 after init for non-helpers, 1 alive, 2 dead; only state 1 counts as alive.
	 */
	private int bMonState;
	/**
	 * Stored for callers; this class only clears it, in init and resetTurnParam.
	 */
	private boolean isReservDead;
	/**
	 * While true, updateProcess moves the shadow under the monster every call; effects 18 and 25
	 * turn it on.
	 */
	boolean isShadowChase;
	/**
	 * One-shot flag that makes the next effect 18 skip the HP-gauge follow-up.
	 */
	private boolean isNoHpGauge;
	/**
	 * One-shot flag: the next playEffectSe call plays nothing and clears it.
	 */
	private boolean isNoPlaySe;

	private CCSpriteEx skillIconSprite;
	/**
	 * Outer callback held across the two-step appear sequences, while the inner step's callback
	 * points back at this sprite.
	 */
	private Object seqEndTar;
	private String seqEndSel;

	/**
	 * Set only through setActionType; setActionTypeWait stores 0.
	 */
	int actionType;
	/**
	 * Stays at zero until regHomePosition records this node's position; goHomePosition and
	 * setHomePosition return there.
	 */
	private CGPoint homePosition;
	/**
	 * Shake state driven by updateDmgVibe; dmgVibeFrame counts down to below zero.
	 */
	private boolean dmgVibeOn;
	private int dmgVibeFrame;

	// ステータス
	private BattleStatusSprite bStatusSprite;

	/**
	 * Second monster image from the master (variant 2). Effects place it beside monsterSprite in
	 * flash layer 1. standingMonster detaches it without re-adding it, so it is shown only while
	 * an effect holds it.
	 */
	private CCSpriteEx monsterSprite2;

	/**
	 * Only forwards the scene flag; the factories below do the real setup through
	 * initWithMonsterMast and then initWithBattleMonster.
	 */
	public BattleMonsterSprite(boolean isParentScene){
		super(isParentScene);
	}

	// 生成
	public static BattleMonsterSprite nodeWithBattleMonsterId(int _monsterId,
	        long _monsterSeqNo, boolean _isAttacker, ArrayList<Integer> effList, boolean isParentScene) {
		// Builds a minimal BattleLayout with only the sequence number, id, an empty sno and deck
		// position 1, so a monster without battle data can get a BattleMonster.
		BattleMonsterSprite obj = BattleMonsterSprite.nodeWithMonsterId(_monsterId, isParentScene);
		BattleLayout bl = new BattleLayout();
		bl.setMonsterSeqNo(_monsterSeqNo);
		bl.setMonsterId(_monsterId);
		bl.setSno("");
		bl.setDeckPosition((short) 1);
		obj.initWithBattleMonster(BattleMonster.createMonsterWithBattleLayout(bl), _isAttacker, effList);
		return obj;
	}

	/**
	 * Uses the given battle monster as is; its monster id selects the master for the base sprite.
	 */
	public static BattleMonsterSprite nodeWithBattleMonster(
	        BattleMonster _bMon, boolean _isAttacker, ArrayList<Integer> effList, boolean isParentScene) {
		BattleMonsterSprite obj = BattleMonsterSprite.nodeWithMonsterId(_bMon.getMonsterId(), isParentScene);
		obj.initWithBattleMonster(_bMon, _isAttacker, effList);
		return obj;
	}

	/**
	 * Looks up the master by id and delegates to nodeWithMonsterMast.
	 */
	public static BattleMonsterSprite nodeWithMonsterId(int _monsterId, boolean isParentScene) {
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		return BattleMonsterSprite.nodeWithMonsterMast(monMast, isParentScene);
	}

	/**
	 * The parent's initWithMonsterMast runs here, before initWithBattleMonster, which then reads
	 * monsterSprite and shadowSprite.
	 */
	public static BattleMonsterSprite nodeWithMonsterMast(
	        MonsterMast _monMast, boolean isParentScene) {
		BattleMonsterSprite obj = new BattleMonsterSprite(isParentScene);
		obj.initWithMonsterMast(_monMast);
		return obj;
	}

	/**
	 * Requires the base sprite to be set up already. effList names the effect ids this sprite may
	 * play, since only those slots get a flash sprite.
	 */
	public void initWithBattleMonster(BattleMonster _bMon, boolean _isAttacker,
	        ArrayList<Integer> effList) {
		bMon = _bMon;
		MonsterMast monMast = MonsterInfo.getMonsterMast(bMon.getMonsterId());
		monCul = MonsterInfo.getMonCardCulNum(monMast.getSize());
		monRow = MonsterInfo.getMonCardRowNum(monMast.getSize());
		kind = (short) monMast.getKind();
		rarity = (short) monMast.getRarity();

		// Both sprites leave this node here; helpers get them back at once through
		// standingMonster, while others wait for resetTurnParam or a later standingMonster.
		this.removeChild(monsterSprite, true);
		this.removeChild(shadowSprite, true);
		monsterSprite2 = MonsterInfo.getMonsterSpriteFromMonsterMast(monMast, 2);
		
		// Base positions are saved before any effect moves the sprites, so setMonInitPosition can
		// restore them later.
		monInitPos = this.monsterSprite.getOriginalPosition();

		monsterSprite2.setPosition(monInitPos, true);
		shadowInitPos = this.shadowSprite.getOriginalPosition();

		// ゲージ
		boolean isHelper = bMon.isHelper();
		// Helpers get no gauge and no number sprites, so every gauge or number path must skip
		// them.
		if (isHelper) {
			this.hpGaugeSprite = null;
			this.dmgSprite = null;
			this.recSprite = null;
		} else {
			this.hpGaugeSprite = GaugeSprite.nodeWithFile(
			        BattleMonsterSprite.ips_battle_gauge[0],
			        BattleMonsterSprite.ips_battle_gauge[1], 72f, false);
			// Starts the bar at the current battle HP against the maximum.
			this.hpGaugeSprite.updateBar(bMon.getBattleHp(), 0.0, bMon
			        .getBattleHpMax());
			// y = -height/2 + 19; for a node 100 high that is -31, below the centre.
			this.hpGaugeSprite.setPosition(0, 0 - this.getHeight() / 2 + 19, true);
			this.dmgSprite = NumSprite.nodeWithNumType(0, false);
			this.recSprite = NumSprite.nodeWithNumType(1, false);
			this.addChild(this.hpGaugeSprite, BMON_S_Z_HPGAUGE);
			this.addChild(this.dmgSprite, BMON_S_Z_DMGNUM);
			this.addChild(this.recSprite, BMON_S_Z_RECNUM);
			// All three stay hidden until an HP effect or showHpBar reveals them.
			this.hpGaugeSprite.setVisible(false);
			this.dmgSprite.setVisible(false);
			this.recSprite.setVisible(false);
		}

		// エフェクト
		this.isShadowChase = false;
		this.skillIconSprite = null;
		// Ids outside 0 to 31 are ignored; a repeated id rebuilds its sprite and resets its slot
		// again.
		for (int idx = 0; idx < effList.size(); idx++) {
			int i = (int)effList.get(idx);
			if (i >= 0 && 32 > i) {
				this.flaSpriteArray[i] = createFlaSprite(i);
				isPlayArray[i] = false;
				endTargetArray[i] = null;
				endSellArray[i] = null;
				delayPlayFrame[i] = 0;
				delayEndTarArray[i] = null;
				delayEndSellArray[i] = null;
			}
		}
		this.seqEndTar = null;
		this.seqEndSel = null;
		this.isReservDead = false;
		this.isNoHpGauge = false;
		this.isNoPlaySe = false;

		this.isAttacker = _isAttacker;
		// Helpers start alive and standing at once; others stay in state 0 with detached sprites
		// until a turn reset.
		if (isHelper) {
			this.bMonState = 1;
			this.standingMonster();
		} else {
			this.bMonState = 0;
		}
		this.actionType = 0;
		this.homePosition = CGPoint.zero();
		this.dmgVibeOn = false;
		this.dmgVibeFrame = 0;

		// ステータス
		this.bStatusSprite = null;
	}

	public boolean isHelper() {
		return bMon.isHelper();
	}

	/**
	 * False both in state 0 (before the first reset) and in state 2 (dead).
	 */
	public boolean isAlive() {
		return bMonState == 1;
	}

	private void setMonInitPosition() {
		setMonPosition(monInitPos);
	}

	/**
	 * Moves both monster images and the shadow, keeping the shadow's initial offset. For example,
	 * with the monster at (0,10) and the shadow at (0,-20), moving to (4,10) puts the shadow at
	 * (4,-20).
	 */
	private void setMonPosition(CGPoint _position) {
		monsterSprite.setPosition(_position, true);
		monsterSprite2.setPosition(_position, true);
		shadowSprite.setPosition(_position.x
		        + (shadowInitPos.x - monInitPos.x), _position.y
		        - (monInitPos.y - shadowInitPos.y), true);
	}

	/**
	 * Showing also resets opacity to 255, undoing any fade; hiding leaves opacity as it was.
	 */
	private void setMonVisible(boolean _isVisible) {
		monsterSprite.setVisible(_isVisible);
		shadowSprite.setVisible(_isVisible);
		if (_isVisible) {
			monsterSprite.setOpacity(255);
			shadowSprite.setOpacity(255);
		}
	}

	// モンスターを待機状態に戻す
	public void standingMonster() {
		// Returns the monster to its resting pose. Shadow actions stop first, so a pending appear
		// or death fade cannot later overwrite the opacity set here. monsterSprite2 is detached
		// but not re-added.
		this.shadowSprite.stopAllActions();
		this.removeSpriteFromParent(monsterSprite);
		this.removeSpriteFromParent(shadowSprite);
		this.removeSpriteFromParent(monsterSprite2);
		this.addChild(monsterSprite, BMON_S_Z_MONSTER);
		this.addChild(shadowSprite, BMON_S_Z_SHADOW);
		this.setMonInitPosition();
		// Clears anchor, rotation, colour, scale and skew that a flash layer may have changed
		// while it held the sprite.
		this.monsterSprite.setAnchorPoint(0.5f, 0.5f);
		this.monsterSprite.setRotation(0f);
		this.monsterSprite.setColor(ColorConst.FONT_COLOR_WHITE);
		this.monsterSprite.setOpacity(255);
		this.monsterSprite.setScale(1f);
		this.monsterSprite.setSkewX(0f);
		this.monsterSprite.setSkewY(0f);
		this.shadowSprite.setOpacity(255);
		this.setMonVisible(true);
	}

	// モンスター非表示
	public void hiddenMonster() {
		// Stops every playing effect first, so their standing restore runs before the sprites are
		// hidden.
		this.stopAllEffect();
		this.shadowSprite.stopAllActions();
		this.setMonVisible(false);
	}

	/**
	 * Detaches all three images, for example when another owner is to take them.
	 */
	public void removeAniSpriteFromParentAll() {
		this.removeSpriteFromParent(monsterSprite);
		this.removeSpriteFromParent(shadowSprite);
		this.removeSpriteFromParent(monsterSprite2);
	}

	/**
	 * Sets visible before detaching, so a sprite hidden by its old owner shows once re-added; null
	 * or unparented sprites are skipped.
	 */
	private void removeSpriteFromParent(CCSprite _sprite) {
		if (_sprite != null) {
			_sprite.setVisible(true);
			if (_sprite.getParent() != null) {
				_sprite.removeFromParentAndCleanup(true);
			}
		}
	}

	// エフェクト
	private  FlashSpriteVer2 createFlaSprite(int _screenEffectId) {
		// Builds the flash sprite for one effect id. Ids 21 and 22 are gauge-only and get null,
		// and unknown ids also get null. Layers 0 and 1 are sized to the card and later receive
		// the monster images in prepEffectSprite.
		boolean isParentScene = false;
		FlashSpriteVer2 ret = null;
		ArrayList<byte[]> dataList = null;
		// Stays at the origin except for the appear effects 28 to 30, which use getMonSizeCrlPos.
		CGPoint flaPos = CGPoint.getZero();
		switch (_screenEffectId) {
			case 1:
			case 2:
				// The cache returns the loaded data, and the same name array is passed on so the
				// sprite can match files to layers.
				dataList = FlashDataCache.sharedDataCache().addDataFiles(skillStart);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, skillStart, isParentScene);
				ret.prepDefaultAniSpriteAll();
				break;
			case 3:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(abilityProvoke);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, abilityProvoke, isParentScene);
				// Sizes layers 0 and 1 to monCul by monRow cells, the layers that prepEffectSprite
				// fills with monsterSprite and monsterSprite2.
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
				break;
			case 4:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(abilityStealth);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, abilityStealth, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				break;
			case 5:
			case 6:
			case 7:
			case 31:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(abilityUp001);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, abilityUp001, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
				// Picks the label image for layer 5: 5 HP, 6 attack, 31 speed, and the last branch
				// serves 7 with defence.
				if (_screenEffectId == 5) {
					ret.prepAniSprite(5,
					        "ips_battle_ef_hp_001.png");
				} else if (_screenEffectId == 6){
					ret.prepAniSprite(5,
					        "ips_battle_ef_atk_001.png");
				} else if (_screenEffectId == 31) {
					ret.prepAniSprite(5,
					        "ips_battle_ef_spd_001.png");
				} else {
					ret.prepAniSprite(5,
					        "ips_battle_ef_def_001.png");
				}
				break;
			case 8:
			case 9:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(abilityUp002);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, abilityUp002, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				// Effect 8 shows the HP label and effect 9 the attack label, on layer 3.
				if (_screenEffectId == 8) {
					ret.prepAniSprite(3,
							"ips_battle_ef_hp_002.png");
				} else if (_screenEffectId == 9) {
					ret.prepAniSprite(3,
							"ips_battle_ef_atk_002.png");
				} else {
					ret.prepAniSprite(3,
							"ips_battle_ef_def_002.png");
				}
				break;
			case 10:
			case 20:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(guard);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, guard, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				dataList = FlashDataCache.sharedDataCache().addDataFiles(abilityDown001);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, abilityDown001, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
					// Ids 11 and 14 show HP, 12 and 15 attack, and 13 and 16 defence.
					if (_screenEffectId == 11 || _screenEffectId == 14) {
					ret.prepAniSprite(5,
					        "ips_battle_ef_hp_003.png");
					} else if (_screenEffectId == 12 || _screenEffectId == 15) {
					ret.prepAniSprite(5,
					        "ips_battle_ef_atk_003.png");
				} else {
					ret.prepAniSprite(5,
							"ips_battle_ef_def_003.png");
				}
				break;
			case 17: // ダメージ
				dataList = FlashDataCache.sharedDataCache().addDataFiles(damage);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, damage, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				break;
			case 18: // 大ダメージ
				dataList = FlashDataCache.sharedDataCache().addDataFiles(bigDamage);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, bigDamage, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
				ret.prepDefaultAniSprite(5);
				ret.prepDefaultAniSprite(6);
				break;
			case 19: // 回復
				dataList = FlashDataCache.sharedDataCache().addDataFiles(rec);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, rec, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				ret.prepDefaultAniSprite(3);
				ret.prepDefaultAniSprite(4);
				break;
			case 21: // HPゲージ、ダウン
				ret = null;
				break;
			case 22: // HPゲージ、アップ
				ret = null;
				break;
			case 23: // 死亡
				dataList = FlashDataCache.sharedDataCache().addDataFiles(death);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, death, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				break;
			case 24: // 出現
				dataList = FlashDataCache.sharedDataCache().addDataFiles(appear);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, appear, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				break;
			case 25: // ミス
				dataList = FlashDataCache.sharedDataCache().addDataFiles(miss);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, miss, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.changeStageSize(1, monCul, monRow);
				ret.prepDefaultAniSprite(2);
				break;
			case 26: // 防御1
				dataList = FlashDataCache.sharedDataCache().addDataFiles(guard001);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, guard001, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.prepDefaultAniSprite(1);
				ret.prepDefaultAniSprite(2);
				break;
			case 27: // 防御2
				dataList = FlashDataCache.sharedDataCache().addDataFiles(guard002);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, guard002, isParentScene);
				ret.changeStageSize(0, monCul, monRow);
				ret.prepDefaultAniSprite(1);
				break;
			case 28: // モンスターデフォルトアピア
			{
				String[] datArray = null;
				// Rarity is clamped into five tiers; for example, rarity 0 loads appearRare1 and
				// rarity 7 loads appearRare5.
				if (rarity <= 1){
					dataList = FlashDataCache.sharedDataCache().addDataFiles(appearRare1);
					datArray = appearRare1;
				} else if (rarity == 2){
					dataList = FlashDataCache.sharedDataCache().addDataFiles(appearRare2);
					datArray = appearRare2;
				} else if (rarity == 3){
					dataList = FlashDataCache.sharedDataCache().addDataFiles(appearRare3);
					datArray = appearRare3;
				} else if (rarity == 4){
					dataList = FlashDataCache.sharedDataCache().addDataFiles(appearRare4);
					datArray = appearRare4;
				} else if (rarity >= 5){
					dataList = FlashDataCache.sharedDataCache().addDataFiles(appearRare5);
					datArray = appearRare5;
				}
				ret = FlashSpriteVer2.spriteWithDataList(dataList,
						datArray, false);
				// The kind key is put into the star image name on layer 1; layer 2 gets the rarity
				// background.
				String kindFileName = MonsterInfo.getKindFileNameKeyFromKind(kind);
				ret.prepDefaultAniSprite(0);
				ret.prepAniSprite(1,
				        String.format("battle_op_star_in_%s_01.png", kindFileName));
				// レアリティ背景
				ret.prepAniSprite(2,
						MonsterInfo.getMonsterRarityEffFileName(rarity));
				// エフェクト
				if (rarity <= 1){
					String effFileName = String.format("battle_op_ef_%s_01_01.png", kindFileName);
					ret.prepAniSprite(3,effFileName);
					ret.prepAniSprite(4,effFileName);
					ret.prepAniSprite(5,effFileName);
				} else if (rarity == 2){
					String effFileName = String.format("battle_op_ef_%s_02_01.png", kindFileName);
					ret.prepAniSprite(3,effFileName);
					ret.prepAniSprite(4,effFileName);
				} else if (rarity == 3){
					String effFileName = String.format("battle_op_ef_%s_03_01.png", kindFileName);
					ret.prepAniSprite(3,effFileName);
					ret.prepAniSprite(4,effFileName);
					ret.prepAniSprite(5,effFileName);
				} else if (rarity == 4){
					ret.prepAniSprite(3,
							String.format(
									"battle_op_ef_%s_04_03.png",
									kindFileName));
					ret.prepAniSprite(4,
							String.format(
									"battle_op_ef_%s_04_02.png",
									kindFileName));
					ret.prepAniSprite(5,
							String.format(
									"battle_op_ef_%s_04_01.png",
									kindFileName));
					ret.prepDefaultAniSprite(6);
				} else if (rarity >= 5){
					String lowEffFileName = String.format("battle_op_ef_%s_05_02.png", kindFileName);
					ret.prepAniSprite(3,lowEffFileName);
					ret.prepAniSprite(4,lowEffFileName);
					ret.prepAniSprite(5,lowEffFileName);
					ret.prepDefaultAniSprite(6);
					String highEffFileName = String.format("battle_op_ef_%s_05_01.png", kindFileName);
					ret.prepAniSprite(7,highEffFileName);
					ret.prepAniSprite(8,highEffFileName);
					ret.prepAniSprite(9,highEffFileName);
					ret.prepDefaultAniSprite(10);
					ret.prepAniSprite(11,
							String.format(
									"battle_op_ef_%s_05_04.png",
									kindFileName));
					ret.prepAniSprite(12,
							String.format(
									"battle_op_ef_%s_05_05.png",
									kindFileName));
					ret.prepAniSprite(13,
							String.format(
									"battle_op_ef_%s_05_06.png",
									kindFileName));
				}
				// Moves the appear effect to the card's centre row, so tall cards are centred.
				flaPos = this.getMonSizeCrlPos();
			}
				break;
			case 29: // モンスターカードアピア
			{
				String kindFileName = MonsterInfo.getKindFileNameKeyFromKind(kind);
				dataList = FlashDataCache.sharedDataCache().addDataFiles(appearCard);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, appearCard, false);
				ret.prepDefaultAniSprite(0);
				ret.prepAniSprite(1, String.format("battle_op_star_in_%s_01.png", kindFileName));
				// レアリティ背景
				ret.prepAniSprite(2, MonsterInfo.getMonsterRarityEffFileName(rarity));
				flaPos = this.getMonSizeCrlPos();
			}
				break;
			case 30: // モンスターカードアピア待ち
			{
				String kindFileName = MonsterInfo.getKindFileNameKeyFromKind(kind);
				dataList = FlashDataCache.sharedDataCache().addDataFiles(appearCardWait);
				ret = FlashSpriteVer2.spriteWithDataList(dataList, appearCardWait, false);
				ret.prepDefaultAniSprite(0);
				ret.prepAniSprite(1, String.format("battle_op_star_in_%s_01.png", kindFileName));
				// レアリティ背景
				ret.prepAniSprite(2, MonsterInfo.getMonsterRarityEffFileName(rarity));
				flaPos = this.getMonSizeCrlPos();
			}
				break;
			default:
				ret = null;
				break;
		}
		if (ret != null) {
			ret.setPosition(flaPos, true);
		}
		return ret;
	}

	/**
	 * y = -baseHeight*(monRow-1)/2, so a one-row card gives 0, and a three-row card with base
	 * height 100 gives -100.
	 */
	public CGPoint getMonSizeCrlPos() {
		CGSize baseSize = MonsterInfo.MONSTER_SPRITE_BASE_SIZE;
		return  CGPoint.ccp(0f, 0f - baseSize.height * (monRow - 1) / 2f);
	}

	/**
	 * Returns null for out-of-range ids and for slots that have no sprite.
	 */
	public FlashSpriteVer2 getFlaSprite(int _screenEffectId) {
		return (_screenEffectId >= 0 && 32 > _screenEffectId) ? flaSpriteArray[_screenEffectId] : null;
	}

	// モンスターのスプライトをエフェクトに差し込む
	private void prepEffectSprite(int _screenEffectId) {
		// Moves the monster images out of this node into flash layers 0 and 1 before playback.
		// Effects 17, 26 and 27 take only monsterSprite, and ids this switch does not list leave
		// the sprites alone. The ids here must match checkMonsterSetEffect.
		FlashSpriteVer2 flaSprite = this.getFlaSprite(_screenEffectId);

		switch (_screenEffectId) {
			case 3:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 4:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 5:
			case 6:
			case 7:
			case 31:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 8:
			case 9:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 10:
			case 20:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 17:
				// ダメージ
				this.removeSpriteFromParent(monsterSprite);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				break;
			case 18:
				// 大ダメージ
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 19:
				// 回復
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 23:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 24:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 25:
				this.removeSpriteFromParent(monsterSprite);
				this.removeSpriteFromParent(monsterSprite2);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				flaSprite.prepAniSpriteSpr(1, monsterSprite2);
				break;
			case 26:
				this.removeSpriteFromParent(monsterSprite);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				break;
			case 27:
				this.removeSpriteFromParent(monsterSprite);
				flaSprite.prepAniSpriteSpr(0, monsterSprite);
				break;
			default:
				break;
		}
	}

	// モンスターのスプライトを使うエフェクトか
	public boolean checkMonsterSetEffect(int _screenEffectId) {
		// Accepts exactly the ids that prepEffectSprite moves sprites for: 3 to 20, 23 to 27, and
		// 31. Both switches must change together.
		boolean isMonSet = false;
		switch (_screenEffectId) {
			case 3:
				isMonSet = true;
				break;
			case 4:
				isMonSet = true;
				break;
			case 5:
			case 6:
			case 7:
			case 31:
				isMonSet = true;
				break;
			case 8:
			case 9:
				isMonSet = true;
				break;
			case 10:
			case 20:
				isMonSet = true;
				break;
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				isMonSet = true;
				break;
			case 17:
				// ダメージ
				isMonSet = true;
				break;
			case 18:
				// 大ダメージ
				isMonSet = true;
				break;
			case 19:
				// 回復
				isMonSet = true;
				break;
			case 23:
				isMonSet = true;
				break;
			case 24:
				isMonSet = true;
				break;
			case 25:
				isMonSet = true;
				break;
			case 26:
				isMonSet = true;
				break;
			case 27:
				isMonSet = true;
				break;
			default:
				break;
		}
		return isMonSet;
	}

	/**
	 * Counts monster-set effects still marked playing over all 32 slots.
	 */
	public int getPlayMonsterSetEffectCnt() {
		int retPlayCnt = 0;
		for (int i = 0; i < 32; i++) {
			if (checkMonsterSetEffect(i) && isPlayArray[i]) {
				retPlayCnt++;
			}
		}
		return retPlayCnt;
	}

	/**
	 * The limit is 1 because callers ask while the ending effect is still marked playing. For
	 * example, with 17 and 23 both playing, ending 17 sees a count of 2 and leaves the sprites
	 * with 23.
	 */
	public boolean  checkLastPlayMonsterSetEffect() {
		return (getPlayMonsterSetEffectCnt() <= 1);
	}

	/**
	 * Mutes only the next effect's sound, since playEffectSe clears the flag on its next call.
	 */
	public void playPrepNoSe() {
		this.isNoPlaySe = true;
	}
	/**
	 * Sets the skip-gauge flag now, but playEffect consumes it only when effect 18 actually
	 * starts, which may be after the delay.
	 */
	public boolean playEffectBigDamageNoGauge(int _delayFrame, Object _effectEndTar, String _effedtEndSel) {
		this.isNoHpGauge = true;
		return this.playEffectDelay(18, _delayFrame, _effectEndTar, _effedtEndSel);
	}

	public boolean playEffectDelay(int _screenEffectId, int _delayFrame, Object _effectEndTar,
	                                      String _effedtEndSel) {
		// A delay of 0 or less plays at once and returns that result. A positive delay only
		// schedules the effect and returns true, overwriting any pending schedule for the same id.
		// Out-of-range ids return false.
		boolean playEffect = false;
		if (_screenEffectId >= 0 && 32 > _screenEffectId) {
			if (_delayFrame <= 0) {
				playEffect = this.playEffect(_screenEffectId, _effectEndTar, _effedtEndSel);
			} else {
				this.delayPlayFrame[_screenEffectId] = _delayFrame;
				this.delayEndTarArray[_screenEffectId] = _effectEndTar;
				this.delayEndSellArray[_screenEffectId] = _effedtEndSel;
				playEffect = true;
			}
		}
		return playEffect;
	}

	/**
	 * Restarts rather than stacks: a playing id is stopped first, which drops its old callback
	 * without calling it.
	 */
	public boolean playEffect(int _screenEffectId, Object _effectEndTar, String _effedtEndSel) {
		boolean result = false;
		if (this.checkPlaying(_screenEffectId)) {
			this.stopEffect(_screenEffectId);
		}
		FlashSpriteVer2 playFlaSprite = null;
		boolean isZEffFront = true;
		// Must run before the sprite is added, so the monster images sit in the flash layers when
		// playback starts.
		this.prepEffectSprite(_screenEffectId);
		playFlaSprite = this.getFlaSprite(_screenEffectId);
		switch (_screenEffectId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 20:
			case 26:
			case 31:
				break;
			// The same end callback is registered on both 17 and the chained gauge effect 21, and
			// each end invokes its own.
			case 17:
				// ダメージ
			{
				dmgSprite.setNum(bMon.getDamage());
				playEffectDelay(21, 0, _effectEndTar, _effedtEndSel);
			}
				break;
			case 18:
				// 大ダメージ
				dmgSprite.setNum(bMon.getDamage());
					if (!isNoHpGauge) {
					playEffectDelay(21, 30, _effectEndTar, _effedtEndSel);
				} else {
					isNoHpGauge = false;
				}
				isShadowChase = true;
				break;
			case 19:
				// 回復
			{
				// Shows the magnitude, so a damage value of -250 displays as 250.
				int recValue = Math.abs(bMon.getDamage());
				recSprite.setNum(recValue);
				playEffectDelay(22, 30, _effectEndTar, _effedtEndSel);
			}
				break;
			case 21:
				// HPゲージ、ダウン
			{
				// For helpers this returns false before any state is recorded. Otherwise, the end
				// of the gauge sequence calls playEffectHpDown, because slot 21 has no flash
				// sprite.
				if (!isHelper()) {
					this.exeHpGaugeAction(bMon.getBattleHp(), this, "playEffectHpDown");
					dmgSprite.runAction(this.createDamageAction(bMon.getDamage(), dmgSprite));
				} else {
					return result;
				}
			}
				break;
			case 22:
				// HPゲージ、アップ
			{
				if (!isHelper()) {
					this.exeHpGaugeAction(bMon.getBattleHp(), this, "playEffectHpUp");
					int recValue = Math.abs(bMon.getDamage());
					recSprite.runAction(this.createDamageAction(recValue, recSprite));
				} else {
					return result;
				}
			}
				break;
			case 23:
				// 死亡
				this.exeDeadShadow();
				break;
			case 24:
				// 出現
			{
				// The appear stops the waiting loop 30, shows the monster, fades the shadow in and
				// starts effect 28 at once with no callback.
				this.stopEffect(30);
				this.setMonVisible(true);
				this.exeAppearShadow();
				playEffectDelay(28, 0, null, null);
			}
				break;
			case 25:
				// ミス
				if (!isHelper()) {
					isShadowChase = true;
				} else {
					return result;
				}
				break;
			case 27:
			{
				// 防御2
				playEffectDelay(21, 30, _effectEndTar, _effedtEndSel);
			}
				break;
			case 28:
				// Appear effects draw at EFF_BACK, behind the monster.
				isZEffFront  = false;
				break;
			case 29:
				isZEffFront  = false;
				break;
			case 30:
				isZEffFront  = false;
				break;
			// Unlisted ids, including 0 and anything out of range, return false before any state
			// changes.
			default:
				return result;
		}
		// 再生
		if (playFlaSprite != null) {
			// A sprite still attached is stopped and detached through stopAndRemove; a detached
			// one is added at the front or back z.
			playFlaSprite.setRemoveOnFinish(true);
			if (playFlaSprite.getParent() != null) {
				playFlaSprite.stopAndRemove();
			} else {
				if (isZEffFront) {
					this.addChild(playFlaSprite, BMON_S_Z_EFF_FRONT);
				} else {
					this.addChild(playFlaSprite, BMON_S_Z_EFF_BACK);
				}
			}
			// On finish the sprite is passed back, and playEffectFlaEnd maps it to its id.
			playFlaSprite.setFinishProcess(this, "playEffectFlaEnd",
			        new Class[] { FlashSpriteVer2.class },
			        new Object[] { playFlaSprite });
			playFlaSprite.playWithLoop(false);
		}

		// Recorded even when no flash sprite exists (21, 22); those end through the gauge
		// callbacks.
		this.isPlayArray[_screenEffectId] = true;
		this.endTargetArray[_screenEffectId] = _effectEndTar;
		this.endSellArray[_screenEffectId] = _effedtEndSel;
		this.playEffectSe(_screenEffectId);

		return true;
	}

	/**
	 * Finds the slot holding the finished sprite by identity; if no slot matches, seffId stays 0
	 * and slot 0 is ended.
	 */
	public void playEffectFlaEnd(FlashSpriteVer2 _flaSprite) {
		int seffId = 0;
		for (int i = 0; i < 32; i++) {
			FlashSpriteVer2 fs = this.getFlaSprite(i);
			if (fs != null && fs == _flaSprite) {
				seffId = i;
				break;
			}
		}
		this.playEffectEnd(seffId);
	}

	/**
	 * Called by the gauge sequence from exeHpGaugeAction when the bar has faded out.
	 */
	public void playEffectHpDown() {
		this.playEffectEnd(21);
	}

	public void playEffectHpUp() {
		this.playEffectEnd(22);
	}

	/**
	 * Restores the standing pose if this was the last monster-set effect, moves status counters
	 * for stat effects, clears the playing flag, then invokes the callback. Clearing comes first
	 * so the callback can restart the same effect.
	 */
	public void playEffectEnd(int _screenEffectId) {
		if (_screenEffectId >= 0 && 32 > _screenEffectId) {
			FlashSpriteVer2 playFlaSprite = this.getFlaSprite(_screenEffectId);
			if (playFlaSprite != null && checkMonsterSetEffect(_screenEffectId) && checkLastPlayMonsterSetEffect()) {
				this.standingMonster();
			}
			switch (_screenEffectId) {
				// HP counters move for 5, 8, 11 and 14; attack counters move for 6, 9, 12 and 15,
				// and for 23.
				case 5:
					this.battleStatusMoveHpAndHpMax(STATUS_COUNTER_MOVE_DURATION);
					break;
				case 6:
					this.battleStatusMoveAttack();
					break;
				case 8:
					this.battleStatusMoveHpAndHpMax(STATUS_COUNTER_MOVE_DURATION);
					break;
				case 9:
					this.battleStatusMoveAttack();
					break;
				case 11:
					this.battleStatusMoveHpAndHpMax(STATUS_COUNTER_MOVE_DURATION);
					break;
				case 12:
					this.battleStatusMoveAttack();
					break;
				case 14:
					this.battleStatusMoveHpAndHpMax(STATUS_COUNTER_MOVE_DURATION);
					break;
				case 15:
					this.battleStatusMoveAttack();
					break;
				case 18:
					// 大ダメージ
					isNoHpGauge = false;
					isShadowChase = false;
					break;
				case 23:
					// 死亡
					setMonVisible(false);
					this.battleStatusMoveAttack();
					break;
				case 25:
					// ミス
					isShadowChase = false;
					break;
				default:
					break;
			}
			this.isPlayArray[_screenEffectId] = false;
			// 終了コールバック
			Object tar = this.endTargetArray[_screenEffectId];
			String sel = this.endSellArray[_screenEffectId];
			this.endTargetArray[_screenEffectId] = null;
			this.endSellArray[_screenEffectId] = null;
			if (tar != null && sel != null) {
				SNGUtil.performSelector(tar, sel,
				        new Class[] { Object.class },
				        new Object[] { this });
			}
		}
	}

	public boolean checkPlaying(int _screenEffectId) {
		return (_screenEffectId >= 0 && 32 > _screenEffectId) ? isPlayArray[_screenEffectId] : false;
	}

	/**
	 * Pending delays count as busy, so this is true only when nothing is playing or scheduled.
	 */
	public boolean checkNoPlaying() {
		boolean noPlaying = true;
		for (int i = 32-1; i >= 0; i--) {
			if (isPlayArray[i] || delayPlayFrame[i] > 0) {
				noPlaying = false;
				break;
			}
		}
		return noPlaying;
	}

	/**
	 * Acts only on effects marked playing; a scheduled effect that has not started is not marked
	 * playing, so its countdown is left untouched here.
	 */
	public void stopEffect(int _screenEffectId) {
		if (this.checkPlaying(_screenEffectId)) {
			FlashSpriteVer2 playFlaSprite = getFlaSprite(_screenEffectId);
			// Only a flash that is still running is detached; the standing pose returns only when
			// this was the last monster-set effect.
			if (playFlaSprite != null && playFlaSprite.isPlaying()) {
				playFlaSprite.stopAndRemove();
				this.removeChild(playFlaSprite, true);
				if (checkMonsterSetEffect(_screenEffectId) && checkLastPlayMonsterSetEffect()) {
					this.standingMonster();
				}
			}
			switch (_screenEffectId) {
				case 18:
					// 大ダメージ
					if (!isHelper()) {
						isNoHpGauge = false;
						isShadowChase = false;
					} else {
						return;
					}
					break;
				case 21:
					// HPゲージ、ダウン
				{
						if (!isHelper()) {
						// Stops the gauge sequence, cancels the bar's finish call, jumps the bar
						// to its end value and hides it along with the number.
						hpGaugeSprite.stopAllActions();
						hpGaugeSprite.getBarSprite().cancelFinishSelector();
						hpGaugeSprite.getBarSprite().moveForceFinish();
						hiddenHpBar();
						dmgSprite.stopAllActions();
						dmgSprite.setVisible(false);
					} else {
						return;
					}
				}
					break;
				case 22:
					// HPゲージ、アップ
				{
						if (!isHelper()) {
							hpGaugeSprite.stopAllActions();
							hpGaugeSprite.getBarSprite().cancelFinishSelector();
							hpGaugeSprite.getBarSprite().moveForceFinish();
							hiddenHpBar();
							recSprite.stopAllActions();
							recSprite.setVisible(false);
						} else {
							return;
						}
					}
					break;
				case 23:
					// 死亡
					if (!isHelper()) {
						shadowSprite.stopAllActions();
						setMonVisible(false);
					} else {
						return;
					}
					break;
				case 25:
					// ミス
					if (!isHelper()) {
						isShadowChase = false;
					} else {
						return;
					}
					break;
				default:
					break;
			}
			// Clears the live callback and any pending delay without invoking the callback.
			this.isPlayArray[_screenEffectId] = false;
			// 終了コールバック
			this.endTargetArray[_screenEffectId] = null;
			this.endSellArray[_screenEffectId] = null;
			// ディレイ再生
			this.delayPlayFrame[_screenEffectId] = 0;
			this.delayEndTarArray[_screenEffectId] = null;
			this.delayEndSellArray[_screenEffectId] = null;
		}
	}

	/**
	 * Stops every slot in turn, so each monster-set stop checks the count again.
	 */
	public void stopAllEffect() {
		for (int i = 0; i < 32; i++) {
			this.stopEffect(i);
		}
	}

	/**
	 * Runs the shake first, then the delay countdowns, then the shadow follow. A delay of 30
	 * starts its effect on the 30th call after scheduling.
	 */
	public void updateProcess() {
		if (dmgVibeOn) {
			this.updateDmgVibe();
		}
		for (int i = 0; i < 32; i++) {
			if (delayPlayFrame[i] > 0) {
				delayPlayFrame[i]--;
				if (delayPlayFrame[i] == 0) {
					// Moves the stored callback into playEffect, then clears the delay slots.
					this.playEffect(i, delayEndTarArray[i],delayEndSellArray[i]);
					delayEndTarArray[i] = null;
					delayEndSellArray[i] = null;
				}
			}
		}
		// Runs after the delayed starts, so an effect 18 or 25 started this call is followed at
		// once.
		if (isShadowChase) {
			this.updateShadowChace();
		}
	}

	// ゲージ表示
	public void showHpBar() {
		if (this.hpGaugeSprite != null) {
			this.hpGaugeSprite.setVisible(true);
			this.hpGaugeSprite.setOpacity(255);
		}
	}

	// ゲージ非表示
	public void hiddenHpBar() {
		if (this.hpGaugeSprite != null) {
			this.hpGaugeSprite.setVisible(false);
		}
	}

	/**
	 * The mute flag is consumed by this call even for ids that have no sound. Some ids go through
	 * playSeNoDup with extra arguments instead of playSe.
	 */
	private void playEffectSe(int _screenEffectId) {
		if (!this.isNoPlaySe) {
			switch (_screenEffectId) {
				case 1:
				case 2:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SPE);
					break;
				case 3:
					GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_PROVOCATION, 3108, 1000L);
					break;
				case 4:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SNEAK);
					break;
				case 5:
				case 6:
				case 7:
				case 31:
					GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SPE_UP, 3110, 1000L);
					break;
				case 8:
				case 9:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SKI_UP);
					break;
				case 10:
				case 20:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_SKI_GUARD);
					break;
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
					GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SPE_DOWN, 3112, 1000L);
					break;
				case 17:
					// ダメージ
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_DAMAGE);
					break;
				case 18:
					// 大ダメージ
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_BIGDAMAGE);
					break;
				case 19:
					// 回復
					GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_REC, 3115, 1000L);
					break;
				case 23:
					// 死亡
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_DEAD);
					break;
				case 25:
					// ミス
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_MISS);
					break;
				case 26:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_GUARD_NO_DAMAGE);
					break;
				case 27:
					GameSoundManager.playSe(GameSoundManager.SOUNDID_SE_B_GUARD_DAMAGE);
					break;
				case 28:
					// レアリティ別の登場SE
					if (rarity <= 1){
						GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SUMMON_1, 1, 500L);
					} else if (rarity == 2){
						GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SUMMON_1, 2, 500L);
					} else if (rarity == 3){
						GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SUMMON_2, 3, 500L);
					} else if (rarity == 4){
						GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SUMMON_3, 4, 500L);
					} else if (rarity >= 5){
						GameSoundManager.playSeNoDup(GameSoundManager.SOUNDID_SE_B_SUMMON_4, 5, 500L);
					}
					break;
				default:
					break;
			}
		} else {
			this.isNoPlaySe = false;
		}
	}

	// ダメージ数値アクション
	public CCSequence createDamageAction(int _value, NumSprite _numSprite) {
		// Sequence: rise 6 over 1/30 s, drop 7 over 2/30 s and rise 5 over 2/30 s while fading in
		// for 0.1 s (about 0.167 s), hold 21/30 = 0.7 s, fade out for 0.2 s, then hide. The number
		// itself is set by the caller beforehand.
		_numSprite.stopAllActions();
		_numSprite.setOpacity(0);
		_numSprite.setVisible(true);
		// Starts at y = -height/2 + 28, 9 above the gauge's offset of 19.
		_numSprite.setPosition(0, 0 - this.getHeight() / 2 + 28);
		CCMoveBy moveBy1 = CCMoveBy.action((float) 1 / 30f, CGPoint
		        .ccp(0, 6f));
		CCMoveBy moveBy2 = CCMoveBy.action((float) 1 / 30f * 2f, CGPoint
		        .ccp(0, - 7f));
		CCMoveBy moveBy3 = CCMoveBy.action((float) 1 / 30f * 2f, CGPoint
		        .ccp(0, 5f));
		CCSequence seqMoveTo = CCSequence.actions(moveBy1, moveBy2, moveBy3);
		CCFadeIn fadeIn = CCFadeIn.action(NUM_FADE_IN_DURATION);
		CCSpawn spawn = CCSpawn.actions(seqMoveTo, fadeIn);
		CCDelayTime waitTo = CCDelayTime.action((float) 1 / 30f * 21f);
		CCFadeOut fadeOut = CCFadeOut.action(NUM_FADE_OUT_DURATION);
		CCCallFuncND func = CCCallFuncND.action(this, "damageActionEnd", _numSprite);
		CCSequence seqTo = CCSequence.actions(spawn, waitTo, fadeOut, func);
		return seqTo;
	}

	/**
	 * CCCallFuncND passes the node first and the stored data second, so sender is the NumSprite
	 * given to createDamageAction.
	 */
	public void damageActionEnd(Object dummy, Object sender) {
		((NumSprite) sender).setVisible(false);
	}

	// ゲージアニメーション
	private void exeHpGaugeAction(int _value, Object _endTar, String _endSel) {
		// Timeline: fade in for 0.1 s, wait 0.3 s, start the bar, wait 0.47 s, fade out for 0.2 s,
		// hide, and finally call the optional end target. The end comes about 1.07 s after the
		// start.
		this.hpGaugeSprite.stopAllActions();
		this.hpGaugeSprite.setVisible(true);
		this.hpGaugeSprite.setOpacity(0);

		CCFadeIn fadeIn = CCFadeIn
		        .action(0.1f);
		CCDelayTime waitTo = CCDelayTime
		        .action(0.3f);
		// The new HP value rides along as the action's data and reaches hpGaugeActionBarStart as
		// sender.
		CCCallFuncND func = CCCallFuncND.action(this, "hpGaugeActionBarStart",
		        new Integer(_value));
		CCDelayTime waitTo2 = CCDelayTime.action(0.47f);
		CCFadeOut fadeOut = CCFadeOut
		        .action(0.2f);
		CCCallFunc func2 = CCCallFunc.action(this, "hpGaugeActionEnd");
		CCSequence seqTo = null;
		if (_endTar != null && _endSel != null) {
			CCCallFunc func3 = CCCallFunc.action(_endTar, _endSel);
			seqTo = CCSequence.actions(fadeIn, waitTo, func, waitTo2, fadeOut,
			        func2, func3);
		} else {
			seqTo = CCSequence.actions(fadeIn, waitTo, func, waitTo2, fadeOut,
			        func2);
		}
		this.hpGaugeSprite.runAction(seqTo);
	}

	/**
	 * The bar slides over 0.15 s with no callback, while the status HP counters move over
	 * STATUS_COUNTER_MOVE_DURATION.
	 */
	public void hpGaugeActionBarStart(Object dummy, Object sender) {
		Integer _value = (Integer) sender;
		this.hpGaugeSprite.getBarSprite().moveStart(_value,
		        0.15f, null, null);
		this.battleStatusMoveHpAndHpMax(STATUS_COUNTER_MOVE_DURATION);
	}

	public void hpGaugeActionEnd() {
		this.hpGaugeSprite.setVisible(false);
	}

	// シャドウアニメーション
	private void exeAppearShadow() {
		// The shadow starts transparent, waits 1 s, then eases in over 1/3 s.
		this.shadowSprite.setVisible(true);
		this.shadowSprite.setOpacity(0);
		CCDelayTime waitTo = CCDelayTime
		        .action(1.0f);
		CCEaseOut easeFadeIn = CCEaseOut.action(CCFadeIn
		        .action(1f / 3f), 2);
		CCCallFunc func = CCCallFunc.action(this, "exeAppearShadowEnd");

		CCSequence seqTo = CCSequence.actions(waitTo, easeFadeIn, func);

		this.shadowSprite.runAction(seqTo);
	}

	/**
	 * Empty completion targets for the shadow sequences.
	 */
	public void exeAppearShadowEnd() {}

	private void exeDeadShadow() {
		// The shadow is hidden at once; the fade-out sequence then runs on it.
		this.shadowSprite.setVisible(false);
		this.shadowSprite.setOpacity(255);
		CCEaseOut easeFadeOut = CCEaseOut.action(CCFadeOut
		        .action(1f / 3f), 2);
		CCCallFunc func = CCCallFunc.action(this, "exeDeadShadowEnd");

		CCSequence seqTo = CCSequence.actions(easeFadeOut, func);

		this.shadowSprite.runAction(seqTo);
	}

	public void exeDeadShadowEnd() {}

	// アクション
	// ホームポジションを登録
	public void regHomePosition() {
		// Must be called before any move that uses homePosition, which is zero until then.
		homePosition = this.getOriginalPosition();
	}

	// 攻撃位置に移動
	public void goAtkPosition(Object _tar, String _endSel) {
		// Helpers jump to the fixed point (160,259) in 0.1 s. Others step 20 units along y: +20
		// for the attacker and -20 otherwise, so home (100,200) becomes (100,220) for an attacker.
		if (this.isHelper()) {
			this.setVisible(true);
			this.moveSelfHelper(CGPoint.ccp(160, 259), 0.1f,
			        _tar, _endSel);
		} else {
			float moveValue = 20f;
			if (!this.isAttacker()) {
				moveValue *= -1;
			}
			this.moveSelf(homePosition.x, homePosition.y + moveValue,
			        0.1f, _tar, _endSel);
		}
	}

	// ホームポジションに移動
	public void goHomePosition(Object _tar, String _endSel) {
		// Takes 0.25 s either way and also fades the skill icon out.
		if (this.isHelper()) {
			this.moveSelfHelper(homePosition, 0.25f,
					_tar, _endSel);
		} else {
			this.moveSelf(homePosition.x, homePosition.y,
					0.25f, _tar, _endSel);
		}
		this.hiddenSkillIcon();
	}

	// 移動
	private void moveSelf(float x, float y, float _duration, Object _tar,
	        String _endSel) {
		// The target is converted through ConvertPosition.convertParent, then eased; the callback
		// receives this sprite as data.
		CGPoint pos = ConvertPosition.convertParent(x, y);
		CCEaseOut easeMoveTo = CCEaseOut.action(CCMoveTo.action(_duration,
		        pos), 2f);
		CCIntervalAction seqTo;
		if (_tar != null && _endSel != null) {
			CCCallFuncND func = CCCallFuncND.action(_tar, _endSel, this);
			seqTo = CCSequence.actions(easeMoveTo, func);
		} else {
			seqTo = easeMoveTo;
		}
		this.runAction(seqTo);
	}

	// ヘルパー移動
	private void moveSelfHelper(CGPoint _pos, float _duration, Object _tar,
	        String _endSel) {
		// A single arc 80 high, inverted for the non-attacking side.
		float jh = 80f;
		if (!this.isAttacker()) {
			jh *= -1;
		}
		CCJumpTo jumpTo = CCJumpTo.action(_duration, _pos, jh, 1);
		CCIntervalAction seqTo;
		if (_tar != null && _endSel != null) {
			CCCallFuncND func = CCCallFuncND.action(_tar, _endSel, this);
			seqTo = CCSequence.actions(jumpTo, func);
		} else {
			seqTo = jumpTo;
		}
		this.runAction(seqTo);
	}

	// ホーム位置へ
	public void setHomePosition() {
		// An instant snap: it stops the actions on this node (not on its children) and removes the
		// icon without a fade.
		this.stopAllActions();
		this.setPosition(homePosition, true);
		this.removeSkillIcon();
	}

	// ターンパラメータリセット
	public void resetTurnParam(int _turn, int _turnActNo) {
		// Rebuilds the display for a given turn and action: it stops effects and the shake, snaps
		// home, resets bMon, then redraws the gauge from that turn's HP. Helpers end hidden, live
		// monsters visible in state 1 and standing, dead ones hidden in state 2.
		this.stopAllEffect();
		this.stopDmgVibe();
		this.setHomePosition();
		bMon.resetTurnParam(_turn, _turnActNo);

		isReservDead = false;
		isNoHpGauge = false;
		isNoPlaySe = false;

		int nowHp = bMon.getTurnBattleHp(_turn, _turnActNo);
		int nowHpMax = bMon.getTurnBattleHpMax(_turn, _turnActNo);
		boolean isDead = bMon.getIsDead(_turn, _turnActNo);
		if (hpGaugeSprite != null) {
			hpGaugeSprite.updateBar(nowHp, 0.0, nowHpMax);
		}
		this.setActionTypeWait();
		if (this.isHelper()) {
			// ヘルパー
			this.setVisible(false);
		} else if (!isDead) {
			// 生存
			this.setVisible(true);
			this.bMonState = 1;
			this.standingMonster();
		} else {
			// 死亡
			this.setVisible(false);
			this.bMonState = 2;
			this.setMonVisible(false);
		}
	}

	public void updateBattleDamage(BattleDamage _bd) {
		boolean isBarChange = false;
		// The maximum is compared before bMon updates; the gauge is redrawn here only when the
		// maximum changes, because HP changes animate through effects 21 and 22.
		if (bMon.getBattleHpMax() != _bd.getNextMonsterHpMax()) {
			isBarChange = true;
		}
		bMon.updateBattleDamage(_bd);
		if (hpGaugeSprite != null && isBarChange) {
			hpGaugeSprite.updateBar(bMon.getBattleHp(), 0.0, bMon
			        .getBattleHpMax());
		}
		// Only moves to dead; returning to alive happens only through resetTurnParam.
		if (bMon.isDead()) {
			bMonState = 2;
		}
	}

	public void updateCounterDamage(int _counterDamage, int _counterMonsterHp,
	        boolean _counterDeadFlg) {
		bMon.updateCounterDamage(_counterDamage, _counterMonsterHp,
		        _counterDeadFlg);
		if (bMon.isDead()) {
			bMonState = 2;
		}
	}

	/**
	 * The attack counter moves only when bMon reports a non-zero attack rise.
	 */
	public void updateBattleHistoryEnd(BattleHistory _bh) {
		bMon.updateBattleHistory(_bh);
		if (bMon.getUpMonAttack() != 0) {
			battleStatusMoveAttack();
		}
	}

	public void setActionTypeWait() {
		this.setActionType(0);
	}

	public void setActionType(int _actionType) {
		this.actionType = _actionType;
	}

	// 影をモンスターに追従させる
	private void updateShadowChace() {
		// Adds width*(0.5-anchorX) and height*(0.5-anchorY), so the shadow follows the visual
		// centre when an effect shifts the anchor. A width of 80 with anchor x 0 adds 40.
		CGPoint mp = monsterSprite.getOriginalPosition();
		CGPoint map = monsterSprite.getAnchorPointRef();
		shadowSprite.setPosition(mp.x
		        + (shadowInitPos.x - monInitPos.x) + monsterSprite.getWidth()
		        * (.5f - map.x), mp.y + monsterSprite.getHeight()
		        * (.5f - map.y)
		        - (monInitPos.y - shadowInitPos.y), true);
	}

	// ダメージ振動開始
	public void startDmgVibe(int _damage) {
		// Damage of 5000 or more gives 15 counts of shake, and less gives 9.
		dmgVibeOn = true;
		if (_damage >= 5000) {
			dmgVibeFrame = 15;
		} else {
			dmgVibeFrame = 9;
		}
	}

	// ダメージ振動更新
	public void updateDmgVibe() {
		// Offset x = (frame/2)*2, negated on odd frames. From 9 the steps are -8, 8, -6, 6, ... 0,
		// then it stops at -1, after 10 calls. x is absolute from 0 and y is kept.
		int swingSize = dmgVibeFrame / 2;
		int swingDir = dmgVibeFrame % 2;
		float temp = 2f;
		if (swingDir == 1) {
			temp *= -1;
		}
		this.setMonPosition(CGPoint.ccp(0f + swingSize * temp,
		        monsterSprite.getOriginalPosition().y));
		dmgVibeFrame--;

		if (dmgVibeFrame < 0) {
			stopDmgVibe();
		}
	}

	// ダメージ振動停止
	public void stopDmgVibe() {
		// Puts all three images back at their initial positions.
		this.dmgVibeOn = false;
		dmgVibeFrame = 0;
		this.setMonInitPosition();
	}

	// スキル
	// スキルアイコン表示
	public void showSkillIcon(int _id, int _level, boolean _isSpecial, int _delayFrame) {
		// Replaces any current icon and loads the texture from the special or skill tables; a null
		// texture shows nothing. The icon sits 24 in from the top-right corner and waits frames/30
		// s (15 frames gives 0.5 s). It then grows from zero width with a back-out over 1/3 s
		// while fading in over 0.2 s.
		this.removeSkillIcon();
		CCTexture2D texture;
		if (_isSpecial) {
			texture = SpecialInfo.getSpecialIconTexture(_id, _level);
		} else {
			texture = SkillInfo.getSkillIconTexture(_id, _level);
		}
		if (texture != null) {
			skillIconSprite = CCSpriteEx.sprite(texture, false);
			skillIconSprite.setPosition(monsterSprite.getWidth() / 2 - 24,
			        monsterSprite.getHeight() / 2 - 24, true);
			this.addChild(skillIconSprite, BMON_S_Z_SKILLICON);
			skillIconSprite.setScaleX(0f);
			skillIconSprite.setOpacity(0);
			float delayDuration = 0f;
			if (_delayFrame > 0) {
				delayDuration = (float)_delayFrame / 30f;
			}
			CCDelayTime waitTo = CCDelayTime.action(delayDuration);
			CCScaleTo scaleTo = CCScaleTo.action(1f / 3f, 1f, 1f);
			CCEaseBackOut easeBack = CCEaseBackOut.action(scaleTo);
			CCFadeIn fadeIn = CCFadeIn.action(0.2f);
			CCSpawn spawn = CCSpawn.actions(easeBack, fadeIn);
			CCSequence seqTo = CCSequence.actions(waitTo, spawn);
			skillIconSprite.runAction(seqTo);
		}
	}

	/**
	 * Fades out over 1/3 s, then hiddenSkillIconEnd removes the node.
	 */
	private void hiddenSkillIcon() {
		if (skillIconSprite != null) {
			CCFadeOut fadeOut = CCFadeOut.action(1f / 3f);
			CCCallFunc func = CCCallFunc.action(this, "hiddenSkillIconEnd");
			CCSequence seqTo = CCSequence.actions(fadeOut, func);
			skillIconSprite.runAction(seqTo);
		}
	}

	public void hiddenSkillIconEnd() {
		this.removeSkillIcon();
	}

	/**
	 * Stops the icon's actions before removal so a running fade cannot call back into a detached
	 * sprite.
	 */
	private void removeSkillIcon() {
		if (skillIconSprite != null) {
			skillIconSprite.stopAllActions();
			this.removeChild(skillIconSprite, true);
			skillIconSprite = null;
		}
	}

	// setter&getter
	public BattleMonster getbMon() {
		return bMon;
	}

	public void setbMon(BattleMonster bMon) {
		// Swaps the data only; the gauge, kind and rarity set in init are not refreshed.
		this.bMon = bMon;
	}

	public boolean isAttacker() {
		return isAttacker;
	}

	public void setAttacker(boolean isAttacker) {
		this.isAttacker = isAttacker;
	}

	// 開始演出
	public boolean playEffectDefaultAppear(Object _endTar, String _endSel) {
		// The outer callback is kept in seqEndTar and seqEndSel, while effect 29 reports back to
		// playEffectDefaultAppearEnd.
		this.seqEndTar = _endTar;
		this.seqEndSel = _endSel;
		return this.playEffect(29, this,
		        "playEffectDefaultAppearEnd");
	}

	public void playEffectDefaultAppearEnd(Object sender) {
		// Chains the appear effect 24 with the outer callback. If it cannot start, the outer
		// target is called directly with this sprite, declared as BattleMonsterSprite where
		// playEffectEnd declares Object.
		if (!this.playEffect(24, seqEndTar, seqEndSel)) {
			if (seqEndTar != null && seqEndSel != null) {
				SNGUtil.performSelector(seqEndTar, seqEndSel,
				        new Class[] { BattleMonsterSprite.class },
				        new Object[] { this });
			}
			this.seqEndTar = null;
			this.seqEndSel = null;
		}
	}

	// カード待ち
	public boolean playEffectAppearCardAndWait(Object _endTar, String _endSel) {
		// Plays effect 29, then its handler reports to the outer callback and starts the waiting
		// loop.
		this.seqEndTar = _endTar;
		this.seqEndSel = _endSel;
		return this.playEffect(
		        29,
		        this, "playEffectAppearCardAndWaitEnd");
	}

	public void playEffectAppearCardAndWaitEnd(Object sender) {
		// The outer callback fires once, before the loop begins.
		if (seqEndTar != null && seqEndSel != null) {
			SNGUtil.performSelector(seqEndTar, seqEndSel,
			        new Class[] { BattleMonsterSprite.class },
			        new Object[] { this });
		}
		this.seqEndTar = null;
		this.seqEndSel = null;
		this.playEffectAppearCardAndWaitLoop(sender);
	}

	/**
	 * Effect 30 names this method as its own end callback, so it repeats until stopEffect(30)
	 * clears that callback, as effect 24 does.
	 */
	public void playEffectAppearCardAndWaitLoop(Object sender) {
		this.playEffect(
		        30,
		        this, "playEffectAppearCardAndWaitLoop");
	}

	public void setBattleStatusSprite(BattleStatusSprite _bStatusSprite) {
		this.bStatusSprite = _bStatusSprite;
	}

	/**
	 * Does nothing without a status sprite or for helpers.
	 */
	public void battleStatusMoveHpAndHpMax(float _duration) {
		if (bStatusSprite != null && !this.isHelper()) {
			bStatusSprite.moveHpAndHpMax(_duration);
		}
	}

	public void battleStatusMoveAttack() {
		this.battleStatusMoveAttack(STATUS_COUNTER_MOVE_DURATION);
	}

	/**
	 * Passes the attack rise taken from bMon.
	 */
	public void battleStatusMoveAttack(float _duration) {
		if (bStatusSprite != null && !this.isHelper()) {
			bStatusSprite.moveMonAttack(_duration, bMon.getUpMonAttack());
		}
	}

	public boolean isReservDead() {
		return isReservDead;
	}

	public void setReservDead(boolean isReservDead) {
		this.isReservDead = isReservDead;
	}

	public BattleStatusSprite getbStatusSprite() {
		return bStatusSprite;
	}

	public void setbStatusSprite(BattleStatusSprite bStatusSprite) {
		this.bStatusSprite = bStatusSprite;
	}

	/**
	 * With ask true, deck positions sort ascending, and with false descending. The positions are
	 * shorts, so the subtraction cannot overflow; positions 2 and 5 give -3, putting 2 first.
	 */
	public static class BattleMonsterSpriteDeckPosComparator implements
	        Comparator<BattleMonsterSprite> {
		private boolean ask;

		public BattleMonsterSpriteDeckPosComparator(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(BattleMonsterSprite lhs,
		        BattleMonsterSprite rhs) {
			return ask ? lhs.bMon.getDeckPosition()
			        - rhs.bMon.getDeckPosition() : rhs.bMon
			        .getDeckPosition()
			        - lhs.bMon.getDeckPosition();
		}
	}

	/**
	 * Same pattern keyed on helper slot.
	 */
	public static class BattleMonsterSpriteHelperSlotComparator implements
	        Comparator<BattleMonsterSprite> {
		private boolean ask;

		public BattleMonsterSpriteHelperSlotComparator(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(BattleMonsterSprite lhs,
		        BattleMonsterSprite rhs) {
			return ask ? lhs.bMon.getHelperSlot()
			        - rhs.bMon.getHelperSlot() : rhs.bMon
			        .getHelperSlot()
			        - lhs.bMon.getHelperSlot();
		}
	}
}
