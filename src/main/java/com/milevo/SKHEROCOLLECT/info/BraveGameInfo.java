/*
 * Static helpers for the tournament ("brave game") screens: integer code tables for entry results,
 * entry-condition bit flags, tournament and reward states, rank kinds and notices, plus formatters
 * that turn those values into Korean display strings. Lookups go through the
 * UserData.getInstance() singleton and its brave-game data, by BraveGameKey or by id and number,
 * so every answer reflects whatever that shared object holds at call time. Entry is checked in two
 * stages: checkBraveGameEntryCondJudge ORs together flags for the player's level and card bag, and
 * checkBraveGameEntryResult validates the chosen decks and leader card. Each resulting code goes
 * to its matching ...ErrorHandle method, which pops an OK dialog through GameManager and returns
 * true only on success. Rank helpers classify ranks and rank changes, and the monster helpers
 * narrow the card bag by rarity, then kind, then size.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGame;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameKey;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameMonsterSeqNo;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Holds no instance state; every member is static, and the constants are codes compared against
 * values read from BraveGame or passed between the check and handle methods below.
 */
public class BraveGameInfo {

    public static final float BRAVEGAME_LOSE_SCALE = 0.75f;
    
    /**
     * Sequential result codes returned by checkBraveGameEntryResult and mapped to dialog text by
     * braveGameEntryErrorHandle; only one code is returned per call, so they are not combined.
     */
    public static final int BRAVEGAME_ENTRY_RESULT_OK = 0;
    public static final int BRAVEGAME_ENTRY_RESULT_ENDED = 1;
    public static final int BRAVEGAME_ENTRY_RESULT_OTHER = 2;
    public static final int BRAVEGAME_ENTRY_RESULT_DECK_ERROR = 3;
    public static final int BRAVEGAME_ENTRY_RESULT_NO_LEADER = 4;
    public static final int BRAVEGAME_ENTRY_RESULT_NO_LEADER_DECK = 5;
    public static final int BRAVEGAME_ENTRY_RESULT_ERROR = 6;
    public static final int BRAVEGAME_ENTRY_RESULT_ALLREADY = 7;
    public static final int BRAVEGAME_ENTRY_RESULT_ATK_DECK_EMPTY = 8;
    public static final int BRAVEGAME_ENTRY_RESULT_DEF_DECK_EMPTY = 9;
    
    /**
     * Kinds returned by checkBraveGameDiffRankType from a current and a previous rank; RANKER
     * means both ranks are inside the ranking, and getBraveGameRankDiffStr picks its text by these
     * values.
     */
    public static final int BRAVEGAME_DIFF_RANK_TYPE_OUTSIDE = 0;
    public static final int BRAVEGAME_DIFF_RANK_TYPE_RANKIN = 1;
    public static final int BRAVEGAME_DIFF_RANK_TYPE_RANKER = 2;
    public static final int BRAVEGAME_DIFF_RANK_TYPE_RANKOUT = 3;

    // 랭킹 애니매이션용 최대치
    public static final int BRAVEGAME_RANK_ANI_UPPPER_LIMIT = 99999;
    
    // 대회 보상 수령
    public static final int BRAVEGAME_REWARD_RESULT_OK = 0;
    public static final int BRAVEGAME_REWARD_RESULT_NONE = 1;
    public static final int BRAVEGAME_REWARD_RESULT_RECEVED = 2;
    public static final int BRAVEGAME_REWARD_RESULT_ERROR = 3;

    public static final int BRAVEGAME_BPLIST_RESULT_OK = 0;
    public static final int BRAVEGAME_BPLIST_RESULT_ENDED_COUNTING = 1;
    public static final int BRAVEGAME_BPLIST_RESULT_ENDED = 2;
    public static final int BRAVEGAME_BPLIST_RESULT_ERROR = 3;
    
    /**
     * Bit flags, not a sequence: checkBraveGameEntryCondJudge ORs LEVEL, RARITY, KIND and SIZE
     * together, while ENDED, ERROR, OTHER and ALLREADY are returned alone. The declarations are
     * not in bit order, so read the hex value rather than the position before adding a new flag.
     */
    public static final int BRAVEGAME_ENTRY_JUDGE_OK = 0;
    public static final int BRAVEGAME_ENTRY_JUDGE_ENDED = 0x01;
    public static final int BRAVEGAME_ENTRY_JUDGE_ERROR = 0x02;
    public static final int BRAVEGAME_ENTRY_JUDGE_KIND = 0x08;
    public static final int BRAVEGAME_ENTRY_JUDGE_RARITY = 0x04;
    public static final int BRAVEGAME_ENTRY_JUDGE_SIZE = 0x10;
    public static final int BRAVEGAME_ENTRY_JUDGE_OTHER = 0x40;
    public static final int BRAVEGAME_ENTRY_JUDGE_ALLREADY = 0x80;
    public static final int BRAVEGAME_ENTRY_JUDGE_LEVEL = 0x20;
    
    public static final int BRAVEGAME_RANK_VICTORY = 1;
    
    /**
     * Lifecycle values read from BraveGame.getBraveGameState(); each static check... helper below
     * compares against one or two of them.
     */
    public static final int BRAVEGAME_STATE_PREP = 0;
    public static final int BRAVEGAME_STATE_OPEN = 1;
    public static final int BRAVEGAME_STATE_END_COUNTING = 2;
    public static final int BRAVEGAME_STATE_END = 3;
    
