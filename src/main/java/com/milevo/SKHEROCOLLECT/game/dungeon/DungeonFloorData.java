/*
 * Holds one dungeon floor's static settings, the player's progress on it, and the rules that read
 * both. The static part comes from the fields in initWithRecvData: length, costs, rewards,
 * messages, boss and resource sets. The progress part is the entry flag, the clear flag, the
 * position and the state. Position runs from 0 at the start through floorLen, and floorLen + 1 or
 * more counts as the goal. The entry and play checks are answered from the two flags plus the
 * only-once setting. isFirst is derived from the clear flag and must be refreshed with
 * updateIsFirst whenever that flag or the progress changes.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BookInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.BookMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.BossMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.FloorResSetMast;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 던전 층 정보
 *
 */
public class DungeonFloorData extends RecvObject {

    // 층
    private short floor = 0;
    // 층 이름
    private String floorName = "";
    // 층의 길이
    private short floorLen = 0;
    // 소모 행동력
    private short useActionp = 0;
    // 획득 경험치
    private short gainExp = 0;
    // 획득 금화(최소)
    private short gainMoneyMin = 0;
    // 획득 금화(최대)
    private short gainMoneyMax = 0;
    // 1 자리 주사위 한계값
    private short dice1 = 0;
    // 2 자리 주사위 한계값
    private short dice2 = 0;
    // 3 자리 주사위 한계값
    private short dice3 = 0;
    // 4 자리 주사위 한계값
    private short dice4 = 0;
    // 해당 층에 등장하는 보스 id
    private int bossId = 0;
    // 해당 층의 클리어 제한(true: 최초 클리어 이후 진입 제한, false: 언제나 진입 가능)
    private boolean isOnlyOnce = false;
    // 해당 층에 진입했을 때 표현할 이름
    private String titleMsg = "";
    // 진입하기 전 보여줄 층 소개 메세지
    private String introMsg = "";
    // 진입하기 전 보여줄 층 소개 메세지2
    private String introMsg2 = "";
    // 진입하기 위해 기초 정보 확인시 알려줄 경고 메세지
    private String startMsg = "";
    // 진입하기 위해 기초 정보 확인시 알려줄 경고 메세지2
    private String startMsg2 = "";
    // 층 클리어시 보여줄 메세지
    private String goalMsg = "";
    // 층 클리어시 보여줄 메세지2
    private String goalMsg2 = "";
    // 해당 층에 입장 시 표현될 코멘트 오브젝트
    private ArrayList<String> commentList = new ArrayList<String>();
    // 던전 진행에 따라 세트로 바뀌는 던전 리소스 셋
    private ArrayList<FloorResSetMast> floorResSetList = new ArrayList<FloorResSetMast>();
    // 보스 몬스터 데이터
    private BossMast bossMast = null;
    // 층 클리어 보상 타입
    private short gameObjectType = 0;
    // 층 클리어 보상 고유 아이디
    private int gameObjectId = 0;
    // 층 클리어 보상 수량
    private int gameObjectCnt = 0;
    
    /**
     * Free-text reward description, read from the "rewardDescription" key.
     */
    private String rewardDescription = "";
    
    /**
     * Read from the key "rewardLoopGet", not "isRewardLoopGet", and keeps its current value when
     * that key is absent.
     */
    private boolean isRewardLoopGet = false;
    
    /**
     * Filled from the "floorDropList" array. After parsing, the id of each book entry is replaced
     * with a looked-up book id.
     */
    private ArrayList<GameObject> dropRewardArray = new ArrayList<GameObject>();

    //--------------------------------------------------------------------------------------------------------------
    
    // 해당 층을 플레이하기 위한 전제
    private boolean isEntryAble = false;
    // 클리어 상태
    private boolean isClear = false;
    // 해당 층의 위치(0: 시작 전, floorLen + 1 이상이면 goal)
    private short floorPos = 0;
    // 해당 층의 상태
    private short floorState = 0;
    // 해당 층에 최초로 진입하는지 여부
    private boolean isFirst = true;

    public DungeonFloorData() {
        super();
    }
    
