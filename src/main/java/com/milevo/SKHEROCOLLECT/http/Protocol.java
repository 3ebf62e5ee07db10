/*
 * Maps numeric request IDs to server endpoint paths and builds full request URLs from them. Each
 * MSGID_REQ_ constant is a position in PROTOCOL_MASTER, so getMasterData and getMasterUrl read the
 * path at that position. getUrl puts a scheme and environment prefix in front of that path, chosen
 * from StartActivity.connectType and overridden by the HttpClient beta flag, followed by a host
 * taken from the skhero.server system property or GAMESERVE_URL. checkEnableMsgId bounds the IDs
 * getUrl accepts, and the remaining helpers return fixed support addresses or append query
 * parameters to a built URL.
 */
package com.milevo.SKHEROCOLLECT.http;

import com.milevo.SKHEROCOLLECT.StartActivity;
import com.milevo.SKHEROCOLLECT.consts.GameConst;

public class Protocol {
	/// ** メソッドID定数 **
	// リクエストの内容は、MSGID_REQ_メッセージ名で定数で宣言しています

	/** 無効なメソッドID. */
	public static final int MSGID_INVALID = -1;

	/** マスター関連. */
	public static final int MSGID_REQ_MASTER_LIST = 1;
	/**
	 * Values rise by one with each constant, from 1 up to 113 for MSGID_REQ_CGP with no gaps,
	 * because each value doubles as an index into PROTOCOL_MASTER; index 0 there is not used by
	 * any request constant.
	 */
	public static final int MSGID_REQ_MASTER = 2;

	/** 情報取得系. */
	public static final int MSGID_REQ_TOS = 3;
	public static final int MSGID_REQ_BANNER = 4;
	public static final int MSGID_REQ_BANNER_DETAIL = 5;
	public static final int MSGID_REQ_NEWS = 6;
	public static final int MSGID_REQ_INQUIRY = 7;
	public static final int MSGID_REQ_HOWTO = 8;
	public static final int MSGID_REQ_GACHACARDLIST = 9;
	public static final int MSGID_REQ_BRAVEGAMEREWARDLIST = 10;
	public static final int MSGID_REQ_EXEVENT_RULE = 11;

	/** プレイヤー生成系. */
	public static final int MSGID_REQ_CHECK_CHARA = 12;
	public static final int MSGID_REQ_CHECK_CHARA_NAME = 13;
	public static final int MSGID_REQ_CHARA_MAKE = 14;
	public static final int MSGID_REQ_CHARA_LOAD = 15;

	/** 基本情報系. */
	public static final int MSGID_REQ_LOGIN = 16;
	public static final int MSGID_REQ_LOGIN_STAMP = 17;
	public static final int MSGID_REQ_PLAYERDATA = 18;
	public static final int MSGID_REQ_MATEACTLOG_LIST = 19;
	public static final int MSGID_REQ_BATTLELOG_LIST = 20;
	public static final int MSGID_REQ_MY_PLAYERDATA_DETAIL = 21;
	public static final int MSGID_REQ_YOUR_PLAYERDATA_DETAIL = 22;

	/** Player. */
	public static final int MSGID_REQ_USE_STATUSP = 23;

	/** Dungeon. */
	public static final int MSGID_REQ_ENTRYABLEDG_LIST = 24;
	public static final int MSGID_REQ_DGFLOORDATA_LIST = 25;
	public static final int MSGID_REQ_PANELOPEN = 26;
	public static final int MSGID_REQ_DG = 27;
	public static final int MSGID_REQ_DG_RESTART = 28;
	public static final int MSGID_REQ_BOSSBATTLE = 29;
	public static final int MSGID_REQ_NOBOSSBATTLE = 30;
	public static final int MSGID_REQ_BP_LIST = 31;
	public static final int MSGID_REQ_LINE_FRIEND_BP_LIST = 32;

	/** PlayerBattle. */
	public static final int MSGID_REQ_PLAYERBATTLE = 33;
	public static final int MSGID_REQ_BATTLELOG = 34;

	/** Mon. */
	public static final int MSGID_REQ_MON_LIST = 35;
	public static final int MSGID_REQ_YOUR_MON_LIST = 36;
	public static final int MSGID_REQ_MON = 37;
	public static final int MSGID_REQ_SET_LEADERMON = 38;
	public static final int MSGID_REQ_SELLMON = 39;

