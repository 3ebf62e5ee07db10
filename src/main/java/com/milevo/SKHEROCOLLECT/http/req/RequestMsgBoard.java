/*
 * Builds the MSGID_REQ_MSG_BOARD request from the default parameters, an "sno" and two integers,
 * "startCnt" and "recCntMax", each set through its own setter. The reply callback leaves the
 * response unused.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestMsgBoard extends AbstractHttpRequest
{	
	private static final String KEY_SNO = "sno";
	private static final String KEY_START_CNT = "startCnt";
    private static final String KEY_REC_CNT_MAX = "recCntMax";
    
    public RequestMsgBoard(String sno, int startCnt, int recCntMax)
    {
        super();
               
        addDefaultParameter();
        
        // The three values are written in this order after the defaults. None is checked, so zero
        // or negative counts are sent as given.
        setSno(sno);
        setStartCnt(startCnt);
        setRecCntMax(recCntMax);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MSG_BOARD;
    }

	@Override
	public void callRecvProcess(boolean _isSuccess, int _resCode,
			JSONObject _recvData, Exception _cause) 
	{
		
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
	
	public void setStartCnt(int startCnt)
	{
		try 
		{
            this.params.put(KEY_START_CNT, startCnt);
		}
		catch (JSONException e) 
		{
			throw new ApplicationException(e);
		}
	}
    
    public void setRecCntMax(int recCntMax)
    {
        try 
        {
            // Ints are stored as JSON numbers, so these two keys are present once set; "sno" is
            // different, because a null argument removes it.
            this.params.put(KEY_REC_CNT_MAX, recCntMax);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