    /**
     * Reward phases from getBraveGameRewardState(): RECV_NONE and RECV_ABLE count as rank
     * confirmed when the state is END (checkBraveGameEndRecvEnableReward), and END_NONE and
     * END_ABLE count as the collection period over (checkBraveGameRewardEnd).
     */
    public static final int BRAVEGAME_REWARD_STATE_PREP = 0;
    public static final int BRAVEGAME_REWARD_STATE_RECV_NONE = 1;
    public static final int BRAVEGAME_REWARD_STATE_RECV_ABLE = 2;
    public static final int BRAVEGAME_REWARD_STATE_END_NONE = 3;
    public static final int BRAVEGAME_REWARD_STATE_END_ABLE = 4;
    
    /**
     * A zero id or zero number marks an unset key; checkEnableBraveGameKey rejects a key when
     * either part equals its constant.
     */
    public static final int BRAVEGAMEID_INVALID = 0;
    public static final int BRAVEGAMENO_INVALID = 0;
    
    /**
     * Two distinct non-ranked values, 0 for unset and -1 for outside the ranking;
     * checkBraveGameRankRanker treats both as unranked and every other int as a real rank.
     */
    public static final int BRAVEGAME_RANK_INVALID = 0;
    public static final int BRAVEGAME_RANK_OUTSIDE = -1;
    
    // 알림 종류
    public static final int BRAVEGAME_NOTICE_NONE = 0;
    /**
     * Values matched by getBraveGameNoticeSpriteName; NONE and any value not listed produce a null
     * sprite name.
     */
    public static final int BRAVEGAME_NOTICE_OPEN = 1;
    public static final int BRAVEGAME_NOTICE_RESULT = 2;
    
    /**
     * APPEAR_LEVEL gates checkBraveGameAppear and is printed by braveGameNoticeBtnPopUp; clearing
     * dungeon NOTICE_DUNGEONID is what turns on checkBraveGameNotice.
     */
    public static final int BRAVEGAME_APPEAR_LEVEL = 10;
    public static final int BRAVEGAME_NOTICE_DUNGEONID = 10002;
    
    // 데이터 가져오기
    public static BraveGame getBraveGame(BraveGameKey _bgk) {
        
        // Reads the shared singleton on each call; the callers below treat a null result as no
        // tournament for the key.
        UserData userData = UserData.getInstance();
        
        return userData.getMyBraveGameData().getBraveGame(_bgk);
    }

    public static BraveGame getBraveGame(int _braveGameId, int _braveGameNo) {
        
        UserData userData = UserData.getInstance();
        
        return userData.getMyBraveGameData().getBraveGame(_braveGameId, _braveGameNo);
    }
    
    // 대회 이름
    public static String getBraveGameNameFromUserData(BraveGameKey _bgk) {
        
        // No null check is needed here because getBraveGameName already turns a null tournament
        // into an empty string.
        BraveGame braveGame = getBraveGame(_bgk);

        return getBraveGameName(braveGame);
    }

    public static String getBraveGameName(BraveGame _braveGame) {
        
        // An empty string rather than null is returned for a missing tournament, so callers can
        // place the result straight into a label or format call.
        String retStr = "";
        
        if (_braveGame == null) {
            return retStr;
        }
        
        retStr = _braveGame.getBraveGameName();
        
        return retStr;
    }

    // 제n회 대회명
    public static String getBraveGameNameAndNoFromUserData(BraveGameKey _bgk) {
        
        String retStr = "";
        
        BraveGame braveGame = getBraveGame(_bgk);
        
        if (braveGame == null) {
            return retStr;
        }
        
        // The tournament's own number is paired with its name, e.g. number 3 and name X give "제3회
        // X".
        retStr = getBraveGameNameAndNo(braveGame.braveGameNo(), braveGame.getBraveGameName());
        
        return retStr;
    }

    public static String getBraveGameNameAndNo(int _braveGameNo, String _braveGameName) {
        
        String retStr = "";
        
        // Only the name is guarded; a null name yields an empty string, while any int number,
        // including 0 or a negative, is printed as given.
        if (_braveGameName == null) {
            return retStr;
        }
        
        // 제1회 대회명
        retStr = String.format("제%d회 %s", _braveGameNo, _braveGameName);
        
        return retStr;
    }

    // 대회 회수
    public static String getBraveGameNoStr(int _braveGameNo) {
        
        // 제1회
        String retStr = String.format("제%d회", _braveGameNo);
        
        return retStr;
    }
    
    // 대회 기간
    public static String getBraveGameOpenDateStrFromUserData(BraveGameKey _bgk) {
        
        String retStr = "";
        
        // Both dates come from the tournament object; the empty string covers a key with no
        // tournament.
        BraveGame braveGame = getBraveGame(_bgk);

        if (braveGame == null) {
            return retStr;
        }
        
        retStr = getBraveGameOpenDateStr(braveGame.getStartDt(), braveGame.getEndDt());
        
        return retStr;
    }

    // 03/12 08:00 ～ 03/12 08:00
    public static String getBraveGameOpenDateStr(Date _startDt, Date _endDt) {
        
        String retStr = "";
        
        // Either date missing yields an empty string rather than a half-filled range.
        if (_startDt == null || _endDt == null) {
            return retStr;
        }
        
        // 03/12 08:00
        String startStr = SNGUtil.dateToStringMDhmm(_startDt);
        // SNGUtil.dateToStringMDhmm formats each end as month/day hour:minute, and the two are
        // then joined with a wave-dash separator.
        String endStr = SNGUtil.dateToStringMDhmm(_endDt);
        
        // 03/12 08:00 ～ 03/12 08:00
        retStr = String.format("%s ～ %s", startStr, endStr);

        return retStr;
    }
    
