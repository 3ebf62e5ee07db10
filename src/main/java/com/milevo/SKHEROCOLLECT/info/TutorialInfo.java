/*
 * Holds the numeric tutorial steps, the bit flags for server-side and client-side tutorial
 * prompts, and static helpers that read and update tutorial state. All mutable state lives in the
 * UserData singleton: the tutorial step, the two flag words, the player kind, item ownership and
 * an item-box marker. The helpers compare that state with the constants below to decide which
 * tutorial stage is active and what step follows a dungeon floor, gacha pull or composition. They
 * also open NPC dialogs through GameManager, clearing a flag only once its dialog has opened, and
 * map battle-guide types to image file names.
 */
package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;

/**
 * Stateless holder: every member is static, and each query re-reads UserData.getInstance() rather
 * than caching it. A caller therefore sees updates made elsewhere on the next call.
 */
public class TutorialInfo {
    /**
     * The step values form an ordered scale, and callers depend on that order.
     * checkTutorialStepEnd treats any value at or below 0 or at or above TUTORIAL_STEP_END as
     * finished, so this -1 also counts as finished. checkNextTutorialStep uses a plain
     * greater-than test, so renumbering these values changes which step wins.
     */
    public static final int TUTORIAL_STEP_INVALID = -1; 
    public static final int TUTORIAL_STEP_NONE = 0;
    /**
     * 1 is the lowest value that counts as an active tutorial; 1 through 8 are the in-progress
     * range.
     */
    public static final int TUTORIAL_STEP_INITDG = 1;
    public static final int TUTORIAL_STEP_INITDG_FLOOR1_END= 2; //메인던전 1층 클리어 스텝
    /**
     * The steps alternate between a dungeon floor clear and a menu tutorial (gacha, composition,
     * gacha), so each menu stage sits numerically between two floor-clear steps.
     */
    public static final int TUTORIAL_STEP_GACHA1_END = 3;
    public static final int TUTORIAL_STEP_INITDG_FLOOR2_END = 4; //메인던전 2층 클리어 조합튜토리얼 자동개시
    /**
     * Proposed by getCompNextTutorialStep once the composition tutorial finishes; it lands between
     * the floor 2 and floor 3 clear steps.
     */
    public static final int TUTORIAL_STEP_COMP_END = 5;
    public static final int TUTORIAL_STEP_INITDG_FLOOR3_END = 6; //메인던전 3층 클리어 두번째뽑기튜토리얼 자동개시
    public static final int TUTORIAL_STEP_GACHA2_END = 7;
    public static final int TUTORIAL_STEP_INITDG_FLOOR4_END = 8; //메인던전 4층 클리어 튜토리얼 끝 자동개시
    /**
     * 9 marks completion. Because checkNextTutorialStep rejects anything at or above this value,
     * proposing it returns TUTORIAL_STEP_NONE (0) rather than 9.
     */
    public static final int TUTORIAL_STEP_END = 9;
    
    /**
     * Matched in getGachaNextTutorialStep: gacha 201 advances to TUTORIAL_STEP_GACHA1_END (3) and
     * gacha 101 to TUTORIAL_STEP_GACHA2_END (7). Any other id yields no step.
     */
    public static final int TUTORIAL_GACHAID_1 = 201;
    public static final int TUTORIAL_GACHAID_2 = 101;
    
    /**
     * Both arrays are indexed by the player kind byte (0 to 3) in getTutorialCompBaseMonsterId and
     * getTutorialCompMatMonsterId. Index 0 holds 0, so kind 0 returns the same 0 as an
     * out-of-range kind. The arrays are public and not final, so their entries can be reassigned
     * from anywhere.
     */
    public static int TUTORIAL_COMP_BASE_MONSTERID[] = {0,110228,210228,310228};
    public static int TUTORIAL_COMP_MAT_MONSTERID[] = {0,110054,210054,310054};
    
    /**
     * Checked by checkTutorialApItem and by the AP_SHORT and AP_SHORT_ITEM conditions in
     * checkCondClTutorialFlg; owning either one is enough.
     */
    public static final int TUTORIAL_AP_ITEMID_1 = 10001;
    public static final int TUTORIAL_AP_ITEMID_2 = 10002;
    
    //아래는 클라 튜토리얼 플래그
    public static final int CL_TUTORIAL_FLG_ALL              = 0x7fffffff;
    public static final int CL_TUTORIAL_FLG_MONLIST      = 0x00000001;
    public static final int CL_TUTORIAL_FLG_LEVELUP        = 0x00000002;
    public static final int CL_TUTORIAL_FLG_GEM_GET       = 0x00000004;
    public static final int CL_TUTORIAL_FLG_BOOK_GET      = 0x00000008;
    public static final int CL_TUTORIAL_FLG_ARENA_TICKET_GET      = 0x00000010;
    public static final int CL_TUTORIAL_FLG_PLAYER_BATTLE      = 0x00000020;
    public static final int CL_TUTORIAL_FLG_DECK_TOP       = 0x00000040;
    public static final int CL_TUTORIAL_FLG_DECK_MAKE       = 0x00000080;
    public static final int CL_TUTORIAL_FLG_EVO             = 0x00000100;
    public static final int CL_TUTORIAL_FLG_AP_SHORT = 0x00000200;
    public static final int CL_TUTORIAL_FLG_AP_SHORT_ITEM = 0x00000400;
    public static final int CL_TUTORIAL_FLG_AP_SHORT_END = 0x00000800;
    public static final int CL_TUTORIAL_FLG_RANKING_ATTENT = 0x00001000;
    public static final int CL_TUTORIAL_FLG_STATUSP_GET = 0x00002000;
    public static final int CL_TUTORIAL_FLG_EVO_MAT_GET = 0x00004000;
    public static final int CL_TUTORIAL_FLG_EVO_MAT_COMP = 0x00008000;
    public static final int CL_TUTORIAL_FLG_EVO_DETAIL = 0x00010000;
    public static final int CL_TUTORIAL_FLG_LINE_LOGIN = 0x00020000;
    public static final int CL_TUTORIAL_FLG_SKILL_UP = 0x00040000;
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_APPEAR = 0x00100000;
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_ENTRANCE = 0x00200000;
    /**
     * 0x00080000 fills the gap between SKILL_UP (0x00040000) and BRAVEGAME_APPEAR (0x00100000); it
     * is declared late, but its bit is unique.
     */
    public static final int CL_TUTORIAL_FLG_GEM_LIST = 0x00080000;
    /**
     * DECK (0x00800000) is the higher bit than LIST (0x00400000), and DEF_DECK (0x02000000) is
     * higher than ATK_DECK (0x01000000). Order the masks by value, not by declaration.
     */
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_DECK = 0x00800000;
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_LIST = 0x00400000;
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_DEF_DECK = 0x02000000;
    public static final int CL_TUTORIAL_FLG_BRAVEGAME_ATK_DECK = 0x01000000;
    public static final int CL_TUTORIAL_FLG_EXEVENT_REWARD = 0x04000000;
    public static final int CL_TUTORIAL_FLG_EXEVENT_POINT = 0x08000000;
    public static final int CL_TUTORIAL_FLG_STAGE_PANEL = 0x10000000;
    public static final int CL_TUTORIAL_FLG_STAGE_HINT = 0x20000000;

    //서버에서 클라 튜토리얼이 끝났는지를 확인하는 플래그
    public static final int SV_TUTORIAL_FLG_OFF             = 0x00000000;
    public static final int SV_TUTORIAL_FLG_COMP_MENU     = 0x00000010;
    public static final int SV_TUTORIAL_FLG_COMP_TOP      = 0x00000020;
    public static final int SV_TUTORIAL_FLG_COMP_MAT     = 0x00000040;
    public static final int SV_TUTORIAL_FLG_COMP_START     = 0x00000080;
    /**
     * NEXT (0x200) is the higher bit than END (0x100) even though it is declared first; both are
     * inside COMP_ALL.
     */
    public static final int SV_TUTORIAL_FLG_COMP_NEXT     = 0x00000200;
    public static final int SV_TUTORIAL_FLG_COMP_END     = 0x00000100;
    
    /**
     * OR of the six composition bits: 0x10|0x20|0x40|0x80|0x100|0x200 = 0x3F0. As a mask it makes
     * checkCondSvTutorialFlg true if any one of them is set. getSvTutorialNpcMsg has no text for
     * it, though.
     */
    public static final int SV_TUTORIAL_FLG_COMP_ALL      = SV_TUTORIAL_FLG_COMP_MENU | SV_TUTORIAL_FLG_COMP_MAT 
                                                                               | SV_TUTORIAL_FLG_COMP_START | SV_TUTORIAL_FLG_COMP_TOP
                                                                               | SV_TUTORIAL_FLG_COMP_NEXT | SV_TUTORIAL_FLG_COMP_END;
    
    public static final int SV_TUTORIAL_FLG_GACHA1_MENU   = 0x00000001;
    public static final int SV_TUTORIAL_FLG_GACHA1_START  = 0x00000002;
    public static final int SV_TUTORIAL_FLG_GACHA1_END    = 0x00000004;
    
    /**
     * NEXT (0x8) is declared apart from the other three gacha 1 bits but belongs to the same group
     * and is part of GACHA1_ALL.
     */
    public static final int SV_TUTORIAL_FLG_GACHA1_NEXT = 0x00000008;

    /**
     * 0x1|0x2|0x4|0x8 = 0xF, covering the low four bits.
     */
    public static final int SV_TUTORIAL_FLG_GACHA1_ALL   = SV_TUTORIAL_FLG_GACHA1_MENU |
                                                            SV_TUTORIAL_FLG_GACHA1_START | SV_TUTORIAL_FLG_GACHA1_NEXT |
                                                            SV_TUTORIAL_FLG_GACHA1_END;
    
    public static final int SV_TUTORIAL_FLG_GACHA2_MENU   = 0x00001000;
    public static final int SV_TUTORIAL_FLG_GACHA2_START   = 0x00002000;
    public static final int SV_TUTORIAL_FLG_GACHA2_NEXT = 0x00008000;
    public static final int SV_TUTORIAL_FLG_GACHA2_END   = 0x00004000;
    /**
     * 0x1000|0x2000|0x4000|0x8000 = 0xF000. NEXT (0x8000) is above END (0x4000) here as well.
     */
    public static final int SV_TUTORIAL_FLG_GACHA2_ALL   = SV_TUTORIAL_FLG_GACHA2_NEXT |
                                                            SV_TUTORIAL_FLG_GACHA2_MENU |
                                                            SV_TUTORIAL_FLG_GACHA2_START | SV_TUTORIAL_FLG_GACHA2_END;
    
    /**
     * 0x200|0x400|0x800 = 0xE00. closeTutorialItemBox clears all three AP prompts with this mask
     * in one call.
     */
    public static final int CL_TUTORIAL_FLG_AP_ALL = CL_TUTORIAL_FLG_AP_SHORT | CL_TUTORIAL_FLG_AP_SHORT_ITEM | CL_TUTORIAL_FLG_AP_SHORT_END;
    
    /**
     * 0 doubles as "no guide": getBattleGuide and getNextBattleGuide return it when nothing
     * applies, and getBattleGuideFileName maps it to null. BACK_ATTACK (4) is never returned by
     * getBattleGuide; it is reached only as the follow-up to FRONT_BACK.
     */
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_INVALID = 0;
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_BTN = 1;
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_SKILL = 2;
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_FRONT_BACK = 3;
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_BACK_ATTACK = 4;
    public static final int TUTORIAL_BATTLE_GUIDE_TYPE_BIGSIZE = 5;
    
    public static final int T_TOUCH_TYPE_INVALID = 0;
    public static final int T_TOUCH_TYPE_MAIN_DG = 1;
    public static final int T_TOUCH_TYPE_MAIN_MENU_CARD = 2;
    public static final int T_TOUCH_TYPE_MAIN_MENU_GACHA = 3;
    public static final int T_TOUCH_TYPE_MAIN_MENU_COMP = 4;
    public static final int T_TOUCH_TYPE_GACHA_SINGLE = 5;
    public static final int T_TOUCH_TYPE_GACHA_MULTI = 6;
    public static final int T_TOUCH_TYPE_COMP_BASE = 7;
    public static final int T_TOUCH_TYPE_COMP_MAT = 8;
    public static final int T_TOUCH_TYPE_COMP_START = 9;
    
    /**
     * Returns true for any value outside 1..8. For example, 0 (NONE), -1 (INVALID) and 9 (END) all
     * give true, while 5 gives false. Values beyond 9 also count as finished.
     */
    public static boolean checkTutorialStepEnd(int _tutorialStep) {
        if ( 0 >= _tutorialStep || TUTORIAL_STEP_END <= _tutorialStep ) { 
            return true; 
        }
        return false;
    }
    
    /**
     * Applies the same 1..8 test to the current user's stored step.
     */
    public static boolean checkMyTutorialStepEnd() {
    	UserData userData = UserData.getInstance();
        return checkTutorialStepEnd(userData.getTutorialStep());        
    }
    
