/*
 * Holds the per-target results of a friend request reply and summarizes them. Results parsed by
 * PropResult.createListWithRecvData are appended to the list made in the constructor. propCnt and
 * propSuccessCnt count all entries and the successful ones, while the getTop methods read only the
 * first entry.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class MateProposalRes extends RecvObject{
	
	private ArrayList<PropResult> propResultList;

	public static MateProposalRes createWithRecvData(JSONObject _recvData)
	{
		MateProposalRes obj = new MateProposalRes();
		obj.initWithRecvData(_recvData);
		return obj;
	}
	
	public MateProposalRes()
	{
		 propResultList = new ArrayList<PropResult>();
	}
	
    @Override
    public void initWithRecvData(JSONObject _recvData)
    {
    	ArrayList<PropResult> tempList = PropResult.createListWithRecvData(_recvData);
    	
    	// addAll appends, so a second init call keeps the earlier results and adds to them.
    	propResultList.addAll(tempList);
    }

    public int propCnt()
    {
    	return propResultList.size();
    }
    
    public int propSuccessCnt()
    {
    	int cnt = 0;
    	for(PropResult propResult : propResultList){
    		if(propResult.checkResultSuccess()){
    			cnt++;
    		}
    	}
    	return cnt;
    }
    public int getTopPropResult()
    {
    	// An empty list returns 3, and getTopPropSno returns an empty string in the same case.
    	int retPropResult = 3;
    	if(propResultList.size() > 0){
    		PropResult propResult = propResultList.get(0);
    		retPropResult = propResult.getPropResult();
    	}
    	return retPropResult;
    }
    public String getTopPropSno()
    {
    	String retSno;
    	if(propResultList.size() > 0){
    		PropResult propResult = propResultList.get(0);
    		retSno = propResult.getPropSno();
    	}else{
    		retSno = "";
    	}
    	return retSno;
    }
	
	public ArrayList<PropResult> getPropResultList() {
		return propResultList;
	}

	public void setPropResultList(ArrayList<PropResult> propResultList) {
		this.propResultList = propResultList;
	}

	
}
