/*
 * Builds a request that carries two integer amounts, under addActionp and addBattlep, after the
 * default parameters. Nothing is done with the reply.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUseStatusp extends AbstractHttpRequest {

	private static final String KEY_ADD_ACTIONP = "addActionp"; 
	private static final String KEY_ADD_BATTLEP = "addBattlep"; 

	/**
	 * The second argument goes through setAddBattlep into addBattlep. Either put failing raises
	 * ApplicationException and aborts construction.
	 */
	public RequestUseStatusp(int addActionp, int addBattleP) {
		addDefaultParameter();
		
		setAddActionp(addActionp);
		setAddBattlep(addBattleP);
	}
	
	public void setAddActionp(int addActionp) {
		try 
		{			
			params.put(KEY_ADD_ACTIONP, addActionp);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setAddBattlep(int addBattlep) {
		try 
		{			
			params.put(KEY_ADD_BATTLEP, addBattlep);
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	public int getMsgId() {
		return Protocol.MSGID_REQ_USE_STATUSP;
	}

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause) {
	}
}
