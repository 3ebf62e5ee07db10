/*
 * Asks for one monster's status with MSGID_REQ_MON, sending the default parameters, a numeric
 * "monsterSeqNo" and an "sno". The reply is routed to the MonStatusPopUp currently found in
 * GameManager's pop layer, if one is there.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.monster.MonStatusPopUp;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 *	몬스터 스테이터스
	1. 입력
	 - sno : 사용자고유번호
	 - monsterSeqNo : 몬스터 시퀀스 번호
 **/
public class RequestMon extends AbstractHttpRequest
{
	private static final String KEY_MONSTER_SEQ_NO = "monsterSeqNo";
	private static final String KEY_SNO = "sno";
	
	public RequestMon(long monsterSeqNo, String _sno)
    {
        super();
        
        addDefaultParameter();
        setMonsterSeqNo(monsterSeqNo);
        setSno(_sno);
    }
	
	@Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MON;
    }

    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode, JSONObject _recvData, Exception _cause )
    {
    	// The popup is looked up when the reply arrives, not when the request is made, so the
    	// reply reaches whichever instance is registered at that moment.
    	MonStatusPopUp popup = (MonStatusPopUp)GameManager.getInstance().getPopLayer(MonStatusPopUp.class);
		
    	// If no such popup is present, the reply is dropped without error.
    	if( popup != null ) {
    		// getMsgId() is passed along so the popup's receiver can tell this reply apart from
    		// others it handles.
    		popup.receiver(_isSuccess, getMsgId(), _resCode, _recvData, _cause);
    	}
		
    }
    
	public void setMonsterSeqNo(long monsterSeqNo)
	{
		try 
		{
			// The long is stored as a JSON number, with no range check.
			this.params.put(KEY_MONSTER_SEQ_NO, monsterSeqNo);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
	
	public void setSno(String sno)
	{
		try 
		{
			this.params.put(KEY_SNO, sno);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
    
}