    // 2000명
    public static String getBraveGamePlayerCntStr(int _playerCnt) {
        
        // 2000명
        String retStr = String.format("%d%s", _playerCnt, "명");

        return retStr;
    }

    // 1위
    public static String getBraveGameRankStr(int _braveGameRank) {
        
        String retStr;
        
        // 순위권 밖
        if (checkBraveGameRankRanker(_braveGameRank) == false) {
            // Reached for both -1 and 0, so an unranked or unset rank shows the outside-ranking
            // text instead of a number such as "0위".
            retStr = "순위권 밖";
            
            return retStr;
        }
        
        // 1위 OR 50위
        retStr = String.format("%d%s", _braveGameRank, "위");
        
        return retStr;
    }
    
    // 랭크 인!!
    public static String getBraveGameRankDiffStr(int _diffRankType, int _diffRank) {
        
        String retStr;
        
        // 순위권 밖
        if (_diffRankType == BRAVEGAME_DIFF_RANK_TYPE_OUTSIDE) {
            // Neither rank was ranked, so no change text is shown; for this type and for RANKIN
            // and RANKOUT the _diffRank argument is ignored.
            retStr = "";
            return retStr;
        }
        
        // 랭크 인!!
        if (_diffRankType == BRAVEGAME_DIFF_RANK_TYPE_RANKIN) {
            retStr = "랭크 인!!";
            
            return retStr;
        }
        
        // 랭크 아웃!!
        if (_diffRankType == BRAVEGAME_DIFF_RANK_TYPE_RANKOUT) {
            retStr = "랭크 아웃!!";
            
            return retStr;
        }
        
        // Only RANKER or an unlisted type gets here, and the sign of _diffRank decides the text: 5
        // gives "5위UP!!", -3 is made positive for display and gives "3위DOWN!!", and 0 gives an
        // empty string.
        int diffRank = _diffRank;
        
        if (diffRank == 0) {
            retStr = "";
            
            return retStr;
        }
        
        String rankUpStr;
        
        if (diffRank > 0) {
            rankUpStr = "UP!!";
        }
        else {
            rankUpStr = "DOWN!!";
            diffRank = Math.abs(diffRank);
        }
        
        retStr = String.format("%d%s%s", diffRank, "위", rankUpStr);
        
        return retStr;
    }
    
    // 최종 순위 1위
    public static String getBraveGameLastRankStr(int _braveGameRank) {
        
        // 최종 순위 1위
        String retStr = String.format("%s %s", "최종 순위", getBraveGameRankStr(_braveGameRank));
        
        return retStr;
    }
    
    // 보유 대회 pt
    public static String getHaveBraveGamePointName() {
        
        // The label is fixed text; no point value is involved.
        String retStr = String.format("%s %s", "보유", "대회 pt");
        
        return retStr;
    }
    
    // 보유 대회 pt 13000pt
    public static String getHaveBraveGamePointStrWithName(int _braveGamePoint) {
        
        // 보유 대회 pt 13000pt
        String retStr = String.format("%s %s %d%s", "보유", "대회 pt", _braveGamePoint, "pt");
        
        return retStr;
    }

    // 11pt
    public static String getHaveBraveGamePointStr(int _braveGamePoint) {
        
        String retStr = String.format("%d%s", _braveGamePoint, "pt");
        
        return retStr;
    }
    
    // 대전 수 2전
    public static String getBraveGameVSCntStrWithName(int _vsCnt) {
        
        String retStr = String.format("%s %d%s", "대전 수", _vsCnt, "전");
        
        return retStr;
    }

    public static String getBraveGameVSCntStr(int _vsCnt) {
        
        String retStr = String.format("%d%s", _vsCnt, "전");
        
        return retStr;
    }
    
    // 획득
    public static String getBraveGameWinGetPointWithName(int _winGetPoint) {
        
        // 획득대회 pt 50
        String retStr = String.format("%s%s %d", "획득", "대회 pt", _winGetPoint);
        
        return retStr;
    }

    public static String getBraveGameWinGetPoint(int _winGetPoint) {
        
        String retStr = String.format("%d%s", _winGetPoint, "pt");
        
        return retStr;
    }

    // 순위 집계 중입니다. OR 순위 확정!
    public static String getBraveGameEHCommentStr(BraveGame _braveGame) {
        
        // Counting is tested first; when neither case holds, including a null or still-open
        // tournament, the result is an empty string.
        String retStr = "";
        
        if (checkBraveGameEndCounting(_braveGame) == true) {
            retStr = "순위 집계 중입니다.";
        }
        else if (checkBraveGameEndRecvEnableReward(_braveGame) == true) {
            retStr = "순위 확정!";
        }
        
        return retStr;
    }
    
    // 참가 수 3회
    public static String getBraveGameEntryCntStrWithName(int _braveGameEntryCnt) {
        
        String retStr = String.format("%s %s", "참가 수", getBraveGameEntryCntStr(_braveGameEntryCnt));
        
        return retStr;
    }

    public static String getBraveGameEntryCntStr(int _braveGameEntryCnt) {
        
        String retStr = String.format("%d회", _braveGameEntryCnt);
        
        return retStr;
    }
    
