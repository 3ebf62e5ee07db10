/*
 * Static helpers and integer codes for battles. They turn server result codes into popups, turn
 * action, grade and condition values into labels and sprite file names, and place monster sprites.
 * battleLogRecvProcess builds a BattleData from JSON and checks it with battleLogErrorHandle,
 * which reads battleLogResult and, on success, calls battleDateErrorHandle. Only when that chain
 * returns true is a BattleResource built and the battle shown through GameManager. Every member is
 * static; the three background file-name fields are mutable and shared by all callers. Values out
 * of range get a default result rather than an exception.
 */
package com.milevo.SKHEROCOLLECT.info;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.GameSoundManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleData;
import com.milevo.SKHEROCOLLECT.game.battle.BattleResource;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleInfo {

	public static final int BATTLELOGSEQ_INVALID = 0;
	
	/**
	 * getActionName switches on ATK, SKILL and SPECIAL only. WAIT (0) shares the default branch
	 * with unknown values, so it returns the wait label and also writes an error log line.
	 */
	public static final int BATTLE_ACTION_TYPE_WAIT = 0; // 대기모션
	public static final int BATTLE_ACTION_TYPE_ATK = 1; // 공격
	public static final int BATTLE_ACTION_TYPE_SKILL = 2; // 스킬
	public static final int BATTLE_ACTION_TYPE_SPECIAL = 3; // 특기
	
	public static final int BATTLE_ACTIONID_INVALID = 0; // invalid action id 
	
	public static final int BATTLE_RESULT_WIN = 0;
	public static final int BATTLE_RESULT_LOSE = 1;
	public static final int BATTLE_RESULT_DRAW = 2;
	public static final int BATTLE_RESULT_ERROR = -1;
		
	/**
	 * battleDateErrorHandle does not compare these numbers itself; it asks BattleData through its
	 * isBattleStart... predicates.
	 */
	public static final int BATTLE_START_SUCCESS = 0; //성공
	public static final int BATTLE_START_POINTSHORT = 1; //점수부족 
	public static final int BATTLE_START_TRAP = 2; //적 덱 트랩
	public static final int BATTLE_START_TRAP_SERIES = 3; //적 동맹 덱 트랩
	public static final int BATTLE_START_NO_GEM = 4; //보물석이 없음. 
	public static final int BATTLE_START_MATED = 5; //상대가 친구 . 
	public static final int BATTLE_START_ERROR = 6; // 에러 (정보 없음...등)
	public static final int BATTLE_START_BRAVEGAME_END_COUNTING = 7; //대회가 종료 카운팅. 
	public static final int BATTLE_START_BRAVEGAME_END = 8; //대회가 종료 되었음. 
	public static final int BATTLE_START_BRAVEGAME_NOENTRY = 9; //대회에 참가 하지 않음. 
	
	public static final int BATTLE_LOG_TYPE_INVALID = -1;
	public static final int BATTLE_LOG_TYPE_ATK = 0; //공격 
	public static final int BATTLE_LOG_TYPE_DEF = 1; //방어 

	/**
	 * A lower number means a better rank here: S is 1 and B is 3. The file-key and grade-string
	 * helpers treat any value at or below S, including INVALID 0, as S.
	 */
	public static final int DECK_MONSTER_GRADE_RANK_INVALID = 0;
	public static final int DECK_MONSTER_GRADE_RANK_S = 1;
	public static final int DECK_MONSTER_GRADE_RANK_A = 2;
	public static final int DECK_MONSTER_GRADE_RANK_B = 3;
	
	public static final int CLBATTLE_TYPE_INVALID = -1;
	public static final int CLBATTLE_TYPE_NORMAL = 0; //일반 대전 
	public static final int CLBATTLE_TYPE_BRAVEGAME = 1; //용감자 대전 
	
	/**
	 * battleLogErrorHandle compares these directly against the server field battleLogResult.
	 * SEQERROR, ERROR and any value outside 0–2 all show the same load-failure message.
	 */
	public static final int BATTLE_LOG_RESULT_SUCCESS = 0; // 성공
	public static final int BATTLE_LOG_RESULT_SEQERROR = 1; // 배틀로그 Seq 에러
	public static final int BATTLE_LOG_RESULT_DELETED = 2; // 로그 삭제처리	
	public static final int BATTLE_LOG_RESULT_ERROR = 3; // 기타 에러
	
	public static final int BATTLE_CONDITION_BAD = 0; //약함 
	public static final int BATTLE_CONDITION_NORMAL = 1; // 평범
	public static final int BATTLE_CONDITION_GOOD = 2; // 좋음
		
	public static final int B_VIEWER_ATTACKER = 0; //공격자 
	public static final int B_VIEWER_DEFENDER = 1; //방어자 
	public static final int B_VIEWER_AUDIENCE = 2; //재삼자 
	
	public static final int B_ACTION_TYPE_NO = 0;
	public static final int B_ACTION_TYPE_ATK = 1;
	public static final int B_ACTION_TYPE_SKILL = 2;
	public static final int B_ACTION_TYPE_SPECIAL = 3;
	
	public static final int B_DAMAGE_SUCCESS_STATE_SUCCESS = 0; //성공
	public static final int B_DAMAGE_SUCCESS_STATE_MISS = 1; //회피
	public static final int B_DAMAGE_SUCCESS_STATE_GUARD = 2; // 가드
	public static final int B_DAMAGE_SUCCESS_STATE_HGUARD = 3; //고가드. 
	
	public static final int B_DAMAGE_LIST_TYPE_AREA = 0; //영역형 (스킬좌변, 우변)
	public static final int B_DAMAGE_LIST_TYPE_SEQ = 1; // 선착순 순서형
	
	/**
	 * A higher star count is better: 1 maps to the d image and 5 to the s image, the opposite
	 * direction to the deck rank codes above.
	 */
	public static final int B_GRADE_INVALID = 0;
	public static final int B_GRADE_STAR_1 = 1;
	public static final int B_GRADE_STAR_2 = 2;
	public static final int B_GRADE_STAR_3 = 3;
	public static final int B_GRADE_STAR_4 = 4;
	public static final int B_GRADE_STAR_5 = 5;
	
	public static final int B_GRADE_TYPE_INVALID = 0;
	public static final int B_GRADE_TYPE_ATTACK = 1; //공격력
	public static final int B_GRADE_TYPE_HP = 2; // HP
	public static final int B_GRADE_TYPE_SPEED = 3; //스피드
	public static final int B_GRADE_TYPE_SKILLSPECIAL = 4; //스킬, 특기 status  
	
	public static final int BMON_STATE_UNSUMMON = 0; // 미등장
	public static final int BMON_STATE_SUMMON = 1; // 소환
	public static final int BMON_STATE_DEAD = 2; // 죽어
	
	// effect id 정리 
	public static final int S_EFF_ID_INVALID = 0; //invalid 
	public static final int S_EFF_ID_USER_SPE = 1;
	public static final int S_EFF_ID_USER_SKI = 2;
	public static final int S_EFF_ID_TARGET_PROVOCATION= 3; //도발
	public static final int S_EFF_ID_TARGET_SNEAK = 4; //일섬의
	
	public static final int S_EFF_ID_TARGET_SPE_UP_HP = 5; //HP상승
	public static final int S_EFF_ID_TARGET_SPE_UP_ATK = 6; //공격력상승
	public static final int S_EFF_ID_TARGET_SPE_UP_DEF= 7; //방어력상승
	public static final int S_EFF_ID_TARGET_SKI_UP_HP = 8; 
	public static final int S_EFF_ID_TARGET_SKI_UP_ATK = 9;
	public static final int S_EFF_ID_TARGET_SKI_UP_DEF = 10;
	
	public static final int S_EFF_ID_TARGET_SPE_DOWN_HP = 11;
	public static final int S_EFF_ID_TARGET_SPE_DOWN_ATK = 12;
	public static final int S_EFF_ID_TARGET_SPE_DOWN_DEF = 13;
	public static final int S_EFF_ID_TARGET_SKI_DOWN_HP = 14;
	public static final int S_EFF_ID_TARGET_SKI_DOWN_ATK = 15;
	public static final int S_EFF_ID_TARGET_SKI_DOWN_DEF = 16;
	
	public static final int S_EFF_ID_TARGET_DAMAGE = 17; 
	public static final int S_EFF_ID_TARGET_BIGDAMAGE = 18; //과부하
	public static final int S_EFF_ID_TARGET_REC = 19; //회복
	
	public static final int S_EFF_ID_TARGET_SKI_GUARD = 20;
	
	public static final int S_EFF_ID_TARGET_HP_DOWN = 21;
	public static final int S_EFF_ID_TARGET_HP_UP = 22;
	public static final int S_EFF_ID_TARGET_DEAD= 23;
	public static final int S_EFF_ID_TARGET_APPEAR = 24; //소환
	
	public static final int S_EFF_ID_TARGET_MISS = 25; //회피
	public static final int S_EFF_ID_TARGET_GUARD_NO_DAMAGE = 26; //가드 no damage. 
	public static final int S_EFF_ID_TARGET_GUARD_DAMAGE = 27; // 가드 damage. 
	public static final int S_EFF_ID_TARGET_APPEAR_RARE = 28; // 레어 소환
	public static final int S_EFF_ID_TARGET_APPEAR_CARD = 29; //카드 소환 
	public static final int S_EFF_ID_TARGET_APPEAR_CARD_WAIT = 30; //카드 소환 대기. 
	
	public static final int S_EFF_ID_TARGET_SPE_UP_SPD = 31; // 특기 스피드 상승
	
	/**
	 * Equals 32, one past the highest effect id defined here, so an effect id added above 31 needs
	 * this base moved too.
	 */
	public static final int S_EFF_ID_MAX = S_EFF_ID_TARGET_SPE_UP_SPD+1;
	
	// big damage value. 
	public static final int BIG_DAMAGE_VALUE = 5000;
	
	/**
	 * These fields are not final. battleLogRecvProcess reads pvpBattleBgFileName at call time, so
	 * reassigning it changes later log replays. getCommonBattleBgSprite uses its own literal
	 * rather than dgBattleBgFileName, so changing that field does not affect it.
	 */
	public static String dgBattleBgFileName = "ips_ba_bg_101.png";
	public static String arenaBattleBgFileName = "ips_ba_bg_301.png";
	public static String pvpBattleBgFileName = "ips_ba_bg_201.png";
	

	// action name 
	static public String getActionName(byte _actionType, int _actionId, short _actionLevel)
	{
		// Plain attacks get a fixed label. Skills and specials get their name from SkillInfo or
		// SpecialInfo, which receive both the id and the level.
		String retStr;
		
		switch(_actionType)
		{
		case BATTLE_ACTION_TYPE_ATK:
			retStr = "공격";
			break;
		case BATTLE_ACTION_TYPE_SKILL:
			retStr = SkillInfo.getSkillName(_actionId, _actionLevel);
			break;
		case BATTLE_ACTION_TYPE_SPECIAL:
			retStr = SpecialInfo.getSpecialName(_actionId, _actionLevel);
			break;
		default:
			retStr = "대기";
			SNGUtil.logD(" ERROR invalid _actionType = %d", _actionType);
			break;
		}
		
		return retStr;
	}
	
	
	// check battl reqData and handle error 
	static public boolean battleDateErrorHandle(BattleData _battleData, Object _t, String _bpShortSel, String _noGemSel, String _errorSel)
	{
		// Passes null as the brave-game-end selector, so callers of this overload give no selector
		// for that popup.
		return battleDateErrorHandle(_battleData, _t, _bpShortSel, _noGemSel, null, _errorSel);
	}
	
	static public boolean battleDateErrorHandle(BattleData _battleData, Object _t, String _bpShortSel, String _noGemSel
			, String _bgEndSel, String _errorSel)
	{
		// Returns true only when the battle may start; every other path shows a dialog through
		// GameManager and returns false. The predicates are checked in order, so if several states
		// held, the first match would win. _t and the selector strings are passed unchanged to the
		// popup calls.
		boolean isRet = false;

		// A null BattleData gets the generic connection error with _errorSel.
		if(_battleData == null)
		{
			GameManager.getInstance().popConError(_t, _errorSel);
		}
		else 
		{
			if( _battleData.isBattleStart() )
			{
				isRet = true;
			}
			else if( _battleData.isBattleStartPointShort() )
			{
				// 점수 부족 
				GameManager.getInstance().popBattlepShort(_t, _bpShortSel);
			}
			else if( _battleData.isBattleStartNoGem() )
			{
				// 보물석이 없음 
				GameManager.getInstance().popMsgDialogOk(null, "보물이 이미 없습니다.", _t, _noGemSel);
			}
			else if( _battleData.isBattleStartMated() )
			{
				//친구. 
				GameManager.getInstance().popMsgDialogOk(null, "지금은 친구가 아니라서 대전할 수 없습니다.", _t, _errorSel);
			}
			else if( _battleData.isBattleStartBraveGameEnd() || _battleData.isBattleStartBraveGameEndCounting() )
			{
				// bravegame end 
				if(!UserData.getInstance().checkAndOpenBraveGameEndPopUp(_t, _bgEndSel))
				{
					// checkAndOpenBraveGameEndPopUp is tried first; the generic end message
					// appears only when it returns false, with the same _bgEndSel. The end state
					// and the end-counting state share this path.
					GameManager.getInstance().popMsgDialogOk(null, "대회가 종료되었기 때문에\n대전할 수 없습니다.", _t, _bgEndSel);
				}
			}
			else if( _battleData.isBattleStartBraveGameNoEntry())
			{
				//대회 참가 하지 않음. 
				GameManager.getInstance().popMsgDialogOk(null, "대회에 참가하지 않았으므로\n대전할 수 없습니다.", _t, _errorSel);
			}
			else
			{
				//기타오류. 
				GameManager.getInstance().popConError(_t, _errorSel);
			}
		}
		
		return isRet;
	}
	
	// check battle log and handle error 
	static public boolean battleLogErrorHandle(JSONObject _recvData, BattleData _battleData)
	{
		boolean isRet = false;
		// Starts as ERROR so that a missing or non-integer battleLogResult, which makes getInt
		// throw, ends in the generic failure message rather than aborting.
		int battleLogResult = BATTLE_LOG_RESULT_ERROR;
		
		try {
			// battle log result 
			battleLogResult = _recvData.getInt("battleLogResult");
		} catch (JSONException e) {
			Log.w("SKHEROCOLLECT", "battleLogResult not found ", e);
		}
		
		if( battleLogResult == BATTLE_LOG_RESULT_SUCCESS )
		{
			// On success the start-state checks still run, with a null target and null selectors
			// through the five-argument overload. A null _battleData therefore still reaches the
			// connection-error popup here.
			isRet = battleDateErrorHandle(_battleData, null, null, null, null);
		}
		else if( battleLogResult == BATTLE_LOG_RESULT_SEQERROR )
		{
			GameManager.getInstance().popMsgDialogOk(null, "배틀 데이터를 불러오지 못했습니다.", null, null);
		}
		else if( battleLogResult == BATTLE_LOG_RESULT_DELETED )
		{
			GameManager.getInstance().popMsgDialogOk(null, "오래된 배틀 데이터는 삭제되었습니다.", null, null);
		}
		else
		{
			GameManager.getInstance().popMsgDialogOk(null, "배틀 데이터를 불러오지 못했습니다.", null, null);
		}
		
		return isRet;
	}
	
	// battle log recv proccess 
	static public boolean battleLogRecvProcess(JSONObject _recvData)
	{
		boolean isRet = false;
		
		BattleData battleData = BattleData.createWithRecvData(_recvData);
		
		if( battleLogErrorHandle(_recvData, battleData) == true )
		{
			// pvp와 공통 resource를 사용한다. 
			BattleResource br;
			// battleData is non-null here, because a true result requires it to have passed
			// battleDateErrorHandle's null check.
			if( battleData.isBraveGameBattle() )
			{
				// Both branches use the pvp background and the same boolean arguments; only the
				// BGM differs between brave-game and normal battles.
				br = BattleResource.createBattleResource(pvpBattleBgFileName, true
						, GameSoundManager.braveGameBattleBgmFileName(), false);					
			}
			else
			{
				br = BattleResource.createBattleResource(pvpBattleBgFileName, true
						, GameSoundManager.pvpBattleBgmFileName(), false);						
			}
			
			// The result of popBattle becomes this method's result; it is false whenever the error
			// handling above stopped the flow.
			isRet = GameManager.getInstance().popBattle(battleData, br, true, null, null);
		}
		
		return isRet;
	}

	// get monter sprite size
	static public CGSize getBattleMonsterCGSize(byte _monSize)
	{
		// sprite size
		CGSize baseSize = MonsterInfo.MONSTER_SPRITE_BASE_SIZE;
		//card size 
		int cul = MonsterInfo.getMonCardCulNum(_monSize);
		// The size is the base sprite size times the card column and row counts. For example, a
		// base of 50x60 with 2 columns and 1 row gives 100x60.
		int row = MonsterInfo.getMonCardRowNum(_monSize);

		return CGSize.make(baseSize.width*cul, baseSize.height*row);
	}
	
	// get monster point from deck 
	static public CGPoint getBattleCGPointFromDeckPosition(short _deckPos, byte _monSize, CGPoint _f1Pos, boolean _isReverse)
	{
		CGPoint pos = DeckInfo.getCGPointFromDeckPosition(_deckPos, (short)_monSize, _f1Pos, MonsterInfo.MONSTER_SPRITE_BASE_SIZE, _isReverse);
		
		// 전사 1 카드의 앞열은 위치 조정 
		int cardRow = MonsterInfo.getMonCardRowNum(_monSize);
		boolean isFront = DeckInfo.isFrontPosition(_deckPos);
		boolean isCtrlPos = false;
		// The nudge applies only to monsters one row high or less: at the front position when not
		// reversed, or at a non-front position when reversed. It shifts the point 8 along x and
		// -10 along y, so (100, 200) becomes (108, 190).
		if( _isReverse == false && cardRow <= 1 && isFront == true )
			isCtrlPos = true;
		else if( _isReverse == true && cardRow <= 1 && isFront == false )
			isCtrlPos = true;
		
		CGPoint retPos;
		if( isCtrlPos == true )
		{
			retPos = CGPoint.ccp(pos.x+8, pos.y-10);
		}
		else
		{
			retPos = pos;
		}

		return retPos;
	}
	
	//common background sprite 
	static public CCSpriteEx getCommonBattleBgSprite()
	{
		// The literal matches the initial value of dgBattleBgFileName. It is created with true as
		// the second argument, while the grade star sprites pass false.
		CCSpriteEx retSpr = CCSpriteEx.sprite("ips_ba_bg_101.png", true);
		
		return retSpr;
	}
	
	//승리 패배 문자열 
	static public String getWinLoseStr(int _winCnt, int _loseCnt)
	{
		// Both counts go through SNGUtil.numToCommaString before being placed in the win/loss
		// pattern.
		return String.format("%s승 %s패", SNGUtil.numToCommaString(_winCnt), SNGUtil.numToCommaString(_loseCnt));
	}
	
	//grade star sprite
	static public CCSpriteEx getGradeStarSprite(int _gradeStar)
	{
		String fileName;
		
		// Out-of-range stars are clamped: anything below 1, including INVALID 0, uses the d image,
		// and anything above 5 uses the s image.
		switch(_gradeStar)
		{
		case B_GRADE_STAR_1:
			fileName = "ips_ba_ev_d.png";
			break;
		case B_GRADE_STAR_2:
			fileName = "ips_ba_ev_c.png";
			break;
		case B_GRADE_STAR_3:
			fileName = "ips_ba_ev_b.png";
			break;
		case B_GRADE_STAR_4:
			fileName = "ips_ba_ev_a.png";
			break;
		case B_GRADE_STAR_5:
			fileName = "ips_ba_ev_s.png";			
			break;
		default:
			if(_gradeStar < B_GRADE_STAR_1)
				fileName = "ips_ba_ev_d.png";
			else
				fileName = "ips_ba_ev_s.png";			
			break;
		}
		
		return CCSpriteEx.sprite(fileName, false);
	}
	
	//grade star file key 
	static public String getGradeStarFileKey(int _gradeStar)
	{
		String retKey;
		
		// Clamps the same way as getGradeStarSprite: 0 gives "d", 7 gives "s". Only 2, 3 and 4 get
		// their own letters.
		if( _gradeStar <= B_GRADE_STAR_1)
		{
			retKey = "d";
		}
		else if( _gradeStar == B_GRADE_STAR_2 )
		{
			retKey = "c";
		}
		else if( _gradeStar == B_GRADE_STAR_3 )
		{
			retKey = "b";
		}
		else if( _gradeStar == B_GRADE_STAR_4 )
		{
			retKey = "a";			
		}
		else if( _gradeStar >= B_GRADE_STAR_5 )
		{
			retKey = "s";			
		}
		else
		{
			retKey = "s";						
		}
			
		return retKey;
	}
	
	// monster grade star 
	static public CCSpriteEx getMonsterGradeStarSprite(int _gradeStar, boolean isParentScene)
	{
		String fileName;
				
		// INVALID 0 and any unknown rank fall to the s image. isParentScene is passed straight to
		// CCSpriteEx.sprite.
		switch(_gradeStar)
		{
		case DECK_MONSTER_GRADE_RANK_S:
			fileName = "ips_ba_ev_s.png";
			break;
		case DECK_MONSTER_GRADE_RANK_A:
			fileName = "ips_ba_ev_a.png";			
			break;
		case DECK_MONSTER_GRADE_RANK_B:
			fileName = "ips_ba_ev_b.png";			
			break;
		default:
			// s 등급으로 (perfect도 s등급이다.)
			fileName = "ips_ba_ev_s.png";			
			break;
		}
		
		return CCSpriteEx.sprite(fileName, isParentScene);
	}
	
	// monster grade file key 
	static public String getMonsterGradeStarFileKey(int _gradeStar)
	{
		String retKey;
		
		// Only 2 (A) and 3 (B) get their own keys. Values at or below 1 and values above 3 both
		// give "s", which matches getMonsterGradeStarSprite's default.
		if( _gradeStar <= DECK_MONSTER_GRADE_RANK_S)
		{
			retKey = "s";
		}
		else if( _gradeStar == DECK_MONSTER_GRADE_RANK_A )
		{
			retKey = "a";
		}
		else if( _gradeStar == DECK_MONSTER_GRADE_RANK_B )
		{
			retKey = "b";
		}
		else
		{
			retKey = "s";			
		}
			
		return retKey;
	}
	

	//monster grade image file name 
	static public String getMonsterGradeString(int _grade)
	{
		String gradeString;
		
		// S, and anything below it, gives "perfect" and A gives "good". B and every larger value
		// return an empty string.
		if( _grade <= DECK_MONSTER_GRADE_RANK_S )
		{
			gradeString = "perfect";
		}
		else if( _grade == DECK_MONSTER_GRADE_RANK_A )
		{
			gradeString = "good";
		}
		else if( _grade == DECK_MONSTER_GRADE_RANK_B )
		{
			gradeString = "";
		}
		else
		{
			gradeString = "";
		}
		
		return gradeString;
	}
	
	// grade title str
	static public String getGradeTitleStr(int _gradeType)
	{
		String retStr;
		
		// INVALID and any unknown grade type get an empty label; the four known types get a label
		// that ends in a colon.
		switch(_gradeType)
		{
		case B_GRADE_TYPE_ATTACK:
			retStr = "공격력:";
			break;
		case B_GRADE_TYPE_HP:
			retStr = "HP:";
			break;
		case B_GRADE_TYPE_SPEED:
			retStr = "스피드:";
			break;
		case B_GRADE_TYPE_SKILLSPECIAL:
			retStr = "스킬:";
			break;
		default:
			retStr = "";
		}
		
		return retStr;
	}

	static public String getConditionFileName(short _condition)
	{
		String fileName;
		
		// Only BAD and GOOD are matched. NORMAL and any other value, such as an unexpected 5, use
		// the ips_bt_op_ui_06 image.
		if( _condition == BATTLE_CONDITION_BAD )
		{
			fileName = "ips_bt_op_ui_07.png";
		}
		else if( _condition == BATTLE_CONDITION_GOOD )
		{
			fileName = "ips_bt_op_ui_05.png";			
		}
		else
		{
			fileName = "ips_bt_op_ui_06.png";			
		}
		
		return fileName;
	}

}
