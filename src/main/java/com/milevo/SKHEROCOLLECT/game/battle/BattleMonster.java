package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;

import java.util.ArrayList;

public class BattleMonster extends Monster
{
    /**
     * Non-zero only for layout-built monsters. Together with helperSlot it decides isHelper.
     */
    private short deckPosition;
    private byte helperSlot;

    private int battleHp;
    private int battleHpMax;
    private int battleMonAttack;

    /**
     * Each bound is kept as passed to prepTurnParamArray. A negative turn-action bound is raised
     * to 0. The array sizes are these bounds plus 2.
     */
    private int turnMax;
    private int turnActNoMax;
    private int arrayMax;
    private int arrayTANMax;

    /**
     * Snapshot tables, all of size [arrayMax][arrayTANMax]. They stay null until
     * prepTurnParamArray runs with a turn bound of 0 or more.
     */
    private int[][] turnBattleHpArray;
    private int[][] turnBattleHpMaxArray;
    private int[][] turnBattleMonAttackArray;
    private boolean[][] isDeadArray;

    private boolean isDead;
    /**
     * Last damage and attack increase applied. Both are cleared by resetTurnParam and
     * initCommonParam.
     */
    private int damage;
    private int upMonAttack;
    private long totalAtkVal; // 전장에서 입힌 데미지 합계

    public static ArrayList<BattleMonster> createBattleMonsterList(ArrayList<BattleLayout> _battleLayoutList) {
        ArrayList<BattleMonster> retList = new ArrayList<BattleMonster>();
        for (BattleLayout bl : _battleLayoutList) {
            BattleMonster monster = BattleMonster.createMonsterWithBattleLayout(bl);
            retList.add(monster);
        }
        return retList;
    }

    public static ArrayList<BattleMonster> createBattleMonsterListFromHelperList(ArrayList<BattleHelper> _battleHelperList) {
        ArrayList<BattleMonster> retList = new ArrayList<BattleMonster>();
        for (BattleHelper bh : _battleHelperList) {
            BattleMonster monster = BattleMonster.createMonsterWithBattleHelper(bh);
            retList.add(monster);
        }
        return retList;
    }

    public static BattleMonster createMonsterWithBattleLayout(BattleLayout _battleLayout) {
        BattleMonster self = new BattleMonster();
        self.initWithBattleLayout(_battleLayout);
        return self;
    }

    public static BattleMonster createMonsterWithBattleHelper(BattleHelper _battleHelper) {
        BattleMonster self = new BattleMonster();
        self.initWithBattleHelper(_battleHelper);
        return self;
    }

    /**
     * Copies base stats and skills from the layout. The layout HP and attack seed both the battle
     * values and the base Monster fields. Battle-only counters and tables are then cleared through
     * initCommonParam.
     */
    public void initWithBattleLayout(BattleLayout _battleLayout) {
        this.initWithMonsterSeq(_battleLayout.getMonsterSeqNo(), _battleLayout.getMonsterId());
        this.setSno(_battleLayout.getSno());
        this.deckPosition = _battleLayout.getDeckPosition();
        this.helperSlot = 0;
        this.battleHp = _battleLayout.getMonHp();
        this.battleHpMax = _battleLayout.getMonHp();
        this.battleMonAttack = _battleLayout.getMonAttack();
        this.leaderFlg = _battleLayout.isLeaderFlg();
        this.monLevel = _battleLayout.getMonLevel();
        this.monHp = _battleLayout.getMonHp();
        this.monAttack = _battleLayout.getMonAttack();
        this.monSpeed = _battleLayout.getMonSpeed();
        this.skillId1 = _battleLayout.getSkillId1();
        this.skillLevel1 = _battleLayout.getSkillLevel1();
        this.skillId2 = _battleLayout.getSkillId2();
        this.skillLevel2 = _battleLayout.getSkillLevel2();
        this.skillId3 = _battleLayout.getSkillId3();
        this.skillLevel3 = _battleLayout.getSkillLevel3();
        this.specialId1 = _battleLayout.getSpecialId1();
        this.specialLevel1 = _battleLayout.getSpecialLevel1();
        this.specialId2 = _battleLayout.getSpecialId2();
        this.specialLevel2 = _battleLayout.getSpecialLevel2();
        this.specialId3 = _battleLayout.getSpecialId3();
        this.specialLevel3 = _battleLayout.getSpecialLevel3();
        this.updateSkillParamArray();

        this.initCommonParam();
    }

