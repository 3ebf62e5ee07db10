package com.milevo.SKHEROCOLLECT.info;

import com.milevo.SKHEROCOLLECT.ccex.CCSpriteEx;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.common.TextureManager;
import com.milevo.SKHEROCOLLECT.consts.GameString;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaData;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaVs;
import com.milevo.SKHEROCOLLECT.game.arena.ArenaVsData;
import com.milevo.SKHEROCOLLECT.game.npc.NpcPieceSprite;
import com.milevo.SKHEROCOLLECT.master.MasterData;
import com.milevo.SKHEROCOLLECT.master.mastClass.ArenaMast;

import java.util.ArrayList;

import org.cocos2d.opengl.CCTexture2D;

public class ArenaInfo {
	
	public static final int ARENA_TROPHY_INVALID		= 0;	// 아레나트로피 : 미설정
	public static final int ARENA_TROPHY_SMALL			= 1;	// 아레나트로피 : 소
	public static final int ARENA_TROPHY_MIDDLE			= 2;	// 아레나트로피 : 중
	public static final int ARENA_TROPHY_LARGE			= 3;	// 아레나트로피 : 대
	
	public static final byte ARENA_RANK_INTRODUCTION	= 0;	// 아레나랭크 : 소개
	public static final byte ARENA_RANK_BEGINNER		= 1;	// 아레나랭크 : 초보
	public static final byte ARENA_RANK_AMATEUR			= 2;	// 아레나랭크 : 아마추어
	public static final byte ARENA_RANK_SEMIPRO			= 3;	// 아레나랭크 : 세미프로
	public static final byte ARENA_RANK_PRO				= 4;	// 아레나랭크 : 프로
	public static final byte ARENA_RANK_RANKER			= 5;	// 아레나랭크 : 랭커
	public static final byte ARENA_RANK_CHAMPION		= 6;	// 아레나랭크 : 챔피언
	public static final byte ARENA_RANK_MASTER			= 7;	// 아레나랭크 : 마스터
	public static final byte ARENA_RANK_LEGEND			= 8;	// 아레나랭크 : 렝전드	
	public static final byte ARENA_RANK_MAX				= 9;	// 아레나랭크 : 최대 (개수)
	
	public static final int ARENAID_INVALID				= 0;	// 아레나아이디 : 미설정
	public static final int ARENAID_FIRST				= 10002;// 아레나아이디 : 디폴트
	
	public static final int ARENA_CLEARTYPE_3CHOICE		= 0;	// 아레나 클래어타입 : 3택
	public static final int ARENA_CLEARTYPE_1CHOICE		= 1;	// 아레나 클래어타입 : 1확정
	
	public static final int ARENA_CLEAR_REWARD_IDX_INVALID	= 0; // 아레나 클리어 보상 인덱스 : 미설정
	public static final int ARENA_CLEAR_REWARD_IDX1		= 1; // 아레나 클리어 보상 인덱스 : 1
	public static final int ARENA_CLEAR_REWARD_IDX2		= 2; // 아레나 클리어 보상 인덱스 : 2
	public static final int ARENA_CLEAR_REWARD_IDX3		= 3; // 아레나 클리어 보상 인덱스 : 3

	public static final int ARENA_CLEAR_REWARD_STATE_NONE	= 0;// 아레나 클리어 보상 수령 상태 : 성공실패이전
	public static final int ARENA_CLEAR_REWARD_STATE_RECVENABLE	= 1;// 아레나 클리어 보상 수령 상태 : 받을수 있음
	public static final int ARENA_CLEAR_REWARD_STATE_RECVED	= 2;// 아레나 클리어 보상 수령 상태 : 받음


	public static final int ARENA_CLEAR_REWARD_RESULT_SUCCESS	= 0;// 아레나 클리어 보상 결과 : 성공
	public static final int ARENA_CLEAR_REWARD_RESULT_RECVED	= 1;// 아레나 클리어 보상 결과 : 이미받음
	public static final int ARENA_CLEAR_REWARD_RESULT_CNTFULL	= 2;// 아레나 클리어 보상 결과 : 케릭터슬롯이찼다
	public static final int ARENA_CLEAR_REWARD_RESULT_COND_ERRROR	= 3;// 아레나 클리어 보상 결과 : 조건안됨
	public static final int ARENA_CLEAR_REWARD_RESULT_ERRROR	= 4;// 아레나 클리어 보상 결과 : 에러
	
