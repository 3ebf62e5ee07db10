/*
 * Holds one battle log response: two type bytes and the entries sorted newest first by sequence
 * number. setParamFromRecvData resets the fields, reads both types, builds the entries with
 * BattleLog.createListWithRecvData and sorts them in descending order. It then stamps the list's
 * battleLogType onto every entry, which BattleLog.isWin needs. setParamFromBattleLogData copies
 * the type and entries from another instance.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

public class BattleLogData extends RecvObject {

    private byte clBattleType = 0;
    private byte battleLogType = 0;
    private ArrayList<BattleLog> battleLogList = new ArrayList<BattleLog>();


    // 스태틱 함수.
    public static BattleLogData createWithRecvData(JSONObject _recvData) {
        BattleLogData obj = new BattleLogData();
        obj.initWithRecvData(_recvData);
        return obj;
    }

    @Override
    public void initWithRecvData(
        JSONObject          _recvData) {

        setParamFromRecvData(_recvData);
    }

    public void resetParam() {

        this.clBattleType = 0;
        this.battleLogType = 0;
        this.battleLogList.clear();
    }

    public void setParamFromRecvData(
        JSONObject          _recvData) {

        BattleLog[] arr;

        resetParam();

        // The default is the reset value 0; the cast keeps only the low byte, so for example 300
        // becomes 44.
        this.clBattleType = (byte)_recvData.optInt("clBattleType", this.clBattleType);
        this.battleLogType = (byte)_recvData.optInt("battleLogType", this.battleLogType);

        ArrayList<BattleLog> recvList = BattleLog.createListWithRecvData(_recvData);

        arr = recvList.toArray(new BattleLog[0]);
        // false gives descending order; sequences 3, 7, 5 become 7, 5, 3.
        Arrays.sort(arr, new BattleLogCompareSeq(false));

        battleLogList.clear();
        battleLogList.addAll(Arrays.asList(arr));

        // battleLogType을 설정한다.
        for (BattleLog battleLog : this.battleLogList) {
            // Entries parse with type -1, so this loop is what makes isWin meaningful for them.
            battleLog.setBattleLogType(this.battleLogType);
        }
    }

    // 같은 데이터로 세팅.
    public void setParamFromBattleLogData(BattleLogData _battleLogData) {

        resetParam();

        // Only battleLogType and the entries are taken, and clBattleType keeps its reset value of
        // 0. Both lists then hold the same BattleLog objects.
        this.battleLogType = _battleLogData.battleLogType;
        this.battleLogList.addAll(_battleLogData.battleLogList);
    }

    // get/set
    public byte getBattleLogType() {
        return battleLogType;
    }

    public ArrayList<BattleLog> getBattleLogList() {
        return battleLogList;
    }

    public byte getClBattleType() {
        return clBattleType;
    }

    public void setClBattleType(byte clBattleType) {
        this.clBattleType = clBattleType;
    }

    public static class BattleLogCompareSeq implements Comparator<BattleLog> {
        private boolean ask;
        public BattleLogCompareSeq(boolean ask) {
            this.ask = ask;
        }
        @Override
        public int compare(BattleLog arg0, BattleLog arg1) {
            // ask true sorts by ascending sequence and false by descending, using the difference
            // of the two sequence numbers.
            return (int)(ask ? arg0.getBattleLogSeq() - arg1.getBattleLogSeq() : arg1.getBattleLogSeq() - arg0.getBattleLogSeq());
        }
    }
}
