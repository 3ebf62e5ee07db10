/*
 * Keeps the floors of a single dungeon together with that dungeon's stage/panel state, and answers
 * every query by dungeon id and floor or panel position. Each lookup first checks that the
 * requested dungeon id matches the stored one. On a mismatch the pack acts as empty: it returns
 * null, 0, false or an empty list. Floor progress changes go through lookups by floor. Panel
 * operations go through getDGStage, which also requires the stage number to be accepted by
 * DungeonInfo. Opening a panel can restart its floor, and a floor in state 3 can mark its panel
 * cleared, which ties the two halves together.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 던전 층 정보 모음 :: 개별 스테이지 정보 보관용
 */
public class DungeonFloorDataPack extends RecvObject {

    // 층 데이터를 가지고 있는 던전의 아이디
    private int dungeonId = 0;
    // 층 데이터 리스트
    private ArrayList<DungeonFloorData> dgFloorDataList = new ArrayList<DungeonFloorData>();
    
    /**
     * Stage and panel state for the same dungeon. It survives a data reload, because
     * setParamFromRecvData resets with _isStageReset false before refilling it.
     */
    private DGStage dGStage = new DGStage();
    
    public DungeonFloorDataPack() {}
    
    public static DungeonFloorDataPack createWithRecvData(JSONObject _recvData) {
        DungeonFloorDataPack obj = new DungeonFloorDataPack();
        obj.initWithRecvData(_recvData);
        return obj;
    }
    
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        this.setParamFromRecvData(_recvData);
    }
    
    /**
     * Full reset, including the stage, reached through resetDgFloorDataList.
     */
    private void resetParam() {
        this.resetParam(true);
    }
    
    /**
     * A dungeonId of 0 means "no data", which checkEnableFloorData relies on.
     */
    public void resetParam(boolean _isStageReset) {
        this.dungeonId = 0;
        this.dgFloorDataList.clear();
        
        if(_isStageReset) {
            this.dGStage.resetParam();
        }
    }
    
    /**
     * Replaces rather than merges. The old floors are dropped first, so a reload never duplicates
     * entries. The stage is not cleared here but is handed the same JSON to update itself.
     */
    public void setParamFromRecvData(JSONObject _recvData) {
        // 초기화
        this.resetParam(false);
        
        this.dungeonId = _recvData.optInt("dungeonId", 0);
        this.dgFloorDataList.addAll(DungeonFloorData.createListWithRecvData(_recvData));
        
        this.dGStage.setParamFromRecvData(_recvData);
    }
    
    public void resetDgFloorDataList() {
        this.resetParam();
    }
    
    /**
     * Returns the first floor whose number matches. It returns null when the dungeon id differs or
     * the floor is absent.
     */
    public DungeonFloorData getDungeonFloorData(int _dungeonId, int _floor) {
        DungeonFloorData retData = null;
        
        // 던전 아이디가 일치해야 함!
        if(this.dungeonId == _dungeonId) {
            for(DungeonFloorData dgFloorData: this.dgFloorDataList) {
                if(dgFloorData.getFloor() == _floor) {
                    retData = dgFloorData;
                    break;
                }
            }
        }
        return retData;
    }
    
    /**
     * On a match this returns the pack's own list, not a copy, so callers that change it change
     * the pack. On a mismatch it returns a new empty list.
     */
    public ArrayList<DungeonFloorData> getDungeonFloorDataList(int _dungeonId) {
        return (this.dungeonId != _dungeonId)? new ArrayList<DungeonFloorData>(): this.dgFloorDataList;
    }
    
    /**
     * Sorts by floor number, highest first, and keeps only floors that pass checkPlayAble.
     */
    public ArrayList<DungeonFloorData> getDESCSortPlayAbleDungeonFloorDataList(int _dungeonId) {
        ArrayList<DungeonFloorData> retList = new ArrayList<DungeonFloorData>();
        ArrayList<DungeonFloorData> sortDgFloorDataList = this.getDungeonFloorDataList(_dungeonId);
        
        DungeonFloorData[] array = sortDgFloorDataList.toArray(new DungeonFloorData[0]);
        
        // 정렬
        Arrays.sort(array, new DungeonFloorData.DungeonFloorDataComparator(false));
        
        // When the dungeon id matches, this rewrites the stored list itself in sorted order, so
        // later iterations over the pack see the new order.
        sortDgFloorDataList.clear();
        sortDgFloorDataList.addAll(Arrays.asList(array));
        
        for(DungeonFloorData dgFloorData: sortDgFloorDataList) {
            if(dgFloorData.checkPlayAble()) {
                retList.add(dgFloorData);
            }
        }
        return retList;
    }
    
    /**
     * Same as the descending variant but lowest floor first. It likewise reorders the stored list
     * in place.
     */
    public ArrayList<DungeonFloorData> getASCSortPlayAbleDungeonFloorDataList(int _dungeonId) {
        ArrayList<DungeonFloorData> retList = new ArrayList<DungeonFloorData>();
        ArrayList<DungeonFloorData> sortDgFloorDataList = this.getDungeonFloorDataList(_dungeonId);
        
        DungeonFloorData[] array = sortDgFloorDataList.toArray(new DungeonFloorData[0]);
        
        // 정렬
        Arrays.sort(array, new DungeonFloorData.DungeonFloorDataComparator(true));
        
        sortDgFloorDataList.clear();
        sortDgFloorDataList.addAll(Arrays.asList(array));
        
        for(DungeonFloorData dgFloorData: sortDgFloorDataList) {
            if(dgFloorData.checkPlayAble()) {
                retList.add(dgFloorData);
            }
        }
        return retList;
    }
    
    
    /**
     * True only when data is loaded for this exact dungeon id, the id is non-zero, and at least
     * one floor exists.
     */
    public boolean checkEnableFloorData(int _dungeonId) {
        // 던전 아이디가 일치해야 함!
        return (this.dungeonId != 0 && this.dungeonId == _dungeonId) && (this.dgFloorDataList.size() > 0);
    }
    
    /**
     * A restart is needed only for a floor that is cleared and in state 3. An unknown floor gives
     * false.
     */
    public boolean checkDungeonFloorNeedRestart(int _dungeonId, int _floor) {
        boolean isNeed = false;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            isNeed = dgFloorData.isClear() && (dgFloorData.getFloorState() == 3);
        }
        return isNeed;
    }
    
    public boolean checkPointStart(int _dungeonId, int _floor, int _floorPos) {
        boolean isStart = false;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            isStart = dgFloorData.checkPointStart(_floorPos);
        }
        return isStart;
    }
    
    /**
     * A floor is restarted only when checkDungeonFloorNeedRestart holds. floorDataRestart then
     * zeroes its position and state and keeps it cleared.
     */
    public void dgFloorDataRestart(int _dungeonId, int _floor) {
        if(this.checkDungeonFloorNeedRestart(_dungeonId, _floor)) {
            DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
            if(dgFloorData != null) {
                dgFloorData.floorDataRestart();
            }
        }
    }
    
    public boolean checkDgFloorClear(int _dungeonId, int _floor) {
        boolean isClear = false;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            isClear = dgFloorData.isClear();
        }
        return isClear;
    }
    
    public boolean checkDgFloorNew(int _dungeonId, int _floor) {
        boolean isNew = false;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            isNew = dgFloorData.checkNewFloor();
        }
        return isNew;
    }
    
    public int getDgFloorPos(int _dungeonId, int _floor) {
        int floorPos = 0;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            floorPos = dgFloorData.getFloorPos();
        }
        return floorPos;
    }
    
    public int getDgFloorState(int _dungeonId, int _floor) {
        int floorState = 0;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            floorState = dgFloorData.getFloorState();
        }
        return floorState;
    }
    
    /**
     * Narrows the position to short; unknown floors are ignored.
     */
    public void updateDgFloorPos(int _dungeonId, int _floor, int _floorPos) {
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            dgFloorData.setFloorPos((short)_floorPos);
        }
    }
    
    /**
     * State 3 is the value that promotes the floor to cleared. Other values only store the state
     * and leave the clear flag as it was.
     */
    public void updateDgFloorState(int _dungeonId, int _floor, int _floorState) {
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            // 층의 상태 업데이트
            dgFloorData.setFloorState((short)_floorState);
            dgFloorData.updateIsFirst();
            
            if(dgFloorData.getFloorState() == 3) {
                if(dgFloorData.isClear() == false) {
                    dgFloorData.setClear(true);
                }
            }
        }
    }
    
    // 패널의 층이 상태 3이면 패널을 클리어 처리
    public void updateDgPanelState(int _dungeonId, short _floor, short _panelPosition) {
        // Needs both a panel at that position, which in turn needs a valid stage, and the floor
        // data. The panel is cleared only if the floor is in state 3 and the panel belongs to that
        // floor.
        DGPanel panel = this.getDGPanel(_dungeonId, _panelPosition);
        if(panel != null) {
            DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
            if(dgFloorData != null) {
                if((dgFloorData.getFloorState() == 3) && panel.checkSameFloor(_floor)) {
                    panel.setPanelClear();
                }
            }
        }
    }
    
    /**
     * Only ever turns the entry flag on; nothing here turns it back off.
     */
    public void dgFloorEntryOk(int _dungeonId, int _floor) {
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            if(dgFloorData.isEntryAble() == false) {
                dgFloorData.setEntryAble(true);
            }
        }
    }
    
    public boolean checkEntryAbleFloor(int _dungeonId, short _floor) {
        boolean isEntryAble = false;
        DungeonFloorData dgFloorData = this.getDungeonFloorData(_dungeonId, _floor);
        if(dgFloorData != null) {
            isEntryAble = dgFloorData.checkEntryAbleFloor();
        }
        return isEntryAble;
    }
    
    /**
     * Counts cleared floors for the given dungeon; a mismatched id counts over an empty list and
     * gives 0.
     */
    public short getDgFloorClearCnt(int _dungeonId) {
        short retCnt = 0;
        
        ArrayList<DungeonFloorData> dgFDList = this.getDungeonFloorDataList(_dungeonId);
        for(DungeonFloorData dgFloorData: dgFDList) {
            if(dgFloorData.isClear()) {
                retCnt++;
            }
        }
        return retCnt;
    }
    
    /**
     * Decides whether stage rewards still have to be fetched. For the loaded dungeon, the answer
     * is yes only when it is a stage dungeon and its stage holds no rewards yet. For any other
     * dungeon, being a stage dungeon is enough.
     */
    public boolean checkReqStageRewardList(int _dungeonId) {
        boolean isReq = false;
        if(this.dungeonId == _dungeonId) {
            if(DungeonInfo.checkStageDungeon(this.dungeonId) && (this.dGStage.getStageRewardList().size() <= 0)) {
                isReq = true;
            }
        } else {
            if(DungeonInfo.checkStageDungeon(_dungeonId)) {
                isReq = true;
            }
        }
        return isReq;
    }
    
    /**
     * Returns the stage only for the loaded dungeon id and only when DungeonInfo accepts its stage
     * number; otherwise it returns null.
     */
    public DGStage getDGStage(int _dungeonId) {
        DGStage retStage = null;
        if(this.dungeonId == _dungeonId) {
            if(DungeonInfo.checkEnableStageNo(this.dGStage.getStageNo())) {
                retStage = this.dGStage;
            }
        }
        return retStage;
    }
    
    public int getDGStageNo(int _dungeonId) {
        int retNo = 0;
        DGStage stage = this.getDGStage(_dungeonId);
        if(stage != null) {
            retNo = stage.getStageNo();
        }
        return retNo;
    }
    
    public DGPanel getDGPanel(int _dungeonId, short _panelPosition) {
        DGStage stage = this.getDGStage(_dungeonId);
        DGPanel retPanel = null;
        if(stage != null) {
            retPanel = stage.getDGPanel(_panelPosition);
        }
        return retPanel;
    }
    
    /**
     * Returns 0 when no valid stage exists, and getDungeonFloorDataFromPanelPosition treats that 0
     * as "no floor".
     */
    public short getDGPanelFloor(int _dungeonId, short _panelPosition) {
        DGStage stage = this.getDGStage(_dungeonId);
        short retFloor = 0;
        if(stage != null) {
            retFloor = stage.getDGPanelFloor(_panelPosition);
        }
        return retFloor;
    }
    
    public DungeonFloorData getDungeonFloorDataFromPanelPosition(int _dungeonId, short _panelPosition) {
        short floor = this.getDGPanelFloor(_dungeonId, _panelPosition);
        return (floor == 0)? null: this.getDungeonFloorData(_dungeonId, floor);
    }
    
    /**
     * Falls back to 4 when there is no valid stage for the id.
     */
    public int checkDGPanelSelectResult(int _dungeonId, short _panelPosition) {
        DGStage stage = this.getDGStage(_dungeonId);
        int retResult = 4;
        if(stage != null) {
            retResult = stage.checkDGPanelSelectResult(_panelPosition);
        }
        return retResult;
    }
    
    /**
     * The panel's floor is restarted only when the stage reports that opening changed something.
     * Even then, the restart happens only if that floor is cleared and in state 3.
     */
    public void updatePanelOpen(int _dungeonId, short _panelPosition) {
        DGStage stage = this.getDGStage(_dungeonId);
        if(stage != null) {
            if(stage.updatePanelOpen(_panelPosition)) {
                this.dgFloorDataRestart(_dungeonId, this.getDGPanelFloor(_dungeonId, _panelPosition));
            }
        }
    }
    
    public boolean checkStageClear(int _dungeonId) {
        DGStage stage = this.getDGStage(_dungeonId);
        boolean isClear = false;
        if(stage != null) {
            isClear = stage.checkStageClear();
        }
        return isClear;
    }
    
    public boolean checkStageClearPanel(int _dungeonId, short _panelPosition) {
        DGStage stage = this.getDGStage(_dungeonId);
        boolean isClear = false;
        if(stage != null) {
            isClear = stage.checkStageClearPanel(_panelPosition);
        }
        return isClear;
    }

	/**
	 * Returns the stage without the dungeon-id and stage-number checks that getDGStage applies.
	 */
	public DGStage getdGStage() {
		return dGStage;
	}
}
