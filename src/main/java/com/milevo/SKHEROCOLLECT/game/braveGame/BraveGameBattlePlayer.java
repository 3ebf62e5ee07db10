/*
 * Holds one player entry for a brave-game battle list: the shared player profile in an
 * OtherPlayerData plus this player's leader, battle-point cost, rank, points, win and loss counts
 * and the points for a win or a loss. Entries are built from a JSON array, by default the one
 * under "bgBattlePlayerList", or copied with setParam. Profile questions are passed to the
 * embedded OtherPlayerData, and checkBattlepEnable asks the UserData singleton whether the cost
 * can be paid.
 */
package com.milevo.SKHEROCOLLECT.game.braveGame;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.game.mate.OtherPlayerData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//------------------------------------------------------------------------------
public class BraveGameBattlePlayer extends RecvObject {

	//--------------------------------------------------------------------------
	private OtherPlayerData otherPlayerData = new OtherPlayerData();
	private int 	bgLeaderMonsterId = 0;
	private int 	useBattlep = 0;
	private int 	braveGameRank = 0;
	private int 	braveGamePoint = 0;
	private int 	atkBGWinCnt = 0;
	private int 	atkBGLoseCnt = 0;
	/**
	 * Taken from the server as given; this class does no arithmetic with them.
	 */
	private int 	winGetPoint = 0;
	private int 	loseGetPoint = 0;

	//--------------------------------------------------------------------------
	public static ArrayList<BraveGameBattlePlayer> createListWithRecvData(JSONObject _recvData)
	{
		// Same as the two-argument form with the key "bgBattlePlayerList".
		return createListWithRecvData( _recvData, "bgBattlePlayerList" );
	}
	public static ArrayList<BraveGameBattlePlayer> createListWithRecvData(JSONObject _recvData, String key)
	{
		try {
			ArrayList<BraveGameBattlePlayer> retList = new ArrayList<BraveGameBattlePlayer>();

			// A missing or non-array value under key gives an empty list.
			JSONArray ja = _recvData.optJSONArray(key);
			if(ja != null) {
				for(int idx = 0; idx < ja.length(); ++idx) {
					BraveGameBattlePlayer obj = new BraveGameBattlePlayer();
					obj.initWithRecvData( ja.getJSONObject(idx) );
					retList.add(obj);
				}
			}

			return retList;
		}
		catch(JSONException e) {
			// A non-object element turns the JSONException into an ApplicationException, so no
			// partial list is returned.
			throw new ApplicationException(e);
		}
	}

	//--------------------------------------------------------------------------
	@Override
	public void initWithRecvData(JSONObject _recvData)
	{
		// The same JSON object feeds both the profile and the battle fields below.
		otherPlayerData.setParamFromRecvData(_recvData);

		// Each field takes the literal 0 when its key is absent, so no value from an earlier parse
		// survives even without a reset call.
		bgLeaderMonsterId = _recvData.optInt("bgLeaderMonsterId", 0);
		useBattlep = _recvData.optInt("useBattlep", 0);
		braveGameRank = _recvData.optInt("braveGameRank", 0);
		braveGamePoint = _recvData.optInt("braveGamePoint", 0);
		atkBGWinCnt = _recvData.optInt("atkBGWinCnt", 0);
		atkBGLoseCnt = _recvData.optInt("atkBGLoseCnt", 0);
		winGetPoint = _recvData.optInt("winGetPoint", 0);
		loseGetPoint = _recvData.optInt("loseGetPoint", 0);
	}

	public void resetParam()
	{
		// Resets the embedded profile in place rather than creating a new OtherPlayerData.
		otherPlayerData.resetParam();

		bgLeaderMonsterId = 0;
		useBattlep = 0;
		braveGameRank = 0;
		braveGamePoint = 0;
		atkBGWinCnt = 0;
		atkBGLoseCnt = 0;
		winGetPoint = 0;
		loseGetPoint = 0;
	}

