/*
 * Builds the message-board write request. After the default parameters it stores an sno and the
 * comment text as strings, and it does nothing with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestWriteMsgBoard extends AbstractHttpRequest {

	private static final String KEY_SNO = "sno"; 
	private static final String KEY_MSG_BOARD_COMMENT = "msgBoardComment";

	public RequestWriteMsgBoard(String sno, String msgBoardComment) {
		addDefaultParameter();
		
		setSno(sno);
		setMsgBoardComment(msgBoardComment);
	}
		
	/**
	 * A JSONException from the put is rethrown unchecked as ApplicationException.
	 */
	public void setSno(String sno) {
		try 
		{			
			params.put(KEY_SNO, sno);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * The comment string is written as given, with no check on length or content.
	 */
	public void setMsgBoardComment(String msgBoardComment) {
		try 
		{			
			params.put(KEY_MSG_BOARD_COMMENT, msgBoardComment);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_WRITE_MSG_BOARD;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}

}
