/*
 * Holds one game object, such as a reward, a monster, an item or points, read from received JSON
 * or built from parameters, with an integer type code that drives the rest of the class. The
 * static factories construct a default object and then fill it through setParamFromRecvData or
 * initWithGOParam. For type 1 a Monster is attached, and syncMonsterSeqNo keeps its sequence
 * number in step with the monsterSeqNo field. checkSameObject decides identity from sameCheckSeq
 * when both sides have one, and otherwise from the type code and id.
 */
package com.milevo.SKHEROCOLLECT.game.gameObject;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게임에서 사용하는 오브젝트 정보
 */
public class GameObject extends RecvObject {

	/// GameObject 생성
	public static ArrayList<GameObject> createRewardListWithRecvData(JSONObject _recvData) {
		// Reads the array under "rewardList" in place of the default "gameObjectList" key, and
		// parses it the same way.
		return GameObject.createListWithRecvData(_recvData, "rewardList");
	}

	/// GameObject 생성
	public static ArrayList<GameObject> createListWithRecvData(JSONObject _recvData) {
		return GameObject.createListWithRecvData(_recvData, "gameObjectList");
	}

	/// GameObject 리스트 생성
	public static ArrayList<GameObject> createListWithRecvData(JSONObject _recvData, String key) {
		try {
			ArrayList<GameObject>		gol = new ArrayList<GameObject>();
			// optJSONArray yields null when the key is missing or is not an array, so the method
			// then returns an empty list rather than failing.
			JSONArray					ar = _recvData.optJSONArray(key);
			if (ar != null) { 
				for (int idx = 0; idx < ar.length(); idx++) {
					GameObject			go = new GameObject();

					// getJSONObject throws when an element is not an object; that is rethrown as
					// ApplicationException, so one bad element loses the whole list.
					go.initWithRecvData(ar.getJSONObject(idx));
					gol.add(go);
				}
			}
				
			return gol;
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/// GameObject 생성
	public static GameObject createWithRecvData(JSONObject _recvData) {
		GameObject		go = new GameObject();
		go.initWithRecvData(_recvData);

		return go;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Delegates all parsing to setParamFromRecvData, which also resets sameCheckSeq to 0.
		this.setParamFromRecvData(_recvData);
	}

	/// GameObject 생성
	public static GameObject createWithGOParam(int _gameObjectType, int _gameObjectId, int _gameObjectCnt, Monster _monster) {
		GameObject		go = new GameObject();
		go.initWithGOParam(_gameObjectType, _gameObjectId, _gameObjectCnt, _monster);

		return go;
	}

	/**
	 * Starts every object from initParam defaults, so isInvalid is true until a type is set.
	 */
	public GameObject() {
		this.initParam();
	}

	/// 초기화
	public void initWithGOParam(int _gameObjectType, int _gameObjectId, int _gameObjectCnt, Monster _monster) {
		this.gameObjectType = _gameObjectType;
		this.gameObjectId = _gameObjectId;
		this.gameObjectCnt = _gameObjectCnt;
		this.monster = _monster;
		// With type 1 and no monster given, a placeholder built from sequence 0 and gameObjectId
		// is attached so later monster calls have an object.
		if (this.gameObjectType == 1 && this.monster == null)
			this.monster = Monster.createWithMonsterSeq(0, this.gameObjectId);
		this.isNewMonster = false;
		this.isComp = false;
		this.isToPresentBox = false;
		// monsterSeqNo is not reset in this method, so a value left from an earlier init can be
		// pushed into a monster whose sequence is 0.
		this.syncMonsterSeqNo();
		this.addExEventRes = null;
		this.sameCheckSeq = 0;
	}

	/// 초기화
	private void initParam() {
		this.gameObjectType = 0;
		this.gameObjectId = 0;
		this.gameObjectCnt = 0;
		this.monster = null;
		this.isNewMonster = false;
		this.isComp = false;
		this.isToPresentBox = false;
		this.monsterSeqNo = 0;
		this.addExEventRes = null;
		this.sameCheckSeq = 0;
	}

	/// 파라메타 설정
	public void setParamFromRecvData(JSONObject _recvData) {
		// The short cast wraps values outside -32768..32767 before storing into the int field; for
		// example, 65537 becomes 1.
		this.gameObjectType = (short) _recvData.optInt("gameObjectType", 0);
		this.gameObjectId = _recvData.optInt("gameObjectId", 0);
		this.gameObjectCnt = _recvData.optInt("gameObjectCnt", 0);
		this.isNewMonster = _recvData.optBoolean("newMonsterFlg", false);
		this.isComp = _recvData.optBoolean("compFlg", false);
		this.isToPresentBox = _recvData.optBoolean("toPresentBoxFlg", false);
		this.monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		if (this.gameObjectType == 1) {
			// Prefers the first monster of a nested list and otherwise reads monster fields from
			// the same JSON object.
			ArrayList<Monster>			monList = Monster.createListWithRecvData(_recvData);
			if (monList.size() > 0) {
				this.monster = monList.get(0);
			} else {
				this.monster = Monster.createWithRecvData(_recvData);
			}

			// A parsed monster without an id is rebuilt from the sequence and gameObjectId;
			// otherwise its id is overwritten with gameObjectId, so both ids agree.
			if (this.gameObjectId != 0 && this.monster.getMonsterId() == 0) {
				this.monster = Monster.createWithMonsterSeq(this.monsterSeqNo, this.gameObjectId);
			} else {
				this.monster.setMonsterId(this.gameObjectId);
			}
			// Runs after monsterSeqNo was read from JSON: the monster's nonzero sequence wins,
			// otherwise the JSON value is copied into the monster.
			this.syncMonsterSeqNo();
		} else {
			this.monster = null;
		}

		// The event result is parsed from the same object and kept only when point adding is
		// enabled, otherwise the field is null.
		AddExEventRes		recvAeer = AddExEventRes.createWithRecvData(_recvData);
		if (recvAeer.checkAddExEventPointEnable())
			this.addExEventRes = recvAeer;
		else
			this.addExEventRes = null;
		this.sameCheckSeq = 0;
	}

	/// 리셋
	public void resetGOParam(GameObject _gameObject) {
		if (_gameObject == null) {
			this.initParam();
		} else {
			this.gameObjectType = _gameObject.gameObjectType;
			this.gameObjectId = _gameObject.gameObjectId;
			this.gameObjectCnt = _gameObject.gameObjectCnt;
			this.monster = null;
			this.isNewMonster = _gameObject.isNewMonster;
			this.isComp = _gameObject.isComp;
			this.isToPresentBox = _gameObject.isToPresentBox;
			this.monsterSeqNo = _gameObject.monsterSeqNo;
			if (this.gameObjectType == 1) {
				if (_gameObject.monster == null) {
					this.monster = Monster.createWithMonsterSeq(0, this.gameObjectId);
				} else {
					// The monster is duplicated through createWithMonster, while addExEventRes
					// below is assigned by reference and so is shared by both objects.
					this.monster = Monster.createWithMonster(_gameObject.monster);
				}
				this.monster.setMonsterId(this.gameObjectId);
				this.syncMonsterSeqNo();
			} else {
				this.monster = null;
			}
			this.addExEventRes = _gameObject.addExEventRes;
			this.sameCheckSeq = _gameObject.sameCheckSeq;
		}
	}

	/// 몬스터 일련번호를 맞춤
	public void syncMonsterSeqNo() {
		// A nonzero monster sequence overrides the field; if the monster has 0 and the field has,
		// say, 42, the monster gets 42; both 0 leaves both unchanged.
		if (this.monster != null) {
			if (this.monster.getMonsterSeqNo() != 0) {
				this.monsterSeqNo = this.monster.getMonsterSeqNo();
			} else if (this.monsterSeqNo != 0) {
				this.monster.setMonsterSeqNo(this.monsterSeqNo);
			}
		}
	}

	/// 같은 객체 유무
	public boolean checkSameObject(GameObject _gameObject) {
		boolean			is_same = false;

		if (_gameObject != null) {
			// Sequences decide only when both are nonzero: 5 against 7 is false even with equal
			// type and id, while 5 against 0 falls back to the type comparison.
			if (this.sameCheckSeq == 0 || _gameObject.sameCheckSeq == 0) {
				if (this.gameObjectType == _gameObject.gameObjectType) {
					// Types 3, 6, 7 and 8 match any object of the same type; 2, 4, 5, 9 and 10
					// compare ids; 1 defers to Monster; any other code, including 0, stays false.
					switch (this.gameObjectType) {
						case 1:
							is_same = this.monster.checkSameObject(_gameObject.monster);
							break;
						case 2:
							is_same = (this.gameObjectId == _gameObject.gameObjectId);
							break;
						case 3:
							is_same = true;
							break;
						case 4:
							is_same = (this.gameObjectId == _gameObject.gameObjectId);
							break;
						case 5:
							is_same = (this.gameObjectId == _gameObject.gameObjectId);
							break;
						case 6:
							is_same = true;
							break;
						case 7:
							is_same = true;
							break;
						case 8:
							is_same = true;
							break;
						case 9:
							is_same = (this.gameObjectId == _gameObject.gameObjectId);
							break;
						case 10:
							is_same = (this.gameObjectId == _gameObject.gameObjectId);
							break;
					}
				}
			} else {
				is_same = (this.sameCheckSeq == _gameObject.sameCheckSeq);
			}
		}

		return is_same;
	}

	/// 유효하지 않은지 유무
	public boolean isInvalid() {
		// Type 0 is what initParam sets and what a missing "gameObjectType" in JSON produces.
		return this.gameObjectType == 0;
	}

	/// 몬스터 유무
	public boolean isMonster() {
		return this.gameObjectType == 1;
	}

	/// 육성 몬스터 유무
	public boolean isBringUpMonster() {
		// Non-monster types and a missing monster both answer false instead of reaching the
		// Monster check.
		if (!this.isMonster() || this.monster == null)
			return false;

		return this.monster.checkBringUpMonster();
	}

	/// 진화 재료 몬스터 유무
	public boolean isMaterialEvoMonster() {
		if (!this.isMonster() || this.monster == null)
			return false;

		return this.monster.checkMaterialEvoMonster();
	}

	/// 아이템 유무
	public boolean isItem() {
		return this.gameObjectType == 2;
	}

	/// 보석 유무
	public boolean isGem() {
		return this.gameObjectType == 4;
	}

	/// 조합 보석 유무
	public boolean isGemComp() {
		// isComp comes from "compFlg" in received data and stays false when built through
		// initWithGOParam.
		return this.isGem() && this.isComp;
	}

	/// 도감 유무
	public boolean isBook() {
		return this.gameObjectType == 5;
	}

	/// 도감 조합 유무
	public boolean isBookComp() {
		return this.isBook() && this.isComp;
	}

	/// 스테이터스 포인트 유무
	public boolean isStatusp() {
		return this.gameObjectType == 7;
	}

	/// 아레나 티켓 유무
	public boolean isArenaTicket() {
		return this.gameObjectType == 9;
	}

	/// 익스트라 이벤트 포인트 유무
	public boolean isExEventPoint() {
		return this.gameObjectType == 10;
	}

	/// 익스트라 이벤트 포인트 추가 가능 유무
	public boolean checkAddExEventPointEnable() {
		// A null addExEventRes counts as disabled.
		return (this.addExEventRes != null) && this.addExEventRes.checkAddExEventPointEnable();
	}

	/// getter & setter
	public int getGameObjectType() {
		return this.gameObjectType;
	}
	public void setGameObjectType(short gameObjectType) {
		this.gameObjectType = gameObjectType;
	}
	public int getGameObjectId() {
		return this.gameObjectId;
	}
	public void setGameObjectId(int gameObjectId) {
		this.gameObjectId = gameObjectId;
	}
	public int getGameObjectCnt() {
		return this.gameObjectCnt;
	}
	public void setGameObjectCnt(int gameObjectCnt) {
		this.gameObjectCnt = gameObjectCnt;
	}
	public Monster getMonster() {
		return this.monster;
	}
	public void setMonster(Monster monster) {
		this.monster = monster;
	}
	public boolean isNewMonster() {
		return this.isNewMonster;
	}
	public void setNewMonster(boolean isNewMonster) {
		this.isNewMonster = isNewMonster;
	}
	public void setMonsterSeqNo(long monsterSeqNo) {
		this.monsterSeqNo = monsterSeqNo;
	}
	public long getSameCheckSeq() {
		return this.sameCheckSeq;
	}
	public void setSameCheckSeq(long sameCheckSeq) {
		this.sameCheckSeq = sameCheckSeq;
	}
	public boolean isComp() {
		return this.isComp;
	}
	/**
	 * Returns the field, whereas getMonsterSeqNo below reads the monster and gives 0 without one;
	 * the two can differ until syncMonsterSeqNo runs.
	 */
	public long monsterSeqNo() {
		return this.monsterSeqNo;
	}
	public long getMonsterSeqNo() {
		if (this.monster != null)
			return this.monster.getMonsterSeqNo();
		else
			return 0;
	}
	public boolean isToPresentBox() {
		return this.isToPresentBox;
	}
	public AddExEventRes getAddExEventRes() {
		return this.addExEventRes;
	}

	/// field

	private int								gameObjectType;
	private int								gameObjectId;
	private int								gameObjectCnt;
	/**
	 * Set to null for non-monster types by setParamFromRecvData and resetGOParam, but
	 * initWithGOParam keeps whatever monster is passed.
	 */
	private Monster							monster;
	private boolean							isNewMonster;
	private boolean							isComp;
	private boolean							isToPresentBox;
	private long							monsterSeqNo;
	private AddExEventRes					addExEventRes;
	/**
	 * 0 means no sequence assigned; it is set only through the setter or copied in resetGOParam,
	 * and parsing resets it to 0.
	 */
	private long							sameCheckSeq;
}