	public static final int ARENACONDTYPE_NOCOND			= 0;	// 아레나 오픈 조건타입 : 없음.
	public static final int ARENACONDTYPE_DGCLEAR			= 1;	// 아레나 오픈 조건타입 : 던전 클리어
	public static final int ARENACONDTYPE_DGFLOORCLEAR	= 2;	// 아레나 오픈 조건타입 : 던전 몇층 클리어
	
	/**
	 * Indexed by ARENA_RANK_* value. The order must match those constants, and the 9 entries must
	 * equal ARENA_RANK_MAX.
	 */
	public static final String[] HONOR_NAME = new String[] {
		"GMSG_ARENA_RANK_INTRODUCTION",	"GMSG_ARENA_RANK_BEGINNER",	"GMSG_ARENA_RANK_AMATEUR",	"GMSG_ARENA_RANK_SEMIPRO",	"GMSG_ARENA_RANK_PRO",
		"GMSG_ARENA_RANK_RANKER",	"GMSG_ARENA_RANK_CHAMPION",	"GMSG_ARENA_RANK_MASTER",	"GMSG_ARENA_RANK_LEGEND"
	};
	
	
	// 아레나 Arena Guide Msg Type
	public static final int AG_MSG_TYPE_ARENA_INIT	= 0;
	public static final int AG_MSG_TYPE_CHAMPION	= 1;
	public static final int AG_MSG_TYPE_NEW_MASTER	= 2;		
	public static final int AG_MSG_TYPE_MASTER		= 3;		
	public static final int AG_MSG_TYPE_LEGEND		= 4;			
	
	public static final int AG_MSG_TYPE_MAX			= 11;
	/**
	 * Indexed by the AG_MSG_TYPE_* value, so entry order must follow those constants, 0 to 4.
	 */
	public static final String[] ARENA_GUIDE_MSG = new String[] {
		"GMSG_ARENA_AG_INIT", "GMSG_ARENA_AG_CHAMPION","GMSG_ARENA_AG_NEW_MASTER", "GMSG_ARENA_AG_MASTER", "GMSG_ARENA_AG_LEGEND",	
	};
	
	
	public static final int A_OPP_MSG_TYPE_START = 0;
	public static final int A_OPP_MSG_TYPE_LOSE	= 1;
	public static final int A_OPP_MSG_TYPE_WIN	= 2;
		
	
	// 마스터 아레나 정보 반환
	public static ArenaMast getArenaMast (int _arenaId) {
		ArrayList<ArenaMast> aList = MasterData.getInstance().getArenaMastTable();
		ArenaMast retArenaMast = null;
		for (ArenaMast am : aList)
		{
			if (am.getArenaId() == _arenaId)
			{
				retArenaMast = am;
				break;
			}
		}
			
		return retArenaMast;
	}
	
	
	/** 현재 아레나 오픈 체크 */
	public static boolean checkEnableArena() {
		UserData userData = UserData.getInstance();
		
		// True when either the normal track or the event track resolves to a usable arena.
		return	(arenaIdUserEntryEnable(false, userData.getMyArenaId(false)) != ARENAID_INVALID)||
				(arenaIdUserEntryEnable(true, userData.getMyArenaId(true)) != ARENAID_INVALID);
	}

	/** 입력된 아레나아이디의 사용가능여부 반환 */
	public static boolean checkEnableArenaId(int _arenaId) {
		ArenaMast am = getArenaMast(_arenaId);
		
		if (am == null)
		{
			return false;
		}
		
		return true;
	}

