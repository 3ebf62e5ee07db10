/*
 * Models one arena opponent entry parsed from server JSON. It holds the rank, boss and NPC ids,
 * flags, dialogue texts and reward info, plus battle and win counters. createListWithRecvData
 * builds one entry per element of the "arenaVsDataList" array. initWithRecvData reads optional
 * keys, so most fields keep their current value when a key is absent. The counters drive isNew,
 * isWined and which dialogue variant getArenaOppMsg returns, and addVsCnt increments them locally.
 * ArenaVsDataComparator orders entries by rank.
 */
package com.milevo.SKHEROCOLLECT.game.arena;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.ArenaInfo;

import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArenaVsData extends RecvObject {
	private byte arenaRank = 0;
	private int bossId = 0;
    private short useBattlep = 0;
    private boolean isClear = false;
    private boolean isAllClear = false;
    private byte trophy = 0;
    private int npcId = 0;
	private byte bossKind = 0;
    private int leaderMonsterId = 0;
    private String arenaDescMsg = "";
    private String arenaStartMsg1 = "";
    private String arenaStartMsg2 = "";
    private String arenaLoseMsg1 = "";
    private String arenaLoseMsg2 = "";
    private String arenaWinMsg1 = "";
    private String arenaWinMsg2 = "";
    private short gameObjectType = 0;
    private int gameObjectId = 0;
    private int gameObjectCnt = 0;
    private String rewardDescription = "";
	/**
	 * Counters come from the "vsCnt" and "winCnt" keys and are afterwards incremented locally by
	 * addVsCnt.
	 */
	private int vsCnt = 0;
	private int winCnt = 0;

    /**
     * A missing or non-array "arenaVsDataList" yields an empty list. An element that is not an
     * object makes getJSONObject throw, and that failure surfaces as ApplicationException.
     */
    public static ArrayList<ArenaVsData> createListWithRecvData(JSONObject _recvData) {
        try {
            ArrayList<ArenaVsData> list = new ArrayList<ArenaVsData>();
            JSONArray array = _recvData.optJSONArray("arenaVsDataList");
            if ( array != null ) {
                for ( int idx = 0 ; idx < array.length() ; idx++ ) {
                    ArenaVsData obj = new ArenaVsData();
                    obj.initWithRecvData(array.getJSONObject(idx));
                    list.add(obj);
                }
            }
            return list;
        } catch ( JSONException e ) {
            throw new ApplicationException(e);
        }
    }

	public void initWithRecvData(JSONObject _recvData) {
		// The narrowing casts keep only the low bits, so a received arenaRank of 300 is stored as
		// 44.
		this.arenaRank = (byte)_recvData.optInt("arenaRank", this.arenaRank);
		this.bossId = _recvData.optInt("bossId", this.bossId);
		this.useBattlep = (short)_recvData.optInt("useBattlep", this.useBattlep);
		this.isClear = _recvData.optBoolean("clearFlg", this.isClear);
		this.isAllClear = _recvData.optBoolean("allClearFlg", this.isAllClear);
		this.trophy = (byte)_recvData.optInt("trophy", this.trophy);
        this.npcId = _recvData.optInt("npcId", this.npcId);
		this.bossKind = (byte)_recvData.optInt("bossKind", this.bossKind);
		this.leaderMonsterId = _recvData.optInt("bossLeaderMonsterId", this.leaderMonsterId);
		// When a message key is absent, optString returns the current text, so a fresh entry keeps
		// the empty string.
		this.arenaDescMsg = new String(_recvData.optString("arenaDescMsg", this.arenaDescMsg).toCharArray());
        this.arenaStartMsg1 = new String(_recvData.optString("arenaStartMsg1", this.arenaStartMsg1).toCharArray());
        this.arenaStartMsg2 = new String(_recvData.optString("arenaStartMsg2", this.arenaStartMsg2).toCharArray());
        this.arenaLoseMsg1 = new String(_recvData.optString("arenaLoseMsg1", this.arenaLoseMsg1).toCharArray());
        this.arenaLoseMsg2 = new String(_recvData.optString("arenaLoseMsg2", this.arenaLoseMsg2).toCharArray());
        this.arenaWinMsg1 = new String(_recvData.optString("arenaWinMsg1", this.arenaWinMsg1).toCharArray());
        this.arenaWinMsg2 = new String(_recvData.optString("arenaWinMsg2", this.arenaWinMsg2).toCharArray());
        // Unlike the other fields, the reward object fields fall back to 0 rather than their
        // current value. Re-initialising from JSON that lacks these keys therefore resets them.
        this.gameObjectType = (short)_recvData.optInt("gameObjectType", 0);
        this.gameObjectId = _recvData.optInt("gameObjectId", 0);
        this.gameObjectCnt = _recvData.optInt("gameObjectCnt", 0);
        this.rewardDescription = new String(_recvData.optString("rewardDescription", this.rewardDescription).toCharArray());
        this.vsCnt = _recvData.optInt("vsCnt", this.vsCnt);
        this.winCnt = _recvData.optInt("winCnt", this.winCnt);
	}
    
    /**
     * True once at least one win is recorded.
     */
    public boolean isWined() {
        return winCnt > 0;
    }

    /**
     * True while no battle has been counted, including a negative count from a setter.
     */
    public boolean isNew() {
        return vsCnt <= 0;
    }

	/**
	 * Picks the variant from winCnt. Start and lose use variant 1 at zero wins and variant 2 from
	 * one win on. The win message uses variant 1 at 0 or 1 wins and variant 2 from 2 wins on.
	 * Unknown types fall through to an empty string.
	 */
	public String getArenaOppMsg(int _oppMsgType) {
	    String retMsg = null;
	    if ( _oppMsgType == ArenaInfo.A_OPP_MSG_TYPE_START ) {   // start message
            if ( winCnt < 1 ) {
                retMsg = this.arenaStartMsg1;
            } else {
                retMsg = this.arenaStartMsg2;
            }
        } else if ( _oppMsgType == ArenaInfo.A_OPP_MSG_TYPE_LOSE ) { // lose message
            if ( winCnt < 1 ) {
                retMsg = this.arenaLoseMsg1;
            } else {
                retMsg = this.arenaLoseMsg2;
            }
        } else if ( _oppMsgType == ArenaInfo.A_OPP_MSG_TYPE_WIN ) { // win message
            if ( winCnt < 2 ) {
                retMsg = this.arenaWinMsg1;
            } else {
                retMsg = this.arenaWinMsg2;
            }
        }
        // retMsg stays null when the type matches none of the three constants, or when a setter
        // stored null. Returning "" lets callers use the result without a null check.
        if ( retMsg == null ) {
            retMsg = "";
        }
        return retMsg;
    }
	
	public String getArenaRewardDesc() {
	    return this.rewardDescription;
	}

	public void addVsCnt(boolean _isBattleWin) {
		// The incremented value passes through SNGUtil.intLimit with bounds 0 and 999999999.
		// winCnt only changes on a win, so it never rises above vsCnt through this method.
		this.vsCnt = SNGUtil.intLimit(this.vsCnt+1, 0, 999999999);
		if (_isBattleWin) {
            this.winCnt = SNGUtil.intLimit(this.winCnt+1, 0, 999999999);
        }
	}
	
	public int getNpcId() {
	    return this.npcId;
	}
	
	public void setNpcId(int npcId_) {
	    this.npcId = npcId_;
	}
	
	public byte getArenaRank() {
		return this.arenaRank;
	}

	public void setArenaRank(byte arenaRank) {
		this.arenaRank = arenaRank;
	}

	public int getBossId() {
		return this.bossId;
	}

	public void setBossId(int bossId) {
		this.bossId = bossId;
	}

	public short getUseBattlep() {
		return this.useBattlep;
	}

	public void setUseBattlep(short useBattlep) {
		this.useBattlep = useBattlep;
	}

	public boolean isClear() {
		return this.isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public boolean isAllClear() {
		return this.isAllClear;
	}

	public void setAllClear(boolean isAllClear) {
		this.isAllClear = isAllClear;
	}

	public byte getTrophy() {
		return this.trophy;
	}

	public void setTrophy(byte trophy) {
		this.trophy = trophy;
	}

	public byte getBossKind() {
		return this.bossKind;
	}

	public void setBossKind(byte bossKind) {
		this.bossKind = bossKind;
	}

	public int getLeaderMonsterId() {
		return this.leaderMonsterId;
	}

	public void setLeaderMonsterId(int leaderMonsterId) {
		this.leaderMonsterId = leaderMonsterId;
	}

	public String getArenaDescMsg() {
		return this.arenaDescMsg;
	}

	public void setArenaDescMsg(String arenaDescMsg) {
		this.arenaDescMsg = arenaDescMsg;
	}

	public String getArenaStartMsg1() {
		return this.arenaStartMsg1;
	}

	public void setArenaStartMsg1(String arenaStartMsg1) {
		this.arenaStartMsg1 = arenaStartMsg1;
	}

	public String getArenaStartMsg2() {
		return this.arenaStartMsg2;
	}

	public void setArenaStartMsg2(String arenaStartMsg2) {
		this.arenaStartMsg2 = arenaStartMsg2;
	}

	public String getArenaLoseMsg1() {
		return this.arenaLoseMsg1;
	}

	public void setArenaLoseMsg1(String arenaLoseMsg1) {
		this.arenaLoseMsg1 = arenaLoseMsg1;
	}

	public String getArenaLoseMsg2() {
		return this.arenaLoseMsg2;
	}

	public void setArenaLoseMsg2(String arenaLoseMsg2) {
		this.arenaLoseMsg2 = arenaLoseMsg2;
	}

	public String getArenaWinMsg1() {
		return this.arenaWinMsg1;
	}

	public void setArenaWinMsg1(String arenaWinMsg1) {
		this.arenaWinMsg1 = arenaWinMsg1;
	}

	public String getArenaWinMsg2() {
		return this.arenaWinMsg2;
	}

	public void setArenaWinMsg2(String arenaWinMsg2) {
		this.arenaWinMsg2 = arenaWinMsg2;
	}
	
	public int getVsCnt(){
		return this.vsCnt;
	}
	
	public void setVsCnt(int vsCnt){
		this.vsCnt = vsCnt;
	}
	
	public int getWinCnt(){
		return this.winCnt;
	}
	
	public void setWinCnt(int winCnt){
		this.winCnt = winCnt;
	}

	public short getGameObjectType() {
        return this.gameObjectType;
    }

    public int getGameObjectId() {
        return this.gameObjectId;
    }

    public int getGameObjectCnt() {
        return this.gameObjectCnt;
    }
    
    public String getRewardDescription() {
        return rewardDescription;
    }
    
    public void setRewardDescription(String rewardDescription) {
        this.rewardDescription = rewardDescription;
    }
	
	/**
	 * Orders entries by arenaRank: ascending when the flag is true, descending when false.
	 */
	public static class ArenaVsDataComparator implements Comparator<ArenaVsData> {
	    private boolean ask = true;
        
		public ArenaVsDataComparator(boolean ask) {
			this.ask = ask;
		}
		public int compare(ArenaVsData lhs, ArenaVsData rhs) {
			// Subtracting two byte ranks cannot overflow an int. Ranks 2 and 5 give -3 in
			// ascending mode, so rank 2 sorts first; in descending mode they give 3, so rank 5
			// sorts first.
			return this.ask ? lhs.getArenaRank() - rhs.getArenaRank() : rhs.getArenaRank() - lhs.getArenaRank();
		}
	}
}
