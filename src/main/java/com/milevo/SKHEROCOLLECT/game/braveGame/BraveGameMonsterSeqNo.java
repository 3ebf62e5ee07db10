/*
 * Turns a server response into a list of monster serial numbers. createListWithRecvData reads the
 * "monsterSeqNoList" array and creates one object per element, and each object reads its own
 * "monsterSeqNo" through initWithRecvData. A missing array gives an empty list. A JSONException
 * from an element that is not an object is rethrown as ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ブレイブゲームのモンスターシリアルNo
 *
 */
public class BraveGameMonsterSeqNo extends RecvObject {
    /**
     * モンスターシリアルNo
     */
    private long monsterSeqNo;

    /**
     * コンストラクタ
     */
    private BraveGameMonsterSeqNo() {
        // 0 is the starting value and also the fallback optLong uses when the key is missing.
        this.monsterSeqNo = 0;
    }

    /**
     * 初期化
     *
     * @param _recvData 受信データ
     */
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        // A missing or non-numeric "monsterSeqNo" keeps the current value, which is 0 for a new
        // object.
        this.monsterSeqNo = _recvData.optLong("monsterSeqNo", this.monsterSeqNo);
    }

    /**
     * ブレイブゲームのモンスターシリアルNoリストを取得
     *
     * @param _recvData 受信データ
     * @return ブレイブゲームのモンスターシリアルNoリスト
     */
    public static ArrayList<BraveGameMonsterSeqNo> createListWithRecvData(JSONObject _recvData) {
        try {
            BraveGameMonsterSeqNo obj;
            JSONArray monsterSeqNoArray;
            ArrayList<BraveGameMonsterSeqNo> bgmsnList = new ArrayList<BraveGameMonsterSeqNo>();
            // optJSONArray gives null when the key is missing or not an array, which is what leads
            // to the empty list.
            monsterSeqNoArray = _recvData.optJSONArray("monsterSeqNoList");
            if (monsterSeqNoArray != null) {
                for (int idx = 0; idx < monsterSeqNoArray.length(); idx++) {
                    obj = new BraveGameMonsterSeqNo();
                    // getJSONObject throws JSONException if the element is not an object.
                    obj.initWithRecvData(monsterSeqNoArray.getJSONObject(idx));
                    bgmsnList.add(obj);
                }
            }

            return bgmsnList;
        } catch (JSONException e) {
            // The checked exception is wrapped, and any partly built list is discarded.
            throw new ApplicationException(e);
        }
    }

    /**
     * モンスターシリアルNoを取得
     *
     * @return モンスターシリアルNo
     */
    public long getMonsterSeqNo() {
        // Holds 0 when the server omitted the value.
        return this.monsterSeqNo;
    }

    /**
     * モンスターシリアルNoを設定
     *
     * @param _monsterSeqNo モンスターシリアルNo
     */
    public void setMonsterSeqNo(long _monsterSeqNo) {
        this.monsterSeqNo = _monsterSeqNo;
    }
}
