/*
 * Maps numeric sound ids to audio file names and drives a shared SoundManager for background
 * music, jingles and short sound effects. init must run first: it creates the SoundManager, builds
 * the id-to-file maps and loads an initial effect set, and the sound methods return early while no
 * SoundManager exists. On each scene change, sceneChangeSoundLoad or battleSceneChangeSoundLoad
 * swaps in that scene's effect set, and sceneChangePlayBgm picks the scene's music. Jingles play
 * on the music channel and may mute the current music; a ResumeVolumeRunnable restores the volume
 * afterwards. onDestroy releases the SoundManager and resets the tracked ids.
 */
package com.milevo.SKHEROCOLLECT.game;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.SoundManager;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.res.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Has only static members, so every caller shares the same maps, current ids and SoundManager.
 */
public class GameSoundManager {

    /**
     * Null until init and again after onDestroy. The guards in the sound methods test this field.
     */
    private static SoundManager soundManager = null;
    /**
     * Music id to file name, without the extension. prepSound can add or overwrite entries after
     * init, for example the battle track.
     */
    private static HashMap<Integer, String> bgmMap;
    /**
     * Jingle id to file name. It also holds a few effect ids that are played through playJingle
     * rather than playSe.
     */
    private static HashMap<Integer, String> jingleMap;
    /**
     * Effect id to file name, filled by the range loops in init. Ids outside those ranges have no
     * entry.
     */
    private static HashMap<Integer, String> seMap;
    /**
     * The scene set most recently loaded, or null. Scene loaders compare it by reference, because
     * equals on arrays is identity, to skip reloading the same set.
     */
    private static int[] currentSeSet = null;
    /**
     * Id of the music now started through playBgm, or SOUNDID_INVALID when none has been.
     */
    private static int currentBgmId = -1;
    /**
     * Music id chosen for the current scene by sceneChangePlayBgm. It stays SOUNDID_INVALID until
     * the first scene is recorded, and playSceneBgm replays it.
     */
    private static int sceneBgmId = -1;
    /**
     * Throttle state for playSeNoDup, keyed by the caller's index rather than the sound id, so
     * different sounds can share one window.
     */
    private static HashMap<Integer, PlaySeObject> playSeList = new HashMap<Integer, PlaySeObject>();

    /**
     * The restore task of the most recent jingle. Starting a new jingle replaces it, so an older
     * task finds a mismatch and leaves the music volume alone.
     */
    private static ResumeVolumeRunnable runnable = null;

    /**
     * Stripped from file names in prepSound, so map entries hold bare names.
     */
    public static final String SOUNDFILE_EXTENSION = "ogg";

    /**
     * Marks "no sound" in currentBgmId, sceneBgmId and the local music choice.
     */
    public static final int SOUNDID_INVALID = -1;
    /* AP_SE_ID */
    // 공용 SE
    public static final int SOUNDID_SE_MIN = 3001;
    public static final int SOUNDID_SE_DECIDE = 3001;
    public static final int SOUNDID_SE_CANCEL = 3002;
    public static final int SOUNDID_SE_SELL = 3003;
    public static final int SOUNDID_SE_DG_ACT = 3004;
    public static final int SOUNDID_SE_DG_ACT_DECIDE = 3005;
    public static final int SOUNDID_SE_CHARA_DUSH = 3006;
    public static final int SOUNDID_SE_CHARA_EXCLAM = 3007;
    public static final int SOUNDID_SE_BOX_VIBE = 3008;
    public static final int SOUNDID_SE_BOX_OPEN = 3009;
    public static final int SOUNDID_SE_BOX_OUTPUT = 3010;
    public static final int SOUNDID_SE_CARD_IN_1 = 3011;
    public static final int SOUNDID_SE_CARD_SELL = 3012;
    public static final int SOUNDID_SE_BOX_IN = 3013;
    public static final int SOUNDID_SE_ITEM_REC = 3014;
    public static final int SOUNDID_SE_CARD_LIST_NEXT = 3015;
    public static final int SOUNDID_SE_DECK_SET = 3016;
    public static final int SOUNDID_SE_DECK_OUT = 3017;
    public static final int SOUNDID_SE_CARD_LIST_OUT = 3018;
    public static final int SOUNDID_SE_CARD_LIST_BACK = 3019;
    public static final int SOUNDID_SE_NPC_RESTART = 3020;
    public static final int SOUNDID_SE_GEM_COMP = 3021;
    public static final int SOUNDID_SE_BOOK_COMP = 3022;
    public static final int SOUNDID_SE_NEW_CHALLENGER = 3023;
    public static final int SOUNDID_SE_ARENA_HANDCLAP = 3024;
    public static final int SOUNDID_SE_ARENA_FLOWER = 3025;
    public static final int SOUNDID_SE_CARD_IN_2 = 3026;
    public static final int SOUNDID_SE_CARD_IN_3 = 3027;
    public static final int SOUNDID_SE_CARD_IN_4 = 3028;
    public static final int SOUNDID_SE_MON_GET_EFF = 3029;
    public static final int SOUNDID_SE_LUCKY = 3030;
    public static final int SOUNDID_SE_DECIDE2 = 3031;
    public static final int SOUNDID_SE_BOOK_SEL = 3032;
    public static final int SOUNDID_SE_GEM_SET = 3033;
    public static final int SOUNDID_SE_TITLE_SELL = 3034;
    public static final int SOUNDID_SE_CHARA_BALLOON_BOX = 3035;
    public static final int SOUNDID_SE_CHARA_BALLOON_QUESTION = 3036;
    public static final int SOUNDID_SE_CHARA_BALLOON_NOHIT = 3037;
    public static final int SOUNDID_SE_LOGIN_STAMP = 3038;
    public static final int SOUNDID_SE_EXEVENT_START = 3039;
    public static final int SOUNDID_SE_STAGE_INFINITY = 3040;
    public static final int SOUNDID_SE_STAGE_GOAL = 3041;
    public static final int SOUNDID_SE_STAGE_START = 3042;
    public static final int SOUNDID_SE_STAGE_PANEL_TURN = 3043;
    public static final int SOUNDID_SE_EXEVENT_GET_EFF_1 = 3044;
    public static final int SOUNDID_SE_EXEVENT_GET_EFF_2 = 3045;
    public static final int SOUNDID_SE_EXEVENT_GET_EFF_3 = 3046;
    /**
     * Exclusive upper bound of the common-effect loop in init, which covers 3001 through 3046.
     */
    public static final int SOUNDID_SE_COMMON_MAX = 3047; // 사용 금지
    public static final int SOUNDID_SE_MAX = 3514; // 사용 금지

