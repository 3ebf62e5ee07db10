/*
 * Builds service gacha entries from a received JSON object. createListWithRecvData reads each
 * element of the optional "serviceGachaList" array through initWithRecvData, then reorders the
 * list by servicePriority, highest first. A missing or mistyped key becomes an
 * ApplicationException, so one bad entry fails the whole list.
 */
package com.milevo.SKHEROCOLLECT.game.gacha;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGacha
{
	private short		serviceSeq = 0;
	private String		serviceName = "";
	private short		serviceCnt = 0;
	private int			serviceCost = 0;
	private short		servicePriority = 0;
	private Date		serviceCloseDt = new Date();
	
	public static ArrayList<ServiceGacha> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<ServiceGacha> retList = new ArrayList<ServiceGacha>();
			JSONArray dList = _recvData.optJSONArray("serviceGachaList");
			if (dList != null)
			{
				for (int i = 0; i < dList.length(); i++)
				{
					ServiceGacha obj = new ServiceGacha();
					obj.initWithRecvData(dList.getJSONObject(i));
					retList.add(obj);
				}
				// Sorted through an array copy with the comparator in descending mode; Arrays.sort
				// on objects is stable, so entries with equal priority keep their received order.
				// For example, priorities 1, 5, 3 become 5, 3, 1.
				ServiceGacha[] gachaarray = retList.toArray(new ServiceGacha[0]);
				Arrays.sort(gachaarray, new ServiceGachaComparator(false));
				retList.clear();
				retList.addAll(Arrays.asList(gachaarray));
			}
			return retList;
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	public void initWithRecvData(JSONObject _recvData)
	{
		try
		{
			// The casts to short keep only the low 16 bits, so values outside -32768 to 32767 wrap
			// instead of failing.
			this.setServiceSeq((short)_recvData.getInt("serviceSeq"));
			this.setServiceName(new String(_recvData.getString("serviceName").toCharArray()));
			this.setServiceCnt((short)_recvData.getInt("serviceCnt"));
			this.setServiceCost(_recvData.getInt("serviceCost"));
			this.setServicePriority((short)_recvData.getInt("servicePriority"));
			this.setServiceCloseDt(SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("serviceCloseDt")));
			
			// 서비스 가챠 생성 로그
			SNGUtil.logD("createServiceGacha | %d | %s | %d | %d |", this.getServiceSeq(), this.getServiceName(), this.getServiceCnt(), this.getServiceCost());
		}
		catch (JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Orders by servicePriority, ascending when ask is true and descending when false.
	 */
	public static class ServiceGachaComparator implements Comparator<ServiceGacha>
	{
		private boolean ask;
		public ServiceGachaComparator(boolean ask)
		{
			this.ask = ask;
		}
		@Override
		public int compare(ServiceGacha lhs, ServiceGacha rhs)
		{
			// Subtraction of two shorts is done in int, so it cannot overflow and its sign gives
			// the order; with ask false, priorities 2 and 7 give 7 - 2 = 5, placing 7 first.
			return ask ? lhs.getServicePriority()-rhs.getServicePriority() : rhs.getServicePriority() - lhs.getServicePriority();
		}
	}
	
	public short getServiceSeq()
	{
		return serviceSeq;
	}
	public void setServiceSeq(short serviceSeq)
	{
		this.serviceSeq = serviceSeq;
	}
	public String getServiceName()
	{
		return serviceName;
	}
	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}
	public short getServiceCnt()
	{
		return serviceCnt;
	}
	public void setServiceCnt(short serviceCnt)
	{
		this.serviceCnt = serviceCnt;
	}
	public int getServiceCost()
	{
		return serviceCost;
	}
	public void setServiceCost(int serviceCost)
	{
		this.serviceCost = serviceCost;
	}
	public short getServicePriority()
	{
		return servicePriority;
	}
	public void setServicePriority(short servicePriority)
	{
		this.servicePriority = servicePriority;
	}
	public Date getServiceCloseDt()
	{
		return serviceCloseDt;
	}
	public void setServiceCloseDt(Date serviceCloseDt)
	{
		this.serviceCloseDt = serviceCloseDt;
	}
}
