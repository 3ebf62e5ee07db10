/*
 * Builds the same memberNoList payload as the BP list request, an array of memberNo objects in
 * list order, but tags it MSGID_REQ_LINE_FIREND_STATE_LIST.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestLineFriendStateList extends AbstractHttpRequest
{
	private static final String KEY_MEMBER_NO_LIST = "memberNoList";
	private static final String KEY_MEMBER_NO = "memberNo";
	
	public RequestLineFriendStateList(List<Long> memberNoList)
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
				// Duplicates are kept: [7, 7] yields two identical entries with memberNo 7, since
				// nothing here filters the list.
				Long memberNo = itrMemberNo.next();
				
				JSONObject obj = new JSONObject();
				obj.put(KEY_MEMBER_NO, memberNo);
				
				array.put(obj);
			}
			
			// If any put throws JSONException, params is left without memberNoList and an
			// ApplicationException propagates.
			params.put(KEY_MEMBER_NO_LIST, array);
			
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public int getMsgId() 
	{
		return Protocol.MSGID_REQ_LINE_FIREND_STATE_LIST;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) 
	{
	}

}