	/** 입력된 아레나아이디의 사용자 입장가능 체크(보스아레나포함) */
	public static boolean checkUserEntryEnableArenaId(int _arenaId) {
		
		if (!checkEnableArenaId(_arenaId))
		{
			return false;
		}
			
		UserData userData = UserData.getInstance();
		boolean bRet = false;
			
		// An id counts as enterable only when it is both in the master table and in the user's own
		// arena list.
		for (ArenaData ad : userData.getMyWorldData().getArenaDataList())
		{
			if (ad.getArenaId() == _arenaId)
			{
				bRet = true;
				break;
			}
		}

		return bRet;
	}
	
	/** 이벤트에 의한 사용자 입장 가능 아레나 */
	public static int arenaIdUserEntryEnable(boolean _isEvent, int _arenaId) {
		
		// An id that is in both the master table and the user's list is returned as is, whatever
		// _isEvent says.
		if (checkUserEntryEnableArenaId(_arenaId))
		{
			return _arenaId;
		}

		UserData userData = UserData.getInstance();
		if (userData.getMyWorldData().getArenaDataList().size() > 0)
		{
			ArenaData arenaData = null;
			ArrayList<ArenaData> aList = userData.getMyWorldData().getArenaDataList();
			// Scans from the end, so the last entry in the list whose event flag matches wins.
			// Only that one entry is checked against the master table. An earlier matching entry
			// is never tried, even when the last one is rejected.
			for (int i = aList.size() - 1; i >= 0; i--) {
				ArenaData ad = aList.get(i);
				if (checkEventArena(ad.getArenaId()) == _isEvent) {
					arenaData = ad;
					break;
				}
			}
			
			if (arenaData == null)
			{
				return ARENAID_INVALID;
			}

			if (!checkEnableArenaId(arenaData.getArenaId()))
			{
				return ARENAID_INVALID;
			}
				
			return arenaData.getArenaId();
		}
		
		
		return ARENAID_INVALID;
	}

	
	
	/** 아레나에 등장하는 npc 다운로드 리소스 모두 반환 */
	public static ArrayList<String> getArenaDownLoadResNameList(int _arenaId) {
		
		ArrayList<String> retList = new ArrayList<String>();

		UserData userData = UserData.getInstance();
		
		// Lists are appended per NPC without removing duplicates. The list is empty when the
		// ArenaVs does not hold this arena.
		if (userData.getArenaVs().checkArenaVsData(_arenaId))
		{
			for (ArenaVsData avd : userData.getArenaVs().getArenaVsDataList())
			{				
				retList.addAll(NpcInfo.getNpcDownLoadResNameList(avd.getNpcId()));
			}
		}
		
		return retList;
	}

	/** 아레나아이디로 부터 아레나 이름 확보 */
	public static String getArenaName(int _arenaId) {
		ArenaMast am = getArenaMast(_arenaId);
		if (am == null)
		{
			return "";
		}

		return am.getArenaName();
	}

	/** 아레나의 속한 월드 아이디 확보 */
	public static int getWorldId(int _arenaId) {
		ArenaMast am = getArenaMast(_arenaId);
		if (am == null)
		{
			// An unknown arena id maps to world 101, not to an invalid marker. Callers cannot tell
			// it apart from a real arena in that world.
			return 101;
		}

		return am.getWorldId();
	}

	/** 아레나의 정렬 값 확보 */
	public static int getSort(int _arenaId) {
		ArenaMast am = getArenaMast(_arenaId);
		if (am == null)
		{
			return 0;
		}

		return am.getSort();
	}
	
	/** 유저는 입력된 아레나아이디에서 어떤 아레나 랭크 인지 반환 */
	public static byte getArenaRank(int _arenaId) {

		ArenaData arenaData = getArenaData(_arenaId);
		byte rank = ARENA_RANK_INTRODUCTION;
		if (arenaData != null)
		{
			rank = arenaData.getArenaRank();
		}

		return rank;
	}
	
	/** 특정 아레나에 도전가능한 아레나랭크 반환 */
	public static byte getVsEnableArenaRank(int _arenaId) {
		ArenaData arenaData = getArenaData(_arenaId);
		// With no user record, rank 1 is challengeable, while getArenaRank reports rank 0. So an
		// unknown arena still shows bosses for ranks 0 and 1.
		byte rank = ARENA_RANK_BEGINNER;
				
		if (arenaData != null)
		{
			rank = arenaData.getVsEnableArenaRank();
		}

		return rank;
	}
	
