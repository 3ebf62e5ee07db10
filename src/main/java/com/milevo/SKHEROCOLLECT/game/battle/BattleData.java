/*
 * Holds the full result of one battle request parsed from a server JSON reply: start and result
 * codes, money, attacker and defender names, lists of layouts, helpers, history entries and
 * rewards, plus gem, grade and BraveGameBattleResult sub-results. setParamFromRecvData resets
 * every field first and then fills it from the JSON, so one instance can be reused across replies
 * without its lists piling up. setParamFromBattleData and copy duplicate another instance into
 * this object's own lists, and the is* predicates turn the battleStart and battleResult codes into
 * yes/no checks.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.braveGame.BraveGameBattleResult;
import com.milevo.SKHEROCOLLECT.game.common.ExpCommonRes;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.game.gem.GemBattleResult;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전투 관련
 * 전투 데이터
 */
public class BattleData extends RecvObject
{
	private int battlep = 0;
	/**
	 * Defaults to 6, the code isBattleStartError tests for, so a new or reset instance reports an
	 * error start until a reply supplies battleStart.
	 */
	private int battleStart = 6;
	private ExpCommonRes expCommonRes = new ExpCommonRes();
	private int getMoney = 0;
	private int totalMoney = 0;
	/**
	 * -1 is not the win code 0, so isBattleWin stays false until a reply sets battleResult.
	 */
	private int battleResult = -1;
	private String attackSno = "";
	private String defenseSno = "";
	private String attackName = "";
	private String defenseName = "";
	private ArrayList<BattleLayout> battleLayoutList = new ArrayList<BattleLayout>();
	private ArrayList<BattleHelper> battleHelperList = new ArrayList<BattleHelper>();
	private ArrayList<BattleHistory> battleHistoryList = new ArrayList<BattleHistory>();
	private ArrayList<GameObject> rewardList = new ArrayList<GameObject>();
	private GemBattleResult gemBattleResult = new GemBattleResult();
	private BattleGradeResult battleGradeResult = new BattleGradeResult();
	/*
	 * 용자던전 전투 결과.
	 */
	private BraveGameBattleResult bgBattleResult = new BraveGameBattleResult();
	
	public static BattleData createWithRecvData(JSONObject _recvData)
	{
		BattleData obj = new BattleData();
		obj.initWithRecvData(_recvData);
		return obj;
	}
	
	@Override
	public void initWithRecvData(JSONObject _recvData) 
	{
		setParamFromRecvData(_recvData);
	}
	
	/**
	 * Restores the field initializer values and clears the lists in place; because the setters can
	 * install caller-owned lists, clearing here also empties those lists for the caller.
	 */
	public void resetParam()
	{
		battlep = 0;
		battleStart = 6;
		expCommonRes.resetParam();
		getMoney = 0;
		totalMoney = 0;
		battleResult = -1;
		attackSno = "";
		defenseSno = "";
		attackName = "";
		defenseName = "";
		battleLayoutList.clear();
		battleHelperList.clear();
		battleHistoryList.clear();
		rewardList.clear();
		gemBattleResult.resetParam();
		battleGradeResult.resetParam();
		bgBattleResult.resetParam();
	}
	
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Resetting first makes most fallbacks passed to optInt and optString below equal to the
		// reset values, and keeps addAll from appending to lists left by an earlier reply.
		this.resetParam();
		
		UserData userData = UserData.getInstance();
		
		battlep = _recvData.optInt("battlep", battlep);
		battleStart = _recvData.optInt("battleStart", battleStart);
		expCommonRes.setParamFromRecvData(_recvData);
		getMoney = _recvData.optInt("getMoney", getMoney);
		// When the reply has no totalMoney, the value falls back to the money currently held by
		// the UserData singleton rather than to 0.
		totalMoney = _recvData.optInt("totalMoney", userData.getMoney());
		battleResult = _recvData.optInt("battleResult", battleResult);
		attackSno = new String(_recvData.optString("attackSno", attackSno).toCharArray());
		defenseSno = new String(_recvData.optString("defenseSno", defenseSno).toCharArray());
		attackName = new String(_recvData.optString("attackName", attackName).toCharArray());
		defenseName = new String(_recvData.optString("defenseName", defenseName).toCharArray());
		
