/*
 * Holds a reply received as a JSONObject: a result code, a deck number, money left, stat and
 * experience gains, the monster's current stats, and up to three normal and three special skills,
 * each with a level and a level gain. Parsing runs createWithRecvData, then initWithRecvData, then
 * setParamFromRecvData. That last method fills every field and ends by calling
 * updateSkillParamArray. updateSkillParamArray packs the six possible skills into three ordered
 * slots held in parallel arrays. The slot getters read only those arrays, and the plain setters
 * change single fields without touching them.
 */
package com.milevo.SKHEROCOLLECT.game.comp;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

/**
 * Overrides initWithRecvData from RecvObject. Every field starts at the same value used as its
 * fallback when a key is missing, so a new object and one parsed from an empty JSONObject hold the
 * same values.
 */
public class CompRes extends RecvObject
{
    /**
     * Four parallel arrays, one entry per slot 0 to 2, where entry i of each array describes the
     * same skill. An id of 0 marks an empty slot. Only updateSkillParamArray rebuilds them.
     */
    private int[] skillIdArray = new int[3];
    private short[] skillLevelArray = new short[3];
    private boolean[] isSpecialArray = new boolean[3];
    private short[] upSkillLevel = new short[3];

    /**
     * 3 is both the start value and the fallback when "compResult" is absent from the reply.
     */
    private int compResult = 3;         // 연성 결과

    private int changeDeckNo = -1;   // 변경된 덱번호

    private int restMoney = 0;          // 남은 돈

    private int upMonExp = 0;           // 증가된 경험치
    private short upLevel = 0;       // 레벨증가가 얼마나 되었는지

    private int upMonHp = 0;            // 증가된 HP
    private int upMonAttack = 0;        // 증가된 Attack
    private int upMonDefense = 0;       // 증가된 Defense
    private int upMonSpeed = 0;         // 증가된 Speed

    private long monsterSeqNo = 0;   // 변경된 몬스터 씨퀀스번호

    private short monLevel = 1;          // 현재 레벨
    private int monHp = 10;             // 현재 HP
    private int monAttack = 0;          // 현재 Attack
    private int monDefense = 0;         // 현재 Defense
    private int monSpeed = 0;           // 현재 Speed
    private int monExp = 0;             // 현재 현재 경험치

    private int skillId1 = 0;           // 몬스터 기술1 ID
    private short skillLevel1 = 0;   // 몬스터 기술1 레벨
    private short upSkillLevel1 = 0;  // 몬스터 기술1 레벨 업

    private int skillId2 = 0;           // 몬스터 기술2 ID
    private short skillLevel2 = 0;   // 몬스터 기술2 레벨
    private short upSkillLevel2 = 0;  // 몬스터 기술2 레벨 업

    private int skillId3 = 0;           // 몬스터 기술3 ID
    private short skillLevel3 = 0;   // 몬스터 기술3 레벨
    private short upSkillLevel3 = 0;  // 몬스터 기술3 레벨 업

    private int specialId1 = 0;         // 몬스터 특수기술1 ID
    private short specialLevel1 = 0; // 몬스터 특수기술1 레벨
    private short upSpecialLevel1 = 0;// 몬스터 특수기술1 레벨 업

    private int specialId2 = 0;         // 몬스터 특수기술2 ID
    private short specialLevel2 = 0; // 몬스터 특수기술2 레벨
    private short upSpecialLevel2 = 0;// 몬스터 특수기술2 레벨 업

    private int specialId3 = 0;         // 몬스터 특수기술3 ID
    private short specialLevel3 = 0; // 몬스터 특수기술3 레벨
    private short upSpecialLevel3 = 0;// 몬스터 특수기술3 레벨 업

    /**
     * Static factory that builds an empty object and parses into it in one call. A null argument
     * ends in a NullPointerException inside setParamFromRecvData.
     */
    static public CompRes createWithRecvData(JSONObject _recvData)
    {
        CompRes self = new CompRes();
        self.initWithRecvData(_recvData);
        return self;
    }

    /**
     * Delegates to setParamFromRecvData, so a caller holding only a RecvObject reference still
     * gets the full parse, slot packing included.
     */
    @Override
    public void initWithRecvData (JSONObject recvData) {
        this.setParamFromRecvData(recvData);
    };

    /**
     * New arrays already hold zero and false, so after this loop every slot is empty. Before any
     * parse, getSkillId returns 0 and isEnableSkill returns false for each slot.
     */
    public CompRes()
    {
        for(int i=0; i<3; i++)
        {
            skillIdArray[i] = 0;
            skillLevelArray[i] = 0;
            isSpecialArray[i] = false;
            upSkillLevel[i] = 0;
        }
    }

