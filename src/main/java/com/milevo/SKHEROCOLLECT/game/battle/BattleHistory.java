/*
 * Turns the "battleHistoryList" array of a server response into battle action records, one per
 * element. Each record holds the turn, the acting monster, the chosen action and its level, the
 * target position and a damage list. createListWithRecvData fills each record through
 * initWithRecvData, then sorts the list by turn and by action number within a turn. Callers
 * therefore receive actions in play order whatever order the server sent them in. A malformed
 * element is rethrown as an unchecked ApplicationException.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleHistory extends RecvObject {
	/** comparator */
	private static final BattleHistoryCompare BattleHistoryCompare_ASK = new BattleHistoryCompare();
	/** 턴 **/
	private int turn = 0;
	/** 턴 내부 액션 번호 **/
	private int turnActNo = 0;
	/** 스테이지 넘버 **/
	private String sno = "";
	/** mon seq No **/
	private long monsterSeqNo = 0;
	/** mon id **/
	private int monsterId = 0;
	/** skill 또는 기본 공격 중 선택된 액션 타입 **/
	private byte actionType = 0;
	/** 선택된 액션의 id **/
	private int actionId = 0;
	/** skill level **/
	private short actionLevel = 1;
	/** 죽은 몹이 있을경우 공격력을 상승 시킨다. **/
	private int upMonAttack = 0;
	/** 죽은 몹을 대신해 새로 출동한 몹의 공격 **/
	private int nextMonAttack = 0;
	/** targetPos **/
	private short targetPos = 0;
	/** damage list type 이 1 이면 damage list 를 순서대로 실행 **/
	private byte damageListType = 0;
	/** 그 턴의 damageList **/
	private ArrayList<BattleDamage> damageList = new ArrayList<BattleDamage>();
	/**
	 * return array list of battle history
	 * 
	 * @param _recvData
	 */
	public static ArrayList<BattleHistory> createListWithRecvData(JSONObject _recvData) {
		// getJSONObject throws JSONException when an element is not an object; the catch below
		// turns it into ApplicationException.
		try {
			ArrayList<BattleHistory> list = new ArrayList<BattleHistory>();
			JSONArray jsonArray = _recvData.optJSONArray("battleHistoryList");
			// optJSONArray yields null when the key is absent or not an array, and this method
			// then returns an empty list rather than null.
			if (null != jsonArray) {
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					BattleHistory obj = new BattleHistory();
					obj.initWithRecvData(jsonArray.getJSONObject(idx));
					list.add(obj);
				}
				// sort by turn, then by turn action number
				BattleHistory[] array = list.toArray(new BattleHistory[0]);
				Arrays.sort(array, BattleHistoryCompare_ASK);
				// The sorted array is copied back into the same list instance that is returned.
				list.clear();
				list.addAll(Arrays.asList(array));
			}
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * comparator
	 */
	public static class BattleHistoryCompare implements Comparator<BattleHistory> {
		@Override
		public int compare(BattleHistory lhs, BattleHistory rhs) {
			// Turn decides first. Only on equal turns does the difference of action numbers
			// decide, e.g. 3 - 1 = 2 puts action 1 before action 3.
			return (lhs.turn < rhs.turn ? -1 : (lhs.turn > rhs.turn ? 1 : (lhs.turnActNo - rhs.turnActNo)));
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Every missing key falls back to the default given here, so a partial entry still yields
		// a usable record.
		turn = _recvData.optInt("turn", 0);
		turnActNo = _recvData.optInt("turnActNo", 0);
		sno = new String(_recvData.optString("sno", "").toCharArray());
		monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		monsterId = _recvData.optInt("monsterId", 0);
		// The action type and the damage list type are narrowed to byte, and targetPos and
		// actionLevel to short. Values outside those ranges wrap.
		actionType = (byte) _recvData.optInt("actionType", 0);
		actionId = _recvData.optInt("actionId", 0);
		// A missing action level defaults to 1, unlike the other numeric fields, which default to
		// 0.
		actionLevel = (short) _recvData.optInt("actionLevel", 1);
		upMonAttack = _recvData.optInt("upMonAttack", 0);
		nextMonAttack = _recvData.optInt("nextMonAttack", 0);
		targetPos = (short) _recvData.optInt("targetPos", 0);
		damageListType = (byte) _recvData.optInt("damageListType", 0);
		// Damage records are appended, not assigned, so a second call on the same object would add
		// a second set to the list.
		ArrayList<BattleDamage> tempArray = BattleDamage.createListWithRecvData(_recvData);
		damageList.addAll(tempArray);
	}

	/**
	 * Only a damage list type of exactly 1 counts as sequential. Any other value, including the
	 * default 0, returns false.
	 */
	public boolean isSeqDamageList() {
		return 1 == damageListType;
	}

	public int getTurn() {
		return turn;
	}

	public void setTurn(int turn) {
		this.turn = turn;
	}

	public int getTurnActNo() {
		return turnActNo;
	}

	public void setTurnActNo(int turnActNo) {
		this.turnActNo = turnActNo;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public long getMonsterSeqNo() {
		return monsterSeqNo;
	}

	public void setMonsterSeqNo(long monsterSeqNo) {
		this.monsterSeqNo = monsterSeqNo;
	}

	public int getMonsterId() {
		return monsterId;
	}

	public void setMonsterId(int monsterId) {
		this.monsterId = monsterId;
	}

	public byte getActionType() {
		return actionType;
	}

	public void setActionType(byte actionType) {
		this.actionType = actionType;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public short getActionLevel() {
		return actionLevel;
	}

	public void setActionLevel(short actionLevel) {
		this.actionLevel = actionLevel;
	}

	public int getUpMonAttack() {
		return upMonAttack;
	}

	public void setUpMonAttack(int upMonAttack) {
		this.upMonAttack = upMonAttack;
	}

	public int getNextMonAttack() {
		return nextMonAttack;
	}

	public void setNextMonAttack(int nextMonAttack) {
		this.nextMonAttack = nextMonAttack;
	}

	public short getTargetPos() {
		return targetPos;
	}

	public void setTargetPos(short targetPos) {
		this.targetPos = targetPos;
	}

	public ArrayList<BattleDamage> getDamageList() {
		return damageList;
	}

	/**
	 * Replaces the list reference itself; a later initWithRecvData appends to whatever list was
	 * set here.
	 */
	public void setDamageList(ArrayList<BattleDamage> damageList) {
		this.damageList = damageList;
	}
}