    // battle Se
    public static final int SOUNDID_SE_B_MIN = 3101;
    public static final int SOUNDID_SE_B_START_ATK = 3101;      //전투 시작 어택 모션시 SE
    public static final int SOUNDID_SE_B_SUMMON_1 = 3102;       //소환 사역마
    public static final int SOUNDID_SE_B_VS = 3103;             //VS 카드 등장
    public static final int SOUNDID_SE_B_WIN = 3104;            //승리
    public static final int SOUNDID_SE_B_LOSE = 3105;           //패배
    public static final int SOUNDID_SE_B_SHORTCUT_DEAD = 3106;  //숏컷 사망 SE
    public static final int SOUNDID_SE_B_SPE = 3107;            //스페셜 사용 SE
    public static final int SOUNDID_SE_B_PROVOCATION = 3108;    //도발공격 (당하는 쪽) SE
    public static final int SOUNDID_SE_B_SNEAK = 3109;          //잠행 SE
    public static final int SOUNDID_SE_B_SPE_UP = 3110;         //Spe 증가
    public static final int SOUNDID_SE_B_SKI_UP = 3111;         //Ski up
    public static final int SOUNDID_SE_B_SPE_DOWN = 3112;       //Spe 감소
    public static final int SOUNDID_SE_B_DAMAGE = 3113;         //데미지
    public static final int SOUNDID_SE_B_BIGDAMAGE = 3114;      //큰 데미지
    public static final int SOUNDID_SE_B_REC = 3115;            //회복
    public static final int SOUNDID_SE_B_SKI_GUARD = 3116;      //방어
    public static final int SOUNDID_SE_B_DEAD = 3117;           //사망
    public static final int SOUNDID_SE_B_MISS = 3118;           //회피
    public static final int SOUNDID_SE_B_GUARD_NO_DAMAGE = 3119;//가드 데미지 없음
    public static final int SOUNDID_SE_B_GUARD_DAMAGE = 3120;   //가드 데미지 있음
    public static final int SOUNDID_SE_B_TRAP = 3121;           //트랩 적용될 때
    public static final int SOUNDID_SE_B_SUMMON_2 = 3122;       //소환 전설 등급
    public static final int SOUNDID_SE_B_SUMMON_3 = 3123;       //소환 영웅 등급
    public static final int SOUNDID_SE_B_SUMMON_4 = 3124;       //소환 에픽 등급
    public static final int SOUNDID_SE_B_RESULT_GRADE_STAR = 3125;  //결과창 표시될때 별 등급
    public static final int SOUNDID_SE_B_RESULT_GRADE_STAR_S = 3126;//결과창 표시될때 별 S Class
    /**
     * Exclusive bound for the battle loop: 3101 through 3126 map to ips_se_101 through ips_se_126.
     */
    public static final int SOUNDID_SE_B_MAX = 3127;            //사용금지

    //  comp Se
    public static final int SOUNDID_SE_C_MIN = 3201;
    public static final int SOUNDID_SE_C_CARD_UP_BASE = 3201; // 카드 올림-베이스
    public static final int SOUNDID_SE_C_CARD_UP_MAT = 3202; // 카드 올림-재료
    public static final int SOUNDID_SE_C_CARD_IN_BASE = 3203; // 카드 넣기1
    public static final int SOUNDID_SE_C_CARD_IN_MAT = 3204; // 카드 넣기2
    public static final int SOUNDID_SE_C_MACHINE = 3205; // 기계음
    public static final int SOUNDID_SE_C_GAUGE = 3206; // 게이지
    public static final int SOUNDID_SE_C_LVUP = 3207; // level up
    public static final int SOUNDID_SE_C_CARD_OUTPUT = 3208; // 카드 출력
    public static final int SOUNDID_SE_C_CARD_VIEW = 3209; // 카드보여주기
    /**
     * Exclusive bound: 3201 through 3209 map to ips_se_201 through ips_se_209.
     */
    public static final int SOUNDID_SE_C_MAX = 3210;

    //  evolution Se
    public static final int SOUNDID_SE_E_MIN = 3301;
    public static final int SOUNDID_SE_E_CARD_SHOW = 3301; // 카드 보여주기
    public static final int SOUNDID_SE_E_CARD_UP = 3302; // 카드 올림
    public static final int SOUNDID_SE_E_CARD_IN = 3303; // 카드 넣기
    public static final int SOUNDID_SE_E_MACHINE = 3304; // 기계음
    public static final int SOUNDID_SE_E_CARD_OUTPUT = 3305; // 카드 출력
    public static final int SOUNDID_SE_E_CARD_VIEW = 3306; // 카드보여주기
    /**
     * Exclusive bound: 3301 through 3306 map to ips_se_301 through ips_se_306.
     */
    public static final int SOUNDID_SE_E_MAX = 3307;

    //  gacha Se
    public static final int SOUNDID_SE_GACHA_MIN = 3401;
    public static final int SOUNDID_SE_GACHA_LEVER_SINGLE = 3401; // 레버 당기기1
    public static final int SOUNDID_SE_GACHA_VIEW_SINGLE = 3402; // 캡슐보여주기1
    public static final int SOUNDID_SE_GACHA_LEVER = 3403; // 레버 당기기2
    public static final int SOUNDID_SE_GACHA_OUT = 3404; // 캡슐 내오기
    public static final int SOUNDID_SE_GACHA_VIEW_MULTI = 3405; // 캡슐보여주기2
    /**
     * Exclusive bound for the gacha loop, which covers 3401 through 3405.
     */
    public static final int SOUNDID_SE_GACHA_MAX = 3406;

    // RANKINGBG_SE
    public static final int SOUNDID_SE_BG_RANK_OUTSIDE = 3501; // 카운터_파동
    public static final int SOUNDID_SE_BG_RANK_NORMAL = 3502; // 카운터_일반
    public static final int SOUNDID_SE_BG_RANK_TOP99 = 3503; // 카운터_99위이내
    public static final int SOUNDID_SE_BG_RANK_TOP9 = 3504; // 카운터_9위이내

    // BG Se
    public static final int SOUNDID_SE_BG_MIN = 3505;
    public static final int SOUNDID_SE_BG_RESULT_WINDOWOPEN = 3505; // 결과창
    public static final int SOUNDID_SE_BG_RESULT_OUTSIDE = 3506; // 결과창 외부
    public static final int SOUNDID_SE_BG_RESULT_NORMAL = 3507; // 결과창 일반
    public static final int SOUNDID_SE_BG_RESULT_HIGH = 3508; // 결과창 좋음
    public static final int SOUNDID_SE_BG_RESULT_VICTORY = 3509; // 결과창 승리
    public static final int SOUNDID_SE_BG_EFF_STRING = 3510; // 연출_별모양스트링
    public static final int SOUNDID_SE_BG_NUM_GO_OUT = 3511; // 연출_숫자나가기
    public static final int SOUNDID_SE_BG_NUM_COUNT = 3512; // 연출_카운터
    /**
     * Exclusive bound: 3505 through 3512 map to ips_se_505 through ips_se_512. The ranking ids
     * 3501 to 3504 lie below the loop start and get no seMap entry.
     */
    public static final int SOUNDID_SE_BG_MAX = 3513;