    /**
     * Reads every key with optInt or optLong, so a missing or non-numeric value takes the given
     * default instead of throwing. Calling this again overwrites every field and repacks the
     * slots.
     */
    public void setParamFromRecvData (JSONObject _recvData) {
        compResult = _recvData.optInt("compResult", 3); // 연성 결과

        // -1 is the value left when "changeDeckNo" is absent, unlike the 0 fallback of most other
        // fields.
        changeDeckNo = _recvData.optInt("changeDeckNo", -1);   // 변경된 덱번호

        restMoney = _recvData.optInt("restMoney", 0);          // 남은 돈

        upMonExp = _recvData.optInt("upMonExp", 0);           // 증가된 경험치
        // The int from the JSON is narrowed to short, which keeps only the low 16 bits. For
        // example, 70000 becomes 4464 and 40000 becomes -25536. The same applies to every level
        // field below.
        upLevel = (short)_recvData.optInt("upLevel", 0);       // 레벨증가가 얼마나 되었는지

        upMonHp = _recvData.optInt("upMonHp", 0);            // 증가된 HP
        upMonAttack = _recvData.optInt("upMonAttack", 0);        // 증가된 Attack
        upMonDefense = _recvData.optInt("upMonDefense", 0);       // 증가된 Defense
        upMonSpeed = _recvData.optInt("upMonSpeed", 0);         // 증가된 Speed

        // Read with optLong, so values beyond int range keep all their digits.
        monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);   // 변경된 몬스터 씨퀀스번호

        // The fallbacks here are 1 for the level and 10 for HP, while the other current stats fall
        // back to 0.
        monLevel = (short)_recvData.optInt("monLevel", 1);          // 현재 레벨
        monHp = _recvData.optInt("monHp", 10);             // 현재 HP
        monAttack = _recvData.optInt("monAttack", 0);          // 현재 Attack
        monDefense = _recvData.optInt("monDefense", 0);         // 현재 Defense
        monSpeed = _recvData.optInt("monSpeed", 0);           // 현재 Speed

        monExp = _recvData.optInt("monExp", 0);             // 현재 현재 경험치

        skillId1 = _recvData.optInt("skillId1", 0);           // 몬스터 기술1 ID
        skillLevel1 = (short)_recvData.optInt("skillLevel1", 0);   // 몬스터 기술1 레벨
        upSkillLevel1 = (short)_recvData.optInt("upSkillLevel1", 0);  // 몬스터 기술1 레벨 업

        skillId2 = _recvData.optInt("skillId2", 0);           // 몬스터 기술2 ID
        skillLevel2 = (short)_recvData.optInt("skillLevel2", 0);   // 몬스터 기술2 레벨
        upSkillLevel2 = (short)_recvData.optInt("upSkillLevel2", 0);  // 몬스터 기술2 레벨 업

        skillId3 = _recvData.optInt("skillId3", 0);           // 몬스터 기술3 ID
        skillLevel3 = (short)_recvData.optInt("skillLevel3", 0);   // 몬스터 기술3 레벨
        upSkillLevel3 = (short)_recvData.optInt("upSkillLevel3", 0);  // 몬스터 기술3 레벨 업

        specialId1 = _recvData.optInt("specialId1", 0);         // 몬스터 특수기술1 ID
        specialLevel1 = (short)_recvData.optInt("specialLevel1", 0); // 몬스터 특수기술1 레벨
        upSpecialLevel1 = (short)_recvData.optInt("upSpecialLevel1", 0);// 몬스터 특수기술1 레벨 업

        specialId2 = _recvData.optInt("specialId2", 0);         // 몬스터 특수기술2 ID
        specialLevel2 = (short)_recvData.optInt("specialLevel2", 0); // 몬스터 특수기술2 레벨
        upSpecialLevel2 = (short)_recvData.optInt("upSpecialLevel2", 0);// 몬스터 특수기술2 레벨 업

        specialId3 = _recvData.optInt("specialId3", 0);         // 몬스터 특수기술3 ID
        specialLevel3 = (short)_recvData.optInt("specialLevel3", 0); // 몬스터 특수기술3 레벨
        upSpecialLevel3 = (short)_recvData.optInt("upSpecialLevel3", 0);// 몬스터 특수기술3 레벨 업