    /**
     * checkEnableTutorialDungeon asks the user's world data whether dungeon 10001 can be entered;
     * this class does not store the result.
     */
    public static final int TUTORIAL_DUNGEONID = 10001;
    public static boolean checkEnableTutorialDungeon() {
        final UserData userData = UserData.getInstance();
        return userData.getMyWorldData().checkEntryAbleDungeon(TUTORIAL_DUNGEONID);        
    }

    
    /**
     * Floor numbers for the tutorial dungeon. There is no floor 3 constant: floor 3 is written as
     * the literal 3 in checkDungeonTutorialMsg and getDungeonNextTutorialStep, so a change to
     * floor numbering has to update those literals too.
     */
    public static final int TUTORIAL_BG_FLOOR_1 = 1;
    public static final int TUTORIAL_BG_FLOOR_2 = 2;
    public static final int TUTORIAL_BG_FLOOR_4 = 4;
    public static final int TUTORIAL_BG_FLOOR_5 = 5;
    /**
     * True only while the step is in 1..8 and the tutorial dungeon is enterable. The &&
     * short-circuits, so world data is not queried once the step is finished. Every stage check
     * further down (gacha, composition) adds this condition on top of its exact step match.
     */
    public static boolean checkInThisTutorial() {
        if ( !checkMyTutorialStepEnd() && checkEnableTutorialDungeon() ) { return true; }
        return false;
    }
    /**
     * Matches the floor the user is entering against the step left by clearing the previous floor:
     * step 2 on floor 2, step 4 on floor 3, and step 6 on floor 4. Floors 1 and 5, and any other
     * dungeon, give false. For example, step 4 on floor 3 gives true, but step 4 on floor 2 gives
     * false.
     */
    public static boolean checkDungeonTutorialMsg(int _dungeonId, short _floor) {
        if ( TUTORIAL_DUNGEONID != _dungeonId ) { return false; }
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_INITDG_FLOOR1_END == userData.getTutorialStep() && TUTORIAL_BG_FLOOR_2 == _floor ) {
            return true;
        }else if ( TUTORIAL_STEP_INITDG_FLOOR2_END == userData.getTutorialStep() && 3 == _floor ) {
            return true;
        }else if ( TUTORIAL_STEP_INITDG_FLOOR3_END == userData.getTutorialStep() && TUTORIAL_BG_FLOOR_4 == _floor ) {
            return true;
        }
        return false;
    }
    /**
     * Turns a proposed step into the step to save, and never moves backwards. A finished user gets
     * NONE at once. If the proposal is non-zero and the stored step is already larger, the stored
     * step is kept. The result is then clamped so anything outside 1..8 becomes NONE. Example:
     * stored 6, proposed 4, returns 6. Stored 3, proposed 4, returns 4. Proposed 9 with stored 8
     * passes the first tests, then clamps to NONE.
     */
    public static int checkNextTutorialStep(int _nextTutorialStep) {
        int retTutorialStep = _nextTutorialStep;
        if ( checkMyTutorialStepEnd() ) {
            return TUTORIAL_STEP_NONE;
        }
        UserData userData = UserData.getInstance();        
        
        // The test is strictly greater-than, so an equal stored step leaves the proposal as it is.
        // A proposal of NONE is never replaced, which lets unknown gacha ids or floors fall
        // through to NONE.
        if ( TUTORIAL_STEP_NONE != _nextTutorialStep && userData.getTutorialStep() > _nextTutorialStep ) { //나중것까지 완료가 되어 있으면 그걸로 셋팅
            retTutorialStep = userData.getTutorialStep(); 
        }
        
        // This second range check catches proposals of 9 (END) or out-of-range values that
        // survived the step above; they are reported as NONE, not as END.
        if ( 0 >= retTutorialStep || TUTORIAL_STEP_END <= retTutorialStep ) { 
            return TUTORIAL_STEP_NONE;
        }
        
        return retTutorialStep;
    }
    
    /**
     * Maps a cleared floor to its step: floor 1 gives 2, 2 gives 4, 3 gives 6, 4 gives 8, and 5
     * gives END. Other floors stay NONE. A non-tutorial dungeon returns 0 immediately, before any
     * UserData access. The final result goes through checkNextTutorialStep, so floor 5 returns
     * NONE after the clamp.
     */
    public static int getDungeonNextTutorialStep(int _dungeonId, short _floor) {
        if ( TUTORIAL_DUNGEONID != _dungeonId ) { return 0; }
        
        int retStep = TUTORIAL_STEP_NONE;
        switch (_floor) {
        case TUTORIAL_BG_FLOOR_1: retStep = TUTORIAL_STEP_INITDG_FLOOR1_END; break;
        case TUTORIAL_BG_FLOOR_2: retStep = TUTORIAL_STEP_INITDG_FLOOR2_END; break;
        case 3: retStep = TUTORIAL_STEP_INITDG_FLOOR3_END; break;
        case TUTORIAL_BG_FLOOR_4: retStep = TUTORIAL_STEP_INITDG_FLOOR4_END; break;
        case TUTORIAL_BG_FLOOR_5: retStep = TUTORIAL_STEP_END; break;
        }
        
        // setPresentResView runs for floor 5 of the tutorial dungeon before checkNextTutorialStep
        // is consulted. It therefore fires even when the user's tutorial is already finished and
        // the method returns NONE.
        if ( TUTORIAL_STEP_END == retStep ) {
            UserData.getInstance().setPresentResView();
        }
        
        return checkNextTutorialStep(retStep);
    }
    
    /**
     * Proposes step 5. A user already past it (stored 6 or higher, but below 9) keeps the stored
     * step, and a finished user gets NONE.
     */
    public static int getCompNextTutorialStep() {
        return checkNextTutorialStep(TUTORIAL_STEP_COMP_END);
    }
    
    /**
     * Gacha ids other than the two tutorial ids leave the proposal at NONE. checkNextTutorialStep
     * never replaces a NONE proposal, so those ids return NONE whatever the stored step is.
     */
    public static int getGachaNextTutorialStep(int _gachaId) {
        int retStep = TUTORIAL_STEP_NONE;
        if ( TUTORIAL_GACHAID_1 == _gachaId ) {
            retStep = TUTORIAL_STEP_GACHA1_END;
        }else if ( TUTORIAL_GACHAID_2 == _gachaId ) {
            retStep = TUTORIAL_STEP_GACHA2_END;
        }
        return checkNextTutorialStep(retStep);
    }
    
       
    /**
     * True while either gacha tutorial stage is pending, that is, at step 2 or step 6 inside the
     * active tutorial.
     */
    public static boolean checkGachaTutorial() {
        if ( checkGachaTutorial1() || checkGachaTutorial2() ) { return true; }
        return false;
    }
    
    /**
     * Step 2 means floor 1 has been cleared and the first gacha tutorial has not finished. An
     * exact match is required, so step 3 or above no longer counts.
     */
    public static boolean checkGachaTutorial1() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_INITDG_FLOOR1_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    
    /**
     * Step 6 means floor 3 has been cleared, which is the point where the second gacha tutorial is
     * pending.
     */
    public static boolean checkGachaTutorial2() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_INITDG_FLOOR3_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    
    /**
     * Step 3 is the state just after the first gacha tutorial finishes and before floor 2 is
     * cleared.
     */
    public static boolean checkGachaTutorial1End() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_GACHA1_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    
    /**
     * Step 7 is the state just after the second gacha tutorial finishes and before floor 4 is
     * cleared.
     */
    public static boolean checkGachaTutorial2End() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_GACHA2_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    
    
    /**
     * Step 4 (floor 2 cleared) is when the composition tutorial is pending; like the gacha checks,
     * it also requires checkInThisTutorial.
     */
    public static boolean checkCompTutorial() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_INITDG_FLOOR2_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    /**
     * Step 5 is the state after the composition tutorial finishes and before floor 3 is cleared.
     */
    public static boolean checkCompTutorialEnd() {
        UserData userData = UserData.getInstance();
        if ( TUTORIAL_STEP_COMP_END == userData.getTutorialStep() && checkInThisTutorial() ) { return true; }
        return false;
    }
    
    /**
     * Looks up the base card for the composition tutorial by player kind. Kinds 0 to 3 index the
     * array, so kind 2 gives 210228, and kind 0 gives the array's 0. Any negative or larger byte
     * returns 0 without touching the array.
     */
    public static int getTutorialCompBaseMonsterId() {
        UserData userData = UserData.getInstance();
        byte kind = userData.getPlayerKind();
        if ( 0 <= kind && 4 > kind ) { return TUTORIAL_COMP_BASE_MONSTERID[kind]; }
        return 0;
    }
    /**
     * Same lookup and range rule as the base-card method, using the material array. For example,
     * kind 3 gives 310054.
     */
    public static int getTutorialCompMatMonsterId() {
        UserData userData = UserData.getInstance();
        byte kind = userData.getPlayerKind();
        if ( 0 <= kind && 4 > kind ) { return TUTORIAL_COMP_MAT_MONSTERID[kind]; }
        return 0;
    }
    
    
    /**
     * True if any bit of the argument is set in the server word. A single-bit flag tests that flag
     * alone; a mask such as COMP_ALL is true if any of its six bits is set.
     */
    public static boolean checkCondSvTutorialFlg(int _svTutorialFlg) {
        UserData userData = UserData.getInstance();
        if ( 0 != ( userData.getSvTutorialFlg() & _svTutorialFlg ) ) {
            return true;
        }
        return false;        
    }
    
    /**
     * ORs the bits in, so setting an already-set flag changes nothing.
     */
    public static void svTutorialFlgUp(int _svTutorialFlg) {
        UserData userData = UserData.getInstance();
        userData.setSvTutorialFlg(userData.getSvTutorialFlg() | _svTutorialFlg);
    }
    /**
     * x ^ (x & mask) equals x & ~mask: it clears exactly the requested bits and keeps the rest.
     * Example: word 0x0F with mask 0x06 gives 0x0F ^ 0x06 = 0x09. Bits in the mask that were
     * already clear stay clear.
     */
    public static void svTutorialFlgDown(int _svTutorialFlg) {
        UserData userData = UserData.getInstance();
        userData.setSvTutorialFlg(userData.getSvTutorialFlg() ^ ( userData.getSvTutorialFlg() & _svTutorialFlg ) );
    }
    
    /**
     * Only the twelve single-bit server flags have text. OFF, the _ALL masks and any combined
     * value fall through to the empty default. The strings are returned unchanged, and any
     * bracketed tokens in them are left for the popup code.
     */
    public static String getSvTutorialNpcMsg(int _svTutorialFlg) {
        // Starting from "" lets checkCondSvTutorialFlgAndOpenNpc detect an unmapped flag with
        // SNGUtil.checkStrEmpty and skip the popup.
        String retMsg = "";
        switch(_svTutorialFlg) {
            case SV_TUTORIAL_FLG_GACHA1_MENU: retMsg = "3^2^1^1^0^\uc6a9\uc790 \uce74\ub4dc\ub97c \ud68d\ub4dd\ud558\ub294 \ubc29\ubc95\uc73c\ub85c '\ubf51\uae30'\uac00 \uc788\uc5b4.^3^2^1^0^0^'\ubf51\uae30'\ub294 '\uce74\ub4dc' \uba54\ub274\uc5d0 \uc788\uc5b4.^3^2^1^0^0^\uc67c\ucabd \uc544\ub798\uc758 '\uce74\ub4dc' \ubc84\ud2bc\uc744 \ud130\uce58\ud574 \ubd10."; break;
            case SV_TUTORIAL_FLG_GACHA1_START: retMsg = "3^2^1^1^0^\uc9c0\uae08\uc740 '\ubf51\uae30 \uba54\ub2ec'\uc744 \uac00\uc9c0\uace0 \uc788\uc73c\ub2c8\uae4c '\uc2a4\ud398\uc15c \ubf51\uae30'\ub97c \ud560 \uc218 \uc788\uc5b4.^3^2^2^0^0^'\uc2a4\ud398\uc15c \ubf51\uae30'\ub294 \uc88b\uc740 \uce74\ub4dc\uac00 \ub098\uc62c \ud655\ub960\uc774 \ub192\uc740 \ud2b9\ubcc4\ud55c \ubf51\uae30\uc57c!^3^2^2^0^0^\uae30\ub300\ub41c\ub2e4\u266a"; break;
            case SV_TUTORIAL_FLG_GACHA1_END: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\ud76c\uadc0\ud55c \u26063 \uce74\ub4dc\ub97c \ud68d\ub4dd\ud588\uc5b4! \uc774\uc81c \ub371\uc774 \uac15\ud574\uc9c0\uaca0\ub294\uac78!^3^2^1^0^0^'\uc2a4\ud398\uc15c \ubf51\uae30'\ub97c \ub2e4\uc2dc \ubcf5\uc2b5\ud574\ubcfc\uae4c?^3^2^1^0^0^'\uc2a4\ud398\uc15c \ubf51\uae30'\ub85c \uce74\ub4dc\ub97c \ud68d\ub4dd\ud558\uae30 \uc704\ud574\uc11c\ub294 '\ubf51\uae30 \uba54\ub2ec'\uc774 \ud544\uc694\ud574.^3^2^1^0^0^'\ubf51\uae30 \uba54\ub2ec'\uc740 \uc2a4\ud14c\uc774\uc9c0 \ud074\ub9ac\uc5b4 \ubcf4\uc0c1 \ub4f1\uc73c\ub85c \uc190\uc5d0 \ub123\uc744 \uc218 \uc788\uc5b4.^3^2^1^0^0^'\ubf51\uae30 \uba54\ub2ec'\ub85c\ub294 '\uc2a4\ud398\uc15c \ubf51\uae30'\ub97c \ud560 \uc218 \uc788\uc73c\ub2c8 \uc78a\uc9c0\ub9d0\uc790\u266a"; break;
            case SV_TUTORIAL_FLG_GACHA1_NEXT: retMsg = "3^2^1^1^0^\u2606\ud76c\uadc0\ud55c \u26063 \uce74\ub4dc\ub3c4 \ud68d\ub4dd\ud588\uc73c\ub2c8 \uc774\uc81c \ub77c\uc774\ubc84\ub97c \uc774\uae38 \uc218 \uc788\uaca0\uc5b4!^3^2^1^0^0^\uadf8\ub7fc '\ubaa8\ud5d8' \ubc84\ud2bc\uc744 \ud130\uce58\ud574 \ub77c\uc774\ubc84\uc5d0\uac8c \ub3cc\uc544\uac00\uc790\u266a"; break;
            
            case SV_TUTORIAL_FLG_COMP_MENU: retMsg = "3^2^1^1^0^[pname].\n\uce74\ub4dc\ub97c \uac15\ud654\ud558\ub824\uba74 \uce74\ub4dc \ud569\uc131\uc73c\ub85c \uce74\ub4dc \ub808\ubca8\uc744 \ud5a5\uc0c1\uc2dc\ucf1c\uc57c \ud574!^3^2^1^0^0^'\uce74\ub4dc \ud569\uc131' \ud654\uba74\uc740 '\uce74\ub4dc' \uba54\ub274\uc5d0 \uc788\uc5b4."; break;
            case SV_TUTORIAL_FLG_COMP_MAT: retMsg = "3^0^1^1^0^\ub2e4\uc74c\uc73c\ub85c\ub294 \uc7ac\ub8cc\ub85c \uc0ac\uc6a9\ud560 \uce74\ub4dc\ub97c \uc120\ud0dd\ud574\uc57c \ud574.^3^0^1^0^0^\uc7ac\ub8cc\uc5d0 \uc0ac\uc6a9\ud558\uba74 \ub808\ubca8\uc774 \uc798 \ud5a5\uc0c1\ub418\ub294 \ud2b9\ubcc4\ud55c '\uc54c' \uce74\ub4dc\ub97c \uac00\uc9c0\uace0 \uc788\ub124.\n\uc774\ubc88\uc5d0\ub294 \uc774 \uce74\ub4dc\ub97c \uc0ac\uc6a9\ud574 \ubcf4\uc790.^3^0^1^0^0^\uadf8\ub7fc \ubc14\ub85c \uc544\uae4c\uc640 \uac19\uc774 \ud654\uba74 \uc544\ub798\uc5d0\uc11c \ud654\uc0b4\ud45c \ubc29\ud5a5\ub300\ub85c \uce74\ub4dc\ub97c \uc774\ub3d9\uc2dc\ucf1c \ubcfc\uae4c?"; break;
            case SV_TUTORIAL_FLG_COMP_START: retMsg = "3^2^1^1^0^\uc644\uc131!\n\uc774\uc81c '\uce74\ub4dc \ud569\uc131'\uc73c\ub85c \uce74\ub4dc \ub808\ubca8\uc744 \ud5a5\uc0c1\uc2dc\ud0ac \uc218 \uc788\uc5b4.^3^2^1^0^0^\uce74\ub4dc\ub97c \ud569\uc131\ud558\uae30 \uc704\ud574\uc11c\ub294 '\uace8\ub4dc'\ub3c4 \ud544\uc694\ud574.^3^2^1^0^0^\uc9c0\uae08\uc740 \ucda9\ubd84\ud558\ub2c8\uae4c \ubb38\uc81c \uc5c6\uc5b4.^3^2^1^0^0^\ud654\uba74 \uc544\ub798\uc5d0 \uc788\ub294 '\ud569\uc131\ud558\uae30' \ubc84\ud2bc\uc744 \ud130\uce58\ud574 \ubcfc\uae4c?"; break;
            case SV_TUTORIAL_FLG_COMP_TOP: retMsg = "3^2^1^1^0^\uc774\uac83\uc774 '\uce74\ub4dc \ud569\uc131' \ud654\uba74\uc774\uc57c.^3^2^1^0^0^\uac15\ud654\ud560 \uce74\ub4dc\uc640 \uc7ac\ub8cc\ub85c \uc0ac\uc6a9\ud560 \uce74\ub4dc\ub97c \uace8\ub77c \ud569\uc131\ud558\uba74, \uce74\ub4dc \ub808\ubca8\uc744 \ud5a5\uc0c1\uc2dc\ud0ac \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc7ac\ub8cc\uac00 \ub41c \uce74\ub4dc\ub294 \uc18c\uba78\ud558\ub2c8\uae4c \uc8fc\uc758\ud574\uc57c \ud574\u266a^3^1^1^0^0^\uc6b0\uc120 \uac15\ud654\ud560 \uce74\ub4dc\ub97c \uc120\ud0dd\ud55c \ub2e4\uc74c^3^1^1^0^0^\ud654\uba74 \uc544\ub798\uc758 \ubaa9\ub85d \uc911\uc5d0\uc11c \uce74\ub4dc\ub97c \uace8\ub77c \ud654\uc0b4\ud45c \ubc29\ud5a5\ub300\ub85c \uc774\ub3d9\uc2dc\ucf1c \ubcfc\uae4c?"; break;
            case SV_TUTORIAL_FLG_COMP_NEXT: retMsg = "3^2^1^1^0^\ud569\uc131\uc73c\ub85c \uce74\ub4dc\uac00 \uac15\ud574\uc84c\uc73c\ub2c8 \uc774\uc81c \ub77c\uc774\ubc84\ub97c \uc774\uae38 \uc218 \uc788\uaca0\uc5b4!^3^2^1^0^0^\uadf8\ub7fc '\ubaa8\ud5d8' \ubc84\ud2bc\uc744 \ud130\uce58\ud574 \ub77c\uc774\ubc84\uc5d0\uac8c \ub3cc\uc544\uac00\uc790\u266a"; break;
            case SV_TUTORIAL_FLG_COMP_END: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\uce74\ub4dc \ub808\ubca8\uc774 \uc62c\ub790\uc5b4! \uc774\uc81c \uce74\ub4dc\uac00 \uac15\ud574\uc84c\uc5b4!^3^2^1^0^0^'\uce74\ub4dc \ud569\uc131'\uc744 \ub2e4\uc2dc \ubcf5\uc2b5\ud574\ubcfc\uae4c?\n\uce74\ub4dc\ub97c \uac15\ud654\ud558\uae30 \uc704\ud574\uc11c\ub294 '\ud569\uc131'\uc744 \ud574\uc57c \ub3fc.^3^2^1^0^0^\ud569\uc131\ud558\uae30 \uc704\ud574\uc11c\ub294 \u2018\uac15\ud654\ud558\uace0 \uc2f6\uc740 \uce74\ub4dc\u2019\uc640 \u2018\uc7ac\ub8cc\ub85c \uc0ac\uc6a9\ud560 \uce74\ub4dc\u2019\uac00 \ud544\uc694\ud574.^3^2^1^0^0^\uc7ac\ub8cc\ub85c \uc0ac\uc6a9\ud55c \uce74\ub4dc\ub294 \ud569\uc131\ud558\uba74 \uc18c\uba78\ud558\ub2c8\uae4c \uc8fc\uc758\ud574\uc57c \ud574!^3^2^1^0^0^\uadf8\ub9ac\uace0 \ud569\uc131\uc5d0\ub3c4 \uace8\ub4dc\uac00 \ud544\uc694\ud558\ub2c8 \uc78a\uc9c0\ub9d0\uc790!"; break;
            
            case SV_TUTORIAL_FLG_GACHA2_MENU: retMsg = "3^2^1^1^0^'\ubf51\uae30'\ub294 \uc5b4\ub514\uc5d0 \uc788\ub294\uc9c0 \uae30\uc5b5\ud574?\n'\uce74\ub4dc' \uba54\ub274\uc5d0 \uc788\uc5b4."; break;
            case SV_TUTORIAL_FLG_GACHA2_START: retMsg = "3^2^1^1^0^'\ubf51\uae30'\uc5d0\ub294 \uc5ec\ub7ec \uc885\ub958\uac00 \uc788\uc9c0\ub9cc \uc774\uac74 '\uc77c\ubc18 \ubf51\uae30'\uc57c.^3^2^1^0^0^\uadf8\ub7ec\ub2c8\uae4c... '\uc77c\ubc18 \ubf51\uae30'\ub294 '\ubf51\uae30 \ud3ec\uc778\ud2b8'\ub97c \uc0ac\uc6a9\ud574 \uce74\ub4dc\ub97c \ud68d\ub4dd\ud560 \uc218 \uc788\uc5b4.^3^2^2^0^0^\ubc29\uae08 \uc804\uc5d0 '\ubf51\uae30 \ud3ec\uc778\ud2b8'\uac00 \ubcf4\ubb3c\ud568\uc5d0 \ub3c4\ucc29\ud588\uc5c8\uc9c0?\n\uadf8 \ud3ec\uc778\ud2b8\ub97c \uc5ec\uae30\uc5d0\uc11c \uc0ac\uc6a9\ud560 \uc218 \uc788\uc5b4\u266a"; break;
            case SV_TUTORIAL_FLG_GACHA2_NEXT: retMsg = "3^2^1^1^0^\uce74\ub4dc\ub3c4 6\uc7a5\uc73c\ub85c \ub298\uc5c8\uc73c\ub2c8 \uc774\uc81c \ub77c\uc774\ubc84\ub97c \uc774\uae38 \uc218 \uc788\uc73c\ub824\ub098?^3^2^1^0^0^\uadf8\ub7fc '\ubaa8\ud5d8' \ubc84\ud2bc\uc744 \ud130\uce58\ud574 \ub77c\uc774\ubc84\uc5d0\uac8c \ub3cc\uc544\uac00\uc790\u266a"; break;
            case SV_TUTORIAL_FLG_GACHA2_END: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\uce74\ub4dc\ub97c \ud68d\ub4dd\ud588\uc5b4!\n\uc774\uc81c \ub371\ub3c4 \uac15\ud574\uc84c\ub294\uac78!^3^2^1^0^0^'\uc77c\ubc18 \ubf51\uae30'\ub97c \ub2e4\uc2dc \ubcf5\uc2b5\ud574\ubcfc\uae4c?^3^2^1^0^0^'\uc77c\ubc18 \ubf51\uae30'\ub85c \uce74\ub4dc\ub97c \ud68d\ub4dd\ud558\uae30 \uc704\ud574\uc11c\ub294 '\ubf51\uae30 \ud3ec\uc778\ud2b8'\uac00 \ud544\uc694\ud574.^3^2^1^0^0^'\ubf51\uae30 \ud3ec\uc778\ud2b8'\ub294 \uc2a4\ud14c\uc774\uc9c0 \ud074\ub9ac\uc5b4 \ubcf4\uc0c1 \ub4f1\uc73c\ub85c \uc190\uc5d0 \ub123\uc744 \uc218 \uc788\uc5b4."; break;
        }
        
        return retMsg;
    }
    
    /**
     * The steps run in this order: test the flag, fetch its text, ask GameManager to show the
     * dialog, and clear the flag only if the popup reports it opened. A failed popup leaves the
     * flag set, so a later call can retry. A set flag without text, such as a mask, opens nothing
     * and stays set. _target and _noBtnSel are passed through untouched.
     */
    public static boolean checkCondSvTutorialFlgAndOpenNpc(int _svTutorialFlg, Object _target, String _noBtnSel) {
        boolean isOpen = false;
        if ( checkCondSvTutorialFlg(_svTutorialFlg) ) {
            String str = getSvTutorialNpcMsg(_svTutorialFlg);
            if ( !SNGUtil.checkStrEmpty(str) ) {
            	isOpen = GameManager.getInstance().popNpcTalkNoBtn(str, _target, _noBtnSel);
            	if ( isOpen ) {
            	    svTutorialFlgDown(_svTutorialFlg);
            	}
            }
        }
        return isOpen;
    }
    
    
    /**
     * First requires the bit to be set in the client word. The three AP flags then add conditions:
     * AP_SHORT needs either AP item, AP_SHORT_ITEM also needs the tutorial item-box marker, and
     * AP_SHORT_END needs only the marker. The switch compares the whole argument, so a mask such
     * as AP_ALL skips these extra checks and is true on any matching bit.
     */
    public static boolean checkCondClTutorialFlg(int _clTutorialFlg) {
        UserData userData = UserData.getInstance();
        if ( 0 != ( userData.getClTutorialFlg() & _clTutorialFlg ) ) {
            // The default for every flag that has no extra condition in the switch below: a set
            // bit alone is enough.
            boolean isType = true;
            switch(_clTutorialFlg) {
                case CL_TUTORIAL_FLG_AP_SHORT:
                    if ( userData.getMyItemData().checkHavedItem(TUTORIAL_AP_ITEMID_1) 
                            || userData.getMyItemData().checkHavedItem(TUTORIAL_AP_ITEMID_2) ) { isType = true; }
                    else { isType = false; } break;
                case CL_TUTORIAL_FLG_AP_SHORT_ITEM:
                    if ( (userData.getMyItemData().checkHavedItem(TUTORIAL_AP_ITEMID_1) || userData.getMyItemData().checkHavedItem(TUTORIAL_AP_ITEMID_2))
                            && userData.getIsTutorialItemBox() ) { isType = true; }
                    else { isType = false; } break;
                case CL_TUTORIAL_FLG_AP_SHORT_END:
                    if ( userData.getIsTutorialItemBox() ) { isType = true; }
                    else { isType = false; } break;
            }
            return isType;
        }        
        return false;
    }
    
    /**
     * Same bit-clearing formula as svTutorialFlgDown, applied to the client word: for example,
     * word 0x0E00 cleared with 0x0200 leaves 0x0C00.
     */
    public static void clTutorialFlgDown(int _clTutorialFlg) {
        UserData userData = UserData.getInstance();
        userData.setClTutorialFlg(userData.getClTutorialFlg() ^ ( userData.getClTutorialFlg() & _clTutorialFlg ) );
    }
    
    
    /**
     * Every single-bit client flag declared above has a case here. CL_TUTORIAL_FLG_ALL,
     * CL_TUTORIAL_FLG_AP_ALL and other combinations return the empty default, which makes the
     * opening helpers do nothing. The text is returned unchanged.
     */
    public static String getClTutorialNpcMsg(int _clTutorialFlg) {
        String retMsg = "";
        switch(_clTutorialFlg) {
            case CL_TUTORIAL_FLG_MONLIST: retMsg = "3^2^1^1^0^\uce74\ub4dc \ubaa9\ub85d\uc5d0\uc11c\ub294 \uc790\uc2e0\uc774 \ubcf4\uc720\ud558\uace0 \uc788\ub294 \uce74\ub4dc\ub97c \ud655\uc778\ud558\uac70\ub098 \uce74\ub4dc\ub97c \ud314 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uce74\ub4dc\ub97c \ud314 \ub54c\uc5d0\ub294 \uc544\ub798 \ucabd\uc5d0 \uc788\ub294 '\ud310\ub9e4 \uc0c1\uc790'\uc5d0 \uce74\ub4dc\ub97c \ub123\uc73c\uba74 \ub3fc."; break;
            case CL_TUTORIAL_FLG_LEVELUP: retMsg = "3^2^2^1^0^\ub808\ubca8\uc774 \uc62c\ub790\uc5b4! \ucd95\ud558\ud574!^3^2^2^0^0^\uc9c4\ud589 \uce74\ub4dc\ub97c \ud130\uce58\ud574\uc11c AP\ub97c \uc18c\ube44\ud558\uace0 \uacbd\ud5d8\uce58\ub97c \ud68d\ub4dd\ud560 \uc218 \uc788\uc5b4.^3^2^2^0^0^\uacbd\ud5d8\uce58\uac00 \uc313\uc774\uba74 \ub808\ubca8\uc774 \ud5a5\uc0c1\ub3fc\u266a^3^2^2^0^0^\ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\uba74 AP\uc640 BP\uac00 \ud68c\ubcf5\ub3fc.^3^2^2^0^0^BP\uac00 \ubb34\uc5c7\uc778\uc9c0 \uc544\uc9c1\uc740 \uc798 \ubaa8\ub97c\ud14c\ub2c8 \uc870\uae08 \ub4a4\uc5d0 \uc54c\ub824\uc904\uac8c.^3^2^2^0^0^\ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\uba74 AP\uc640 BP \uc0c1\ud55c\ub3c4 \ud568\uaed8 \uc62c\ub77c\uac00.^3^2^2^0^0^\uc774\ucc98\ub7fc \ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\uba74 \uc88b\uc740 \uc77c\uc774 \uac00\ub4dd\ud558\ub2e4\uad6c!^3^2^2^0^0^\uc2a4\ud14c\uc774\uc9c0\ub97c \uc9c4\ud589\uc2dc\ucf1c\uc11c \ub808\ubca8\uc744 \uc465\uc465 \ud5a5\uc0c1\uc2dc\ud0a4\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_GEM_GET: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\ucc98\uc74c\uc73c\ub85c \ubcf4\ubb3c\uc744 \ud68d\ub4dd\ud588\uc5b4!^3^2^1^0^0^\ubcf4\ubb3c\uc740 \uc5ec\uc12f\uc0c9\uae54\uc744 \ubaa8\ub450 \ubaa8\uc73c\uba74 \uce74\ub4dc\uc758 \ubd09\uc778\uc744 \ud574\uc81c\ud574 \uce74\ub4dc\ub97c \ud68d\ub4dd\ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc5ec\uc12f\uc0c9\uae54\uc744 \ubaa8\ub450 \ubaa8\uc73c\ub824\uba74 \u2018\ud50c\ub808\uc774\uc5b4 \ubc30\ud2c0\u2019\ub85c \ub2e4\ub978 \uc0ac\ub78c\uc744 \uc774\uae30\uba74 \ubaa8\uc744 \uc218 \uc788\uc5b4.^3^2^1^0^0^\u2018\ud50c\ub808\uc774\uc5b4 \ubc30\ud2c0\u2019\uc740 \ub9c8\uc774\ud648\uc5d0 \uc788\ub294 \u2018\ub300\uc804\u2019 \ubc84\ud2bc\uc744 \ud130\uce58\ud558\uba74 \ub3fc.^3^2^1^0^0^\uadf8\ub7fc\uc5ec\uc12f\uc0c9\uae54\uc758 \ubcf4\ubb3c\uc744 \ubaa8\ub450 \ubaa8\uc544 \uce74\ub4dc\ub97c \ud68d\ub4dd\ud558\uc790\uad6c\u266a^3^2^2^0^0^\uc544\uc9c1 \ubcf4\ubb3c\uc744 \uc644\uc131\ud558\uc9c0\ub294 \uc54a\uc558\uc9c0\ub9cc \ubcf4\ub7ec \uac00 \ubcf4\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_BOOK_GET: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\ucc98\uc74c\uc73c\ub85c \uc11c\uc801\uc744 \ud68d\ub4dd\ud588\uc5b4!^3^2^1^0^0^\uc11c\uc801\uc5d0\ub294 \uc54c\uace0 \uc788\uc73c\uba74 \uc720\uc6a9\ud55c \uc815\ubcf4\ub098 \uce74\ub4dc \uc815\ubcf4\uac00 \uc801\ud600\uc788\uc5b4.^3^2^1^0^0^\uc11c\uc801\uc740 \uc2dc\ub9ac\uc988\ub2f9 6\uad8c\uc73c\ub85c \uad6c\uc131\ub418\uc5b4 \uc788\uace0 \ubaa8\ub450 \ubaa8\uc73c\uba74 \ubcf4\uc0c1\uc744 \ubc1b\uc744 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc5f4\uc2ec\ud788 \ubaa8\uc73c\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_ARENA_TICKET_GET: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\uaca9\ud22c\uc7a5 \ucd08\ub300\uc7a5\uc744 \ud68d\ub4dd\ud588\uc5b4!^3^2^1^0^0^\uc774\uc81c \uc774 \ub358\uc804\uc5d0 \uc788\ub294 \uaca9\ud22c\uc7a5\uc5d0 \ucc38\uac00\ud560 \uc218 \uc788\uc5b4\u266a^3^2^1^0^0^\uaca9\ud22c\uc7a5\uc5d0\uc11c \uc2b9\ub9ac\ud558\uba74 \ud2b9\ubcc4\ud55c \uce74\ub4dc\ub97c \uc190\uc5d0 \ub123\uc744 \uc218 \uc788\ub2e4\uad6c!^3^2^1^0^0^\uaca9\ud22c\uc7a5\uc740 \uc2a4\ud14c\uc774\uc9c0 \ubaa9\ub85d\uc5d0 \uc788\uc5b4.^3^2^1^0^0^\uaf2d \uc774\uaca8\uc11c \uce74\ub4dc\ub97c \uc190\uc5d0 \ub123\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_PLAYER_BATTLE: retMsg = "3^2^1^1^0^\uc5ec\uae30\uc5d0\uc11c\ub294 \ud798\uc744 \uaca8\ub8e8\uae30 \uc704\ud574 \ub2e4\ub978 \uc0ac\ub78c\ub4e4\uacfc \ubc30\ud2c0\uc744 \ud558\uac70\ub098, \ubcf4\ubb3c\uc744 \ub178\ub9ac\uace0 \ubc30\ud2c0\uc744 \ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^\ubc30\ud2c0 \uc0c1\ub300 \uc815\ubcf4\ub97c \ubcf4\uace0 \uc2f8\uc6b8 \uc0c1\ub300\ub97c \uace0\ub974\uba74 \ub3fc.^3^2^1^0^0^\ubc30\ud2c0\ud558\uae30 \uc704\ud574\uc11c\ub294 BP(\ubc30\ud2c0 \ud3ec\uc778\ud2b8)\uac00 \ud544\uc694\ud574. BP\ub3c4 AP\uc640 \ub9c8\ucc2c\uac00\uc9c0\ub85c \uc2dc\uac04\uc774 \uc9c0\ub098\uba74 \ud68c\ubcf5\ub3fc.^3^2^1^0^0^\ub300\uc804\uc0c1\ub300\uc5d0 \ub530\ub77c \ud544\uc694\ud55c BP\uac00 \ub2e4\ub974\ub2c8\uae4c \uc870\uc2ec\ud574\uc57c \ud574."; break;
            case CL_TUTORIAL_FLG_DECK_TOP: retMsg = "3^2^1^1^0^\ub371 \uad6c\uc131\uc5d0\uc11c \ubc30\ud2c0\uc5d0\uc11c \uc0ac\uc6a9\ud560 \ub371\uc744 \uad6c\uc131\ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc5b4\ub835\uac8c \uc0dd\uac01\ud558\uc9c0 \uc54a\uc544\ub3c4 \ub3fc!\n\uc790\ub3d9\uc73c\ub85c \ub371\uc744 \uad6c\uc131\ud574\uc8fc\ub294 \u2018\ub371 \ucd94\ucc9c\u2019 \uae30\ub2a5\uc774 \uc788\uc5b4.^3^2^1^0^0^\ucc98\uc74c\uc5d0\ub294 '\ub371 \ucd94\ucc9c'\uc744 \uc0ac\uc6a9\ud574 \ubc30\ud2c0\uc744 \ud558\ub2e4\uac00 \uc775\uc219\ud574\uc9c0\uba74 \uc790\uc2e0\uc758 \ucde8\ud5a5\ub300\ub85c \ub9cc\ub4e4\uc5b4 \ubcf4\uba74 \uc88b\uc744 \uac83 \uac19\uc544."; break;
            case CL_TUTORIAL_FLG_DECK_MAKE: retMsg = "3^2^1^1^0^\ub371 \uad6c\uc131\uc5d0 \ub300\ud574 \uc54c\ub824\uc904\uac8c!^3^2^1^0^0^\uc544\ub798\uc5d0 \uc788\ub294 \uce74\ub4dc \ubaa9\ub85d \uc911\uc5d0\uc11c \uce74\ub4dc\ub97c \uace8\ub77c \uc704\ucabd\uc73c\ub85c \uc62e\uae30\uba74 \ub3fc.^3^2^1^0^0^'\ub371 \ucd94\ucc9c'\uc744 \ub204\ub974\uba74 \ud604\uc7ac\uc758 \ub371 \ucd94\ucc9c\uc73c\ub85c \ubc30\uce58\uac00 \ub3fc.^3^2^1^0^0^\ub371 \ucd94\ucc9c\uc5d0\uc11c \uc870\uae08 \ubcc0\uacbd\ud558\uace0 \uc2f6\uc744 \ub54c \uc720\uc6a9\ud55c \uae30\ub2a5\uc774\uc57c.^3^2^1^0^0^\uadf8\ub9ac\uace0 \ubcc0\uacbd\ud55c \ub2e4\uc74c\uc5d0\ub294 '\uc800\uc7a5'\ud558\ub294 \uac83 \uc78a\uc9c0 \ub9d0\uc790!"; break;
            case CL_TUTORIAL_FLG_EVO: retMsg = "3^2^1^1^0^\uc9c4\ud654 \ud569\uc131\uc5d0 \uc788\ub294 \uce74\ub4dc \ubaa9\ub85d\uc740 \ud2b9\ubcc4\ud55c \uc870\ud569\uc73c\ub85c \uc9c4\ud654\ud558\ub294 \uce74\ub4dc \ubaa9\ub85d\uc774\uc57c. ^3^2^1^0^0^\uce74\ub4dc \uc624\ub978\ucabd \ubc11\uc5d0 \ud2b9\ubcc4\ud55c \uc544\uc774\ucf58\uc774 \uc788\ub294 \uce74\ub4dc\uac00 \uc9c4\ud654 \uc7ac\ub8cc \uce74\ub4dc\uc57c.^3^2^1^0^0^\uac19\uc740 \uc544\uc774\ucf58\uc758 \uce74\ub4dc\ub97c \ubaa8\ub450 \ubaa8\uc73c\uba74 \uc9c4\ud654\ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc9c4\ud654 \ud6c4\uc5d0\ub294 \uce90\ub9ad\ud130 \ub808\ubca8\ub3c4 \uc2a4\ud0ac \ub808\ubca8\ub3c4 1\uc774 \ub418\ub2c8\uae4c \uc8fc\uc758\ud574\uc57c \ud574.^3^2^1^0^0^\uc190\uc5d0 \ub123\uae30 \ud798\ub4e0 \ub9cc\ud07c \uc9c4\ud654 \ud6c4\uc5d0\ub294 \uac15\ub825\ud55c \uce74\ub4dc\uac00 \ub41c\ub2e4\uad6c!^3^2^1^0^0^\uc5f4\uc2ec\ud788 \ubaa8\uc544\uc11c \uac15\ub825\ud55c \uce74\ub4dc\ub97c \uc190\uc5d0 \ub123\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_AP_SHORT: retMsg = "3^2^1^1^0^\uc774\ub7f0 \uc774\ub7f0.\nAP(\uc561\uc158 \ud3ec\uc778\ud2b8)\uac00 \ub2e4 \ub2f3\uc558\ub124.^3^2^1^0^0^AP\uc57d\uc744 \uc0ac\uc6a9\ud558\uba74 AP\ub97c \ud68c\ubcf5\uc2dc\ud0ac \uc218 \uc788\uc5b4.\n\uc9c0\uae08 \ubc14\ub85c \uc0ac\uc6a9\ud574 \ubcf4\uc790."; break;
            case CL_TUTORIAL_FLG_AP_SHORT_ITEM: retMsg = "3^2^1^1^0^AP\uc57d\uc744 \uace8\ub790\ub124.\n'\uc0ac\uc6a9'\ubc84\ud2bc\uc744 \ud130\uce58\ud558\uba74 \uc0ac\uc6a9\ud560 \uc218 \uc788\uc5b4.\n"; break;
            case CL_TUTORIAL_FLG_AP_SHORT_END: retMsg = "3^2^1^1^0^AP\uac00 \ud68c\ubcf5\ub410\uc5b4.^3^2^1^0^0^\uc774\uc81c \uc2a4\ud14c\uc774\uc9c0\ub97c \uc9c4\ud589\uc2dc\ud0ac \uc218 \uc788\uaca0\ub2e4\u266a\uc5b4\uc11c \uac00 \ubcfc\uae4c?"; break;
            case CL_TUTORIAL_FLG_RANKING_ATTENT: retMsg = "0^0^1^0^0^\uc720\uc800\uba85\uc740 \uac01 \uc720\uc800\uac00 \uce74\uce74\uc624\ud1a1\uc5d0\uc11c \uc124\uc815\ud55c \ub2c9\ub124\uc784\uc73c\ub85c \ud45c\uc2dc\ub429\ub2c8\ub2e4."; break;
            case CL_TUTORIAL_FLG_STATUSP_GET: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\ubcf4\ubb3c\uc0c1\uc790\uc5d0\uc11c '\uc2a4\ud14c\uc774\ud130\uc2a4 \ud3ec\uc778\ud2b8'\uac00 \ub098\uc624\uc9c0!\n^3^2^1^0^0^'\uc2a4\ud14c\uc774\ud130\uc2a4 \ud3ec\uc778\ud2b8'\ub294 AP\uc640 BP \uc911 \ud544\uc694\ud55c \ubd80\ubd84\uc5d0 \ud560\ub2f9\ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^AP\uc640 BP, \uc5b4\ub290\ucabd\uc774 \ud544\uc694\ud55c\uc9c0 \uacb0\uc815\ud558\uace0 \ud560\ub2f9\ud558\ub294 \uac83\uc774 \uc88b\uc73c\ub2c8, \ucc28\ubd84\ud788 \uc0dd\uac01\ud558\uace0 \uacb0\uc815\ud558\ub294\uac8c \uc88b\uc544.^3^2^1^0^0^\uc2a4\ud14c\uc774\ud130\uc2a4 \ud3ec\uc778\ud2b8\ub97c \ubc30\uc815\ud558\ub294 \uac83\uc740 \ud648\uc758 \uc624\ub978\ucabd\uc5d0 \uc788\ub294 \uc544\uc774\ucf58\uc744 \ub204\ub974\uba74 \ub418."; break;
            case CL_TUTORIAL_FLG_EVO_MAT_COMP: retMsg = "3^2^2^1^0^\ud574\ub0c8\uad6c\ub098!\n\u2019\uc9c4\ud654 \ud569\uc131\u2019\uc5d0 \ud544\uc694\ud55c \u2018\uc9c4\ud654 \uc18c\uc7ac\u2019\uce74\ub4dc\uac00 \ub2e4 \ubaa8\uc600\uc5b4!^3^2^2^0^0^\uc774\uc81c \u2019\uc9c4\ud654 \ud569\uc131\u2019\uc744 \ud574\uc11c \uce74\ub4dc\ub97c \uc5bb\uc744 \uc218 \uc788\uc5b4!^3^2^1^0^0^\uc9c4\ud654 \ud569\uc131 \uc18c\uc7ac\ub85c \uc0ac\uc6a9\ud55c \uce74\ub4dc\ub294 \uc5c6\uc5b4\uc9c0\ub2c8\uae4c \uc8fc\uc758\ud574\uc57c \ud574! ^3^2^1^0^0^\ubc14\ub85c \uc9c4\ud654 \ud569\uc131\uc744 \ud574 \ubcfc\uae4c?"; break;
            case CL_TUTORIAL_FLG_EVO_MAT_GET: retMsg = "3^2^1^1^0^\uc640\uc544!^3^2^2^0^0^\ub300\ub2e8\ud574!\n\uc9c0\uae08 \ud68d\ub4dd\ud55c \uce74\ub4dc\ub294 \uc9c4\ud654\uc5d0 \uc4f0\uc774\ub294 \ud2b9\ubcc4\ud55c \uce74\ub4dc\uc57c.^3^2^1^0^0^\uce74\ub4dc \uc544\ub798\uc758 \uc624\ub978\ucabd \ubd80\ubd84\uc5d0 \uc544\uc774\ucf58\uc774 \ubcf4\uc774\uc9c0?^3^2^1^0^0^\uc774 \uc544\uc774\ucf58\uc774 \uc9c4\ud654\uc5d0 \uc4f0\uc774\ub294 \uce74\ub4dc\ub97c \uc758\ubbf8\ud558\ub294 '\uc9c4\ud654 \uc544\uc774\ucf58'\uc774\uc57c!^3^2^1^0^0^\uac19\uc740 \uc9c4\ud654 \uc544\uc774\ucf58\uc744 \uac16\uace0 \uc788\ub294 \uce74\ub4dc\ub97c \ubaa8\uc73c\uba74 \uc9c4\ud654\ub97c \uc2dc\ud0ac \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc9c4\ud654 \uc544\uc774\ucf58\uc774 \uc788\ub294 \uce74\ub4dc\ub97c \ud569\uc131\uc5d0 \uc0ac\uc6a9\ud558\uac70\ub098, \ub9e4\uac01\ud560 \ub54c\ub294 \uc870\uc2ec\ud574."; break;
            case CL_TUTORIAL_FLG_EVO_DETAIL: retMsg = "3^2^1^1^0^\uc774 \ud654\uba74\uc5d0\uc11c '\uc9c4\ud654 \ud569\uc131'\uc744 \ud560 \uc218 \uc788\uc5b4.^3^2^1^0^0^\uc9c4\ud654\uc2dc\ucf1c\ub3c4 \uc88b\ub2e4\uba74 '\uc9c4\ud654 \ud569\uc131' \ubc84\ud2bc\uc744 \ub204\ub974\uba74 \ub418.^3^2^1^0^0^\uc9c4\ud654 \ud569\uc131\ub3c4 \uace8\ub4dc\uac00 \ud544\uc694\ud574.^3^2^1^0^0^\uc9c4\ud654\ud569\uc131\uc758 \uc7ac\ub8cc\ub85c \uc0ac\uc6a9\ub41c \uce74\ub4dc\ub294 \uc0ac\ub77c\uc9c0\uac8c\ub418\ub2c8 \uc8fc\uc758\ud574!"; break;
            case CL_TUTORIAL_FLG_LINE_LOGIN: retMsg = "0^0^1^0^0^\uce74\uce74\uc624\ud1a1 \ub85c\uadf8\uc778\uc744 \ud558\uba74 \uc6a9\uc790 \ud018\uc2a4\ud2b8\ub97c \ud50c\ub808\uc774 \uc911\uc778 \uce74\uce74\uc624\ud1a1 \uce5c\uad6c\uc640 \ubf51\uae30 \ud3ec\uc778\ud2b8\ub97c \uc8fc\uace0\ubc1b\uc744 \uc218 \uc788\uc2b5\ub2c8\ub2e4."; break;
            case CL_TUTORIAL_FLG_SKILL_UP: retMsg = "3^2^2^1^0^\ucd95\ud558\ud574!\n\uac15\ud654\ud55c \uc6a9\uc790 \uce74\ub4dc\uc758 \uc2a4\ud0ac \ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\uc5c8\ub124!^3^2^1^0^0^\uac19\uc740 \uc2a4\ud0ac\uc744 \uc9c0\ub2cc \uce74\ub4dc\ub07c\ub9ac \ud569\uc131\ud558\uba74 \uc2a4\ud0ac \ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\ub294 \uacbd\uc6b0\uac00 \uc788\uc5b4.^3^2^1^0^0^\uc2a4\ud0ac \ub808\ubca8\uc774 \ud5a5\uc0c1\ub418\uba74 \uc2a4\ud0ac \ud6a8\uacfc\uac00 \ud5a5\uc0c1\ub418\uac70\ub098 \ubc1c\ub3d9\ud558\uae30 \uc26c\uc6cc\uc9c0\ub2c8\uae4c \uc2a4\ud0ac \ub808\ubca8\uc740 \ub9e4\uc6b0 \uc911\uc694\ud558\ub2e4\uad6c!^3^2^2^0^0^\uc55e\uc73c\ub85c\ub3c4 \uacc4\uc18d \uc2a4\ud0ac \ub808\ubca8\uc744 \ud5a5\uc0c1\uc2dc\ud0a4\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_APPEAR: retMsg = "49^2^1^1^0^\uc9dc\uc548~! \uc9dc\uc790\uc790\uc548!!\n[pname],\n\ucd95\ud558\ud574!\n^49^2^1^0^0^\uc774\uac8c \ubb54\uc9c0 \uc54c\uc544?\n\ub2f9\uc5f0\ud788 \uc54c\uc9c0?\n\ub300\ud68c \ucd08\ub300\uc7a5\uc774\uc57c!^3^2^4^0^0^\uc74c\u2026\n\uc774\ub7f4 \ub54c \uc774\ub7f0 \ub9d0 \ud574\uc11c \ubbf8\uc548\ud558\uc9c0\ub9cc\n\ub108\ubb34 \ub4e4\ub5a0\uc788\ub294\uac70 \uc544\ub2c8\uc57c?^49^2^2^0^0^\ud558\uc557! \ubbf8\uc548.\n\ub108\ubb34 \ud765\ubd84\ud574\uc11c \uc81c\uc815\uc2e0\uc774 \uc544\ub2c8\uc600\ub098\ubd10.\n^49^2^1^0^0^\ub098\ub294 \uc548\ub098\ub77c\uace0 \ud574.\n\uac15\ud55c \uc6a9\uc790 \uceec\ub809\ud130\ub97c \ub300\ud68c\uc5d0 \ucd08\ub300\ud574\uc11c \ud65c\uc57d\ud558\ub3c4\ub85d \ud558\ub294 \uc77c\uc744 \ud558\uace0 \uc788\uc5b4.^49^2^1^0^0^[pname][korea_pp_1]\n\ub300\ud68c \ucc38\uac00 \uc870\uac74\uc778 Lv10\uc5d0 \ub3c4\ub2ec\ud588\uae30 \ub54c\ubb38\uc5d0 \uc774\ub807\uac8c \ucd08\ub300\ud558\ub7ec \uc628\uac70\uc57c\u266a^7^2^1^0^0^\uc557! \ub098\ub294 \ucd08\ub300 \uc548 \ud574 \uc8fc\ub294\uac70\uc57c? \uc870\uac74\uc774 Lv10 \uc774\uc0c1\uc774\uba74 \ub098\ub3c4 \ucc38\uac00\ud560 \uc218 \uc788\ub2e4\uad6c!\n^49^2^1^0^0^\uc544, \ub77c\uc774\ubc84\uc5d0\uac8c\ub294 \uc2e4\ud589\uc704\uc6d0\uc7a5\uc758 \uba54\uc2dc\uc9c0\ub97c \uac00\uc9c0\uace0 \uc654\uc5b4.\n^7^2^1^0^0^\ud6c4\ud6d7, \ub098 \uc815\ub3c4 \ub418\uba74\n\ud2b9\ubcc4 \ucd08\ub300\ub418\ub294\uad70!\n\n^49^2^4^0^0^\uc73c\uc74c\u2026\n\u2019\ub465\uae00\ub465\uae00\ud55c \ub208\uc379\uc774 \ucc38 \uba4b\uc788\uad70\uc694\u2019 \ub77c\uace0 \uc368 \uc788\ub124.\n^7^2^1^0^0^\uadf8\ub7f0 \ub9d0\uc740 \ub3c4\ub300\uccb4 \uc5b4\ub514\uc11c \ub098\uc628\uac70\uc57c!!^49^2^1^0^0^\ub465\uae00\ub465\uae00\ud55c \ub208\uc379\uc740 \uadf8\ub807\ub2e4 \uce58\uace0\n\uc5b4\uc11c \ub300\ud68c\uc5d0 \ucc38\uac00\ud558\uc9c0 \uc54a\uaca0\uc2b5\ub2c8\uae4c?\n\n^49^2^1^0^0^\uc624\ub978\ucabd \ubc11\uc5d0 \uc788\ub294 \u2018\ub300\ud68c \ubc84\ud2bc\u2019\uc744 \ub204\ub974\uba74\n\uc5f4\uae30\uac00 \ub118\uce58\ub294 \uacbd\uae30\uc7a5\uc73c\ub85c \uc774\ub3d9\ud569\ub2c8\ub2e4!\n^49^2^1^0^1^[pname], \uae30\ub2e4\ub9ac\uace0 \uc788\uc744\uac8c!\n\n"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_ENTRANCE: retMsg = "49^2^1^1^0^\uc548\ub155! \uacbd\uae30\uc7a5\uc5d0 \uc798 \uc654\uc5b4!\n\uc5f4\uae30\uac00 \ub300\ub2e8\ud558\uc9c0?^49^2^1^0^0^\uc804\uc138\uacc4\uc758 \uc6a9\uc790 \ubc30\ud2c0 \ud32c\uc774 \ubaa8\uc778 \uac83 \ubfd0\ub9cc \uc544\ub2c8\ub77c \uc6a9\uc790 \ubc30\ud2c0\uc774 \uc0dd\uc911\uacc4\ub418\uace0 \uc788\uc5b4.^7^2^1^0^0^\ud6c4\ud6c4, \ub4dc\ub514\uc5b4 \ub098\ub3c4 \uc6d4\ub4dc \ub370\ubdd4\ud558\ub294\uad70.\n\uc2dc\ud569\uc5d0\ub294 \ub098\uac08 \uc218 \uc5c6\uc9c0\ub9cc \ub9d0\uc774\uc9c0.^3^2^1^0^0^\uc5b4\ub54c? [pname].\n\uae34\uc7a5\ub3fc?^49^2^1^0^0^[pname][korea_pp_2]\ub77c\uba74\n\ubb38\uc81c\uc5c6\uc744 \uac70\uc57c!^49^2^1^0^0^\uc65c\ub0d0\uba74 \ub0b4\uac00 \ucc98\uc74c \ub2f4\ub2f9\ud558\uac8c \ub41c \uc6a9\uc790 \uceec\ub809\ud130\ub2c8\uae4c \ub9d0\uc774\uc57c.^7^2^1^0^0^\uadf8 \ub9d0\uc744 \ub4e4\uc73c\ub2c8 \uc624\ud788\ub824 \ubd88\uc548\ud55c\ub370\u2026^49^2^5^0^0^\uad1c\ucc2e\ub2e4\ub2c8\uae4c!\n\uc774\ub798 \ubcf4\uc5ec\ub3c4 2\uc8fc\ub098 \uc5f0\uc218\ub97c \ubc1b\uc740\n\ubca0\ud14c\ub791\uc774\ub77c\uad6c^3^2^5^0^0^\uc5ed\uc2dc \uc660\uc9c0 \ucd08\uc9dc\ucc98\ub7fc \ubcf4\uc778\ub2e4 \ud588\uc5b4\u2026^49^2^1^0^0^\ubb38\uc81c\uc5c6\ub2e4\uad6c~!\n\ub108\ud76c\ub4e4\uc774 \uae5c\uc9dd \ub180\ub784\ub9cc\ud55c \uba4b\uc9c4 \uc548\ub0b4\ub97c \uc9c0\uae08\ubd80\ud130 \ud574 \uc904\uac8c!\n^49^2^1^0^1^\uadf8\ub7fc \uc5b4\uc11c \ub300\ud68c \ubaa9\ub85d\uc744 \ubcf4\ub7ec\uac00\uc790!"; break;
            case CL_TUTORIAL_FLG_GEM_LIST: retMsg = "3^2^2^1^0^\uc774\uac8c \ubcf4\ubb3c \ubaa9\ub85d\uc774\uc57c.^3^2^1^0^0^\ubcf4\ubb3c\uc744 \ubaa8\ub450 \ubaa8\uc73c\uba74 \uc544\ub798\uc758 \uc138 \uce74\ub4dc \uc911 \uc88b\uc544\ud558\ub294 \uce74\ub4dc\ub97c \ud55c \uc7a5 \ubc1b\uc744 \uc218 \uc788\uc5b4.^3^2^2^0^0^\uc5f4\uc2ec\ud788 \ubcf4\ubb3c\uc744 \uc644\uc131\ud574\uc11c \uce74\ub4dc\ub97c \ud68d\ub4dd\ud558\uc790\u266a"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_LIST: retMsg = "49^2^1^1^0^\uc9dc\uc790\uc794~!^7^2^1^0^0^\uc544\uc544, \uae5c\uc9dd\uc774\uc57c\u2026\n\ub180\ub784\ub9cc\ud55c \uc548\ub0b4\ub97c \ud574 \uc900\ub2e4\ub294\uac8c \ud070 \uc18c\ub9ac\ub85c \uc548\ub0b4\ub97c \ud574 \uc900\ub2e4\ub294 \uac70\uc600\uc5b4?^49^2^1^0^0^\ud558\ud558, \uc544\ub2c8\uc57c~.\n\uc774 \ubaa9\ub85d\uc744 \uc798 \ubcf4\ub3c4\ub85d \ud574.^49^2^1^0^0^\uc911\uc694\ud55c \uac70\ub77c\uad6c!\n\uac1c\ucd5c \uc911\uc778 \ub300\ud68c\ubd80\ud130 \uc55e\uc73c\ub85c \uac1c\ucd5c\ub420 \uc608\uc815\uc778 \ub300\ud68c\uae4c\uc9c0 \uc5ec\uae30\uc5d0\uc11c \ubaa8\ub450 \ud655\uc778\ud560 \uc218 \uc788\uc5b4!\n^49^2^1^0^0^\uc989, \uc774 \ubaa9\ub85d\uc744 \ubcf4\uba74\n\ubaa8\ub4e0 \ub300\ud68c \uc815\ubcf4\ub97c \uc54c \uc218 \uc788\ub2e4\ub294 \uac70\uc9c0!^3^2^5^0^0^\ubb50, \ubcc4\ub85c \ub180\ub77c\uc6b4 \uac74 \uc5c6\ub294 \uac83 \uac19\uc740\ub370\u2026^7^2^1^0^0^\uc640\uc544! \ub300\ub2e8\ud574, \uc548\ub098!\n\uc815\ub9d0 \uc548\ub0b4 \ub2f4\ub2f9\uc790 \uac19\uc544!^49^2^1^0^0^\ud638\ud64b, \uadf8\ub807\uac8c \uce6d\ucc2c\uc744 \ubc1b\uc73c\ub2c8\n\ubd80\ub044\ub7ec\uc6b4 \uac78.^49^2^1^0^0^\uadf8\ub7fc \uc774 \uae30\uc138\ub85c\n\uacc4\uc18d \uc124\uba85\ud560\uac8c!^49^2^1^0^0^\ubaa8\ub450 \ub2e4 \uac19\uc740 \ub300\ud68c\ub77c\uace0\ub294 \ud574\ub3c4\n\u2018\ucc38\uac00 \uc870\uac74\u2019\uc774\ub098 \u2018\ubcf4\uc0c1\u2019\uc774\n\ub2e4\ub978 \ub300\ud68c\uac00 \uc788\uc5b4.^49^2^1^0^0^\ud2b9\ud788 \ucc38\uac00 \uc870\uac74\uc774 \uc788\ub294 \ub300\ud68c\ub294 \uc6a9\uc790 \uceec\ub809\ud130\uc758 \uc2e4\ub825\uc744 \uaca8\ub8e8\uac70\ub098 \ub371 \uad6c\uc131 \uc2e4\ub825\uc744 \uacac\uc8fc\ub294 \ub300\ud68c\uc57c!^49^2^1^0^0^\ub300\ud68c \ucd08\ubc18\uc5d0 \uc124\uc815\ud55c \ub371\uc740 \ub300\ud68c\uac00 \ub05d\ub0a0 \ub54c\uae4c\uc9c0 \ubcc0\uacbd\ud560 \uc218 \uc5c6\uc73c\ub2c8\uae4c \uc5b4\ub5a4 \ucc28\uc774\uc778\uc9c0 \uc798 \uc54c\uaca0\uc9c0?^49^2^1^0^0^\uc2e0\uc758 \ud55c \uc218\uac00 \uc2b9\ub9ac\ub97c \uac00\uc838\uc624\uace0\n\ud55c \uc218 \ud2c0\ub9ac\uba74 \ud328\ubc30\ub97c \ubd80\ub974\ub294 \ubc95!\n\uadf8 \ubc30\ud2c0\uc740 \uc815\ub9d0\uc774\uc9c0 \uc190\uc5d0 \ub540\uc774 \ub0a0 \uc815\ub3c4\ub77c\uad6c.^49^2^1^0^0^\uc804\uc138\uacc4\uc758 \uc6a9\uc790 \ubc30\ud2c0 \ud32c\uc774 \uc774\ub807\uac8c\ub098 \uc5f4\uad11\ud558\ub294 \uc774\uc720\uc774\uae30\ub3c4 \ud574.^7^2^1^0^0^\uc6b0\uc640! \ub450\uace0 \ubcfc \uc218\ub9cc\uc740 \uc5c6\uaca0\ub294\uac78~!^49^2^1^0^0^\uadf8\ub9ac\uace0 \ubc30\ud2c0\uc744 \ub354\uc6b1 \ub2ec\uad6c\ub294 \ud3ec\uc778\ud2b8 \uc2dc\uc2a4\ud15c\uc774\ub77c\ub294 \uac83\uc774 \uc788\uc5b4!^49^2^1^0^0^\uc6a9\uc790 \ubc30\ud2c0\uc5d0\uc11c \uc774\uae30\ub4e0 \uc9c0\ub4e0 \ud3ec\uc778\ud2b8\ub97c \ud68d\ub4dd\ud560 \uc218 \uc788\ub294\ub370.^49^2^1^0^0^\uc790\uc2e0\ubcf4\ub2e4 \uc21c\uc704\uac00 \ub192\uc740 \uc6a9\uc790\uc640 \uaca8\ub8e8\uba74 \uace0\ub4dd\uc810\uc744 \uc5bb\uc744 \uc218 \uc788\ub294 \uc2dc\uc2a4\ud15c\uc774\uc57c!^49^2^1^0^0^\uc6a9\uc790 \ubc30\ud2c0\uc778 \ub9cc\ud07c \uc6a9\uae30\ub97c \ub0b4\ub294 \uc790\uac00 \uc2b9\ub9ac\ub97c \uac70\uba38\uc950\ub294 \uac83\uc740 \ub2f9\uc5f0\ud558\uaca0\uc9c0?^3^2^1^0^0^\uc989, \uce74\ub4dc\uc758 \ud798, \ub371\uc744 \uad6c\uc131\ud558\ub294 \uc9c0\ud61c, \uc6a9\uc790 \uceec\ub809\ud130\uc758 \uc6a9\uae30.^3^2^1^0^0^\uc774 \uc138\uac00\uc9c0\uac00 \uac00\uc7a5 \uc6b0\uc218\ud55c \uc790\uac00 \uc2b9\ub9ac\ub97c \uc190\uc5d0 \ub123\uc744 \uc218 \uc788\ub2e4\ub294 \uac70\uad70.^49^2^1^0^0^\ucc38, \uc870\uae08 \ub354 \uc774\uc57c\uae30\ud558\uc790\uba74 \ub300\ud68c \ucc38\uac00 \uc911\uc5d0\ub294 \ub2e4\ub978 \ub300\ud68c\uc5d0\ub294 \ub098\uac08 \uc218 \uc5c6\uc5b4.^49^2^1^0^0^\ucc38\uac00 \uc911\uc778 \ub300\ud68c\uac00 \ub05d\ub0a0 \ub54c\uae4c\uc9c0 \uae30\ub2e4\ub838\ub2e4\uac00 \ub2e4\ub978 \ub300\ud68c\uc5d0 \ucc38\uac00\ud558\uba74 \ub3fc.^49^2^1^0^0^\uadf8\ub9ac\uace0 \ub300\ud68c\uc5d0\uc11c \ub2e4\ub978 \ucc38\uac00\uc790\uc640 \ubc30\ud2c0\ud558\uae30 \uc704\ud574\uc11c\ub294 \u2018BP\u2019\uac00 \ud544\uc694\ud574.^49^2^1^0^0^\uadf8\ub7ec\ub2c8\uae4c \uc5bc\ub9c8\ub098 \uc18c\ube44\ub418\ub294\uc9c0 \uc798 \uc0dd\uac01\ud558\uace0 \ud55c\uc815\ub41c \uc815\ubcf4\ub85c \uc0c1\ub300\uc758 \ub2a5\ub825\uc744 \uac04\ud30c\ud558\ub294 \uac83\ub3c4 \uc0c1\uc704\uad8c\uc5d0 \ub4e4\uc5b4\uac00\ub294 \ud78c\ud2b8\uc57c.^49^2^1^0^1^\uadf8\ub7fc \ucc38\uac00\ud558\uace0 \uc2f6\uc740 \ub300\ud68c\ub97c \uace8\ub77c\ubd10!"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_DECK: retMsg = "49^2^1^1^0^\uc5ec\uae30\uc5d0\uc11c\ub294 \ub300\ud654 \ucc38\uac00 \uc870\uac74\uc5d0 \ub9de\ub294 \ub371\uc73c\ub85c \uad6c\uc131\ud560 \uc218 \uc788\uc5b4.^49^2^1^0^0^\uc77c\ub2e8 \uc790\ub3d9 \uad6c\uc131\uc73c\ub85c \ub300\ud68c\uc5d0 \ub098\uac08 \uc218\ub3c4 \uc788\uc9c0\ub9cc \uadf8\ub7ec\uba74 \uc0c1\uc704\uad8c \uc785\uc0c1\uc740 \uc870\uae08 \ud798\ub4e4\uc9c0 \uc54a\uc744\uae4c?^49^2^1^0^0^\ub300\ud68c \uc911\uc5d0\ub294 \ub371\uc744 \ubcc0\uacbd\ud560 \uc218 \uc5c6\uc73c\ub2c8\uae4c \uacf5\uaca9\ub825\uc774\ub098 HP \ubfd0\ub9cc \uc544\ub2c8\ub77c^49^2^1^0^0^\uc2a4\ud0ac\uc774\ub098 \uc2a4\ud53c\ub4dc\ub3c4 \uc798 \uace0\ub824\ud574\uc11c \ud6c4\ud68c\ud558\uc9c0 \uc54a\ub3c4\ub85d \ub371\uc744 \uad6c\uc131\ud558\ub3c4\ub85d \ud574.^49^2^1^0^0^\uadf8\ub9ac\uace0 \uc5ec\uae30\uc5d0\uc11c\ub294 \uc5d0\uc774\uc2a4 \uce74\ub4dc\ub97c \uc120\ud0dd\ud560 \uc218\ub3c4 \uc788\uc5b4.^49^2^1^0^0^\uc5d0\uc774\uc2a4\ub85c \uc120\ud0dd\ub41c \uce74\ub4dc\ub294 \ucc38\uac00 \ubaa9\ub85d\uc5d0 \ud45c\uc2dc\ub418\ub294\ub370 \uc774\uac83\ub3c4 \uc798 \ud65c\uc6a9\ud558\ub294 \uac83\uc774 \uc88b\uc544.^49^2^1^0^0^\uac15\ud55c \uce74\ub4dc\ub97c \uc5d0\uc774\uc2a4\ub85c \uc124\uc815\ud574\uc11c \ub2e4\ub978 \ud50c\ub808\uc774\uc5b4\ub97c \uc704\ud611\ud558\uac70\ub098, \uc57d\ud55c \uce74\ub4dc\ub97c \uc5d0\uc774\uc2a4\ub85c \uc124\uc815\ud574 \uc0c1\ub300\ub97c \uc18d\uc77c \uc218\ub3c4 \uc788\uc9c0.^49^2^1^0^1^\uadf8\ub7fc \uc5f4\uc2ec\ud788 \ud574! \ud65c\uc57d \uae30\ub300\ud560\uac8c\u266a"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_DEF_DECK: retMsg = "49^2^1^1^0^\uacf5\uaca9 \ub371\uc774 \uc644\uc131\ub418\uc5c8\uc73c\uba74 \ub2e4\uc74c\uc740 \ubc29\uc5b4 \ub371\uc744 \uc124\uc815\ud558\uc790.\n\n\uac15\ub825\ud55c \ubc29\uc5b4 \ub371\uc73c\ub85c \uc0c1\ub300\uc758 \uacf5\uaca9\uc744 \ubb3c\ub9ac\uce58\uba74 \uc0c1\ub300\ubc29\uc774 \ud68d\ub4dd\ud558\ub294 \ud3ec\uc778\ud2b8\ub97c \uac10\uc18c\uc2dc\ud0ac \uc218\ub3c4 \uc788\uc5b4.\n\ud6a8\uacfc\uc801\uc778 \ubc29\uc5b4 \ub371\uc73c\ub85c \uc0c1\ub300\ub97c \uac70\uce68\uc5c6\uc774 \ubb3c\ub9ac\uce58\uc790\uad6c\u266a^49^2^1^0^0^\uadf8\ub9ac\uace0 \uc5ec\uae30\uc5d0\uc11c\ub294 \ubc29\uc5b4 \ub371\uc5d0\uc11c \uc5d0\uc774\uc2a4 \uce74\ub4dc\ub97c \uc120\ud0dd\ud560 \uc218\ub3c4 \uc788\uc5b4.^49^2^1^0^0^\uc5d0\uc774\uc2a4\ub85c \uc120\ud0dd\ub41c \uce74\ub4dc\ub294 \ucc38\uac00 \ubaa9\ub85d\uc5d0 \ud45c\uc2dc\ub418\ub294\ub370 \uc774\uac83\ub3c4 \uc798 \ud65c\uc6a9\ud558\ub294 \uac83\uc774 \uc88b\uc544.^49^2^1^0^0^\uac15\ud55c \uce74\ub4dc\ub97c \uc5d0\uc774\uc2a4\ub85c \uc124\uc815\ud574\uc11c \ub2e4\ub978 \ud50c\ub808\uc774\uc5b4\ub97c \uc704\ud611\ud558\uac70\ub098, \uc57d\ud55c \uce74\ub4dc\ub97c \uc5d0\uc774\uc2a4\ub85c \uc124\uc815\ud574 \uc0c1\ub300\ub97c \uc18d\uc77c \uc218\ub3c4 \uc788\uc9c0.^49^2^1^0^1^\uadf8\ub7fc \uc5f4\uc2ec\ud788 \ud574! \ud65c\uc57d \uae30\ub300\ud560\uac8c\u266a"; break;
            case CL_TUTORIAL_FLG_BRAVEGAME_ATK_DECK: retMsg = "49^2^1^1^0^\uc5ec\uae30\uc5d0\uc11c\ub294 \ub300\ud654 \ucc38\uac00 \uc870\uac74\uc5d0 \ub9de\ub294 \ub371\uc73c\ub85c \uad6c\uc131\ud560 \uc218 \uc788\uc5b4.^49^2^1^0^0^\uc77c\ub2e8 \uc790\ub3d9 \uad6c\uc131\uc73c\ub85c \ub300\ud68c\uc5d0 \ub098\uac08 \uc218\ub3c4 \uc788\uc9c0\ub9cc \uadf8\ub7ec\uba74 \uc0c1\uc704\uad8c \uc785\uc0c1\uc740 \uc870\uae08 \ud798\ub4e4\uc9c0 \uc54a\uc744\uae4c?^49^2^1^0^0^\ub300\ud68c \uc911\uc5d0\ub294 \ub371\uc744 \ubcc0\uacbd\ud560 \uc218 \uc5c6\uc73c\ub2c8\uae4c \uacf5\uaca9\ub825\uc774\ub098 HP \ubfd0\ub9cc \uc544\ub2c8\ub77c ^49^2^1^0^0^\uc2a4\ud0ac\uc774\ub098 \uc2a4\ud53c\ub4dc\ub3c4 \uc798 \uace0\ub824\ud574\uc11c \ud6c4\ud68c\ud558\uc9c0 \uc54a\ub3c4\ub85d \ub371\uc744 \uad6c\uc131\ud558\ub3c4\ub85d \ud574.^49^2^1^0^1^\uc6b0\uc120 \uacf5\uaca9 \ub371\uc744 \uace8\ub77c\ubcf4\uc790!"; break;
            case CL_TUTORIAL_FLG_EXEVENT_REWARD: retMsg = "53^2^1^1^0^\ubcf4\uc774\uc9c0 \uc54a\ub294 \uc9c0\ud558 \uae30\uc9c0\uc5d0 \uc624\uc2e0 \uac78 \ud658\uc601\ud569\ub2c8\ub2e4. \ub2f9\uc2e0\uc774 \ub77c\uc774\ubc84\uac00 \ub9d0\ud55c \n[pname][korea_pp_2]\uad70\uc694.^53^2^1^0^0^\uc81c \uc18c\uac1c\ub97c \ud558\uc9c0\uc694. \uc81c \uc774\ub984\uc740 \ub3c4\ubbf8\ub2c8\uc624\ub77c \ud569\ub2c8\ub2e4. \ub2f9\uc2e0\uc774 \uc6b0\uc218\ud55c \uc6a9\uc790 \uceec\ub809\ud130\ub77c\ub294 \uac74 \uc774\ubbf8 \ub4e4\uc5b4\uc11c \uc54c\uace0 \uc788\uc2b5\ub2c8\ub2e4.^53^2^1^0^0^\uc5ec\ub7ec\ubd84\uc774 \uc640 \uc900\uac74 \ub77c\uc774\ubc84\ub85c\ubd80\ud130 \uc774\uc57c\uae30\ub97c \ub4e3\uace0 \uc6a9\uc790 \ud3ec\uc2a4\ub97c \ubaa8\uc73c\ub294 \uc77c\uc5d0 \ud611\ub825\uc744 \ud574 \uc8fc\uaca0\ub2e4\ub294 \ub73b\uc774\uaca0\uc8e0?^3^2^4^0^0^\uc800\uae30, \ub77c\uc774\ubc84\ub294 \uc544\ubb34\ub7f0 \uc124\uba85\uc744 \ud574 \uc8fc\uc9c0 \uc54a\uc544\uc11c \ubb50\uac00 \ubb54\uc9c0\u2026^53^2^1^0^0^\ud6d7, \uadf8\ub7f4 \uc904 \uc54c\uc558\uc8e0.^53^2^1^0^0^\ub77c\uc774\ubc84\uc640\ub294 \uac00\ubb38\ub07c\ub9ac\ub3c4 \uce5c\ubd84\uc774 \uc788\uc5b4\uc11c \uc5b4\ub9b4 \uc801\ubd80\ud130 \uce5c\uad6c\uc9c0\ub9cc \uc870\uae08 \ubabb\ubbf8\ub354\uc6b4 \uad6c\uc11d\uc774 \uc788\uc73c\ub2c8\uae4c \ub9d0\uc785\ub2c8\ub2e4.^7^2^1^0^0^\uadf8\ub798 \ub9de\uc544, \uce5c\uad6c\uc9c0! \ub098\uc758 \uba87 \uc548 \ub418\ub294 \uc18c\uc911\ud55c \uce5c\uad6c.\u2026\uce5c\uad6c!\u3000\uce5c\uad6c\ub780 \ub9d0\uc740 \ucc38 \ub4e3\uae30 \uc88b\uc740 \uac70 \uac19\uc544.^53^2^1^0^0^\uc5b4\uc774, \ub77c\uc774\ubc84. \ub098\uc640 \uce5c\uad6c\ub77c\ub294\uac78 \uae30\ubed0\ud574\uc8fc\ub294 \uac74 \uace0\ub9d9\uc9c0\ub9cc \uadf8\ub807\uac8c \ub5a0\ubc8c\ub9ac\uc9c0 \ub9d0\ub77c\uad6c.^53^2^1^0^0^\ub098 \uac19\uc740 \uac00\ubb38\uc5d0 \ud760\uc9d1\uc774\ub77c\ub3c4 \ub098\uba74 \ud070\uc77c\uc774\uac70\ub4e0.^3^2^5^0^0^\uadf8\ub7f0 \ub9d0\ub85c \ud558\uae30 \ubb50\ud55c \uac70\ub9ac\uac00 \uc788\ub294 \uce5c\uad6c\uc778\uac70\uad6c\ub098.^53^2^1^0^0^\uadf8\ub7fc \uc6a9\uc790 \ud3ec\uc2a4\uc5d0 \ub300\ud574\uc11c \uc124\uba85\ud558\ub3c4\ub85d \ud558\uc9c0\uc694.^53^2^1^0^0^\uc6a9\uc790 \ud3ec\uc2a4\ub780 \uc77c\uc885\uc758 \uc5d0\ub108\uc9c0\ub77c\uace0 \ubcf4\uba74 \ub429\ub2c8\ub2e4. \uc815\uccb4\uc5d0 \ub300\ud574\uc11c\ub294 \uc870\uc0ac\uac00 \uc9c4\ud589\ub418\uace0 \uc788\uc2b5\ub2c8\ub2e4.^53^2^1^0^0^\uc800\ub294 \uc6a9\uc790 \ud3ec\uc2a4\ub97c \uc0ac\uc6a9\ud574\uc11c \uac70\ub300 \ub85c\ubd07\uc744 \ubd80\ud65c\uc2dc\ud0a4\uace0\uc790 \ud569\ub2c8\ub2e4.^7^2^1^0^0^\ubb50\ub77c\uad6c? \uac70\ub300 \ub85c\ubd07?! \ub300\ub2e8\ud55c\ub370~?^53^2^1^0^0^\ub77c\uc774\ubc84, \ub108\uc5d0\uac8c\ub294 \uc124\uba85\ud55c\uc9c0 1\uc2dc\uac04\ub3c4 \uc9c0\ub098\uc9c0 \uc54a\uc558\uc744\ud150\ub370?^7^2^1^0^0^\uadf8\ub807\uac8c \uc624\ub798 \uc804\uc5d0 \uc774\uc57c\uae30\ud558\uba74 \ub2e4 \uc78a\uc5b4\ubc84\ub9ac\uace0 \ub9cc\ub2e4\uad6c. \uc694\uc998\uc5d0\ub294 \ub0b4 \uc774\ub984\ub3c4 \uae4c\uba39\ub294\ub370 \ubb58\u266a^3^2^3^0^0^\uc7a0\uae50, \uac70\ub300 \ub85c\ubd07\uc774\ub77c\ub2c8\u2026 \ub300\uccb4 \uc5b4\ub514\uc5d0 \uc4f0\ub824\uace0 \ud558\ub294\uac70\uc57c?^53^2^1^0^0^\uadf8\uac74 \uac71\uc815\ud560 \ud544\uc694 \uc5c6\uc2b5\ub2c8\ub2e4. \uc800\ud76c \uac00\ubb38\uc740 \ub300\ub300\ub85c \uad11\uc0b0\uc744 \uacbd\uc601\ud558\uace0 \uc788\uc9c0\uc694. \uadf8 \uad11\uc0b0\uc5d0\uc11c \ucc44\uad74\uc744 \ub3d5\ub294 \ub370 \uc4f0\ub824\uace0 \ud569\ub2c8\ub2e4.^53^2^1^0^0^\uad11\uc0b0\uc740 \uc5b4\ub461\uae30\ub3c4 \ud558\uace0 \uc5f4\uae30\uc640 \uac00\uc2a4 \ub54c\ubb38\uc5d0 \uc0ac\ub78c\uc774 \ub4e4\uc5b4\uac00\uae30\uc5d0\ub294 \uc704\ud5d8\ud55c \uacf3\ub3c4 \ub9ce\uc774 \uc788\uac70\ub4e0\uc694.^53^2^1^0^0^\uad11\uc0b0\uc5d0\uc11c \uc77c\ud558\ub294 \uc0ac\ub78c\ub4e4\uc758 \uc548\uc804\uc744 \uc9c0\ud0a4\uace0 \uc2f6\uc2b5\ub2c8\ub2e4. \uc5b4\ub838\uc744 \ub54c\ubd80\ud130 \uac00\uc871\ucc98\ub7fc \uc798 \uc54c\ub358 \uc18c\uc911\ud55c \uc0ac\ub78c\ub4e4\uc774\ub2c8\uae4c\uc694.^3^2^1^0^0^\uadf8\ub807\uad6c\ub098. [pname].\n\uadf8\ub807\ub2e4\uba74 \uc6b0\ub9ac\ub3c4 \ud798\uc744 \ubcf4\ud0dc\uc790!^53^2^1^0^0^\uac10\uc0ac\ud569\ub2c8\ub2e4, \ub098\ud0c8\ub9ac\uc528. \uadf8\ub7fc \ub098\ud0c8\ub9ac\uc528\uc5d0\uac8c \u2018\uc6a9\uc790 \ud3ec\uc2a4 \ub808\uc774\ub354\u2019\ub97c \ub4dc\ub9ac\uc8e0.^53^2^1^0^0^\uc774\uac8c \uc788\uc73c\uba74 \uc6a9\uc790 \ud3ec\uc2a4\uc758 \ub300\ub7b5\uc801\uc778 \ubc29\ud5a5\uc744 \uc54c \uc218 \uc788\uc2b5\ub2c8\ub2e4. \ud0d0\uc0c9\ud560 \ub54c \uc0ac\uc6a9\ud574 \uc8fc\uc138\uc694.^7^2^1^0^0^\uc88b\uaca0\ub2e4~, \ub098\ud0c8\ub9ac\ub9cc \ucc59\uae30\ub2e4\ub2c8 \ub108\ubb34\ud55c \uac78! \ub098\ub3c4 \ubb54\uac00 \ub2ec\ub77c\uad6c~^53^2^1^0^0^\uadf8\ub7f4\uae4c?\u2026 \uadf8\ub7fc \ub77c\uc774\ubc84\uc5d0\uac8c\ub294 \uce5c\uad6c\ub77c\ub294 \ub9d0\uc744 \ubd99\uc5ec\uc904\uac8c.^53^2^1^0^0^\uc77c\ub2e8 \uce5c\uad6c\uc778 \uc148 \uce58\uc790\uad6c. \ub098\ud0c8\ub9ac\uc528\ub97c \ubc29\ud574\ud558\uba74 \uc548\ub418\ub294 \uac74 \uc798 \uc54c\uace0 \uc788\uaca0\uc9c0?^7^2^1^0^0^\uc751, \uac71\uc815\ub9c8. \ud0d0\uc0c9 \uc911\uc5d0 \uc798\ubabb\ub41c \ud78c\ud2b8\ub294 \uc8fc\uc9c0 \uc54a\uc744\ud14c\ub2c8\uae4c! \uc808\ub300\ub85c, \uc808\ub300\ub85c \uadf8\ub7ec\uc9c0 \uc54a\uc744\uac8c!^3^2^4^0^1^\ud558\ud558, \uadf8\ub807\uac8c\uae4c\uc9c0 \uac15\uc870\ud558\ub2c8\uae4c \ub354 \ubd88\uc548\ud55c\ub370? \ud0d0\uc0c9 \uc911\uc5d0 \ub77c\uc774\ubc84\uac00 \uc8fc\ub294 \ud78c\ud2b8\ub294 \uc870\uc2ec\ud574\uc57c\uaca0\uc5b4~!"; break;
            case CL_TUTORIAL_FLG_EXEVENT_POINT: retMsg = "3^2^1^1^0^\uc6a9\uc790 \ud3ec\uc2a4\uac00 \uac70\uc758 \ubaa8\uc544\uc84c\ub124.^3^2^2^0^1^\ub3c4\ubbf8\ub2c8\uc624\uc5d0\uac8c \uad50\ud658\ud558\ub7ec \uac00 \ubcfc\uae4c?"; break;
            case CL_TUTORIAL_FLG_STAGE_PANEL: retMsg = "3^2^1^1^0^\uc5ec\uae30\uc5d0 \uc788\ub294 \uac74 \u2018\ubb38\uce74\ub4dc\u2019\uc57c.^3^2^1^0^0^\ubb38 \uce74\ub4dc\uc5d0\ub294 \ub3c8\uc774\ub098 \ubf51\uae30 \ud3ec\uc778\ud2b8, \ubcf4\ubb3c \ub4f1\uc774 \uac10\ucdb0\uc838\uc788\uace0^3^2^1^0^0^\ubb38 \uce74\ub4dc\ub97c \ub4a4\uc9d1\uc73c\uba74 \ud68d\ub4dd\ud560 \uc218 \uc788\ub294 \uc2a4\ud14c\uc774\uc9c0\ub85c \uc774\ub3d9\ud560 \uc218 \uc788\uc5b4.^3^2^2^0^0^\ub610\ud55c \ubb38 \uce74\ub4dc \uc911\uc5d0 \ud55c \uc7a5\uc5d0\ub9cc \uc815\ub2f5\uc774 \uc228\uaca8\uc838 \uc788\uace0 \uadf8 \uc2a4\ud14c\uc774\uc9c0\ub97c \ud074\ub9ac\uc5b4 \ud558\uba74 \ub2e4\uc74c \uc2a4\ud14c\uc774\uc9c0\ub85c \uac08 \uc218 \uc788\uc5b4.^3^2^2^0^1^\uc790, \uadf8\ub7fc \ube68\ub9ac \ubb38 \uce74\ub4dc\ub97c \ub4a4\uc9d1\uc5b4 \ubcf4\uc790!"; break;
            case CL_TUTORIAL_FLG_STAGE_HINT: retMsg = "3^2^1^1^0^\uc5b4\uba38 \uc774\ub7f0, \uaf5d\uc744 \ubf51\uace0 \ub9d0\uc558\ub124?\n\uc815\ub2f5\uc744 \ub9de\ucd94\uae30\uac00 \uc5b4\ub824\uc6b4\uac00 \ubcf4\uad6c\ub098.^3^2^1^0^0^\uadf8\ub7fc \ub0b4\uac00 \ud78c\ud2b8\ub97c \uc904\uac8c. \uc5ec\uc790\uc758 \uac10\uc740 \ubb34\uc2dc \ubabb\ud558\ub2c8\uae4c \ub9d0\uc774\uc57c.^3^2^2^0^0^\ud78c\ud2b8\ub97c \ubc14\ud0d5\uc73c\ub85c \uc815\ub2f5\uc744 \ub9de\ucdb0 \ubd10.^7^2^1^0^0^\uc88b~\uc544. \ub098\ub3c4 \uadf8\ub7fc \ud78c\ud2b8\ub97c \uc904\uac8c!^7^2^1^0^0^\ub098\ub294 \ub454\ud558\ub2c8\uae4c \ubcc4 \ub3c4\uc6c0\uc774 \uc548\ub418\uaca0\uc9c0?\n\ub0b4\uac00 \uc8fc\ub294 \ud78c\ud2b8\ub294 \uc870\uc2ec\ud574\uc11c \ub4e4\uc73c\ub77c\uad6c!^3^2^4^0^1^\ub044\uc751, \uadf8\uac78 \uc790\uae30 \uc785\uc73c\ub85c \ub9d0\ud558\ub2e4\ub2c8\u2026";break;
        }
        return retMsg;
    }
    
    /**
     * Mirrors the server-flag version but goes through checkCondClTutorialFlg, so the AP item and
     * item-box conditions apply before any dialog opens. The flag is cleared only after the popup
     * reports success, which keeps a prompt from being lost when it could not be shown.
     */
    public static boolean checkCondClTutorialFlgAndOpenNpc(int _clTutorialFlg, Object _target, String _noBtnSel) {
        boolean isOpen = false;
        if ( checkCondClTutorialFlg(_clTutorialFlg) ) {
            String str = getClTutorialNpcMsg(_clTutorialFlg);
            if ( !SNGUtil.checkStrEmpty(str) ) {
                isOpen = GameManager.getInstance().popNpcTalkNoBtn(str, _target, _noBtnSel);
                if ( isOpen ) {
                    clTutorialFlgDown(_clTutorialFlg);
                }
            }
        }
        return isOpen;
    }
    
    /**
     * Same condition, text lookup and clear-on-open rule as the single-button version. It only
     * switches to GameManager's yes/no popup, forwarding both selector strings unchanged.
     */
    public static boolean checkCondClTutorialFlgAndOpenNpcYesNo(int _clTutorialFlg, Object _target, String _yesBtnSel, String _noBtnSel) {
        boolean isOpen = false;
        if ( checkCondClTutorialFlg(_clTutorialFlg) ) {
            String str = getClTutorialNpcMsg(_clTutorialFlg);
            if ( !SNGUtil.checkStrEmpty(str) ) {
                isOpen = GameManager.getInstance().popNpcTalkYesNo(str, _target, _yesBtnSel, _noBtnSel);
                if ( isOpen ) {
                    clTutorialFlgDown(_clTutorialFlg);
                }
            }
        }
        return isOpen;
    }
    
    /**
     * Pure id comparison against the two tutorial AP items; it does not check ownership or any
     * flag.
     */
    public static boolean checkTutorialApItem(int _itemId) {
        if ( TUTORIAL_AP_ITEMID_1 == _itemId || TUTORIAL_AP_ITEMID_2 == _itemId ) {
            return true;
        }
        return false;
    }
    
    /**
     * The marker is set before the item list opens, so checks of AP_SHORT_ITEM and AP_SHORT_END
     * made while the list is up see it. If the list fails to open, the marker is reset, so those
     * prompts do not become eligible without a visible list.
     */
    public static boolean openTutorialItemBox() {
        UserData userData = UserData.getInstance();
        userData.setIsTutorialItemBox(true);
        final boolean isOpen = GameManager.getInstance().popItemList();
        if ( !isOpen ) { userData.setIsTutorialItemBox(false); }
        return isOpen;
    }
    
    /**
     * Acts only when the list was opened through openTutorialItemBox. It then drops the marker and
     * clears all three AP flags with AP_ALL, so none of the AP prompts pass checkCondClTutorialFlg
     * afterwards, even if some were never shown.
     */
    public static void closeTutorialItemBox() {
        UserData userData = UserData.getInstance();
        if ( userData.getIsTutorialItemBox() ) {
            userData.setIsTutorialItemBox(false);
            clTutorialFlgDown(CL_TUTORIAL_FLG_AP_ALL);
        }
    }
    
    /**
     * Read-only check: it goes through checkCondClTutorialFlg and does not clear the flag, so it
     * can be called repeatedly before the dialog is shown.
     */
    public static boolean checkTutorialEvoMatComp() {
        return checkCondClTutorialFlg(CL_TUTORIAL_FLG_EVO_MAT_COMP);
    }
    
    /**
     * Read-only like the evolution check: it reports whether the brave-game appear prompt is
     * pending and leaves the bit set.
     */
    public static boolean checkTUtorialBraveGameAppear() {
        return checkCondClTutorialFlg(CL_TUTORIAL_FLG_BRAVEGAME_APPEAR);
    }
    
    /**
     * Chooses the first guide shown on a tutorial floor: floor 1 gives BTN (1), 2 gives SKILL (2),
     * 4 gives FRONT_BACK (3), and 5 gives BIGSIZE (5). Floor 3, any other floor and any other
     * dungeon return 0. For example, floor 4 of dungeon 10001 gives 3.
     */
    public static int getBattleGuide(int _dungeonId, short _floor) {
        int retGuide = 0;
        if ( TUTORIAL_DUNGEONID != _dungeonId ) { return retGuide; }
        
        if ( TUTORIAL_BG_FLOOR_1 == _floor ) {
            retGuide = TUTORIAL_BATTLE_GUIDE_TYPE_BTN;
        }else if ( TUTORIAL_BG_FLOOR_2 == _floor ) {
            retGuide = TUTORIAL_BATTLE_GUIDE_TYPE_SKILL;
        }else if ( TUTORIAL_BG_FLOOR_4 == _floor ) {
            retGuide = TUTORIAL_BATTLE_GUIDE_TYPE_FRONT_BACK;
        }else if ( TUTORIAL_BG_FLOOR_5 == _floor ) {
            retGuide = TUTORIAL_BATTLE_GUIDE_TYPE_BIGSIZE;
        }
        return retGuide;
    }
    
    /**
     * Only FRONT_BACK has a follow-up (BACK_ATTACK). Every other input, including BACK_ATTACK
     * itself, returns 0, which ends the chain. Floor 4 therefore shows two guides in turn and the
     * other floors show one.
     */
    public static int getNextBattleGuide(int _battleGuide) {
        int nextBattleGuide = 0;
        switch(_battleGuide) {
            case TUTORIAL_BATTLE_GUIDE_TYPE_FRONT_BACK: nextBattleGuide = TUTORIAL_BATTLE_GUIDE_TYPE_BACK_ATTACK; break;
        }
        return nextBattleGuide;
    }
    
    /**
     * Maps each guide type 1 to 5 to its image name. 0 and any unknown value return null, so
     * callers must test for null before loading an image.
     */
    public static String getBattleGuideFileName(int _battleGuide) {
        String retFileName = null;
        switch(_battleGuide) {
            case TUTORIAL_BATTLE_GUIDE_TYPE_BTN: retFileName = "ips_bg_001.png"; break;
            case TUTORIAL_BATTLE_GUIDE_TYPE_SKILL: retFileName = "ips_bg_002.png"; break;
            case TUTORIAL_BATTLE_GUIDE_TYPE_FRONT_BACK: retFileName = "ips_bg_003.png"; break;
            case TUTORIAL_BATTLE_GUIDE_TYPE_BACK_ATTACK: retFileName = "ips_bg_004.png"; break;
            case TUTORIAL_BATTLE_GUIDE_TYPE_BIGSIZE: retFileName = "ips_bg_005.png"; break;
        }
        return retFileName;
    }
}