	// gacha
	public static final int MSGID_REQ_MY_GACHA_DATA_LIST = 40;
	public static final int MSGID_REQ_GACHA = 41;

	/** Mon.Great. */
	public static final int MSGID_REQ_COMP = 42;
	public static final int MSGID_REQ_EVO = 43;

	/** Deck. */
	public static final int MSGID_REQ_DECK_MAKE = 44;
	public static final int MSGID_REQ_DECK_EQUIP = 45;

	/** Item. */
	public static final int MSGID_REQ_ITEM_LIST = 46;
	public static final int MSGID_REQ_USE_ITEM = 47;

	/** Mate. */
	public static final int MSGID_REQ_MATE_LIST = 48;
	public static final int MSGID_REQ_SET_HELPERSLOT = 49;
	public static final int MSGID_REQ_SEARCH_MATE_LIST = 50;
	public static final int MSGID_REQ_MATE_PROPOSAL = 51;
	public static final int MSGID_REQ_MATE_PROP_CANCEL = 52;
	public static final int MSGID_REQ_MATE_PROP_REPLYOK = 53;
	public static final int MSGID_REQ_MATE_PROP_REPLYNG = 54;
	public static final int MSGID_REQ_MATE_DISSOLVE = 55;
	public static final int MSGID_REQ_MATE_REG_FAVORITE = 56;
	public static final int MSGID_REQ_MATE_UNREG_FAVORITE = 57;

	/** Other. */
	public static final int MSGID_REQ_LINE_INVITE_STATE_LIST = 58;
	public static final int MSGID_REQ_LINE_INVITE_REWARD = 59;
	public static final int MSGID_REQ_LINE_FIREND_STATE_LIST = 60;
	public static final int MSGID_REQ_LINE_GUTS = 61;
	public static final int MSGID_REQ_GUTS = 62;
	public static final int MSGID_REQ_GUTS_COMMENT = 63;
	public static final int MSGID_REQ_PROFILE = 64;
	public static final int MSGID_REQ_MY_PROFILEMSG_WRITE = 65;
	public static final int MSGID_REQ_GEM_SERIES_LIST = 66;
	public static final int MSGID_REQ_YOUR_GEM_SERIES_LIST = 67;
	public static final int MSGID_REQ_GEM_COMPMONSTER = 68;
	public static final int MSGID_REQ_BOOK_DATA = 69;
	public static final int MSGID_REQ_YOUR_BOOK_DATA = 70;
	public static final int MSGID_REQ_BOOK_REWARD = 71;

	/** Present. */
	public static final int MSGID_REQ_SEND_PRESENT = 72;
	public static final int MSGID_REQ_PRESENT_BOX = 73;
	public static final int MSGID_REQ_RECV_PRESENT = 74;

	/** Arena. */
	public static final int MSGID_REQ_ARENA_VS_DATA_LIST = 75;
	public static final int MSGID_REQ_ARENA_BATTLE = 76;
	public static final int MSGID_REQ_ARENA_CLEAR_REWARD = 77;

	/** BraveGame. */
	public static final int MSGID_REQ_BRAVEGAME_DATA = 78;
	public static final int MSGID_REQ_BRAVEGAME_MONLIST = 79;
	public static final int MSGID_REQ_BRAVEGAME_ENTRY = 80;
	public static final int MSGID_REQ_BRAVEGAME_DECK = 81;
	public static final int MSGID_REQ_BRAVEGAME_BP_LIST = 82;
	public static final int MSGID_REQ_BRAVEGAME_BATTLE = 83;
	public static final int MSGID_REQ_BRAVEGAME_REWARD = 84;
	public static final int MSGID_REQ_BRAVEGAME_HISTLIST = 85;
	public static final int MSGID_REQ_BRAVEGAME_RANKING = 86;

	/** 期間限定イベント期間. */
	public static final int MSGID_REQ_EXEVENT_DATA = 87;
	public static final int MSGID_REQ_EXEVENT_REWARDLIST = 88;
	public static final int MSGID_REQ_EXEVENT_REWARD = 89;

	/** トレード. */
	public static final int MSGID_REQ_MY_TRADE_LIST = 90;
	public static final int MSGID_REQ_OPEN_TRADE_LIST = 91;
	public static final int MSGID_REQ_TRADE_PROPOSAL = 92;
	public static final int MSGID_REQ_TRADE_PROP_CANCEL = 93;
	public static final int MSGID_REQ_TRADE_PROP_REPLYOK = 94;
	public static final int MSGID_REQ_TRADE_PROP_REPLYNG = 95;
	public static final int MSGID_REQ_TRADE_CONCLUDE = 96;
	public static final int MSGID_REQ_TRADE_FAILURE = 97;

