/*
 * Holds one entry of the damageList array from a server battle reply: which monster and position
 * it concerns, the success state and damage, next HP and attack values, and a second group of
 * fields read from keys prefixed with counter. The static factory creates an instance per array
 * element and fills it through initWithRecvData, where every key is optional and falls back to 0,
 * false or an empty string. After parsing, the getters and setters work on the fields directly.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * !! 전투 관련 !!
 * 데미지 받는 몬스터 객체
 */
public class BattleDamage extends RecvObject 
{
	private long monsterSeqNo = 0;
	private int monsterId = 0;
	private String targetSno = "";
	private short targetPos = 0;
	private int successState = 0;
	private int damage = 0;
	private boolean antiGiantFlg = false;
	private int upMonAttack = 0;
	private int nextMonsterHp = 0;
	private int nextMonsterHpMax = 0;
	private int nextMonAttack = 0;
	private boolean deadFlg = false;
	
	private int counterDamage = 0;
	private boolean counterAntiGiantFlg = false;
	private int counterMonsterHp = 0;
	private boolean counterDeadFlg = false;
	
	/**
	 * A missing or non-array damageList yields an empty list; any element that is not a JSON
	 * object stops the loop and surfaces as an ApplicationException wrapping the JSONException,
	 * discarding the entries already parsed.
	 */
	public static ArrayList<BattleDamage> createListWithRecvData(JSONObject _recvData)
	{
		try
		{
			ArrayList<BattleDamage> list = new ArrayList<BattleDamage>();
			JSONArray array = _recvData.optJSONArray("damageList");
			if(array != null)
			{
				for(int idx = 0; idx < array.length(); idx++)
				{
					BattleDamage obj = new BattleDamage();
					obj.initWithRecvData(array.getJSONObject(idx));
					list.add(obj);
				}
			}
			return list;
		}
		catch(JSONException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		// Read as a 64-bit long, unlike the other numeric fields, so values beyond the int range
		// survive parsing.
		monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		monsterId = _recvData.optInt("monsterId", 0);
		// The copy through toCharArray gives this object its own String instance with the same
		// characters.
		targetSno = new String(_recvData.optString("targetSno", "").toCharArray());
		// The int is narrowed to short by dropping its high bits, so a value outside -32768..32767
		// wraps: 70000 becomes 70000 - 65536 = 4464.
		targetPos = (short) _recvData.optInt("targetPos", 0);
		successState = _recvData.optInt("successState", 0);
		damage = _recvData.optInt("damage", 0);
		antiGiantFlg = _recvData.optBoolean("antiGiantFlg", false);
		upMonAttack = _recvData.optInt("upMonAttack", 0);
		nextMonsterHp = _recvData.optInt("nextMonsterHp", 0);
		nextMonsterHpMax = _recvData.optInt("nextMonsterHpMax", 0);
		nextMonAttack = _recvData.optInt("nextMonAttack", 0);
		deadFlg = _recvData.optBoolean("deadFlg", false);
		
		// The counter fields come from the same JSON object as the main hit, so one entry carries
		// both results; when their keys are absent they stay 0 and false.
		counterDamage = _recvData.optInt("counterDamage", 0);
		counterAntiGiantFlg = _recvData.optBoolean("counterAntiGiantFlg", false);
		counterMonsterHp = _recvData.optInt("counterMonsterHp", 0);
		counterDeadFlg = _recvData.optBoolean("counterDeadFlg", false);
	}

	public long getMonsterSeqNo() 
	{
		return monsterSeqNo;
	}
	public void setMonsterSeqNo(long monsterSeqNo) 
	{
		this.monsterSeqNo = monsterSeqNo;
	}
	public int getMonsterId() 
	{
		return monsterId;
	}
	public void setMonsterId(int monsterId) 
	{
		this.monsterId = monsterId;
	}
	public short getTargetPos() 
	{
		return targetPos;
	}
	public void setTargetPos(short targetPos) 
	{
		this.targetPos = targetPos;
	}
	public int getDamage() 
	{
		return damage;
	}
	public void setDamage(int damage) 
	{
		this.damage = damage;
	}
	public int getUpMonAttack() 
	{
		return upMonAttack;
	}
	public void setUpMonAttack(int _upMonAttack) 
	{
		this.upMonAttack = _upMonAttack;
	}
	public boolean isDeadFlg() 
	{
		return deadFlg;
	}
	public void setDeadFlg(boolean deadFlg) 
	{
		this.deadFlg = deadFlg;
	}
	public int getCounterDamage() 
	{
		return counterDamage;
	}
	public void setCounterDamage(int counterDamage) 
	{
		this.counterDamage = counterDamage;
	}
	public boolean isCounterDeadFlg() 
	{
		return counterDeadFlg;
	}
	public void setCounterDeadFlg(boolean counterDeadFlg) 
	{
		this.counterDeadFlg = counterDeadFlg;
	}
	/**
	 * targetSno, successState, nextMonsterHp, nextMonsterHpMax and counterMonsterHp have getters
	 * but no setters, so outside this class they change only through initWithRecvData.
	 */
	public String getTargetSno() 
	{
		return targetSno;
	}
	public int getSuccessState() 
	{
		return successState;
	}
	public int getNextMonsterHp() 
	{
		return nextMonsterHp;
	}
	public int getNextMonsterHpMax() 
	{
		return nextMonsterHpMax;
	}
	public int getNextMonAttack() 
	{
		return nextMonAttack;
	}
	public void setNextMonAttack(int _nextMonAttack) 
	{
		this.nextMonAttack = _nextMonAttack;
	}
	public int getCounterMonsterHp() 
	{
		return counterMonsterHp;
	}

	public boolean isAntiGiantFlg() 
	{
		return antiGiantFlg;
	}

	public boolean isCounterAntiGiantFlg() 
	{
		return counterAntiGiantFlg;
	}

	public void setAntiGiantFlg(boolean antiGiantFlg) 
	{
		this.antiGiantFlg = antiGiantFlg;
	}

	public void setCounterAntiGiantFlg(boolean counterAntiGiantFlg) 
	{
		this.counterAntiGiantFlg = counterAntiGiantFlg;
	}
}