    /* AP_BGM_ID */
    public static final int SOUNDID_BGM_MIN = 1001;
    public static final int SOUNDID_BGM_TITLE = 1001;		// 타이틀
    public static final int SOUNDID_BGM_MAIN = 1002;		// 메인
    public static final int SOUNDID_BGM_DG = 1003;          // 미션던전
    public static final int SOUNDID_BGM_ARENA = 1004;       // Arena
    public static final int SOUNDID_BGM_BATTLE = 1005;      // Battle
    public static final int SOUNDID_BGM_BRAVEGAME = 1006;   // BraveGame
    public static final int SOUNDID_BGM_EXEVENT = 1007;   // EX이벤트 보상지급
    /**
     * Upper bound only. The music map is filled entry by entry in init, not by a loop.
     */
    public static final int SOUNDID_BGM_MAX = 1008;

    /* AP_JINGLE_ID */
    public static final int SOUNDID_JIN_MIN = 2001;
    public static final int SOUNDID_JIN_LVUP = 2001; // 레벨업
    public static final int SOUNDID_JIN_CARD_EVO = 2002; // 카드 진화
    public static final int SOUNDID_JIN_GACHA_NORMAL = 2003; // 가챠 획득_일반
    public static final int SOUNDID_JIN_GACHA_RARE = 2004; // 가챠 획득_레어
    public static final int SOUNDID_JIN_GEM_COMP = 2005; // 보석 컴플릿
    public static final int SOUNDID_JIN_BOOK_COMP = 2006; // 도감 컴플릿
    public static final int SOUNDID_JIN_ARENA_NEWCHALENGER = 2007; // 아레나_신규도전자
    public static final int SOUNDID_JIN_ARENA_CLEAR = 2008; // 아레나_클리어
    public static final int SOUNDID_JIN_DG_FLOOR_CLEAR = 2009; // 미션던전 층 클리어
    public static final int SOUNDID_JIN_BATTLE_WIN = 2010; // 전투승리
    public static final int SOUNDID_JIN_BATTLE_LOSE = 2011; // 전투 패배
    public static final int SOUNDID_JIN_BRAVEGAME_RESULT = 2012; // 용사게임 결과
    /**
     * Exclusive bound of the jingle loop in init, which covers 2001 through 2012.
     */
    public static final int SOUNDID_JIN_MAX = 2013;

    /**
     * Lies past SOUNDID_JIN_MAX, so the loop skips it and init registers its file separately.
     */
    public static final int SOUNDID_JIN_DUMMY = 2014; // 더미용으로 쓰이는 음악




    // 타이틀
    private static final int[] SE_ID_SET_TITLE = {
            SOUNDID_SE_TITLE_SELL
    };
    // 메인
    private static final int[] SE_ID_SET_MAIN =
            {
                    SOUNDID_SE_CHARA_DUSH,
                    SOUNDID_SE_BOX_IN,
                    SOUNDID_SE_CARD_LIST_NEXT,
                    SOUNDID_SE_CARD_LIST_OUT,
                    SOUNDID_SE_CARD_LIST_BACK,
                    SOUNDID_SE_DECIDE2,
                    SOUNDID_SE_LOGIN_STAMP,
                    SOUNDID_SE_BG_EFF_STRING,
                    SOUNDID_SE_EXEVENT_START
            };
    // 월드맵
    private static final int[] SE_ID_SET_WORLD =
            {
                    SOUNDID_SE_CHARA_DUSH,
                    SOUNDID_SE_CHARA_BALLOON_NOHIT,
                    SOUNDID_SE_CHARA_BALLOON_BOX,
                    SOUNDID_SE_STAGE_GOAL,
                    SOUNDID_SE_STAGE_START,
                    SOUNDID_SE_STAGE_PANEL_TURN,
                    SOUNDID_SE_EXEVENT_START
            };
    // 던전
    private static final int[] SE_ID_SET_DUNGEON =
            {
                    SOUNDID_SE_DG_ACT,
                    SOUNDID_SE_DG_ACT_DECIDE,
                    SOUNDID_SE_CHARA_DUSH,
                    SOUNDID_SE_CHARA_EXCLAM,
                    SOUNDID_SE_BOX_VIBE,
                    SOUNDID_SE_BOX_OPEN,
                    SOUNDID_SE_BOX_OUTPUT,
                    SOUNDID_SE_CARD_IN_1,
                    SOUNDID_SE_CARD_IN_2,
                    SOUNDID_SE_CARD_IN_3,
                    SOUNDID_SE_LUCKY,
                    SOUNDID_SE_NPC_RESTART,
                    SOUNDID_SE_CHARA_BALLOON_BOX,
                    SOUNDID_SE_CHARA_BALLOON_QUESTION,
                    SOUNDID_SE_CHARA_BALLOON_NOHIT
            };


