/*
 * Holds one paid-coin master row: which game object a purchase grants, how many, its display text,
 * its sort position and its price. initWithDataSepReader fills the fields from nine columns in a
 * fixed order and then logs them at debug level. PayCoinMastComparator orders rows by the sort
 * field.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.util.Comparator;

public class PayCoinMast extends BaseMast
{
	private static final long serialVersionUID=-9177115093768223815L;

	/**
	 * 식별자
	 */
	private int payCoinSeq;

	/**
	 * 결제 코인 아이디
	 */
	private String payCoinId;

	/**
	 * 게임 객체 타입
	 */
	private int gameObjectType;

	/**
	 * 게임 객체 아이디
	 */
	private int gameObjectId;

	/**
	 * 게임 객체 개수
	 */
	private int gameObjectCnt;

	/**
	 * 아이템 이름
	 */
	private String name;

	/**
	 * 아이템 설명
	 */
	private String description;

	/**
	 * 정렬 순서
	 */
	private int sort;

	/**
	 * 결제 가격
	 */
	private int priceAd;


	public PayCoinMast()
	{
		super();
		// Equals the nine columns read by initWithDataSepReader.
		maxCol=9;
		payCoinSeq=0;
		payCoinId="";
		gameObjectType=0;
		gameObjectId=0;
		gameObjectCnt=0;
		name="";
		description="";
		sort=0;
		priceAd=0;
	}

	/**
	 * 마스터 데이터 클래스 초기화( 구분자로 나눈 마스터 데이터 )
	 *
	 * @param _dataSepReader 마스터 데이터 업데이트용 구분자로 나눈 배열 데이터
	 */
	@Override public void initWithDataSepReader(String[] _dataSepReader)
	{
		// Read order fixes the column layout, with payCoinSeq first and priceAd last. A shorter
		// row throws ArrayIndexOutOfBoundsException, and a non-numeric cell in an int column
		// throws NumberFormatException.
		int idx=0;
		this.payCoinSeq=Integer.parseInt(_dataSepReader[idx++]);
		this.payCoinId=_dataSepReader[idx++];
		this.gameObjectType=Integer.parseInt(_dataSepReader[idx++]);
		this.gameObjectId=Integer.parseInt(_dataSepReader[idx++]);
		this.gameObjectCnt=Integer.parseInt(_dataSepReader[idx++]);
		this.name=_dataSepReader[idx++];
		this.description=_dataSepReader[idx++];
		this.sort=Integer.parseInt(_dataSepReader[idx++]);
		this.priceAd=Integer.parseInt(_dataSepReader[idx++]);

		// Runs after every field is set, so the log shows the row as parsed.
		debugLogOutPut();
	}

	private void debugLogOutPut()
	{
		// Seven placeholders match the seven arguments in order; description and sort are not
		// logged.
		SNGUtil.logD("PayCoinMast | %d | %s | %d | %d | %d | %s | %d |",
						payCoinSeq,
						payCoinId,
						gameObjectType,
						gameObjectId,
						gameObjectCnt,
						name,
						priceAd);

	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public int getPayCoinSeq()
	{
		return payCoinSeq;
	}

	public String getPayCoinId()
	{
		return payCoinId;
	}

	public int getGameObjectType()
	{
		return gameObjectType;
	}

	public int getGameObjectId()
	{
		return gameObjectId;
	}

	public int getGameObjectCnt()
	{
		return gameObjectCnt;
	}

	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public int getSort()
	{
		return sort;
	}

	public int getPriceAd()
	{
		return priceAd;

	}

	/**
	 * An inner, non-static class, so it needs an enclosing PayCoinMast instance, e.g. coin.new
	 * PayCoinMastComparator(true).
	 */
	public class PayCoinMastComparator implements Comparator<PayCoinMast>
	{
		private boolean ask;

		public PayCoinMastComparator(boolean _ask)
		{
			this.ask=_ask;
		}

		@Override public int compare(PayCoinMast obj1, PayCoinMast obj2)
		{
			int nResult;

			// true sorts ascending: sort values 2 and 5 give -3, so 2 comes first. false reverses
			// the order.
			nResult=(this.ask==Boolean.TRUE)?obj1.sort-obj2.sort:obj2.sort-obj1.sort;

			return nResult;
		}

	}
}
