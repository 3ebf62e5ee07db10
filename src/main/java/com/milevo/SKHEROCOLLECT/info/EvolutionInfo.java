/*
 * Looks up evolution master entries by id and answers questions about them for the current user.
 * getEvolutionMast searches the master table, and most other methods build on it to read an
 * entry's result monster id, name, cost, icon or up to eight material monster ids. The material
 * checks compare those ids with the monsters in the user's card bag. The same check drives the
 * "evolvable now" filter of the sorted list and the counts of complete evolutions. syncMonsterMast
 * copies evolution ids back onto the MonsterMast entries of result and material monsters.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.EvolutionMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2d.opengl.CCTexture2D;

public class EvolutionInfo {

    /**
     * Lookup failures and the any-one search return this value, and checkEnableEvoId rejects it
     * before searching.
     */
    public static final int EVOID_INVALID = 0;
    public static final int EVO_RESULT_SUCCESS = 0;
    public static final int EVO_RESULT_SHORT_MONEY = 1;
    public static final int EVO_RESULT_MASTER_ERROR = 2;
    public static final int EVO_RESULT_MATERIAL_LOCKED = 3;
    public static final int EVO_RESULT_UNKNOWN_ERROR = 4;

    /**
     * Starts near the middle of the table (at least index 1 unless the table has a single entry).
     * It steps down when the entry's id is larger and up when it is smaller, so the table must be
     * ordered by ascending evoId. The step halves each miss but never drops below 1. Returns null
     * when the index leaves the table or, at step 1, turns back between two neighbours.
     */
    public static EvolutionMast getEvolutionMast(int _evoId) {
        EvolutionMast ret = null;
        ArrayList<EvolutionMast> evolutionMastTable = MasterData.getInstance().getEvolutionMastTable();
        int countMax = evolutionMastTable.size();
        int moveIdx = countMax / 2;
        moveIdx = Math.max(moveIdx, 1);
        // With one entry the start index is clamped to 0; with two entries it is 1.
        int searchIdx = Math.min(moveIdx, countMax - 1);
        int prevMove = 0;
        if (countMax > 0) {
            // For example, with ids 10, 20, 30, 40, 50 the search starts at index 2 (id 30).
            // Seeking 35, it steps +1 to 40; the next step of -1 would reverse the last one at
            // size 1, so it stops with null. Seeking 10, it steps -1 twice to index 0 and finds
            // it.
            while (true) {
                if (searchIdx >= countMax || searchIdx < 0) {
                    break;
                }
                EvolutionMast evoMast = evolutionMastTable.get(searchIdx);
                int evoId = evoMast.getEvoId();
                if (evoId == _evoId) {
                    ret = evoMast;
                    break;
                } else {
                    moveIdx >>= 1;
                    if (moveIdx == 0) {
                        moveIdx = 1;
                    }
                    int move = (evoId > _evoId) ? -moveIdx : moveIdx;
                    // Stops when a step of 1 would undo the previous step, which means the id lies
                    // between two neighbouring entries.
                    if (moveIdx == 1 && prevMove == -move) {
                        break;
                    }
                    prevMove = move;
                    if (evoId > _evoId) {
                        searchIdx -= moveIdx;
                    } else if (evoId < _evoId) {
                        searchIdx += moveIdx;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Filters the whole master table by refine type, then sorts with EvolutionMast's comparator. A
     * refine type not handled by the switch adds nothing and gives an empty list. The kind filters
     * read the kind of the evolution's result monster, and REFINE_TYPE_EVO_NOW keeps only entries
     * whose materials the user currently holds.
     */
    public static ArrayList<EvolutionMast> getSortEvolutionMastList(int _monRefineType) {
        ArrayList<EvolutionMast> refineList = new ArrayList<EvolutionMast>();
        ArrayList<EvolutionMast> evolutionMastTable = MasterData.getInstance().getEvolutionMastTable();
        for (EvolutionMast evoMast : evolutionMastTable) {
            boolean isAddOk = false;
            switch (_monRefineType) {
                case MonsterInfo.MON_REFINE_TYPE_ALL:
                    isAddOk = true;
                    break;

                case MonsterInfo.MON_REFINE_TYPE_KIND_HERO:
                    if (MonsterInfo.getMonsterKind(evoMast.getEvoMonsterId()) == MonsterInfo.MON_KIND_HERO) {
                        isAddOk = true;
                    }
                    break;

                case MonsterInfo.MON_REFINE_TYPE_KIND_MON:
                    if (MonsterInfo.getMonsterKind(evoMast.getEvoMonsterId()) == MonsterInfo.MON_KIND_MON) {
                        isAddOk = true;
                    }
                    break;

                case MonsterInfo.MON_REFINE_TYPE_KIND_ROBO:
                    if (MonsterInfo.getMonsterKind(evoMast.getEvoMonsterId()) == MonsterInfo.MON_KIND_ROBO) {
                        isAddOk = true;
                    }
                    break;

                case MonsterInfo.MON_REFINE_TYPE_EVO_NOW:
                    if (checkMyMaterialMonsterComplete(evoMast.getEvoId())) {
                        isAddOk = true;
                    }
                    break;
            }

            if (isAddOk) {
                refineList.add(evoMast);
            }
        }

        // Sorting goes through an array copy, and then the same list object is refilled.
        EvolutionMast[] array = refineList.toArray(new EvolutionMast[0]);
        Arrays.sort(array, new EvolutionMast.EvolutionMastComparatorSort(true));
        refineList.clear();
        refineList.addAll(Arrays.asList(array));

        return refineList;
    }

    /**
     * Returns the result monster ids in the same filtered, sorted order.
     */
    public static ArrayList<Integer> getSortEvoMonsterIdList(int _monRefineType) {
        ArrayList<Integer> retList = new ArrayList<Integer>();
        ArrayList<EvolutionMast> evoMastList = getSortEvolutionMastList(_monRefineType);
        for (EvolutionMast evoMast : evoMastList) {
            Integer num = evoMast.getEvoMonsterId();
            retList.add(num);
        }
        return retList;
    }

    /**
     * Returns 0 when the id is not in the table.
     */
    public static int getEvoMonsterId(int _evoId) {
        int monsterId;
        EvolutionMast evoMast = getEvolutionMast(_evoId);
        if (evoMast == null) {
            monsterId = 0;
        } else {
            monsterId = evoMast.getEvoMonsterId();
        }
        return monsterId;
    }

    public static ArrayList<Integer> getMaterialMonsterIdList(int _evoId) {
        EvolutionMast evoMast = getEvolutionMast(_evoId);
        return getMaterialMonsterIdListFromEvoMast(evoMast);
    }

    /**
     * Reads the eight material slots in order, skips zeros and keeps duplicates, so a material
     * needed twice appears twice. A null entry gives an empty list.
     */
    public static ArrayList<Integer> getMaterialMonsterIdListFromEvoMast(EvolutionMast _evolutionMast) {
        ArrayList<Integer> retList = new ArrayList<Integer>();
        if (_evolutionMast != null) {
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId1());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId2());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId3());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId4());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId5());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId6());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId7());
            addMaterialMonsterId(retList, _evolutionMast.getMonsterId8());
        }
        return retList;
    }

    private static void addMaterialMonsterId(ArrayList<Integer> _addList, int _monsterId) {
        if (_monsterId != 0) {
            _addList.add(_monsterId);
        }
    }

    /**
     * For each table entry, sets evoId on the result monster's MonsterMast and materialEvoId on
     * each material's MonsterMast. A monster used as material by several evolutions ends with the
     * id of the last such entry in table order. Ids with no MonsterMast are skipped.
     */
    public static void syncMonsterMast() {
        ArrayList<EvolutionMast> evolutionMastTable = MasterData.getInstance().getEvolutionMastTable();
        for (EvolutionMast evoMast : evolutionMastTable) {
            MonsterMast evoMonMast = MonsterInfo.getMonsterMast(evoMast.getEvoMonsterId());
            if (evoMonMast != null) {
                evoMonMast.setEvoId(evoMast.getEvoId());
            }

            ArrayList<Integer> matMonIdList = getMaterialMonsterIdListFromEvoMast(evoMast);
            for (Integer matMonId : matMonIdList) {
                MonsterMast monMast = MonsterInfo.getMonsterMast(matMonId);
                if (monMast != null) {
                    monMast.setMaterialEvoId(evoMast.getEvoId());
                }
            }
        }
    }

    /**
     * Returns null for an unknown id. If the entry's icon cannot be loaded, a fixed icon name is
     * loaded instead, with download disabled.
     */
    public static CCTexture2D getEvoIconTexture(int _evoId) {
        CCTexture2D texture;
        EvolutionMast evoMast = getEvolutionMast(_evoId);
        if (evoMast == null) {
            texture = null;
        } else {
            texture = ResourceManager.getTexture(evoMast.getEvoIconResName(), evoMast.isResDownLoad());
            if (texture == null) {
                texture = ResourceManager.getTexture("ips_em_100001.png", false);
            }
        }
        return texture;
    }

    public static boolean checkEnableEvoId(int _evoId) {
        return _evoId != 0 && getEvolutionMast(_evoId) != null;
    }

    /**
     * For each required material id, asks the card bag for a matching monster and passes along the
     * monsters already picked. Found monsters are collected in order, and missing ones are left
     * out.
     */
    public static ArrayList<Monster> getMyMaterialMonsterList(int _evoId) {
        ArrayList<Monster> retMonList = new ArrayList<Monster>();
        final UserData usreData = UserData.getInstance();
        ArrayList<Integer> matMonIdList = getMaterialMonsterIdList(_evoId);
        for (Integer matMonId : matMonIdList) {
            Monster mon = usreData.getMyMonsterData().getCardBag().getEvolutionMaterial(matMonId, retMonList);
            if (mon != null) {
                retMonList.add(mon);
            }
        }
        return retMonList;
    }

    /**
     * Judges completeness by count alone: it is complete when every required id found a monster.
     * Any case with no required ids therefore gives two empty lists and counts as complete.
     */
    public static boolean checkMyMaterialMonsterComplete(int _evoId) {
        ArrayList<Integer> matMonsterList = getMaterialMonsterIdList(_evoId);
        ArrayList<Monster> myMonsterList = getMyMaterialMonsterList(_evoId);
        return matMonsterList.size() == myMonsterList.size();
    }

    public static boolean checkMyMaterialMonsterCompleteAnyOne() {
        return getMyMaterialMonsterCompleteAnyOneEvoId() != EVOID_INVALID;
    }

    /**
     * Returns the evoId of the first complete entry in table order, or EVOID_INVALID when no entry
     * is complete.
     */
    public static int getMyMaterialMonsterCompleteAnyOneEvoId() {
        ArrayList<EvolutionMast> evolutionMastTable = MasterData.getInstance().getEvolutionMastTable();
        for (EvolutionMast evoMast : evolutionMastTable) {
            if (checkMyMaterialMonsterComplete(evoMast.getEvoId())) {
                return evoMast.getEvoId();
            }
        }
        return EVOID_INVALID;
    }

    /**
     * Each entry triggers a table search and card bag lookups, so the cost grows with the size of
     * the table.
     */
    public static int getMyMaterialMonsterCompleteNum() {
        int retNum = 0;
        ArrayList<EvolutionMast> evolutionMastTable = MasterData.getInstance().getEvolutionMastTable();
        for (EvolutionMast evoMast : evolutionMastTable) {
            if (checkMyMaterialMonsterComplete(evoMast.getEvoId())) {
                ++retNum;
            }
        }
        return retNum;
    }

    public static String getEvoName(int _evoId) {
        EvolutionMast evoMast = getEvolutionMast(_evoId);
        return evoMast == null ? " " : evoMast.getEvoName();
    }

    public static int getEvolutionCost(int _evoId) {
        EvolutionMast evoMast = getEvolutionMast(_evoId);
        return evoMast == null ? 0 : evoMast.getEvoCost();
    }

    /**
     * Checks a chosen list of material monsters against the required ids, in this order. An empty
     * list gives UNKNOWN_ERROR. A size different from the required count gives MASTER_ERROR, and
     * this includes any non-empty list for an unknown id. After that, each required id takes the
     * first unused monster with that id.
     */
    public static int checkEnableMaterialMonster(int _evoId, ArrayList<Monster> _matMonsterList) {
        if (_matMonsterList.size() == 0) {
            return EVO_RESULT_UNKNOWN_ERROR;
        }
        ArrayList<Integer> matMonIdList = getMaterialMonsterIdList(_evoId);
        if (matMonIdList.size() != _matMonsterList.size()) {
            return EVO_RESULT_MASTER_ERROR;
        }

        ArrayList<Monster> usedMonsterList = new ArrayList<Monster>();
        for (Integer matMonId : matMonIdList) {
            int matMonsterId = matMonId;
            boolean isFind = false;

            for (Monster mon : _matMonsterList) {
                // A monster can fill only one required slot, and the first unused match decides
                // the outcome. If that match is locked, the result is MATERIAL_LOCKED even when a
                // later match is unlocked. For example, required 5, 5, 7 with A(5), B(5, locked),
                // C(7): A fills the first 5, B is picked for the second 5, and the method returns
                // LOCKED.
                if (matMonsterId == mon.getMonsterId() && !usedMonsterList.contains(mon)) {
                    if (mon.isLockFlg()) {
                        return EVO_RESULT_MATERIAL_LOCKED;
                    }
                    usedMonsterList.add(mon);
                    isFind = true;
                    break;
                }
            }

            // If no unused monster has this id, the list does not fit the recipe.
            if (isFind == false) {
                return EVO_RESULT_MASTER_ERROR;
            }
        }

        return EVO_RESULT_SUCCESS;
    }

    public static boolean checkEvoResultSuccess(int _evoResult) {
        return _evoResult == EVO_RESULT_SUCCESS;
    }
}
