/*
 * Models one brave-game event as the client sees it: its key, schedule, entry rules, the player's
 * own rank, points and battle record, a fever flag, and a reward list with its state.
 * createListWithRecvData and setParamFromRecvData build it from server JSON, and
 * setParamFromBraveGame copies another instance. The close, entry, score and reward methods then
 * change the local copy as play goes on. Phase checks and display strings are passed to
 * BraveGameInfo with this object or one of its fields. Each rebuild starts from resetParam, so a
 * key missing from the JSON leaves the reset default, never the previous value.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.gameObject.GameObject;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.BraveGameInfo;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------
public class BraveGame extends RecvObject {

	//--------------------------------------------------------------------------
	private BraveGameKey bgk = BraveGameKey.BGKeyMakeInvalid();
	private String 	braveGameName = "";
	private String	condDescription = "";
	private int 	useBattlep = 0;
	private int 	highBraveGameRank = 0;
	private String	entryRarity = "";
	private int 	kind = 0;
	private String 	entrySize = "";
	private int 	entryLevelMin = 1;
	private int 	entryLevelMax = 1;
	private Date 	startDt = new Date();
	private Date 	endDt = new Date();
	/**
	 * Filled from JSON or a copy, or changed by setBraveGameState; closeBraveGame only ever raises
	 * it, to 2 or 3.
	 */
	private int 	braveGameState = 0;
	private int		totalPlayerCnt = 0;
	/**
	 * Cleared by closeBraveGame through resetFeverParam, which leaves feverTime untouched.
	 */
	private boolean	isFever = false;
	private int 	feverTime = 0;
	private boolean isBraveGameEntry = false;
	private int 	braveGameRank = 0;
	private int 	braveGamePoint = 0;
	/**
	 * Paired with braveGameRank: diffBraveGameRank and checkBraveGameDiffRankType compare the two.
	 */
	private int 	oldBraveGameRank = 0;
	private int 	atkBGWinCnt = 0;
	private int 	atkBGLoseCnt = 0;
	private int 	bgLeaderMonsterId = 0;
	/**
	 * Moved by closeBraveGame to 1 and by updateBraveGameRewardGet from 1 or 2 to 3 or 4.
	 */
	private byte 	braveGameRewardState = 0;

	/**
	 * Cleared and refilled, never swapped for another list, so the reference from
	 * getBraveGameRewardList stays the one this object uses.
	 */
	private ArrayList<GameObject> braveGameRewardList = new ArrayList<GameObject>();

	//--------------------------------------------------------------------------
	public static ArrayList<BraveGame> createListWithRecvData(JSONObject _recvData)
	{
		// A missing or non-array "braveGameList" gives an empty list, not null; elements keep the
		// JSON order.
		try {
			ArrayList<BraveGame> retList = new ArrayList<BraveGame>();

			JSONArray ja = _recvData.optJSONArray("braveGameList");
			if(ja != null) {
				for(int idx = 0; idx < ja.length(); ++idx) {
					BraveGame obj = new BraveGame();
					obj.initWithRecvData(ja.getJSONObject(idx));
					retList.add(obj);
				}
			}

			return retList;
		}
		catch(JSONException e) {
			// A JSONException, as when an array element is not a JSON object, is rethrown wrapped
			// in ApplicationException, so callers get no partial list.
			throw new ApplicationException(e);
		}
	}

	//--------------------------------------------------------------------------
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		// Adds no parsing of its own: every field comes from setParamFromRecvData.
		setParamFromRecvData(_recvData);
	}

	//--------------------------------------------------------------------------
	public int braveGameId()
	{
		return bgk.getBraveGameId();
	}
	public int braveGameNo()
	{
		return bgk.getBraveGameNo();
	}

	//--------------------------------------------------------------------------
	public int diffBraveGameRank()
	{
		// Old rank minus current rank, so moving from rank 10 to rank 4 gives 6, and falling from
		// 4 to 10 gives -6.
		return oldBraveGameRank - braveGameRank;
	}

	public int braveGameVSCnt()
	{
		// Wins plus losses, passed through SNGUtil.intLimit with bounds 0 and 999999999; it is
		// used as the battle total for the win percentage and the count strings.
		return SNGUtil.intLimit(atkBGWinCnt + atkBGLoseCnt, 0, 999999999);
	}

	/**
	 * Puts every field back to its declared start value and empties the reward list in place; both
	 * setParam methods call it first so no value from an earlier event survives.
	 */
	public void resetParam()
	{
		bgk = BraveGameKey.BGKeyMakeInvalid();
		braveGameName = "";
		condDescription = "";
		useBattlep = 0;
		highBraveGameRank = 0;
		entryRarity = "";
		kind = 0;
		entrySize = "";
		entryLevelMin = 1;
		entryLevelMax = 1;
		startDt = new Date();
		endDt = new Date();
		braveGameState = 0;
		totalPlayerCnt = 0;
		isFever = false;
		feverTime = 0;
		isBraveGameEntry = false;
		braveGameRank = 0;
		braveGamePoint = 0;
		oldBraveGameRank = 0;
		atkBGWinCnt = 0;
		atkBGLoseCnt = 0;
		bgLeaderMonsterId = 0;
		braveGameRewardState = 0;
		braveGameRewardList.clear();
	}

	public void resetFeverParam()
	{
		isFever = false;
	}

	//--------------------------------------------------------------------------
	public void setParamFromRecvData(JSONObject _recvData)
	{
		// Must run first: the optX fallbacks below read the fields, so after the reset a missing
		// key yields the default (0, 1, "" or false), not the old value.
		resetParam();

		// The key fields are set on the key that resetParam just assigned; a missing id or number
		// stays 0, which makes checkSameBraveGame return false.
		bgk.setBraveGameId( _recvData.optInt("braveGameId", 0) );
		bgk.setBraveGameNo( _recvData.optInt("braveGameNo", 0) );

		// Builds a new String from the characters of the received text, with "" when the key is
		// absent.
		braveGameName = new String( _recvData.optString("braveGameName", braveGameName).toCharArray() );
		condDescription = new String( _recvData.optString("condDescription", condDescription).toCharArray() );
		useBattlep = _recvData.optInt("useBattlep", useBattlep);

		highBraveGameRank = _recvData.optInt("highBraveGameRank", highBraveGameRank);
		entryRarity = new String( _recvData.optString("entryRarity", entryRarity).toCharArray() );
		kind = _recvData.optInt("kind", kind);
		entrySize = new String( _recvData.optString("entrySize", entrySize).toCharArray() );
		entryLevelMin = _recvData.optInt("entryLevelMin", entryLevelMin);
		entryLevelMax = _recvData.optInt("entryLevelMax", entryLevelMax);

		// Both dates are parsed from their string form; a missing key hands "" to the parser.
		startDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate( _recvData.optString( "startDt", "" ) );
		endDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate( _recvData.optString( "endDt", "" ) );

		braveGameState = _recvData.optInt("braveGameState", braveGameState);
		totalPlayerCnt = _recvData.optInt("totalPlayerCnt", totalPlayerCnt);
		isFever = _recvData.optBoolean("feverFlg", isFever);
		// Falls back to the literal 0 rather than the field, which after the reset has the same
		// effect.
		feverTime = _recvData.optInt("feverTime", 0);

		isBraveGameEntry = _recvData.optBoolean("braveGameEntryFlg", isBraveGameEntry);
		braveGameRank = _recvData.optInt("braveGameRank", braveGameRank);
		braveGamePoint = _recvData.optInt("braveGamePoint", braveGamePoint);
		oldBraveGameRank = _recvData.optInt("oldBraveGameRank", oldBraveGameRank);
		atkBGWinCnt = _recvData.optInt("atkBGWinCnt", atkBGWinCnt);
		atkBGLoseCnt = _recvData.optInt("atkBGLoseCnt", atkBGLoseCnt);
		bgLeaderMonsterId = _recvData.optInt("bgLeaderMonsterId", bgLeaderMonsterId);
		// The int is narrowed to a byte, so a value outside -128..127 wraps, e.g. 300 becomes 44.
		braveGameRewardState = (byte)_recvData.optInt("braveGameRewardState", braveGameRewardState);

		// Appended to the list that resetParam emptied, so the result holds only the rewards under
		// "braveGameRewardList" in this message.
		braveGameRewardList.addAll( GameObject.createListWithRecvData(_recvData, "braveGameRewardList") );
	}

	public void setParamFromBraveGame(BraveGame _braveGame)
	{
		// With a null argument the object is left in its reset state.
		resetParam();

		if( _braveGame != null ) {
			BraveGameKey nextBgk = _braveGame.bgk;
			// A new key is made from the source's id and number, so the two objects do not share a
			// key.
			bgk = BraveGameKey.BGKeyMake(nextBgk.getBraveGameId(), nextBgk.getBraveGameNo());

			braveGameName = _braveGame.braveGameName;
			condDescription = _braveGame.condDescription;
			useBattlep = _braveGame.useBattlep;

			highBraveGameRank = _braveGame.highBraveGameRank;
			entryRarity = _braveGame.entryRarity;
			kind = _braveGame.kind;
			entrySize = _braveGame.entrySize;
			entryLevelMin = _braveGame.entryLevelMin;
			entryLevelMax = _braveGame.entryLevelMax;

			// The Date objects are assigned by reference, so the two instances share them;
			// mutating one Date changes both.
			startDt = _braveGame.startDt;
			endDt = _braveGame.endDt;

			braveGameState = _braveGame.braveGameState;
			totalPlayerCnt = _braveGame.totalPlayerCnt;
			isFever = _braveGame.isFever;
			feverTime = _braveGame.feverTime;

			isBraveGameEntry = _braveGame.isBraveGameEntry;
			braveGameRank = _braveGame.braveGameRank;
			braveGamePoint = _braveGame.braveGamePoint;
			oldBraveGameRank = _braveGame.oldBraveGameRank;
			atkBGWinCnt = _braveGame.atkBGWinCnt;
			atkBGLoseCnt = _braveGame.atkBGLoseCnt;
			bgLeaderMonsterId = _braveGame.bgLeaderMonsterId;
			braveGameRewardState = _braveGame.braveGameRewardState;

			// The elements are copied into this object's own list, but the GameObject instances
			// themselves are shared with the source.
			braveGameRewardList.addAll(_braveGame.braveGameRewardList);
		}
	}

	//--------------------------------------------------------------------------
	public boolean checkSameBraveGame(BraveGameKey _bgk)
	{
		// A key with id 0 or number 0 never matches, even against an equal key; for example, this
		// (5,0) against (5,0) gives false. _bgk must not be null.
		return (bgk.getBraveGameId() != 0) && (bgk.getBraveGameNo() != 0)
				&& (bgk.getBraveGameId() == _bgk.getBraveGameId())
				&& (bgk.getBraveGameNo() == _bgk.getBraveGameNo());
	}

	//--------------------------------------------------------------------------
	public boolean checkBraveGameViewRanking()
	{
		// This and the checks below pass the whole object to BraveGameInfo, which alone decides
		// the result from the fields.
		return BraveGameInfo.checkBraveGameViewRanking(this);
	}

	public boolean checkBraveGamePrep()
	{
		return BraveGameInfo.checkBraveGamePrep(this);
	}

	public boolean checkBraveGameOpen()
	{
		return BraveGameInfo.checkBraveGameOpen(this);
	}

	public boolean checkBraveGameEntry()
	{
		return BraveGameInfo.checkBraveGameEntry(this);
	}

	public boolean checkBraveGameEndCounting()
	{
		return BraveGameInfo.checkBraveGameEndCounting(this);
	}

	public boolean checkBraveGameEnd()
	{
		return BraveGameInfo.checkBraveGameEnd(this);
	}

	public boolean checkBraveGameEndRecvEnableReward()
	{
		return BraveGameInfo.checkBraveGameEndRecvEnableReward(this);
	}

	public boolean checkBraveGameRewardEnd()
	{
		return BraveGameInfo.checkBraveGameRewardEnd(this);
	}

	public int checkBraveGameEntryCondJudge()
	{
		return BraveGameInfo.checkBraveGameEntryCondJudge(this);
	}

	//--------------------------------------------------------------------------
	public void closeBraveGame(boolean _isCounting)
	{
		// A counting close targets state 2 and a final close targets state 3.
		byte nextState = _isCounting ? (byte)2 : (byte)3;
		// the state only moves forward
		if(braveGameState < nextState) {
			braveGameState = nextState;
			// Ending the event, by either path, switches fever off.
			resetFeverParam();

			// Only reaching 3 sets the reward state to 1. For example, from state 0 a close with
			// true moves to 2 and leaves the reward state alone; a later close with false moves to
			// 3 and sets it to 1.
			if(nextState == 3) {
				braveGameRewardState = 1;
			}
		}
	}

	public void entryBraveGame(int _bgLeaderMonsterId, int _braveGameRank)
	{
		// Entry is recorded only while BraveGameInfo reports the event open and this player not
		// yet entered, so a repeated call does not count the player twice.
		if( checkBraveGameOpen() == true && checkBraveGameEntry() == false ) {
			isBraveGameEntry = true;
			// Only the local player total is raised; the server's figure replaces it on the next
			// setParamFromRecvData.
			totalPlayerCnt++;
			braveGameRank = _braveGameRank;
			bgLeaderMonsterId = _bgLeaderMonsterId;
		}
	}

	public void updateBraveGameScore(boolean _isBattleWin, int _braveGamePoint, int _braveGameRank, int _oldBraveGameRank)
	{
		// Each call adds exactly one battle, to wins or to losses, and so raises braveGameVSCnt by
		// one.
		if(_isBattleWin == true)
			atkBGWinCnt++;
		else
			atkBGLoseCnt++;
		// The rank, points and old rank come from the caller as given; nothing here compares them
		// with the previous values.
		braveGameRank = _braveGameRank;
		braveGamePoint = _braveGamePoint;
		oldBraveGameRank = _oldBraveGameRank;
	}

	public void updateBraveGameRank(int _braveGameRank)
	{
		braveGameRank = _braveGameRank;
	}

	public void updateBraveGameFever(boolean _isFever)
	{
		isFever = _isFever;
	}

	public void updateBraveGameRewardGet()
	{
		// Keeps the current rank and marks the reward as received with contents (state 4).
		updateBraveGameRewardGet( false, braveGameRank );
	}
	public void updateBraveGameRewardGet(boolean _isRecvNone, int _braveGameRank)
	{
		// Only reward states 1 and 2 move on; in any other state the call changes neither rank nor
		// reward state.
		if(braveGameRewardState == 1
			|| braveGameRewardState == 2) {
			updateBraveGameRank(_braveGameRank);
			// True gives 3 and false gives 4, and either value stops any later call from changing
			// the state again.
			if(_isRecvNone == true)
				braveGameRewardState = 3;
			else
				braveGameRewardState = 4;
		}
	}

	//--------------------------------------------------------------------------
	public int checkBraveGameDiffRankType()
	{
		// Only the two rank fields are passed, not the whole object.
		return BraveGameInfo.checkBraveGameDiffRankType( braveGameRank, oldBraveGameRank );
	}

	public boolean checkHighRank()
	{
		return BraveGameInfo.checkHighRank(this);
	}

	public boolean checkGetBraveGameReward()
	{
		// True as soon as one reward is in the list, whatever the reward state.
		return braveGameRewardList.size() > 0;
	}

	public String getBraveGameRewardDialogMsg()
	{
		return BraveGameInfo.getBraveGameRewardDialogMsg(this);
	}

	//--------------------------------------------------------------------------
	public String getBraveGameName() {
		return braveGameName;
	}
	public void setBraveGameName(String braveGameName) {
		this.braveGameName = braveGameName;
	}

	public String getBraveGameNameAndNo()
	{
		return BraveGameInfo.getBraveGameNameAndNo(bgk.getBraveGameNo(), braveGameName);
	}
	public String getBraveGameNoStr()
	{
		return BraveGameInfo.getBraveGameNoStr( bgk.getBraveGameNo() );
	}

	public String getBraveGameOpenDateStr()
	{
		return BraveGameInfo.getBraveGameOpenDateStr(startDt, endDt);
	}

	public String getBraveGameTotalPlayerCntStr()
	{
		return BraveGameInfo.getBraveGamePlayerCntStr(totalPlayerCnt);
	}

	public String getBraveGameRankStr()
	{
		return BraveGameInfo.getBraveGameRankStr(braveGameRank);
	}

	public String getBraveGameRankDiffStr()
	{
		// Joins the direction type from BraveGameInfo with the signed difference from
		// diffBraveGameRank, e.g. old 10, now 4 passes the type and 6.
		return BraveGameInfo.getBraveGameRankDiffStr( checkBraveGameDiffRankType(), diffBraveGameRank() );
	}

	public String getBraveGameLastRankStr()
	{
		return BraveGameInfo.getBraveGameLastRankStr(braveGameRank);
	}

	public String getHaveBraveGamePointStrWithName()
	{
		return BraveGameInfo.getHaveBraveGamePointStrWithName( getBraveGamePoint() );
	}
	public String getHaveBraveGamePointStr()
	{
		return BraveGameInfo.getHaveBraveGamePointStr(braveGamePoint);
	}

	public String getBraveGameVSCntStrWithName()
	{
		return BraveGameInfo.getBraveGameVSCntStrWithName( braveGameVSCnt() );
	}
	public String getBraveGameVSCntStr()
	{
		return BraveGameInfo.getBraveGameVSCntStr( braveGameVSCnt() );
	}

	public String getBraveGameEHCommentStr()
	{
		return BraveGameInfo.getBraveGameEHCommentStr(this);
	}

	public String getBraveGameWinPerStr()
	{
		String winPerStr;
		// Wins are set against the clamped total, so a record of 3 wins and 1 loss passes 3 and 4.
		winPerStr = GameManager.gamePercentStrLong(atkBGWinCnt, braveGameVSCnt());
		return winPerStr;
	}

	public BraveGameKey getBgk() {
		return bgk;
	}
	public void setBgk(BraveGameKey bgk) {
		this.bgk = bgk;
	}

	public String getCondDescription() {
		return condDescription;
	}
	public void setCondDescription(String condDescription) {
		this.condDescription = condDescription;
	}

	public int getUseBattlep() {
		return useBattlep;
	}
	public void setUseBattlep(int useBattleP) {
		this.useBattlep = useBattleP;
	}

	public String getEntryRarity() {
		return entryRarity;
	}
	public void setEntryRarity(String entryRarity) {
		this.entryRarity = entryRarity;
	}

	public int getKind() {
		return kind;
	}
	public void setKind(int _kind) {
		this.kind = _kind;
	}

	public String getEntrySize() {
		return entrySize;
	}
	public void setEntrySize(String entrySize) {
		this.entrySize = entrySize;
	}

	public int getEntryLevelMin() {
		return entryLevelMin;
	}
	public void setEntryLevelMin(int entryLevelMin) {
		this.entryLevelMin = entryLevelMin;
	}

	public int getEntryLevelMax() {
		return entryLevelMax;
	}
	public void setEntryLevelMax(int entryLevelMax) {
		this.entryLevelMax = entryLevelMax;
	}

	public Date getStartDt() {
		return startDt;
	}
	public void setStartDt(Date startDt) {
		this.startDt = startDt;
	}

	public Date getEndDt() {
		return endDt;
	}
	public void setEndDt(Date endDt) {
		this.endDt = endDt;
	}

	public int getBraveGameState() {
		return braveGameState;
	}
	/**
	 * Sets any value directly, bypassing the forward-only rule that closeBraveGame keeps.
	 */
	public void setBraveGameState(int braveGameState) {
		this.braveGameState = braveGameState;
	}

	public boolean isBraveGameEntry() {
		return isBraveGameEntry;
	}
	public void setBraveGameEntry(boolean isBraveGameEntry) {
		this.isBraveGameEntry = isBraveGameEntry;
	}

	public int getBraveGameRank() {
		return braveGameRank;
	}
	public void setBraveGameRank(int braveGameRank) {
		this.braveGameRank = braveGameRank;
	}

	public int getBraveGamePoint() {
		return braveGamePoint;
	}
	public void setBraveGamePoint(int braveGamePoint) {
		this.braveGamePoint = braveGamePoint;
	}

	public int getOldBraveGameRank() {
		return oldBraveGameRank;
	}
	public void setOldBraveGameRank(int oldBraveGameRank) {
		this.oldBraveGameRank = oldBraveGameRank;
	}

	public int getAtkBGWinCnt() {
		return atkBGWinCnt;
	}
	public void setAtkBGWinCnt(int atkBGWinCnt) {
		this.atkBGWinCnt = atkBGWinCnt;
	}

	public int getAtkBGLoseCnt() {
		return atkBGLoseCnt;
	}
	public void setAtkBGLoseCnt(int atkBGLoseCnt) {
		this.atkBGLoseCnt = atkBGLoseCnt;
	}

	public int getBgLeaderMonsterId() {
		return bgLeaderMonsterId;
	}
	public void setBgLeaderMonsterId(int bgLeaderMonsterId) {
		this.bgLeaderMonsterId = bgLeaderMonsterId;
	}

	public byte getBraveGameRewardState() {
		return braveGameRewardState;
	}
	/**
	 * Sets the reward state directly, skipping the 1-or-2 guard in updateBraveGameRewardGet.
	 */
	public void setBraveGameRewardState(byte _braveGameRewardState) {
		this.braveGameRewardState = _braveGameRewardState;
	}

	public int getHighBraveGameRank() {
		return highBraveGameRank;
	}
	public void setHighBraveGameRank(int highBraveGameRank) {
		this.highBraveGameRank = highBraveGameRank;
	}

	public boolean isFever() {
		return isFever;
	}
	public void setFever(boolean isFever) {
		this.isFever = isFever;
	}

	public int getTotalPlayerCnt() {
		return totalPlayerCnt;
	}
	public void setTotalPlayerCnt(int totalPlayerCnt) {
		this.totalPlayerCnt = totalPlayerCnt;
	}

	/**
	 * Returns the live list, so a caller that adds or removes items changes what
	 * checkGetBraveGameReward reports.
	 */
	public ArrayList<GameObject> getBraveGameRewardList() {
		return braveGameRewardList;
	}

	/**
	 * There is no setter; the value changes only through setParamFromRecvData,
	 * setParamFromBraveGame or resetParam.
	 */
	public int getFeverTime() {
		return feverTime;
	}

}
//------------------------------------------------------------------------------
