package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NPC master row. It is filled either from a six-column separated record or from a received JSON
 * object.
 */
public class NpcMast extends BaseMast
{
	private static final long serialVersionUID=3546614711725692488L;

	/**
	 * NPC 아이디
	 */
	private int npcId;

	/**
	 * NPC 이름
	 */
	private String npcName;

	/**
	 * 리소스 아이디
	 */
	private int resNpcId;

	/**
	 * 조각리소스여부(0:아니오, 1:예)
	 */
	private boolean isPieceRes;

	/**
	 * 바스트업 이미지 리소스 수
	 */
	private int bustupResNum;

	/**
	 * 추가 다운 받을 리소스 여부 ( 0:추가 다운리소스 없음, 1:추가 다운리소스 있음 )
	 */
	private boolean isResDownLoad;

	public NpcMast()
	{
		super();
		maxCol=6;
		this.npcId=0;
		this.npcName="";
		this.resNpcId=0;
		this.isPieceRes=Boolean.FALSE/* no */;
		this.bustupResNum=0;
		this.isResDownLoad=Boolean.FALSE/* 0:false  */;
	}

	/**
	 * 마스터 데이터 클래스 초기화( 구분자로 나눈 마스터 데이터 )
	 *
	 * @param _dataSepReader 마스터 데이터 업데이트용 구분자로 나눈 배열 데이터
	 */
	@Override public void initWithDataSepReader(String[] _dataSepReader)
	{
		// Column order is id, name, resource id, piece flag, bustup count, download flag. For the
		// flags, only 1 gives true.
		int idx=0;
		this.npcId=Integer.parseInt(_dataSepReader[idx++]);
		this.npcName=_dataSepReader[idx++];
		this.resNpcId=Integer.parseInt(_dataSepReader[idx++]);
		this.isPieceRes=(Integer.parseInt(_dataSepReader[idx++])==1);
		this.bustupResNum=Integer.parseInt(_dataSepReader[idx++]);
		this.isResDownLoad=(Integer.parseInt(_dataSepReader[idx++])==1);
	}

	/**
	 * 받은 JSON 데이터로 클래스 초기화
	 *
	 * @param _recvData 받은 데이터
	 */
	@Override public void initWithRecvData(JSONObject _recvData)
	{
		// Every key must be present with a compatible type; otherwise the JSONException is
		// rethrown as an ApplicationException. Fields assigned before the failing key keep their
		// new values.
		try
		{
			this.npcId=_recvData.getInt("npcId");
			this.npcName=new String(_recvData.getString("npcName").toCharArray());
			this.resNpcId=_recvData.getInt("resNpcId");
			// Here the flags are read with getBoolean, not as the 0/1 integers of the separated
			// format.
			this.isPieceRes=_recvData.getBoolean("isPieceRes");
			this.bustupResNum=_recvData.getInt("bustupResNum");
			this.isResDownLoad=_recvData.getBoolean("isResDownLoad");
		}
		catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}

	public int getNpcId()
	{
		return npcId;
	}

	public String getNpcName()
	{
		return npcName;
	}

	public int getResNpcId()
	{
		return resNpcId;
	}

	public boolean isPieceRes()
	{
		return isPieceRes;
	}

	public int getBustupResNum()
	{
		return bustupResNum;
	}

	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}
}
