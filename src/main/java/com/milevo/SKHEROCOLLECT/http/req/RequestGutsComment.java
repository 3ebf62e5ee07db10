/*
 * Builds a request pairing an sno with a free-text comment, both strings, under
 * MSGID_REQ_GUTS_COMMENT. The reply is ignored.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestGutsComment extends AbstractHttpRequest
{

	private static final String KEY_SNO = "sno";
	private static final String KEY_COMMENT = "comment";
	
	public RequestGutsComment(String sno, String comment)
	{
		addDefaultParameter();
		setSno(sno);
		setComment(comment);
	}
	
	public void setSno(String sno)
	{
		try {
			params.put(KEY_SNO, sno);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	public void setComment(String comment)
	{
		try {
			// The comment is stored as given. org.json escapes quotes and control characters when
			// params is serialized, and a null comment removes the key.
			params.put(KEY_COMMENT, comment);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId()
	{
		return Protocol.MSGID_REQ_GUTS_COMMENT;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause)
	{
	}

}
