package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

/**
 * Resource file row of 6 columns. The name is adjusted to the locally used file name as it is
 * parsed.
 */
public class ResourceMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID=8991530861349633059L;


	public final static int RESID_INVALID=-1/* 리소스 아이디 */;


	public final static int RES_TYPE_INVALID=-1/* 리소스 타입 */;
	/**
	 * Type values index RES_IMAGESERVER_DIR, RES_LOCALFILE_DIR and RES_TYPE_STRING. The constants
	 * and array positions must stay aligned, and RES_TYPE_MAX equals the array length.
	 */
	public final static int RES_TYPE_PNG=0/* PNG 일 경우 */;
	public final static int RES_TYPE_M4A=1/* M4A 일 경우 */;
	public final static int RES_TYPE_ZIP=2/* ZIP 일 경우 */;
	public final static int RES_TYPE_MAX=3/* 리소스 타입의 총 개수 */;

	public final static int RES_MUST_TYPE_NOMUST=0/* 필수 아님 */;
	public final static int RES_MUST_TYPE_MUST=1/* 무조건 받아야함 */;
	public final static int RES_MUST_TYPE_MUST_TUTORIAL=2/* 튜토리얼때 무조건 받아야함 */;

	// 리소스 파일 접근시 이미지 서버에서 해당 리소스 저장위치를 알아야 한다.
	public final static String[] RES_IMAGESERVER_DIR=new String[]{
					/* PNG */"image/",
					/* OGG */"sound/",
					/* ZIP */"zip/"};

	/**
	 * 리소스를 유저의 로컬에 저장하는 위치
	 */
	public final static String[] RES_LOCALFILE_DIR=new String[]{
					/* PNG */"image/",
					/* OGG */"sound/",
					/* ZIP */"archive/"};

	public final static String[] RES_TYPE_STRING=new String[]{
					/* PNG */"png",
					/* OGG */"ogg",
					/* ZIP */"zip"};

	/**
	 * 리소스 아이디
	 */
	private int resid;

	/**
	 * 리소스 파일 이름
	 */
	private String name;

	/**
	 * 리소스 종류 ( 0:PNG, 1:OGG, 2:ZIP )
	 */
	private int type;

	/**
	 * 리소스 버전
	 */
	private int resVersion;

	/**
	 * 필수여부 ( 0: 필수아님, 1: 필수, 2: 튜토리얼 필수(필수+튜토리얼에서도 필요) )
	 */
	private byte mustType;

	/**
	 * 삭제 여부
	 */
	private boolean isDelete;


	public ResourceMast()
	{
		super();
		maxCol=6;
		// Until parsed, resid and type hold the -1 markers and mustType means required.
		resid=RESID_INVALID;
		name="";
		type=RES_TYPE_INVALID;
		resVersion=0;
		mustType=RES_MUST_TYPE_MUST/* 필수 */;
		isDelete=Boolean.FALSE/* 0:false  */;
	}

	/**
	 * 마스터 데이터 클래스 초기화( 구분자로 나눈 마스터 데이터 )
	 *
	 * @param _dataSepReader 마스터 데이터 업데이트용 구분자로 나눈 배열 데이터
	 */
	@Override public void initWithDataSepReader(String[] _dataSepReader)
	{
		// resid, type and resVersion are parsed as short, so values outside -32768..32767 throw
		// even though the fields are int.
		int idx=0;
		this.resid=Short.parseShort(_dataSepReader[idx++]);
		this.name=_dataSepReader[idx++];
		this.type=Short.parseShort(_dataSepReader[idx++]);
		this.resVersion=Short.parseShort(_dataSepReader[idx++]);
		this.mustType=Byte.parseByte(_dataSepReader[idx++]);
		this.isDelete=(Integer.parseInt(_dataSepReader[idx++])==1);

		// PNG and ZIP names go through getRetinaFileName, and PNG names first get "_ad.png", e.g.
		// "a.png" becomes "a_ad.png". Type 1 names have ".m4a" turned into ".ogg". Any other type
		// keeps its name.
		if(this.type==0||this.type==2)
		{
			if(this.type==0)
				this.name=this.name.replace(".png", "_ad.png");
			this.name=SNGUtil.getRetinaFileName(this.name);
		}
		if(this.type==1)
		{
			this.name=this.name.replace(".m4a", ".ogg");
		}
	}

	/**
	 * 리소스 타입이 유효 범위를 벗어났는가
	 */
	public static boolean checkInvalidType(int _type)
	{
		// Example: -1 and 3 give true, 0 to 2 give false.
		if(_type<=ResourceMast.RES_TYPE_INVALID||ResourceMast.RES_TYPE_MAX<=_type)
		{
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	public static String getImageServerDir(int _type)
	{
		int type=_type;

		// An out-of-range type falls back to the PNG directory so the array index stays in bounds.
		// For example, type 5 gives "image/".
		if(checkInvalidType(_type)==Boolean.TRUE)
		{
			type=ResourceMast.RES_TYPE_PNG;
		}

		return ResourceMast.RES_IMAGESERVER_DIR[type];
	}

	public static int resTypeStringToResType(String _resTypeStr)
	{
		int resMastType=RES_TYPE_INVALID;
		// Exact, case-sensitive match against "png", "ogg" and "zip". Any other string, including
		// "m4a" or null, yields RES_TYPE_INVALID.
		for(int idx=0; idx<ResourceMast.RES_TYPE_MAX; idx++)
		{
			if(ResourceMast.RES_TYPE_STRING[idx].equals(_resTypeStr)==Boolean.TRUE)
			{
				resMastType=idx;
			}
		}

		return resMastType;
	}

	/*
	 * 변수의 Getter 부분
	 */
	public int getResid()
	{
		return this.resid;
	}

	public String getName()
	{
		return this.name;
	}

	public int getType()
	{
		return this.type;
	}

	public int getResVersion()
	{
		return this.resVersion;

	}

	public byte getMustType()
	{
		return this.mustType;
	}

	public boolean isDelete()
	{
		return this.isDelete;
	}
}
