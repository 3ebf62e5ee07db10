/*
 * Holds one trait entry from a battle response and formats the status text shown for a trait.
 * createListWithRecvData walks the "skillSpecialList" array and makes one object per element,
 * which initWithRecvData fills from its JSON keys. getSkillSpecialTypeString is static and takes
 * every value as an argument, so the turn limit comes from the caller rather than from this
 * object.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleSkillSpecial extends RecvObject {

	/**
	 * These constants are the values of skillSpecialDisplayType read from the response; 0 and any
	 * value not listed here produce no text.
	 */
	public static final int SKILL_SPECIAL_DISPLAY_TYPE_INIT = 0;
	// 毎ターン増加の場合（xx/yyターン）
	public static final int SKILL_SPECIAL_DISPLAY_TYPE_NUM = 1;

	// 攻撃回数カウントの場合（xx回/延べyy回）
	public static final int SKILL_SPECIAL_DISPLAY_TYPE_HIT = 2;

	// オンの場合（発動!／不発）
	public static final int SKILL_SPECIAL_DISPLAY_TYPE_ON = 3;

	// skillSpecialList
	private int skillSpecialId = 0; // Integer 特性のID
	private boolean skillFlg = false; // boolean 該当のmemIndexに特性が発動された場合はtrueになる
	private int skillSpecialDisplayType = 0; // 初期値0 1: 毎ターン増加の場合（xx/yyターン） 2:攻撃回数カウントの場合（xx回/延べyy回） 3: オンの場合（発動!／不発）
	private int skillSpecialNum = 0; // Integer 特性用の発動数
	/**
	 * Current hit count, used as the numerator of the HIT display type.
	 */
	private int skillSpecialHitNum = 0; // Integer

	public BattleSkillSpecial() {
		super();
	}

	public static ArrayList<BattleSkillSpecial> createListWithRecvData(JSONObject _recvData) {

		// The list is created before any parsing, so callers get an empty list rather than null
		// when the array is absent.
		ArrayList<BattleSkillSpecial> list = null;
		try {
			list = new ArrayList<BattleSkillSpecial>();

			// optJSONArray returns null when the key is missing or is not an array, which leaves
			// the list empty.
			JSONArray listRecv = _recvData.optJSONArray("skillSpecialList");

			if (listRecv != null) {
				for (int idx = 0; idx < listRecv.length(); idx++) {
					BattleSkillSpecial obj = new BattleSkillSpecial();
					// getJSONObject throws when an element is not an object; the catch below turns
					// this into an ApplicationException, so one bad element fails the whole list.
					obj.initWithRecvData(listRecv.getJSONObject(idx));
					list.add(obj);
				}
			}
		} catch (JSONException e) {
			throw new ApplicationException(e);
		}

		return list;
	}

	@Override
	public void initWithRecvData(JSONObject _recvData) {

		// Missing keys default to 0 or false; a missing display type therefore means no status
		// text is shown.
		this.skillSpecialId = _recvData.optInt("skillSpecialId", 0);
		this.skillFlg = _recvData.optBoolean("skillFlg", false);
		this.skillSpecialDisplayType = _recvData.optInt("skillSpecialDisplayType", 0);
		this.skillSpecialNum = _recvData.optInt("skillSpecialNum", 0);
		this.skillSpecialHitNum = _recvData.optInt("skillSpecialHitNum", 0);
	}

	public static StringBuilder getSkillSpecialTypeString(int _skillSpecialDisplayType, int _skillSpecialNum, int _finishTurnNum, int _skillSpecialHitNum) {
		// skillSpecialDisplayType（特性表示状態）に応じて、
		// skillSpecialNum（現在の特性値）とfinishTurnNum（最大ターン数）とskillSpecialHitNum（現在の攻撃可能回数）を用いて表示する
		// 　1.	skillSpecialDisplayType==0（初期値の0）なら、表示しない
		// 　2.	skillSpecialDisplayType==1（毎ターン増加数の場合）なら、「skillSpecialNum/finishTurnNum턴」表示
		// 　3.	skillSpecialDisplayType==2（攻撃回数カウントの場合）なら、「skillSpecialHitNum/skillSpecialNum히트」表示
		// 　4.	skillSpecialDisplayType==3（オンの場合）なら、「skillSpecialNum==1の場合、発動！」、それ以外は「不発」表示
		StringBuilder skillSpecialTypeString = new StringBuilder("");
		// Example: type 1 with num 3 and finish 10 gives "3/10" plus the turn suffix, while type 2
		// with hit 2 and num 5 gives "2/5" plus the hit suffix. The order of the two values
		// differs between types 1 and 2. Type 3 shows the first text only when num is exactly 1,
		// so 0 or 2 both show the second.
		switch (_skillSpecialDisplayType) {
		case SKILL_SPECIAL_DISPLAY_TYPE_NUM:
			skillSpecialTypeString.append(String.format("%d/%d%s", _skillSpecialNum, _finishTurnNum, "\ud134"));
			break;
		case SKILL_SPECIAL_DISPLAY_TYPE_HIT:
			skillSpecialTypeString.append(String.format("%d/%d%s", _skillSpecialHitNum, _skillSpecialNum, "\ud788\ud2b8"));
			break;
		case SKILL_SPECIAL_DISPLAY_TYPE_ON:
			if (_skillSpecialNum == 1) {
				skillSpecialTypeString.append("\ubc1c\ub3d9!");
			} else {
				skillSpecialTypeString.append("\ubd88\ubc1c");
			}
			break;
		case SKILL_SPECIAL_DISPLAY_TYPE_INIT:
		default:
			break;
		}
		// The returned builder is never null but can be empty, and callers may append to it.
		return skillSpecialTypeString;
	}

	public int getSkillSpecialId() {
		return skillSpecialId;
	}

	public void setSkillSpecialId(int skillSpecialId) {
		this.skillSpecialId = skillSpecialId;
	}

	public boolean isSkillFlg() {
		return skillFlg;
	}

	public void setSkillFlg(boolean skillFlg) {
		this.skillFlg = skillFlg;
	}

	public int getSkillSpecialDisplayType() {
		return skillSpecialDisplayType;
	}

	public void setSkillSpecialDisplayType(int skillSpecialDisplayType) {
		this.skillSpecialDisplayType = skillSpecialDisplayType;
	}

	public int getSkillSpecialNum() {
		return skillSpecialNum;
	}

	public void setSkillSpecialNum(int skillSpecialNum) {
		this.skillSpecialNum = skillSpecialNum;
	}

	public int getSkillSpecialHitNum() {
		return skillSpecialHitNum;
	}

	public void setSkillSpecialHitNum(int skillSpecialHitNum) {
		this.skillSpecialHitNum = skillSpecialHitNum;
	}

}
