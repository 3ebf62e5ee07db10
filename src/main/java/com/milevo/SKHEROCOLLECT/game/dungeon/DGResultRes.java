/*
 * Holds one dungeon result read from a JSON object. setParamFromRecvData copies the scalar fields
 * and hands the same object to the ExpCommonRes, GameObject and AddExEventRes parsers. The
 * predicate methods then classify the result mainly by the game object's type, id and monster
 * sequence number. Callers read the fields through getters, and DGParamSprite takes the dungeon
 * id, floor, experience and money to animate its gauges.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;
import com.milevo.SKHEROCOLLECT.game.exEvent.AddExEventRes;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.info.ExEventInfo;

import org.json.JSONObject;

public class DGResultRes {
	private int DGResult;
	
	private int dungeonId;
	private short floor;
	private short floorPos;
	private short floorState;
	private short dice;
	private short lotViewType; /** 1 : 질문 추첨 **/
	
	private int getMoney;
	private int totalMoney;
	
	private int actionp;
	private ExpCommonRes expCommonRes;
	
	private GameObject gameObject;
	
	private int sellMonsterMoney;
	
	/**
	 * 추가 이벤트 정보 
	 * 던젼 결과에 포함된다 
	 * 
	 * */
	private AddExEventRes addExEventRes;
	
	/**
	 * Builds every sub-object up front, so the predicates and getters work before any parse.
	 * DGResult starts at 1 here, but parsing sets it to 0 when the key is absent.
	 */
	public DGResultRes() {
		DGResult = 1;
		
		dungeonId = 0;
		floor = 0;
		floorPos = 0;
		floorState = 0;
		dice = 0;
		lotViewType = 0;
		
		getMoney = 0;
		totalMoney = 0;
		
		actionp = 0;
		expCommonRes = new ExpCommonRes();
		
		gameObject = new GameObject();
		
		sellMonsterMoney = 0;
		
		addExEventRes = new AddExEventRes();
	}
	
	public int getGameObjectType() { return gameObject.getGameObjectType(); }
	public int getGameObjectId() { return gameObject.getGameObjectId(); }
	public int getGameObjectCnt() { return gameObject.getGameObjectCnt(); }
	public long getMonsterSeqNo() { return gameObject.getMonsterSeqNo(); }
	public boolean isNewMonster() { return gameObject.isNewMonster(); }
	
	/** 읽기 **/
	public void setParamFromRecvData(JSONObject _recvData){
		UserData userData = UserData.getInstance();
		
		// Missing keys fall back to 0, so a JSON object with no fields leaves the ids, floor data
		// and money gained at zero.
		DGResult = _recvData.optInt("DGResult", 0);
		dungeonId = _recvData.optInt("dungeonId", 0);
		// The floor comes from the "dungeonFloor" key. The short casts keep only the low 16 bits,
		// so for example 40000 becomes -25536.
		floor = (short)_recvData.optInt("dungeonFloor", 0);
		floorPos = (short)_recvData.optInt("floorPos", 0);
		floorState = (short)_recvData.optInt("floorState", 0);;
		dice = (short)_recvData.optInt("dice", 0);;
		lotViewType = (short)_recvData.optInt("lotViewType", 0);;
		getMoney = _recvData.optInt("getMoney", 0);
		
		// These two fall back to the player's current money and action points from UserData, so a
		// missing key keeps the current totals instead of zeroing them.
		totalMoney = _recvData.optInt("totalMoney", userData.getMoney());
		actionp = _recvData.optInt("actionp", userData.getActionp());
		
		// Each sub-object reads its own keys from the same JSON object.
		expCommonRes.setParamFromRecvData(_recvData);
		gameObject.setParamFromRecvData(_recvData);
		
		sellMonsterMoney = _recvData.optInt("sellMonsterMoney", 0);
		
		addExEventRes.setParamFromRecvData(_recvData);
	}
	
	/** 결과값 검색 함수군 **/
	
	/** 1. 보물을 찾았습니다. **/
	public boolean isDgTreasureFind(){
		// Any nonzero object type counts as found, including types 1, 2 and 3 and any other
		// nonzero type.
		return gameObject.getGameObjectType() != 0;
	}
	
	/** 2. 질문 추첨(1)으로 질문을 받고 보물 찾기에 성공했을 경우 **/
	public boolean isDgTreasureQuestionFind(){
		return isDgTreasureFind() && lotViewType == 1;
	}
	
	/** 3. 질문 추첨(1)으로 질문을 받고 보물 찾기에 실패했을 경우 **/
	public boolean isDgTreasureQuestionNotFind(){
		return !isDgTreasureFind() && lotViewType == 1;
	}
	
	/** 4. 레벨업 **/
	public boolean isLevelUp(){
		return expCommonRes.isLevelUp();
	}
	
	/** 6. 몬스터를 획득 합니다. **/
	public boolean isGetMonster(){
		// For type 1 with a nonzero id, the sequence number decides the case: a nonzero value
		// means the monster was obtained, and 0 makes isNoGetMonsterFull true instead. These two
		// are never both true.
		return gameObject.getGameObjectType() == 1 && gameObject.getGameObjectId() != 0 && gameObject.getMonsterSeqNo() != 0;
	}
	
	/** 6. 몬스터를 획득 실패 합니다. **/
	public boolean isNoGetMonsterFull(){
		return gameObject.getGameObjectType() == 1 && gameObject.getGameObjectId() != 0 && gameObject.getMonsterSeqNo() == 0;
	}
	
	/** 7. 아이템 획득.  **/
	public boolean isGetItem(){
		return gameObject.getGameObjectType() == 2 && gameObject.getGameObjectId() != 0;
	}
	
	/** 8. 코인 많이 획득. **/
	public boolean isGetBigMoney() {
		// Unlike the item and monster checks, type 3 does not look at the object id.
		return gameObject.getGameObjectType() == 3;
	}

	/** 9. 책 획득. **/
	public boolean isGetBook() {
		return gameObject.isBook() && gameObject.getGameObjectId() != 0;
	}
	
	/** 10. 책 모두 모음. **/
	public boolean isGetBookComp() {
		// Requires isGetBook, so a book-complete flag with an object id of 0 still returns false.
		return isGetBook() && gameObject.isBookComp();
	}
	
	/** 11.  잼 획득. **/
	public boolean isGetGem(){
		return gameObject.isGem() && gameObject.getGameObjectId() != 0;
	}

	/** 12. 이벤트 포인트의 경우. **/
	public boolean isGetExEventPoint() {
		// Also needs ExEventInfo to accept the object id, so an event point for an id it rejects
		// gives false.
		return gameObject.isExEventPoint() && ExEventInfo.checkEnableExEventId(gameObject.getGameObjectId());
	}
	
	/** 13. 젬 모두 모음. **/
	public boolean isGetGemComp() {
		// Requires isGetGem first, so a gem-complete flag with an id of 0 gives false.
		return isGetGem() && gameObject.isGemComp();
	}
	
	public int getDGResult() {
		return DGResult;
	}

	public void setDGResult(int dGResult) {
		DGResult = dGResult;
	}

	public int getDungeonId() {
		return dungeonId;
	}
	
	public void setDungeonId(int dungeonId) {
		this.dungeonId = dungeonId;
	}
	
	public short getFloor() {
		return floor;
	}
	
	public void setFloor(short floor) {
		this.floor = floor;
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
	
	public short getDice() {
		return dice;
	}
	
	public void setDice(short dice) {
		this.dice = dice;
	}
	
	public int getGetMoney() {
		return getMoney;
	}
	
	public void setGetMoney(int getMoney) {
		this.getMoney = getMoney;
	}
	
	public int getTotalMoney() {
		return totalMoney;
	}
	
	public void setTotalMoney(int totalMoney) {
		this.totalMoney = totalMoney;
	}
	
	public int getActionp() {
		return actionp;
	}
	
	public void setActionp(int actionp) {
		this.actionp = actionp;
	}
	
	public ExpCommonRes getExpCommonRes() {
		return expCommonRes;
	}
	
	public void setExpCommonRes(ExpCommonRes expCommonRes) {
		this.expCommonRes = expCommonRes;
	}

	public int getSellMonsterMoney() {
		return sellMonsterMoney;
	}
	
	public void setSellMonsterMoney(int sellMonsterMoney) {
		this.sellMonsterMoney = sellMonsterMoney;
	}
	
	public GameObject getGameObject() {
		return gameObject;
	}

	public short getLotViewType() {
		return lotViewType;
	}

	/**
	 * Takes a byte, which widens to the short field without change.
	 */
	public void setLotViewType(byte lotViewType) {
		this.lotViewType = lotViewType;
	}

	public AddExEventRes getAddExEventRes() {
		return addExEventRes;
	}
}