	// 아레나 클리어 보상 수령상태 
	public static int getClearRewardState(int _arenaId) {
		ArenaData arenaData = getArenaData(_arenaId);
		int crState = ARENA_CLEAR_REWARD_STATE_NONE;
		if (arenaData != null)
		{
			crState = arenaData.getClearRewardState();
		}

		return crState;
	}
		

	
	/** 아레나 클리어 체크 */
	public static boolean checkClear(int _arenaId) {
		ArenaData arenaData = getArenaData(_arenaId);
		if (arenaData == null)
		{
			return false;
		}

		return arenaData.isClear();
	}

	/** 아레나 랭크로 부터 명예 문자열 반환 */
	public static String getHonorStr(byte _arenaRank) {
		String s = null;
		try {
			
			// Ranks 0 to 8 index HONOR_NAME, and the field is then read from GameString by name. A
			// rank outside that range gives "". A failed reflective lookup gives null, because s
			// starts as null.
			s = ((_arenaRank >= 0) && (ARENA_RANK_MAX > _arenaRank))?
		    	(String) GameString.class.getDeclaredField(HONOR_NAME[_arenaRank]).get(new String()) : "";
		}
		catch (Exception e)
		{
			return s;
		}
		return s;
	}
	
	/** 아레나 랭크로 부터 명예의 전당 기록 반환 */
	public static String getHonorRecordNameStr(byte _arenaRank) {
		// If getHonorStr returns null, the formatted text contains the word "null".
		return String.format("%s 달성 격투장 수", getHonorStr(_arenaRank));
	}
	
	/** 유저가 입력된 아레나아이디에서 달성한 명예 문자열 반환 */
	public static String getArenaHonor(int _arenaId) {
		
		ArenaMast am = getArenaMast(_arenaId);
		if (am == null)
		{
			// An unknown arena gives null here, while an out-of-range rank in getHonorStr gives
			// "".
			return null;
		}
		
		byte rank = getArenaRank(_arenaId);
		
		return getHonorStr(rank);
	}
	
	
	/** 특정 아레나의 특정 랭크에 등장하는 보스 이름 반환 - 마스터정보 */
	public static String getArenaBossName(int _arenaId, int _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaId, _arenaRank);
		if (avd == null)
		{
			return "";
		}

