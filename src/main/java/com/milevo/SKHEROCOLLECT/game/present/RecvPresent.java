/*
 * Represents one entry of a receive-present result: the present's sequence, the game object
 * granted, and two integers stored as received. createListWithRecvData parses the
 * "recvPresentList" array. Afterwards, setMonsterFromPresentList can attach a monster to type-1
 * objects by matching sequence numbers against a previously loaded Present list.
 */
package com.milevo.SKHEROCOLLECT.game.present;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecvPresent extends RecvObject {

    private long presentSeq;
    
    private GameObject gameObject;
    
    private int oldValue;
    private int nextValue;

    /**
     * Shares the empty-list and exception behaviour of Present.createListWithRecvData, but reads a
     * different key.
     */
    public static ArrayList<RecvPresent> createListWithRecvData(JSONObject _recvData)
    {
        try
        {
            ArrayList<RecvPresent> retList = new ArrayList<RecvPresent>();
            JSONArray sArray = _recvData.optJSONArray("recvPresentList");
            
            if(sArray != null)
            {
                for(int i=0;i<sArray.length();i++)
                {
                    RecvPresent obj = new RecvPresent();
                    obj.initWithRecvData(sArray.getJSONObject(i));
                    retList.add(obj);
                }
            }
            
            return retList;
        } catch (JSONException e)
        {
            throw new ApplicationException(e);
        }
    }

    public RecvPresent() {
        presentSeq = 0;

        gameObject = new GameObject();
        
        oldValue = 0;
        nextValue = 0;
    }

    public void initWithRecvData(JSONObject _recvData)
    {
        presentSeq = _recvData.optLong("presentSeq", presentSeq);

        gameObject = GameObject.createWithRecvData(_recvData);
        gameObject.setSameCheckSeq(presentSeq);
        
        // Unlike presentSeq, these fall back to 0 rather than to the current field value.
        oldValue = _recvData.optInt("oldValue", 0);
        nextValue = _recvData.optInt("nextValue", 0);
    }
    
    /**
     * Only type-1 objects are touched. The first Present with an equal seq wins and the loop stops
     * there, even when that present has no monster. The result of copy() is stored, then given
     * this object's monster sequence number and the logged-in user's Sno.
     */
    public void setMonsterFromPresentList(ArrayList<Present> _presentList)
    {
        if(gameObject.getGameObjectType() == 1)
        {
            // 같은 시퀀스(데이터)가 있으면.
            for(Present tempObj : _presentList)
            {
                if(tempObj.getPresentSeq() == presentSeq)
                {
                    // 받은 몬스터 설정.
                    if(tempObj.monster() != null)
                    {
                        gameObject.setMonster(tempObj.monster().copy());
                        
                        gameObject.getMonster().setMonsterSeqNo(gameObject.monsterSeqNo());
                        
                        // 자신의 Sno 로 변경.
                        UserData userData = UserData.getInstance();
                        gameObject.getMonster().setSno(userData.getLoginSno());
                    }
                    
                    break;
                }
            }
        }
    }

    public long getPresentSeq()
    {
        return presentSeq;
    }
    
    public void setPresentSeq(long pSeq)
    {
        presentSeq = pSeq;
    }
    
    public int getOldValue()
    {
        return oldValue;
    }
    
    public void setOldValue(int _value)
    {
        oldValue = _value;
    }
    
    public int getNextValue()
    {
        return nextValue;
    }
    
    public void setNextValue(int _value)
    {
        nextValue = _value;
    }
    
    public GameObject getGameObject()
    {
        return gameObject;
    }

}
