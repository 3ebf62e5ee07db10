/*
 * Holds one boss row: an NPC id and six message strings. It can be filled two ways: by position
 * from eight split string columns via initWithDataSepReader, or from a JSON object via
 * initWithRecvData. createWithRecvData wraps the JSON path around a freshly constructed instance.
 */
package com.milevo.SKHEROCOLLECT.master.mastClass;

import com.milevo.SKHEROCOLLECT.master.BaseMast;

import java.io.Serializable;

import org.json.JSONObject;

public class BossMast extends BaseMast implements Serializable {
	private static final long		serialVersionUID	= -5753197364890599456L;			// 시리얼버전

	private int bossId;							// 보스 ID
	private int npcId;							// NPC ID
	private String startMsg;					// 시작대사
	private String startMsg2;					// 시작대사2
	private String loseMsg;						// 승리대사
	private String loseMsg2;					// 승리대사2
	private String winMsg;						// 패배대사
	private String winMsg2;						// 패배대사2



	/**
	 * The constructor's defaults (0 and empty strings) become the fallbacks for any key missing
	 * from _recvData.
	 */
	public static BossMast createWithRecvData(JSONObject _recvData) {
		BossMast obj = new BossMast();
		obj.initWithRecvData(_recvData);
		return obj;
	}


	public BossMast() {
		// Matches the eight columns read in initWithDataSepReader.
		maxCol = 8;

		bossId = 0;
		npcId = 0;
		startMsg = "";
		startMsg2 = "";
		loseMsg = "";
		loseMsg2 = "";
		winMsg = "";
		winMsg2 = "";

	}

	@Override
	public void initWithDataSepReader(String[] _dataSepReader) {

		int idx = 0;

		bossId = Integer.parseInt(_dataSepReader[idx++]);
		npcId = Integer.parseInt(_dataSepReader[idx++]);
		startMsg = _dataSepReader[idx++];
		startMsg2 = _dataSepReader[idx++];
		loseMsg = _dataSepReader[idx++];
		loseMsg2 = _dataSepReader[idx++];
		winMsg = _dataSepReader[idx++];
		winMsg2 = _dataSepReader[idx++];
	}
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Each optInt and optString call falls back to the field's current value, so a missing key
		// keeps whatever was set before, including values from an earlier initWithDataSepReader
		// call. The message keys carry a "boss" prefix, such as "bossStartMsg" for startMsg.
		bossId = _recvData.optInt("bossId", bossId);
		npcId = _recvData.optInt("npcId", npcId);
		// Building a new String over toCharArray stores a separate String instance rather than the
		// one returned by the JSON object.
		startMsg= new String(_recvData.optString("bossStartMsg", startMsg).toCharArray());
		startMsg2= new String(_recvData.optString("bossStartMsg2", startMsg2).toCharArray());
		loseMsg= new String(_recvData.optString("bossLoseMsg", loseMsg).toCharArray());
		loseMsg2= new String(_recvData.optString("bossLoseMsg2", loseMsg2).toCharArray());
		winMsg= new String(_recvData.optString("bossWinMsg", winMsg).toCharArray());
		winMsg2= new String(_recvData.optString("bossWinMsg2", winMsg2).toCharArray());
	}

	public int getBossId() {
		return bossId;
	}
	public int getNpcId() {
		return npcId;
	}

	public String getStartMsg() {
		return startMsg;
	}
	public String getStartMsg2() {
		return startMsg2;
	}

	public String getLoseMsg() {
		return loseMsg;
	}
	public String getWinMsg() {
		return winMsg;
	}
	public String getLoseMsg2() {
		return loseMsg2;
	}
	public String getWinMsg2() {
		return winMsg2;
	}


}
