package com.milevo.SKHEROCOLLECT.consts;

/**
 * Message texts read by field name through reflection (ResDownloadPopUp, ArenaInfo), so the names
 * must stay as they are. NPC talk texts use the NpcMsg format "npcId^talkDir^emotionId^openAni^closeAni^text".
 */
public class GameString {
	// 리소스 다운로드 진행 문구 (ResDownloadPopUp, GMSG_RES_DL_PROG_0..3)
	public static final String GMSG_RES_DL_PROG_0 = "다운로드 중입니다.";
	public static final String GMSG_RES_DL_PROG_1 = "다운로드 중입니다.";
	public static final String GMSG_RES_DL_PROG_2 = "다운로드 중입니다..";
	public static final String GMSG_RES_DL_PROG_3 = "다운로드 중입니다...";

	// 아레나랭크 명예 (ArenaInfo.HONOR_NAME)
	public static final String GMSG_ARENA_RANK_INTRODUCTION = "소개";
	public static final String GMSG_ARENA_RANK_BEGINNER = "초보";
	public static final String GMSG_ARENA_RANK_AMATEUR = "아마추어";
	public static final String GMSG_ARENA_RANK_SEMIPRO = "세미프로";
	public static final String GMSG_ARENA_RANK_PRO = "프로";
	public static final String GMSG_ARENA_RANK_RANKER = "랭커";
	public static final String GMSG_ARENA_RANK_CHAMPION = "챔피언";
	public static final String GMSG_ARENA_RANK_MASTER = "마스터";
	public static final String GMSG_ARENA_RANK_LEGEND = "레전드";

	// 아레나 안내 NPC 문구 (ArenaInfo.ARENA_GUIDE_MSG); INIT, LEGEND take the arena name as one %s
	public static final String GMSG_ARENA_AG_INIT = "3^2^1^1^0^%s에 온 걸 환영해!^3^2^1^0^1^상대를 이기면 특별한 카드를 손에 넣을 수 있어!";
	public static final String GMSG_ARENA_AG_CHAMPION = "3^2^2^1^0^축하해! 챔피언이 되었어!^3^2^1^0^1^이제 마스터에게 도전해 보자!";
	public static final String GMSG_ARENA_AG_NEW_MASTER = "3^2^1^1^1^새로운 마스터가 나타났어!\n이겨서 마스터가 되어 보자!";
	public static final String GMSG_ARENA_AG_MASTER = "3^2^2^1^0^대단해! 마스터가 되었어!^3^2^1^0^1^이 기세로 레전드를 노려 보자!";
	public static final String GMSG_ARENA_AG_LEGEND = "3^2^2^1^1^굉장해! %s의 레전드가 되었어!";
}
