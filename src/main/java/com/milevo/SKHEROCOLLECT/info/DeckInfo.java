/*
 * Holds the deck constants and static helpers used to build and score decks. Deck numbers 0–11 are
 * attack or defense slots and 100–102 are bravegame decks, and each maps to a display name and a
 * deck type. Deck positions 1–8 form a grid of two rows of four columns, front row first. A
 * monster's size, read through MonsterInfo, gives how many columns and rows its card covers; from
 * this the helpers work out valid anchor positions, the cells a card covers and its on-screen
 * centre. The stat helpers resolve each non-empty DeckMonster slot against a Monster list and
 * total or average its values.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;

import java.util.ArrayList;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class DeckInfo {

    public static final int DECK_NO_ATK_AUTO = 0;
    public static final int DECK_NO_ATK_1 = 1;
    public static final int DECK_NO_ATK_2 = 2;
    public static final int DECK_NO_DEF_AUTO = 3;
    public static final int DECK_NO_DEF_1 = 4;
    public static final int DECK_NO_DEF_2 = 5;
    public static final int DECK_NO_ATK_3 = 6;
    public static final int DECK_NO_ATK_4 = 7;
    public static final int DECK_NO_ATK_5 = 8;
    public static final int DECK_NO_DEF_3 = 9;
    public static final int DECK_NO_DEF_4 = 10;
    public static final int DECK_NO_DEF_5 = 11;
    public static final int DECK_NO_MAX = 12;
    public static final int DECK_NO_BRAVEGAME_AUTO = 100;
    public static final int DECK_NO_BRAVEGAME_ATK = 101;
    public static final int DECK_NO_BRAVEGAME_DEF = 102;
    public static final int DECK_NO_INVALID = -1;
    /**
     * The array index is the deck number, so the order must match DECK_NO_* 0–11; getDeckName
     * guards the index before reading it.
     */
    private static final String[] DECK_NAME = {"덱 추천",
            "공격 덱1", "공격 덱2",
            "덱 추천",
            "방어 덱1", "방어 덱2",
            "공격 덱3", "공격 덱4", "공격 덱5",
            "방어 덱3", "방어 덱4", "방어 덱5"};

    public static final int DECK_TYPE_INVALID = 0;
    public static final int DECK_TYPE_ATTACK = 1;
    public static final int DECK_TYPE_DEFENSE = 2;
    public static final int DECK_TYPE_BRAVEGAME_ATK = 3;
    public static final int DECK_TYPE_BRAVEGAME_DEF = 4;

    public static String getDeckName(int _deckNo) {
        if (_deckNo == DECK_NO_BRAVEGAME_AUTO) {
            return "대회 덱 추천";
        }
        if (_deckNo == DECK_NO_BRAVEGAME_ATK) {
            return "대회 공격 덱";
        }
        if (_deckNo == DECK_NO_BRAVEGAME_DEF) {
            return "대회 방어 덱";
        }

        // Any other number, such as DECK_NO_INVALID or DECK_NO_MAX, yields a single space rather
        // than null.
        return (_deckNo >= 0 && DECK_NO_MAX > _deckNo) ? DECK_NAME[_deckNo] : " ";
    }

    public static int getDeckTypeFromDeckNo(int _deckNo) {
        int retDeckType = DECK_TYPE_INVALID;
        switch (_deckNo) {
            case DECK_NO_ATK_AUTO:
            case DECK_NO_ATK_1:
            case DECK_NO_ATK_2:
            case DECK_NO_ATK_3:
            case DECK_NO_ATK_4:
            case DECK_NO_ATK_5:
                retDeckType = DECK_TYPE_ATTACK;
                break;

            case DECK_NO_DEF_AUTO:
            case DECK_NO_DEF_1:
            case DECK_NO_DEF_2:
            case DECK_NO_DEF_3:
            case DECK_NO_DEF_4:
            case DECK_NO_DEF_5:
                retDeckType = DECK_TYPE_DEFENSE;
                break;

            // The bravegame auto deck shares the bravegame attack type.
            case DECK_NO_BRAVEGAME_AUTO:
            case DECK_NO_BRAVEGAME_ATK:
                retDeckType = DECK_TYPE_BRAVEGAME_ATK;
                break;

            case DECK_NO_BRAVEGAME_DEF:
                retDeckType = DECK_TYPE_BRAVEGAME_DEF;
                break;

            // Unknown numbers, including DECK_NO_INVALID, keep DECK_TYPE_INVALID.
            default:
                break;
        }
        return retDeckType;
    }
    /**
     * Positions are numbered row by row from 1: the front row is 1–4 and the back row is 5–8, so 0
     * and 9 lie outside the grid.
     */
    public static final short DECKPOS_INVALID = 0;
    public static final short DECKPOS_START = 1;
    public static final short DECKPOS_FRONT_1 = DECKPOS_START;
    public static final short DECKPOS_FRONT_2 = 2;
    public static final short DECKPOS_FRONT_3 = 3;
    public static final short DECKPOS_FRONT_4 = 4;

    public static final short DECKPOS_BACK_1 = 5;
    public static final short DECKPOS_BACK_2 = 6;
    public static final short DECKPOS_BACK_3 = 7;
    public static final short DECKPOS_BACK_4 = 8;
    public static final short DECKPOS_MAX = 9;

    public static final short DECKPOS_ROW_MAX = 2;
    /**
     * The column count (4) and row count (2) act as grid bounds when checking whether a multi-cell
     * card fits.
     */
    public static final short DECKPOS_CUL_MAX = 4;

    /**
     * Zero-based column of a position. For example, position 6 gives (6-1)%4 = 1, and
     * getDeckPosYIdx gives (6-1)/4 = 1, which is the second column of the back row.
     */
    public static final int getDeckPosXIdx(int _deckPos) {
        return (_deckPos - DECKPOS_START) % DECKPOS_CUL_MAX;
    }

    public static final int getDeckPosYIdx(int _deckPos) {
        return (_deckPos - DECKPOS_START) / DECKPOS_CUL_MAX;
    }

    public static boolean checkEnableDeckDeckPosition(short _deckPos) {
        return _deckPos > DECKPOS_INVALID && DECKPOS_MAX > _deckPos;
    }

    public static boolean isFrontPosition(short _deckPos) {
        return DECKPOS_START <= _deckPos && DECKPOS_FRONT_4 >= _deckPos;
    }

    public static final float  DECK_TOUCH_MON_CARD_APPEAR_DURATION = 0.1f;
    public static final float  DECK_TOUCH_MON_UPY = 50.0f;

    public static final int DECK_MAKE_RESULT_SUCCESS = 0;
    public static final int DECK_MAKE_RESULT_ERROR = 1;
    public static final int DECK_MAKE_RESULT_NO_LEADER = 2;
    public static final int DECK_MAKE_RESULT_NO_LEADER_DECK = 3;

    public static final int DECK_EQUIP_RESULT_SUCCESS = 0;
    public static final int DECK_EQUIP_RESULT_ERROR = 1;
    public static final int DECK_EQUIP_RESULT_NO_LEADER = 2;
    public static final int DECK_EQUIP_RESULT_NO_LEADER_DECK = 3;

    public static final String DECK_EQUIP_RESULT_PROTOCOL = "deckEquipResult";

    public static final int DECKMON_SET_STATE_INVALID = 0;
    public static final int DECKMON_SET_STATE_ATK = 1;
    public static final int DECKMON_SET_STATE_DEF = 2;
    public static final int DECKMON_SET_STATE_BOTH = 3;

    public static final int DECK_STATE_NOUSE = 0;
    public static final int DECK_STATE_USE = 1;

    /**
     * Returns the centre of a card anchored at _deckPos: the anchor's column and row index plus
     * half of the card's extra span. For example, position 2 with a card two columns wide and one
     * row tall gives coeX = 1 + 0.5 = 1.5 and coeY = 0, so x = f1.x + 1.5 × width. A one-cell card
     * at position 1 lands exactly on _f1Pos, and y decreases row by row.
     */
    public static CGPoint getCGPointFromDeckPosition(short _deckPos, short _monSize, CGPoint _f1Pos, CGSize _diffSize, boolean _isReverse) {
        CGPoint point;
        if (checkEnableDeckDeckPosition(_deckPos) && MonsterInfo.checkEnableMonSize(_monSize)) {
            int xIdx = getDeckPosXIdx(_deckPos);
            int yIdx = getDeckPosYIdx(_deckPos);
            int cardCul = MonsterInfo.getMonCardCulNum(_monSize);
            int cardRow = MonsterInfo.getMonCardRowNum(_monSize);

            float coeX = xIdx + (cardCul - 1) / 2.0f;
            float coeY = yIdx + (cardRow - 1) / 2.0f;
            if (!_isReverse) {
                point = CGPoint.ccp(_f1Pos.x + _diffSize.width * coeX, _f1Pos.y - _diffSize.height * coeY);
            } else {
                point = CGPoint.ccp(_f1Pos.x - _diffSize.width * coeX, _f1Pos.y + _diffSize.height * coeY);
            }
        } else {
            // An invalid position or size gives the point (0,0), not null.
            point = CGPoint.ccp(0, 0);
        }
        return point;
    }

    /**
     * Returns the anchors at which the whole card fits inside the 4×2 grid. For example, a card
     * two columns by two rows needs xIdx ≤ 2 and yIdx = 0, giving positions 1, 2 and 3. An invalid
     * size gives an empty list.
     */
    public static ArrayList<Integer> getEnableDeckPositionList(short _monSize) {
        ArrayList<Integer> retList = new ArrayList<Integer>();
        if (MonsterInfo.checkEnableMonSize(_monSize)) {
            int cardCul = MonsterInfo.getMonCardCulNum(_monSize);
            int cardRow = MonsterInfo.getMonCardRowNum(_monSize);
            for (int i = DECKPOS_START; i < DECKPOS_MAX; ++i) {
                int xIdx = getDeckPosXIdx(i);
                int yIdx = getDeckPosYIdx(i);
                if (xIdx + cardCul <= DECKPOS_CUL_MAX && yIdx + cardRow <= DECKPOS_ROW_MAX) {
                    retList.add(new Integer(i));
                }
            }
        }
        return retList;
    }

    /**
     * Lists every cell a card anchored at _deckPos covers, row by row, as anchor + row×4 + column.
     * For example, anchor 2 with a 2×2 card gives 2, 3, 6, 7. The area is not checked against the
     * grid, so it stays within 1–8 only for anchors that getEnableDeckPositionList accepts.
     */
    public static ArrayList<Integer> getUseDeckPositionArea(short _deckPos, short _monSize) {
        ArrayList<Integer> retList = new ArrayList<Integer>();
        if (checkEnableDeckDeckPosition(_deckPos) && MonsterInfo.checkEnableMonSize(_monSize)) {
            int cardCul = MonsterInfo.getMonCardCulNum(_monSize);
            int cardRow = MonsterInfo.getMonCardRowNum(_monSize);
            int baseDeckPos = _deckPos;
            for (int i = 0; cardRow > i; ++i) {
                for (int j = 0; cardCul > j; ++j) {
                    int addDeckPos = i * DECKPOS_CUL_MAX + baseDeckPos + j;
                    retList.add(new Integer(addDeckPos));
                }
            }
        }
        return retList;
    }

    /**
     * Returns the slot list of the stored auto deck for attack or defense. If there is no such
     * deck, it logs and returns a freshly created empty slot list.
     */
    public static ArrayList<DeckMonster> getAutoDeckMonsterList(boolean _isAttack) {
        final UserData userData = UserData.getInstance();
        Deck deck = userData.getMyDeckData().getAutoDeck(_isAttack);
        ArrayList<DeckMonster> retDeckList = DeckMonster.createEmptyDeckMonsterList();
        if (null == deck) {
            ArrayList<Monster> monList = UserData.getInstance().getMyMonsterData().getCardBag().getMonsterArray();
            if (monList.size() > 0) {
                Monster mon = monList.get(0);
                DeckMonster deckMon = retDeckList.get(0);
                deckMon.setDeckParam(mon.getMonsterSeqNo(), mon.getMonsterId());
            }
            SNGUtil.logD("autoDeck nothing error %b", _isAttack);
            retDeckList = DeckMonster.createEmptyDeckMonsterList();
        } else {
            retDeckList = deck.getDeckMonsterList();
        }
        return retDeckList;
    }

    /**
     * Sums HP over the non-empty slots. A slot whose seq no and id find no monster in _monsterList
     * adds nothing, and an empty list gives 0. The attack and speed totals below work the same
     * way.
     */
    public static int getTotalHp(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
        int totalVal = 0;
        for (DeckMonster deckMon : _deckMonsterList) {
            if (deckMon.checkEmpty()) {
                continue;
            }
            Monster mon = MonsterInfo.getMonster(deckMon.getMonsterSeqNo(), deckMon.getMonsterId(), _monsterList);
            if (mon != null) {
                totalVal += mon.getMonHp();
            }
        }
        return totalVal;
    }

    public static int getTotalAttack(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
        int totalVal = 0;
        for (DeckMonster deckMon : _deckMonsterList) {
            if (deckMon.checkEmpty()) {
                continue;
            }
            Monster mon = MonsterInfo.getMonster(deckMon.getMonsterSeqNo(), deckMon.getMonsterId(), _monsterList);
            if (mon != null) {
                totalVal += mon.getMonAttack();
            }
        }
        return totalVal;
    }

    public static int getTotalSpeed(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
        int totalVal = 0;
        for (DeckMonster deckMon : _deckMonsterList) {
            if (deckMon.checkEmpty()) {
                continue;
            }
            Monster mon = MonsterInfo.getMonster(deckMon.getMonsterSeqNo(), deckMon.getMonsterId(), _monsterList);
            if (mon != null) {
                totalVal += mon.getMonSpeed();
            }
        }
        return totalVal;
    }

    /**
     * Divides total speed by the number of non-empty slots, and this count includes slots whose
     * monster was not found in _monsterList. For example, speeds 10 and 20 plus one unresolved
     * slot give 30/3 = 10. A total of 0 returns 0 without counting the slots.
     */
    public static float getAveSpeed(ArrayList<DeckMonster> _deckMonsterList, ArrayList<Monster> _monsterList) {
        float retVal = 0;
        int totalSpeed = getTotalSpeed(_deckMonsterList, _monsterList);
        if (totalSpeed != 0) {
            int cnt = 0;
            for (DeckMonster deckMon : _deckMonsterList) {
                if (deckMon.checkEmpty()) {
                } else {
                    ++cnt;
                }
            }
            if (cnt != 0) {
                retVal = (float)totalSpeed / cnt;
            }
        }
        return retVal;
    }

    /**
     * True when no slot is filled, which includes an empty list.
     */
    public static boolean checkEmpty(ArrayList<DeckMonster> _deckMonsterList) {
        boolean retVal = getMonsterCnt(_deckMonsterList) <= 0;
        return retVal;
    }

    public static int getMonsterCnt(ArrayList<DeckMonster> _deckMonsterList) {
        int cnt = 0;
        for (DeckMonster deckMon : _deckMonsterList) {
            if (deckMon.checkEmpty()) {
            } else {
                ++cnt;
            }
        }

        return cnt;
    }
}