    /**
     * A helper starts with zero battle HP, max HP and attack, deck position 0 and the helper's
     * slot. So isHelper holds when that slot is non-zero.
     */
    public void initWithBattleHelper(BattleHelper _battleHelper) {
        this.initWithMonsterSeq(_battleHelper.getMonsterSeqNo(), _battleHelper.getMonsterId());
        this.setSno(_battleHelper.getSno());
        this.deckPosition = 0;
        this.helperSlot = _battleHelper.getHelperSlot();
        this.battleHp = 0;
        this.battleHpMax = 0;
        this.battleMonAttack = 0;

        this.initCommonParam();
    }

    /**
     * Drops the table references without touching their rows. Counters and the death flag go back
     * to a fresh state.
     */
    public void initCommonParam() {
        this.damage = 0;
        this.upMonAttack = 0;
        this.totalAtkVal = 0;

        this.isDead = false;
        this.turnMax = 0;
        this.turnActNoMax = 0;
        this.arrayMax = 0;
        this.arrayTANMax = 0;
        this.turnBattleHpArray = null;
        this.turnBattleHpMaxArray = null;
        this.turnBattleMonAttackArray = null;
        this.isDeadArray = null;
    }

    /**
     * Rows are cleared using the old arrayMax, so the loop must run before arrayMax is zeroed.
     * Whenever arrayMax is above 0, all four tables exist.
     */
    public void releaseTurnParamArray() {
        for (int i = 0;i < this.arrayMax;++i) {
            this.turnBattleHpArray[i] = null;
            this.turnBattleHpMaxArray[i] = null;
            this.turnBattleMonAttackArray[i] = null;
            this.isDeadArray[i] = null;
        }
        this.turnMax = 0;
        this.turnActNoMax = 0;
        this.arrayMax = 0;
        this.arrayTANMax = 0;

        if (this.turnBattleHpArray != null) {
            this.turnBattleHpArray = null;
        }
        if (this.turnBattleHpMaxArray != null) {
            this.turnBattleHpMaxArray = null;
        }
        if (this.turnBattleMonAttackArray != null) {
            this.turnBattleMonAttackArray = null;
        }
        if (this.isDeadArray != null) {
            this.isDeadArray = null;
        }
    }

    /**
     * Example: turnMax 3 and turnActNoMax 4 give 5 turn rows (indices 0..4) of 6 action cells
     * (0..5). Every cell gets the current battleHp, battleHpMax and battleMonAttack, and is marked
     * alive. A negative turnMax still stores that value but allocates nothing, leaving arrayMax at
     * 0.
     */
    public void prepTurnParamArray(int _turnMax, int _turnActNoMax) {
        this.releaseTurnParamArray();
        this.turnMax = _turnMax;
        this.turnActNoMax = _turnActNoMax;
        if (this.turnMax >= 0) {
            if (this.turnActNoMax < 0) {
                this.turnActNoMax = 0;
            }
            this.arrayMax = this.turnMax + 2;
            this.arrayTANMax = this.turnActNoMax + 2;

            this.turnBattleHpArray = new int[this.arrayMax][];
            this.turnBattleHpMaxArray = new int[this.arrayMax][];
            this.turnBattleMonAttackArray = new int[this.arrayMax][];
            this.isDeadArray = new boolean[this.arrayMax][];
            for (int i = 0;i < this.arrayMax;++i) {
                this.turnBattleHpArray[i] = new int[this.arrayTANMax];
                this.turnBattleHpMaxArray[i] = new int[this.arrayTANMax];
                this.turnBattleMonAttackArray[i] = new int[this.arrayTANMax];
                this.isDeadArray[i] = new boolean[this.arrayTANMax];
                for (int j = 0;j < this.arrayTANMax;++j) {
                    this.turnBattleHpArray[i][j] = this.battleHp;
                    this.turnBattleHpMaxArray[i][j] = this.battleHpMax;
                    this.turnBattleMonAttackArray[i][j] = this.battleMonAttack;
                    this.isDeadArray[i][j] = false;
                }
            }
        }
    }

