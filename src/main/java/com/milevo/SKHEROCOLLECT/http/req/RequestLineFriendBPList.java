/*
 * Builds a request listing member numbers. Each Long becomes its own object inside a JSON array
 * under "memberNoList", sent as MSGID_REQ_LINE_FRIEND_BP_LIST after the default parameters.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLineFriendBPList extends AbstractHttpRequest
{

	private static final String KEY_MEMBER_NO_LIST = "memberNoList";
	private static final String KEY_MEMBER_NO = "memberNo";	
	
	public RequestLineFriendBPList(List<Long> memberNoList)
	{
		addDefaultParameter();
		setMemberNoList(memberNoList);
	}
	
	public void setMemberNoList(List<Long> memberNoList)
	{
		try {
			JSONArray array = new JSONArray();
			
			Iterator<Long> itrMemberNo = memberNoList.iterator();
			while(itrMemberNo.hasNext())
			{
				// Example: [10, 20] becomes [{"memberNo":10},{"memberNo":20}]. An empty list sends
				// an empty array, and a null list throws from iterator().
				Long memberNo = itrMemberNo.next();
				
				JSONObject obj = new JSONObject();
				obj.put(KEY_MEMBER_NO, memberNo);
				
				array.put(obj);
			}
			
			params.put(KEY_MEMBER_NO_LIST, array);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_LINE_FRIEND_BP_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
	}

}
