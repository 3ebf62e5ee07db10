/*
 * Holds the dungeon-clear outcome read from a received JSON object: a clear flag, floor progress
 * and state, the next stage numbers, and new world, dungeon and arena ids. Each field is zero
 * after construction. initWithRecvData fills the fields from JSON keys with the same names, and
 * setParamFromDGClearData or copy fills them from another instance. Every field is a primitive, so
 * a copy shares no state with its source.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class DGClearData extends RecvObject {
    private int dungeonClearFlg;
    private short newFloor;
    private short nextFloor;
    private short nextFloorPos;
    private short nextFloorState;
    private int nextStageNo;
    private int nextViewStageNo;
    private int newWorldId;
    private int newDungeonId;
    private int newDungeonStageNoMax;
    private int newArenaId;
    private short floorState;

    
    public DGClearData() {
        resetParam();
    }
    
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        // No reset is needed, because setParamFromRecvData writes every field and any missing key
        // becomes 0.
        setParamFromRecvData(_recvData);
    }

    public void resetParam() {
        dungeonClearFlg = 0;
        newFloor = 0;
        nextFloor = 0;
        nextFloorPos = 0;
        nextFloorState = 0;
        nextStageNo = 0;
        nextViewStageNo = 0;
        newWorldId = 0;
        newDungeonId = 0;
        newDungeonStageNoMax = 0;
        newArenaId = 0;
        
        floorState = 0;
        
    }
    
    public void setParamFromRecvData(JSONObject _recvData) {
        // optInt returns the given default of 0 when a key is absent or its value cannot be read
        // as a number.
        dungeonClearFlg = _recvData.optInt("dungeonClearFlg", 0);
        // Short fields are truncated by the cast, so a received 70000 would become 4464.
        newFloor = (short)_recvData.optInt("newFloor", 0);
        nextFloor = (short)_recvData.optInt("nextFloor", 0); // 다음 가야할 층 정보 Field
        nextFloorPos = (short)_recvData.optInt("nextFloorPos", 0); // 다음 가야할 층에서의 맨마지막 표시 Position
        nextFloorState = (short)_recvData.optInt("nextFloorState", 0); // 다음 가야할 층의 상태 값
        nextStageNo = _recvData.optInt("nextStageNo", 0);
        nextViewStageNo = _recvData.optInt("nextViewStageNo", 0);
        newWorldId = _recvData.optInt("newWorldId", 0);
        newDungeonId = _recvData.optInt("newDungeonId", 0);
        newDungeonStageNoMax = _recvData.optInt("newDungeonStageNoMax", 0);// newDungeonId에서 클리어했던 최대값
        newArenaId = _recvData.optInt("newArenaId", 0);
        
        floorState = (short)_recvData.optInt("floorState", 0); // 현재 유저의 던전진행 상태 값 
    }
    
    public void setParamFromDGClearData(DGClearData _dGClearData) {
        // Resetting first means a null source leaves every field zero, not holding stale values.
        resetParam();
        
        if (_dGClearData != null) {
            setDungeonClearFlg(_dGClearData.getDungeonClearFlg());
            setNewFloor(_dGClearData.getNewFloor());
            setNextFloor(_dGClearData.getNextFloor());
            setNextFloorPos(_dGClearData.getNextFloorPos());
            setNextFloorState(_dGClearData.getNextFloorState());
            // These three fields have no getter used here and are read straight from the source's
            // private fields, which Java allows within the same class.
            nextStageNo = _dGClearData.nextStageNo;
            nextViewStageNo = _dGClearData.nextViewStageNo;
            setNewWorldId(_dGClearData.getNewWorldId());
            setNewDungeonId(_dGClearData.getNewDungeonId());
            newDungeonStageNoMax = _dGClearData.newDungeonStageNoMax;
            setNewArenaId(_dGClearData.getNewArenaId());
            
            setFloorState(_dGClearData.getFloorState());
        }
    }
    
    public DGClearData copy() {
        DGClearData retClearData = new DGClearData();
        // The result is an independent instance with the same values.
        retClearData.setParamFromDGClearData(this);
        return retClearData;
    }
    
    public boolean isDungeonClear() {
        // Any nonzero flag counts as cleared; 2 gives true just as 1 does.
        return (dungeonClearFlg != 0);
    }
    
    public short getNextFloor() {
        return nextFloor;
    }

    public void setNextFloor(short nextFloor) {
        this.nextFloor = nextFloor;
    }

    public int getDungeonClearFlg() {
        return dungeonClearFlg;
    }

    public void setDungeonClearFlg(int dungeonClearFlg) {
        this.dungeonClearFlg = dungeonClearFlg;
    }

    public short getNextFloorPos() {
        return nextFloorPos;
    }

    public void setNextFloorPos(short nextFloorPos) {
        this.nextFloorPos = nextFloorPos;
    }

    public short getNextFloorState() {
        return nextFloorState;
    }

    public void setNextFloorState(short nextFloorState) {
        this.nextFloorState = nextFloorState;
    }

    public short getFloorState() {
        return floorState;
    }

    public void setFloorState(short floorState) {
        this.floorState = floorState;
    }

    public short getNewFloor() {
        return newFloor;
    }

    public void setNewFloor(short newFloor) {
        this.newFloor = newFloor;
    }

    public int getNewWorldId() {
        return newWorldId;
    }

    public void setNewWorldId(int newWorldId) {
        this.newWorldId = newWorldId;
    }

    public int getNewDungeonId() {
        return newDungeonId;
    }

    public void setNewDungeonId(int newDungeonId) {
        this.newDungeonId = newDungeonId;
    }

    public int getNewArenaId() {
        return newArenaId;
    }

    public void setNewArenaId(int newArenaId) {
        this.newArenaId = newArenaId;
    }
    
    public int getNextStageNo() {
        return nextStageNo;
    }

    public void setNextStageNo(int nextStageNo) {
        this.nextStageNo = nextStageNo;
    }
    
    public int getNextViewStageNo() {
        return nextViewStageNo;
    }
    
    public void setNextViewStageNo(int nextViewStageNo) {
        this.nextViewStageNo = nextViewStageNo;
    }
    
    /// newDungeonId에서 클리어했던 최대값
    public int getNewDungeonStageNoMax() {
        return newDungeonStageNoMax;
    }
    
    public void setNewDungeonStageNoMax(int newDungeonStageNoMax) {
        this.newDungeonStageNoMax = newDungeonStageNoMax;
    }
}