    /**
     * Scalar and string fields fall back to their current values when a key is absent, so an
     * object that is parsed again keeps its old values. The three reward fields at the end fall
     * back to 0 instead. The list fields are appended to with addAll, not replaced, so parsing
     * twice into one object duplicates their entries.
     */
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        this.floor = (short) _recvData.optInt("floor", this.floor);
        // Builds a fresh String from the parsed characters instead of storing the returned
        // instance; the same pattern is used for every message field below.
        this.floorName = new String(_recvData.optString("floorName", this.floorName).toCharArray());
        this.floorLen = (short) _recvData.optInt("floorLen", this.floorLen);
        this.useActionp = (short) _recvData.optInt("useActionp", this.useActionp);
        this.gainExp = (short) _recvData.optInt("gainExp", this.gainExp);
        this.gainMoneyMin = (short) _recvData.optInt("gainMoneyMin", this.gainMoneyMin);
        this.gainMoneyMax = (short) _recvData.optInt("gainMoneyMax", this.gainMoneyMax);
        this.dice1 = (short) _recvData.optInt("dice1", this.dice1);
        this.dice2 = (short) _recvData.optInt("dice2", this.dice2);
        this.dice3 = (short) _recvData.optInt("dice3", this.dice3);
        this.dice4 = (short) _recvData.optInt("dice4", this.dice4);
        this.bossId = _recvData.optInt("bossId", this.bossId);
        this.isOnlyOnce = _recvData.optBoolean("isOnlyOnce", this.isOnlyOnce);
        
        this.titleMsg = new String(_recvData.optString("titleMsg", this.titleMsg).toCharArray());
        this.introMsg = new String(_recvData.optString("introMsg", this.introMsg).toCharArray());
        this.introMsg2 = new String(_recvData.optString("introMsg2", this.introMsg2).toCharArray());
        this.startMsg = new String(_recvData.optString("startMsg", this.startMsg).toCharArray());
        this.startMsg2 = new String(_recvData.optString("startMsg2", this.startMsg2).toCharArray());
        this.goalMsg = new String(_recvData.optString("goalMsg", this.goalMsg).toCharArray());
        this.goalMsg2 = new String(_recvData.optString("goalMsg2", this.goalMsg2).toCharArray());
        
        this.commentList.addAll(RecvObject.createWithRecvData(_recvData, "commentList"));
        
        this.floorResSetList.addAll(FloorResSetMast.createListWithRecvData(_recvData));
        
        // Replaces any previous boss data outright, unlike the list fields above.
        this.bossMast = BossMast.createWithRecvData(_recvData);
        
        this.gameObjectType = (short) _recvData.optInt("gameObjectType", 0);
        this.gameObjectId = _recvData.optInt("gameObjectId", 0);
        this.gameObjectCnt = _recvData.optInt("gameObjectCnt", 0);
        this.rewardDescription = new String(_recvData.optString("rewardDescription", this.rewardDescription).toCharArray());
        this.isRewardLoopGet = _recvData.optBoolean("rewardLoopGet", this.isRewardLoopGet);
        
        this.dropRewardArray.addAll(GameObject.createListWithRecvData(_recvData, "floorDropList"));
        
        // The progress flags use the server keys "entryAbleFlg" and "clearFlg" rather than the
        // field names.
        this.isEntryAble = _recvData.optBoolean("entryAbleFlg", this.isEntryAble);
        this.isClear = _recvData.optBoolean("clearFlg", this.isClear);
        this.floorPos = (short) _recvData.optInt("floorPos", this.floorPos);
        this.floorState = (short) _recvData.optInt("floorState", this.floorState);
        
        // Must run after clearFlg is read, because isFirst is derived from isClear.
        this.updateIsFirst();

