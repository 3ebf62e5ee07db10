/*
 * Holds the client-side state of one enterable dungeon: its id, event, new and clear flags,
 * whether it can be played, its floor and stage clear counts, and its highest stage number.
 * Instances come either from a server response, where createListWithRecvData builds one per
 * element of the entryAbleDGList array through initWithRecvData, or locally from
 * createWithDungeonId with zeroed progress. Callers then lower the new flag, raise the clear flag
 * and advance the counts. checkEntryAble and sort consult DungeonInfo by dungeon id.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryAbleDG extends RecvObject {
    private int dungeonId = 0;
    private boolean isEvent = false;
    private boolean isNew = true;
    private boolean isClear = false;
    /**
     * canPlay is never read from the JSON, so received objects keep true unless it is set through
     * the four-argument factory or setCanPlay.
     */
    private boolean canPlay = true;
    private short floorClearCnt = 0;
    private int stageClearCnt = 0;
    private int stageNoMax = 0;

    public static ArrayList<EntryAbleDG> createListWithRecvData(JSONObject _recvData) {
        try {
            ArrayList<EntryAbleDG> list = new ArrayList<EntryAbleDG>();

            // A missing or non-array entryAbleDGList yields an empty list rather than null.
            JSONArray arr = _recvData.optJSONArray("entryAbleDGList");
            if (arr != null) {
                for (int ii = 0; ii < arr.length(); ii++) {
                    EntryAbleDG obj = new EntryAbleDG();
                    // Each element starts from a fresh object, so absent keys fall back to the
                    // field defaults, such as dungeonId 0 and isClear false. getJSONObject throws
                    // JSONException for a non-object element, and that is rethrown as
                    // ApplicationException.
                    obj.initWithRecvData(arr.getJSONObject(ii));
                    list.add(obj);
                }
            }

            return list;
        }
        catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Shorthand for the four-argument factory with canPlay true.
     */
    public static EntryAbleDG createWithDungeonId(int _dungeonId, boolean _isEvent, int _stageNoMax) {
        EntryAbleDG obj = new EntryAbleDG();
        obj.initWithDungeonId(_dungeonId, _isEvent, _stageNoMax, true);
        return obj;
    }

    public static EntryAbleDG createWithDungeonId(int _dungeonId, boolean _isEvent, int _stageNoMax, boolean _canPlay) {
        EntryAbleDG obj = new EntryAbleDG();
        obj.initWithDungeonId(_dungeonId, _isEvent, _stageNoMax, _canPlay);
        return obj;
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        // Each key falls back to the current field value when absent, so calling this again on an
        // existing object only overwrites the fields present in the data.
        dungeonId = _recvData.optInt("dungeonId", dungeonId);
        isEvent = _recvData.optBoolean("eventFlg", isEvent);
        // Unlike the other fields, a missing newFlg resets isNew to true instead of keeping the
        // current value.
        isNew = _recvData.optBoolean("newFlg", true);
        isClear = _recvData.optBoolean("clearFlg", isClear);
        // The int from JSON is cast to short, so only its low 16 bits are kept.
        floorClearCnt = (short)_recvData.optInt("floorClearCnt", floorClearCnt);
        stageClearCnt = _recvData.optInt("stageClearCnt", stageClearCnt);
        stageNoMax = _recvData.optInt("stageNoMax", stageNoMax);
    }

    public void initWithDungeonId(int _dungeonId, boolean _isEvent, int _stageNoMax, boolean _canPlay) {
        dungeonId = _dungeonId;
        isEvent = _isEvent;
        // Progress is reset: the dungeon is marked new and not cleared, and both clear counts are
        // zero.
        isNew = true;
        isClear = false;
        canPlay = _canPlay;
        floorClearCnt = 0;
        stageClearCnt = 0;
        stageNoMax = _stageNoMax;
    }

    /**
     * The ordering key comes from DungeonInfo by dungeon id, not from any field stored here.
     */
    public int sort() {
        return DungeonInfo.getSort(dungeonId);
    }

    public void newFlgDown() {
        isNew = false;
    }

    public void clearFlgUp() {
        isClear = true;
    }

    public void updateFloorClearCnt(short _nextFloorClearCnt) {
        // The new count, the current count and the dungeon's max floor from DungeonInfo are passed
        // to SNGUtil.intLimit, and its result becomes the stored count.
        short maxFloor = DungeonInfo.getDungeonMaxFloor(dungeonId);

        floorClearCnt = (short)SNGUtil.intLimit(_nextFloorClearCnt,
                                                floorClearCnt,
                                                maxFloor);
    }

    public boolean checkEntryAble() {
        // Entry is refused only when all three hold: this dungeon is cleared, DungeonInfo marks it
        // as once-only, and checkMyDGAreaClear is true for it. Any other combination allows entry.
        if (isClear && DungeonInfo.checkDungeonOnlyOnce(dungeonId) && DungeonInfo.checkMyDGAreaClear(dungeonId)) {
            // 다시 못도전함.
            return false;
        }

        return true;
    }

    /**
     * The count changes only when DungeonInfo treats the dungeon as a stage dungeon and
     * checkEnableStageNoInfinity is false for the stage number. The stage number, the current
     * count and stageNoMax are then passed to SNGUtil.intLimit.
     */
    public void updateStageClearCnt(int _stageNo) {
        // 스테이지 던전만 체크한다.
        if (DungeonInfo.checkStageDungeon(dungeonId) && !DungeonInfo.checkEnableStageNoInfinity(_stageNo)) {
            // 무한은 제외
            stageClearCnt = SNGUtil.intLimit(_stageNo, stageClearCnt, stageNoMax);
        }
    }

    public int getDungeonId() {
        return dungeonId;
    }

    public void setDungeonId(int dungeonId) {
        this.dungeonId = dungeonId;
    }

    public boolean isEvent() {
        return isEvent;
    }

    public void setEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }

    public boolean isNew() {
        return isNew;
    }

    public short getFloorClearCnt() {
        return floorClearCnt;
    }

    public void setFloorClearCnt(short floorClearCnt) {
        this.floorClearCnt = floorClearCnt;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public int getStageClearCnt() {
        return stageClearCnt;
    }

    public void setStageClearCnt(int stageClearCnt) {
        this.stageClearCnt = stageClearCnt;
    }

    public int getStageNoMax() {
        return stageNoMax;
    }

    public void setStageNoMax(int stageNoMax) {
        this.stageNoMax = stageNoMax;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }
}