    /**
     * The copy's tables are rebuilt by prepTurnParamArray from the copied current values, not
     * copied cell by cell. They are only rebuilt when the source had tables. totalAtkVal is not
     * taken from the source.
     */
    public void initWithMonster(BattleMonster _monster) {
        super.initWithMonster(_monster);
        this.deckPosition = _monster.deckPosition;
        this.helperSlot = _monster.helperSlot;

        this.battleHp = _monster.battleHp;
        this.battleHpMax = _monster.battleHpMax;
        this.battleMonAttack = _monster.battleMonAttack;

        this.isDead = _monster.isDead;
        this.damage = _monster.damage;
        this.upMonAttack = _monster.upMonAttack;

        // 턴관련 파라미터
        this.releaseTurnParamArray();
        this.turnMax = _monster.turnMax;
        this.turnActNoMax = _monster.turnActNoMax;
        if (_monster.arrayMax > 0) {
            this.prepTurnParamArray(this.turnMax, this.turnActNoMax);
        }
    }

    @Override
    public BattleMonster copy() {
        BattleMonster mon = new BattleMonster();
        mon.initWithMonster(this);
        return mon;
    }

    /**
     * Uses action 0 of the turn, so each turn starts from its first-action snapshot.
     */
    public void resetTurnStartParam(int _turn) {
        this.resetTurnParam(_turn, 0);
    }

    /**
     * Loads the snapshot for the given turn and action into the current fields, then zeroes the
     * per-action damage and attack increase. Out-of-range indices follow the getters' fallbacks.
     */
    public void resetTurnParam(int _turn, int _turnActNo) {
        this.battleHp = this.getTurnBattleHp(_turn, _turnActNo);
        this.battleHpMax = this.getTurnBattleHpMax(_turn, _turnActNo);
        this.battleMonAttack = this.getTurnBattleMonAttack(_turn, _turnActNo);
        this.isDead = this.getIsDead(_turn, _turnActNo);
        this.damage = 0;
        this.upMonAttack = 0;
    }

    /**
     * Takes every resulting value from the damage record, including the new max HP and attack.
     */
    public void updateBattleDamage(BattleDamage _bd) {
        this.battleHp = _bd.getNextMonsterHp();
        this.battleHpMax = _bd.getNextMonsterHpMax();
        this.battleMonAttack = _bd.getNextMonAttack();
        this.isDead = _bd.isDeadFlg();
        this.damage = _bd.getDamage();
        this.upMonAttack = _bd.getUpMonAttack();
    }

    /**
     * Only HP, death and damage change. Max HP and attack keep their values.
     */
    public void updateCounterDamage(int _counterDamage, int _counterMonsterHp, boolean _counterDeadFlg) {
        this.battleHp = _counterMonsterHp;
        this.isDead = _counterDeadFlg;
        this.damage = _counterDamage;
    }

    public void updateBattleHistory(BattleHistory _bh) {
        this.battleMonAttack = _bh.getNextMonAttack();
        this.upMonAttack = _bh.getUpMonAttack();
    }

    /**
     * Layout-built monsters always have helperSlot 0, so this is only true for helper-built ones
     * with a non-zero slot.
     */
    public boolean isHelper() {
        boolean retFlg = false;
        if (this.deckPosition == 0 && this.helperSlot != 0) {
            retFlg = true;
        }
        return retFlg;
    }

    /**
     * Both the sequence number and the sno string must match. getSno must not be null here.
     */
    public boolean isSelf(String _sno, long _monsterSeqNo) {
        return this.getMonsterSeqNo() == _monsterSeqNo && this.getSno().equals(_sno);
    }