    // 전투(승리)
    private static final int[] SE_ID_SET_BATTLE_WIN =
            {
                    SOUNDID_SE_B_START_ATK,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4,
                    SOUNDID_SE_B_VS,
                    SOUNDID_SE_B_WIN,
                    SOUNDID_SE_B_SHORTCUT_DEAD,
                    SOUNDID_SE_B_SPE,
                    SOUNDID_SE_B_PROVOCATION,
                    SOUNDID_SE_B_SNEAK,
                    SOUNDID_SE_B_SPE_UP,
                    SOUNDID_SE_B_SKI_UP,
                    SOUNDID_SE_B_SPE_DOWN,
                    SOUNDID_SE_B_DAMAGE,
                    SOUNDID_SE_B_BIGDAMAGE,
                    SOUNDID_SE_B_REC,
                    SOUNDID_SE_B_SKI_GUARD,
                    SOUNDID_SE_B_DEAD,
                    SOUNDID_SE_B_MISS,
                    SOUNDID_SE_B_GUARD_NO_DAMAGE,
                    SOUNDID_SE_B_GUARD_DAMAGE,
                    SOUNDID_SE_B_RESULT_GRADE_STAR,
                    SOUNDID_SE_B_RESULT_GRADE_STAR_S
            };
    // 전투(패배)
    private static final int[] SE_ID_SET_BATTLE_LOSE =
            {
                    SOUNDID_SE_B_START_ATK,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4,
                    SOUNDID_SE_B_VS,
                    SOUNDID_SE_B_LOSE,
                    SOUNDID_SE_B_SHORTCUT_DEAD,
                    SOUNDID_SE_B_SPE,
                    SOUNDID_SE_B_PROVOCATION,
                    SOUNDID_SE_B_SNEAK,
                    SOUNDID_SE_B_SPE_UP,
                    SOUNDID_SE_B_SKI_UP,
                    SOUNDID_SE_B_SPE_DOWN,
                    SOUNDID_SE_B_DAMAGE,
                    SOUNDID_SE_B_BIGDAMAGE,
                    SOUNDID_SE_B_REC,
                    SOUNDID_SE_B_SKI_GUARD,
                    SOUNDID_SE_B_DEAD,
                    SOUNDID_SE_B_MISS,
                    SOUNDID_SE_B_GUARD_NO_DAMAGE,
                    SOUNDID_SE_B_GUARD_DAMAGE,
                    SOUNDID_SE_B_RESULT_GRADE_STAR,
                    SOUNDID_SE_B_RESULT_GRADE_STAR_S
            };
// 트랩용 전투(승리)
    private static final int[] SE_ID_SET_BATTLE_TRAP_WIN =
            {

                    SOUNDID_SE_B_START_ATK,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4,
                    SOUNDID_SE_B_VS,
                    SOUNDID_SE_B_WIN,
                    SOUNDID_SE_B_SHORTCUT_DEAD,
                    SOUNDID_SE_B_DAMAGE,
                    SOUNDID_SE_B_BIGDAMAGE,
                    SOUNDID_SE_B_DEAD,
                    SOUNDID_SE_B_TRAP
            };
    // 트랩용 전투(패배)
    private static final int[] SE_ID_SET_BATTLE_TRAP_LOSE =
            {
                    SOUNDID_SE_B_START_ATK,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4,
                    SOUNDID_SE_B_VS,
                    SOUNDID_SE_B_LOSE,
                    SOUNDID_SE_B_SHORTCUT_DEAD,
                    SOUNDID_SE_B_DAMAGE,
                    SOUNDID_SE_B_BIGDAMAGE,
                    SOUNDID_SE_B_DEAD,
                    SOUNDID_SE_B_TRAP
            };


    // 가챠
    private static final int[] SE_ID_SET_GACHA =
        {
            SOUNDID_SE_GACHA_LEVER_SINGLE,
            SOUNDID_SE_GACHA_LEVER,
            SOUNDID_SE_GACHA_OUT,
            SOUNDID_SE_GACHA_VIEW_MULTI,
            SOUNDID_SE_CARD_IN_1,
            SOUNDID_SE_CARD_IN_2,
            SOUNDID_SE_CARD_IN_3,
            SOUNDID_SE_CARD_IN_4
        };
    // 합성
    private static final int[] SE_ID_SET_COMP =
            {
                    SOUNDID_SE_BOX_IN,
                    SOUNDID_SE_CARD_LIST_NEXT,
                    SOUNDID_SE_CARD_LIST_OUT,
                    SOUNDID_SE_CARD_LIST_BACK,
                    SOUNDID_SE_C_CARD_UP_BASE,
                    SOUNDID_SE_C_CARD_UP_MAT,
                    SOUNDID_SE_C_CARD_IN_BASE,
                    SOUNDID_SE_C_CARD_IN_MAT,
                    SOUNDID_SE_C_MACHINE,
                    SOUNDID_SE_C_GAUGE,
                    SOUNDID_SE_C_LVUP,
                    SOUNDID_SE_C_CARD_OUTPUT,
                    SOUNDID_SE_C_CARD_VIEW,
                    SOUNDID_SE_CARD_IN_4
            };
    // 카드 진화
    private static final int[] SE_ID_SET_EVO =
            {
                    SOUNDID_SE_E_CARD_SHOW,
                    SOUNDID_SE_E_CARD_UP,
                    SOUNDID_SE_E_CARD_IN,
                    SOUNDID_SE_E_MACHINE,
                    SOUNDID_SE_E_CARD_OUTPUT,
                    SOUNDID_SE_E_CARD_VIEW,
                    SOUNDID_SE_CARD_LIST_NEXT,
                    SOUNDID_SE_CARD_IN_4
            };
    // 덱
    private static final int[] SE_ID_SET_DECK =
            {
                    SOUNDID_SE_DECK_SET,
                    SOUNDID_SE_DECK_OUT,
                    SOUNDID_SE_CARD_LIST_OUT,
                    SOUNDID_SE_CARD_LIST_BACK,
            };
    // 몬스터 리스트
    private static final int[] SE_ID_SET_MONLIST =
            {
                    SOUNDID_SE_CARD_SELL,
                    SOUNDID_SE_BOX_IN,
                    SOUNDID_SE_CARD_LIST_NEXT,
                    SOUNDID_SE_CARD_LIST_OUT,
                    SOUNDID_SE_CARD_LIST_BACK
            };
    // 아레나
    private static final int[] SE_ID_SET_ARENA =
            {
                    SOUNDID_SE_NPC_RESTART,
                    SOUNDID_SE_CHARA_DUSH,
                    SOUNDID_SE_BOX_VIBE,
                    SOUNDID_SE_BOX_OPEN,
                    SOUNDID_SE_BOX_OUTPUT,
                    SOUNDID_SE_CARD_IN_1,
                    SOUNDID_SE_CARD_IN_2,
                    SOUNDID_SE_CARD_IN_3,
                    SOUNDID_SE_NEW_CHALLENGER,
                    SOUNDID_SE_ARENA_HANDCLAP,
                    SOUNDID_SE_ARENA_FLOWER,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4
            };
    // 보석
    private static final int[] SE_ID_SET_GEM =
            {
                    SOUNDID_SE_GEM_SET,
                    SOUNDID_SE_DECIDE2,
                    SOUNDID_SE_B_SUMMON_1,
                    SOUNDID_SE_B_SUMMON_2,
                    SOUNDID_SE_B_SUMMON_3,
                    SOUNDID_SE_B_SUMMON_4
            };
    // 도감
    private static final int[] SE_ID_SET_BOOK =
            {
                    SOUNDID_SE_BOOK_SEL
            };
    // 라이브러리
    private static final int[] SE_ID_SET_LIBRARY =
            {
                    SOUNDID_SE_CARD_LIST_NEXT
            };
    // 용사게임
    private static final int[] SE_ID_SET_BRAVEGAME =
            {
                    SOUNDID_SE_DECK_SET,
                    SOUNDID_SE_DECK_OUT,
                    SOUNDID_SE_CARD_LIST_OUT,
                    SOUNDID_SE_CARD_LIST_BACK,
                    SOUNDID_SE_BOX_VIBE,
                    SOUNDID_SE_BOX_OPEN,
                    SOUNDID_SE_BOX_OUTPUT,
                    SOUNDID_SE_CARD_IN_1,
                    SOUNDID_SE_CARD_IN_2,
                    SOUNDID_SE_CARD_IN_3,
                    SOUNDID_SE_CARD_IN_4,

                    SOUNDID_SE_BG_RESULT_OUTSIDE,
                    SOUNDID_SE_BG_RESULT_NORMAL,
                    SOUNDID_SE_BG_RESULT_HIGH,
                    SOUNDID_SE_BG_RESULT_VICTORY,
                    SOUNDID_SE_BG_EFF_STRING,
                    SOUNDID_SE_BG_NUM_GO_OUT,
                    SOUNDID_SE_BG_NUM_COUNT,
                    SOUNDID_SE_BG_RESULT_WINDOWOPEN
            };