		return NpcInfo.getNpcName(avd.getNpcId());
	}
	
	/** 특정 아레나의 특정 랭크에 등장하는 보스 이름 반환 - 특정조건에서 안보여주기 */
	public static String getArenaBossNameWithUnKnown(int _arenaId, byte _arenaRank) {
		String retStr = "";
		if (checkVsEnableArenaRank(_arenaId, _arenaRank))
			retStr  = getArenaBossName(_arenaId, _arenaRank);

		else
			retStr = "????????";
		
		return retStr;
	}
	

	/** 특정 아레나의 특정 랭크에 등장하는 npc 아이디 반환 */
	public static int getArenaNpcId(int _arenaId, int _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaId, _arenaRank);
		if (avd == null)
		{
			return 0;
		}

		return avd.getNpcId();
	}
	
	/** 특정 아레나의 특정 랭크에 등장하는 npc의 보스종류 반환 */
	public static byte getArenaBossKind(int _arenaId, byte _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaId, _arenaRank);
		if (avd == null)
		{
			return 0;
		}

		return avd.getBossKind();
	}

	/** 유저 아레나정보 아레나아이디로 부터 반환 */
	public static ArenaData getArenaData (int _arenaId)
	{
		UserData userData = UserData.getInstance();
		
		for (ArenaData ad : userData.getMyWorldData().getArenaDataList())
		{
			if (ad.getArenaId() == _arenaId)
			{
				return ad;
			}
		}
		
		return null;
	}
	
	/** 유저 아레나 배틀 정보 아레나아이디로 부터 반환 */
	public static ArenaVs getArenaVs (int _arenaId)
	{
		UserData userData = UserData.getInstance();
		
		if (!userData.getArenaVs().checkArenaVsData(_arenaId))
		{
			return null;
		}
		
		return userData.getArenaVs();
				
	}
	
	/** 유저 아레나 배틀 정보 아레나아이디 및 아레나 랭크로 부터 반환 */
	public static ArenaVsData getArenaVsData (int _arenaId, int _arenaRank)
	{
		UserData userData = UserData.getInstance();
		
		// There is one ArenaVs per user. Lookups only succeed for the arena that checkArenaVsData
		// accepts, and every other id yields null.
		if (!userData.getArenaVs().checkArenaVsData(_arenaId))
		{
			return null;
		}
		
		return userData.getArenaVs().getArenaVsData(_arenaRank);
				
	}

	/** 해당 아레나 이벤트 여부 체크 */
	public static boolean checkEventArena (int _arenaId)
	{
		ArenaMast am = getArenaMast(_arenaId);
		if (am == null)
		{
			return false;
		}
		
		return WorldInfo.checkEventWorld(am.getWorldId());
	}
	
	/** 처음들어오는 아레나 체크 */
	public static boolean checkArenaFirstIn() {
		UserData userData = UserData.getInstance();
		// Returns true for an empty list as well. It returns false as soon as any arena has been
		// entered.
		for (ArenaData ad : userData.getMyWorldData().getArenaDataList())
		{
			if (ad.isEntry())
			{
				return false;
			}
		}
			
		return true;
	}
	

	
	/** 아레나 입장 했었는지 체크 */
	public static boolean checkArenaEntry(int _arenaId) {
		ArenaData arenaData = getArenaData(_arenaId);
		if (arenaData == null)
		{
			return false;
		}

		return arenaData.isEntry();
	}
	

	
	/** 특정 아레나의 지정한 래크에 도전 가능한지 체크 */
	public static boolean checkVsEnableArenaRank(int _arenaId, int _arenaRank) {

		byte vsEnableArenaRank = getVsEnableArenaRank(_arenaId);

		// Every rank up to and including the unlocked one is allowed. For example, unlocked rank 3
		// permits ranks 0 to 3 and refuses 4.
		return vsEnableArenaRank >= _arenaRank? true : false;
	}

	/** 특정 아레나에 대해 지정한 래크 도전하기 위해 필요한 배틀포인트 반환 */
	public static int getUseBattlep(int _arenaId, int _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaId, _arenaRank);
		if (avd == null)
		{
			return 0;
		}
			
		return (int) avd.getUseBattlep();
	}
	

	/** 특정 아레나에 대해 지정한 래크 도전하기 위한 배틀포인트 보유 체크 */
	public static boolean checkBattlep(int _arenaId, int _arenaRank) {
		ArenaVsData avd = getArenaVsData(_arenaId, _arenaRank);
		if (avd == null)
		{
			return false;
		}
			
		UserData userData = UserData.getInstance();
		
		// A cost equal to the owned points is enough.
		if (avd.getUseBattlep() > userData.getBattlep())
		{
			return false;
		}
			
		return true;
	}
	
	/** 지정하 래크가 보스래크 여부 체크 */
	public static boolean checkArenaBigBoss(int _arenaRank) {
		// CHAMPION (6), MASTER (7) and LEGEND (8) count as big boss ranks.
		return _arenaRank >= ARENA_RANK_CHAMPION? true : false;
	}
	

	/** 보스 피규어 반환 */
	public static NpcPieceSprite getArenaBossPieceSprite(int _arenaId, int _arenaRank, boolean isParent) {
		int npcId = getArenaNpcId(_arenaId, _arenaRank); 
		return NpcPieceSprite.nodeWithNpcId(npcId, isParent);
	}
	
	/** 아레나랭크 이미지 반환 */
	public static CCSpriteEx getRankSprite (int _arenaRank, boolean isParent)
	{
		String fileName = null;
		// Only ranks 1 to 8 have an image, for example rank 3 maps to "ips_ar_ch_3.png". Rank 0
		// and anything out of range return null.
		if (ARENA_RANK_BEGINNER <= _arenaRank && _arenaRank <= ARENA_RANK_LEGEND)
		{
			fileName = String.format("ips_ar_ch_%d.png", _arenaRank);
			return CCSpriteEx.sprite(fileName, isParent);
		}
		return null;
	}
	
	/** 아레나 트로피 이미지 반환 */
	public static CCTexture2D getTrophyTexture(byte _trophy) {
		String fileName = null;
		if (_trophy == ARENA_TROPHY_SMALL)
		{
			fileName = "ips_dn_se_pa_01.png";
		}
		else if (_trophy == ARENA_TROPHY_MIDDLE)
		{
			fileName = "ips_dn_se_pa_02.png";
		}
		else if (_trophy == ARENA_TROPHY_LARGE)
		{
			fileName = "ips_dn_se_pa_03.png";
		}
		else
			return null;
		
		return TextureManager.getInstance().createTexture(fileName);
	}
	
	
	public static CCTexture2D getTrophyTextureFromArenaId(int _arenaId) {
		ArenaData arenaData = getArenaData (_arenaId);
		if (arenaData == null)
			return null;
		
		return getTrophyTexture(arenaData.getTrophy());
	}
	
	
	//// 아레나 배틀안내문구 ////
	public static String getArenaGuideMsg(int _arenaId, int _agMsgType, byte _arenaRank) {
		
		String baseStr = "";
		
		if(!(_agMsgType >= 0 && AG_MSG_TYPE_MAX > _agMsgType))
			return baseStr;
		
		// Reset so that a failed lookup returns null. An out-of-range type returned "" above
		// instead.
		baseStr = null;
		try { 
			// The field is looked up by its name in ARENA_GUIDE_MSG, so renaming a GameString
			// constant compiles fine and only fails here at runtime. Any failure is caught and
			// returns null, because baseStr was set to null just above.
			baseStr = (String) GameString.class.getDeclaredField(ARENA_GUIDE_MSG[_agMsgType]).get(new String());
		}
		catch (Exception e)
		{
			return baseStr;
		}
		
		switch(_agMsgType)
		{
		// String.format runs outside the try, so a specifier in the message with no matching
		// argument throws to the caller. Only this type and LEGEND supply the arena name. The
		// other types return the text unformatted.
		case AG_MSG_TYPE_ARENA_INIT: baseStr = String.format(baseStr, ArenaInfo.getArenaName(_arenaId)); break;
		case AG_MSG_TYPE_CHAMPION: break;
		case AG_MSG_TYPE_NEW_MASTER:  break;
		case AG_MSG_TYPE_MASTER:  break;
		case AG_MSG_TYPE_LEGEND: baseStr = String.format(baseStr, ArenaInfo.getArenaName(_arenaId)); break;
		default: baseStr = ""; break;
		}
		return baseStr;
	}
	
	public static String getArenaGuideMsgInit(int _arenaId) { return getArenaGuideMsg(_arenaId, AG_MSG_TYPE_ARENA_INIT, ArenaInfo.ARENA_RANK_INTRODUCTION); }
	public static String getArenaGuideMsgChampion(int _arenaId) { return getArenaGuideMsg(_arenaId, AG_MSG_TYPE_CHAMPION, ArenaInfo.ARENA_RANK_CHAMPION); }
	public static String getArenaGuideMsgNewMaster(int _arenaId) { return getArenaGuideMsg(_arenaId, AG_MSG_TYPE_NEW_MASTER, ArenaInfo.ARENA_RANK_CHAMPION); }
	public static String getArenaGuideMsgMaster (int _arenaId){ return getArenaGuideMsg(_arenaId, AG_MSG_TYPE_MASTER, ArenaInfo.ARENA_RANK_MASTER); }
	public static String getArenaGuideMsgLegend(int _arenaId) { return getArenaGuideMsg(_arenaId, AG_MSG_TYPE_LEGEND, ArenaInfo.ARENA_RANK_LEGEND); }
	
	/** 아레나 보상타입이 one choice 일때 해당 클리어 유저에게 주어질 아레나 몬스터아이디 반환 */
	public static int get1ChoiceArenaMonsterId(int _arenaId)
	{
		int retId = 0;
		ArenaMast am = getArenaMast (_arenaId);
		if (am == null)
			return retId;
		
		
		UserData userData = UserData.getInstance();
		// Player kinds 1 to 3 select the matching monster column. Any other kind gives 0.
		if (userData.getPlayerKind() == 1)
		{
			retId = am.getArenaMonsterId1();
		}
		else if (userData.getPlayerKind() == 2)
		{
			retId = am.getArenaMonsterId2();
		}
		else if (userData.getPlayerKind() == 3)
		{
			retId = am.getArenaMonsterId3();
		}
		
		return retId;
	}

	/** 아레나몬스터아이디로 부터 클리어 보상 IDX 반환 */
	public static int getClearRewardIdx(int _arenaId, int _arenaMonsterId) 
	{
		int retIdx = 0;
		ArenaMast am = getArenaMast (_arenaId);
		if (am == null)
			return retIdx;

		// For the 3-choice type, the index is the column whose monster id matches, and the first
		// match wins if ids repeat. No match leaves 0, which equals
		// ARENA_CLEAR_REWARD_IDX_INVALID.
		if (am.getClearRewardType() == ARENA_CLEARTYPE_3CHOICE)
		{
			if (_arenaMonsterId == am.getArenaMonsterId1())
			{
				retIdx = 1;
			}
			else if (_arenaMonsterId == am.getArenaMonsterId2())
			{
				retIdx = 2;
			}
			else if (_arenaMonsterId == am.getArenaMonsterId3())
			{
				retIdx = 3;
			}
		}
		else
		{
			// Every other clear type ignores _arenaMonsterId and derives the index from the player
			// kind alone.
			UserData userData = UserData.getInstance();
			
			if (userData.getPlayerKind() == 1)
				retIdx = 1;
			
			else if (userData.getPlayerKind() == 2)
				retIdx = 2;

			else if (userData.getPlayerKind() == 3)
				retIdx = 3;
			
		}
		
		return retIdx;
	}
	
	/** 아레나 보상 IDX 로 부터 아레나몬스터 아이디 반환 */
	public static int getClearRewardMonsterId(int _arenaId, int _clearRewardIdx) 
	{
		int retMonsterId = 0;
		ArenaMast am = getArenaMast (_arenaId);
		if (am == null)
			return retMonsterId;

		// The inverse of getClearRewardIdx. An index outside 1 to 3 gives 0.
		if (_clearRewardIdx == 1)
			retMonsterId = am.getArenaMonsterId1();
		
		else if (_clearRewardIdx == 2)
			retMonsterId = am.getArenaMonsterId2();
		
		else if (_clearRewardIdx == 3)
			retMonsterId = am.getArenaMonsterId3();
		
		return retMonsterId;
	}
	
	
	/** 아레나 클리어 보상 상태가 NONE 인지 체크 */
	public static boolean checkClearRewardRock(int _arenaId) {
		int crState = getClearRewardState(_arenaId);

		// Also true when the user has no record for this arena, since the state defaults to NONE.
		return crState == ARENA_CLEAR_REWARD_STATE_NONE;
	}

	/** 아레나 클리어 보상 수령 가능 */
	public static boolean checkClearRewardRecvEnable(int _arenaId) {
		int crState = getClearRewardState(_arenaId);

		return crState == ARENA_CLEAR_REWARD_STATE_RECVENABLE;
	}
	
	/** 격투장 티켓 얻었을 때 메시지 */
	public static String getArenaTicketGetMsg(int _arenaId) {
		
		String arenaName = ArenaInfo.getArenaName(_arenaId);
		
		// An unknown arena id makes getArenaName return "", which selects this generic message.
		if (SNGUtil.checkStrEmpty(arenaName))
			return "이 던전의 격투장에 입장할 수 있게 되었습니다.";
		
		return String.format ("%s 입장에 필요한 초대장.", arenaName);
	}
}
