/*
 * Parses helper entries from a server response: createListWithRecvData walks the battleHelperList
 * array and fills one object per element through initWithRecvData, which reads four fields with
 * defaults.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleHelper extends RecvObject {

	public static ArrayList<BattleHelper> createListWithRecvData(JSONObject _recvData) {
		try
		{
			ArrayList<BattleHelper> list = new ArrayList<BattleHelper>();
			// A missing or non-array battleHelperList gives an empty list. An element that is not
			// a JSON object raises JSONException, which is rethrown as ApplicationException.
			JSONArray array = _recvData.optJSONArray("battleHelperList");
			if(array != null){
				for(int idx=0; idx<array.length(); idx++){
					BattleHelper obj = new BattleHelper();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		}
		catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * 初期化処理<br>
	 * ※各JSONオブジェクトごとにこの関数を実行
	 */
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		this.sno =  new String(_recvData.optString("sno", "").toCharArray());
		// The int is narrowed to a byte, so values outside -128 to 127 wrap; for example, 300
		// becomes 44.
		this.helperSlot = (byte)_recvData.optInt("helperSlot", 0);
		this.monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		this.monsterId = _recvData.optInt("monsterId", 0);
	}

	/**
	 * @return : sno の値を取得
	 */
	public String getSno() {
		return sno;
	}

	/**
	 * @return : helperSlot の値を取得
	 */
	public byte getHelperSlot() {
		return helperSlot;
	}

	/**
	 * @return : monsterSeqNo の値を取得
	 */
	public long getMonsterSeqNo() {
		return monsterSeqNo;
	}

	/**
	 * @return : monsterId の値を取得
	 */
	public int getMonsterId() {
		return monsterId;
	}
	
	// インスタンス変数
	private String sno = "";				// ヘルパーのシーケンスＮＯ	
	private byte   helperSlot = 0;			// 助っ人登録のスロット番号
	private long monsterSeqNo = 0;			// 助っ人登録されたモンスターのシーケンスＮＯ
	private int monsterId = 0;				// 助っ人登録されたモンスターのＩＤ
}
