/*
 * Holds one user's monsters as received from the server, split into a card bag and a repository by
 * each monster's repositoryFlg. isMyMonsterData, set during parsing by comparing sno with the
 * login sno, decides whether bag capacity is enforced, whether library, deck and list-refresh
 * updates run, and whether repository moves are allowed. Moves between the two arrays go through
 * addMonster and removeMonster so those side effects apply. Only another user's data can be
 * replaced wholesale.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.EvolutionInfo;
import com.milevo.SKHEROCOLLECT.info.TutorialInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class MonsterData extends RecvObject {
	
	private String				sno = "";

	private int 				monListType = -1;
	
	private CardBagMonsterArray	cardBag = new CardBagMonsterArray();
	
	private RepositoryMonsterArray repository = new RepositoryMonsterArray();
	
	public boolean isMyMonsterData = false;
		
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		setParamFromRecvData(_recvData);
	}
	
	public ArrayList<Monster> cardBagMonList()
	{
		return cardBag.getMonsterArray();
	}

	public void setParamFromRecvData(JSONObject _recvData)
	{
		ArrayList<Monster> allMonAry = Monster.createListWithRecvData(_recvData);
	
		// sno keeps its previous value when the key is absent, while monListType falls back to -1.
		sno = _recvData.optString("sno", sno);
		monListType = _recvData.optInt("monListType",-1);
		
		// Both arrays are cleared first, so each parse fully replaces the previous content.
		cardBag.clear();
		repository.clear();
		
		for (Monster mon : allMonAry) {
			
			if( mon.repositoryFlg )
			{
				repository.addMonster(mon);
			}
			else
			{
				cardBag.addMonster(mon);
			}
		}
		
		UserData userData = UserData.getInstance();
		// Stays false when no login sno is set.
		isMyMonsterData = userData.getLoginSno()!=null && userData.getLoginSno().equals(sno);
	}

	public boolean addMonster(long _monsterSeqNo, int _monsterId)
	{
		return addMonster(Monster.createWithMonsterSeq(_monsterSeqNo, _monsterId));
	}
	
	public boolean addMonster(Monster _monster)
	{
		//내몬스터 일때
		if( isMyMonsterData )
		{
			// The bag capacity limit is enforced only for the user's own data.
			if( cardBag.getMonsterNumSpace() <= 0 )
				return false;
		}
		
		
		// Duplicates are checked against the bag only, not the repository.
		for (Monster mon : cardBag.getMonsterArray()) {
			if( mon.checkSameObject(_monster) )
			{
				return false;
			}
		}
		
		//중복이 아닐때만 추가 
		cardBag.addMonster(_monster);
		
		if( isMyMonsterData )
		{
			UserData userData = UserData.getInstance();
			userData.getMyLibraryData().addMonster(_monster.getMonsterId());
			// Flags that the monster list needs to be requested again after this change.
			userData.setNeedMonListReq(true);
			
			//진화 재료를 모으는 미션이 있는 몬스터인가?
			if( !userData.isEvoMatMonComp() )
			{
				if( TutorialInfo.checkTutorialEvoMatComp() )
				{
					if( _monster.checkMaterialEvoMonster() )
					{
						//해당 진화 재료 몬스터를 이미 가지고 있는지	
						if( EvolutionInfo.checkMyMaterialMonsterComplete( _monster.getMaterialEvoId() ) )
						{
							userData.setIsEvoMatMonComp(true);
						}
					}
				}
			}
		}
		
		return true;
	}
	
	public void removeMonster(long _monsterSeqNo, int _monsterId)
	{
		UserData userData = UserData.getInstance();
		Monster mon = Monster.createWithMonsterSeq(_monsterSeqNo, _monsterId);
		
		// The bag is tried first; the repository is searched only when the bag has no match, and
		// deck cleanup runs only for bag removals of own data.
		if( cardBag.removeMonster(mon) )
		{
			if( isMyMonsterData )
			{
				userData.getMyDeckData().removeDeckMonsterToAllDeck( _monsterSeqNo, _monsterId );	
				userData.setNeedMonListReq(true);
			}
		}
		else
		{
			repository.removeMonster( mon );
		}
	}
	
	public void removeMonster(ArrayList<Monster> _removeMonsterList)
	{
		for (Monster remMon : _removeMonsterList) {

			removeMonster(remMon.getMonsterSeqNo(),remMon.getMonsterId());
		}
	}
	
	public void replaceMonsterList(ArrayList<Monster> _replaceMonsterList)
	{
		// Own data is left unchanged; for other users the bag is rebuilt from copy() of each given
		// monster.
		if( !isMyMonsterData )
		{
			cardBag.clear();
			
			for (Monster rMon : _replaceMonsterList) {
				
				cardBag.addMonster( rMon.copy() );
			}
		}
	}
	
	//내 데이터 일 때만 
	public boolean moveToRepository(Monster _monster)
	{
		if(!isMyMonsterData)
			return false;
		
		if(repository.getMonsterNumSpace() <= 0)
			return false;

		//중복 체크
		if( repository.getMonster(_monster.getMonsterSeqNo()) != null )
		{
			return false;
		}
		
		Monster mon = cardBag.getMonster(_monster.getMonsterSeqNo());
		
		if( mon != null )
		{
			// The flag is set and the monster added to the repository before removeMonster, which
			// still finds it in the bag, so deck cleanup runs and the repository entry is left
			// alone.
			mon.repositoryFlg = true;
			repository.addMonster(mon);
			removeMonster( mon.getMonsterSeqNo(), mon.getMonsterId() );			
			
			return true;
		}
		
		return false;
	}

	
	public boolean moveFromRepository(Monster _monster)
	{
		if(!isMyMonsterData)
			return false;
		
		Monster mon = repository.getMonster(_monster.getMonsterSeqNo());
		
		if( mon == null )
			return false;
		
		// addMonster applies the bag capacity and duplicate checks; on failure the monster stays
		// in the repository with its flag unchanged.
		if( !addMonster(mon) )
			return false;
		
		mon.repositoryFlg = false;
		repository.removeMonster( mon );
		
		return true;
	}
	
	public Monster getMonster(long _monsterSeqNo)
	{
		// The bag is searched before the repository.
		Monster mon = cardBag.getMonster(_monsterSeqNo);
		
		if( mon == null )
		{
			mon = repository.getMonster(_monsterSeqNo);
		}
		
		return mon;
	}
	
	public String getSno() {
		return sno;
	}
	public void setSno(String sno) {
		this.sno = sno;
	}

	public CardBagMonsterArray getCardBag() {
		return cardBag;
	}

	public void setCardBag(CardBagMonsterArray cardBag) {
		this.cardBag = cardBag;
	}

	public RepositoryMonsterArray getRepository() {
		return repository;
	}

	public void setRepository(RepositoryMonsterArray repository) {
		this.repository = repository;
	}

	public void setMonListType(int _monListType) {
		this.monListType = _monListType;
	}


}
