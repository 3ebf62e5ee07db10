/*
 * Parses per-reward status from a server JSON reply. createListWithRecvData reads the
 * "exEventRewardParamList" array and builds one object per element through the private constructor
 * and initWithRecvData, which resets the fields and reads three ints with defaults. A missing
 * array gives an empty list, and an element that is not an object raises an ApplicationException
 * wrapping the JSONException. setParamFromExEventRewardParam copies another instance's values
 * field by field.
 */
package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExEventRewardParam extends RecvObject
{

    @Getter
    @Setter
    private int rewardSeq;

    @Getter
    @Setter
    private int takeCnt;

    /**
     * -1 is the value used when the server sends no count, both in the constructor and in the
     * parser.
     */
    @Getter
    @Setter
    private int restDistributeCnt;

    /**
     * <pre>
     * 수신 데이터를 이용해서 객체 리스트 생성
     * </pre>
     *
     * @param _recvData
     */
    public static ArrayList<ExEventRewardParam> createListWithRecvData(JSONObject _recvData)
    {
        ArrayList<ExEventRewardParam> list = null;
        JSONArray jsonArray;

        try
        {
            list = new ArrayList<ExEventRewardParam>();
            // optJSONArray gives null when the key is absent or not an array; the loop is then
            // skipped and an empty list, not null, is returned.
            jsonArray = _recvData.optJSONArray("exEventRewardParamList");

            if (jsonArray != null)
            {
                for (int idx = 0; idx < jsonArray.length(); ++idx)
                {
                    ExEventRewardParam obj = new ExEventRewardParam();
                    // getJSONObject throws when an element is not an object; the catch below
                    // rethrows that as an ApplicationException, and no partial list is returned.
                    obj.initWithRecvData(jsonArray.getJSONObject(idx));
                    list.add(obj);
                }
            }
        }
        catch (JSONException e)
        {
            throw new ApplicationException(e);
        }
        return (list);
    }

    /**
     * <pre>
     * 생성자
     * </pre>
     */
    private ExEventRewardParam()
    {
        // The constructor is private, so instances come only from createListWithRecvData; it
        // starts from the same defaults as resetParam.
        this.rewardSeq = 0;
        this.takeCnt = 0;
        this.restDistributeCnt = -1;
    }

    /**
     * <pre>
     * {@inheritDoc}
     * </pre>
     *
     * @see com.milevo.SKHEROCOLLECT.http.RecvObject#initWithRecvData(org.json.JSONObject)
     */
    @Override
    public void initWithRecvData(JSONObject _recvData)
    {
        setParamFromRecvData(_recvData);
    }

    /**
     * <pre>
     * 파라미터 리셋
     * </pre>
     */
    public void resetParam()
    {
        this.rewardSeq = 0;
        this.takeCnt = 0;
        this.restDistributeCnt = -1;
    }

    /**
     * <pre>
     * 수신 데이터를 이용해서 파라미터 설정
     * </pre>
     *
     * @param _recvData
     */
    public void setParamFromRecvData(JSONObject _recvData)
    {
        resetParam();

        // Each missing key falls back to the reset values: 0, 0 and -1.
        this.rewardSeq = _recvData.optInt("rewardSeq", 0);
        this.takeCnt = _recvData.optInt("takeCnt", 0);
        this.restDistributeCnt = _recvData.optInt("restDistributeCnt", -1);
    }

    /**
     * <pre>
     * 파라미터 설정 (_exEventRewardParam)
     * </pre>
     *
     * @param _exEventRewardParam
     */
    public void setParamFromExEventRewardParam(ExEventRewardParam _exEventRewardParam)
    {
        resetParam();

        // A null source leaves the reset values 0, 0 and -1 in place.
        if (_exEventRewardParam != null)
        {
            this.rewardSeq = _exEventRewardParam.rewardSeq;
            this.takeCnt = _exEventRewardParam.takeCnt;
            this.restDistributeCnt = _exEventRewardParam.restDistributeCnt;
        }
    }
}
