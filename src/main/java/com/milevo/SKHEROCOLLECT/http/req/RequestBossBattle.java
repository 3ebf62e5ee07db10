/*
 * Builds the boss battle request for one dungeon floor. The constructor turns the continue flag
 * into restartFlg, then adds the default parameters, the dungeon, floor and deck. It then looks up
 * the next tutorial step for that dungeon and floor and stamps a sequenceId with the current
 * timestamp. The timestamp is taken at construction, so a request built earlier and sent later
 * carries its build time. The reply handler is empty.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBossBattle extends AbstractHttpRequest {
	
	private static final String KEY_DUNGEON_ID = "dungeonId";
	private static final String KEY_DUNGEON_FLOOR = "dungeonFloor";
	private static final String KEY_RESTART_FLG = "restartFlg";
	private static final String KEY_DECK_NO = "deckNo";
	private static final String KEY_TUTORIAL_STEP = "tutorialStep";
	private static final String KEY_DUNGEON_TIMESTAMP = "sequenceId";
	
	
	
	
	public RequestBossBattle(int dungeonId, int dungeonFloor,boolean _isContinue,int _deckNo){
		super();
		//リクエスト組み立て
		final int RESTART_FLG 	= 1;
		final int NORMAL_FLG  	= 0;
		int restartFlg = NORMAL_FLG;
		
		if( _isContinue ){
			restartFlg = RESTART_FLG; 
		}
		addDefaultParameter();
		setDungeonId( dungeonId );
		setDungeonFloor( dungeonFloor );
		setRestartFlg( restartFlg );
		setDeckNo( _deckNo );
		// The lookup takes the floor as a short, while dungeonFloor is sent as the full int.
		int tutorialStep = TutorialInfo.getDungeonNextTutorialStep( dungeonId, (short)dungeonFloor);
		setTutorialStep(tutorialStep);
		setTimestamp();
	}
	
	public void setDungeonId(int dungeonId) {
		try {
			params.put(KEY_DUNGEON_ID, dungeonId);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDungeonFloor(int dungeonFloor) {
		try {
			params.put(KEY_DUNGEON_FLOOR, dungeonFloor);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setRestartFlg(int restartFlg) {
		try {
			params.put(KEY_RESTART_FLG, restartFlg);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setDeckNo(int deckNo) {
		try {
			params.put(KEY_DECK_NO, deckNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setTutorialStep(int tutorialStep) {
		try {
			params.put(KEY_TUTORIAL_STEP, tutorialStep);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setTimestamp() {
		try {
			// Stored under the sequenceId key; calling setTimestamp again replaces it with the
			// value getTimeStamp returns at that call.
			params.put(KEY_DUNGEON_TIMESTAMP, SNGUtil.getTimeStamp() );
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * @see com.milevo.SKHEROCOLLECT.http.req.AbstractHttpRequest#getMsgId()
	 */
	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_BOSSBATTLE;
	}

	/**
	 * @see com.milevo.SKHEROCOLLECT.http.req.AbstractHttpRequest#callRecvProcess(boolean, int, org.json.JSONObject, java.lang.Exception)
	 */
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
}
