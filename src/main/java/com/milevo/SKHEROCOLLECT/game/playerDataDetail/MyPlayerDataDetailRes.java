/*
 * Holds a player's own statistics parsed from a JSON response and answers win and loss totals from
 * them. createWithRecvData builds an instance whose field initializers set every counter to 0, the
 * names to empty, regDt to the current time and the battle-count list to empty. initWithRecvData
 * then overwrites these from the JSON. Per-opponent battle counts are PlayerBattleVsCnt entries
 * that getPlayerBattleVsCnt finds by player kind and battle log type. getTotalWinCnt and
 * getTotalLoseCnt add log types 0 and 1, each a sum over kinds 1 to 3, passing both sums through
 * SNGUtil limit helpers with bounds 0 and 999999999.
 */
package com.milevo.SKHEROCOLLECT.game.playerDataDetail;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class MyPlayerDataDetailRes extends RecvObject {

	/**
	 * 指定されたJSONデータからインスタンスを生成する
	 * @param _recvData 受信データ
	 * @return 生成したインスタンス
	 */
	public static MyPlayerDataDetailRes createWithRecvData(JSONObject _recvData) {

		// The JSON object must not be null, since every field read in initWithRecvData
		// dereferences it.
		MyPlayerDataDetailRes obj = new MyPlayerDataDetailRes();
		
		// Field initializers run during construction, before this call, so vsCntList already
		// exists for addAll and any key missing from the JSON keeps its default.
		obj.initWithRecvData(_recvData);
		
		return obj;
	}
	
	
	//RecvObjectの関数をオーバーライド
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		//recvDataから値を取得
		//強化回数
		this.compositionCnt = _recvData.optInt("compositionCnt", 0);
		
		//売却回数
		this.saleCnt = _recvData.optInt("saleCnt", 0);
		
		//プレゼント総数
		this.sendPresentCnt = _recvData.optInt("sendPresentCnt", 0);
		
		//ゲット回数
		this.gachaCnt = _recvData.optInt("gachaCnt", 0);
		
		//取引回数
		this.tradeCnt = _recvData.optInt("tradeCnt", 0);

		//始まりの時間
		String regDtStr = _recvData.optString("regDt", null);
		// optString returns the null default when regDt is absent, so the construction-time date
		// is kept; otherwise the string is parsed with SNGUtil's date helper.
		if (regDtStr != null) {
			//規格の文字列からデートを作成
			this.regDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(regDtStr);
		}
		
		//最高ダンジョン名
		this.maxDungeonName = new String(_recvData.optString("maxDungeonName", this.maxDungeonName).toCharArray());
		// The default passed to optString is the current field value, and the text "null" is
		// mapped to an empty string as well, so the getter returns a non-null string.
		if (this.maxDungeonName == null || this.maxDungeonName.equals("null")) {
			this.maxDungeonName = new String(""); 
		}

		//最高到達フロア
		this.maxFloorName = new String(_recvData.optString("maxFloorName", this.maxFloorName).toCharArray());
		// Same handling as the dungeon name: absent or "null" text ends up as an empty string.
		if (this.maxFloorName == null || this.maxFloorName.equals("null")) {
			this.maxFloorName = new String(""); 
		}

		//要DGリクエスト回数
		this.requestDGCnt = _recvData.optInt("requestDGCnt", 0);
		
		//宝物回数
		this.treasureCnt = _recvData.optInt("treasureCnt", 0);

		//デッキにボスを設定して冒険した回数
		this.dgBossBattleCnt = _recvData.optInt("dgBossBattleCnt", 0);

		//デッキにヘルパーを設定して冒険した回数
		this.helperCnt = _recvData.optInt("helperCnt", 0);

		//プレイヤーバトルログ情報リスト読み込み
		ArrayList<PlayerBattleVsCnt> tempArray = PlayerBattleVsCnt.createListWithRecvData(_recvData);
		// Entries are appended, so a second initWithRecvData call on the same object adds to the
		// earlier list instead of replacing it.
		this.vsCntList.addAll(tempArray);

		
		//初撃勝利回数
		this.atkFreshWinCnt = _recvData.optInt("atkFreshWinCnt", 0);
		//初撃負け回数
		this.atkFreshLoseCnt = _recvData.optInt("atkFreshLoseCnt", 0);
		//初撃を受けて勝利回数
		this.defFreshWinCnt = _recvData.optInt("defFreshWinCnt", 0);
		//初撃を受けて負け回数
		this.defFreshLoseCnt = _recvData.optInt("defFreshLoseCnt", 0);
		
		//攻撃時の最大ダメージ
		this.atkMaxDmg = _recvData.optInt("atkMaxDmg", 0);
		//攻撃時の最大ダメージ時のモンスターID
		this.atkMaxDmgMonsterId = _recvData.optInt("atkMaxDmgMonsterId", 0);
		//防御時の最大ダメージ
		this.defMaxDmg = _recvData.optInt("defMaxDmg", 0);
		//防御時の最大ダメージ時のモンスターID
		this.defMaxDmgMonsterId = _recvData.optInt("defMaxDmgMonsterId", 0);

		
		//勝利数にてバディが奪った回数
		this.robGemCnt = _recvData.optInt("robGemCnt", 0);
		//勝利数に勝ってバディを奪われた回数
		this.robbedGemCnt = _recvData.optInt("robbedGemCnt", 0);
		//勝利数にて強化球が奪った回数
		this.robMoney = _recvData.optInt("robMoney", 0);
		//勝利数に勝って強化球を奪われた回数
		this.robbedMoney = _recvData.optInt("robbedMoney", 0);

		
		//征服者になった回数
		this.arenaChampCnt = _recvData.optInt("arenaChampCnt", 0);
		//達人者になった回数
		this.arenaMasterCnt = _recvData.optInt("arenaMasterCnt", 0);
		//覇者になった回数
		this.arenaLegendCnt = _recvData.optInt("arenaLegendCnt", 0);
		//アリーナバトルで勝利した数の全てのプレイヤーの総合
		this.arenaVsWinNum = _recvData.optInt("arenaVsWinNum", 0);
		//アリーナバトル参加回数
		this.arenaVsCnt = _recvData.optInt("arenaVsCnt", 0);
		//アリーナバトル勝利回数
		this.arenaVsWinCnt = _recvData.optInt("arenaVsWinCnt", 0);
	
		
		//進捗度
		//ライブラリー鑑賞回数
		this.libraryCnt = _recvData.optInt("libraryCnt", 0);
		//宝石発見数
		this.findGemCnt = _recvData.optInt("findGemCnt", 0);
		//宝石コンプ系列数
		this.compGemSeriesCnt = _recvData.optInt("compGemSeriesCnt", 0);
		//本発見数
		this.findBookCnt = _recvData.optInt("findBookCnt", 0);
		//本コンプ系列数
		this.compBookSeriesCnt = _recvData.optInt("compBookSeriesCnt", 0);
	}
	
	
	// 強化回数
	private int compositionCnt = 0;
	// 売却回数
	private int saleCnt = 0;
	// プレゼント総数
	private int sendPresentCnt = 0;
	// ゲット回数
	private int gachaCnt = 0;
	// 取引回数
	private int tradeCnt = 0;
	// 始まりの時間
	private Date regDt = new Date();	
	// 最高ダンジョン
	private String maxDungeonName = "";
	// 最高到達フロア
	private String maxFloorName = "";
	// 要DGリクエスト回数
	private int requestDGCnt = 0;
	// 宝物回数
	private int treasureCnt = 0;
	// デッキにボスを設定して冒険した回数	
	private int dgBossBattleCnt = 0;
	// デッキにヘルパーを設定して冒険した回数	
	private int helperCnt = 0;
	// バトルログ対戦件数リスト
	private ArrayList<PlayerBattleVsCnt> vsCntList = new ArrayList<PlayerBattleVsCnt>();
	// 初撃勝利回数						
	private int atkFreshWinCnt = 0;
	// 初撃敗け回数
	private int atkFreshLoseCnt = 0;
	// 初撃を受けて勝回数
	private int defFreshWinCnt = 0;
	// 初撃を受けて負け回数
	private int defFreshLoseCnt = 0;
	// 攻撃時の最大ダメージ
	private int atkMaxDmg = 0;
	// 攻撃時の最大ダメージ時のモンスターID
	private int atkMaxDmgMonsterId = 0;
	// 防御時の最大ダメージ
	private int defMaxDmg = 0;
	// 防御時の最大ダメージ時のモンスターID
	private int defMaxDmgMonsterId = 0;
	// 勝利数にてバディが奪った回数	
	private int robGemCnt = 0;
	// 勝利数に勝ってバディを奪われた回数
	private int robbedGemCnt = 0;
	// 勝利数にて強化球が奪った回数
	private int robMoney = 0;
	// 勝利数に勝って強化球を奪われた回数
	private int robbedMoney = 0;
	// 征服者になった回数
	private int arenaChampCnt = 0;
	// 達人者になった回数
	private int arenaMasterCnt = 0;
	// 覇者になった回数	
	private int arenaLegendCnt = 0;
	// アリーナバトルで勝利した数の全てのプレイヤーの総合
	private int arenaVsWinNum = 0;
	// アリーナバトル参加回数	
	private int arenaVsCnt = 0;
	// アリーナバトル勝利回数
	private int arenaVsWinCnt = 0;
	// ライブラリー鑑賞回数
	private int libraryCnt = 0;
	// 宝石発見数		
	private int findGemCnt = 0;
	// 宝石コンプ系列数
	private int compGemSeriesCnt = 0;
	// 本発見数
	private int findBookCnt = 0;
	// 本コンプ系列数
	private int compBookSeriesCnt = 0;
	
	
	
	
	/**
	 * 総合勝利件数を取得
	 * バトルログタイプ0と1の勝利件数の合計
	 * @return int
	 */
	public int getTotalWinCnt() {
		//勝利件数の取得
		return SNGUtil.intLimit(this.getWinCntFromLogType(0) + 
				this.getWinCntFromLogType(1), 
				0, 999999999);
	}
	
	
	/**
	 * 総合敗北件数を取得
	 * バトルログタイプ0と1の敗北件数の合計
	 * @return int
	 */
	public int getTotalLoseCnt() {
		//敗北件数の取得
		return SNGUtil.intLimit(this.getLoseCntFromLogType(0) + 
				this.getLoseCntFromLogType(1), 
				0, 999999999);
	}
	
	
	/**
	 * 指定されたバトルログタイプのすべての勝利件数を取得する
	 * プレイヤー種別1〜3の合計
	 * @param _battleLogType バトルログタイプ
	 * @return 勝利件数
	 */
	public int getWinCntFromLogType( int _battleLogType) {
		
		//勝利件数の取得
		return (int)SNGUtil.int64Limit(this.getWinCnt(1, _battleLogType) +
				this.getWinCnt(2, _battleLogType) +
				this.getWinCnt(3, _battleLogType),
				0L, 999999999L);
	}
	
	
	/**
	 * 指定されたバトルログタイプのすべての敗北件数を取得する
	 * プレイヤー種別1〜3の合計
	 * @param _battleLogType バトルログタイプ
	 * @return 敗北件数
	 */
	public int getLoseCntFromLogType( int _battleLogType) {
		
		//敗北件数の取得
		return (int)SNGUtil.int64Limit(this.getLoseCnt(1, _battleLogType) +
				this.getLoseCnt(2, _battleLogType) +
				this.getLoseCnt(3, _battleLogType),
				0L, 999999999L);
	}
	
	
	
	/**
	 * 指定されたバトルログタイプ・プレイヤーに対する勝利件数を取得する
	 * @param _playerKind
	 * @param _battleLogType
	 * @return 指定されたバトルログタイプに見つからない場合は0を返す
	 */
	public int getWinCnt( int _playerKind, int _battleLogType) {
		
		// A missing entry for this kind and log type counts as 0 wins, so the per-type sum over
		// kinds 1 to 3 treats absent kinds as zero. For example, wins of 5, nothing and 2 give 7.
		PlayerBattleVsCnt playerBattleVsCnt = this.getPlayerBattleVsCnt(_playerKind, _battleLogType);
		
		int retCnt = 0;
		if (playerBattleVsCnt != null) {
			retCnt = playerBattleVsCnt.getVsWinCnt();
		}
		
		// This is the raw count from the entry; the bounds are applied only in the per-type and
		// total sums.
		return retCnt;
	}

	/**
	 * 指定されたバトルログタイプ・プレイヤーに対する敗北件数を取得する
	 * @param _playerKind
	 * @param _battleLogType
	 * @return 指定されたバトルログタイプに見つからない場合は0を返す
	 */
	public int getLoseCnt( int _playerKind, int _battleLogType) {
		
		// Mirrors getWinCnt but reads the loss count, and absent entries again count as 0.
		PlayerBattleVsCnt playerBattleVsCnt = this.getPlayerBattleVsCnt(_playerKind, _battleLogType);
		
		int retCnt = 0;
		if (playerBattleVsCnt != null) {
			retCnt = playerBattleVsCnt.getVsLoseCnt();
		}
		
		return retCnt;
	}
	
	
	/**
	 * 指定されたバトルログタイプ・プレイヤーに対するPlayerBattleVsCntを取得する
	 * @param _playerKind
	 * @param _battleLogType
	 * @return PlayerBattleVsCnt 見つからない場合はnull
	 */
	public PlayerBattleVsCnt getPlayerBattleVsCnt( int _playerKind, int _battleLogType) {

		PlayerBattleVsCnt retVsCnt = null;
		// Linear search in list order; if several entries share the kind and log type, the first
		// one is returned.
		for (PlayerBattleVsCnt vsCnt : this.vsCntList) {
			if (vsCnt.getPlayerKind() == _playerKind &&
					vsCnt.getBattleLogType() == _battleLogType) {
				retVsCnt = vsCnt;
				break;
			}
		}
		
		// Null means no entry matched; getWinCnt and getLoseCnt turn that into 0.
		return retVsCnt;
	}
	
	
	
	// 強化回数
	public int getCompositionCnt() {
		// Each counter getter returns 0 for a key that was absent or not numeric in the response,
		// because optInt falls back to 0.
		return this.compositionCnt;
	}

	// 売却回数
	public int getSaleCnt() {
		return this.saleCnt;
	}

	// プレゼント総数
	public int getSendPresentCnt() {
		return this.sendPresentCnt;
	}

	// ゲット回数
	public int getGachaCnt() {
		return this.gachaCnt;
	}

	// 取引回数
	public int getTradeCnt() {
		return this.tradeCnt;
	}

	// 始まりの時間
	public Date getRegDt() {
		// Holds the construction time when the response had no regDt.
		return this.regDt;
	}
	
	// 最高ダンジョン
	public String getMaxDungeonName() {
		// Not null after initWithRecvData; absent or "null" names become empty.
		return this.maxDungeonName;
	}

	// 最高到達フロア
	public String getMaxFloorName() {
		return this.maxFloorName;
	}

	// 要DGリクエスト回数
	public int getRequestDGCnt() {
		return this.requestDGCnt;
	}

	// 宝物回数
	public int getTreasureCnt() {
		return this.treasureCnt;
	}

	// デッキにボスを設定して冒険した回数
	public int getDgBossBattleCnt() {
		return this.dgBossBattleCnt;
	}

	// デッキにヘルパーを設定して冒険した回数
	public int getHelperCnt() {
		return this.helperCnt;
	}

	// バトルログ対戦件数リスト
	public ArrayList<PlayerBattleVsCnt> getVsCntList() {
		// The live list is returned, so changes made by the caller alter what the count lookups
		// see.
		return this.vsCntList;
	}

	// 初撃勝利回数
	public int getAtkFreshWinCnt() {
		return this.atkFreshWinCnt;
	}

	// 初撃敗け回数
	public int getAtkFreshLoseCnt() {
		return this.atkFreshLoseCnt;
	}

	// 初撃を受けて勝回数
	public int getDefFreshWinCnt() {
		return this.defFreshWinCnt;
	}

	// 初撃を受けて負け回数
	public int getDefFreshLoseCnt() {
		return this.defFreshLoseCnt;
	}

	// 攻撃時の最大ダメージ
	public int getAtkMaxDmg() {
		return this.atkMaxDmg;
	}

	// 攻撃時の最大ダメージ時のモンスターID
	public int getAtkMaxDmgMonsterId() {
		return this.atkMaxDmgMonsterId;
	}

	// 防御時の最大ダメージ
	public int getDefMaxDmg() {
		return this.defMaxDmg;
	}

	// 防御時の最大ダメージ時のモンスターID
	public int getDefMaxDmgMonsterId() {
		// Monster IDs default to 0 when absent, so 0 cannot be told apart from a missing value
		// here.
		return this.defMaxDmgMonsterId;
	}

	// 勝利数にてバディが奪った回数
	public int getRobGemCnt() {
		return this.robGemCnt;
	}

	// 勝利数に勝ってバディを奪われた回数
	public int getRobbedGemCnt() {
		return this.robbedGemCnt;
	}

	// 勝利数にて強化球が奪った回数
	public int getRobMoney() {
		return this.robMoney;
	}

	// 勝利数に勝って強化球を奪われた回数
	public int getRobbedMoney() {
		return this.robbedMoney;
	}

	// 征服者になった回数
	public int getArenaChampCnt() {
		return this.arenaChampCnt;
	}

	// 達人者になった回数
	public int getArenaMasterCnt() {
		return this.arenaMasterCnt;
	}

	// 覇者になった回数
	public int getArenaLegendCnt() {
		return this.arenaLegendCnt;
	}

	// アリーナバトルで勝利した数の全てのプレイヤーの総合
	public int getArenaVsWinNum() {
		// Read from its own key; it is not derived from arenaVsWinCnt or arenaVsCnt.
		return this.arenaVsWinNum;
	}

	// アリーナバトル参加回数
	public int getArenaVsCnt() {
		return this.arenaVsCnt;
	}

	// アリーナバトル勝利回数
	public int getArenaVsWinCnt() {
		return this.arenaVsWinCnt;
	}

	// ライブラリー鑑賞回数
	public int getLibraryCnt() {
		return this.libraryCnt;
	}

	// 宝石発見数
	public int getFindGemCnt() {
		return this.findGemCnt;
	}

	// 宝石コンプ系列数
	public int getCompGemSeriesCnt() {
		return this.compGemSeriesCnt;
	}

	// 本発見数
	public int getFindBookCnt() {
		return this.findBookCnt;
	}

	// 本コンプ系列数
	public int getCompBookSeriesCnt() {
		return this.compBookSeriesCnt;
	}
	
}
