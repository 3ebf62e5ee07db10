package com.milevo.SKHEROCOLLECT.game.exEvent;

import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import lombok.Getter;
import lombok.Setter;

import org.json.JSONObject;

/**
 * Server result of a reward exchange: outcome code, event state, remaining points, updated reward
 * counters, NPC message and the newly obtained object.
 */
public class ExEventRewardRes extends RecvObject
{

    /**
     * <pre>
     * 이벤트 보상 결과
     * </pre>
     */
    @Getter
    @Setter
    private int exEventRewardResult;

    /**
     * <pre>
     * 이벤트 ID
     * </pre>
     */
    @Getter
    @Setter
    private int exEventId;

    /**
     * <pre>
     * 이벤트 상태
     * </pre>
     */
    @Getter
    @Setter
    private byte exEventState;

    /**
     * <pre>
     * 잔여 이벤트 포인트
     * </pre>
     */
    @Getter
    @Setter
    private int restExEventPoint;

    /**
     * <pre>
     * 보상 순번
     * </pre>
     */
    @Getter
    @Setter
    private int rewardSeq;

    /**
     * <pre>
     * 구매한 개수
     * </pre>
     */
    @Getter
    @Setter
    private int takeCnt;

    /**
     * <pre>
     * 보상 판매 잔여 회수
     * </pre>
     */
    @Getter
    @Setter
    private int restDistributeCnt;

    /**
     * <pre>
     * NPC 메시지
     * </pre>
     */
    @Getter
    @Setter
    private String rewardNpcMsg;

    /**
     * <pre>
     * 새롭게 획득한 오브젝트
     * </pre>
     */
    @Getter
    @Setter
    private GameObject gameObject;

    /**
     * <pre>
     * 생성자
     * </pre>
     */
    public ExEventRewardRes()
    {
        // These defaults match the fallbacks in setParamFromRecvData. The result defaults to 7
        // whether the object is new or the key is missing.
        this.exEventRewardResult = 7;
        this.exEventId = 0;
        this.exEventState = 0;
        this.restExEventPoint = 0;
        this.rewardSeq = 0;
        this.takeCnt = 0;
        this.restDistributeCnt = -1;
        this.rewardNpcMsg = "";
        // Created here so setParamFromRecvData can fill it without a null check.
        this.gameObject = new GameObject();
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
     * 수신 정보로 파라미터 설정
     * </pre>
     *
     * @param _recvData
     */
    public void setParamFromRecvData(JSONObject _recvData)
    {
        this.exEventRewardResult = _recvData.optInt("exEventRewardResult", ExEventInfo.EXEVENT_REWARD_RESULT_ERROR);
        this.exEventId = _recvData.optInt("exEventId", 0);
        // Narrowed to byte, so values outside -128..127 wrap; for example, 200 becomes -56.
        this.exEventState = (byte) _recvData.optInt("exEventState", ExEventInfo.EXEVENT_STATE_NOOPEN);
        this.restExEventPoint = _recvData.optInt("restExEventPoint", 0);
        this.rewardSeq = _recvData.optInt("rewardSeq", 0);
        this.takeCnt = _recvData.optInt("takeCnt", 0);
        this.restDistributeCnt = _recvData.optInt("restDistributeCnt", -1);
        this.rewardNpcMsg = _recvData.optString("rewardNpcMsg", "");

        // The object reads its fields from the same top-level JSON, not from a nested object.
        this.gameObject.setParamFromRecvData(_recvData);
    }
}
