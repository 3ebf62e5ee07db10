/*
 * Builds the composition request from a base monster's sequence number, a list of material monster
 * sequence numbers and the next tutorial step from TutorialInfo. All of these are added to the
 * inherited params after the default parameters. The constructor reads the tutorial step once,
 * after setting the monster fields, and callRecvProcess leaves the reply unhandled.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestComposition extends AbstractHttpRequest {

	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	private static final String KEY_TUTORIAL_STEP = "tutorialStep";
	private static final String KEY_MAT_MONSTER_SEQ_NO_LIST = "matMonsterSeqNoList";
	private static final String KEY_MAT_MONSTER_SEQ_NO = "matMonsterSeqNo";

	public RequestComposition(long monsterSeqNo, List<Long> matMonsterSeqNoList) {
		addDefaultParameter();
		setMonsterSeqNo(monsterSeqNo);
		setMatMonsterSeqNoList(matMonsterSeqNoList);
		setTutorialStep(TutorialInfo.getCompNextTutorialStep());
	}

	public void setMonsterSeqNo(long monsterSeqNo) {
		try {
			params.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	/**
	 * Each material id becomes its own object keyed matMonsterSeqNo, so a list of 5 and 9 is sent
	 * as [{matMonsterSeqNo:5},{matMonsterSeqNo:9}]. An empty list gives an empty array, and
	 * duplicates are kept.
	 */
	public void setMatMonsterSeqNoList(List<Long> matMonsterSeqNoList) {
		try {
			JSONArray array = new JSONArray();
			for (Long matSeqNo : matMonsterSeqNoList) {
				JSONObject obj = new JSONObject();
				obj.put(KEY_MAT_MONSTER_SEQ_NO, matSeqNo);
				array.put(obj);
			}

			params.put(KEY_MAT_MONSTER_SEQ_NO_LIST, array);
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

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_COMP;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) {
	}

}