    /**
     * The int damage is added into a long, so large running sums do not wrap at the int limit.
     */
    public void addTotalAtkVal(int _damage) {
        this.totalAtkVal += _damage;
    }

    /**
     * A negative turn returns the live battleHp. A turn at or past arrayMax returns 0, which
     * includes every turn when no tables exist. Otherwise the action index is clamped with
     * turnActNoLimit.
     */
    public int getTurnBattleHp(int _turn, int _turnActNo) {
        int tan;
        int battleHp;
        if (_turn < 0) {
            battleHp = this.battleHp;
        }
        else if (_turn >= this.arrayMax) {
            battleHp = 0;
        }
        else {
            tan = this.turnActNoLimit(_turnActNo);
            battleHp = this.turnBattleHpArray[_turn][tan];
        }
        return battleHp;
    }

    /**
     * Out-of-range indices are ignored without error. HP is clamped to [0, max HP of the same
     * cell]. With a max of 100, an input of 120 stores 100 and -5 stores 0.
     */
    public void setTurnBattleHp(int _turn, int _turnActNo, int _hp) {
        if ((_turn >= 0) && (this.arrayMax > _turn) && (_turnActNo >= 0) && (this.arrayTANMax > _turnActNo)) {
            int hp = SNGUtil.intLimit(_hp, 0, this.getTurnBattleHpMax(_turn, _turnActNo));
            this.turnBattleHpArray[_turn][_turnActNo] = hp;
        }
    }

    /**
     * Fills from the given action to the end of the given turn's row, then every action of each
     * later turn. With 6 actions per turn, starting at (2,3) writes [2][3..5] and all of rows 3
     * and 4. The clamp uses the max HP at the starting cell only. Indices are not range-checked,
     * so the starting turn and action must be 0 or more.
     */
    public void setOnwardTurnBattleHp(int _turn, int _turnActNo, int _hp) {
        int tan = _turnActNo;
        int setHp = SNGUtil.intLimit(_hp, 0, this.getTurnBattleHpMax(_turn, _turnActNo));
        for (int i = _turn;i < this.arrayMax;++i) {
            for (int j = tan;j < this.arrayTANMax;++j) {
                this.turnBattleHpArray[i][j] = setHp;
            }
            tan = 0;
        }
    }

    /**
     * Same fallbacks as getTurnBattleHp: a negative turn gives the live value, a turn past the
     * table gives 0.
     */
    public int getTurnBattleHpMax(int _turn, int _turnActNo) {
        int tan;
        int battleHpMax;
        if (_turn < 0) {
            battleHpMax = this.battleHpMax;
        }
        else if (_turn >= this.arrayMax) {
            battleHpMax = 0;
        }
        else {
            tan = this.turnActNoLimit(_turnActNo);
            battleHpMax = this.turnBattleHpMaxArray[_turn][tan];
        }
        return battleHpMax;
    }

    /**
     * Unlike the HP setter, the max value is stored unclamped.
     */
    public void setTurnBattleHpMax(int _turn, int _turnActNo, int _hpMax) {
        if ((_turn >= 0) && (this.arrayMax > _turn) && (_turnActNo >= 0) && (this.arrayTANMax > _turnActNo)) {
            this.turnBattleHpMaxArray[_turn][_turnActNo] = _hpMax;
        }
    }

    /**
     * Same forward fill as setOnwardTurnBattleHp, without clamping.
     */
    public void setOnwardTurnBattleHpMax(int _turn, int _turnActNo, int _hpMax) {
        int tan = _turnActNo;
        for (int i = _turn;i < this.arrayMax;++i) {
            for (int j = tan;j < this.arrayTANMax;++j) {
                this.turnBattleHpMaxArray[i][j] = _hpMax;
            }
            tan = 0;
        }
    }