    // EX 이벤트 보상 획득
    private static final int[] SE_ID_SET_EXEVENTREWARD =
            {
                    SOUNDID_SE_EXEVENT_GET_EFF_1,
                    SOUNDID_SE_EXEVENT_GET_EFF_2,
                    SOUNDID_SE_EXEVENT_GET_EFF_3
            };

    /**
     * Creates the SoundManager, fills the three id-to-file maps, then loads an initial effect set.
     * It must run before any other sound call, and again after onDestroy, because onDestroy nulls
     * the manager.
     */
    public static void init(StartActivity _context) {
        soundManager = new SoundManager(_context);

        bgmMap = new HashMap<Integer, String>();
        bgmMap.put(SOUNDID_BGM_TITLE, "ips_bgm_001");
        bgmMap.put(SOUNDID_BGM_MAIN, "ips_bgm_002");
        bgmMap.put(SOUNDID_BGM_DG, "ips_bgm_003");
        bgmMap.put(SOUNDID_BGM_ARENA, "ips_bgm_009");
        bgmMap.put(SOUNDID_BGM_BATTLE, "ips_bgm_008");
        bgmMap.put(SOUNDID_BGM_BRAVEGAME, "ips_bgm_013");
        bgmMap.put(SOUNDID_BGM_EXEVENT, "ips_bgm_014");

        jingleMap = new HashMap<Integer, String>();
        // Numbers the jingle files; it advances in step with the id even when an id is skipped.
        int jingleCount = 1;
        for (int jingleId = SOUNDID_JIN_MIN; jingleId < SOUNDID_JIN_MAX; jingleId++) {
            // SOUNDID_JIN_BOOK_COMP (2006) gets no jingle file, yet the counter still moves, so
            // 2007 maps to ips_jingle_007 rather than 006.
            if (jingleId != SOUNDID_JIN_BOOK_COMP) {
                jingleMap.put(jingleId, String.format("ips_jingle_%03d", jingleCount));
            }
            jingleCount++;
        }
        // These effect ids are skipped by the effect loop below and live only here, so they must
        // be played with playJingle. SOUNDID_SE_B_SPE_UP is also put in seMap by the battle loop,
        // so it can be played either way.
        jingleMap.put(SOUNDID_SE_GEM_COMP, "ips_se_021");
        jingleMap.put(SOUNDID_SE_BOOK_COMP, "ips_se_022");
        jingleMap.put(SOUNDID_SE_MON_GET_EFF, "ips_se_029");
        jingleMap.put(SOUNDID_SE_STAGE_INFINITY, "ips_se_040");
        jingleMap.put(SOUNDID_SE_B_SPE_UP, "ips_se_110");
        jingleMap.put(SOUNDID_JIN_DUMMY, "ips_jingle_dummy");


        seMap = new HashMap<Integer, String>();
        int seCount = 1;
        // Trace: 3001 gives ips_se_001. 3021 is skipped, but seCount still becomes 22, so 3023
        // gives ips_se_023 and the file number keeps matching the last three digits of the id.
        for (int i = SOUNDID_SE_MIN; i < SOUNDID_SE_COMMON_MAX; i++) {
            if (i != SOUNDID_SE_GEM_COMP
                    && i != SOUNDID_SE_BOOK_COMP
                    && i != SOUNDID_SE_MON_GET_EFF
                    && i != SOUNDID_SE_STAGE_INFINITY) {
                seMap.put(i, String.format("ips_se_%03d", seCount));
            }
            seCount++;
        }
        // Restarts numbering at 101 so battle id 3101 maps to ips_se_101. Each following block
        // resets the same way for its own range.
        seCount = 101;
        for (int i = SOUNDID_SE_B_MIN; i < SOUNDID_SE_B_MAX; i++) {
            seMap.put(i, String.format("ips_se_%03d", seCount));
            seCount++;
        }
        seCount = 201;
        for (int i = SOUNDID_SE_C_MIN; i < SOUNDID_SE_C_MAX; i++) {
            seMap.put(i, String.format("ips_se_%03d", seCount));
            seCount++;
        }
        seCount = 301;
        for (int i = SOUNDID_SE_E_MIN; i < SOUNDID_SE_E_MAX; i++) {
            seMap.put(i, String.format("ips_se_%03d", seCount));
            seCount++;
        }
        seCount = 401;
        for (int i = SOUNDID_SE_GACHA_MIN; i < SOUNDID_SE_GACHA_MAX; i++) {
            // 3402 gets no file, but the counter still advances, so 3403 gives ips_se_403.
            if( i != SOUNDID_SE_GACHA_VIEW_SINGLE) {
                seMap.put(i, String.format("ips_se_%03d", seCount));
            }
            seCount++;
        }

        // The background effect block starts at 3505 and gives ips_se_505.
        seCount = 505;
        for (int i = SOUNDID_SE_BG_MIN; i < SOUNDID_SE_BG_MAX; i++) {
            seMap.put(i, String.format("ips_se_%03d", seCount));
            seCount++;
        }
        // Loads the effect set for scene value 0. If 0 matches no scene case, only the four common
        // effects are loaded.
        sceneChangeSoundLoad(0);

    }

