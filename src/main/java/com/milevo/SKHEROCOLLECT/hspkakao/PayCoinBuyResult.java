/*
 * Parses pay coin purchase results from a server JSON reply into objects holding a result code, a
 * coin id and an item sequence. createListWithRecvData walks the payCoinBuyResultList array and
 * builds one object per element through initWithRecvData. Parsing first resets the fields and then
 * reads each key with a default value. isFinishDelivery and isClientDistribution interpret the
 * result code.
 */
package com.milevo.SKHEROCOLLECT.hspkakao;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief HSP Pay Coin 구매 결과
 */
public class PayCoinBuyResult extends RecvObject {
    public static ArrayList<PayCoinBuyResult> createListWithRecvData(JSONObject _recvData) {
        try {
            ArrayList<PayCoinBuyResult> list = new ArrayList<PayCoinBuyResult>();

            // A missing key, or a value that is not an array, yields an empty list rather than an
            // error.
            JSONArray array = _recvData.optJSONArray("payCoinBuyResultList");
            if(array != null){

                for (int idx = 0; idx < array.length(); ++idx) {
                    PayCoinBuyResult obj = new PayCoinBuyResult();
                    // getJSONObject throws JSONException when an element is not an object. That
                    // exception is rethrown as ApplicationException, so no list is returned,
                    // including the entries already parsed.
                    obj.initWithRecvData(array.getJSONObject(idx));
                    list.add(obj);
                }
            }

            return list;
        }
        catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    // 0: 클라이언트 지급, 1: 게임서버 지급, 2: 실패
    private int payCoinBuyResult;
    private String payCoinId;
    private long hspItemSeq;

    /**
     * 생성자
     */
    public PayCoinBuyResult() {
        resetParam();
    }

    /**
     * 항목 초기화
     */
    public void resetParam() {
        // 2 means failure, so an object that was never filled reports that nothing was delivered.
        payCoinBuyResult = 2;
        payCoinId = "";
        hspItemSeq = 0;
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
    }

    /**
     * 구매결과 데이터 복사
     * @param _recvData
     */
    public void setParamFromRecvData(JSONObject _recvData) {
        resetParam();

        // Each missing key falls back to the same value that resetParam sets.
        payCoinBuyResult = _recvData.optInt("payCoinBuyResult", 2); // 기본값은 실패
        payCoinId = _recvData.optString( "payCoinId", "");
        hspItemSeq = _recvData.optLong("hspItemSeq", 0);

        SNGUtil.logD(" createPayCoinBuyResult | %d | %s | %d |", payCoinBuyResult, payCoinId, hspItemSeq);
    }

    /**
     * 지급 완료 여부
     * @return
     */
    public boolean isFinishDelivery() {
        // Codes 0 and 1 count as delivered. Code 2, or any other value, does not.
        return (payCoinBuyResult == 0 || payCoinBuyResult == 1);
    }

    /**
     * 클라이언트 배포 여부
     * @return
     */
    public boolean isClientDistribution() {
        return (payCoinBuyResult == 0);
    }

    /**
     * Setter & Getter
     */
    public int getPayCoinBuyResult() {
        return payCoinBuyResult;
    }

    public void setPayCoinBuyResult(int payCoinBuyResult) {
        this.payCoinBuyResult = payCoinBuyResult;
    }

    public String getPayCoinId() {
        return payCoinId;
    }

    public void setPayCoinId(String payCoinId) {
        this.payCoinId = payCoinId;
    }

    public long getHspItemSeq() {
        return hspItemSeq;
    }

    public void setHspItemSeq(long hspItemSeq) {
        this.hspItemSeq = hspItemSeq;
    }
}
