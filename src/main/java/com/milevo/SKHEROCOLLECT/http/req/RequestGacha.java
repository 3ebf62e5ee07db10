/*
 * Builds a gacha draw request. After the default parameters it puts gachaId, continueCnt and
 * serviceSeq. It then adds a tutorialStep that TutorialInfo.getGachaNextTutorialStep derives from
 * the same gachaId, and tags the request MSGID_REQ_GACHA.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGacha extends AbstractHttpRequest
{

	private static final String KEY_GACHA_ID = "gachaId";
	private static final String KEY_CONTINUE_CNT = "continueCnt";
	private static final String KEY_SERVICE_SEQ = "serviceSeq";
	private static final String KEY_TUTORIAL_STEP = "tutorialStep";
	
	public RequestGacha(int gachaId, int continueCnt, int serviceSeq)
	{
		addDefaultParameter();
		setGachaId(gachaId);
		setContinueCnt(continueCnt);
		setServiceSeq(serviceSeq);

		// The tutorial step is computed once, here. A later setGachaId call does not update it, so
		// a caller that changes the gacha must also call setTutorialStep to keep the two in step.
		setTutorialStep(TutorialInfo.getGachaNextTutorialStep(gachaId));
	}
	
	public void setGachaId(int gachaId)
	{
		try {
			params.put(KEY_GACHA_ID, gachaId);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setContinueCnt(int continueCnt)
	{
		try {
			params.put(KEY_CONTINUE_CNT, continueCnt);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setServiceSeq(int serviceSeq)
	{
		try {
			params.put(KEY_SERVICE_SEQ, serviceSeq);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}

	public void setTutorialStep(int tutorialStep)
	{
		try {
			params.put(KEY_TUTORIAL_STEP, tutorialStep);

		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_GACHA;
	}

	/**
	 * No reply handling.
	 */
	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
		
	}

}