    public int getTurnBattleMonAttack(int _turn, int _turnActNo) {
        int tan;
        int battleMonAttack;
        if (_turn < 0) {
            battleMonAttack = this.battleMonAttack;
        }
        else if (_turn >= this.arrayMax) {
            battleMonAttack = 0;
        }
        else {
            tan = this.turnActNoLimit(_turnActNo);
            battleMonAttack = this.turnBattleMonAttackArray[_turn][tan];
        }
        return battleMonAttack;
    }

    /**
     * Negative attack is stored as 0. There is no upper clamp beyond the int range.
     */
    public void setTurnBattleMonAttack(int _turn, int _turnActNo, int _monAttack) {
        if ((_turn >= 0) && (this.arrayMax > _turn) && (_turnActNo >= 0) && (this.arrayTANMax > _turnActNo)) {
            int monAttack = SNGUtil.intLimit(_monAttack, 0, Integer.MAX_VALUE);
            this.turnBattleMonAttackArray[_turn][_turnActNo] = monAttack;
        }
    }

    public void setOnwardTurnBattleMonAttack(int _turn, int _turnActNo, int _monAttack) {
        int tan = _turnActNo;
        int setAtk = SNGUtil.intLimit(_monAttack, 0, Integer.MAX_VALUE);
        for (int i = _turn;i < this.arrayMax;++i) {
            for (int j = tan;j < this.arrayTANMax;++j) {
                this.turnBattleMonAttackArray[i][j] = setAtk;
            }
            tan = 0;
        }
    }

    /**
     * A negative turn reads as alive. A turn at or past arrayMax reads as dead, so with no tables
     * every turn of 0 or more counts as dead.
     */
    public boolean getIsDead(int _turn, int _turnActNo) {
        boolean isDead;
        if (_turn < 0) {
            isDead = false;
        }
        else if (_turn >= this.arrayMax) {
            isDead = true;
        }
        else {
            int tan = this.turnActNoLimit(_turnActNo);
            isDead = this.isDeadArray[_turn][tan];
        }
        return isDead;
    }

    public void setIsDead(int _turn, int _turnActNo, boolean _isDead) {
        if ((_turn >= 0) && (this.arrayMax > _turn) && (_turnActNo >= 0) && (this.arrayTANMax > _turnActNo)) {
            this.isDeadArray[_turn][_turnActNo] = _isDead;
        }
    }

    /**
     * Forward fill in the same order as setOnwardTurnBattleHp.
     */
    public void setOnwardIsDead(int _turn, int _turnActNo, boolean _isDead) {
        int tan = _turnActNo;
        for (int i = _turn;i < this.arrayMax;++i) {
            for (int j = tan;j < this.arrayTANMax;++j) {
                this.isDeadArray[i][j] = _isDead;
            }
            tan = 0;
        }
    }

    /**
     * Clamps into [0, arrayTANMax-1]. With 6 action cells, 9 becomes 5 and -1 becomes 0. With no
     * tables, arrayTANMax is 0 and any non-negative input becomes -1, but callers only reach this
     * when arrayMax is above 0.
     */
    public int turnActNoLimit(int _turnActNo) {
        int retTan = _turnActNo;
        if (retTan < 0) {
            retTan = 0;
        }
        else if (retTan >= this.arrayTANMax) {
            retTan = this.arrayTANMax - 1;
        }
        return retTan;
    }

    public int getBattleHp() {
        return battleHp;
    }

    public int getBattleHpMax() {
        return battleHpMax;
    }

    public int getDamage() {
        return damage;
    }

    public boolean isDead() {
        return isDead;
    }

    public short getDeckPosition() {
        return deckPosition;
    }

    public byte getHelperSlot() {
        return helperSlot;
    }

    public long getTotalAtkVal() {
        return totalAtkVal;
    }

    public int getBattleMonAttack() {
        return battleMonAttack;
    }

    public void setBattleMonAttack(int battleMonAttack) {
        this.battleMonAttack = battleMonAttack;
    }

    public int getUpMonAttack() {
        return upMonAttack;
    }

    public void setUpMonAttack(int upMonAttack) {
        this.upMonAttack = upMonAttack;
    }
}
