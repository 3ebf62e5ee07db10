/*
 * Holds the server's reply to a guts request, parsed from JSON by createWithRecvData. GutsPopUp
 * reads it to choose between the result screen and an error dialog, and to build the result text
 * and the battle log request.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONException;
import org.json.JSONObject;

public class GutsRes extends RecvObject
{
    private int gutsResult;     // 0[Success],1[AlreadyGuts],2[NoExistFriend], etc[Error]
    private int friendPoint;
    private int matePoint;
    private int addFriendPoint;
    private int bonusFriendPoint;
    private int battleResult; // 0[Win], etc[Lose]

    /**
     * Identifies the battle for RequestBattleLog; it is read with getLong, unlike the int fields.
     */
    private long battleLogSeq;

    /**
     * The defaults make an unfilled object look failed: gutsResult 3 is outside the 0..2 codes
     * GutsPopUp handles, and battleResult -1 makes isBattleWin false.
     */
    public GutsRes() {
        gutsResult = 3;
        friendPoint = 0;
        matePoint = 0;
        addFriendPoint = 0;
        bonusFriendPoint = 0;
        battleResult = -1;

        battleLogSeq = 0L;
    }

    public static GutsRes createWithRecvData(JSONObject _recvData) {
        GutsRes obj = new GutsRes();
        obj.initWithRecvData(_recvData);
        return obj;
    }

    /**
     * getInt and getLong throw when a key is missing or not numeric, so all seven keys are
     * required. The JSONException is wrapped in ApplicationException, and fields assigned before
     * the failing key keep their new values.
     */
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        try {
            gutsResult = _recvData.getInt("gutsResult");
            friendPoint = _recvData.getInt("friendPoint");
            matePoint = _recvData.getInt("matePoint");
            addFriendPoint = _recvData.getInt("addFriendPoint");
            bonusFriendPoint = _recvData.getInt("bonusFriendPoint");
            battleResult = _recvData.getInt("battleResult");

            battleLogSeq = _recvData.getLong("battleLogSeq");

            SNGUtil.logD(" GutsRes | %d | %d | %d | %d | %d |", gutsResult, friendPoint, addFriendPoint, bonusFriendPoint, battleResult);
        } catch( JSONException jsone ) {
            throw new ApplicationException(jsone);
        }
    }

    public boolean isBattleWin() {
        return battleResult == 0;
    }

    public int getGutsResult() {
        return gutsResult;
    }

    public void setGutsResult(int gutsResult) {
        this.gutsResult = gutsResult;
    }

    public int getFriendPoint() {
        return friendPoint;
    }

    public void setFriendPoint(int friendPoint) {
        this.friendPoint = friendPoint;
    }

    public int getMatePoint() {
        return matePoint;
    }

    public void setMatePoint(int matePoint) {
        this.matePoint = matePoint;
    }

    public int getAddFriendPoint() {
        return addFriendPoint;
    }

    public void setAddFriendPoint(int addFriendPoint) {
        this.addFriendPoint = addFriendPoint;
    }

    public int getBonusFriendPoint() {
        return bonusFriendPoint;
    }

    public void setBonusFriendPoint(int bonusFriendPoint) {
        this.bonusFriendPoint = bonusFriendPoint;
    }

    public int getBattleResult() {
        return battleResult;
    }

    public void setBattleResult(int battleResult) {
        this.battleResult = battleResult;
    }

    public long getBattleLogSeq() {
        return battleLogSeq;
    }

    public void setBattleLogSeq(long battleLogSeq) {
        this.battleLogSeq = battleLogSeq;
    }
}
