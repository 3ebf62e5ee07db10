/*
 * Builds the MSGID_REQ_MATE_PROPOSAL request. The constructor adds the default parameters, turns
 * the given sno list into a "propSnoList" array of one-key objects, and adds the "propMsg" text.
 * The reply callback leaves the response unused.
 */
package com.milevo.SKHEROCOLLECT.http.req;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.Protocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMateProposal extends AbstractHttpRequest
{
    private static final String KEY_PROP_SNO_LIST = "propSnoList";
    private static final String KEY_PROP_SNO = "propSno";
    private static final String KEY_PROP_MSG = "propMsg";
    
    public RequestMateProposal(List<String> propSnoList, String propMsg)
    {
        super();
        
        addDefaultParameter();
        setPropSnoList(propSnoList);
        setPropMsg(propMsg);
    }
    
    @Override
    public int getMsgId()
    {
        return Protocol.MSGID_REQ_MATE_PROPOSAL;
    }
    
    @Override
    public void callRecvProcess(boolean _isSuccess, int _resCode,
            JSONObject _recvData, Exception _cause)
    {
        
    }
    
    public void setPropSnoList(List<String> propSnoList)
    {
        try 
        {
            JSONArray jsonArr = new JSONArray();
            
            // Each sno becomes its own object, in list order; for example ["a", "b"] gives
            // [{"propSno":"a"},{"propSno":"b"}]. An empty list sends an empty array. A null list
            // throws NullPointerException from the loop. A null element yields an empty object,
            // because put drops null values.
            for( String sno : propSnoList )
            {
                JSONObject jsonSeq = new JSONObject();
                jsonSeq.put(KEY_PROP_SNO, sno);
                
                jsonArr.put(jsonSeq);
            }
            
            // The whole array replaces any earlier "propSnoList", so calling this twice does not
            // merge the lists.
            this.params.put(KEY_PROP_SNO_LIST, jsonArr);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
    
    public void setPropMsg(String propMsg)
    {
        try
        {
            // A null message leaves "propMsg" out of params.
            this.params.put(KEY_PROP_MSG, propMsg);
        }
        catch (JSONException e) 
        {
            throw new ApplicationException(e);
        }
    }
}
