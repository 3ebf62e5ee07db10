package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.game.UserData;

import java.util.ArrayList;

public class CardBagMonsterArray extends MonsterArray
{
	
	/* 카드가방 보유 최대 가능수 반환 */
	@Override
	public int getMaxMonsterNum() {
		return UserData.getInstance().getMaxMonsterNum();
	}
	
	/* 리더몬스터 반환 */
	public Monster getLeaderMonster()
	{
		// Returns the first monster flagged as leader, or null when none is flagged.
		for(Monster monster : this.getMonsterArray())
		{
			if(monster.leaderFlg)
			{
				return monster;
			}
		}
		return null;
	}
	
	/* 바로 밑에 레벨 업 가능한 재료 리턴 */
	public Monster getEvolutionMaterial(int _monsterId, ArrayList<Monster> _exceptList)
	{
		// Picks a match by a rule: any unlocked copy wins over a locked one, and among unlocked
		// copies the lowest level wins. Ties keep the earlier one. If every match is locked, the
		// last one is returned; null if there is no match. Monsters in _exceptList are skipped.
		Monster retMon = null;
		for(Monster mon : this.getMonsterArray())
		{
			if(mon.getMonsterId() == _monsterId && !_exceptList.contains(mon))
			{
				if(retMon == null ||
					// 기존 놈이 lock 일 경우
				   retMon.lockFlg ||
					// 레벨비교 및 새놈이 lock 아닐 경우. 갱신함. 
				   (retMon.monLevel > mon.monLevel && mon.lockFlg == false)){
					retMon = mon;
				}
			}
		}
		return retMon;
	}
	
	
	
	/* 리더 객체를 제외한 나머지 객체만 있는 배열 객체 반환 */
	public ArrayList<Monster> getNoLeaderMonsterArray()
	{
		ArrayList<Monster> retAry = new ArrayList<Monster>();
		for(Monster mon : this.getMonsterArray())
		{
			if(mon.leaderFlg == false)
			{
				retAry.add(mon);				
			}
		}
		
		return retAry;
	}
	
	/* 잔여몬스터 주시 여부 반환함  */
	public boolean checkMonsterNumAttention()
	{
		return checkMonsterNumAttention(this.getMonsterArray().size());
	}
	
	public boolean checkMonsterNumAttention(int _monsterNum)
	{
		int space = this.getMonsterNumSpace(_monsterNum);
		// Five or fewer free slots counts as needing attention.
		if (space <= 5)
		{
			return true;
		}
		
		return false;
	}
	
	/* 리더 변경 처리 */
	public boolean changeLeaderMonster(long _monsterSeqNo)
	{
		boolean retBol = true;
		Monster newLeaderMon = this.getMonster(_monsterSeqNo);
		Monster oldLeaderMon = getLeaderMonster();
		
		// Fails when either monster is missing or the target is already the leader; on success
		// exactly one flag is cleared and one is set.
		if(newLeaderMon == null || oldLeaderMon == null) // 기존 or 새 리더몬스터중 하나가 없다면 실패!
			retBol = false;
		else if(newLeaderMon.checkSameObject(oldLeaderMon) == false) // 리더가 바껴 있다면 성공!
		{
			oldLeaderMon.leaderFlg = false;
			newLeaderMon.leaderFlg = true;
			// 모디 데이트 갱신
			newLeaderMon.updateModiDt();
		}
		else{// 리더가 바껴있지 않다면 실패!
			retBol = false;
		}
		
		return retBol;
	}
	
	/* 대상 몬스터의 리더 플래그 반환 */
	public boolean getMonsterLeaderFlg(long _monsterSeqNo)
	{
		Monster mon = this.getMonster(_monsterSeqNo);
		if(mon == null)
			return false;
		
		return mon.leaderFlg;
	}
	
	/* sprite 리스트에 대해서 리더 체크 동기화 처리. */
	public void monCardListLeaderCheck(ArrayList<MonCardSprite> _monCardSpriteList)
	{
		Monster mon = null;
		for(MonCardSprite mcs : _monCardSpriteList)
		{
			mon = getMonster(mcs.getMonster().getMonsterSeqNo());
			if(mon != null)
			{
				// 몬스터 리더 플래그 값에 맞춰 갱신함.
				if(mon.leaderFlg == true)
					mcs.addLeaderSprite();
				else
					mcs.removeLeaderSprite();
				
				// The sprite's own monster gets the array's flag, so later checks on the sprite
				// agree with the array.
				mcs.getMonster().leaderFlg = mon.leaderFlg;
			}
		}
	}

}
