/*
 * Parses the whole server reply to a receive-present request: an overall result code, a remaining
 * count and the list of received presents. After parsing, setPresntBoxParam passes the present-box
 * list to each entry so monster data can be filled in.
 */
package com.milevo.SKHEROCOLLECT.game.present;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecvPresentRes extends RecvObject {

    private byte recvPresentResult; // 선물 받는 전체 결과.
    private int restPresentCnt; // 남은 선물 수량. 
    private ArrayList<RecvPresent> recvPresentList; // 실제 받은 선물 데이터.
    
    public static RecvPresentRes createWithRecvData(JSONObject _recvData)
    {
        RecvPresentRes retObj = new RecvPresentRes();
        retObj.initWithRecvData(_recvData);
        
        return retObj;
    }
    
    public RecvPresentRes ()
    {
        // The default code 3 remains only if initWithRecvData is never called, because a missing
        // key throws there.
        recvPresentResult = 3;
        restPresentCnt = 0;
        
        recvPresentList = new ArrayList<RecvPresent>();
    }
    
    public void initWithRecvData(JSONObject _recvData)
    {
        try {
            // getInt throws when the key is missing, unlike the opt calls elsewhere. The cast to
            // byte keeps only the low 8 bits.
            recvPresentResult = (byte)_recvData.getInt("recvPresentResult");
            restPresentCnt = _recvData.getInt("restPresentCnt");

            // This appends, so calling initWithRecvData twice accumulates entries.
            recvPresentList.addAll(RecvPresent.createListWithRecvData(_recvData));
        } catch (JSONException e)
        {
            throw new ApplicationException(e);
        }
    }
    
    /**
     * Must run after initWithRecvData, because it only visits entries already parsed.
     */
    public void setPresntBoxParam(ArrayList<Present> _presentList)
    {
        for(RecvPresent tempObj : recvPresentList)
        {
            tempObj.setMonsterFromPresentList(_presentList);
        }
    }

    public byte getRecvPresentResult()
    {
        return recvPresentResult;
    }
    
    public void setRecvPresentResult(byte r)
    {
        recvPresentResult = r;
    }
    
    public int getRestPresentCnt()
    {
        return restPresentCnt;
    }

    public void setRestPresentCnt(int r)
    {
        restPresentCnt = r;
    }

    public ArrayList<RecvPresent> getRecvPresentList()
    {
        return recvPresentList;
    }
    
    public void setRecvPresentList(ArrayList<RecvPresent> t)
    {
        recvPresentList = t;
    }
}
