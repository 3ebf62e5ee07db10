/*
 * Reads the server's reply for a book reward: a result code, a game object that can supply a
 * Monster, and the old and changed values. Missing keys get defaults instead of throwing.
 */
package com.milevo.SKHEROCOLLECT.game.book;

import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class BookRewardRes extends RecvObject {
	/**
	 * Keeps 4 when the reply has no "bookRewardResult" key.
	 */
	private int 			bookRewardResult		= 4;									// 보상 결과
	private GameObject		gameObject				= new GameObject();
	private int 			oldValue				= 0;									// 이전값
	private int 			nextValue				= 0;									// 변경값
	
	public static BookRewardRes createWithRecvData(JSONObject _recvData) {
		BookRewardRes	ret		= new BookRewardRes();
		ret.initWithRecvData(_recvData);
		
		return ret;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {
		bookRewardResult		= _recvData.optInt("bookRewardResult", 4);
		// Replaced on parse, so the initial empty GameObject only remains if this is never called.
		gameObject				= GameObject.createWithRecvData(_recvData);
		oldValue				= _recvData.optInt("oldValue", 0);
		nextValue				= _recvData.optInt("nextValue", 0);
	}

	public Monster getMonster() {
		return gameObject.getMonster();
	}
	
	public int getBookRewardResult() {
		return bookRewardResult;
	}

	public void setBookRewardResult(int bookRewardResult) {
		this.bookRewardResult = bookRewardResult;
	}

	public int getOldValue() {
		return oldValue;
	}

	public void setOldValue(int oldValue) {
		this.oldValue = oldValue;
	}

	public int getNextValue() {
		return nextValue;
	}

	public void setNextValue(int nextValue) {
		this.nextValue = nextValue;
	}

	public GameObject getGameObject() {
		return gameObject;
	}
}
