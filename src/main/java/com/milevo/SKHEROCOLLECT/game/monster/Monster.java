/*
 * Holds one monster's level, stats, experience, up to three skills and three specials with their
 * levels, and lock and repository flags. A monster is built from server JSON, from master initial
 * values looked up by monster id, or as a field copy of another Monster. Each init path ends by
 * calling updateSkillParamArray, which packs the six raw skill and special fields into three
 * display slots; every slot-indexed accessor reads only those slots. The raw setters do not
 * repack, so a caller that changes raw skill or special fields must call updateSkillParamArray
 * before reading slots. Name, size, rarity, price and max level are looked up by monsterId on each
 * call. The nested comparators order monsters for list sorting.
 */
package com.milevo.SKHEROCOLLECT.game.monster;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.game.GameManager;
import com.milevo.SKHEROCOLLECT.game.UserData;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.MonsterInfo;
import com.milevo.SKHEROCOLLECT.info.SkillInfo;
import com.milevo.SKHEROCOLLECT.info.SpecialInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.MonsterMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.SpecialMast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.cocos2d.opengl.CCTexture2D;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends RecvObject through initWithRecvData. The static create methods each return a fresh
 * instance already filled by one of the init methods.
 */
public class Monster extends RecvObject {

	// モンスター特技番号
	public static final int MON_SKILL_NO_1 = 0;
	public static final int MON_SKILL_NO_2 = 1;
	public static final int MON_SKILL_NO_3 = 2;
	/**
	 * Length of the three slot arrays and the exclusive upper bound that slot accessors check. An
	 * index at or above it returns 0, false, "" or null instead of reading the arrays, but a
	 * negative index is not checked, so callers must pass 0 to 2.
	 */
	public static final int MON_SKILL_NO_MAX = 3;
	
	// モンスターユニークシリアル番号
	private long monsterSeqNo;
	// モンスターID
	private int monsterId;
	// sno
	private String sno;
	// リーダーフラグ
	protected boolean leaderFlg;
	// モンスターレベル
	protected short monLevel;
	// HP
	protected int monHp;
	// 攻撃
	protected int monAttack;
	// 速度
	protected int monSpeed;
	// 経験値
	private int monExp;
	// スキルID1
	protected int skillId1;
	// スキルLv1
	protected short skillLevel1;
	// スキルID2
	protected int skillId2;
	// スキルLv2
	protected short skillLevel2;
	// スキルID3
	protected int skillId3;
	// スキルLv3
	protected short skillLevel3;
	// 特性ID1
	protected int specialId1;
	// 特性Lv1
	protected short specialLevel1;
	// 特性ID2
	protected int specialId2;
	// 特性Lv2
	protected short specialLevel2;
	// 特性ID3
	protected int specialId3;
	// 特性Lv3
	protected short specialLevel3;
	// 更新日時
	protected Date modiDt;
	//　ロック中フラグ
	protected boolean lockFlg;
	//　重複所持使用フラグ
	protected boolean repositoryFlg;
	
	// スキルID
	private int[] skillIdArray = new int[MON_SKILL_NO_MAX];
	// スキルLv
	private short[] skillLevelArray = new short[MON_SKILL_NO_MAX];
	// スキルか特性か
	private boolean[] isSpecialArray = new boolean[MON_SKILL_NO_MAX];

	//--------------------------------------------------------------------------------
	// jsonデータ配列からモンスターList生成
	//--------------------------------------------------------------------------------
	public static ArrayList<Monster> createListWithRecvData(JSONObject _recvData) {
		// Reads the "monList" array. If the key is missing or not an array, the result is an empty
		// list, never null. Each element is parsed by initWithRecvData in array order.
		try {
	 		ArrayList<Monster> list = new ArrayList<Monster>();
	 		JSONArray rankArray = _recvData.optJSONArray("monList");
	 		if (rankArray != null) {
	 			for (int idx = 0; idx < rankArray.length(); idx++) {
	 	 			Monster obj = new Monster();
	 	 			// If an element is not a JSON object, getJSONObject throws, and no partial
	 	 			// list is returned.
	 	 			obj.initWithRecvData(rankArray.getJSONObject(idx));
	 				list.add(obj);
	 			}
	 		}
			return list;
		} catch (JSONException e) {
			// The checked JSONException is rethrown wrapped in ApplicationException, so callers
			// need no JSON-specific handling.
			throw new ApplicationException(e);
		}
	}
	
	//--------------------------------------------------------------------------------
	// monsterSeqよりモンスター生成
	//--------------------------------------------------------------------------------
	public static Monster createWithMonsterSeq(long _monsterSeqNo, int _monsterId) {
		// Gives a fresh level 1 monster with zero experience and the master's initial stats and
		// skills. If the id has no master, stats and skills are all zero.
		Monster obj = new Monster();
		obj.initWithMonsterSeq(_monsterSeqNo, _monsterId);
		return obj;
	}
	
	//--------------------------------------------------------------------------------
	// Monsterよりモンスター生成
	//--------------------------------------------------------------------------------
	public static Monster createWithMonster(Monster _monster) {
		// Field values are copied from the source; the slot arrays are rebuilt for the new object,
		// not shared.
		Monster obj = new Monster();
		obj.initWithMonster(_monster);
		return obj;
	}
	
	//--------------------------------------------------------------------------------
	// Masterよりモンスター生成
	//--------------------------------------------------------------------------------
	public static Monster createWithMonsterMast(MonsterMast _monsterMast) {
		// Uses sequence number 0, so two monsters built this way with the same id count as the
		// same object in checkSameObject.
		Monster mon = new Monster();
		mon.initWithMonsterSeq(0, _monsterMast.getMonsterId());
		return mon;
	}
	
	//--------------------------------------------------------------------------------
	// サーバより受取ったJSONデータを元にモンスター生成
	//--------------------------------------------------------------------------------
	public static Monster createWithRecvData(JSONObject _recvData) {
		Monster obj = new Monster();
		obj.initWithRecvData(_recvData);
		return obj;
	}
	