	/** メッセージボード. */
	public static final int MSGID_REQ_MSG_BOARD = 98;
	public static final int MSGID_REQ_WRITE_MSG_BOARD = 99;
	public static final int MSGID_REQ_DELETE_MSG_BOARD = 100;

	/** 図鑑. */
	public static final int MSGID_REQ_LIBRARY_LIST = 101;

	/** ショップ関連. */
	public static final int MSGID_REQ_GOODS_BUY = 102;
	public static final int MSGID_REQ_PAYCOIN_BUY = 103;
	public static final int MSGID_REQ_STORE_REVIEW = 104;

	/** ダンジョンバナー. */
	public static final int MSGID_REQ_DG_BANNER = 105;

	/** MON関連. */
	public static final int MSGID_REQ_MON_LOCK_ON = 106;
	public static final int MSGID_REQ_MON_LOCK_OFF = 107;
	public static final int MSGID_REQ_MON_REPOSITORY_IN = 108;
	public static final int MSGID_REQ_MON_REPOSITORY_OUT = 109;

	/** フラグ. */
	public static final int MSGID_REQ_CHECK_FLAG = 110;

	/** その他. */
	public static final int MSGID_REQ_USE_COUPON = 111;
	/**
	 * Lookup is by position, not by name, so this ID resolves to the /requestLogout.nhn entry of
	 * PROTOCOL_MASTER.
	 */
	public static final int MSGID_REQ_WITHDRAW = 112;
	public static final int MSGID_REQ_CGP = 113;

	/**
	 * One past the highest request ID and equal to the 114 entries of PROTOCOL_MASTER; adding a
	 * request means adding its constant, a path at the same position and raising this bound
	 * together.
	 */
	public static final int MSGID_MAX = 114;

	/**
	 * Accepts 0 through MSGID_MAX - 1, so MSGID_INVALID (-1) and 114 fail while 0 passes even
	 * though no request constant uses it; getUrl relies on this to keep its array index in range.
	 */
	public static boolean checkEnableMsgId(final int _msgid) {
		return -1 < _msgid && MSGID_MAX > _msgid;
	}

	// ** HTTPレスポンスコード定数 **
	public static final int RECV_RESPONCE_CODE_INVALID = -1;
	public static final int RECV_RESPONCE_CODE_OK = 0;
	public static final int RECV_RESPONCE_CODE_APPVERUP = 1;
	public static final int RECV_RESPONCE_CODE_MAINTENANCE = 2;
	public static final int RECV_RESPONCE_CODE_DATAVERUP = 3;
	public static final int RECV_RESPONCE_CODE_NOLOGIN = 4;
	public static final int RECV_RESPONCE_CODE_OTHERDEVICE = 5;
	/**
	 * Response codes follow the same pattern as request IDs: -1 marks invalid and the MAX value is
	 * one past the last code, 5.
	 */
	public static final int RECV_RESPONCE_CODE_MAX = 6;

	/** OSコード. */
	public static final int GAME_OSCODE = 2;

	/** protocol version. */
	public static final int PROTOCOL_VERSION = 14;

	/// ** マスターデータURL用定数 **

	private static final String SECOND_GAMESERVE_URL = "gameserver.example";

	/**
	 * Package-visible pair of host names; getUrl in this class takes its host from the system
	 * property or GAMESERVE_URL, not from this array.
	 */
	static final String[] SERVER_ADDRESS = {
			"gameserver.example",
			SECOND_GAMESERVE_URL
	};