        // Must run after all skill and special fields are set, because the slots are built from
        // them. Without it, the slot getters would still report the previous reply.
        updateSkillParamArray();
    }

    // Packs the non-empty skills, then the specials, into the first free slots
    private void updateSkillParamArray()
    {
        // Clears all three slots first, so a skill from an earlier parse cannot survive when the
        // new reply has fewer non-empty skills.
        for(int i=0; i<3; i++)
        {
            skillIdArray[i] = 0;
            skillLevelArray[i] = 0;
            isSpecialArray[i] = false;
            upSkillLevel[i] = 0;
        }

        // idx is the next free slot, and the idx<3 checks stop filling once three slots are used.
        // Example: skill ids 0, 5, 0 and special ids 9, 7, 4 give slot 0 = 5 (normal), slot 1 = 9
        // (special) and slot 2 = 7 (special). Special 4 gets no slot.
        int idx = 0;

        // An id of 0 takes no slot, so later skills move up. With skill ids 0, 5, 8, skill 5 lands
        // in slot 0 and skill 8 in slot 1.
        if(skillId1 != 0 && idx<3)
        {
            skillIdArray[idx] = skillId1;
            skillLevelArray[idx] = skillLevel1;
            isSpecialArray[idx] = false;
            upSkillLevel[idx] = upSkillLevel1;
            idx++;
        }

        if(skillId2 != 0 && idx<3)
        {
            skillIdArray[idx] = skillId2;
            skillLevelArray[idx] = skillLevel2;
            isSpecialArray[idx] = false;
            upSkillLevel[idx] = upSkillLevel2;
            idx++;
        }

        if(skillId3 != 0 && idx<3)
        {
            skillIdArray[idx] = skillId3;
            skillLevelArray[idx] = skillLevel3;
            isSpecialArray[idx] = false;
            upSkillLevel[idx] = upSkillLevel3;
            idx++;
        }

        // Specials are tried only after all three normal skills, so they fill whatever slots
        // remain. When all three normal skills are non-zero, no special reaches the slots.
        if(specialId1 != 0 && idx<3)
        {
            skillIdArray[idx] = specialId1;
            skillLevelArray[idx] = specialLevel1;
            isSpecialArray[idx] = true;
            upSkillLevel[idx] = upSpecialLevel1;
            idx++;
        }

        if(specialId2 != 0 && idx<3)
        {
            skillIdArray[idx] = specialId2;
            skillLevelArray[idx] = specialLevel2;
            isSpecialArray[idx] = true;
            upSkillLevel[idx] = upSpecialLevel2;
            idx++;
        }

        if(specialId3 != 0 && idx<3)
        {
            skillIdArray[idx] = specialId3;
            skillLevelArray[idx] = specialLevel3;
            isSpecialArray[idx] = true;
            upSkillLevel[idx] = upSpecialLevel3;
            idx++;
        }
    }

    /**
     * The argument is a slot index, not the skill number used in the reply: slot 0 holds the first
     * non-empty skill. Indices of 3 or more return 0, while a negative index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getSkillId(int _monSkillNo)
    {
        if(_monSkillNo >= 3)
            return 0;

        return skillIdArray[_monSkillNo];
    }

    /**
     * Follows the same index rules as getSkillId. An empty slot also returns 0, because packing
     * cleared it.
     */
    public short getSkillLevel(int _monSkillNo)
    {
        if(_monSkillNo >= 3)
            return 0;

        return skillLevelArray[_monSkillNo];
    }

    /**
     * Returns true when the slot holds a non-zero id. The special and the normal path both test
     * only the id, so the kind of skill does not change the answer. Indices of 3 or more give
     * false, and negative ones throw.
     */
    public boolean isEnableSkill(int _monSkillNo)
    {
        if(_monSkillNo >= 3)
            return false;

        if(isSpecial(_monSkillNo))
        {
            if(skillIdArray[_monSkillNo] == 0)
                return false;
            else
                return true;
        }

        if(skillIdArray[_monSkillNo] == 0)
            return false;
        else
            return true;
    }

    /**
     * Returns true only for a filled slot whose skill came from a specialIdN field. Empty slots
     * and indices of 3 or more give false.
     */
    public boolean isSpecial(int _monSkillNo)
    {
        if(_monSkillNo >= 3)
            return false;

        return isSpecialArray[_monSkillNo];
    }

    /**
     * Returns the level gain copied into the slot during packing, from upSkillLevelN for a normal
     * skill or upSpecialLevelN for a special.
     */
    public short getUpSkillLevel(int _monSkillNo)
    {
        if(_monSkillNo >= 3)
            return 0;

        return upSkillLevel[_monSkillNo];
    }

    public int getCompResult() {
        return compResult;
    }

    public void setCompResult(int compResult) {
        this.compResult = compResult;
    }

    public int getChangeDeckNo() {
        return changeDeckNo;
    }

    public void setChangeDeckNo(int changeDeckNo) {
        this.changeDeckNo = changeDeckNo;
    }

    public int getRestMoney() {
        return restMoney;
    }

    public void setRestMoney(int restMoney) {
        this.restMoney = restMoney;
    }

    public int getUpMonExp() {
        return upMonExp;
    }

    public void setUpMonExp(int upMonExp) {
        this.upMonExp = upMonExp;
    }

    public short getUpLevel() {
        return upLevel;
    }

    public void setUpLevel(short upLevel) {
        this.upLevel = upLevel;
    }

    public int getUpMonHp() {
        return upMonHp;
    }

    public void setUpMonHp(int upMonHp) {
        this.upMonHp = upMonHp;
    }

    public int getUpMonAttack() {
        return upMonAttack;
    }

    public void setUpMonAttack(int upMonAttack) {
        this.upMonAttack = upMonAttack;
    }

    public int getUpMonDefense() {
        return upMonDefense;
    }

    public void setUpMonDefense(int upMonDefense) {
        this.upMonDefense = upMonDefense;
    }

    public int getUpMonSpeed() {
        return upMonSpeed;
    }

    public void setUpMonSpeed(int upMonSpeed) {
        this.upMonSpeed = upMonSpeed;
    }

    public long getMonsterSeqNo() {
        return monsterSeqNo;
    }

    public void setMonsterSeqNo(long monsterSeqNo) {
        this.monsterSeqNo = monsterSeqNo;
    }

    public short getMonLevel() {
        return monLevel;
    }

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

    public int getMonDefense() {
        return monDefense;
    }

    public void setMonDefense(int monDefense) {
        this.monDefense = monDefense;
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
     * Neither this setter nor any other calls updateSkillParamArray. Changing a skill or special
     * field therefore leaves getSkillId, getSkillLevel, isSpecial, isEnableSkill and
     * getUpSkillLevel reporting the slots packed by the last parse.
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

    public short getUpSkillLevel1() {
        return upSkillLevel1;
    }

    public void setUpSkillLevel1(short upSkillLevel1) {
        this.upSkillLevel1 = upSkillLevel1;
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

    public short getUpSkillLevel2() {
        return upSkillLevel2;
    }

    public void setUpSkillLevel2(short upSkillLevel2) {
        this.upSkillLevel2 = upSkillLevel2;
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

    public short getUpSkillLevel3() {
        return upSkillLevel3;
    }

    public void setUpSkillLevel3(short upSkillLevel3) {
        this.upSkillLevel3 = upSkillLevel3;
    }

    public int getSpecialId1() {
        return specialId1;
    }

    public void setSpecialId1(int specialId1) {
        this.specialId1 = specialId1;
    }

    public short getSpecialLevel1() {
        return specialLevel1;
    }

    public void setSpecialLevel1(short specialLevel1) {
        this.specialLevel1 = specialLevel1;
    }

    public short getUpSpecialLevel1() {
        return upSpecialLevel1;
    }

    public void setUpSpecialLevel1(short upSpecialLevel1) {
        this.upSpecialLevel1 = upSpecialLevel1;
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

    public short getUpSpecialLevel2() {
        return upSpecialLevel2;
    }

    public void setUpSpecialLevel2(short upSpecialLevel2) {
        this.upSpecialLevel2 = upSpecialLevel2;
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

    public short getUpSpecialLevel3() {
        return upSpecialLevel3;
    }

    public void setUpSpecialLevel3(short upSpecialLevel3) {
        this.upSpecialLevel3 = upSpecialLevel3;
    }

    /**
     * Returns true if any of the three packed slots has a level gain above 0, stopping at the
     * first one found. A gain on a skill that got no slot is not counted, such as special 4 in the
     * packing example above. Gains of 0 or below leave the result false.
     */
    public boolean isSkillLevelUp()
    {
        boolean isLevelUp = false;

        for(int i=0; i<3; i++)
        {
            // This local hides the upSkillLevel array field inside the loop. Reading through
            // getUpSkillLevel keeps the slot bound check.
            int upSkillLevel = getUpSkillLevel(i);

            if(upSkillLevel > 0)
            {
                isLevelUp = true;
                break;
            }// end_if

        }// end_for

        return isLevelUp;
    }

}
