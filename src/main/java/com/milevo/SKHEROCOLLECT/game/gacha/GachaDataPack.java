/*
 * Keeps the user's collection of GachaData entries and answers lookups by gacha id. Each load
 * through setParamFromRecvData replaces the whole list with entries parsed from the received JSON.
 * updateGachaData applies a draw result to one entry, or adds a new entry when the id is unknown.
 * getFreeServiceGachaCntAll prunes closed service entries before summing the free draws.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class GachaDataPack extends RecvObject
{
	// 가차데이터들 패키지정보
	
	// constructor
    public GachaDataPack()
    {
        // The list exists from construction, so the lookups return null instead of failing before
        // any data is loaded.
        setGachaDataList( new ArrayList<GachaData>() );
    }
    
    

    @Override
    public void initWithRecvData( JSONObject _recvData )
    {
        setParamFromRecvData(_recvData);
    }
    
    public static GachaDataPack createWithRecvData( JSONObject _recvData )
    {
        GachaDataPack self = new GachaDataPack();
        self.setParamFromRecvData(_recvData);
        return self;
    }
    
    private void resetParam()
    {
        getGachaDataList().clear();
    }
    
    public void setParamFromRecvData( JSONObject _recvData )
    {
        // Clearing first matters because addAll appends; without it, each repeated load would
        // duplicate every entry.
        resetParam();
           
        getGachaDataList().addAll( GachaData.createListWithRecvData( _recvData ) );
        
    }
    
    // 가차ID로 아이템 갖고오기
    public GachaData getGachaData( int _gachaId )
    {
        GachaData retGd = null;
        
        // When ids repeat, the first match in list order wins.
        for(GachaData gd : getGachaDataList())
        {
            if( gd.getGachaId() == _gachaId)
            {
                retGd = gd;
                break;
            }
        }
        
        return retGd;
    }
    
    
    // 가차ID의 맨 위쪽의 ServiceGacha 얻기
    public ServiceGacha getServiceGachaTop( int _gachaId )
    {
        GachaData gd = getGachaData(_gachaId);
        return ( gd == null )? null : gd.getTopServiceGacha();
    }
    
    // serviceGacha얻기
    public ServiceGacha getServiceGacha( int _gachaId, short _serviceSeq )
    {
        GachaData gd= getGachaData(_gachaId);
        return ( gd == null )? null : gd.getServiceGacha(_serviceSeq);
    }
    
    
    public void updateGachaData(int _gachaId, int _addCnt, short _newChargePoint, short _sendServiceSeq, short _recvServiceSeq)
    { 
        GachaData targetGd = getGachaData(_gachaId);
        if( targetGd != null )
        {
            // The old cnt plus _addCnt is passed to SNGUtil.int64Limit with the bounds 0 and
            // 999999999 before it is stored.
            targetGd.setCnt( SNGUtil.int64Limit( targetGd.getCnt()+_addCnt, 0L, 999999999L ) );
            
            targetGd.setChargePoint(_newChargePoint);
            
            // When the sequence sent matches the one received, one service use is consumed.
            // Otherwise a log line is written and both entries are decremented; a sequence of 0 is
            // skipped inside decServiceCnt.
            if(_recvServiceSeq == _sendServiceSeq)
            {
                targetGd.decServiceCnt(_sendServiceSeq);
            }
            else
            {

                SNGUtil.logD(" updateGachaData ERROR _sendServiceSeq != _recvServiceSeq %d,%d",_sendServiceSeq,_recvServiceSeq);
                
                targetGd.decServiceCnt(_sendServiceSeq);
                targetGd.decServiceCnt(_recvServiceSeq);
            }
            
        }
        else
        {
            // The new entry takes _addCnt as its cnt without the int64Limit bounds and starts with
            // no service entries.
            getGachaDataList().add( GachaData.createGachaDataWithGachaId(_gachaId, _addCnt, _newChargePoint) );
        }
        
    }
    
    public int getFreeServiceGachaCntAll()
    {
    	int retCnt = 0;
    	
        for( GachaData gd : gachaDataList)
        {
            // Counting has a side effect: each entry's service list is pruned in place.
            gd.updateServiceGachaClose(); // 마감된 가차 지우기
            
            int cnt= gd.getFreeServiceGachaCnt();
            
            retCnt +=cnt;
        }

        return retCnt;
    }    
   
    
    
    public ArrayList<GachaData> getGachaDataList()
    {
        return gachaDataList;
    }

    public void setGachaDataList( ArrayList<GachaData> gachaDataList )
    {
        this.gachaDataList = gachaDataList;
    }

    private ArrayList<GachaData> gachaDataList;
    
   

    
}
