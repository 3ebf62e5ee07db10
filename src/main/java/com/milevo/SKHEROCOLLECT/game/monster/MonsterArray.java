/*
 * Keeps an in-memory list of Monster objects and answers lookups by sequence number, counts by
 * monster id and capacity checks. The limit comes from getMaxMonsterNum, which returns 0 here and
 * is overridden by subclasses, so getMonsterNumSpace, checkMonsterAddCnt and the count strings all
 * follow the subclass limit.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.game.GameManager;

import java.util.ArrayList;

public class MonsterArray {
	
	private ArrayList<Monster>	monArray = new ArrayList<Monster>();
	
	public MonsterArray() {
		
	}
	
	public void clear()
	{
		monArray.clear();
	}
	
	public void addMonster(Monster _monster)
	{
		monArray.add(_monster);
	}
	
	public boolean removeMonster(Monster _monster)
	{
		long _monsterSeqNo = _monster.getMonsterSeqNo();
		int _monsterId = _monster.getMonsterId();
		
		// Matching uses both sequence number and id through checkSameObject, and only the first
		// match is removed.
		for (Monster mon : monArray) {
			if(mon.checkSameObject(_monsterSeqNo, _monsterId))
			{
				monArray.remove(mon);
				// Returning straight after remove means the for-each iterator is never advanced
				// over the changed list.
				return true;
			}
		}
		
		return false;
	}
	
	//데이터가 없으면 null 리턴
	public Monster getMonster(long _monsterSeqNo)
	{
		for (Monster mon : monArray) {
			// Matches on sequence number alone, ignoring the monster id, and returns the first
			// hit.
			if(mon.getMonsterSeqNo() == _monsterSeqNo)
			{
				return mon;
			}
		}
		
		return null;
	}
	
	public ArrayList<Monster> getMonsterArrayFromSeqArray(ArrayList<Long> _monsterSeqArray)
	{
		ArrayList<Monster> retAry = new ArrayList<Monster>();
		
		for (Long monsterSeqNo : _monsterSeqArray)
		{
			// Unknown sequence numbers are skipped, so the result can be shorter than the input;
			// order follows the input list.
			Monster mon = getMonster(monsterSeqNo);
			if( mon != null )
			{
				retAry.add(mon);
			}
		}
		
		return retAry;
	}
	
	public int getMonsterNum()
	{
		return monArray.size();
	}
	
	//override 로 처리
	public int getMaxMonsterNum()
	{
		return 0;
	}
	
	public int getMonsterNumSpace(int _monsterNum)
	{
		int space = getMaxMonsterNum() - _monsterNum;
		// Clamps an overfull array to zero, e.g. max 50 with 53 held gives -3, returned as 0.
		if( space < 0 )
		{
			space = 0;
		}
		
		return space;
	}
	
    public int getMonsterNumSpace()
    {
        return getMonsterNumSpace( getMonsterNum() );
    }
	
	public int getHaveMonsterCnt(int _monsterId)
	{
		int cnt = 0;
		for (Monster mon : monArray) {
			if( mon.getMonsterId() == _monsterId )
			{
				++cnt;
			}
		}
		return cnt;
	}
	
	public boolean checkMonsterAddCnt(int _addCnt)
	{
		// With 5 free slots, adding 5 passes and adding 6 fails.
		if( _addCnt <= getMonsterNumSpace() )
		{
			return true;
		}
		
		return false;
	}
	
	public String getMonsterNumStr()
	{
		return String.format("%s %s %d/%d %s", "\ubcf4\uc720", "\uce74\ub4dc", getMonsterNum(), getMaxMonsterNum(), "\uc7a5");
	}
	
	public String getMonsterNumStr2()
	{
		return GameManager.gameMonNumStrWithMax(getMonsterNum(), getMaxMonsterNum());

	}

	public ArrayList<Monster> getMonsterArray() {
		// Hands out the live list, so callers that change it change this array.
		return monArray;
	}
}
