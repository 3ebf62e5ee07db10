/*
 * Holds one battle history entry received from the server as JSON. createListWithRecvData makes
 * one instance per element of "battleLogList", and each one is filled by initWithRecvData, which
 * resets every field and then reads each key with a default. battleLogType is not read from the
 * JSON; it is reset to -1 here and assigned later through the setter, and isWin depends on it.
 * setParamFromBattleLog copies another entry field by field, and isWin, isMoveGem, isTrap and
 * getTrapName derive display facts from the stored fields.
 */
package com.milevo.SKHEROCOLLECT.game.battleLog;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BattleInfo;
import com.milevo.SKHEROCOLLECT.info.ItemInfo;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleLog extends RecvObject {
    private String sno = "";
    private String playerName = "";
    private long battleLogSeq = 0;
    private int battleStart = 0;
    /**
     * -1 stands for a missing result; isWin compares this value with the BattleInfo win and lose
     * constants.
     */
    private int battleResult = -1;
    /**
     * Defaults to the current time; the parser also falls back to now when "battleDt" is missing
     * or empty.
     */
    private Date battleDt = new Date();
    private int targetGemId = 0;
    private int robGemId = 0;
    private int robMoney = 0;
    private boolean isArenaBattle = false;
    private boolean isBraveGameBattle = false;
    private boolean isFriendBattle = false;
    /**
     * -1 until setBattleLogType assigns a value; isWin compares it with the attack and defence log
     * types.
     */
    private int battleLogType = -1;


    // 스태틱 함수.
    public static ArrayList<BattleLog> createListWithRecvData(
        JSONObject          _recvData) {

        try {
            ArrayList<BattleLog> list = new ArrayList<BattleLog>();
            // optJSONArray gives null when the key is missing or not an array, and an empty list
            // is returned in that case.
            JSONArray arr = _recvData.optJSONArray("battleLogList");
            if (arr != null) {
                for (int idx=0; idx<arr.length(); idx++) {
                    BattleLog obj = new BattleLog();
                    // getJSONObject throws JSONException for an element that is not an object; it
                    // is rethrown as ApplicationException and the whole list is lost.
                    obj.initWithRecvData(arr.getJSONObject(idx));
                    list.add(obj);
                }
            }
            return list;
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    public BattleLog() {
        // Resets to the same defaults as the field initializers.
        resetParam();
    }

    @Override
    public void initWithRecvData(
        JSONObject          _recvData) {

        // 받은 데이터 세팅.
        setParamFromRecvData(_recvData);
    }

    public void resetParam() {

        this.sno = "";
        this.playerName = "";
        this.battleLogSeq = 0;
        this.battleStart = 0;
        this.battleResult = -1;
        this.battleDt = new Date();
        this.targetGemId = 0;
        this.robGemId = 0;
        this.robMoney = 0;
        this.isArenaBattle = false;
        this.isBraveGameBattle = false;
        this.isFriendBattle = false;
        this.battleLogType = -1;
    }

    private void setParamFromRecvData(
        JSONObject          _recvData) {

        String t;

        // Starts from defaults so that nothing from an earlier fill survives a reuse of the
        // instance.
        resetParam();

        // sno.
        t = _recvData.optString("sno", "");
        // Copying through a char array gives a String instance separate from the one the JSON
        // object holds.
        this.sno = new String(t.toCharArray());

        // playerName.
        t = _recvData.optString("playerName", "");
        this.playerName = new String(t.toCharArray());

        // battleLogSeq.
        this.battleLogSeq = _recvData.optLong("battleLogSeq", 0);

        // battleStart.
        this.battleStart = _recvData.optInt("battleStart", 0);

        // battleResult.
        this.battleResult = _recvData.optInt("battleResult", -1);

        // battleDt.
        t = _recvData.optString("battleDt", "");
        t = new String(t.toCharArray());
        // A non-empty string is converted by SNGUtil.stringJPTimeYYMMDDhhmmssToDate; an empty or
        // missing one gives the current time.
        if (!t.equals("")) {
            this.battleDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(t);
        } else {
            this.battleDt = new Date();
        }

        // targetGemId.
        this.targetGemId = _recvData.optInt("targetGemId", 0);

        // robGemId.
        this.robGemId = _recvData.optInt("robGemId", 0);

        // robMoney.
        this.robMoney = _recvData.optInt("robMoney", 0);

        // isArenaBattle.
        this.isArenaBattle = _recvData.optBoolean("arenaBattleFlg", false);

        // isBraveGameBattle.
        this.isBraveGameBattle = _recvData.optBoolean("braveGameBattleFlg", false);

        // isFriendBattle.
        this.isFriendBattle = _recvData.optBoolean("friendBattleFlg", false);

        // Always -1 after parsing; BattleLogData assigns the list-wide type to each entry
        // afterwards.
        this.battleLogType = -1;
    }

    // 같은 데이터로 세팅.
    public void setParamFromBattleLog(BattleLog _battleLog) {

        // A null argument leaves this entry with the reset defaults.
        resetParam();

        if (_battleLog != null) {
            this.sno = _battleLog.sno;
            this.playerName = _battleLog.playerName;
            this.battleLogSeq = _battleLog.battleLogSeq;
            this.battleStart = _battleLog.battleStart;
            this.battleResult = _battleLog.battleResult;
            // Only the reference is copied, so both entries share the same Date object.
            this.battleDt = _battleLog.battleDt;
            this.targetGemId = _battleLog.targetGemId;
            this.robGemId = _battleLog.robGemId;
            this.robMoney = _battleLog.robMoney;
            this.isArenaBattle = _battleLog.isArenaBattle;
            this.isBraveGameBattle = _battleLog.isBraveGameBattle;
            this.isFriendBattle = _battleLog.isFriendBattle;
            this.battleLogType = _battleLog.battleLogType;

        }
    }

    /**
     * Win when an attack entry has result WIN or a defence entry has result LOSE; for example type
     * DEF with result LOSE gives true, and any other type, including -1, gives false.
     */
    public boolean isWin() {
        return (this.battleLogType == BattleInfo.BATTLE_LOG_TYPE_ATK && this.battleResult == BattleInfo.BATTLE_RESULT_WIN)
            || (this.battleLogType == BattleInfo.BATTLE_LOG_TYPE_DEF && this.battleResult == BattleInfo.BATTLE_RESULT_LOSE);
    }

    public boolean isMoveGem() {
        // A gem counts as moved only when both gem ids are non-zero.
        return this.targetGemId != 0
            && this.robGemId != 0;
    }

    public boolean isTrap() {
        // battleStart 2 or 3 marks a trap start; any other value does not.
        return this.battleStart == 2
            || this.battleStart == 3;
    }

    public String getTrapName() {
        if (isTrap()) {
            // 2 gives the trap item name and 3 the series trap name; getTrapName returns "" for
            // all other values.
            return this.battleStart == 2 ? ItemInfo.getTrapItemName() : ItemInfo.getTrapSeriesItemName();
        }
        return "";
    }

    // get/set
    public long getBattleLogSeq() {
        return battleLogSeq;
    }

    public int getBattleResult() {
        return battleResult;
    }

    public Date getBattleDt() {
        return battleDt;
    }

    public String getSno() {
        return sno;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getBattleStart() {
        return battleStart;
    }

    public int getTargetGemId() {
        return targetGemId;
    }

    public int getRobGemId() {
        return robGemId;
    }

    public int getRobMoney() {
        return robMoney;
    }

    public int getBattleLogType() {
        return battleLogType;
    }

    public void setBattleLogType(int battleLogType) {
        this.battleLogType = battleLogType;
    }

    public boolean isArenaBattle() {
        return isArenaBattle;
    }

    public void setArenaBattle(boolean isArenaBattle) {
        this.isArenaBattle = isArenaBattle;
    }

    public boolean isFriendBattle() {
        return isFriendBattle;
    }

    public void setFriendBattle(boolean isFriendBattle) {
        this.isFriendBattle = isFriendBattle;
    }

    public boolean isBraveGameBattle() {
        return isBraveGameBattle;
    }

    public void setBraveGameBattle(boolean isBraveGameBattle) {
        this.isBraveGameBattle = isBraveGameBattle;
    }
}