	/** マスターデータ URL. */
	public static final String[] PROTOCOL_MASTER = {
	"/requestVersion.nhn", "/requestMasterList.nhn", "/requestMasterData.nhn",
			"/requestTos.nhn", "/requestBanner.nhn", "/requestBannerDetail.nhn",
			"/requestNews.nhn", "/requestInquiry.nhn", "/requestHowTo.nhn",
			"/requestGachaCardList.nhn", "/requestBraveGameRewardList.nhn",
			"/requestExEventRule.nhn", "/requestCheckChara.nhn",
			"/requestCheckCharaName.nhn", "/requestCharaMake.nhn",
			"/requestCharaLoad.nhn", "/requestLogin.nhn",
			"/requestLoginStamp.nhn", "/requestPlayerData.nhn",
			"/requestMateActLogList.nhn", "/requestBattleLogList.nhn",
			"/requestMyPlayerDataDetail.nhn",
			"/requestYourPlayerDataDetail.nhn", "/requestUseStatusp.nhn",
			"/requestEntryAbleDGList.nhn", "/requestDGFloorDataList.nhn",
			"/requestPanelOpen.nhn", "/requestDG.nhn", "/requestDGRestart.nhn",
			"/requestBossBattle.nhn", "/requestNoBossBattle.nhn",
			"/requestBPList.nhn", "/requestLineFriendBPList.nhn",
			"/requestPlayerBattle.nhn", "/requestBattleLog.nhn",
			"/requestMonList.nhn", "/requestYourMonList.nhn",
			"/requestMon.nhn", "/requestSetLeaderMon.nhn",
			"/requestSellMon.nhn", "/requestMyGachaDataList.nhn",
			"/requestGacha.nhn", "/requestComposition.nhn",
			"/requestEvolution.nhn", "/requestDeckMake.nhn",
			"/requestDeckEquip.nhn", "/requestItemList.nhn",
			"/requestUseItem.nhn", "/requestMateList.nhn",
			"/requestSetHelperSlot.nhn", "/requestSearchMateList.nhn",
			"/requestMateProposal.nhn", "/requestMatePropCancel.nhn",
			"/requestMatePropReplyOk.nhn", "/requestMatePropReplyNg.nhn",
			"/requestMateDissolve.nhn", "/requestMateRegFavorite.nhn",
			"/requestMateUnRegFavorite.nhn",
			"/requestLineInviteStateList.nhn", "/requestLineInviteReward.nhn",
			"/requestLineFriendStateList.nhn", "/requestLineGuts.nhn",
			"/requestGuts.nhn", "/requestGutsComment.nhn",
			"/requestProfile.nhn", "/requestMyProfileMsgWrite.nhn",
			"/requestGemSeriesList.nhn", "/requestYourGemSeriesList.nhn",
			"/requestGemCompMonster.nhn", "/requestBookData.nhn",
			"/requestYourBookData.nhn", "/requestBookReward.nhn",
			"/requestSendPresent.nhn", "/requestPresentBox.nhn",
			"/requestRecvPresent.nhn", "/requestArenaVsDataList.nhn",
			"/requestArenaBattle.nhn", "/requestArenaClearReward.nhn",
			"/requestBraveGameData.nhn", "/requestBraveGameMonList.nhn",
			"/requestBraveGameEntry.nhn", "/requestBraveGameDeck.nhn",
			"/requestBraveGameBPList.nhn", "/requestBraveGameBattle.nhn",
			"/requestBraveGameReward.nhn", "/requestBraveGameHistList.nhn",
			"/requestBraveGameRanking.nhn", "/requestExEventData.nhn",
			"/requestExEventRewardList.nhn", "/requestExEventReward.nhn",
			"/requestMyTradeList.nhn", "/requestOpenTradeList.nhn",
			"/requestTradeProposal.nhn", "/requestTradePropCancel.nhn",
			"/requestTradePropReplyOk.nhn", "/requestTradePropReplyNg.nhn",
			"/requestTradeConclude.nhn", "/requestTradeFailure.nhn",
			"/requestMsgBoard.nhn", "/requestWriteMsgBoard.nhn",
			"/requestDeleteMsgBoard.nhn", "/requestLibraryList.nhn",
			"/requestGoodsBuy.nhn", "/requestPayCoinBuy.nhn",
			"/requestStoreReview.nhn", "/requestDungeonBanner.nhn",
			"/requestMonLockOn.nhn", "/requestMonLockOff.nhn",
			"/requestMonRepositoryIn.nhn", "/requestMonRepositoryOut.nhn",
			"/requestCheckFlag.nhn", "/requestUseCoupon.nhn",
			"/requestLogout.nhn", "/requestCGP.nhn" };

	/**
	 * PROTOCOL_MASTER is read as rows of PROTOCOL_MASTER_INFO_MAX entries per request ID; with one
	 * entry per row, column 0 is the URL path and the row index equals the ID.
	 */
	public static final int PROTOCOL_MASTER_INFO_URL = 0;
	/**
	 * Row width used by getMasterData; raising it would require PROTOCOL_MASTER to hold that many
	 * entries per ID, in ID order.
	 */
	public static final int PROTOCOL_MASTER_INFO_MAX = 1;

