/*
 * Turns the "battleLayoutList" array of a server response into one record per placed monster. Each
 * record holds sequence number, id, stage number, deck position, HP, leader flag, level, attack
 * and speed, plus three skill and three special id/level pairs. createListWithRecvData keeps
 * server order and returns an empty list when the array is missing. It wraps non-object elements
 * in ApplicationException. initWithRecvData resets every field from the entry, using the defaults
 * passed to each opt call rather than the field initialisers.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleLayout extends RecvObject {
	/** mon seq No **/
	private long monsterSeqNo = 0;
	/** mon id **/
	private int monsterId = 0;
	/** stageNumber **/
	private String sno = "";
	/** deck position **/
	private short deckPosition = 0;
	/** hp **/
	private int monHp = 0;
	/** 리더 모드의 사용/비사용 정보 **/
	private boolean leaderFlg = false;
	/** monster level **/
	private short monLevel = 1;
	/** monster 공격력 **/
	private int monAttack = 0;
	/** monster 스피드 **/
	private int monSpeed = 0;
	/** skill 1 id **/
	private int skillId1 = 0;
	/** skill 1 level **/
	private short skillLevel1 = 0;
	/** skill 2 id **/
	private int skillId2 = 0;
	/** skill 2 level **/
	private short skillLevel2 = 0;
	/** skill 3 id **/
	private int skillId3 = 0;
	/** skill 3 level **/
	private short skillLevel3 = 0;
	/** special 1 id **/
	private int specialId1 = 0;
	/** special 1 level **/
	private short specialLevel1 = 0;
	/** special 2 id **/
	private int specialId2 = 0;
	/** special 2 level **/
	private short specialLevel2 = 0;
	/** special 3 id **/
	private int specialId3 = 0;
	/** special 3 level **/
	private short specialLevel3 = 0;

	/**
	 * return array list of battle layout
	 * 
	 * @param _recvData
	 */
	public static ArrayList<BattleLayout> createListWithRecvData(JSONObject _recvData) {
		try {
			ArrayList<BattleLayout> list = new ArrayList<BattleLayout>();
			JSONArray jsonArray = _recvData.optJSONArray("battleLayoutList");
			// Without this null check a missing "battleLayoutList" would throw; instead the caller
			// gets an empty list.
			if (null != jsonArray) {
				for (int idx = 0; idx < jsonArray.length(); idx++) {
					BattleLayout obj = new BattleLayout();
					obj.initWithRecvData(jsonArray.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		monsterId = _recvData.optInt("monsterId", 0);
		// A fresh String is built from the parsed characters, so the stored value is a separate
		// object from the one org.json holds.
		sno = new String(_recvData.optString("sno", "").toCharArray());
		// The deck position is read from the key "monsterPos", not "deckPosition". It arrives as a
		// long and is narrowed to short, so values beyond the short range wrap.
		deckPosition = (short) _recvData.optLong("monsterPos", 0);
		// HP comes from "monsterHp" and defaults to 10 when absent, not to the field's initial 0.
		// The long is narrowed to int.
		monHp = (int) _recvData.optLong("monsterHp", 10);
		// An absent or unreadable leader flag is treated as false.
		leaderFlg = _recvData.optBoolean("leaderFlg", false);
		// A missing level defaults to 1, matching the field initialiser.
		monLevel = (short) _recvData.optInt("monLevel", 1);
		monAttack = _recvData.optInt("monAttack", 0);
		monSpeed = _recvData.optInt("monSpeed", 0);
		// Each skill and special id defaults to 0 when its key is absent. Its level defaults to 0
		// and is narrowed to short.
		skillId1 = _recvData.optInt("skillId1", 0);
		skillLevel1 = (short) _recvData.optInt("skillLevel1", 0);
		skillId2 = _recvData.optInt("skillId2", 0);
		skillLevel2 = (short) _recvData.optInt("skillLevel2", 0);
		skillId3 = _recvData.optInt("skillId3", 0);
		skillLevel3 = (short) _recvData.optInt("skillLevel3", 0);
		specialId1 = _recvData.optInt("specialId1", 0);
		specialLevel1 = (short) _recvData.optInt("specialLevel1", 0);
		specialId2 = _recvData.optInt("specialId2", 0);
		specialLevel2 = (short) _recvData.optInt("specialLevel2", 0);
		specialId3 = _recvData.optInt("specialId3", 0);
		specialLevel3 = (short) _recvData.optInt("specialLevel3", 0);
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

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public short getDeckPosition() {
		return deckPosition;
	}

	public void setDeckPosition(short deckPosition) {
		this.deckPosition = deckPosition;
	}

	public int getMonHp() {
		return monHp;
	}

	public void setMonHp(int monHp) {
		this.monHp = monHp;
	}

	public boolean isLeaderFlg() {
		return leaderFlg;
	}

	public void setLeaderFlg(boolean leaderFlg) {
		this.leaderFlg = leaderFlg;
	}

	public short getMonLevel() {
		return monLevel;
	}

	public void setMonLevel(short monLevel) {
		this.monLevel = monLevel;
	}

	public int getMonAttack() {
		return monAttack;
	}

	public void setMonAttack(int monAttack) {
		this.monAttack = monAttack;
	}

	public int getMonSpeed() {
		return monSpeed;
	}

	public void setMonSpeed(int monSpeed) {
		this.monSpeed = monSpeed;
	}

	public short getSkillLevel1() {
		return skillLevel1;
	}

	public void setSkillLevel1(short skillLevel1) {
		this.skillLevel1 = skillLevel1;
	}

	public short getSkillLevel2() {
		return skillLevel2;
	}

	public void setSkillLevel2(short skillLevel2) {
		this.skillLevel2 = skillLevel2;
	}

	public short getSkillLevel3() {
		return skillLevel3;
	}

	public void setSkillLevel3(short skillLevel3) {
		this.skillLevel3 = skillLevel3;
	}

	public short getSpecialLevel1() {
		return specialLevel1;
	}

	public void setSpecialLevel1(short specialLevel1) {
		this.specialLevel1 = specialLevel1;
	}

	public short getSpecialLevel2() {
		return specialLevel2;
	}

	public void setSpecialLevel2(short specialLevel2) {
		this.specialLevel2 = specialLevel2;
	}

	public short getSpecialLevel3() {
		return specialLevel3;
	}

	public void setSpecialLevel3(short specialLevel3) {
		this.specialLevel3 = specialLevel3;
	}

	public int getSkillId1() {
		return skillId1;
	}

	public void setSkillId1(int skillId1) {
		this.skillId1 = skillId1;
	}

	public int getSkillId2() {
		return skillId2;
	}

	public void setSkillId2(int skillId2) {
		this.skillId2 = skillId2;
	}

	public int getSkillId3() {
		return skillId3;
	}

	public void setSkillId3(int skillId3) {
		this.skillId3 = skillId3;
	}

	public int getSpecialId1() {
		return specialId1;
	}

	public void setSpecialId1(int specialId1) {
		this.specialId1 = specialId1;
	}

	public int getSpecialId2() {
		return specialId2;
	}

	public void setSpecialId2(int specialId2) {
		this.specialId2 = specialId2;
	}

	public int getSpecialId3() {
		return specialId3;
	}

	public void setSpecialId3(int specialId3) {
		this.specialId3 = specialId3;
	}
}