    /**
     * Registers a music file under _soundId and reloads it, replacing whatever that id held
     * before. When _isRedDownLoad is true, the name is resolved to a downloaded resource path
     * through ResourceManager. A null name leaves everything unchanged.
     */
    public static void prepSound(String _fileName, int _soundId, boolean _isRedDownLoad) {
        if (soundManager == null)
            return;

        if (_fileName != null) {
            String fileName;
            if (_isRedDownLoad) {
                fileName = ResourceManager.getResourceSoundFilePath(_fileName);
            } else {
                fileName = _fileName;
            }
            // Example: "battle_x.ogg" becomes "battle_x". String.replace removes every ".ogg"
            // occurrence, not only a trailing one.
            fileName = fileName.replace("."+SOUNDFILE_EXTENSION, "");

            // Sound_id 로 map 에 데이타 등록후 로드.
            bgmMap.put(_soundId, fileName);
            {
                // Unloads first so the id is reloaded with the new file even if it was already
                // loaded.
                soundManager.unloadBgm(_soundId);
                soundManager.loadBgm(_soundId, bgmMap.get(_soundId));
            }
        }

    }

    /**
     * Switches music to _soundId. A different current track is stopped and unloaded first. Volume
     * and looping are always reapplied. Playback restarts from position 0 only when the id
     * changes, so asking for the already-current track does not interrupt it.
     */
    public static void playBgm(int _soundId) {
        if (soundManager == null)
            return;
        SNGUtil.logD("playBgm " + _soundId);
        // Skipped when nothing is playing yet, and when the same id is requested, so the running
        // track is not cut off.
        if (currentBgmId != SOUNDID_INVALID && currentBgmId != _soundId) {
            stopBgm();
            soundManager.unloadBgm(currentBgmId);
        }

        // Uses the path registered in bgmMap, so prepSound must have run first for ids added
        // outside init, such as the battle track.
        soundManager.loadBgm(_soundId, bgmMap.get(_soundId));
        // Config stores volume as 0 to 100. For example, 80 becomes 0.8F.
        soundManager.setVolume(_soundId, Config.getInstance().getBgmVol() / 100F);
        soundManager.setLooping(_soundId, true);
        // currentBgmId is updated only here, after the track actually starts.
        if (currentBgmId != _soundId) {
            soundManager.seekTo(_soundId, 0);
            soundManager.startBgm(_soundId);
            currentBgmId = _soundId;
        }
    }

    /**
     * Reapplies the current effect volume before each play, so Config changes take effect on the
     * next sound.
     */
    public static void playSe(int _soundId) {
        if (soundManager == null)
            return;
        soundManager.setVolume(_soundId, Config.getInstance().getSeVol() / 100F);
        soundManager.startSe(_soundId);
    }

    /**
     * Plays an effect unless the same _idx played one less than its window ago. Example: idx 1
     * plays at t=1000 with _milli 500. A call at 1300 is dropped because 1000+500 > 1300, while a
     * call at 1500 plays.
     */
    public static void playSeNoDup(int _soundId, int _idx, long _milli) {
        if (soundManager == null)
            return;

        PlaySeObject obj = playSeList.get(_idx);

        // 같은 인덱스로 재생한 뒤 지정 시간이 지나지 않았으면 재생하지 않는다.
        if (obj != null && obj._lastPlayDt + obj._milli > System.currentTimeMillis()) return;

        // The window check above uses the previous call's _milli. The new _milli and timestamp are
        // stored only when the sound actually plays.
        if (obj == null) {
            obj = new PlaySeObject();
        }

        obj._milli = _milli;
        obj._lastPlayDt = System.currentTimeMillis();
        playSeList.put(_idx, obj);
        soundManager.setVolume(_soundId, Config.getInstance().getSeVol() / 100F);
        soundManager.startSe(_soundId);
    }

    public static void stopSe(int _soundId) {
        if (soundManager == null) {
            return;
        }
        soundManager.stopSe(_soundId);
    }

    /**
     * Plays a jingle from the start and mutes the current music until the restore task runs.
     */
    public static void playJingle(int _soundId) {
        playJingle(_soundId, 0, false);
    }

    /**
     * offSet is in seconds. The music keeps its volume here because isWithBgm is true.
     */
    public static void playJingle(int _soundId, double offSet) {
        playJingle(_soundId, offSet, true);
    }

    /**
     * Loads the jingle on the music channel under its own id and starts it with a restore task.
     * Unless isWithBgm is true, it then mutes the current music. The task captures currentBgmId at
     * this moment, so a music switch before it runs stops it restoring the volume.
     */
    private static void playJingle(int _soundId, double offSet, boolean isWithBgm) {
        if (soundManager == null)
            return;

        // Replacing the shared field makes any earlier pending task skip its volume restore.
        runnable = new ResumeVolumeRunnable(currentBgmId, _soundId);
        soundManager.loadBgm(_soundId, jingleMap.get(_soundId));
        // Jingles use the effect volume, not the music volume.
        soundManager.setVolume(_soundId, Config.getInstance().getSeVol() / 100F);

        // Converts seconds to milliseconds, for example 1.5 becomes 1500. Zero or negative offsets
        // start from the beginning.
        if (offSet > 0) {
            soundManager.seekTo(_soundId, (int) (offSet * 1000));
        }
        soundManager.startBgm(_soundId, runnable);
        if (!isWithBgm) {
            // Mutes the music after the jingle starts. When no music is current, this passes
            // SOUNDID_INVALID.
            soundManager.setVolume(currentBgmId, 0);
        }
    }

    /**
     * Pauses without clearing currentBgmId, so rePlayBgm can resume the same track.
     */
    public static void pauseBgm() {
        if (soundManager == null) return;
        SNGUtil.logD("pauseBgm " + currentBgmId);
        if (currentBgmId != SOUNDID_INVALID) {
            soundManager.pauseBgm(currentBgmId);
        }
    }

    /**
     * Restarts the current track without seeking, so it continues from where pauseBgm left it.
     */
    public static void rePlayBgm() {
        if (soundManager == null) return;
        SNGUtil.logD("rePlayBgm " + currentBgmId);
        if (currentBgmId != SOUNDID_INVALID) {
            soundManager.startBgm(currentBgmId);
        }
    }

    /**
     * Builds a new list on each call because callers append their scene set to it.
     */
    private static ArrayList<Integer> getCommonSeIdList() {
        ArrayList<Integer> commonSeList = new ArrayList<Integer>();
        commonSeList.add(SOUNDID_SE_DECIDE);
        commonSeList.add(SOUNDID_SE_CANCEL);
        commonSeList.add(SOUNDID_SE_SELL);
        commonSeList.add(SOUNDID_SE_ITEM_REC);
        return commonSeList;
    }
	