		battleLayoutList.addAll(BattleLayout.createListWithRecvData(_recvData));
		battleHelperList.addAll(BattleHelper.createListWithRecvData(_recvData));
		battleHistoryList.addAll(BattleHistory.createListWithRecvData(_recvData));
		
		// Only an ApplicationException caused by a JSONException is swallowed; rewardList then
		// stays empty, since addAll never ran after the reset, and parsing continues with the
		// sub-results. Any other ApplicationException is rethrown and leaves the remaining
		// sub-results in their reset state.
		try
		{
			this.rewardList.addAll(GameObject.createRewardListWithRecvData(_recvData));
		}
		catch(ApplicationException e)
		{
			// 보상 목록의 JSON 파싱 오류는 무시한다
			if(e.getCause() != null && e.getCause() instanceof JSONException)
			{}
			else
			throw e;
		}
		// All three sub-results read from the same top-level JSON object, not from nested keys.
		this.gemBattleResult.setParamFromRecvData(_recvData);
		this.battleGradeResult.setParamFromRecvData(_recvData);
		this.bgBattleResult.setParamFromRecvData(_recvData);
	}
	
	/**
	 * Copies another instance into this one after a reset; a null argument leaves this object in
	 * its reset state. Scalars and strings are assigned, the four lists get the source's elements
	 * added to this object's own lists, and the three sub-results are filled through their own
	 * setParamFrom methods.
	 */
	public void setParamFromBattleData(BattleData _battleData)
	{
		this.resetParam();
		
		if(_battleData != null)
		{
			battlep = _battleData.battlep;
			battleStart = _battleData.battleStart;
			expCommonRes.setParamFromExpCommonRes(_battleData.expCommonRes);
			getMoney = _battleData.getMoney;
			totalMoney = _battleData.totalMoney;
			battleResult = _battleData.battleResult;
			attackSno = _battleData.attackSno;
			defenseSno = _battleData.defenseSno;
			attackName = _battleData.attackName;
			defenseName = _battleData.defenseName;
			
			// Only the lists are new: the elements are the same objects as in the source, so
			// changing an element through either instance is seen by both.
			battleLayoutList.addAll(_battleData.battleLayoutList);
			battleHelperList.addAll(_battleData.getBattleHelperList());
			battleHistoryList.addAll(_battleData.battleHistoryList);
			this.rewardList.addAll(_battleData.rewardList);
			
			this.gemBattleResult.setParamFromGemBattleResult(_battleData.gemBattleResult);
			this.battleGradeResult.setParamFromBattleGradeResult(_battleData.battleGradeResult);
			this.bgBattleResult.setParamFromBraveGameBattleResult(_battleData.bgBattleResult);
		}
	}
	
	/**
	 * Returns a new instance filled by setParamFromBattleData, so it follows the same copying
	 * rules, with list elements shared with this one.
	 */
	public BattleData copy()
	{
		BattleData bd = new BattleData();
		bd.setParamFromBattleData(this);
		
		return bd;
	}
	
	public String getName(boolean _isAttacker)
	{
		if(_isAttacker)
			return attackName;
		else
			return defenseName;
	}
	
	/**
	 * True for battleStart 0, 2 or 3; for example 3 passes through isBattleStartTrap, while 1 and
	 * the default 6 give false.
	 */
	public boolean isBattleStart()
	{
		return isBattleStartSuccess() || isBattleStartTrap();
	}
	
	public boolean isBattleStartSuccess()
	{
		return battleStart == 0;
	}
	
	public boolean isBattleStartPointShort()
	{
		return battleStart == 1;
	}
	
	public boolean isBattleStartTrap()
	{
		return battleStart == 2 || battleStart == 3;
	}
	
	public boolean isBattleStartNoGem() 
	{
		return battleStart == 4;
	}

	public boolean isBattleStartMated()
	{
		return battleStart == 5;
	}
	
	public boolean isBattleStartError()
	{
		return battleStart == 6;
	}
	
	public boolean isBattleStartBraveGameEndCounting()
	{
		return battleStart == 7;
	}
	public boolean isBattleStartBraveGameEnd()
	{
		return battleStart == 8;
	}
	public boolean isBattleStartBraveGameNoEntry()
	{
		return battleStart == 9;
	}
	
	public boolean isBattleWin()
	{
		return battleResult == 0;
	}
	
	/**
	 * Decided only by whether BraveGameInfo accepts the key held in bgBattleResult, not by
	 * battleStart or battleResult.
	 */
	public boolean isBraveGameBattle()
	{
		return BraveGameInfo.checkEnableBraveGameKey(bgBattleResult.getBraveGameKey());
	}
	

	public int getBattlep() 
	{
		return battlep;
	}

	public void setBattlep(int battlep) 
	{
		this.battlep = battlep;
	}

	public int getBattleStart() 
	{
		return battleStart;
	}

	public void setBattleStart(int battleStart) 
	{
		this.battleStart = battleStart;
	}

	public ExpCommonRes getExpCommonRes() 
	{
		return expCommonRes;
	}

	public void setExpCommonRes(ExpCommonRes expCommonRes) 
	{
		this.expCommonRes = expCommonRes;
	}

	public int getGetMoney() 
	{
		return getMoney;
	}

	public void setGetMoney(int getMoney) 
	{
		this.getMoney = getMoney;
	}

	public int getTotalMoney() 
	{
		return totalMoney;
	}

	public void setTotalMoney(int totalMoney) 
	{
		this.totalMoney = totalMoney;
	}

	public int getBattleResult() 
	{
		return battleResult;
	}

	public void setBattleResult(int battleResult) 
	{
		this.battleResult = battleResult;
	}

	public String getAttackSno() 
	{
		return attackSno;
	}

	public void setAttackSno(String attackSno) 
	{
		this.attackSno = attackSno;
	}

	public String getDefenseSno() 
	{
		return defenseSno;
	}

	public void setDefenseSno(String defenseSno) 
	{
		this.defenseSno = defenseSno;
	}

	public String getAttackName() 
	{
		return attackName;
	}

	public void setAttackName(String attackName) 
	{
		this.attackName = attackName;
	}

	public String getDefenseName() 
	{
		return defenseName;
	}

	public void setDefenseName(String defenseName) 
	{
		this.defenseName = defenseName;
	}

	/**
	 * Returns the live list, so edits by the caller change this object and are wiped by the next
	 * resetParam.
	 */
	public ArrayList<BattleLayout> getBattleLayoutList() 
	{
		return battleLayoutList;
	}

	/**
	 * The passed list becomes this object's list and is cleared in place by the next resetParam or
	 * setParamFromRecvData.
	 */
	public void setBattleLayoutList(ArrayList<BattleLayout> battleLayoutList) 
	{
		this.battleLayoutList = battleLayoutList;
	}

	public ArrayList<BattleHistory> getBattleHistoryList() 
	{
		return battleHistoryList;
	}

	public void setBattleHistoryList(ArrayList<BattleHistory> battleHistoryList) 
	{
		this.battleHistoryList = battleHistoryList;
	}

	public ArrayList<GameObject> getRewardList() 
	{
		return rewardList;
	}

	public void setRewardList(ArrayList<GameObject> rewardList) 
	{
		this.rewardList = rewardList;
	}

	public ArrayList<BattleHelper> getBattleHelperList() 
	{
		return battleHelperList;
	}

	public void setBattleHelperList(ArrayList<BattleHelper> battleHelperList) 
	{
		this.battleHelperList = battleHelperList;
	}

	public GemBattleResult getGemBattleResult() 
	{
		return gemBattleResult;
	}
	
	public BattleGradeResult getBattleGradeResult() 
	{
		return battleGradeResult;
	}

	public BraveGameBattleResult getBgBattleResult() {
		return bgBattleResult;
	}

	public void setBgBattleResult(BraveGameBattleResult bgBattleResult) {
		this.bgBattleResult = bgBattleResult;
	}
	
	
}