	//--------------------------------------------------------------------------------
	// サーバより受取ったJSONデータを元にモンスター生成
	//--------------------------------------------------------------------------------
	@Override
	public void initWithRecvData(JSONObject _recvData) {
		// Every key is optional. Missing keys fall back to level 1, HP 10, and 0 for the other
		// numbers and ids, so an empty JSON object still yields a usable level 1 monster with no
		// skills.
		monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
		monsterId = _recvData.optInt("monsterId", 0);
		// Builds a new String from the parsed characters, so the stored sno is its own instance.
		sno = new String(_recvData.optString("sno", "").toCharArray());
		// Only the exact value 1 sets the leader flag. A missing key, 0, 2 or any other number
		// leaves it false.
		leaderFlg = _recvData.optInt("leaderFlg", 0) == 1 ? true : false;
		// The int is cast to short, so values outside the short range wrap; for example 40000
		// becomes -25536. The same applies to every level field below.
		monLevel = (short)_recvData.optInt("monLevel", 1);
		monHp = _recvData.optInt("monHp", 10);
		monAttack = _recvData.optInt("monAttack", 0);
		monSpeed = _recvData.optInt("monSpeed", 0);
		monExp = _recvData.optInt("monExp", 0);
		skillId1 = _recvData.optInt("skillId1", 0);
		skillLevel1 = (short)_recvData.optInt("skillLevel1", 0);
		skillId2 = _recvData.optInt("skillId2", 0);
		skillLevel2 = (short)_recvData.optInt("skillLevel2", 0);
		skillId3 = _recvData.optInt("skillId3", 0);
		skillLevel3 = (short)_recvData.optInt("skillLevel3", 0);
		specialId1 = _recvData.optInt("specialId1", 0);
		specialLevel1 = (short)_recvData.optInt("specialLevel1", 0);
		specialId2 = _recvData.optInt("specialId2", 0);
		specialLevel2 = (short)_recvData.optInt("specialLevel2", 0);
		specialId3 = _recvData.optInt("specialId3", 0);
		specialLevel3 = (short)_recvData.optInt("specialLevel3", 0);
		// An empty or missing modiDt means the current time is used, so the field is never left
		// null by this path.
		String motiDt_ = _recvData.optString("modiDt", "");
		if (!motiDt_.equals("")) {
			modiDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(motiDt_);
		} else {
			modiDt = new Date();
		}
		// The current field value is the default here, so a payload without lockFlg keeps the
		// previous value; on a freshly created object that is false. repositoryFlg follows the
		// same rule.
		lockFlg = _recvData.optBoolean("lockFlg", lockFlg);
		repositoryFlg =  _recvData.optBoolean("repositoryFlg", repositoryFlg);
		
		// update
		this.updateSkillParamArray();
		
		// By now the slot arrays have been rebuilt from the fields parsed above, so slot accessors
		// already reflect this payload.
		SNGUtil.logD("createMonster | %d | %d | %s | %b | ", (Long)monsterSeqNo, (Integer)monsterId, sno, leaderFlg);
	}
	
	//--------------------------------------------------------------------------------
	// monsterSeqnoよりモンスター初期化
	//--------------------------------------------------------------------------------
	public void initWithMonsterSeq(long _monsterSeqNo, int _monsterId) {
		// May be null for an unknown id; that case is handled at the branch below.
		MonsterMast monMast = MonsterInfo.getMonsterMast(_monsterId);
		UserData userData = UserData.getInstance();
		
		//-- 増加mon ステータス
		monsterSeqNo = _monsterSeqNo;
		monsterId = _monsterId;
		// The owner is taken from the currently logged-in user, not from a parameter.
		sno = userData.getLoginSno();
		leaderFlg = false;
		monLevel = 1;
		monExp = 0;
		// With a master, stats and the six skill and special fields come from its initial values;
		// level and experience are always reset to 1 and 0 regardless.
		if (monMast != null) {
			monHp = monMast.getInitHp();
			monAttack = monMast.getInitAttack();
			monSpeed = monMast.getInitSpeed();
			skillId1 = monMast.getInitSkillId1();
			skillLevel1 = monMast.getInitSkillLevel1();
			skillId2 = monMast.getInitSkillId2();
			skillLevel2 = monMast.getInitSkillLevel2();
			skillId3 = monMast.getInitSkillId3();
			skillLevel3 = monMast.getInitSkillLevel3();
			specialId1 = monMast.getInitSpecialId1();
			specialLevel1 = monMast.getInitSpecialLevel1();
			specialId2 = monMast.getInitSpecialId2();
			specialLevel2 = monMast.getInitSpecialLevel2();
			specialId3 = monMast.getInitSpecialId3();
			specialLevel3 = monMast.getInitSpecialLevel3();
		} else {
			// ERROR
			monHp = 0;
			monAttack = 0;
			monSpeed = 0;
			skillId1 = 0;
			skillLevel1 = 0;
			skillId2 = 0;
			skillLevel2 = 0;
			skillId3 = 0;
			skillLevel3 = 0;
			specialId1 = 0;
			specialLevel1 = 0;
			specialId2 = 0;
			specialLevel2 = 0;
			specialId3 = 0;
			specialLevel3 = 0;
		}
		// Timestamp is set to now and both flags are cleared, unlike initWithRecvData, which keeps
		// the previous flag values when keys are missing.
		modiDt = new Date();
		lockFlg = false;
		repositoryFlg = false;
		
		// update
		this.updateSkillParamArray();
	}
	
	//--------------------------------------------------------------------------------
	// Monsterよりモンスター初期化
	//--------------------------------------------------------------------------------
	public void initWithMonster(Monster _monster) {
		// Identical to setParamMonster; kept as the init step used by createWithMonster.
		this.setParamMonster(_monster);
	}
	
