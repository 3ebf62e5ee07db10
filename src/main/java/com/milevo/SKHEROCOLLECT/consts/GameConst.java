/*
 * Holds the game's shared constants in an interface, so every field is implicitly public, static
 * and final and is read as GameConst.NAME or inherited by implementing classes. It groups a
 * connection-type enum, identity strings, frame timing derived from one frames-per-second value,
 * scene ids, per-request result codes, display names and units, window geometry, request intervals
 * in seconds, volume bounds and value caps. Nothing here changes at run time.
 */
package com.milevo.SKHEROCOLLECT.consts;

import java.util.Locale;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public interface GameConst {
	/**
	 * A nested enum in an interface is implicitly public and static, so its values are used as
	 * GameConst.ConnectType.REAL with no instance.
	 */
	public enum ConnectType {
		ALPHA,
		BETA,
		REAL,
		DEV
	}
	/**
	 * String and primitive fields set from constant expressions are compile-time constants that
	 * javac copies into each class using them, so a changed value only takes effect in classes
	 * recompiled afterwards.
	 */
	public static final String APP_VERSION = "6.10";

	public static final int GAME_NO = 10235;
	public static final String GAME_ID = "SKHEROCOLLECT";
	public static final String LOGGING_TAG = GAME_ID;

	public static final float USERDATA_WAIT_TIME = 120.0F;
	
	public static final String DEBUG_VER = "master_1.0.4 (5)_debug_alpha";
	/**
	 * As a compile-time false, a block guarded by if (DEBUG_FLG) is left out of the compiled code
	 * entirely.
	 */
	public static final boolean DEBUG_FLG = false;

	public static final String PASSCODE_NAME = "인증코드";
	public static final int PASSCODE_MAX_LEN = 6;
	public static final String SNO_NAME = "유저 ID";
	public static final int SNO_MAX_LEN = 30;
	public static final int PLAYER_NAME_MAX_LEN = 10;
	/**
	 * All frame timing derives from D_FPS: at 30.0, FPS is 30.0f, DIFF_TIME is 1/30 ≈ 0.0333 and
	 * DIFF_TIME_MILLIS is 1000/30 ≈ 33.33, so editing D_FPS alone keeps them consistent.
	 */
	public static final double D_FPS = 30.0;
	public static final float FPS = (float)D_FPS;
	public static final double DIFF_TIME = 1.0 / D_FPS;
	public static final double DIFF_TIME_MILLIS = 1000.0 / D_FPS;
	/**
	 * The cocos2d touch dispatcher serves lower numbers first, so -128 puts menus ahead of
	 * handlers registered at priority 0.
	 */
	public static final int CCMENU_TOUCH_PRIORITY = -128;

	/**
	 * Scene ids run from 0 to 18 with no gaps, and -1 lies outside that range.
	 */
	public static final int SCENE_INVALID = -1;
	public static final int SCENE_TITLE = 0;
	public static final int SCENE_MAINMENU = 1;
	public static final int SCENE_WORLD = 2;
	public static final int SCENE_DUNGEON = 3;
	public static final int SCENE_BATTLE = 4;
	public static final int SCENE_GACHA = 5;
	public static final int SCENE_COMP = 6;
	public static final int SCENE_EVO = 7;
	public static final int SCENE_DECK = 8;
	public static final int SCENE_MONLIST = 9;
	public static final int SCENE_ARENA = 10;
	public static final int SCENE_GEM = 11;
	public static final int SCENE_BOOK = 12;
	public static final int SCENE_MATE = 13;
	public static final int SCENE_TRADE = 14;
	public static final int SCENE_LIBRARY = 15;
	public static final int SCENE_LIBREWARD = 16;
	public static final int SCENE_BRAVEGAME = 17;
	public static final int SCENE_EXEVENTREWARD = 18;
	
	public static final int EX_EVENT_DISCLOSE_LEVEL = 9;
	
	public static final int GEM_SCENE_BACK_HOME = 0;
	public static final int GEM_SCENE_BACK_DUNGEON_FLOOR = 1;
	
	
	/**
	 * Each result-code group below is numbered on its own and reuses small integers, so compare a
	 * value only with constants of its own group; every SUCCESS constant is 0.
	 */
	public static final int CHARA_LOAD_RESULT_SUCCESS = 0;
	public static final int CHARA_LOAD_RESULT_NOSNO = 1;
	public static final int CHARA_LOAD_RESULT_ERROR = 2;
	public static final int CHARA_LOAD_RESULT_AUTHERROR = 3;

	public static final int LONIN_RESULT_SUCCESS = 0;
	public static final int LONIN_RESULT_ERROR = 1;
	
	public static final int CHECK_CHARA_GET = 0;
	public static final int CHECK_CHARA_NO = 1;
	public static final int CHECK_CHARA_ERROR = 2;
	public static final int CHECK_CHARA_AUTHERROR = 3;

	public static final int CHECK_CHARA_NAME_RESULT_SUCCESS = 0;
	public static final int CHECK_CHARA_NAME_RESULT_ERROR = 1;
	/**
	 * Name-check codes skip 2 and 3, so tests over this group must use 0, 1, 4 and 5 rather than
	 * assume consecutive values.
	 */
	public static final int CHECK_CHARA_NAME_RESULT_OVERLAP = 4;
	public static final int CHECK_CHARA_NAME_RESULT_HAS_SPACE = 5;
	
	public static final int CHECK_MAKE_RESULT_SUCCESS = 0;
	public static final int CHECK_MAKE_RESULT_NAME_ERROR = 1;
	public static final int CHECK_MAKE_RESULT_ERROR = 2;
	public static final int CHECK_MAKE_RESULT_AUTHERROR = 3;


	public static final int DEVICE_CHANGE_RESULT_SUCCESS = 0;
	public static final int DEVICE_CHANGE_RESULT_INVALID_SNO = 1;
	public static final int DEVICE_CHANGE_RESULT_INVALID_PASSCODE = 2;
	public static final int DEVICE_CHANGE_RESULT_ERROR = 3;
	
	public static final int USE_HSP_PAYMENT = 1;
	public static final int USE_STATUSP_RESULT_SUCCESS = 0;
	public static final int USE_STATUSP_RESULT_SHORT_POINT = 1;
	public static final int USE_STATUSP_RESULT_ERROR = 2;
	public final static String USE_STATUSP_RESULT_NAME = "useStatuspResult";

	public static final int RECV_PRESENT_RESULT_SUCCESS = 0;
	public static final int RECV_PRESENT_RESULT_RECVED = 1;
	public static final int RECV_PRESENT_RESULT_CNTFULL = 2;
	public static final int RECV_PRESENT_RESULT_ERROR = 3;
	/**
	 * Shares the value 0 with RECV_PRESENT_RESULT_SUCCESS, but it is a sequence value, not a
	 * result code.
	 */
	public static final int PRESENTSEQ_INVALID = 0;
	
	public static final int PAYCOIN_BUY_RESULT_SUCCESS = 0;
	public static final int PAYCOIN_BUY_RESULT_DELIVERED = 1;
	public static final int PAYCOIN_BUY_RESULT_ERROR = 2;

	public static final int SEND_PRESENT_RESULT_SUCCESS = 0;
	public static final int SEND_PRESENT_RESULT_CMT_ERROR = 1;
	public static final int SEND_PRESENT_RESULT_RECVENABLE = 2;
	public static final int SEND_PRESENT_RESULT_ERROR = 3;
	public static final int PRESENTCNT_MAX = 99;

	public static final String GUTS_COMMENT_DEFAULT = "안녕!";
	public static final String MATE_PROP_COMMENT_DEFAULT = "반가워!";
	public static final int MONSTER_NUM_ATTENTION_NUM = 5;
	public static final int REPOSITORY_CNT_MAX = 999;
	public static final int TUTORIAL_MON_CNT_MAX = 13;
	/**
	 * Lists 13 ids, matching TUTORIAL_MON_CNT_MAX. Final covers only the array reference, so any
	 * reader can still write its elements.
	 */
	public static final int[] TUTORIAL_DEFAULT_MONSTERID_ARRAY = { 110002, 210002, 310002, 110054, 210054,
			310054, 110113, 210001, 210004, 210010, 210017, 210063, 310018 };

	public static final float CC_CONTENT_SCALE_FACTOR = 1.5f;
	public static final float GAME_WINDOW_W = 480.0f;
	public static final float GAME_WINDOW_H = 720.0f;

	/**
	 * Equals half the window size divided by CC_CONTENT_SCALE_FACTOR: 480 / 1.5 / 2 = 160 and 720
	 * / 1.5 / 2 = 240.
	 */
	public static final CGPoint CGPointCenter = CGPoint.ccp(160.0f, 240.0f);
	public static final CGRect CGRectWindow = CGRect.make(0, 0, GAME_WINDOW_W, GAME_WINDOW_H);

	public static final Locale LOCALE = Locale.KOREA;

	public static final String FRIENDPOWER_NAME = "뽑기 포인트";
	public static final String FRIENDPOWER_UNIT = "pt";
	public static final String FRIENDPOWER_DESC = "우정의 상징. 뽑기에 사용한다.";

	public static final String BRAVEGAME_POINT_NAME = "pt";
	public static final String BRAVEGAME_POINT_UNIT = "pt";

	public static final String EXEVENT_POINT_NAME = "용자 포스";
	public static final String EXEVENT_POINT_UNIT = "pt";
	public static final String EXEVENT_POINT_DESC = " 용자 안에 내제된 힘. 세계 용자 컬렉터 협회가 이것을 모으고 있음.";

	public static final String ACTIONP_NAME = "AP";
	public static final String ACTIONP_UNIT = "pt";

	public static final String BATTLEP_NAME = "BP";
	public static final String BATTLEP_UNIT = "pt";

	public static final String STATUSP_NAME = "상태 포인트";
	public static final String STATUSP_UNIT = "pt";
	public static final String STATUSP_DESC = "강함의 상징. 상태 향상에 사용한다.";

	public static final String MONEY_NAME = "골드";
	public static final String MONEY_UNIT = "G";
	public static final String MONEY_DESC = "부의 상징. 합성에 사용한다.";

	public static final String MATEPOINT_NAME = "드래고니아P";
	public static final String MATEPOINT_UNIT = "SNGP";

	public static final String PAYCOIN_NAME = "용자코인";
	public static final String PAYCOIN_UNIT = "c";
	public static final String PAYCOIN_DESC = "분노에 의해 각성한 용자코인. 황금색으로 번뜩인다.";

	/**
	 * Units containing %d or %s are String.format patterns, so formatting COM_CNTNUM_UNIT with 3
	 * gives 3 followed by the unit. COM_CNT_UNIT is the bare unit for appending.
	 */
	public static final String COM_CNTNUM_UNIT = "%d회";
	public static final String COM_CNTSTR_UNIT = "%s회";
	public static final String COM_CNT_UNIT = "회";
	public static final String COM_OBJNUM_UNIT = "%d개";
	public static final String SEC_UNIT = "초";

	public static final String RARITY_NAME = "☆";
	public static final String LEVEL_HEAD_UNIT = "Lv";
	public static final String SKILL_LEVEL_UNIT = "Lv";
	public static final String LEVEL_HEAD_UNIT2 = "레벨";

	public static final String FRIEND_NAME = "친구";
	public static final String FRIEND_UNIT = "명";

	public static final String MONSTER_NAME = "카드";
	public static final String MONSTER_UNIT = "장";
	public static final String EXP_NAME = "경험치";

	public static final String RECACTIONPSEC_NAME = "AP 회복 초 수";
	public static final String RECBATTLEPSEC_NAME = "BP 회복 초 수";

	public static final String GEM_NAME = "보물";
	public static final String GEM_UNIT = "개";
	
	public static final String ITEM_NAME = "아이템";
	public static final String ITEM_UNIT = "개";

	public static final String ARENA_TICKET_NAME = "초대장";
	public static final String ARENA_TICKET_UNIT = "장";
	public static final String ARENA_TICKET_DESC = "격투장 초대장. 이 초대장이 있으면 격투장에 입장할 수 있다.";
	
	public static final String BOOK_NAME = "서적";
	public static final String BOOK_UNIT = "권";
	
	public static final String PRESENT_UNIT = "개";

	/**
	 * The 999999999 caps here and below sum to 1999999998 for two values, still under
	 * Integer.MAX_VALUE of 2147483647, but a third would overflow int.
	 */
	public static final int CNT_MAX = 999999999;
	public static final int PLAYER_PARAMETER_HEAL_TIME_MIN = 10;
	public static final int PLAYER_PARAMETER_HEAL_TIME = 180;
	public static final float PLAYER_PARAMETER_HEAL_CHECK_INTERVAL = 10.0F;
	public static final int PLAYER_INIT_ACTIONP = 10;
	public static final int PLAYER_INIT_RECACTIONP = 1;
	public static final int PLAYER_INIT_BATTLEP = 10;
	public static final int PLAYER_INIT_RECBATTLEP = 1;
	public static final int PLAYER_INIT_LEVEL = 1;
	public static final int PLAYER_INIT_FRIENDMAX = 10;
	public static final int PLAYER_INIT_MONEY = 5000;
	public static final int PLAYER_INIT_PAYCOIN = 0;
	public static final int PLAYER_INIT_MONSTERMAX = 50;

	/**
	 * Spans in seconds: 60 × 15 = 900, 60 × 55 = 3300, checked every 5 × 60 = 300, and 60 × 60 ×
	 * 12 = 43200.
	 */
	public static final float MAIN_USERDATA_REQ_SPAN_SEC = 60.0f * 15.0f;
	public static final float LOGIN_REQ_SPAN_SEC = 60.0f * 55.0f;
	public static final float LOGIN_REQ_CHECK_INTERVAL = 5.0f * 60.0f;
	public static final float LOGIN_STAMP_REQ_SPAN_SEC = 60.0f * 60.0f * 12.0f;

	/**
	 * Volumes run from 0 to 100, and both initial values, 90 and 65, fall inside that range.
	 */
	public static final float VOL_MAX = 100.0f;
	public static final float VOL_MIN = 0.0f;
	public static final float VOL_SE_INIT = 90.0f;
	public static final float VOL_BGM_INIT = 65.0f;
	
	public static final int MONEY_MAX = 999999999;
	public static final int EXEVENT_POINT_MAX = 999999999;
	public static final int STATUSP_MAX = 999999999;
	public static final int FRIENDPOINT_MAX = 999999999;
	public static final int MATEPOINT_MAX = 999999999;
	public static final int PAYCOIN_MAX = 999999999;
	
	
}
