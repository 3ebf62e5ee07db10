/*
 * Holds one present entry parsed from a server JSON reply and turns it into display strings.
 * createListWithRecvData builds a list from the "presentList" array by calling initWithRecvData on
 * each element. initWithRecvData reads the sender fields, the send time and a game object, then
 * stamps that object with the present's sequence. An empty fromSno marks the sender as the game
 * master. That choice decides whether getFromStr shows the comment or the player name, and whether
 * getCommentStr hides the comment. setParam copies another present into this one so a long-lived
 * instance can be reused.
 */
package com.milevo.SKHEROCOLLECT.game.present;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.monster.Monster;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GameObjectInfo;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Present extends RecvObject {
    
    private long presentSeq;
    private String fromSno;
    private String fromPlayerName;
    private String fromComment;
    private Date sendDt;
    
    private GameObject gameObject;
    
    
    /**
     * Returns an empty list when the key is absent or not an array. A malformed element makes
     * getJSONObject throw, and the JSONException is rethrown as ApplicationException, so no
     * partial list is returned.
     */
    public static ArrayList<Present> createListWithRecvData(JSONObject _recvData)
    {
        try
        {
            ArrayList<Present> retList = new ArrayList<Present>();
            JSONArray sArray = _recvData.optJSONArray("presentList");
            
            if(sArray != null)
            {
                for(int i=0;i<sArray.length();i++)
                {
                    Present obj = new Present();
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
    
    /**
     * These defaults matter: an empty fromSno makes a fresh present count as from the game master,
     * and a presentSeq of 0 is what PresentStatusSprite treats as an empty row.
     */
    public Present()
    {
        presentSeq = 0;
        fromSno = "";
        fromPlayerName = "";
        fromComment = "";
        sendDt = new Date();
        
        gameObject = new GameObject();
    }
    
    public void initWithRecvData(JSONObject _recvData)
    {
        // Each opt call falls back to the current field value, so missing keys keep the
        // constructor defaults rather than clearing them.
        presentSeq = _recvData.optLong("presentSeq", presentSeq);
        fromSno = new String(_recvData.optString("fromSno", fromSno).toCharArray()); 
        fromPlayerName = new String(_recvData.optString("fromPlayerName", fromPlayerName).toCharArray());
        fromComment = new String(_recvData.optString("fromComment", fromComment).toCharArray());
        
        // When the key is missing, sendDt keeps the Date created at construction.
        String strSendDt = _recvData.optString("sendDt", null);
        if(strSendDt != null)
        {
            sendDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(strSendDt);
        }
        
        
        // The game object is read from the same JSON object as the present fields, not from a
        // nested one, and it replaces the constructor's placeholder.
        gameObject = GameObject.createWithRecvData(_recvData);
        
        // This must follow createWithRecvData, because the sequence is set on the newly created
        // object.
        gameObject.setSameCheckSeq(presentSeq);
    }
    
    /**
     * This and the next three accessors return 0 or null when gameObject has been set to null
     * through setGameObject.
     */
    public int gameObjectType()
    {
        return (( gameObject == null ) ? 0 : gameObject.getGameObjectType() );
    }
    
    public int gameObjectId()
    {
        return (( gameObject == null ) ? 0 : gameObject.getGameObjectId() );
    }
    
    public int gameObjectCnt()
    {
        return (( gameObject == null ) ? 0 : gameObject.getGameObjectCnt() );
    }
    
    public Monster monster()
    {
        return (( gameObject == null ) ? null : gameObject.getMonster() );
    }
    
    /**
     * The strings and sendDt become shared references with _present. The game object is updated in
     * place through resetGOParam, so this instance keeps its own GameObject reference. _present
     * must be non-null.
     */
    public void setParam(Present _present)
    {
        presentSeq = _present.presentSeq;
        
        fromSno = _present.fromSno;
        fromPlayerName = _present.fromPlayerName;
        fromComment = _present.fromComment;
        
        sendDt = _present.sendDt;
        
        gameObject.resetGOParam(_present.gameObject);
    }
    
    /**
     * Identity is the sequence number alone, so two presents with equal seq match even if their
     * other fields differ.
     */
    public boolean checkSamePresent(Present _present)
    {
        return ( (_present != null) && (this.presentSeq == _present.presentSeq) );
    }
    
    /**
     * The constructor also sets an empty fromSno, so a present that was never parsed counts as
     * from the game master.
     */
    public boolean isFromGameMaster()
    {
        return fromSno.equals("");
    }
    
    public boolean isCommentEnable()
    {
        return ( (!isFromGameMaster()) && (!fromComment.equals("")) );
    }
    
    public String getSendDtStr()
    {
        return SNGUtil.dateToStringMDhmm(sendDt);
    }
    
    /**
     * For a game-master present the comment text fills the sender line; otherwise the player name
     * is formatted with a fixed suffix.
     */
    public String getFromStr()
    {
        String retStr = "";
        
        if(isFromGameMaster() == true)
        {
            retStr = String.format("%s", fromComment);
        }
        else
        {
            retStr = String.format("%s\ub2d8\uc758 \uc120\ubb3c", fromPlayerName);
        }
        
        return retStr;
    }
    
    public String getCommentStr()
    {
        // Returns a single space rather than an empty string for game-master presents, whose
        // comment is already shown by getFromStr.
        return (( isFromGameMaster() == true ) ? " " : fromComment);
    }
    
    /**
     * Type 1 shows the name followed by a level string, using level 1 when no monster is attached;
     * other types show the name with its count.
     */
    public String getPresentNameStr()
    {
        String retStr = "";
        
        if(gameObject.getGameObjectType() == 1)
        {
            int monLevel = 1;
            if(gameObject.getMonster() != null)
            {
                monLevel = gameObject.getMonster().getMonLevel();
            }
            retStr = String.format("%s %s", GameObjectInfo.getGONameFromGO(gameObject), GameManager.gameLevelStr(monLevel));
        }
        else
        {
            retStr = GameObjectInfo.getGONameAndCntFromGO(gameObject);
        }
        
        return retStr;
    }
    
    /**
     * Unlike getPresentNameStr, this never adds a level. The listed types drop the count and all
     * others keep it; for example, type 4 yields the bare name while type 3 yields name and count.
     */
    public String getPresentNameDetailStr()
    {
        String retStr = "";
        
        switch (gameObjectType())
        {
            // these types show the name only
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
                retStr = GameObjectInfo.getGONameFromGO(getGameObject());
                break;
                
            default:
                retStr = GameObjectInfo.getGONameAndCntFromGO(getGameObject());
                break;
        }
        
        return retStr;
    }

    public long getPresentSeq() {
        return presentSeq;
    }

    public void setPresentSeq(long presentSeq) {
        this.presentSeq = presentSeq;
    }

    public String getFromSno() {
        return fromSno;
    }

    public void setFromSno(String fromSno) {
        this.fromSno = fromSno;
    }

    public String getFromPlayerName() {
        return fromPlayerName;
    }

    public void setFromPlayerName(String fromPlayerName) {
        this.fromPlayerName = fromPlayerName;
    }

    public String getFromComment() {
        return fromComment;
    }

    public void setFromComment(String fromComment) {
        this.fromComment = fromComment;
    }

    public Date getSendDt() {
        return sendDt;
    }

    public void setSendDt(Date sendDt) {
        this.sendDt = sendDt;
    }

    public GameObject getGameObject() {
        return gameObject;
    }

    public void setGameObject(GameObject gameObject) {
        this.gameObject = gameObject;
    }
}