	//--------------------------------------------------------------------------------
	// MonsterのパラメータをCopy
	//--------------------------------------------------------------------------------
	public void setParamMonster(Monster _monster) {
		// Copies every stored field from the source. sno and modiDt are copied as references, so
		// both objects hold the same Date until updateModiDt or setModiDt assigns a new one. The
		// slot arrays are not copied but rebuilt below from the copied raw fields.
		monsterSeqNo = _monster.monsterSeqNo;
		monsterId = _monster.monsterId;
		sno = _monster.sno;
		leaderFlg = _monster.leaderFlg;
		monLevel = _monster.monLevel;
		monHp = _monster.monHp;
		monAttack = _monster.monAttack;
		monSpeed = _monster.monSpeed;
		monExp = _monster.monExp;
		skillId1 = _monster.skillId1;
		skillLevel1 = _monster.skillLevel1;
		skillId2 = _monster.skillId2;
		skillLevel2 = _monster.skillLevel2;
		skillId3 = _monster.skillId3;
		skillLevel3 = _monster.skillLevel3;
		specialId1 = _monster.specialId1;
		specialLevel1 = _monster.specialLevel1;
		specialId2 = _monster.specialId2;
		specialLevel2 = _monster.specialLevel2;
		specialId3 = _monster.specialId3;
		specialLevel3 = _monster.specialLevel3;
		modiDt = _monster.modiDt;	
		lockFlg = _monster.lockFlg;
		repositoryFlg = _monster.repositoryFlg;
		
		// update
		this.updateSkillParamArray();
	}
	
	//--------------------------------------------------------------------------------
	// 自=Monsterコピー
	//--------------------------------------------------------------------------------
	public Monster copy() {
		// The copy owns its own slot arrays, so replacing or repacking them in one object does not
		// affect the other.
		Monster mon = Monster.createWithMonster(this);
		return mon;
	}
	
	//--------------------------------------------------------------------------------
	// 同一オブジェクトかチェック
	//--------------------------------------------------------------------------------
	public boolean checkSameObject(Monster _monster) {
		// Passing null throws a NullPointerException, because the other monster's fields are read
		// directly.
		return this.checkSameObject(_monster.monsterSeqNo, _monster.monsterId);
	}
	public boolean checkSameObject(long _monsterSeqNo, int _monsterId) {
		// Identity depends only on sequence number and monster id; level, stats and skills are
		// ignored. For example, seq 15 with id 300 matches only seq 15 with id 300.
		if ((monsterSeqNo == _monsterSeqNo) &&
			(monsterId == _monsterId)) {
			return true;
		}
		return false;
	}
	
	//--------------------------------------------------------------------------------
	// MonsterMast取得
	//--------------------------------------------------------------------------------
	public MonsterMast getMonsterMast() {
		// Looks up the master on every call, so the result follows any later change made through
		// setMonsterId; it may be null.
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		return monMast;
	}
	
