/*
 * Holds one gacha's per-user state: its id, cnt, chargePoint and a list of ServiceGacha entries,
 * built either from a received JSON object or directly from values. createListWithRecvData walks
 * the "gachaDataList" array and fills each entry through initWithRecvData, which hands the service
 * entries to ServiceGacha.createListWithRecvData. The service list is pruned by
 * updateServiceGachaClose and decremented by decServiceCnt. Its first remaining entry drives the
 * top-service name, the sequence and the service-enabled check. The charge and continuous-draw
 * checks combine this state with the GachaMast looked up through GachaInfo.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GachaInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GachaMast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GachaData extends RecvObject
{
	// 개별 가차데이터
	
	// constructor
    public GachaData( )
    {
			
		
		// The list is created here so that the addAll in initWithRecvData and the loops over the
		// list never see null; objects built through initWithGachaId keep it empty.
		this.gachaId = 0;
		this.cnt = 0;
		this.chargePoint = 0;
		
		serviceGachaList = new ArrayList<ServiceGacha>();
	
    }
    
    
    // public func
    
    public static ArrayList<GachaData> createListWithRecvData ( JSONObject _recvData ) 
    {
        // A JSONException from getJSONObject is wrapped in ApplicationException, so callers only
        // see an unchecked failure.
        try
        {
        	
	        ArrayList<GachaData> list = new ArrayList<GachaData>();
	        
	        // optJSONArray gives null when the key is missing or is not an array, and in that case
	        // an empty list is returned instead of an error.
	        JSONArray arr = _recvData.optJSONArray("gachaDataList");
	        if ( arr != null )
	        {
		        for (int idx = 0; idx < arr.length(); idx++) {
		            GachaData obj = new GachaData();
		            obj.initWithRecvData(arr.getJSONObject(idx));
	
		            list.add(obj);
		        }
	        }
	
	        return list;
        }
        catch ( JSONException e )
        {
            throw new ApplicationException(e);
        }
    }
    
    /**
     * Builds an entry with no service entries; GachaDataPack uses it when it has no record for the
     * gacha id.
     */
    public static GachaData createGachaDataWithGachaId ( int _gachaId, long _cnt, short _chargePoint )
    {
    	GachaData gachaData = new GachaData();
    	gachaData.initWithGachaId(_gachaId, _cnt, _chargePoint);
    	
    	return gachaData;
    }
    
    @Override
    public void initWithRecvData( JSONObject _recvData ) 
    {
        try
        {
        	
	        // getInt and getLong throw on a missing key, so all three keys are required; the short
	        // cast drops the high bits of a chargePoint outside the short range.
	        this.gachaId = _recvData.getInt("gachaId");
	        this.cnt = _recvData.getLong("cnt");
	        this.chargePoint = (short)_recvData.getInt("chargePoint");
	        
	        ArrayList<ServiceGacha> recvlist = ServiceGacha.createListWithRecvData( _recvData );
	        // addAll appends, so calling initWithRecvData twice on one object keeps the old
	        // service entries and adds new copies.
	        serviceGachaList.addAll(recvlist);
	        
        }
        catch ( JSONException e )
        {
            throw new ApplicationException(e);
        }
    }
    
    /**
     * Leaves serviceGachaList unchanged.
     */
    public void initWithGachaId ( int _gachaId, long _cnt, short _chargePoint ) 
    {
        this.gachaId = _gachaId;
        this.cnt = _cnt;
        this.chargePoint = _chargePoint;
    }
    
    
    
    
    public void updateServiceGachaClose()
    {
        // The index only advances when an entry is kept, because remove(i) shifts the next element
        // into slot i; for example, with [expired, valid] the first removal moves the valid entry
        // to index 0, where it is then checked and kept.
        for( int i=0; i < serviceGachaList.size();  )
        {
            ServiceGacha sg = serviceGachaList.get(i);
            if( sg.getServiceCnt() <= 0)
            {
                serviceGachaList.remove(i);
            }
            else if( SNGUtil.isTimePastNow( sg.getServiceCloseDt() ) )
            {
                serviceGachaList.remove(i);
            }
            else
            {
                ++i;
            }
        }
    }
    
    /**
     * A sequence of 0 means no service draw and is ignored; an unknown sequence changes nothing,
     * and a count never goes below zero.
     */
    public void decServiceCnt( short _serviceSeq )
    {
        if( _serviceSeq != 0)
        {
            ServiceGacha sg = getServiceGacha(_serviceSeq);
            if( sg != null )
            {
                if( sg.getServiceCnt() > 0 )
                {
                    sg.setServiceCnt((short) (sg.getServiceCnt() -1)); 
                }
            }
        }
    }
    
    public ServiceGacha getServiceGacha( short _serviceSeq )
    {
        // Returns the first entry with a matching sequence, or null when none matches.
        for(ServiceGacha sg : serviceGachaList )
        {
            if(sg.getServiceSeq() == _serviceSeq)
            {
                return sg;
            }
        }
        return null;
    }
    
    public ServiceGacha getTopServiceGacha( )
    {
        if(serviceGachaList.size() > 0 )
        {
        	// While TutorialInfo.checkInThisTutorial() is true this returns null, so the top name,
        	// top sequence and checkServiceEnable all act as if no service entry exists.
        	if(TutorialInfo.checkInThisTutorial() == false) 
        	{
        		return serviceGachaList.get(0);
        	}
        }
        return null;
    }
    

    
    
    // 갯수 카운트: 무료뽑기 갯수
     
    public int getFreeServiceGachaCnt()
    {
    	// Sums the remaining counts of zero-cost entries only; for example, free entries with 2
    	// and 1 left plus a paid entry give 3. Entries are not pruned here, so GachaDataPack calls
    	// updateServiceGachaClose first.
    	int retCnt = 0;
    	
        for( ServiceGacha sg : serviceGachaList)
        {
            if( sg.getServiceCost() == 0 )
            {
                retCnt += sg.getServiceCnt();
            }
        }
        return retCnt;
    }
    
    
    
    public String getTopServiceName()
    {
        ServiceGacha sg = getTopServiceGacha();
        
        if(sg == null )
        {
            // An empty name and a sequence of 0 are the fallbacks when there is no top entry.
            return "";
        }
        else
        {
            return sg.getServiceName();
        }
    }
    public short getTopServiceSeq()
    {
        ServiceGacha sg = getTopServiceGacha();
        
        if(sg == null )
        {
            return 0;
        }
        else
        {
            return sg.getServiceSeq();
        }
    }
    
    
    public boolean checkServiceEnable()
    {
        return  (getTopServiceGacha() != null );
    }
    
    public boolean checkChargeMax()
    {
        GachaMast gachaMast = GachaInfo.getGachaMast(this.gachaId);
        
        // True only when a master entry exists, the gacha can charge, and chargePoint has reached
        // the master maximum; for example, with a maximum of 100, a chargePoint of 100 gives true.
        return (    gachaMast != null 
                &&  GachaInfo.checkChargeEnableGacha(this.gachaId) 
                &&  this.chargePoint >= gachaMast.getChargePointMax() );
    }
    
    public boolean checkContinueEnable() 
    {
    	// A count of exactly 1 disables the continuous option, because more than one draw is
    	// required.
    	return ( GachaInfo.checkContinueEnableGacha( this.gachaId ) &&
        		 getContinueEnableCnt() > 1 );
    }
    
    public int getContinueEnableCnt()
    {
        // Returns 0 without a master entry; otherwise GachaInfo computes the count from the gacha
        // id and the master cost.
        GachaMast gachaMast = GachaInfo.getGachaMast(this.gachaId);
        
        if(gachaMast == null )
        {
            return 0;
        }
        else
        {
            return GachaInfo.getContinueEnableCnt( gachaId, gachaMast.getCost() );
        }
    }
    
	/**
	 * @return the gachaId
	 */
	public int getGachaId() {
		return gachaId;
	}

	/**
	 * @param gachaId the gachaId to set
	 */
	public void setGachaId(int gachaId) {
		this.gachaId = gachaId;
	}

	/**
	 * @return the cnt
	 */
	public long getCnt() {
		return cnt;
	}

	/**
	 * @param cnt the cnt to set
	 */
	public void setCnt(long cnt) {
		this.cnt = cnt;
	}

	/**
	 * @return the chargePoint
	 */
	public short getChargePoint() {
		return chargePoint;
	}

	/**
	 * @param chargePoint the chargePoint to set
	 */
	public void setChargePoint(short chargePoint) {
		this.chargePoint = chargePoint;
	}

	/**
	 * @return the serviceGachaList
	 */
	public ArrayList<ServiceGacha> getServiceGachaList() {
		// Returns the live list, so changes a caller makes to it change this object.
		return serviceGachaList;
	}

	/**
	 * @param serviceGachaList the serviceGachaList to set
	 */
	public void setServiceGachaList(ArrayList<ServiceGacha> serviceGachaList) {
		this.serviceGachaList = serviceGachaList;
	}


	// 서버카차ID
    private int gachaId;
    // 뽑기 카운트
    private long cnt;
    // 충전 포인트
    private short chargePoint;
    // 남은 서비스 카차
    ArrayList<ServiceGacha> serviceGachaList;
}