    // 대회 참가 비용
    public static int getBraveGameUseBattlepFromUserData(BraveGameKey _bgk) {
        
        // Returns 0 when the key finds no tournament; otherwise the entry cost stored on the
        // tournament.
        int retVal = 0;
        
        BraveGame braveGame = getBraveGame(_bgk);
        
        if (braveGame == null) {
            return retVal;
        }
        
        retVal = braveGame.getUseBattlep();
        
        return retVal;
    }
    
    // 대회 보상 메시지
    public static String getBraveGameRewardDialogMsg(BraveGame _braveGame) {
        
        String retStr = "";
        
        // A null tournament and one whose checkGetBraveGameReward is false both get the same
        // no-reward message.
        if (_braveGame == null) {
            retStr = "대회 보상을 획득하지 못했습니다.";
            return retStr;
        }
        
        // 대회 보상
        if (_braveGame.checkGetBraveGameReward() == false) {
            retStr = "대회 보상을 획득하지 못했습니다.";
            return retStr;
        }
        
        // The reward list is first run through GameObjectInfo.packCntGameObjectList, then each
        // resulting object becomes one quoted name-and-count line ending in a newline, so the
        // message ends with a trailing newline.
        ArrayList<GameObject> retList = GameObjectInfo.packCntGameObjectList(_braveGame.getBraveGameRewardList());

        StringBuilder builder = new StringBuilder("");
        
        // Produces the pattern ’%s’ followed by a newline; the inner %s survives as a placeholder
        // and is filled per item by the format call in the loop.
        String format = String.format("%s\n", "’%s’");
        String str = "";

        for (GameObject go : retList) {
            str = String.format(format, GameObjectInfo.getGONameAndCntFromGO(go));
            builder.append(str);
        }

        retStr = builder.toString();
        
        return retStr;
    }

    public static String getBraveGameNoticeSpriteName(byte _braveGameNotice) {
        
        // Starts as null, not empty, so notice types without a sprite return null and a caller
        // that loads the name has to handle that.
        String retStr = null;
        
        if (_braveGameNotice == BRAVEGAME_NOTICE_OPEN) {
            retStr = "ips_m_ui_notice_02.png";
        } else if (_braveGameNotice == BRAVEGAME_NOTICE_RESULT) {
            retStr = "ips_m_ui_notice_03.png";
        }
        
        return retStr;
    }
    
    public static boolean checkEnableBraveGameKey(BraveGameKey _bgk) {

        // The key itself must be non-null; both its id and number must differ from 0 for it to
        // count as usable.
        if (_bgk.getBraveGameId() == BRAVEGAMEID_INVALID) {
            return false;
        }

        if (_bgk.getBraveGameNo() == BRAVEGAMENO_INVALID) {
            return false;
        }

        return true;
    }

    public static boolean checkSameBraveGameKey(BraveGameKey _bgk, BraveGameKey _dstBgk) {

        // Compares id and number values rather than references, so two distinct key objects with
        // equal fields match; both keys must be non-null.
        if (_bgk.getBraveGameId() != _dstBgk.getBraveGameId()) {
            return false;
        }

        if (_bgk.getBraveGameNo() != _dstBgk.getBraveGameNo()) {
            return false;
        }

        return true;
    }

    // 대회 알럿
    public static boolean checkBraveGameNotice() {

        // The notice only applies before the feature appears: when checkBraveGameAppear is already
        // true the method stops with false. Otherwise it needs no tutorial in progress and the
        // dungeon NOTICE_DUNGEONID cleared in the world data.
        boolean isNotice = false;
        
        if (checkBraveGameAppear() == true) {
            return isNotice;
        }
        
        UserData userData = UserData.getInstance();
        
        // 튜토리얼 중
        if (TutorialInfo.checkInThisTutorial() == true) {
            return isNotice;
        }
        
        if (userData.getMyWorldData().checkDungeonClear(BraveGameInfo.BRAVEGAME_NOTICE_DUNGEONID) == true) {
            isNotice = true;
        }
        
        return isNotice;
    }
    
    // 활성화
    public static boolean checkBraveGameAppear() {

        // True only outside the tutorial and at level 10 or above; e.g. level 9 gives false and
        // level 10 gives true.
        UserData userData = UserData.getInstance();

        // 튜토리얼 중
        if (TutorialInfo.checkInThisTutorial() == true) {
            return false;
        }
        
        if (userData.getLevel() < BRAVEGAME_APPEAR_LEVEL) {
            return false;
        }
        
        return true;
    }