        // Remaps book drops. For a book drop, the first entry returned for its current id supplies
        // the new id via getBookId. When the lookup is empty, the id is left unchanged.
        for(GameObject go: this.dropRewardArray){
        	if (go.isBook()) {
        		ArrayList<BookMast> bookMastAry = BookInfo.getBookMastList(go.getGameObjectId());
        		if (bookMastAry.size() > 0) {
        			BookMast mast = bookMastAry.get(0);
        			go.setGameObjectId(mast.getBookId());
        		}
        	}
        }
    }
    
    /**
     * Builds one floor object per element of "floorList". A missing array gives an empty list. An
     * element that is not a JSON object makes getJSONObject throw, which is rethrown as
     * ApplicationException.
     */
    public static ArrayList<DungeonFloorData> createListWithRecvData(JSONObject _recvData) {
        try {
            ArrayList<DungeonFloorData> list = new ArrayList<DungeonFloorData>();
            JSONArray array = _recvData.optJSONArray("floorList");
            if(array != null) {
                DungeonFloorData obj = null;
                for(int idx = 0; idx < array.length(); idx++) {
                    obj = new DungeonFloorData();
                    obj.initWithRecvData(array.getJSONObject(idx));
                    list.add(obj);
                }
            }
            return list;
        } catch (JSONException je) {
            throw new ApplicationException(je);
        }
    }
    
    /**
     * Linear search that returns the first resource set with the given type, or null when none
     * matches. Duplicates after the first are ignored.
     */
    public FloorResSetMast getFloorResSet(int _floorResSetType) {
        FloorResSetMast retSet = null;
        for(FloorResSetMast floorResSet: this.floorResSetList) {
            if(floorResSet.getFloorResSetType() == _floorResSetType) {
                retSet = floorResSet;
                break;
            }
        }
        return retSet;
    }
    
    /**
     * The goal is one step past the last in-floor position. For example, floorLen 10 gives
     * positions 1 to 10 inside the floor and a goal of 11.
     */
    public short getGoalFloorPos() {
        return (short)(this.floorLen + 1);
    }
    
    /**
     * The last in-floor position, which equals floorLen.
     */
    public short getDeepestFloorPos() {
        return this.floorLen;
    }
    
    /**
     * Any position of 0 or below counts as the start, not just exactly 0.
     */
    public boolean checkPointStart(int _floorPos) {
        return _floorPos <= 0;
    }
    
    /**
     * Uses >=, so overshooting counts as the goal. With floorLen 10, positions 11 and 12 both
     * return true.
     */
    public boolean checkPointGoal(short _floorPos) {
        return _floorPos >= this.getGoalFloorPos();
    }
    
    /**
     * Clears position and state but not the clear flag, so a cleared floor stays cleared. isFirst
     * is then recomputed and remains false for it.
     */
    public void floorDataRestart() {
        // 해당 층의 위치를 0으로, 층의 상태도 0으로 초기화한다.
        this.floorPos = 0;
        this.floorState = 0;
        
        this.updateIsFirst();
    }
    
    /**
     * A floor counts as new only when it is at or before the start, entry is allowed and it has
     * never been cleared. If any one of the three fails, the result is false.
     */
    public boolean checkNewFloor() {
        return (this.floorPos <= 0) &&
                (this.isEntryAble) &&
                (this.isClear == false);
    }
    
    /**
     * A boss fight is possible only when the floor names a boss id, boss data was parsed, and that
     * data has a non-zero NPC id.
     */
    public boolean checkEnableBoss() {
        return (this.bossId != 0) &&
                (this.bossMast != null) &&
                (this.bossMast.getNpcId() != 0);
    }
    
    /**
     * isFirst is simply the inverse of the clear flag, so any change to isClear needs this call to
     * keep the two consistent.
     */
    public void updateIsFirst() {
        this.isFirst = !this.isClear;
    }
    
    /**
     * Entry requires the entry flag first. Only then does the only-once rule in checkPlayAble
     * apply.
     */
    public boolean checkEntryAbleFloor() {
        return (this.isEntryAble)? this.checkPlayAble(): false;
    }
    
    /**
     * The only blocked case is a floor that is cleared and marked only-once. For example, cleared
     * with isOnlyOnce true gives false, while cleared with isOnlyOnce false gives true.
     */
    public boolean checkPlayAble() {
        return !(this.isClear && this.isOnlyOnce);
    }

    public short getFloor() {
        return floor;
    }

    public void setFloor(short floor) {
        this.floor = floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public short getFloorLen() {
        return floorLen;
    }

    public void setFloorLen(short floorLen) {
        this.floorLen = floorLen;
    }

    public short getUseActionp() {
        return useActionp;
    }

    public void setUseActionp(short useActionp) {
        this.useActionp = useActionp;
    }

    public short getGainExp() {
        return gainExp;
    }

    public void setGainExp(short gainExp) {
        this.gainExp = gainExp;
    }

    public short getGainMoneyMin() {
        return gainMoneyMin;
    }

    public void setGainMoneyMin(short gainMoneyMin) {
        this.gainMoneyMin = gainMoneyMin;
    }

    public short getGainMoneyMax() {
        return gainMoneyMax;
    }

    public void setGainMoneyMax(short gainMoneyMax) {
        this.gainMoneyMax = gainMoneyMax;
    }

    public short getDice1() {
        return dice1;
    }

    public void setDice1(short dice1) {
        this.dice1 = dice1;
    }

    public short getDice2() {
        return dice2;
    }

    public void setDice2(short dice2) {
        this.dice2 = dice2;
    }

    public short getDice3() {
        return dice3;
    }

    public void setDice3(short dice3) {
        this.dice3 = dice3;
    }

    public short getDice4() {
        return dice4;
    }

    public void setDice4(short dice4) {
        this.dice4 = dice4;
    }

    public int getBossId() {
        return bossId;
    }

    public void setBossId(int bossId) {
        this.bossId = bossId;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getStartMsg() {
        return startMsg;
    }

    public void setStartMsg(String startMsg) {
        this.startMsg = startMsg;
    }

    /**
     * Returns the live list, so callers that modify it change this floor's data.
     */
    public ArrayList<String> getCommentList() {
        return commentList;
    }

    /**
     * Swaps the list reference; a later initWithRecvData appends to whatever list is set here.
     */
    public void setCommentList(ArrayList<String> commentList) {
        this.commentList = commentList;
    }

    public ArrayList<FloorResSetMast> getFloorResSetList() {
        return floorResSetList;
    }

    public void setFloorResSetList(ArrayList<FloorResSetMast> floorResSetList) {
        this.floorResSetList = floorResSetList;
    }

    public BossMast getBossMast() {
        return bossMast;
    }

    public void setBossMast(BossMast bossMast) {
        this.bossMast = bossMast;
    }

    public boolean isEntryAble() {
        return isEntryAble;
    }

    public void setEntryAble(boolean isEntryAble) {
        this.isEntryAble = isEntryAble;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean isClear) {
        this.isClear = isClear;
    }

    public short getFloorPos() {
        return floorPos;
    }

    public void setFloorPos(short floorPos) {
        this.floorPos = floorPos;
    }

    public short getFloorState() {
        return floorState;
    }

    public void setFloorState(short floorState) {
        this.floorState = floorState;
    }

    public String getIntroMsg() {
        return introMsg;
    }

    public boolean isOnlyOnce() {
        return isOnlyOnce;
    }

    public void setOnlyOnce(boolean isOnlyOnce) {
        this.isOnlyOnce = isOnlyOnce;
    }

    public String getIntroMsg2() {
        return introMsg2;
    }

    public void setIntroMsg2(String introMsg2) {
        this.introMsg2 = introMsg2;
    }

    public String getStartMsg2() {
        return startMsg2;
    }

    public void setStartMsg2(String startMsg2) {
        this.startMsg2 = startMsg2;
    }

    public String getGoalMsg() {
        return goalMsg;
    }

    public void setGoalMsg(String goalMsg) {
        this.goalMsg = goalMsg;
    }

    public String getGoalMsg2() {
        return goalMsg2;
    }

    public void setGoalMsg2(String goalMsg2) {
        this.goalMsg2 = goalMsg2;
    }

    public short getGameObjectType() {
        return gameObjectType;
    }

    public void setGameObjectType(short gameObjectType) {
        this.gameObjectType = gameObjectType;
    }

    public int getGameObjectId() {
        return gameObjectId;
    }

    public void setGameObjectId(int gameObjectId) {
        this.gameObjectId = gameObjectId;
    }

    public int getGameObjectCnt() {
        return gameObjectCnt;
    }

    public void setGameObjectCnt(int gameObjectCnt) {
        this.gameObjectCnt = gameObjectCnt;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

	public void setIntroMsg(String introMsg) {
		this.introMsg = introMsg;
	}

	public String getRewardDescription() {
		return rewardDescription;
	}

	public void setRewardDescription(String rewardDescription) {
		this.rewardDescription = rewardDescription;
	}

	public boolean isRewardLoopGet() {
		return isRewardLoopGet;
	}

	public void setRewardLoopGet(boolean isRewardLoopGet) {
		this.isRewardLoopGet = isRewardLoopGet;
	}

	/**
	 * Returns the live list holding the already remapped book ids.
	 */
	public ArrayList<GameObject> getDropRewardArray() {
		return dropRewardArray;
	}

	public void setDropRewardArray(ArrayList<GameObject> dropRewardArray) {
		this.dropRewardArray = dropRewardArray;
	}


    /**
     * Orders floors by floor number, ascending when ask is true and descending when it is false.
     * For floors 2 and 5 with ask true, the result is 2 - 5 = -3, so 2 sorts first. The difference
     * of two shorts always fits in an int, so the subtraction cannot overflow.
     */
    public static class DungeonFloorDataComparator implements Comparator<DungeonFloorData> {
        
        private boolean ask = false;
        
        public DungeonFloorDataComparator(boolean ask) {
            this.ask = ask;
        }
        
        @Override
        public int compare(DungeonFloorData arg0, DungeonFloorData arg1) {
            int c = (this.ask)? (arg0.getFloor() - arg1.getFloor()): (arg1.getFloor() - arg0.getFloor());
            return c;
        }
    }
}