	public void setParam(BraveGameBattlePlayer _bgBattlePlayer)
	{
		// A null source clears this entry instead of throwing.
		if(_bgBattlePlayer == null)
			resetParam();
		else {
			// The source profile is copied into this object's own OtherPlayerData, so the two
			// entries do not share a profile object.
			otherPlayerData.setParamFromOtherPlayerData( _bgBattlePlayer.getOtherPlayerData() );

			bgLeaderMonsterId = _bgBattlePlayer.bgLeaderMonsterId;
			useBattlep = _bgBattlePlayer.useBattlep;
			braveGameRank = _bgBattlePlayer.braveGameRank;
			braveGamePoint = _bgBattlePlayer.braveGamePoint;
			atkBGWinCnt = _bgBattlePlayer.atkBGWinCnt;
			atkBGLoseCnt = _bgBattlePlayer.atkBGLoseCnt;
			winGetPoint = _bgBattlePlayer.winGetPoint;
			loseGetPoint = _bgBattlePlayer.loseGetPoint;
		}
	}

	//--------------------------------------------------------------------------
	public String sno()
	{
		// This and the accessors below read the embedded profile; after setOtherPlayerData they
		// follow the object the caller supplied.
		return otherPlayerData.getSno();
	}
	public long memberNo()
	{
		return otherPlayerData.getMemberNo();
	}
	public String playerName()
	{
		return otherPlayerData.getPlayerName();
	}
	public int level()
	{
		return otherPlayerData.getLevel();
	}
	public byte playerKind()
	{
		return otherPlayerData.getPlayerKind();
	}
	public byte playerSex()
	{
		return otherPlayerData.getPlayerSex();
	}
	public int leaderMonsterId()
	{
		return otherPlayerData.getLeaderMonsterId();
	}
	public int monsterNum()
	{
		return otherPlayerData.getMonsterNum();
	}
	public int friendNum()
	{
		return otherPlayerData.getFriendNum();
	}
	public int braveGameVSCnt()
	{
		// Wins plus losses passed through SNGUtil.intLimit with bounds 0 and 999999999.
		return SNGUtil.intLimit(atkBGWinCnt + atkBGLoseCnt, 0, 999999999);
	}

	public boolean checkBattlepEnable()
	{
		// The check runs against the UserData singleton, so the result depends on the local user's
		// state at call time, not on this entry.
		return UserData.getInstance().checkUseBattlep(useBattlep);
	}

	//--------------------------------------------------------------------------
	public OtherPlayerData getOtherPlayerData() {
		return otherPlayerData;
	}
	/**
	 * Stores the caller's object itself, so later changes through either reference show in both.
	 */
	public void setOtherPlayerData(OtherPlayerData otherPlayerData) {
		this.otherPlayerData = otherPlayerData;
	}

	public int getUseBattlep() {
		return useBattlep;
	}
	public void setUseBattlep(int useBattlep) {
		this.useBattlep = useBattlep;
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

	public int getWinGetPoint() {
		return winGetPoint;
	}
	public void setWinGetPoint(int winGetPoint) {
		this.winGetPoint = winGetPoint;
	}

	public int getBgLeaderMonsterId() {
		return bgLeaderMonsterId;
	}
	public void setBgLeaderMonsterId(int _bgLeaderMonsterId) {
		this.bgLeaderMonsterId = _bgLeaderMonsterId;
	}

	public boolean isGamePlayer()
	{
		return otherPlayerData.isGamePlayer();
	}
	public int getLoseGetPoint() {
		return loseGetPoint;
	}
	public void setLoseGetPoint(int loseGetPoint) {
		this.loseGetPoint = loseGetPoint;
	}


	public String getBraveGameWinPerStr()
	{
		String winPerStr;
		// Wins over the clamped total, e.g. 2 wins and 2 losses pass 2 and 4 to
		// GameManager.gamePercentStrLong.
		winPerStr = GameManager.gamePercentStrLong(atkBGWinCnt, braveGameVSCnt());
		return winPerStr;
	}

}
//------------------------------------------------------------------------------