	/**
	 * Loads the effect set for a non-battle scene: the four common effects plus the scene's own
	 * set. Battle scenes are ignored here and handled by battleSceneChangeSoundLoad. Scenes with
	 * no set reload just the common effects on every call.
	 */
	public static void sceneChangeSoundLoad(int _scene)
	{
	    if (soundManager == null)
	        return;
	    SNGUtil.logD("sceneChangeSoundLoad _scene=" + _scene);
        // 전투 씬은 battleSceneChangeSoundLoad 에서 처리한다.
        if(GameConst.SCENE_BATTLE != _scene) {
            int[] sceneSeSet = null;
            ArrayList<Integer> seIdList = null;
            // SCENE_MATE and SCENE_TRADE reuse SE_ID_SET_MAIN, and both library scenes share one
            // array. Moving between scenes that share an array therefore reloads nothing.
            switch (_scene) {
                case GameConst.SCENE_TITLE:

                    sceneSeSet = SE_ID_SET_TITLE;
                    break;
                case GameConst.SCENE_MAINMENU:

                    sceneSeSet = SE_ID_SET_MAIN;
                    break;
                case GameConst.SCENE_WORLD:
                    sceneSeSet = SE_ID_SET_WORLD;
                    break;
                case GameConst.SCENE_DUNGEON:
                    sceneSeSet = SE_ID_SET_DUNGEON;
                    break;

                case GameConst.SCENE_GACHA:
                    sceneSeSet = SE_ID_SET_GACHA;
                    break;
                case GameConst.SCENE_COMP:
                    sceneSeSet = SE_ID_SET_COMP;
                    break;
                case GameConst.SCENE_EVO:
                    sceneSeSet = SE_ID_SET_EVO;
                    break;
                case GameConst.SCENE_DECK:
                    sceneSeSet = SE_ID_SET_DECK;
                    break;
                case GameConst.SCENE_MONLIST:
                    sceneSeSet = SE_ID_SET_MONLIST;
                    break;
                case GameConst.SCENE_ARENA:
                    sceneSeSet = SE_ID_SET_ARENA;
                    break;
                case GameConst.SCENE_GEM:
                    sceneSeSet = SE_ID_SET_GEM;
                    break;
                case GameConst.SCENE_BOOK:
                    sceneSeSet = SE_ID_SET_BOOK;
                    break;
                case GameConst.SCENE_MATE:
                    sceneSeSet = SE_ID_SET_MAIN;
                    break;
                case GameConst.SCENE_TRADE:
                    sceneSeSet = SE_ID_SET_MAIN;
                    break;
                case GameConst.SCENE_LIBRARY:
                case GameConst.SCENE_LIBREWARD:
                    sceneSeSet = SE_ID_SET_LIBRARY;
                    break;
				case GameConst.SCENE_BRAVEGAME:
					sceneSeSet = SE_ID_SET_BRAVEGAME;
					break;
                case GameConst.SCENE_EXEVENTREWARD:
                    sceneSeSet = SE_ID_SET_EXEVENTREWARD;
                    break;
            }
            // An unmatched scene always reloads the common effects and then records null, so the
            // next matched scene always reloads.
            if (sceneSeSet == null) {
                seIdList = getCommonSeIdList();
            } else {
                // Reference comparison: only the very same array instance counts as already
                // loaded.
                if (currentSeSet == null || !sceneSeSet.equals(currentSeSet)) {
                    seIdList = getCommonSeIdList();
                    for (int idx = 0; idx < sceneSeSet.length; idx++) {
                        seIdList.add(sceneSeSet[idx]);
                    }
                }
            }

            if (seIdList != null) {
                loadSeToSwap(seIdList);
            }
            // Recorded even when the load was skipped, so the next call compares against this
            // scene.
            currentSeSet = sceneSeSet;
        }
	}


    /**
     * Picks one of four battle sets from the win and trap flags, then swaps it in unless it is
     * already the current set. The battle list carries only DECIDE and SELL from the common
     * effects, not CANCEL or ITEM_REC.
     */
    public static void battleSceneChangeSoundLoad(boolean isWin, boolean isTrap)
    {
        if (soundManager == null)
            return;
        ArrayList<Integer> seIdList = null;
        int[]	sceneSeSet = null;
        if (isWin)
        {
            if (isTrap) {
                sceneSeSet = SE_ID_SET_BATTLE_TRAP_WIN;
            }
            else
            {
                sceneSeSet = SE_ID_SET_BATTLE_WIN;
            }
        }
        else
        {
            if (isTrap)
            {
                sceneSeSet = SE_ID_SET_BATTLE_TRAP_LOSE;
            }
            else
            {
                sceneSeSet = SE_ID_SET_BATTLE_LOSE;
            }
        }

        // 현재와 SE_ID가 다를 경우에만 SE를 Swap한다.
        if (currentSeSet == null || !sceneSeSet.equals(currentSeSet)) {
            // Builds the list by hand instead of using getCommonSeIdList, so the base effects
            // differ from other scenes.
            seIdList = new ArrayList<Integer>();
            seIdList.add(SOUNDID_SE_DECIDE);
            seIdList.add(SOUNDID_SE_SELL);
            for (int idx = 0; idx < sceneSeSet.length; idx++) {
                seIdList.add(sceneSeSet[idx]);
            }
        }

        if (seIdList != null) {
            loadSeToSwap(seIdList);
        }
        // Shares currentSeSet with sceneChangeSoundLoad, so the first non-battle scene after a
        // battle always reloads its set.
        currentSeSet = sceneSeSet;
    }

