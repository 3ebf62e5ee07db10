/*
 * Parses per-monster battle grade results from a received JSON object. createListWithRecvData
 * walks the "monsterGradeList" array and builds one instance per element through initWithRecvData.
 * initWithRecvData reads scalar fields with defaults and appends the skill/special entries that
 * BattleSkillSpecial parses from the same element. getMonsterGradeString turns a numeric grade
 * into its letter.
 */
package com.milevo.SKHEROCOLLECT.game.battle;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleMonsterGrade extends RecvObject
{
    private long monsterSeqNo = 0;
    private int monsterId = 0;
    private int battleTotalDamage = 0;
    private int monsterGrade = 0;
    private boolean mvpFlg = false;
    private ArrayList<BattleSkillSpecial> skillSpecialList =
        new ArrayList<BattleSkillSpecial>();

    /**
     * A missing array gives an empty list. A JSONException from reading an element is rethrown as
     * ApplicationException.
     */
    public static ArrayList<BattleMonsterGrade> createListWithRecvData(
        JSONObject _recvData)
    {
        try {
            ArrayList<BattleMonsterGrade> list = new ArrayList<BattleMonsterGrade>();
            JSONArray array = _recvData.optJSONArray("monsterGradeList");
            if (array != null) {
                for (int idx = 0;idx < array.length();++idx) {
                    BattleMonsterGrade obj = new BattleMonsterGrade();
                    obj.initWithRecvData(array.getJSONObject(idx));
                    list.add(obj);
                }
            }
            return list;
        }
        catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    /**
     * Missing keys fall back to 0 or false. Skill entries are appended to the existing list, so
     * calling this twice on one instance accumulates them.
     */
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        this.monsterSeqNo = _recvData.optLong("monsterSeqNo", 0);
        this.monsterId = _recvData.optInt("monsterId", 0);
        this.battleTotalDamage = _recvData.optInt("battleTotalDamage", 0);
        this.monsterGrade = _recvData.optInt("monsterGrade", 0);
        this.mvpFlg = _recvData.optBoolean("mvpFlg", false);

        this.skillSpecialList.addAll(BattleSkillSpecial.createListWithRecvData(_recvData));
    }

    /**
     * Grade 1 gives "S", 2 gives "A" and 3 gives "B". Any other value returns an empty builder.
     */
    public static StringBuilder getMonsterGradeString(int _monsterGrade) {
        StringBuilder monsterGradeString = new StringBuilder("");
        switch (_monsterGrade) {
            case 1:
                monsterGradeString.append("S");
                break;
            case 2:
                monsterGradeString.append("A");
                break;
            case 3:
                monsterGradeString.append("B");
                break;
        }
        return monsterGradeString;
    }

    public long getMonsterSeqNo() {
        return monsterSeqNo;
    }

    public void setMonsterSeqNo(long monsterSeqNo) {
        this.monsterSeqNo = monsterSeqNo;
    }

    public int getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(int monsterId) {
        this.monsterId = monsterId;
    }

    public int getBattleTotalDamage() {
        return battleTotalDamage;
    }

    public void setBattleTotalDamage(int battleTotalDamage) {
        this.battleTotalDamage = battleTotalDamage;
    }

    public int getMonsterGrade() {
        return monsterGrade;
    }

    public void setMonsterGrade(int monsterGrade) {
        this.monsterGrade = monsterGrade;
    }

    public boolean isMvpFlg() {
        return mvpFlg;
    }

    public void setMvpFlg(boolean mvpFlg) {
        this.mvpFlg = mvpFlg;
    }

    public ArrayList<BattleSkillSpecial> getSkillSpecialList() {
        return skillSpecialList;
    }

    public void setSkillSpecialList(ArrayList<BattleSkillSpecial> skillSpecialList) {
        this.skillSpecialList = skillSpecialList;
    }
}