	//--------------------------------------------------------------------------------
	// モンスター名取得
	//--------------------------------------------------------------------------------
	public String getMonsterName() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Returns an empty string when the id has no master.
		return (monMast == null) ? "" : monMast.getMonsterName();
	}
	
	//--------------------------------------------------------------------------------
	// モンスターサイズ取得
	//--------------------------------------------------------------------------------
	public byte getMonsterSize() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Falls back to size 1 when no master exists; getMonsterArea and MonsterCompareSize
		// inherit this fallback.
		return (monMast == null) ? 1 : monMast.getSize();
	}
	
	//--------------------------------------------------------------------------------
	// モンスターエリアサイズ取得
	//--------------------------------------------------------------------------------
	public int getMonsterArea() {
		// Converts the size, including the fallback of 1, into an area value through MonsterInfo.
		return MonsterInfo.getMonArea(getMonsterSize());
	}
	
	//--------------------------------------------------------------------------------
	// モンサイズストリング取得
	//--------------------------------------------------------------------------------
	public String getMonsterSizeStr() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Unlike getMonsterSize, a missing master gives "" here rather than the string for size 1.
		return (monMast == null) ? "" : MonsterInfo.getMonSizeStr(monMast.getSize());
	}
	
	//--------------------------------------------------------------------------------
	// モンスターレアリティ取得
	//--------------------------------------------------------------------------------
	public byte getMonsterRarity() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Falls back to rarity 1 when no master exists; getMonRarityStr and MonsterCompareRarity
		// use this value.
		return (monMast == null) ? 1 : monMast.getRarity();
	}
	
	//--------------------------------------------------------------------------------
	// モンスター図鑑ソート値取得
	//--------------------------------------------------------------------------------
	public int getMonsterLibSort() {
		// Used as the tie-breaker in most comparators below, so its ordering decides the order
		// among monsters with equal sort keys.
		return MonsterInfo.getMonsterLibSort(monsterId);
	}
	
	//--------------------------------------------------------------------------------
	// モンスター種別取得
	//--------------------------------------------------------------------------------
	public int getMonsterKind() {
		return MonsterInfo.getMonsterKind(monsterId);
	}

	//--------------------------------------------------------------------------------
	// モンスター属性コード取得
	//--------------------------------------------------------------------------------
	public byte getMonsterAttribute() {
		return MonsterInfo.getMonsterAttribute(monsterId);
	}
	
	//--------------------------------------------------------------------------------
	// モンスター最大Lv取得
	//--------------------------------------------------------------------------------
	public short getMonsterMaxLevel() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Falls back to 1 when no master exists, so getMonLevelAndMaxStr would then show a max of
		// 1.
		return (monMast == null) ? 1 : monMast.getMaxLevel();
	}
	
	//--------------------------------------------------------------------------------
	// モンスター価格取得
	//--------------------------------------------------------------------------------
	public int getMonsterPrice() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		// Falls back to 0 when no master exists.
		return (monMast == null) ? 0 : monMast.getPrice();
	}
	
	//--------------------------------------------------------------------------------
	// モンスター説明取得
	//--------------------------------------------------------------------------------
	public String getMonsterDesc() {
		MonsterMast monMast = MonsterInfo.getMonsterMast(monsterId);
		return (monMast == null) ? "" : monMast.getDescription();
	}

	//--------------------------------------------------------------------------------
	// 全特技名ストリング取得
	//--------------------------------------------------------------------------------
	public String getAllSkillNameText() {
		// Reads the six raw fields rather than the three packed slots, so every non-zero skill and
		// special appears, even beyond the three that fit in slots. The order is skills 1 to 3,
		// then specials 1 to 3, joined by "/". For example, skillId1 = 5 and specialId2 = 7 gives
		// the name of 5, then "/", then the name of 7; with no ids the result is "".
		StringBuilder ret = new StringBuilder("");
		// 特技or特性が設定されてれば
		boolean isAdd = false;
		// 特技1
		if (skillId1 != 0) {
			// isAdd is true only after something has been appended, so "/" appears between names
			// but never at the start.
			if (isAdd) ret.append("/");
			ret.append(SkillInfo.getSkillName(skillId1, skillLevel1));
			isAdd = true;
		}
		// 特技2
		if (skillId2 != 0) {
			if (isAdd) ret.append("/");
			ret.append(SkillInfo.getSkillName(skillId2, skillLevel2));
			isAdd = true;
		}
		// 特技3
		if (skillId3 != 0) {
			if (isAdd) ret.append("/");
			ret.append(SkillInfo.getSkillName(skillId3, skillLevel3));
			isAdd = true;
		}
		// 特性1
		if (specialId1 != 0) {
			if (isAdd) ret.append("/");
			ret.append(SpecialInfo.getSpecialName(specialId1, specialLevel1));
			isAdd = true;
		}
		// 特性2
		if (specialId2 != 0) {
			if (isAdd) ret.append("/");
			ret.append(SpecialInfo.getSpecialName(specialId2, specialLevel2));
			isAdd = true;
		}
		// 特性3
		if (specialId3 != 0) {
			if (isAdd) ret.append("/");
			// The last branch does not set isAdd, since no later entry can need a separator.
			ret.append(SpecialInfo.getSpecialName(specialId3, specialLevel3));
		}
		return ret.toString();
	}
	
	//--------------------------------------------------------------------------------
	// スキル/特性 パラメータ更新
	//--------------------------------------------------------------------------------
	public void updateSkillParamArray() {
		// 特技1～3、特性1～3の順に空き枠へ詰める
		
		// 特技/特性パラメータ初期化
		for (int no = 0; no < MON_SKILL_NO_MAX; no++) {
			// Clears all three slots first, so entries from an earlier packing cannot remain when
			// the monster now has fewer skills.
			skillIdArray[no] = 0;
			skillLevelArray[no] = 0;
			isSpecialArray[no] = false;	
		}
		// idx is the next free slot. Zero ids are skipped, skills are placed before specials, and
		// once three slots are filled the remaining entries are dropped. Example: skillId2 = 11
		// and specialIds 21, 22 and 23 give slots 11 (skill), 21 (special) and 22 (special); 23 is
		// left out.
		int idx = 0;
		// 特技1
		if ((skillId1 != 0) && (idx < MON_SKILL_NO_MAX)) {
			skillIdArray[idx] = skillId1;
            skillLevelArray[idx] = skillLevel1;
            isSpecialArray[idx] = false;
            idx++;
		}
		// 特技2
		if ((skillId2 != 0) && (idx < MON_SKILL_NO_MAX)) {
			skillIdArray[idx] = skillId2;
            skillLevelArray[idx] = skillLevel2;
            isSpecialArray[idx] = false;
            idx++;
		}
		// 特技3
		if ((skillId3 != 0) && (idx < MON_SKILL_NO_MAX)) {
			skillIdArray[idx] = skillId3;
            skillLevelArray[idx] = skillLevel3;
            isSpecialArray[idx] = false;
            idx++;
		}
		// 特性1
		if ((specialId1 != 0) && (idx < MON_SKILL_NO_MAX)) {
			// isSpecialArray marks the slot as a special, so the slot accessors resolve its name,
			// icon and level max through SpecialInfo instead of SkillInfo.
			skillIdArray[idx] = specialId1;
            skillLevelArray[idx] = specialLevel1;
            isSpecialArray[idx] = true;
            idx++;
		}
		// 特性2
		if ((specialId2 != 0) && (idx < MON_SKILL_NO_MAX)) {
			skillIdArray[idx] = specialId2;
            skillLevelArray[idx] = specialLevel2;
            isSpecialArray[idx] = true;
            idx++;
		}
		// 特性3
		if ((specialId3 != 0) && (idx < MON_SKILL_NO_MAX)) {
			skillIdArray[idx] = specialId3;
            skillLevelArray[idx] = specialLevel3;
            isSpecialArray[idx] = true;
            idx++;
		}
	}
	
	//--------------------------------------------------------------------------------
	// 特技・特性の所有個数
	//--------------------------------------------------------------------------------
	public int haveSkillCnt() {
		// Counts filled slots, from 0 to 3. Because packing fills slots from index 0 with no gaps,
		// the filled slots are always the first cnt indices.
		int cnt = 0;
		for (int no = 0; no < MON_SKILL_NO_MAX; no++) {
			if (isEnableSkill(no)) {
				cnt++;
			}
		}
		return cnt;
	}
	
	//--------------------------------------------------------------------------------
	// スキルID
	//--------------------------------------------------------------------------------
	public int getSkillId(int _monSkillNo ) {
		// Returns 0 both for an empty slot and for an index of 3 or more.
		if (_monSkillNo >= MON_SKILL_NO_MAX) return 0;
		return skillIdArray[_monSkillNo];
	}
	
	//--------------------------------------------------------------------------------
	// スキルLv
	//--------------------------------------------------------------------------------
	public short getSkillLevel(int _monSkillNo ) {
		if (_monSkillNo >= MON_SKILL_NO_MAX) return 0;
		return skillLevelArray[_monSkillNo];
	}
	
	//--------------------------------------------------------------------------------
	// スキルLvMax
	//--------------------------------------------------------------------------------
	public short getSkillLevelMax(int _monSkillNo ) {
		// Returns 0 for an empty or out-of-range slot. Otherwise the maximum comes from
		// SpecialInfo or SkillInfo, depending on the slot's kind.
		if (!isEnableSkill(_monSkillNo)) return 0;
		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialLevelMax(skillIdArray[_monSkillNo])
									       : SkillInfo.getSkillLevelMax(skillIdArray[_monSkillNo]);
	}
	
	//--------------------------------------------------------------------------------
	// スキル・特性があるか
	//--------------------------------------------------------------------------------
	public boolean isEnableSkill(int _monSkillNo) {
		// Both branches test the same condition, so the result is true exactly when the slot id is
		// non-zero, whatever the kind.
		if (_monSkillNo >= MON_SKILL_NO_MAX) return false;
		if (isSpecial(_monSkillNo)) {
			if (skillIdArray[_monSkillNo] != 0) return true;
		} else {
			if (skillIdArray[_monSkillNo] != 0) return true;
		}
		return false;
	}
	
	//--------------------------------------------------------------------------------
	// スキル・特性判定
	//--------------------------------------------------------------------------------
	public boolean isSpecial(int _monSkillNo) {
		if (_monSkillNo >= MON_SKILL_NO_MAX) return false;
		return isSpecialArray[_monSkillNo];
	}
	
	//--------------------------------------------------------------------------------
	// 特技名取得
	//--------------------------------------------------------------------------------
	public String getSkillName(int _monSkillNo) {
		// An empty slot gives "", so callers can show the result directly without checking the
		// slot first.
		if (!isEnableSkill(_monSkillNo)) return "";
		
		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialName(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo])
									       : SkillInfo.getSkillName(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo]);
	}
	//--------------------------------------------------------------------------------
	// アイコンID取得
	//--------------------------------------------------------------------------------
	public int getSkillIconId(int _monSkillNo) {
		// Returns 0 for an empty slot. canLevelUpSkill and MonsterCompareSkill rely on this 0.
		if (!isEnableSkill(_monSkillNo)) return 0;
		
		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialIconId(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo])
									       : SkillInfo.getSkillIconId(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo]);
	}
	
	//--------------------------------------------------------------------------------
	// アイコンテクスチャ取得
	//--------------------------------------------------------------------------------
	public CCTexture2D getSkillIconTexture(int _monSkillNo) {
		// Returns null for an empty slot, so callers must check for null before using the texture.
		if (!isEnableSkill(_monSkillNo)) return null;

		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialIconTexture(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo])
									       : SkillInfo.getSkillIconTexture(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo]);
	}
	
	//--------------------------------------------------------------------------------
	// スキル説明文取得
	//--------------------------------------------------------------------------------
	public String getSkillDesc(int _monSkillNo) {
		if (!isEnableSkill(_monSkillNo)) return "";

		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialDesc(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo])
									       : SkillInfo.getSkillDesc(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo]);
	}

	//--------------------------------------------------------------------------------
	// スキル説明文詳細取得
	//--------------------------------------------------------------------------------
	public String getSkillDescDetail(int _monSkillNo) {
		if (!isEnableSkill(_monSkillNo)) return "";

		return isSpecialArray[_monSkillNo] ? SpecialInfo.getSpecialDescDetail(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo])
									       : SkillInfo.getSkillDescDetail(skillIdArray[_monSkillNo], skillLevelArray[_monSkillNo]);
	}
	
	//-----------------------------------------------------------------------------------
	// 進化、覚醒モンスターかチェック
	//-----------------------------------------------------------------------------------
	public boolean checkEvolutionMonster() {
		// Counts as an evolution monster only when the master lookup gives a non-zero evolved id.
		return (getEvoId() != 0);
	}
	
	//-----------------------------------------------------------------------------------
	// 素材進化、睡魔をするモンスターのチェック
	//-----------------------------------------------------------------------------------
	public boolean checkMaterialEvoMonster() {
		return MonsterInfo.checkMaterialEvoMonster(monsterId);
	}
	
	//--------------------------------------------------------------------------------
	// 進化、覚醒後のモンスターID取得
	//--------------------------------------------------------------------------------
	public int getEvoId() {
		return MonsterInfo.getEvoId(monsterId);
	}
	
	//--------------------------------------------------------------------------------
	// 素材進化後のモンスターID取得
	//--------------------------------------------------------------------------------
	public int getMaterialEvoId() {
		return  MonsterInfo.getMaterialEvoId(monsterId);
	}
	
	//-----------------------------------------------------------------------------------
	// 育成可能モンスターかチェック
	//-----------------------------------------------------------------------------------
	public boolean checkBringUpMonster() {
		// MonsterInfo receives the whole object, so its decision can use this instance's level and
		// skills, not only its id.
		return MonsterInfo.checkBringUpMonster(this);
	}
	
	//--------------------------------------------------------------------------------
	// SkillLvMax状態かチェック
	//--------------------------------------------------------------------------------
	public boolean checkSkillLevelMaxMonster() {
		return MonsterInfo.checkSkillLevelMaxMonster(this);
	}
	
	//--------------------------------------------------------------------------------
	// スキルレベルアップモンスターかチェック
	//--------------------------------------------------------------------------------
	public boolean isSkillLevelUpMonster() {
		// True only when the attribute code from MonsterInfo equals 4.
		return (getMonsterAttribute() == 4);
	}
	
	//--------------------------------------------------------------------------------
	// スキルの種類を持っているかチェック
	//--------------------------------------------------------------------------------
	public boolean hasLevelUpSkill(Monster _monster) {
		// _monster is the other monster being compared against this one. Unlike canLevelUpSkill,
		// this check ignores whether any level is already at its maximum.
		if (_monster == null) return false;
		// If the other monster is a skill level up monster, any skill on this one qualifies.
		// Checking slot 0 is enough because packing fills slot 0 first.
		if (_monster.isSkillLevelUpMonster() && getSkillId(Monster.MON_SKILL_NO_1) != 0) {
			return true;
		}

		// Each non-zero id of this monster is compared with all three slot ids of the other; the
		// other's empty slots are 0 and cannot match a non-zero id. Ids are compared without
		// regard to whether a slot holds a skill or a special.
		for (int mySkillNo = 0; mySkillNo < Monster.MON_SKILL_NO_MAX; mySkillNo++) {
			int mySkillId = getSkillId(mySkillNo);
			if (mySkillId != 0) {
				// 合成モンスターが同じスキル１つでも持っていれば合成範囲
				if ((mySkillId == _monster.getSkillId(Monster.MON_SKILL_NO_1)) ||
					(mySkillId == _monster.getSkillId(Monster.MON_SKILL_NO_2)) ||
					(mySkillId == _monster.getSkillId(Monster.MON_SKILL_NO_3)))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	//--------------------------------------------------------------------------------
	// スキルレベルアップ可能かチェック
	//--------------------------------------------------------------------------------
	public boolean canLevelUpSkill(Monster _monster) {
		// Returns true only when a matching slot of this monster is still below its level max. A
		// null argument gives false.
		if (_monster == null) return false;

		// スキルレベルアップモンスターの場合
		if (_monster.isSkillLevelUpMonster()) {
			for (int mySkillNo = 0; mySkillNo < Monster.MON_SKILL_NO_MAX; mySkillNo++) {
				// このモンスターにもスキルがあること
				if (getSkillIconId(mySkillNo) == 0) continue;
				// このモンスターにまだスキルレベルアップの余地あること
				if (getSkillLevel(mySkillNo) < getSkillLevelMax(mySkillNo)) {
					return true;
				}
			}
		} else {
			for (int mySkillNo = 0; mySkillNo < Monster.MON_SKILL_NO_MAX; mySkillNo++) {
				int mySkillId = getSkillId(mySkillNo);
				if (mySkillId != 0) {
					// 合成モンスターが同じスキルID１つでも持っていれば合成範囲
					for (int targetSkillNo = 0; targetSkillNo < Monster.MON_SKILL_NO_MAX; targetSkillNo++) {
						int targetSkillId = _monster.getSkillId(targetSkillNo);
						// Needs both a shared id and room to grow. With slot ids 8 and 9 at levels
						// 5/5 and 2/4, a partner holding only 8 gives false; a partner holding 9
						// gives true.
						if ((mySkillId == targetSkillId) && (getSkillLevel(mySkillNo) < getSkillLevelMax(mySkillNo))) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	//--------------------------------------------------------------------------------
	// 更新日時修正
	//--------------------------------------------------------------------------------
	public void updateModiDt() {
		// Assigns a new Date rather than changing the old one, so a copy that shared the previous
		// Date keeps its old value.
		modiDt = new Date();
	}
	
	//--------------------------------------------------------------------------------
	// レベルストリング取得
	//--------------------------------------------------------------------------------
	public String getMonLevelStr() {
		// Plain number with no unit; the "WithUnit" variants below format through GameManager.
		return String.format("%d", monLevel);
	}
	public String getMonLevelStrWithUnit() {
		return GameManager.gameLevelStr(monLevel);
	}
	
	//--------------------------------------------------------------------------------
	// レベルアンドMaxストリング取得
	//--------------------------------------------------------------------------------
	public String getMonLevelAndMaxStr() {
		// Current level over master max level, for example "12/50", or "12/1" when no master
		// exists.
		return String.format("%d/%d",
				monLevel,
				this.getMonsterMaxLevel());
	}
	public String getMonLevelAndMaxStrWithUnit() {
		return GameManager.gameLevelAndMaxStr(monLevel,
											  this.getMonsterMaxLevel());
	}
	
	//--------------------------------------------------------------------------------
	// HPストリング取得
	//--------------------------------------------------------------------------------
	public String getMonHpStr() {
		return String.format("%d", monHp);
	}
	
	//--------------------------------------------------------------------------------
	// 攻撃力ストリング取得
	//--------------------------------------------------------------------------------
	public String getMonAttackStr() {
		return String.format("%d", monAttack);
	}
	
	//--------------------------------------------------------------------------------
	// 速度ストリング取得
	//--------------------------------------------------------------------------------
	public String getMonSpeedStr() {
		return String.format("%d", monSpeed);
	}
	
	//--------------------------------------------------------------------------------
	// 経験値ストリング取得
	//--------------------------------------------------------------------------------
	public String getMonExpStr() {
		return String.format("%d", monExp);
	}
	
	//--------------------------------------------------------------------------------
	// レアリティ＋数字取得
	//--------------------------------------------------------------------------------
	public String getMonRarityStr() {
		// Uses the rarity with its fallback of 1 when no master exists.
		byte rarity = this.getMonsterRarity();
		return MonsterInfo.getRarityStr(rarity);
	}
	
	//--------------------------------------------------------------------------------
	// 無効な特性マスタ(Deck編成不可能な特性マスタのみ返却)
	//--------------------------------------------------------------------------------
	public SpecialMast getInvalidSpecialMast(boolean isAttackDeck) {
		// Checks only filled special slots, in slot order, and returns the first master that
		// rejects the given deck type; null means every special is allowed.
		for (int no = 0; no < MON_SKILL_NO_MAX; no++) {
			if (!isSpecialArray[no]) continue;
			if (skillIdArray[no] == 0) continue;
			SpecialMast specialMast = SpecialInfo.getSpecialMast(skillIdArray[no], skillLevelArray[no]);
			if (!specialMast.isValidDeck(isAttackDeck)) {
				return specialMast;
			}
		}
		return null;
	}
	
	//--------------------------------------------------------------------------------
	// デッキステータス上昇辺該当特性マスタ
	//--------------------------------------------------------------------------------
	public ArrayList<SpecialMast> getDeckStatusUpSpecialMasts() {
		// The capacity matches the number of slots. Only specials whose effect id is 9, 10 or
		// 43 are collected, in slot order.
		ArrayList<SpecialMast> ary = new ArrayList<SpecialMast>(MON_SKILL_NO_MAX);
		// The list may be empty but is never null. Only the three packed slots are scanned, so a
		// special dropped during packing is never included.
		for (int no = 0; no < MON_SKILL_NO_MAX; no++) {
			if (!isSpecialArray[no]) continue;
			if (skillIdArray[no] == 0) continue;
			SpecialMast mast = SpecialInfo.getSpecialMast(skillIdArray[no], skillLevelArray[no]);
			// ステータス上昇効果付与特性のみ抽出する
			switch (mast.getSpecialEffectId()) {
			case 9:
			case 10:
			case 43:
				ary.add(mast);
				break;
			default:
				break;
			}
		}
		return ary;
	}
	
	//--------------------------------------------------------------------------------
	// comparatorクラス
	//--------------------------------------------------------------------------------
	public static class MonsterCompareLevel implements Comparator<Monster> {
		/**
		 * ask true sorts ascending by the key, false descending; this meaning holds for every
		 * comparator below except MonsterCompareSkill.
		 */
		private boolean ask;
		public MonsterCompareLevel(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Equal levels fall back to ascending library sort whatever ask is. Example: levels 10
			// and 20 with ask false give 20 - 10 = 10, so the level 20 monster comes first.
			return (arg0.monLevel == arg1.monLevel) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() : 
				(ask) ? arg0.monLevel - arg1.monLevel : arg1.monLevel - arg0.monLevel;
		}
	}
	
	public static class MonsterCompareModiDt implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareModiDt(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Has no tie-breaker, and compareTo is called directly, so every monster being sorted
			// must have a non-null modiDt.
			return (ask) ? arg0.modiDt.compareTo(arg1.modiDt) : arg1.modiDt.compareTo(arg0.modiDt);
		}
	}
	
	public static class MonsterCompareHp implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareHp(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Same pattern as the level comparator: HP decides the order, and ties fall back to
			// ascending library sort.
			return (arg0.monHp == arg1.monHp) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				(ask) ? arg0.monHp - arg1.monHp : arg1.monHp - arg0.monHp;
		}
	}
	
	public static class MonsterCompareAttack implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareAttack(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			return (arg0.monAttack == arg1.monAttack) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				(ask) ? arg0.monAttack - arg1.monAttack : arg1.monAttack - arg0.monAttack;
		}
	}
	
	public static class MonsterCompareSpeed implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareSpeed(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			return (arg0.monSpeed == arg1.monSpeed) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				(ask) ? arg0.monSpeed - arg1.monSpeed : arg1.monSpeed - arg0.monSpeed;
		}
	}
	
	public static class MonsterCompareSize implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareSize(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Each call to getMonsterSize is a master lookup, and monsters without a master sort
			// as size 1.
			return (arg0.getMonsterSize() == arg1.getMonsterSize()) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				   (ask) ? arg0.getMonsterSize() - arg1.getMonsterSize() : arg1.getMonsterSize() - arg0.getMonsterSize();
		}
	}
	
	public static class MonsterCompareRarity implements Comparator<Monster> {
		private boolean ask;
		public MonsterCompareRarity(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Monsters without a master sort as rarity 1; ties fall back to ascending library
			// sort.
			return (arg0.getMonsterRarity() == arg1.getMonsterRarity()) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				   (ask) ? arg0.getMonsterRarity() - arg1.getMonsterRarity() : arg1.getMonsterRarity() - arg0.getMonsterRarity();
		}
	}
	public static class MonsterComparePrice implements Comparator<Monster> {
		private boolean ask;
		public MonsterComparePrice(boolean ask) {
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// Monsters without a master sort with price 0.
			return (arg0.getMonsterPrice() == arg1.getMonsterPrice()) ? arg0.getMonsterLibSort() - arg1.getMonsterLibSort() :
				   (ask) ? arg0.getMonsterPrice() - arg1.getMonsterPrice() : arg1.getMonsterPrice() - arg0.getMonsterPrice();
		}
	}
	
	public static class MonsterCompareSkill implements Comparator<Monster> {
		private boolean ask;
		
		public MonsterCompareSkill(boolean ask) {
			// 尚、特技・特性がついていないモンスターは特技・特性有モンスターより優先順位低
			
			this.ask = ask;
		}

		@Override
		public int compare(Monster arg0, Monster arg1) {
			// result stays 1 unless a branch below changes it; it is also reused as the "after"
			// return value.
			int result = 1;
			int mySkillCnt = arg0.haveSkillCnt();
			int targetSkillCnt = arg1.haveSkillCnt();
			// Two skill-less monsters are ordered by library sort, descending when ask is true and
			// ascending when false. This is the reverse of the tie rule in the other comparators.
			if (mySkillCnt == 0 && targetSkillCnt == 0) {
				// スキル無し同士は図鑑ソート順で比較
				result = (ask) ? (arg1.getMonsterLibSort() - arg0.getMonsterLibSort()) :
								 (arg0.getMonsterLibSort() - arg1.getMonsterLibSort());
			}
			else if (mySkillCnt == 0 && targetSkillCnt > 0){
				// スキル無しは後ろ
				result = 1;
			} else if	(mySkillCnt > 0 && targetSkillCnt == 0){
				// スキル無しは後ろ
				result = -1;
			} else {
				// A monster without skills always sorts after one with skills, whatever ask is.
				// With different counts, ask true puts fewer skills first and ask false puts more
				// first; for example, counts 3 and 1 with ask true return 1.
				if (mySkillCnt > targetSkillCnt){
					// 数が多い方が前
					return (ask) ? result : -1;
				} else if (mySkillCnt < targetSkillCnt) {
					// 数が少ない方が後ろ
					return (ask) ? -1 : 1;
				} else {
					// 同数の場合、所持しているスキルの優先順位で判定
					int[] idx = {0, 1, 2};
					// With equal counts, icon ids are compared slot by slot over the filled slots.
					// With ask false the smaller icon id comes first; with ask true the larger one
					// does. idx maps each slot to itself.
					for (int no = 0; no < mySkillCnt; no++) {
						int mySkillIconId = arg0.getSkillIconId(idx[no]);
						int targetSkillIconId = arg1.getSkillIconId(idx[no]);
						if (mySkillIconId < targetSkillIconId) {
							return (ask) ? result : -1;
						} 
						else if(mySkillIconId > targetSkillIconId) {
							return (ask) ? -1 : result;
						}
					}
					// If every icon matches, the slot 0 ids decide: with ask false the larger id
					// comes first, with ask true the smaller.
					int mySkillId = arg0.getSkillId(0);
		        	int targetSkillId = arg1.getSkillId(0);
		        	if (mySkillId > targetSkillId) {
		        		return (ask) ? result : -1;
		        	} else if (mySkillId < targetSkillId) {
		        		return (ask) ? -1 : result;
		        	}
				}
				// 最終はリブソート順
				return (ask) ? arg1.getMonsterLibSort() - arg0.getMonsterLibSort() : 
							   arg0.getMonsterLibSort() - arg1.getMonsterLibSort();
			}
			// Reached only from the first three branches; every equal-count path returns earlier.
			return result;
		}
	}

	public long getMonsterSeqNo() {
		return monsterSeqNo;
	}

	public void setMonsterSeqNo(long monsterSeqNo) {
		// Changes the identity used by checkSameObject.
		this.monsterSeqNo = monsterSeqNo;
	}

	public int getMonsterId() {
		return monsterId;
	}

	public void setMonsterId(int monsterId) {
		// The master-derived getters follow the new id right away, but stats and skills keep their
		// old values until an init method is called.
		this.monsterId = monsterId;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public boolean isLeaderFlg() {
		return leaderFlg;
	}

	public void setLeaderFlg(boolean leaderFlg) {
		this.leaderFlg = leaderFlg;
	}

	public short getMonLevel() {
		return monLevel;
	}

	/**
	 * The level comparator reads this field directly, so a new level takes effect on the next
	 * sort.
	 */
	public void setMonLevel(short monLevel) {
		this.monLevel = monLevel;
	}

	public int getMonHp() {
		return monHp;
	}

	public void setMonHp(int monHp) {
		this.monHp = monHp;
	}

	public int getMonAttack() {
		return monAttack;
	}

	public void setMonAttack(int monAttack) {
		this.monAttack = monAttack;
	}

	public int getMonSpeed() {
		return monSpeed;
	}

	public void setMonSpeed(int monSpeed) {
		this.monSpeed = monSpeed;
	}

	public int getMonExp() {
		return monExp;
	}

	public void setMonExp(int monExp) {
		this.monExp = monExp;
	}

	public int getSkillId1() {
		return skillId1;
	}

	/**
	 * Changes only the raw field; the slot accessors keep the old value until
	 * updateSkillParamArray runs. The same holds for every skill and special id and level setter
	 * below.
	 */
	public void setSkillId1(int skillId1) {
		this.skillId1 = skillId1;
	}

	public short getSkillLevel1() {
		return skillLevel1;
	}

	public void setSkillLevel1(short skillLevel1) {
		this.skillLevel1 = skillLevel1;
	}

	public int getSkillId2() {
		return skillId2;
	}

	public void setSkillId2(int skillId2) {
		this.skillId2 = skillId2;
	}

	public short getSkillLevel2() {
		return skillLevel2;
	}

	public void setSkillLevel2(short skillLevel2) {
		this.skillLevel2 = skillLevel2;
	}

	public int getSkillId3() {
		return skillId3;
	}

	public void setSkillId3(int skillId3) {
		this.skillId3 = skillId3;
	}

	public short getSkillLevel3() {
		return skillLevel3;
	}

	public void setSkillLevel3(short skillLevel3) {
		this.skillLevel3 = skillLevel3;
	}

	public int getSpecialId1() {
		return specialId1;
	}

	/**
	 * Specials are packed after skills, so a new special appears in the slots only if fewer than
	 * three slots are taken by skills and earlier specials.
	 */
	public void setSpecialId1(int specialId1) {
		this.specialId1 = specialId1;
	}

	public short getSpecialLevel1() {
		return specialLevel1;
	}

	public void setSpecialLevel1(short specialLevel1) {
		this.specialLevel1 = specialLevel1;
	}

	public int getSpecialId2() {
		return specialId2;
	}

	public void setSpecialId2(int specialId2) {
		this.specialId2 = specialId2;
	}

	public short getSpecialLevel2() {
		return specialLevel2;
	}

	public void setSpecialLevel2(short specialLevel2) {
		this.specialLevel2 = specialLevel2;
	}

	public int getSpecialId3() {
		return specialId3;
	}

	public void setSpecialId3(int specialId3) {
		this.specialId3 = specialId3;
	}

	public short getSpecialLevel3() {
		return specialLevel3;
	}

	public void setSpecialLevel3(short specialLevel3) {
		this.specialLevel3 = specialLevel3;
	}

	public Date getModiDt() {
		return modiDt;
	}

	/**
	 * MonsterCompareModiDt calls compareTo on this value, so it must be non-null whenever monsters
	 * are sorted by date.
	 */
	public void setModiDt(Date modiDt) {
		this.modiDt = modiDt;
	}

	/**
	 * Returns the internal array itself, so writes to it change what the slot accessors return
	 * until the next repack.
	 */
	public int[] getSkillIdArray() {
		return skillIdArray;
	}

	/**
	 * The replacement becomes the array that updateSkillParamArray writes into, so it must hold at
	 * least three entries. The level and kind arrays have the same rule.
	 */
	public void setSkillIdArray(int[] skillIdArray) {
		this.skillIdArray = skillIdArray;
	}

	public short[] getSkillLevelArray() {
		return skillLevelArray;
	}

	public void setSkillLevelArray(short[] skillLevelArray) {
		this.skillLevelArray = skillLevelArray;
	}

	public boolean[] getIsSpecialArray() {
		return isSpecialArray;
	}

	public void setIsSpecialArray(boolean[] isSpecialArray) {
		this.isSpecialArray = isSpecialArray;
	}

	public boolean isLockFlg() {
		return lockFlg;
	}

	public boolean isRepositoryFlg() {
		return repositoryFlg;
	}

	/**
	 * initWithRecvData keeps this value when the JSON has no lockFlg key, so a flag set here
	 * survives such a refresh.
	 */
	public void setLockFlg(boolean lockFlg) {
		this.lockFlg = lockFlg;
	}

	public void setRepositoryFlg(boolean repositoryFlg) {
		this.repositoryFlg = repositoryFlg;
	}

}
