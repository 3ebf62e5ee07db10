/*
 * Holds one monster's master-data row and builds the sorted monster table from text data.
 * createMasterTable passes the data to the BaseMast version, treats the result as a list of
 * MonsterMast and reorders it by ascending monster id. initWithDataSepReader fills one instance
 * from a 43-column row. The evolution ids are not part of the row, and parsing zeroes them, so
 * setEvoId and setMaterialEvoId must run after parsing. The description has two homes: the parsed
 * field read by getDescription, and a copy in local storage under a per-monster key, written by
 * setDescription and read by description().
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.game.LocalSaveLoad;
import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MonsterMast extends BaseMast implements Serializable
{
	private static final long serialVersionUID=-2003749881004679741L;

	/**
	 * 몬스터 아이디
	 */
	private int monsterId;

	/**
	 * 디스플레이 가능한 몬스터 문자열 아이디
	 */
	private String monsterDispId;

	/**
	 * 몬스터 이름
	 */
	private String monsterName;

	/**
	 * 등급
	 */
	private byte rarity;

	/**
	 * 종족
	 */
	private byte kind;

	/**
	 * Kept as raw text from column 6, unlike kind, which is parsed to a byte. It defaults to an
	 * empty string.
	 */
	private String kindDetail;

	/**
	 * 성별
	 */
	private byte sex;

	/**
	 * 속성
	 */
	private byte attribute;

	/**
	 * 몬스터 크기
	 */
	private byte size;

	/**
	 * 교환 여부
	 */
	private boolean isExchangeable;

	/**
	 * 그림자 타입
	 */
	private short shadow;

	/**
	 * 시리즈
	 */
	private String series;

	/**
	 * 도감 정렬을 위한 수치
	 */
	private int libSort;

	/**
	 * 설명
	 */
	private String description;

	/**
	 * 판매 가격
	 */
	private int price;

	/**
	 * 제물 경험치
	 */
	private int compositionExp;

	/**
	 * 최대레벨
	 */
	private short maxLevel;

	/**
	 * HP 성장타입
	 */
	private short hpGrowthType;

	/**
	 * 공격 성장타입
	 */
	private short attackGrowthType;

	/**
	 * 방어 성장타입
	 */
	private short defenseGrowthType;

	/**
	 * 코스트
	 */
	private short cost;

	/**
	 * 초기 스피드
	 */
	private int initSpeed;

	/**
	 * 초기 HP
	 */
	private int initHp;

	/**
	 * 초기 공격력
	 */
	private int initAttack;

	/**
	 * 초기 방어력
	 */
	private int initDefense;

	/**
	 * 레벨맥스후 HP
	 */
	private int maxHp;

	/**
	 * 레벨 맥스후 공격력
	 */
	private int maxAttack;

	/**
	 * 레벨 맥스후 방어력
	 */
	private int maxDefense;

	/**
	 * 초기 스킬 1번 ID
	 */
	private int initSkillId1;

	/**
	 * 초기 스킬 1번 레벨
	 */
	private short initSkillLevel1;

	/**
	 * 초기 스킬 2번 ID
	 */
	private int initSkillId2;

	/**
	 * 초기 스킬 2번 레벨
	 */
	private short initSkillLevel2;

	/**
	 * 초기 스킬 3번 ID
	 */
	private int initSkillId3;

	/**
	 * 초기 스킬 3번 레벨
	 */
	private short initSkillLevel3;

	/**
	 * 초기 특수기 1번 ID
	 */
	private int initSpecialId1;

	/**
	 * 초기 특수기 1번 레벨
	 */
	private short initSpecialLevel1;

	/**
	 * 초기 특수기 2번 ID
	 */
	private int initSpecialId2;

	/**
	 * 초기 특수기 2번 레벨
	 */
	private short initSpecialLevel2;

	/**
	 * 초기 특수기 3번 ID
	 */
	private int initSpecialId3;

	/**
	 * 초기 특수기 3번 레벨
	 */
	private short initSpecialLevel3;

	/**
	 * 몬스터 리소스 명
	 */
	private String monsterResName;

	/**
	 * 추가 다운 리소스 여부( 1이면 추가 다운로드 리소스 사용 )
	 */
	private boolean isResDownLoad;

	/**
	 * Read as a short from the last (43rd) column. It stays zero until a row is parsed.
	 */
	private short bMsgCtrlH;

	/**
	 * Neither this nor materialEvoId comes from the data row. initWithDataSepReader resets both to
	 * 0, so values given through the setters before parsing are lost.
	 */
	private int evoId;
	private int materialEvoId;


	/**
	 * Returns null when the parent returns null. Otherwise it returns the same list object,
	 * refilled in ascending monster id order. Example: ids 30, 7 and 12 come back as 7, 12, 30.
	 */
	@Override public ArrayList<MonsterMast> createMasterTable(String _data)
	{
		// The cast is unchecked. A non-MonsterMast element would first fail at toArray below,
		// which throws ArrayStoreException when copying into a MonsterMast array.
		@SuppressWarnings("unchecked")
		ArrayList<MonsterMast> monsterMastLists=(ArrayList<MonsterMast>)super.createMasterTable(_data);
		if(monsterMastLists==null)
		{
			monsterMastLists=null;
		}
		else
		{
			// Sorting a copied array and then clearing and refilling the list keeps the list
			// instance from the parent instead of building a new one.
			MonsterMast[] arrMastList=(MonsterMast[])monsterMastLists.toArray(new MonsterMast[0]);
			// true selects ascending order in the comparator.
			Arrays.sort(arrMastList, new MonsterMastComparatorMonsterId(true));
			monsterMastLists.clear();
			monsterMastLists.addAll(Arrays.asList(arrMastList));
		}

		return monsterMastLists;
	}

	public MonsterMast()
	{
		super();
		// Equals the number of columns initWithDataSepReader reads, from monsterId through
		// bMsgCtrlH.
		maxCol=43;
		monsterId=0;
		monsterDispId="";
		monsterName="";
		rarity=1;
		kind=1;
		kindDetail="";
		sex=1;
		attribute=0;
		size=1;
		isExchangeable=Boolean.FALSE;
		shadow=202;
		series="";
		libSort=0;
		// description is not set here, so it stays null until a row is parsed. While it is null,
		// setDescription always writes to storage.
		price=0;
		compositionExp=0;
		maxLevel=1;
		hpGrowthType=0;
		attackGrowthType=0;
		defenseGrowthType=0;
		cost=0;
		initSpeed=0;
		initHp=0;
		initAttack=0;
		initDefense=0;
		maxHp=0;
		maxAttack=0;
		maxDefense=0;
		initSkillId1=0;
		initSkillLevel1=0;
		initSkillId2=0;
		initSkillLevel2=0;
		initSkillId3=0;
		initSkillLevel3=0;
		initSpecialId1=0;
		initSpecialLevel1=0;
		initSpecialId2=0;
		initSpecialLevel2=0;
		initSpecialId3=0;
		initSpecialLevel3=0;
		monsterResName="";
		isResDownLoad=Boolean.FALSE/* 0:false  */;
		this.bMsgCtrlH=0;
		this.evoId=0;
		this.materialEvoId=0;
	}

	/**
	 * 마스터 데이터 클래스 초기화( 구분자로 나눈 마스터 데이터 )
	 *
	 * @param _dataSepReader 마스터 데이터 업데이트용 구분자로 나눈 배열 데이터
	 */
	@Override public void initWithDataSepReader(String[] _dataSepReader)
	{
		// Each read advances idx by one, so the read order is the column layout. Column 10 is
		// shadow and column 11 is the exchange flag, the reverse of the field declaration order,
		// and moving a line shifts every later column. A row shorter than 43 entries throws
		// ArrayIndexOutOfBoundsException. A non-numeric or out-of-range cell throws
		// NumberFormatException; for example, 200 in a byte column fails because bytes hold -128
		// to 127.
		int idx=0;
		this.monsterId=Integer.parseInt(_dataSepReader[idx++]);
		this.monsterDispId=_dataSepReader[idx++];
		this.monsterName=_dataSepReader[idx++];
		this.rarity=Byte.parseByte(_dataSepReader[idx++]);
		this.kind=Byte.parseByte(_dataSepReader[idx++]);
		this.kindDetail=_dataSepReader[idx++];
		this.sex=Byte.parseByte(_dataSepReader[idx++]);
		this.attribute=Byte.parseByte(_dataSepReader[idx++]);
		this.size=Byte.parseByte(_dataSepReader[idx++]);
		this.shadow=Short.parseShort(_dataSepReader[idx++]);
		// Only the value 1 gives true; 0, 2 or any other integer gives false. isResDownLoad
		// follows the same rule.
		this.isExchangeable=(Integer.parseInt(_dataSepReader[idx++])==1);
		this.series=_dataSepReader[idx++];
		this.libSort=Integer.parseInt(_dataSepReader[idx++]);
		this.description=_dataSepReader[idx++];
		this.price=Integer.parseInt(_dataSepReader[idx++]);
		this.compositionExp=Integer.parseInt(_dataSepReader[idx++]);
		this.maxLevel=Short.parseShort(_dataSepReader[idx++]);
		this.hpGrowthType=Short.parseShort(_dataSepReader[idx++]);
		this.attackGrowthType=Short.parseShort(_dataSepReader[idx++]);
		this.defenseGrowthType=Short.parseShort(_dataSepReader[idx++]);
		this.cost=Short.parseShort(_dataSepReader[idx++]);
		this.initSpeed=Integer.parseInt(_dataSepReader[idx++]);
		this.initHp=Integer.parseInt(_dataSepReader[idx++]);
		this.initAttack=Integer.parseInt(_dataSepReader[idx++]);
		this.initDefense=Integer.parseInt(_dataSepReader[idx++]);
		this.maxHp=Integer.parseInt(_dataSepReader[idx++]);
		this.maxAttack=Integer.parseInt(_dataSepReader[idx++]);
		this.maxDefense=Integer.parseInt(_dataSepReader[idx++]);
		this.initSkillId1=Integer.parseInt(_dataSepReader[idx++]);
		this.initSkillLevel1=Short.parseShort(_dataSepReader[idx++]);
		this.initSkillId2=Integer.parseInt(_dataSepReader[idx++]);
		this.initSkillLevel2=Short.parseShort(_dataSepReader[idx++]);
		this.initSkillId3=Integer.parseInt(_dataSepReader[idx++]);
		this.initSkillLevel3=Short.parseShort(_dataSepReader[idx++]);
		this.initSpecialId1=Integer.parseInt(_dataSepReader[idx++]);
		this.initSpecialLevel1=Short.parseShort(_dataSepReader[idx++]);
		this.initSpecialId2=Integer.parseInt(_dataSepReader[idx++]);
		this.initSpecialLevel2=Short.parseShort(_dataSepReader[idx++]);
		this.initSpecialId3=Integer.parseInt(_dataSepReader[idx++]);
		this.initSpecialLevel3=Short.parseShort(_dataSepReader[idx++]);
		this.monsterResName=_dataSepReader[idx++];
		this.isResDownLoad=(Integer.parseInt(_dataSepReader[idx++])==1);
		this.bMsgCtrlH=Short.parseShort(_dataSepReader[idx++]);
		// 추가 다운로드 리소스는 _ad.png 파일명을 사용
		if(this.isResDownLoad==Boolean.TRUE)
		{
			// String.replace changes every ".png" in the name, so "m100.png" becomes
			// "m100_ad.png". A name without ".png" is left as it is.
			this.monsterResName=new String(this.monsterResName.replace(".png", "_ad.png").toCharArray());
		}
		this.evoId=0;
		this.materialEvoId=0;
	}

	/**
	 * Joins the full class name, the monster id and the key with underscores. Example: monster 12
	 * and "description" give
	 * "com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast_12_description".
	 */
	public String getUniqueKey(String _key)
	{
		return String.format("%s_%d_%s", this.getClass().getName(), this.monsterId, _key);
	}

	/**
	 * Writes to local storage under this monster's key, not to the field. It saves when the field
	 * is null, or when the new text is non-null and differs from the stored copy.
	 */
	public void setDescription(String _description)
	{
		// The comparison is against the stored copy, not the field. When the field is non-null and
		// _description is null, nothing is saved.
		if(this.description==null||(_description!=null&&_description.equals(this.description())==Boolean.FALSE))
		{
			LocalSaveLoad.stringSave(_description, this.getUniqueKey("description"));
		}
	}

	/**
	 * Reads from LocalSaveLoad rather than the field that getDescription returns, so the two can
	 * differ after setDescription.
	 */
	public String description()
	{
		return LocalSaveLoad.stringLoad(this.getUniqueKey("description"));
	}

	public int getMonsterId()
	{
		return monsterId;
	}

	public String getMonsterDispId()
	{
		return monsterDispId;
	}

	public String getMonsterName()
	{
		return monsterName;
	}

	public byte getRarity()
	{
		return rarity;
	}

	public byte getKind()
	{
		return kind;
	}

	public String getKindDetail()
	{
		return kindDetail;
	}

	public byte getSex()
	{
		return sex;
	}

	public byte getAttribute()
	{
		return attribute;
	}

	public byte getSize()
	{
		return size;
	}

	public String getSeries()
	{
		return series;
	}

	/**
	 * Returns the value parsed from column 14, or null before any row is parsed. Text saved by
	 * setDescription does not show here.
	 */
	public String getDescription()
	{
		return description;
	}

	public int getPrice()
	{
		return price;
	}

	public int getCompositionExp()
	{
		return compositionExp;
	}

	public short getMaxLevel()
	{
		return maxLevel;
	}

	public short getHpGrowthType()
	{
		return hpGrowthType;
	}

	public short getAttackGrowthType()
	{
		return attackGrowthType;
	}

	public short getDefenseGrowthType()
	{
		return defenseGrowthType;
	}

	public short getCost()
	{
		return cost;
	}

	public int getInitSpeed()
	{
		return initSpeed;
	}

	public int getInitHp()
	{
		return initHp;
	}

	public int getInitAttack()
	{
		return initAttack;
	}

	public int getInitDefense()
	{
		return initDefense;
	}

	public int getMaxHp()
	{
		return maxHp;
	}

	public int getMaxAttack()
	{
		return maxAttack;
	}

	public int getMaxDefense()
	{
		return maxDefense;
	}

	public int getInitSkillId1()
	{
		return initSkillId1;
	}

	public short getInitSkillLevel1()
	{
		return initSkillLevel1;
	}

	public int getInitSkillId2()
	{
		return initSkillId2;
	}

	public short getInitSkillLevel2()
	{
		return initSkillLevel2;
	}

	public int getInitSkillId3()
	{
		return initSkillId3;
	}

	public short getInitSkillLevel3()
	{
		return initSkillLevel3;
	}

	public int getInitSpecialId1()
	{
		return initSpecialId1;
	}

	public short getInitSpecialLevel1()
	{
		return initSpecialLevel1;
	}

	public int getInitSpecialId2()
	{
		return initSpecialId2;
	}

	public short getInitSpecialLevel2()
	{
		return initSpecialLevel2;
	}

	public int getInitSpecialId3()
	{
		return initSpecialId3;
	}

	public short getInitSpecialLevel3()
	{
		return initSpecialLevel3;
	}

	public String getMonsterResName()
	{
		return monsterResName;
	}

	public boolean isResDownLoad()
	{
		return isResDownLoad;
	}

	public int getMaterialEvoId()
	{
		return materialEvoId;
	}

	public short getShadow()
	{
		return shadow;
	}

	public boolean isExchangeable()
	{
		return isExchangeable;
	}

	/**
	 * The parameter is named evoId, but only materialEvoId changes.
	 */
	public void setMaterialEvoId(int evoId)
	{
		this.materialEvoId=evoId;
	}

	public short getbMsgCtrlH()
	{
		return bMsgCtrlH;
	}

	public int getEvoId()
	{
		return evoId;
	}

	public void setEvoId(int evoId)
	{
		this.evoId=evoId;
	}

	public int getLibSort()
	{
		return libSort;
	}

	/**
	 * Only orderings computed after this call, such as one using MonsterMastComparatorLibSort,
	 * reflect the new value.
	 */
	public void setLibSort(int _libSort)
	{
		this.libSort=_libSort;
	}


	/*
	 * 몬스터 아이디 비교
	 */
	public static class MonsterMastComparatorMonsterId implements Comparator<MonsterMast>
	{
		/**
		 * true sorts ascending by monsterId, false descending.
		 */
		private boolean ask;

		public MonsterMastComparatorMonsterId(boolean _ask)
		{
			this.ask=_ask;
		}

		@Override public int compare(MonsterMast obj1, MonsterMast obj2)
		{
			// The subtraction gives the sign. With ids 5 and 9, ask true gives -4, so 5 sorts
			// first; ask false gives 4, so 9 sorts first.
			return (this.ask==Boolean.TRUE)?obj1.monsterId-obj2.monsterId:obj2.monsterId-obj1.monsterId;
		}
	}

	/*
	 * 몬스터 libSort 비교
	 */
	public class MonsterMastComparatorLibSort implements Comparator<MonsterMast>
	{
		/**
		 * Same ascending or descending switch as the id comparator.
		 */
		private boolean ask;

		/**
		 * This comparator is an inner, non-static class, so it is created from a MonsterMast
		 * instance, e.g. mast.new MonsterMastComparatorLibSort(true).
		 */
		public MonsterMastComparatorLibSort(boolean _ask)
		{
			this.ask=_ask;
		}

		@Override public int compare(MonsterMast obj1, MonsterMast obj2)
		{
			// Example: libSort values 3 and 1 with ask true give 2, which puts 1 first.
			return (this.ask==Boolean.TRUE)?obj1.libSort-obj2.libSort:obj2.libSort-obj1.libSort;
		}
	}

}