	/**
	 * Default host placed after the environment prefix when the skhero.server system property is
	 * not set.
	 */
	private static final String GAMESERVE_URL = "gameserver.example";

	public static String getUrl(final int _msgid) {
		int localmsgid = _msgid;
		// Out-of-range IDs fall back to index 0, so getUrl(-1) or getUrl(114) returns the
		// /requestVersion.nhn URL instead of throwing.
		if (checkEnableMsgId(localmsgid) == false) {
			localmsgid = 0;
		}
		String env = null;
		// Non-REAL prefixes end in a hyphen because they are joined directly onto the host name,
		// e.g. alpha- followed by the host.
		if (StartActivity.connectType == GameConst.ConnectType.REAL) {
			env = "http://";
		} else if (StartActivity.connectType == GameConst.ConnectType.BETA) {
			env = "http://beta-";
		} else if (StartActivity.connectType == GameConst.ConnectType.ALPHA) {
			env = "http://alpha-";
		} else if (StartActivity.connectType == GameConst.ConnectType.DEV) {
			env = "http://dev-";
		}

		// Checked after connectType so that, when the HttpClient singleton reports a beta
		// connection, the test- prefix replaces whichever environment prefix was chosen above.
		boolean beta = HttpClient.getInstance().getBetaConnect();
		if (beta == true) {
			env = "http://test-";
		}

		// The system property lets the host be replaced at runtime without rebuilding; the path
		// comes from the PROTOCOL_MASTER_INFO_URL column of the ID's row.
		return env + System.getProperty("skhero.server", GAMESERVE_URL) + getMasterData(localmsgid,
				PROTOCOL_MASTER_INFO_URL);
	}

	public static String getMasterData(final int _msgid, final int _masterInfo) {
		// The index is _msgid * PROTOCOL_MASTER_INFO_MAX + _masterInfo, e.g. ID 41 with column 0
		// gives 41 * 1 + 0 = 41, the /requestGacha.nhn entry; nothing here clamps the ID, so one
		// outside 0 to 113 throws ArrayIndexOutOfBoundsException.
		return PROTOCOL_MASTER[_msgid * PROTOCOL_MASTER_INFO_MAX + _masterInfo];
	}

	/**
	 * Returns only the path, without scheme or host, and unlike getUrl passes the ID through
	 * unchecked, so the caller must keep it within 0 to MSGID_MAX - 1.
	 */
	public static String getMasterUrl(final int _msgid) {
		return getMasterData(_msgid, PROTOCOL_MASTER_INFO_URL);
	}

	// Line 問い合わせ
	public static String getLineUrlInquery(final String _gameId,
			final String _sno) {
		// A fixed support address, unaffected by the environment prefix, beta flag or host
		// property that getUrl applies.
		return "http://support.example/index.nhn";
	}

	// Line 問い合わせ
	public static String getLineUrlInquery(final String _gameId) {
		return "http://support.example/index.nhn";
	}

	// Line 利用規約
	public static String getLineUrlTos() {
		return "http://support.example/index.nhn";
	}

	// Line AOSC
	public static String getLineUrlAosc() {
		return "http://support.example/index.nhn";
	}

	// CS 決済問い合わせ
	public static String getLineUrlSettlement() {
		return "http://support.example/index.nhn";

	}

	// Line ヘルプ（基本操作、よくある質問）
	public static String getLineUrlHelp() {
		// Unlike the other support helpers, this address carries type and alias query parameters.
		return "http://support.example/hsp/index.nhn?type=APP&alias=SKHEROCOLLECT";
	}

	// BraveGameListRewardのUrl
	public static String getBraveGameRewardListUtl(final int _braveGameId,
			final int _braveGameNo) {
		// Builds on getUrl(MSGID_REQ_BRAVEGAMEREWARDLIST), so the environment and host rules
		// apply, then appends both IDs as decimal query parameters; bgId 3 and bgNo 2 give the
		// reward-list URL followed by ?bgId=3&bgNo=2.
		return String.format("%s?bgId=%d&bgNo=%d",
				getUrl(MSGID_REQ_BRAVEGAMEREWARDLIST), _braveGameId,
				_braveGameNo);
	}
}