    // 순위 확인 가능
    public static boolean checkBraveGameViewRanking(BraveGame _braveGame) {
        
        // Ranking is viewable in OPEN and END only; PREP and END_COUNTING return false.
        if (_braveGame == null) {
            return false;
        }

        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_OPEN) {
            return true;
        }

        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_END) {
            return true;
        }

        return false;
    }
    
    // 개최 전
    public static boolean checkBraveGamePrep(BraveGame _braveGame) {
        
        if (_braveGame == null) {
            return false;
        }
        
        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_PREP) {
            return true;
        }
        
        return false;
    }
    
    // 참가 가능
    public static boolean checkBraveGameOpen(BraveGame _braveGame) {
        
        if (_braveGame == null) {
            return false;
        }
        
        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_OPEN) {
            return true;
        }
        
        return false;
    }
    
    // 참가 중
    public static boolean checkBraveGameEntry(BraveGame _braveGame) {
        
        // An entry counts only while the state is OPEN; the entry flag is not consulted in any
        // other state.
        if (_braveGame == null) {
            return false;
        }
        
        if (_braveGame.getBraveGameState() != BRAVEGAME_STATE_OPEN) {
            return false;
        }
        
        if (_braveGame.isBraveGameEntry() == true) {
            return true;
        } else {
            return false;
        }
    }
    
    // 순위 집계 중
    public static boolean checkBraveGameEndCounting(BraveGame _braveGame) {
        
        if (_braveGame == null) {
            return false;
        }

        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_END_COUNTING) {
            return true;
        }
        
        return false;
    }

    // 종료
    public static boolean checkBraveGameEnd(BraveGame _braveGame) {
        
        if (_braveGame == null) {
            return false;
        }
        
        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_END) {
            return true;
        }
        
        return false;
    }

    // 순위 확정(종료 AND 보상 수령 단계)
    public static boolean checkBraveGameEndRecvEnableReward(BraveGame _braveGame) {

        if (_braveGame == null) {
            return false;
        }

        // Rank is reported as final only in END with reward state RECV_NONE or RECV_ABLE; the
        // END_* reward states return false here and are reported by checkBraveGameRewardEnd
        // instead.
        if (_braveGame.getBraveGameState() != BRAVEGAME_STATE_END) {
            return false;
        }

        if (_braveGame.getBraveGameRewardState() == BRAVEGAME_REWARD_STATE_RECV_NONE) {
            return true;
        }

        if (_braveGame.getBraveGameRewardState() == BRAVEGAME_REWARD_STATE_RECV_ABLE) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Unlike the other checks, this one ignores the tournament state and reads only the reward
     * state, true for END_NONE or END_ABLE.
     */
    public static boolean checkBraveGameRewardEnd(BraveGame _braveGame) {

        // 대회 데이터 없음.
        if (_braveGame == null) {
            return false;
        }
        
        // 보상 수령시간 종료
        if (_braveGame.getBraveGameRewardState() == BRAVEGAME_REWARD_STATE_END_NONE) {
            return true;
        }
        
        // 보상 수령시간 종료
        if (_braveGame.getBraveGameRewardState() == BRAVEGAME_REWARD_STATE_END_ABLE) {
            return true;
        }
        
        return false;
    }
    
    // 피버모드
    public static boolean checkBraveGameFever(BraveGame _braveGame) {
        
        if (_braveGame == null) {
            return false;
        }
        
        // Fever is only read while the tournament is OPEN; in any other state isFever is not
        // called and the answer is false.
        if (_braveGame.getBraveGameState() == BRAVEGAME_STATE_OPEN) {
            return _braveGame.isFever();
        }
        
        return false;
    }

    // 피버모드
    public static boolean checkBraveGameFeverFromUserData(BraveGameKey _bgk) {
        
        BraveGame braveGame = getBraveGame(_bgk);

        if (braveGame == null) {
            return false;
        }
        
        return checkBraveGameFever(braveGame);
    }
    
////////////////////////////////////////////////////////////////////////////////////////////////////

    public static int checkBraveGameEntryCondJudge(BraveGame _braveGame) {

        // Starts at OK (0); the early returns hand back a single code, while the condition checks
        // further down OR flags in so that several shortfalls can be reported together.
        int retJudge = BRAVEGAME_ENTRY_JUDGE_OK;

        // 대회 없음.
        if (_braveGame == null) {
            retJudge = BRAVEGAME_ENTRY_JUDGE_ERROR;
            return retJudge;
        }

        // 대회 개최전
        if (_braveGame.checkBraveGamePrep() == true) {
            // A tournament still in preparation is an error rather than ENDED; after this, any
            // state that BraveGame does not report as open is treated as ended.
            retJudge = BRAVEGAME_ENTRY_JUDGE_ERROR;
            return retJudge;
        }
        
        // 개최 종료
        if (_braveGame.checkBraveGameOpen() == false) {
            retJudge = BRAVEGAME_ENTRY_JUDGE_ENDED;
            return retJudge;
        }

        // The state checks run before the entry checks, so a closed tournament reports ENDED even
        // when the player still has an entry.
        UserData userData = UserData.getInstance();
        
        // 이미 참여중이다.
        if (userData.getMyBraveGameData().checkBraveGameEntry() == true) {
            // 이미 이 대회에 참여중이다.
            if (_braveGame.checkBraveGameEntry() == true) {
                // The player has an entry somewhere: ALLREADY when it is this tournament, OTHER
                // otherwise; both return before any condition flag is computed.
                retJudge = BRAVEGAME_ENTRY_JUDGE_ALLREADY;
                return retJudge;
            }
            
            retJudge = BRAVEGAME_ENTRY_JUDGE_OTHER;
            return retJudge;
        }

        // 레벨 조건.
        if (userData.getLevel() < _braveGame.getEntryLevelMin() || _braveGame.getEntryLevelMax() < userData.getLevel()) {
            // Reached when the level lies outside the inclusive range from getEntryLevelMin to
            // getEntryLevelMax; e.g. with min 10 and max 30, levels 10 and 30 pass and 31 is
            // flagged.
            retJudge |= BRAVEGAME_ENTRY_JUDGE_LEVEL;
        }
        
        // 조건 종족 레어리티
        ArrayList<Monster> monList = userData.getMyMonsterData().getCardBag().getMonsterArray();
        
        // 조건 종족 레어리티
        monList = BraveGameInfo.getBraveGameMonsterRarity(monList, _braveGame);
        
        // 조건 레어리티
        if (monList.size() <= 0) {
            // The card bag is narrowed in the order rarity, kind, size, each filter taking the
            // previous result, so the KIND and SIZE flags mean no card meets that condition
            // together with the earlier ones.
            retJudge |= BRAVEGAME_ENTRY_JUDGE_RARITY;
        }
        
        // 조건 종족
        monList = BraveGameInfo.getBraveGameMonsterKind(monList, _braveGame);

        if (monList.size() <= 0) {
            retJudge |= BRAVEGAME_ENTRY_JUDGE_KIND;
        }
        
        // 조건 사이즈
        monList = BraveGameInfo.getBraveGameMonsterSize(monList, _braveGame);

        if (monList.size() <= 0) {
            retJudge |= BRAVEGAME_ENTRY_JUDGE_SIZE;
        }

        // Example: a player above the maximum level whose card bag passes all three filters gets
        // only LEVEL, 0x20; the value is meant for braveGameCondErrorHandle.
        return retJudge;
    }

    /**
     * Validates an entry request with the chosen attack and defense decks and the leader card's
     * sequence number; checks run in a fixed order and the first failure's code is returned.
     */
    public static int checkBraveGameEntryResult(BraveGameKey _bgk, Deck _atkDeck, Deck _defDeck, long _leaderMonsterSeqNo) {
        
        int ret = BRAVEGAME_ENTRY_RESULT_OK;
        
        UserData userData = UserData.getInstance();

        BraveGame braveGame = userData.getMyBraveGameData().getBraveGame(_bgk);

        // Unlike the judge, the tournament is looked up by key from the player data rather than
        // passed in.
        if (braveGame == null) {
            ret = BRAVEGAME_ENTRY_RESULT_ERROR;
            return ret;
        }
        
        // 대회 개최전
        if (braveGame.checkBraveGamePrep() == true) {
            ret = BRAVEGAME_ENTRY_RESULT_ERROR;
            return ret;
        }
        
        // 개최 종료
        if (braveGame.checkBraveGameOpen() == false) {
            ret = BRAVEGAME_ENTRY_RESULT_ENDED;
            return ret;
        }
        
        // 이미 참여중이다.
        if (userData.getMyBraveGameData().checkBraveGameEntry() == true) {
            // 이미 이 대회에 참여중이다.
            if (userData.getMyBraveGameData().checkBraveGameEntry(_bgk) == true) {
                // Same-or-other test as in the judge, but asked of the player data by key rather
                // than of the tournament object.
                ret = BRAVEGAME_ENTRY_RESULT_ALLREADY;
                return ret;
            }
            
            ret = BRAVEGAME_ENTRY_RESULT_OTHER;
            return ret;
        }

        // 미설정
        if (_atkDeck.isEmpty() == true) {
            // Both decks must be non-null; the attack deck is tested first, so with both empty
            // only ATK_DECK_EMPTY is reported.
            ret = BRAVEGAME_ENTRY_RESULT_ATK_DECK_EMPTY;
            return ret;
        }
        
        // 미설정
        if (_defDeck.isEmpty() == true) {
            ret = BRAVEGAME_ENTRY_RESULT_DEF_DECK_EMPTY;
            return ret;
        }
        
        // 리더 미설정.
        if (_leaderMonsterSeqNo == 0) {
            // A sequence number of 0 means no leader has been chosen.
            ret = BRAVEGAME_ENTRY_RESULT_NO_LEADER;
            return ret;
        }

        boolean isFind = false;

        // 리더를 방어 덱에서 발견할 수 없다.
        for (DeckMonster deckMon : _defDeck.getDeckMonsterList()) {
            // Empty slots are skipped; only the defense deck is searched, so a leader placed only
            // in the attack deck fails with NO_LEADER_DECK.
            if (deckMon.checkEmpty() == true) {
                continue;
            }

            if (deckMon.getMonsterSeqNo() == _leaderMonsterSeqNo) {
                isFind = true;
                break;
            }
        }

        if (isFind == false) {
            ret = BRAVEGAME_ENTRY_RESULT_NO_LEADER_DECK;
            return ret;
        }
        
        return ret;
    }

    public static boolean braveGameCondErrorHandle(int _braveGameCondResult, Object _t, String _errorSel) {

        // Returns true only for OK (0); every other code pops an OK dialog through GameManager,
        // passing _t and _errorSel on, and returns false.
        boolean isRet = false;

        if (_braveGameCondResult == BRAVEGAME_ENTRY_JUDGE_OK) {
            isRet = true;
        } 
        else if (_braveGameCondResult == BRAVEGAME_ENTRY_JUDGE_ERROR) {
            GameManager.getInstance().popMsgDialogOk(null, "대회에 참가할 수 없습니다.", _t, _errorSel);
        } 
        else if (_braveGameCondResult == BRAVEGAME_ENTRY_JUDGE_ENDED) {
            GameManager.getInstance().popMsgDialogOk(null, "대회가 종료되었습니다.", _t, _errorSel);
        } 
        else if (_braveGameCondResult == BRAVEGAME_ENTRY_JUDGE_OTHER) {
            GameManager.getInstance().popMsgDialogOk(null, "다른 대회에 참가 중이므로\n참가할 수 없습니다.", _t, _errorSel);
        } 
        else if (_braveGameCondResult == BRAVEGAME_ENTRY_JUDGE_ALLREADY) {
            GameManager.getInstance().popMsgDialogOk(null, "이미 이 대회에 참가 중입니다.", _t, _errorSel);
        } 
        else {
            
            // Codes are compared by equality first, so ENDED, ERROR, OTHER and ALLREADY only match
            // when returned alone, as the judge does; any other value, including OR-ed condition
            // flags, lands here and adds one line per set flag. Example: 0x28 adds the kind line,
            // then the level line.
            String dialogMsg = "다음의 대회 참가 조건을\n만족시켜야 합니다.\n\n";
            
            if ((_braveGameCondResult & BRAVEGAME_ENTRY_JUDGE_RARITY) != 0) {
                dialogMsg += "참가 조건☆카드 미보유\n";
            }
            
            if ((_braveGameCondResult & BRAVEGAME_ENTRY_JUDGE_KIND) != 0) {
                dialogMsg += "참가 조건 종족 카드 미보유\n";
            }

            if ((_braveGameCondResult & BRAVEGAME_ENTRY_JUDGE_SIZE) != 0) {
                dialogMsg += "참가 조건 사이즈 카드 미보유\n";
            }

            if ((_braveGameCondResult & BRAVEGAME_ENTRY_JUDGE_LEVEL) != 0) {
                dialogMsg += "참가 조건 레벨\n";
            }
            
            dialogMsg += "\n";
            
            GameManager.getInstance().popMsgDialogOk(null, dialogMsg, _t, _errorSel);
        }

        return isRet;
    }

    public static boolean braveGameEntryErrorHandle(int _braveGameEntryResult, Object _t, String _errorSel) {

        // Returns true only for OK; each listed result code has its own dialog text, and any code
        // without a branch falls to the generic cannot-enter dialog.
        boolean isRet = false;

        if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_OK) {
            isRet = true;
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_ENDED) {
            GameManager.getInstance().popMsgDialogOk(null, "대회가 종료되었습니다.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_DECK_ERROR) {
            GameManager.getInstance().popMsgDialogOk(null, "덱 오류로\n참가할 수 없습니다.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_OTHER) {
            GameManager.getInstance().popMsgDialogOk(null, "다른 대회에 참가 중이므로\n참가할 수 없습니다.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_ALLREADY) {
            GameManager.getInstance().popMsgDialogOk(null, "이미 이 대회에 참가 중입니다.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_NO_LEADER) {
            GameManager.getInstance().popMsgDialogOk(null, "대회용 에이스 카드를\n설정하세요.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_NO_LEADER_DECK) {
            GameManager.getInstance().popMsgDialogOk(null, "대회용 에이스 카드가\n방어 덱에 없습니다.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_ATK_DECK_EMPTY) {
            GameManager.getInstance().popMsgDialogOk(null, "공격 덱이 비었습니다.\n덱을 설정하세요.", _t, _errorSel);
        } 
        else if (_braveGameEntryResult == BRAVEGAME_ENTRY_RESULT_DEF_DECK_EMPTY) {
            GameManager.getInstance().popMsgDialogOk(null, "방어 덱이 비었습니다.\n덱을 설정하세요.", _t, _errorSel);
        } 
        else {
            GameManager.getInstance().popMsgDialogOk(null, "대회에 참가할 수 없습니다.", _t, _errorSel);
        }

        return isRet;
    }

    // 알림 버튼 누르면 나오는 팝업창
    public static boolean braveGameNoticeBtnPopUp() {
        
        // 대회는 레벨10부터\n참가할 수 있습니다.
        String str = String.format("대회는 레벨%d부터\n참가할 수 있습니다.", BRAVEGAME_APPEAR_LEVEL);
        
        // The level in the message comes from BRAVEGAME_APPEAR_LEVEL, so it tracks that constant;
        // no target or selector is passed, and the dialog call's return value is passed straight
        // back.
        return GameManager.getInstance().popMsgDialogOk(null, str, null, null);
    }
    
////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static boolean checkBraveGameRankRanker(int _braveGameRank) {
        
        // Every value other than -1 and 0 counts as ranked, including other negative numbers.
        if (_braveGameRank == BRAVEGAME_RANK_OUTSIDE) {
            return false;
        }
        
        if (_braveGameRank == BRAVEGAME_RANK_INVALID) {
            return false;
        }
        
        return true;
    }
    
    public static int checkBraveGameDiffRankType(int _braveGameRank, int _oldBraveGameRank) {
        
        // The default OUTSIDE covers the case where neither rank is ranked, which is why that
        // first branch is empty.
        int diffRankType = BRAVEGAME_DIFF_RANK_TYPE_OUTSIDE;

        // Example: current 12 with previous 0 gives RANKIN, current -1 with previous 12 gives
        // RANKOUT, and 12 with 15 gives RANKER.
        boolean isRanker = BraveGameInfo.checkBraveGameRankRanker(_braveGameRank);
        boolean isOldRanker = BraveGameInfo.checkBraveGameRankRanker(_oldBraveGameRank);
        
        if (isRanker == false && isOldRanker == false) {
            
        }
        else if (isRanker == true && isOldRanker == false) {
            diffRankType = BRAVEGAME_DIFF_RANK_TYPE_RANKIN;
        }
        else if (isRanker == false && isOldRanker == true) {
            diffRankType = BRAVEGAME_DIFF_RANK_TYPE_RANKOUT;
        }
        else {
            diffRankType = BRAVEGAME_DIFF_RANK_TYPE_RANKER;
        }
        
        return diffRankType;
    }
    
    public static boolean checkHighRank(BraveGame _braveGame) {
        
        // 순위권이 아니면 그냥 false
        if (BraveGameInfo.checkBraveGameRankRanker(_braveGame.getBraveGameRank()) == false) {
            // _braveGame must be non-null; an unranked current rank is never treated as high.
            return false;
        }
        
        // Lower numbers are better, so a rank at or below the recorded best counts; e.g. rank 3
        // against best 5 is true and rank 7 against best 5 is false.
        if (_braveGame.getBraveGameRank() <= _braveGame.getHighBraveGameRank()) {
            return true;
        }
        
        return false;
    }
    
////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public static ArrayList<Integer> getBraveGameEnableDeckNoList(boolean _isAttack, ArrayList<Monster> _monsterList) {

        ArrayList<Integer> retDeckNoList = new ArrayList<Integer>();

        // The list always begins with -1 and 100, ahead of any real deck numbers, whatever decks
        // the player has.
        Integer[] array = { -1, 100 };
        retDeckNoList.addAll(Arrays.asList(array));

        UserData userData = UserData.getInstance();
        
        // Attack or defense decks are chosen by _isAttack; the order of deck numbers follows
        // getAllEnableDeckList.
        ArrayList<Deck> deckList = userData.getMyDeckData().getAllEnableDeckList(_isAttack);
        ArrayList<DeckMonster> refineDeckMonList;

        for (Deck deck : deckList) {
            refineDeckMonList = deck.getRefineDeckMonsterList(_monsterList);

            // A deck is listed only when some slot is still filled after getRefineDeckMonsterList
            // narrows it to _monsterList.
            if (DeckInfo.checkEmpty(refineDeckMonList) == false) {
                retDeckNoList.add(deck.getDeckNo());
            }
        }
        
        return retDeckNoList;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////

    // 조건 몬스터 가져오기
    /* 우선 데이터가 있는 케이스와 데이터가 없는 케이스를 나눠야 한다. 데이터가 있는 케이스에 대해서만 다음을 진행한다. */
    
    public static ArrayList<Monster> getBraveGameMonsterListFromUserData(BraveGame _braveGame) {

        // A new empty list for null lets callers iterate without a separate check.
        if (_braveGame == null) {
            return new ArrayList<Monster>();
        }

        UserData userData = UserData.getInstance();

        ArrayList<Monster> retList;

        retList = userData.getMyMonsterData().getCardBag().getMonsterArray();

        // Same rarity, kind, size chain as the entry judge but without per-step flags; the result
        // is the cards meeting all three conditions at once.
        retList = getBraveGameMonsterRarity(retList, _braveGame);
        retList = getBraveGameMonsterKind(retList, _braveGame);
        retList = getBraveGameMonsterSize(retList, _braveGame);

        return retList;
    }

    public static ArrayList<Monster> getBraveGameMonsterRarity(ArrayList<Monster> _srcMonsterList, BraveGame _braveGame) {

        if (_braveGame == null) {
            return new ArrayList<Monster>();
        }

        // The tournament's entry rarity is first expanded with MonsterInfo.createRarityList, and
        // the source list is filtered against that list.
        ArrayList<Monster> retList = MonsterInfo.getRarityListRefineMonsterList(_srcMonsterList, MonsterInfo.createRarityList(_braveGame.getEntryRarity()));

        return retList;
    }

    public static ArrayList<Monster> getBraveGameMonsterKind(ArrayList<Monster> _srcMonsterList, BraveGame _braveGame) {

        if (_braveGame == null) {
            return new ArrayList<Monster>();
        }

        // Kind is passed through as stored on the tournament, with no list expansion as rarity and
        // size get.
        ArrayList<Monster> retList = MonsterInfo.getKindRefineMonsterList(_srcMonsterList, _braveGame.getKind());

        return retList;
    }

    public static ArrayList<Monster> getBraveGameMonsterSize(ArrayList<Monster> _srcMonsterList, BraveGame _braveGame) {

        if (_braveGame == null) {
            return new ArrayList<Monster>();
        }

        // The entry size is expanded with MonsterInfo.createMonSizeList before filtering, like the
        // rarity step.
        ArrayList<Monster> retList = MonsterInfo.getMonSizeListRefineMonsterList(_srcMonsterList, MonsterInfo.createMonSizeList(_braveGame.getEntrySize()));

        return retList;
    }

    /* 대회 몬스터 정보용 */
    // 몬스터 시퀀스 번호 리스트로 몬스터를 복사해 복원한다. (리더 플래그 해제)
    public static ArrayList<Monster> createMonsterFromBraveGameMonsterSeqNoList(ArrayList<BraveGameMonsterSeqNo> _bgMonsterSeqNoList) {

        UserData userData = UserData.getInstance();

        ArrayList<Long> list = new ArrayList<Long>();

        // Only the sequence numbers are collected, in list order, and then looked up together in
        // the player's card bag.
        for (BraveGameMonsterSeqNo bgmsn : _bgMonsterSeqNoList) {
            list.add(bgmsn.getMonsterSeqNo());
        }

        ArrayList<Monster> monList = userData.getMyMonsterData().getCardBag().getMonsterArrayFromSeqArray(list);

        ArrayList<Monster> retList = new ArrayList<Monster>();

        for (Monster mon : monList) {
            // The leader flag is cleared on the object returned by copy(), not on mon itself, and
            // only those copies go into the returned list.
            Monster addMon = mon.copy();
            addMon.setLeaderFlg(false);

            retList.add(addMon);
        }

        return retList;
    }
    
////////////////////////////////////////////////////////////////////////////////////////////////////
    
}
