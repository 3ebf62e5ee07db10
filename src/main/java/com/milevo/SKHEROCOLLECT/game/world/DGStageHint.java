/*
 * Holds one dungeon's drawn stage hint: the stage it was drawn for, a stage hint type and a hint
 * message type. lotExe draws both types once and latches isLoted, so later calls keep the first
 * result until resetLotParam clears it. checkEnableStageHint reports whether the draw produced a
 * usable hint.
 */
package com.milevo.SKHEROCOLLECT.game.world;

import com.milevo.SKHEROCOLLECT.game.dungeon.DGStage;
import com.milevo.SKHEROCOLLECT.info.DungeonInfo;

import java.io.Serializable;

public class DGStageHint implements Serializable {
	/**
	 * Instances are serialized as part of the saved hint data, so changing this value makes
	 * previously saved objects unreadable.
	 */
	private static final long serialVersionUID = -3224501287618928898L;

	public DGStageHint() {
		
	}
	
	public static DGStageHint createEmpty() {
		return new DGStageHint();
	}
	
	public static DGStageHint createWithDungeonId(int _dungeonId) {
		DGStageHint obj = DGStageHint.createEmpty();
		obj.initWithDungeonId(_dungeonId);
		return obj;
	}
	
	public void initWithDungeonId(int _dungeonId) {
		dungeonId = _dungeonId;
	}
	
	/**
	 * Clears every field, including the dungeon id; resetLotParam, by contrast, keeps the dungeon
	 * id and the stage number.
	 */
	public void resetParam() {
		dungeonId			= 0;
		stageNo				= 0;
		isLoted				= false;
		stageHintType		= 0;
		hintMsgType			= 0;
	}

	public void resetLotParam() {
		isLoted			= false;
		stageHintType	= 0;
		hintMsgType		= 0;
	}
	
	public void lotExe(DGStage _dGStage) {
		// A null stage or an earlier draw leaves all fields unchanged.
		if (_dGStage == null  ||  isLoted == true) {
			return ;
		}
		
		stageNo = _dGStage.getStageNo();
		byte sht = DungeonInfo.lotDungeonStageHintType(_dGStage);
		// The message type is drawn from the hint type just drawn, so this order must be kept.
		byte hmt = DungeonInfo.lotHintMsgType(sht, _dGStage);
		
		isLoted			= true;
		stageHintType	= sht;
		hintMsgType		= hmt;
	}	
	
	public boolean checkEnableStageHint() {
		// A zero type means no hint, so both draws must be nonzero.
		return (isLoted == true  &&  stageHintType != 0  &&  hintMsgType != 0);
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// get / set
	//------------------------------------------------------------------------------------------------------------------
	private int dungeonId				= 0;					// 던전 관리 번호(db)
	private int stageNo					= 0;					// 스테이지 번호
	private boolean isLoted				= false;				// lot 했는가 여부
	private byte stageHintType			= 0;					// 스테이지 타입
	private byte hintMsgType			= 0;					// 메시지 타입

	public int getDungeonId() {
		return dungeonId;
	}

	public void setDungeonId(int dungeonId) {
		this.dungeonId = dungeonId;
	}

	public int getStageNo() {
		return stageNo;
	}

	public void setStageNo(int stageNo) {
		this.stageNo = stageNo;
	}

	public boolean isLoted() {
		return isLoted;
	}

	public void setLoted(boolean isLoted) {
		this.isLoted = isLoted;
	}

	public byte getStageHintType() {
		return stageHintType;
	}

	public void setStageHintType(byte stageHintType) {
		this.stageHintType = stageHintType;
	}

	public byte getHintMsgType() {
		return hintMsgType;
	}

	public void setHintMsgType(byte hintMsgType) {
		this.hintMsgType = hintMsgType;
	}
}
