/*
 * Holds a battle's grade result parsed from a JSON response: attack, HP and speed grades with
 * their comment strings at the top level, and deck totals, maxima, speed averages, finish turn and
 * four entry lists read from a nested gradeInfo object. Parsing runs initWithRecvData →
 * setParamFromRecvData, which starts with resetParam so a reused object never mixes two responses.
 * When gradeInfo is absent, a placeholder object is built, partly from the player's auto deck, and
 * read through the same path. setParamFromBattleGradeResult copies another result the same way.
 * The getters and setters expose each value and hand lists out and take them in by reference.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.deck.Deck;
import com.milevo.SKHEROCOLLECT.game.deck.DeckMonster;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * バトルグレード結果情報クラス<br>
 */
public class BattleGradeResult extends RecvObject
{
	/**
	 * コンストラクタ
	 */
	public BattleGradeResult() {
		// 初期化
		this.resetParam();
	}
	
	
	/**
	 * 初期化処理<br>
	 * ※ 各JSONオブジェクトごとにこの関数を実行
	 */
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		// Delegates entirely to setParamFromRecvData, so each call discards everything parsed
		// before instead of merging with it.
		this.setParamFromRecvData(_recvData);
	}
	
	/**
	 * パラメータリセット
	 */
	public void resetParam()
	{
		// Puts every scalar back to 0, false or the empty string and empties the four lists in
		// place. The list objects are kept, so a list handed in through a setter is cleared too,
		// and a list set to null makes the clear() calls here throw NullPointerException.
		this.attackGrade			= 0;				// 攻撃スコア	
		this.attackComment			= "";				// 攻撃コメント
		this.hpGrade				= 0;				// Hpスコア
		this.hpComment				= "";				// Hpコメント
		this.speedGrade				= 0;				// スピードスコア
		this.speedComment			= "";				// スピードコメント
		this.deckStatusDisplayFlg	= false;			// デッキステータス参照フラグ
		this.deckTotalHp			= 0;				// デッキ合計HP
		this.deckTotalMaxHp			= 0;				// デッキ最大HP
		this.battleHpUpSpecialList.clear();				// HP大幅UP用特攻リスト
		this.deckTotalAttack		= 0;				// デッキ合計攻撃力
		this.deckTotalMaxAttack		= 0;				// デッキ最大攻撃力
		this.battleAttackUpSpecialList.clear();			// 攻撃力大幅UP用特攻リスト
		this.deckAvgSpeed			= 0;				// デッキ平均素早さ
		this.deckAvgMaxSpeed		= 0;				// デッキ最大素早さ
		this.battleSpeedUpSpecialList.clear();			// 素早さ大幅UP用特攻リスト
		this.finishTurnNum			= 0;				// 終了ターン数
		this.battleMonsterGradeList.clear();			// モンスターグレードリスト
	}
	
	
	/**
	 * パラメータのセットアップ<br>
	 * @param _recvData 受信データ
	 */
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// 文字列の場合、メモリ参照が別になるよう、new + toCharArrayを使う必要あり
		// ※ refer : Str1配列のtoCharArrayメソッドが呼び出され、変換された文字列を文字配列(char型)に格納して返す
		this.resetParam();
		// The reset just above is needed because the lists below are filled with addAll; without
		// it a second parse would append to the previous entries. Missing top-level keys fall back
		// to 0 and empty strings.
		this.attackGrade				= _recvData.optInt("attackGrade", 0);
		// The text is rebuilt from its characters, so the field holds its own String object rather
		// than the one held by the JSON object.
		this.attackComment				= new String(_recvData.optString("attackComment", "").toCharArray());
		
		this.hpGrade					= _recvData.optInt("hpGrade", 0);
		this.hpComment					= new String(_recvData.optString("hpComment", "").toCharArray());
		
		this.speedGrade					= _recvData.optInt("speedGrade", 0);
		this.speedComment				= new String(_recvData.optString("speedComment", "").toCharArray());
		
		//** 以下゠、[gradeInfo]のJSONデータ設定 *****************************************
		JSONObject gradeInfoDictionary	= _recvData.optJSONObject("gradeInfo");
		
		// gradeInfo データがNULLの場合のダミーデータを生成
		if (gradeInfoDictionary == null)
		{
			// With no gradeInfo object in the response, a placeholder is assembled so the reads
			// below still run through one path. Its totals are 1 and its speeds 10, instead of the
			// 0 that optInt would return for absent keys.
			gradeInfoDictionary	= new JSONObject();
			
			try 
			{
				gradeInfoDictionary.put("deckGradeList", new ArrayList<Object>());					// デッキグレード
				gradeInfoDictionary.put("deckStatusDisplayFlg",	false);								// デッキステータス参照フラグ
				gradeInfoDictionary.put("deckTotalHp", 1);											// デッキ合計HP
				gradeInfoDictionary.put("deckTotalMaxHp", 1);										// デッキ最大HP
				gradeInfoDictionary.put("hpUpSpecialList", new ArrayList<BattleHpUpSpecial>());		// HP大幅UP用特攻リスト
				
				gradeInfoDictionary.put("deckTotalAttack", 1);										// デッキ合計攻撃力 
				gradeInfoDictionary.put("deckTotalMaxAttack", 1);									// デッキ最大攻撃力
				gradeInfoDictionary.put("attackUpSpecialList", new ArrayList<BattleAttackUpSpecial>());	// 攻撃力大幅UP用特攻リスト
				
				gradeInfoDictionary.put("deckAvgSpeed", 10);										// デッキ平均素早さ
				gradeInfoDictionary.put("deckAvgMaxSpeed", 10);										// デッキ最大素早さ
				gradeInfoDictionary.put("speedUpSpecialList", new ArrayList<BattleSpeedUpSpecial>());// 素早さ大幅UP用特攻リスト
				
				gradeInfoDictionary.put("finishTurnNum", 1);										// 終了ターン数
				
				// モンスターグレードリストの初期化
				JSONObject monsterGradeDictionary = new JSONObject();
				// The placeholder monster entry comes from the shared UserData singleton: the auto
				// deck's first monster supplies the sequence number and ID, so this branch needs
				// that deck to hold at least one monster.
				UserData userData = UserData.getInstance();
				Deck deck = userData.getMyDeckData().getAutoDeck(true);
				
				DeckMonster deckMon = deck.getDeckMonsterList().get(0);				// デッキモンスターの 1st を採用
				monsterGradeDictionary.put("monsterSeqNo",			deckMon.getMonsterSeqNo());		// モンスターシーケンス No
				monsterGradeDictionary.put("monsterId",				deckMon.getMonsterId());		// モンスターＩＤ
				monsterGradeDictionary.put("battleTotalDamage",		0);								// バトル合計ダメージ数
				// The placeholder monster always gets grade 3, zero total damage and no MVP flag,
				// whatever the deck holds.
				monsterGradeDictionary.put("monsterGrade",			3);								// モンスターグレード
				monsterGradeDictionary.put("mvpFlg",				false);							// MVPフラグ
				monsterGradeDictionary.put("skillSpecialList",		new ArrayList<Object>());		// スキル特攻リスト
					
				// The one placeholder entry is wrapped in a list and stored under
				// monsterGradeList, next to the other placeholder keys.
				ArrayList<JSONObject> monsterGradeList = new ArrayList<JSONObject>();					// モンスターグレードリスト
				monsterGradeList.add(monsterGradeDictionary);
					
				gradeInfoDictionary.put("monsterGradeList", monsterGradeList);							// モンスターグレードリスト
			 } 
			catch (JSONException e) 
			 {
				// A failed put is only printed. The partly built placeholder is still read below,
				// and any key that was never set falls back to the optInt and optBoolean defaults.
				e.printStackTrace();
			}
		 }
		//** 以上゠、[gradeInfo]のJSONデータ設定 *****************************************
		
		this.deckStatusDisplayFlg		= gradeInfoDictionary.optBoolean("deckStatusDisplayFlg", false);
		// From here the same reads serve real and placeholder data. Each list is appended to after
		// resetParam emptied it. Parsing the entries is left to each element type's
		// createListWithRecvData, which receives the whole gradeInfo object.
		this.deckTotalHp				= gradeInfoDictionary.optInt("deckTotalHp", 0);
		this.deckTotalMaxHp				= gradeInfoDictionary.optInt("deckTotalMaxHp", 0);
		this.battleHpUpSpecialList.addAll(BattleHpUpSpecial.createListWithRecvData(gradeInfoDictionary));
		
		this.deckTotalAttack			= gradeInfoDictionary.optInt("deckTotalAttack", 0);
		this.deckTotalMaxAttack			= gradeInfoDictionary.optInt("deckTotalMaxAttack", 0);
		this.battleAttackUpSpecialList.addAll(BattleAttackUpSpecial.createListWithRecvData(gradeInfoDictionary));
		
		this.deckAvgSpeed				= gradeInfoDictionary.optInt("deckAvgSpeed", 0);
		this.deckAvgMaxSpeed			= gradeInfoDictionary.optInt("deckAvgMaxSpeed", 0);
		this.battleSpeedUpSpecialList.addAll(BattleSpeedUpSpecial.createListWithRecvData(gradeInfoDictionary));
		
		this.finishTurnNum				= gradeInfoDictionary.optInt("finishTurnNum", 0);
		this.battleMonsterGradeList.addAll(BattleMonsterGrade.createListWithRecvData(gradeInfoDictionary));
	}
	
	
	/**
	 * パラメータのセットアップ
	 * @param _battleGradeResult セットするBattleGradeResultクラスのポインタ
	 */
	public void setParamFromBattleGradeResult(BattleGradeResult _battleGradeResult)
	{
		// 各クラスのサブクラスは、参照のコピーではなく、addAllを使って値のコピーを行うように処理すること 
		this.resetParam();
		
		// A null source leaves this object in the reset state rather than throwing.
		if (_battleGradeResult != null)
		{
			this.attackGrade			= _battleGradeResult.attackGrade;
			// Strings are assigned directly; they cannot be modified, so sharing them does not let
			// one object change the other's text.
			this.attackComment			= _battleGradeResult.attackComment;
			this.hpGrade				= _battleGradeResult.hpGrade;
			this.hpComment				= _battleGradeResult.hpComment;
			this.speedGrade				= _battleGradeResult.speedGrade;
			this.speedComment			= _battleGradeResult.speedComment;
			this.deckStatusDisplayFlg	= _battleGradeResult.isDeckStatusDisplayFlg();
			this.deckTotalHp			= _battleGradeResult.getDeckTotalHp();
			this.deckTotalMaxHp			= _battleGradeResult.getDeckTotalMaxHp();
			// addAll copies the element references into this object's own list. The two results
			// then hold separate list objects, though the elements inside them are shared.
			this.battleHpUpSpecialList.addAll(_battleGradeResult.getBattleHpUpSpecialList());
			
			this.deckTotalAttack		= _battleGradeResult.getDeckTotalAttack();
			this.deckTotalMaxAttack		= _battleGradeResult.deckTotalMaxAttack;
			this.battleAttackUpSpecialList.addAll(_battleGradeResult.getBattleAttackUpSpecialList());
			
			this.deckAvgSpeed			= _battleGradeResult.getDeckAvgSpeed();
			this.deckAvgMaxSpeed		= _battleGradeResult.getDeckAvgMaxSpeed();
			this.battleSpeedUpSpecialList.addAll(_battleGradeResult.getBattleSpeedUpSpecialList());
		
			this.finishTurnNum			= _battleGradeResult.getFinishTurnNum();
			this.battleMonsterGradeList.addAll(_battleGradeResult.getBattleMonsterGradeList());
		}
	}
	
	
	/**
	 * @return : deckStatusDisplayFlg の値を取得
	 */
	public boolean isDeckStatusDisplayFlg()
	{
		return deckStatusDisplayFlg;
	}
	/**
	 * @param  deckStatusDisplayFlg_ 	deckStatusDisplayFlg の値を設定する
	 */
	public void setDeckStatusDisplayFlg(boolean deckStatusDisplayFlg_) {
		deckStatusDisplayFlg = deckStatusDisplayFlg_;
	}
	
	/**
	 * @return : deckTotalHp の値を取得
	 */
	public int getDeckTotalHp()
	{
		return deckTotalHp;
	}
	/**
	 * @param  deckTotalHp_ 	deckTotalHp の値を設定する
	 */
	public void setDeckTotalHp(int deckTotalHp_) {
		deckTotalHp = deckTotalHp_;
	}

	/**
	 * @return : deckTotalMaxHp の値を取得
	 */
	public int getDeckTotalMaxHp()
	{
		return deckTotalMaxHp;
	}
	/**
	 * @param  deckTotalMaxHp 	deckTotalMaxHp の値を設定する
	 */
	public void setDeckTotalMaxHp(int deckTotalMaxHp) {
		this.deckTotalMaxHp = deckTotalMaxHp;
	}
	
	/**
	 * @return : battleHpUpSpecialList の値を取得
	 */
	public ArrayList<BattleHpUpSpecial> getBattleHpUpSpecialList()
	{
		// Returns the live list, not a copy: a caller's changes show up in this object and are
		// wiped by the next reset or parse.
		return battleHpUpSpecialList;
	}
	/**
	 * @param  battleHpUpSpecialList_ 	battleHpUpSpecialList の値を設定する
	 */
	public void setBattleHpUpSpecialList(
			ArrayList<BattleHpUpSpecial> battleHpUpSpecialList_) {
		// Keeps the caller's list by reference, so a later resetParam or parse clears and refills
		// that same list object.
		battleHpUpSpecialList = battleHpUpSpecialList_;
	}
	
	/**
	 * @return : deckTotalAttack の値を取得
	 */
	public int getDeckTotalAttack()
	{
		return deckTotalAttack;
	}
	/**
	 * @param  deckTotalAttack_ 	deckTotalAttack の値を設定する
	 */
	public void setDeckTotalAttack(int deckTotalAttack_)
	{
		this.deckTotalAttack = deckTotalAttack_;
	}

	/**
	 * @return : deckTotalMaxAttack の値を取得
	 */
	public int getDeckTotalMaxAttack()
	{
		return deckTotalMaxAttack;
	}
	/**
	 * @param  deckTotalMaxAttack 	deckTotalMaxAttack の値を設定する
	 */
	public void setDeckTotalMaxAttack(int deckTotalMaxAttack) {
		this.deckTotalMaxAttack = deckTotalMaxAttack;
	}

	
	/**
	 * @return : battleAttackUpSpecialList の値を取得
	 */
	public ArrayList<BattleAttackUpSpecial> getBattleAttackUpSpecialList()
	{
		return battleAttackUpSpecialList;
	}
	/**
	 * @param  battleAttackUpSpecialList_ 	battleAttackUpSpecialList の値を設定する
	 */
	public void setBattleAttackUpSpecialList(
			ArrayList<BattleAttackUpSpecial> battleAttackUpSpecialList_)
	{
		// Held by reference like the HP list; it must not be null, because resetParam calls
		// clear() on it.
		this.battleAttackUpSpecialList = battleAttackUpSpecialList_;
	}

	
	/**
	 * @return : deckAvgSpeed の値を取得
	 */
	public int getDeckAvgSpeed() 
	{
		return deckAvgSpeed;
	}
	/**
	 * @param  deckAvgSpeed_ 	deckAvgSpeed の値を設定する
	 */
	public void setDeckAvgSpeed(int deckAvgSpeed_) {
		deckAvgSpeed = deckAvgSpeed_;
	}
	
	/**
	 * @return : deckAvgMaxSpeed の値を取得
	 */
	public int getDeckAvgMaxSpeed() 
	{
		return deckAvgMaxSpeed;
	}
	/**
	 * @param  deckAvgMaxSpeed_ 	deckAvgMaxSpeed の値を設定する
	 */
	public void setDeckAvgMaxSpeed(int deckAvgMaxSpeed_) {
		deckAvgMaxSpeed = deckAvgMaxSpeed_;
	}
	
	/**
	 * @return : battleSpeedUpSpecialList の値を取得
	 */
	public ArrayList<BattleSpeedUpSpecial> getBattleSpeedUpSpecialList() 
	{
		return battleSpeedUpSpecialList;
	}
	/**
	 * @param  battleSpeedUpSpecialList_ 	battleSpeedUpSpecialList の値を設定する
	 */
	public void setBattleSpeedUpSpecialList(
			ArrayList<BattleSpeedUpSpecial> battleSpeedUpSpecialList_) {
		// Held by reference; must stay non-null for resetParam's clear().
		battleSpeedUpSpecialList = battleSpeedUpSpecialList_;
	}
	
	
	/**
	 * @return : finishTurnNum の値を取得
	 */
	public int getFinishTurnNum() 
	{
		return finishTurnNum;
	}
	/**
	 * @param  finishTurnNum_ 	finishTurnNum の値を設定する
	 */
	public void setFinishTurnNum(int finishTurnNum_) 
	{
		finishTurnNum = finishTurnNum_;
	}
	
	/**
	 * @return : battleMonsterGradeList の値を取得
	 */
	public ArrayList<BattleMonsterGrade> getBattleMonsterGradeList() 
	{
		return battleMonsterGradeList;
	}
	/**
	 * @param  battleMonsterGradeList_ 	battleMonsterGradeList の値を設定する
	 */
	public void setBattleMonsterGradeList(
			ArrayList<BattleMonsterGrade> battleMonsterGradeList_) 
	{
		// Held by reference; must stay non-null for resetParam's clear().
		battleMonsterGradeList = battleMonsterGradeList_;
	}

	
	/**
	 * @return : attackGrade の値を取得
	 */
	public int getAttackGrade() 
	{
		return attackGrade;
	}
	
	/**
	 * @param  attackGrade_ 	attackGrade の値を設定する
	 */
	public void setAttackGrade(int attackGrade_) 
	{
		attackGrade = attackGrade_;
	}

	
	
	/**
	 * @return : attackComment の値を取得
	 */
	public String getAttackComment() {
		return attackComment;
	}

	/**
	 * @param  attackComment_ 	attackComment の値を設定する
	 */
	public void setAttackComment(String attackComment_) {
		attackComment = attackComment_;
	}
	
	/**
	 * @return : hpGrade の値を取得
	 */
	public int getHpGrade() 
	{
		return hpGrade;
	}
	
	/**
	 * @param  hpGrade_ 	hpGrade の値を設定する
	 */
	public void setHpGrade(int hpGrade_) 
	{
		hpGrade = hpGrade_;
	}

	/**
	 * @return : hpComment の値を取得
	 */
	public String getHpComment() {
		return hpComment;
	}

	/**
	 * @param  hpComment_ 	hpComment の値を設定する
	 */
	public void setHpComment(String hpComment_) {
		hpComment = hpComment_;
	}

	
	
	/**
	 * @return : speedGrade の値を取得
	 */
	public int getSpeedGrade() 
	{
		return speedGrade;
	}
	
	/**
	 * @param  speedGrade_ 	speedGrade の値を設定する
	 */
	public void setSpeedGrade(int speedGrade_) 
	{
		speedGrade = speedGrade_;
	}
	
	/**
	 * @return : speedComment の値を取得
	 */
	public String getSpeedComment() {
		return speedComment;
	}

	/**
	 * @param  speedComment_ 	speedComment の値を設定する
	 */
	public void setSpeedComment(String speedComment_) {
		speedComment = speedComment_;
	}
						
	// インスタンス変数
	//** 以下゠、情報選択のパラメータ ******************************************************************
	private int attackGrade;									// 攻撃力グレード		
	/**
	 * Top-level fields, read directly from the response, not from gradeInfo.
	 */
	private String attackComment;								// 攻撃力グレードコメント			
	private int hpGrade;										// Hpグレード
	private String hpComment;									// Hpグレードコメント			
	private int speedGrade;										// 素早さグレード
	private String speedComment;								// 素早さグレードコメント
	//** 以上゠、情報選択のパラメータ ******************************************************************
	//** 以下゠、[gradeInfo]のJSONデータセット ****************************************************
	private boolean deckStatusDisplayFlg;						// デッキステータス参照フラグ
	/**
	 * Taken from gradeInfo; 1 when the placeholder is used.
	 */
	private int deckTotalHp;									// デッキ合計HP
	private int deckTotalMaxHp;									// デッキ最大HP
	/**
	 * Created once with the object and replaced only through its setter, which is why resetParam
	 * can clear it instead of allocating a new list.
	 */
	private ArrayList<BattleHpUpSpecial> battleHpUpSpecialList = new ArrayList<BattleHpUpSpecial>();			// HP大幅UP用特攻リスト
	private int deckTotalAttack;								// デッキ合計攻撃力
	private int deckTotalMaxAttack;								// デッキ最大攻撃力
	private ArrayList<BattleAttackUpSpecial> battleAttackUpSpecialList = new ArrayList<BattleAttackUpSpecial>();// 攻撃力大幅UP用特攻リスト
	private int deckAvgSpeed;									// デッキ平均素早さ
	/**
	 * Taken from gradeInfo; 10 when the placeholder is used.
	 */
	private int deckAvgMaxSpeed;								// デッキ最大素早さ
	private ArrayList<BattleSpeedUpSpecial> battleSpeedUpSpecialList = new ArrayList<BattleSpeedUpSpecial>();// 素早さ大幅UP用特攻リスト
	private int finishTurnNum;									// 終了ターン数
	/**
	 * Holds one fixed-grade entry when the response had no gradeInfo.
	 */
	private ArrayList<BattleMonsterGrade> battleMonsterGradeList = new ArrayList<BattleMonsterGrade>();		// モンスターグレードリスト			
	//** 以上゠、[gradeInfo]のJSONデータセット ****************************************************
		
}