    /**
     * Chooses the music id for a scene. Scenes not listed leave sceneBgmId unchanged. On the very
     * first recorded scene it only stores the id, and a later playSceneBgm starts it; after that,
     * scene changes play the music directly.
     */
    public static void sceneChangePlayBgm(int _scene) {
        if (soundManager == null) return;
        SNGUtil.logD("sceneChangePlayBgm _scene=" + _scene);
        int tmpsceneBgmId = SOUNDID_INVALID;
        switch (_scene) {
            case GameConst.SCENE_TITLE:
                tmpsceneBgmId = SOUNDID_BGM_TITLE;
                break;
            case GameConst.SCENE_MAINMENU:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_WORLD:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;

            // Loads the battle's own music file into the SOUNDID_BGM_BATTLE slot before choosing
            // the id. This relies on GameManager already holding the entry battle resource.
            case GameConst.SCENE_BATTLE: {
                GameManager gm = GameManager.getInstance();
                String bgmName;
                bgmName = gm.getEntryBattleResource().getBattleBgmResName();
                prepSound(bgmName, SOUNDID_BGM_BATTLE, gm.getEntryBattleResource().isResDownLoadBgm());
                tmpsceneBgmId = SOUNDID_BGM_BATTLE;

				// Brave game battles switch to the brave game track. The file prepared above stays
				// loaded under the battle id.
				if( gm.getEntryBattleData().isBraveGameBattle() ) {
					tmpsceneBgmId = SOUNDID_BGM_BRAVEGAME;
				}
            }
            break;
            case GameConst.SCENE_GACHA:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_COMP:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_EVO:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_DECK:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_MONLIST:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_ARENA:
                tmpsceneBgmId = SOUNDID_BGM_ARENA;
                break;
            case GameConst.SCENE_GEM:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_BOOK:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_MATE:
            case GameConst.SCENE_TRADE:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_LIBRARY:
            case GameConst.SCENE_LIBREWARD:
                tmpsceneBgmId = SOUNDID_BGM_MAIN;
                break;
            case GameConst.SCENE_BRAVEGAME:
                tmpsceneBgmId = SOUNDID_BGM_BRAVEGAME;
                break;
            case GameConst.SCENE_EXEVENTREWARD:
                tmpsceneBgmId = SOUNDID_BGM_EXEVENT;
                break;
            default:
                break;
        }

        if (tmpsceneBgmId != SOUNDID_INVALID) {

            // Ids with no registered file produce null here and are recorded without playing.
            String path = bgmMap.get(tmpsceneBgmId);

            // 씬 BGM이 아직 정해지지 않은 최초 진입 시에는 재생하지 않고 기록만 한다.
            if(path != null && sceneBgmId != SOUNDID_INVALID) playBgm(tmpsceneBgmId);

            // Recorded even when nothing played, so playSceneBgm can start it later.
            sceneBgmId = tmpsceneBgmId;
        }
    }

    /**
     * Builds a file-name list parallel to seIdList, where index i names the file for id i, and
     * hands both lists to SoundManager. An id missing from seMap yields a null name at its
     * position.
     */
    private static void loadSeToSwap(ArrayList<Integer> seIdList) {
        if (soundManager == null)
            return;

        // Order matters: pathList must line up with seIdList entry by entry.
        ArrayList<String> pathList = new ArrayList<String>();
        for (Integer soundId : seIdList) {
            pathList.add(seMap.get(soundId));
        }
        soundManager.loadSeToSwap(seIdList, pathList);
    }

    /**
     * Does not reset currentBgmId, so a later playBgm with the same id skips the restart branch.
     */
    public static void stopBgm() {
        if (soundManager == null) {
            return;
        }
        soundManager.stopBgm(currentBgmId);
    }

    /**
     * Forwards the app lifecycle pause to SoundManager. The tracked ids are left unchanged.
     */
    public static void onAppPause() {
        if (soundManager == null) {
            return;
        }
        soundManager.onAppPause();
    }

    public static void onAppResume() {
        if (soundManager == null) {
            return;
        }
        soundManager.onAppResume();
    }

    /**
     * Releases the SoundManager and resets the tracked ids and set, so init and the first scene
     * start fresh. The file maps and playSeList are kept until init rebuilds the maps.
     */
    public static void onDestroy() {
        if (soundManager == null) {
            return;
        }
        soundManager.onDestroy();
        soundManager = null;
        currentSeSet = null;
        currentBgmId = SOUNDID_INVALID;
        sceneBgmId = SOUNDID_INVALID;
        runnable = null;
    }

    /**
     * Applies Config's BGM level to the current track. Config must already hold the new value when
     * this runs, because the value applied is read from there.
     */
    public static void setBgmVolume(int bgmVol) {
        if (soundManager == null) {
            return;
        }
        soundManager.setVolume(currentBgmId, Config.getInstance().getBgmVol() / 100F);
    }

    /**
     * Starts the music that sceneChangePlayBgm recorded, including the first-entry case where it
     * only stored the id.
     */
    public static void playSceneBgm() {
        if (soundManager == null) {
            return;
        }
        if (sceneBgmId != SOUNDID_INVALID) {
            playBgm(sceneBgmId);
        }
    }

    /**
     * The same name init registers under SOUNDID_BGM_BATTLE.
     */
    public static String dgBattleBgmFileName() {
        return "ips_bgm_008";
    }

    /**
     * Returns a fixed music file name, without extension, matching the form prepSound stores.
     */
    public static String arenaBattleBgm1FileName() {
        return "ips_bgm_010";
    }

    /**
     * Returns a fixed music file name in the same bare form.
     */
    public static String arenaBattleBgm2FileName() {
        return "ips_bgm_011";
    }

    /**
     * Returns a fixed music file name in the same bare form.
     */
    public static String pvpBattleBgmFileName() {
        // PVP 일때는 여기로.
        return "ips_bgm_012";
    }

    /**
     * The same name init registers under SOUNDID_BGM_BRAVEGAME.
     */
    public static String braveGameBattleBgmFileName() {
        return "ips_bgm_013";
    }

    /**
     * Restore task handed to startBgm with each jingle. It remembers which music was current and
     * which jingle it belongs to.
     */
    public static class ResumeVolumeRunnable implements Runnable {
        private int bgmId;
        private int jingleId;

        public ResumeVolumeRunnable(int bgmId, int jingleId) {
            this.bgmId = bgmId;
            this.jingleId = jingleId;
        }

        @Override
        public void run() {
            // Restores the volume only if this is still the latest jingle's task, the same music
            // is still current, and that music is currently silent. A jingle played with
            // playJingle(id, offSet) never muted it, so its volume is left alone.
            if (runnable == this && currentBgmId == bgmId && soundManager.isBgmVolumeNone(bgmId)) {
                soundManager.setVolume(bgmId, Config.getInstance().getBgmVol() / 100F);
                runnable = null;
            }
            // Runs whether or not the volume was restored, so each jingle's clip is unloaded once
            // its task runs.
            soundManager.unloadBgm(jingleId);
        }
    }

    /**
     * Per-index throttle record: time of the last successful play in epoch milliseconds, and the
     * window in milliseconds.
     */
    private static class PlaySeObject {
        long _lastPlayDt;
        long _milli;
    }

    /**
     * Passes the current music id, which is SOUNDID_INVALID if no track has started.
     */
    public static void playBgmVolumeChange() {
        if (soundManager == null) {
            return;
        }
		soundManager.playBgmVolumeChange(currentBgmId);
	}

	/**
	 * Returns false before init or after onDestroy. Otherwise it reports SoundManager's overall
	 * effect-load state.
	 */
	public static boolean isLoadedSe() {
		if( soundManager == null ) return false;
		return soundManager.isLoadedSe();
	}
	/**
	 * Returns false before init or after onDestroy. Otherwise it asks SoundManager whether this
	 * effect id is loaded.
	 */
	public static boolean isLoadedSe(int soundId) {
        if (soundManager == null) return false;
        return soundManager.isLoadedSe(soundId);
    }
}
