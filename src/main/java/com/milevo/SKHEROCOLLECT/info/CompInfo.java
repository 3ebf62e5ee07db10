/*
 * Helpers for composing a base monster with a list of material monsters. They cover cost
 * calculation, three yes/no checks over the materials, a skill-level-up eligibility check and the
 * rarity shown for a result. The three boolean material checks match the three flags of
 * getCompAttentCardStr, which turns them into a text of newline-separated lines. Results and check
 * outcomes are plain int codes, and nothing is stored between calls.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.comp.CompRes;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;

import java.util.ArrayList;

public class CompInfo {

    /**
     * The cost of one material is COMP_COST_BASE_VALUE times the base level, plus
     * COMP_COST_OFFSET, plus COMP_COST_MAT_VALUE times the material level.
     */
    public static final int COMP_COST_BASE_VALUE = 25;
    public static final int COMP_COST_MAT_VALUE = 25;
    public static final int COMP_COST_OFFSET = 50;

    /**
     * Codes 0 and 1 both count as success in checkCompResultSuccess; 2 and 3 do not.
     */
    public static final int COMP_RESULT_SUCCESS = 0;
    public static final int COMP_RESULT_GREAT_SUCCESS = 1;
    public static final int COMP_RESULT_SHORT_MONEY = 2;
    public static final int COMP_RESULT_UNKNOWN_ERROR = 3;

    /**
     * Codes returned by checkSkillLevelUpMonster. OK also covers the case where no material levels
     * up skills at all.
     */
    public static final int COMP_SKILL_LEVUP_MON_CHECK_OK           = 0;
    public static final int COMP_SKILL_LEVUP_MON_CHECK_SKILL_NONE   = 1;
    public static final int COMP_SKILL_LEVUP_MON_CHECK_SKILL_LEVMAX = 2;
    public static final int COMP_SKILL_LEVUP_MON_CHECK_LOCK         = 3;

    /**
     * With base level 10 and material level 3, the cost is 25*10 + 50 + 25*3 = 375. If either
     * monster is null, the cost is 0.
     */
    public static int calcCompCost(Monster _baseMonster, Monster _matMonster) {
        int calcRet = 0;
        if  ( (_baseMonster != null) &&
              (_matMonster != null) )
        {
            calcRet = COMP_COST_BASE_VALUE * _baseMonster.getMonLevel() +
                    (COMP_COST_OFFSET + COMP_COST_MAT_VALUE * _matMonster.getMonLevel());
        }
        return calcRet;
    }

    /**
     * Sums calcCompCost over the materials, so the base-level term and the offset are paid once
     * per material. A null base, or a null or empty list, gives 0.
     */
    public static int calcCompCosts(Monster _baseMonster, ArrayList<Monster> _matMonsterList) {
        int calcRet = 0;
        if ( (_baseMonster != null) &&
             (_matMonsterList != null) &&
             (_matMonsterList.size() > 0) )
        {
            for (Monster mon : _matMonsterList) {
                calcRet += calcCompCost(_baseMonster, mon);
                // Caps the running total at 999999999 and stops summing, so adding further
                // materials cannot push it past that value.
                if (calcRet > 999999999) {// TODO 맥스값 하드코딩함.
                    calcRet  = 999999999;
                    break;
                }
            }
        }
        return calcRet;
    }

    public static boolean checkCompResultSuccess(int _compResult) {
        return  (_compResult == COMP_RESULT_SUCCESS) ||
                (_compResult == COMP_RESULT_GREAT_SUCCESS);
    }

    /**
     * Returns true at the first material whose master data passes
     * MonsterInfo.checkMaterialEvoMonsterFromMonMast; materials without master data are skipped.
     * The list must be non-null, since the for-each throws NullPointerException on null.
     */
    public static boolean checkEvolutionMonster(ArrayList<Monster> _matMonsterList) {
        boolean isEvoMon = false;
        for (Monster mon : _matMonsterList) {
            MonsterMast monMast = mon.getMonsterMast();
            if (monMast != null) {
                if (MonsterInfo.checkMaterialEvoMonsterFromMonMast(monMast)) {
                    isEvoMon = true;
                    break;
                }
            }
        }
        return isEvoMon;
    }

    /**
     * Returns true as soon as any material passes MonsterInfo.checkBringUpMonster. An empty list
     * gives false.
     */
    public static boolean checkBringUpMonster(ArrayList<Monster> _matMonsterList) {
        boolean isBringUp = false;
        for (Monster mon : _matMonsterList) {
            if (MonsterInfo.checkBringUpMonster(mon)) {
                isBringUp = true;
                break;
            }
        }
        return isBringUp;
    }

    public static boolean checkRarityMonster(ArrayList<Monster> _matMonsterList) {
        boolean isRarity = false;
        for (Monster mon : _matMonsterList) {
            // Passes each material's monster id to GameObjectInfo.checkGORarity and stops at the
            // first true.
            if (GameObjectInfo.checkGORarity(1,
                                        mon.getMonsterId(), 1)) {
                isRarity = true;
                break;
            }
        }
        return isRarity;
    }

    /**
     * A locked material returns LOCK before anything else is checked, even when no material levels
     * up skills. The base-monster checks run only when at least one skill-level-up material is
     * present. A null base, or a null or empty list, gives OK.
     */
    public static int checkSkillLevelUpMonster(Monster _baseMonster, ArrayList<Monster> _matMonsterList) {
        int retCheckSLevUpMon = COMP_SKILL_LEVUP_MON_CHECK_OK;

        if ( (_baseMonster != null) &&
                (_matMonsterList != null) &&
                (_matMonsterList.size() > 0) )
        {
            // 재료 중 잠금 몬스터가 있으면 잠금 조건으로 바로 리턴
            for (Monster mon : _matMonsterList) {
                if (mon.isLockFlg()) {
                    return COMP_SKILL_LEVUP_MON_CHECK_LOCK;
                }
            }

            // 스킬레벨업 몬스터가 없다면 스킬레벨업 조건처리 패스.
            boolean isSkillUpMon = false;
            for (Monster mon : _matMonsterList) {
                if (mon.isSkillLevelUpMonster()) {
                    isSkillUpMon = true;
                    break;
                }
            }
            if (!isSkillUpMon) {
                return retCheckSLevUpMon;
            }

            if (_baseMonster.haveSkillCnt() <= 0) { // 베이스몬스터(강화효과 적용받는)에 스킬이 없으면 안되는 조건.
                retCheckSLevUpMon = COMP_SKILL_LEVUP_MON_CHECK_SKILL_NONE;
            } else if (_baseMonster.checkSkillLevelMaxMonster()) {  // 베이스 스킬레벨이 max 인 경우 처리 안됨.
                retCheckSLevUpMon = COMP_SKILL_LEVUP_MON_CHECK_SKILL_LEVMAX;
            }
        }
        return retCheckSLevUpMon;
    }

    /**
     * Appends one newline-terminated line per true flag, in the order evolution, bring-up, rarity.
     * With every flag false it returns the empty string.
     */
    public static String getCompAttentCardStr(boolean _isEvoMon, boolean _isBringUp,
                                              boolean _isRarity) {
        String retStr = "";
        if (_isEvoMon) {
            retStr = retStr.concat("진화 재료 카드\n");
        }
        if (_isBringUp) {
            retStr = retStr.concat("레벨2 이상인 카드\n");
        }
        if (_isRarity) {
            retStr = retStr.concat("☆3 이상인 카드\n");
        }
        return retStr;
    }

    /**
     * A skill level-up always shows 3, whatever the level gain. Otherwise an up-level of 5 or more
     * shows 2, 1 to 4 shows 1, and 0 or less shows 0, as a null result does. For example, an
     * up-level of 7 gives 2.
     */
    public static short getCompViewRarity(CompRes _compRes) {
        short retViewRarity = 0;
        if (_compRes == null) {
            retViewRarity = 0;
        } else {
            if (_compRes.isSkillLevelUp()) {
                retViewRarity = 3;
            } else {
                if (_compRes.getUpLevel() >= 5) {
                    retViewRarity = 2;
                } else if (_compRes.getUpLevel() >= 1) {
                    retViewRarity = 1;
                }
            }
        }

        return retViewRarity;
    }
}
