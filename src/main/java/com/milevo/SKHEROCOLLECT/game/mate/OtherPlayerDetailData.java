/*
 * Holds one other player's relationship record with the local player. initWithRecvData fills it
 * from a server JSON object, setParam copies it from another instance, and mateStateChange moves
 * it between relationship states. Basic player facts are read from an owned OtherPlayerData, and
 * the leader is a separate Monster built from the same JSON. mateState drives both the check
 * methods (values 1, 2 and 3) and the ordering done by the nested comparators, which read the
 * private fields directly. The comparators are inner classes, so each one is created through an
 * enclosing OtherPlayerDetailData instance.
 */
package com.milevo.SKHEROCOLLECT.game.mate;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPlayerDetailData extends RecvObject
{
    /**
     * Value 0 is the default state, and mateStateChange accepts a move to 0 from any other state.
     */
    private byte mateState = 0; // 1:프랜드 신청 2 : 받은 신청, 3: 메이트
    private boolean isFavorite = false; // 즐겨찾기
    /**
     * Only setMatePoint bounds this value; initWithRecvData and setParam store whatever they
     * receive.
     */
    private int matePoint = 0;
    /**
     * Set true when the record becomes a mate through mateStateChange; checkGutsEnable and
     * checkGutsEnd consult it only while mateState is 3.
     */
    private boolean isGuts = false;
    private Date mateRegDt = null; // mate == 메이트 된 시간, friend == 신청한 시간
    private Date regDt = null; // 친구 등록시간
    private String profileMsg = "";
    private String propMsg = "";
    // 메이트가 된후 편성중인 헬퍼 슬롯
    private byte helperSlot = 0;

    /**
     * Created eagerly so that initWithRecvData and setParam can fill it in place;
     * setOtherPlayerData swaps in another instance.
     */
    private OtherPlayerData otherPlayerData = new OtherPlayerData();
    /**
     * Null until initWithRecvData, setParam or mateStateChange sets it; the Mon* comparators read
     * it, so both records being compared need it set.
     */
    private com.milevo.SKHEROCOLLECT.game.monster.Monster leaderMonster = null;

    @Override
    public void initWithRecvData(JSONObject _recvData)
    {
        try
        {
            // The cast keeps only the low 8 bits of the int, which also holds for helperSlot
            // below.
            this.mateState = (byte)_recvData.getInt("mateState");
            this.isFavorite = _recvData.getBoolean("favoriteFlg");
            this.matePoint = _recvData.getInt("matePoint");
            this.isGuts = _recvData.getBoolean("gutsFlg");

            // One flat JSON object supplies these dates, the OtherPlayerData fields and the leader
            // monster, so all keys sit at the same level.
            this.mateRegDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("mateRegDt"));
            this.regDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.getString("regDt"));

            // Building a new String over a copied char array gives the field its own String
            // instance with the same text.
            this.profileMsg = new String(_recvData.getString("profileMsg").toCharArray());
            this.propMsg = new String(_recvData.getString("propMsg").toCharArray());

            this.helperSlot = (byte)_recvData.getInt("helperSlot");

            // Must run before the leader monster step, because the monster id is taken from the
            // leader id that this call has just stored.
            this.otherPlayerData.setParamFromRecvData(_recvData);

            // Each call builds a fresh Monster, replacing any previous one, then overwrites its id
            // with the leader id and flags it as the leader.
            this.leaderMonster = com.milevo.SKHEROCOLLECT.game.monster.Monster.createWithRecvData(_recvData);
            this.leaderMonster.setMonsterId(this.otherPlayerData.getLeaderMonsterId());
            this.leaderMonster.setLeaderFlg(true);

            SNGUtil.logD(" OtherPlayerDetailData | %s | %d | %d | %d |", this.otherPlayerData.getPlayerName(), (int)this.mateState, this.matePoint, this.helperSlot);
        }
        catch (JSONException ex)
        {
            // A missing or mistyped key aborts the parse, and fields assigned before the failing
            // key keep their new values.
            throw new ApplicationException(ex);
        }
    }

    public void setMatePoint(int matePoint)
    {
        // Values are passed through SNGUtil.intLimit with bounds 0 and 999999999 before they are
        // stored.
        this.matePoint = SNGUtil.intLimit(matePoint, 0, 999999999);
    }

    /**
     * These accessors forward to the owned OtherPlayerData, so they reflect whatever object
     * setOtherPlayerData last installed.
     */
    public String getSno()
    {
        return this.otherPlayerData.getSno();
    }

    public String getPlayerName()
    {
        return this.otherPlayerData.getPlayerName();
    }

    public int getLevel()
    {
        return this.otherPlayerData.getLevel();
    }

    public byte getPlayerKind()
    {
        return this.otherPlayerData.getPlayerKind();
    }

    public byte getPlayerSex()
    {
        return this.otherPlayerData.getPlayerSex();
    }

    public int getLeaderMonsterId()
    {
        return this.otherPlayerData.getLeaderMonsterId();
    }

    public int getMonsterNum()
    {
        return this.otherPlayerData.getMonsterNum();
    }

    public int friendNum()
    {
        return this.otherPlayerData.getFriendNum();
    }

    /**
     * Copies every field from another record. The Date and String references are shared, while
     * OtherPlayerData and the leader monster are filled in through their own setParam-style
     * methods.
     */
    public void setParam(OtherPlayerDetailData _otherPlayerDetailData)
    {
        this.mateState = _otherPlayerDetailData.mateState;
        this.isFavorite = _otherPlayerDetailData.isFavorite;
        this.matePoint = _otherPlayerDetailData.matePoint;
        this.isGuts = _otherPlayerDetailData.isGuts;
        this.mateRegDt = _otherPlayerDetailData.mateRegDt;
        this.regDt = _otherPlayerDetailData.regDt;
        this.profileMsg = _otherPlayerDetailData.profileMsg;
        this.propMsg = _otherPlayerDetailData.propMsg;
        this.helperSlot = _otherPlayerDetailData.helperSlot;

        this.otherPlayerData.setParamFromOtherPlayerData(_otherPlayerDetailData.otherPlayerData);
        // Reuses the existing Monster when there is one, so code that already holds a reference to
        // it sees the new values.
        if(this.leaderMonster == null)
        {
            this.leaderMonster = com.milevo.SKHEROCOLLECT.game.monster.Monster.createWithMonster(_otherPlayerDetailData.leaderMonster);
        }
        else
        {
            this.leaderMonster.setParamMonster(_otherPlayerDetailData.leaderMonster);
        }
    }

    /**
     * Allowed moves are: any state to 0, 0 to 1 or 2, and 1 or 2 to 3. Every other request,
     * including values above 3, is logged and ignored. Example: from state 1, a request for 3
     * succeeds, but a request for 2 is rejected because 2 can only be reached from 0.
     */
    public void mateStateChange(int _nextMateState)
    {
        // A request for the current state returns before any reset, so the favorite flag, points
        // and dates stay unchanged.
        if(this.mateState == _nextMateState)
        {
            return;
        }

        boolean isChangeEnable = false;
        if(_nextMateState == 0)
        {
            isChangeEnable = true;
        }
        else if(_nextMateState == 1)
        {
            if(this.mateState == 0)
            {
                isChangeEnable = true;
            }
        }
        else if(_nextMateState == 2)
        {
            if(this.mateState == 0)
            {
                isChangeEnable = true;
            }
        }
        else if(_nextMateState == 3)
        {
            if(this.mateState == 1 || this.mateState == 2)
            {
                isChangeEnable = true;
            }
        }

        if(isChangeEnable == false)
        {
            SNGUtil.logD(" mateStateChange isChangeEnable ERROR nowMateState = %d, next = %d ", this.mateState, _nextMateState);
            return;
        }

        // An accepted move restarts the per-relationship values: the favorite flag is cleared,
        // points and helper slot become 0, and mateRegDt becomes the current time.
        this.mateState = (byte)_nextMateState;
        this.isFavorite = false;
        this.matePoint = 0;

        // Only the mate state starts with isGuts on; a move to 0, 1 or 2 clears it.
        if(this.mateState == 3)
        {
            this.isGuts = true;
        }
        else
        {
            this.isGuts = false;
        }

        this.mateRegDt = new Date();
        this.helperSlot = 0;

        // When no leader exists yet, a placeholder is created with sequence 0 and the stored
        // leader id, so that getLeaderMonster and the comparators have an object to use.
        if(this.leaderMonster == null)
        {
            this.leaderMonster = com.milevo.SKHEROCOLLECT.game.monster.Monster.createWithMonsterSeq(0L, this.otherPlayerData.getLeaderMonsterId());
        }
    }

    public boolean isGamePlayer()
    {
        return this.otherPlayerData.isGamePlayer();
    }

    /**
     * True only for mates whose isGuts is still on. checkGutsEnd covers the opposite case among
     * mates, so for a non-mate both methods return false.
     */
    public boolean checkGutsEnable()
    {
        return (checkMate() && this.isGuts);
    }

    public boolean checkGutsEnd()
    {
        return (checkMate() && this.isGuts == false);
    }

    public boolean checkMate()
    {
        return (this.mateState == 3);
    }

    public boolean checkProp()
    {
        return (this.mateState == 1);
    }

    public boolean checkRecvProp()
    {
        return (this.mateState == 2);
    }

    public byte getMateState()
    {
        return this.mateState;
    }

    /**
     * Writes the state directly, bypassing the transition rules and resets in mateStateChange.
     */
    public void setMateState(byte mateState)
    {
        this.mateState = mateState;
    }

    public boolean isFavorite()
    {
        return this.isFavorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.isFavorite = favorite;
    }

    public int getMatePoint()
    {
        return this.matePoint;
    }

    public boolean isGuts()
    {
        return this.isGuts;
    }

    public void setGuts(boolean guts)
    {
        this.isGuts = guts;
    }

    public Date getMateRegDt()
    {
        return this.mateRegDt;
    }

    public void setMateRegDt(Date mateRegDt)
    {
        this.mateRegDt = mateRegDt;
    }

    public Date getRegDt()
    {
        return this.regDt;
    }

    public void setRegDt(Date regDt)
    {
        this.regDt = regDt;
    }

    public byte getHelperSlot()
    {
        return this.helperSlot;
    }

    public void setHelperSlot(byte helperSlot)
    {
        this.helperSlot = helperSlot;
    }

    public OtherPlayerData getOtherPlayerData()
    {
        return this.otherPlayerData;
    }

    public void setOtherPlayerData(OtherPlayerData otherPlayerData)
    {
        // Replaces the owned object, so later delegate calls and setParam act on the new instance.
        this.otherPlayerData = otherPlayerData;
    }

    public com.milevo.SKHEROCOLLECT.game.monster.Monster getLeaderMonster()
    {
        return leaderMonster;
    }

    public void setLeaderMonster(com.milevo.SKHEROCOLLECT.game.monster.Monster leaderMonster)
    {
        this.leaderMonster = leaderMonster;
    }

    public String getProfileMsg()
    {
        return this.profileMsg;
    }

    public void setProfileMsg(String profileMsg)
    {
        this.profileMsg = profileMsg;
    }

    public String getPropMsg()
    {
        return this.propMsg;
    }

    public void setPropMsg(String propMsg)
    {
        this.propMsg = propMsg;
    }




    /**
     * Overall order is: received requests (2) first, then sent requests (1), then mates (3), and
     * state 0 last. Within the mates, favorites come first and then the chosen key decides. Within
     * any other state, mateRegDt orders newest first.
     */
    public class AutoComparator
        implements Comparator<OtherPlayerDetailData>
    {
        private int mateSortType;

        private MateRegDtComparator mateRegDtComparator;
        private Comparator<OtherPlayerDetailData> comparator;

        // 1: mateRegDt ASC, 2: mateRegDt DESC, 3: matePoint ASC, 4: matePoint DESC
        public AutoComparator(int mateSortType)
        {
            this.mateSortType = mateSortType;
            // This newest-first mateRegDt order is used for every non-mate group, whatever sort
            // type was chosen.
            this.mateRegDtComparator = new MateRegDtComparator(false);
            // Key for mates: 4 sorts points high to low, 3 sorts points low to high, 1 sorts
            // mateRegDt oldest first, and 2 or any other value sorts mateRegDt newest first.
            if(this.mateSortType == 4)
            {
                this.comparator = new OtherPlayerDetailData.MatePointComparator(false);
            }
            else if(mateSortType == 3)
            {
                this.comparator = new OtherPlayerDetailData.MatePointComparator(true);
            }
            else if(mateSortType == 2)
            {
                this.comparator = new OtherPlayerDetailData.MateRegDtComparator(false);
            }
            else if(mateSortType == 1)
            {
                this.comparator = new OtherPlayerDetailData.MateRegDtComparator(true);
            }
            else
            {
                this.comparator = new OtherPlayerDetailData.MateRegDtComparator(false);
            }
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            int src = lhs.mateState;
            int dest = rhs.mateState;
            if(src == dest)
            {
                if(src == 3)
                {
                    // Example: with two mates where only lhs is a favorite, the result is -1, so
                    // the favorite sorts ahead regardless of points.
                    if(lhs.isFavorite == rhs.isFavorite)
                    {
                        return this.comparator.compare(lhs, rhs);
                    }
                    else if(lhs.isFavorite == false)
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    return this.mateRegDtComparator.compare(lhs, rhs);
                }
            }
            else
            {
                // Example: a sent request (1) as lhs against a mate (3) skips the checks below and
                // reaches the last line, which returns -1, so 1 sorts before 3. The mirrored case,
                // 3 against 1, returns 1, which keeps the two directions consistent.
                if(src == 2)
                {
                    return -1;
                }

                if(dest == 2)
                {
                    return 1;
                }

                if(src == 3)
                {
                    if(dest == 1)
                    {
                        return 1;
                    }
                }

                return (src == 0) ? 1 : -1;
            }
        }
    }

    /**
     * These four subclasses fix the AutoComparator type at 1 to 4: ascending date, descending
     * date, ascending points and descending points.
     */
    public class AutoASCMateRegDtComparator extends AutoComparator
    {
        public AutoASCMateRegDtComparator()
        {
            super(1);
        }
    }

    public class AutoDESCMateRegDtComparator extends AutoComparator
    {
        public AutoDESCMateRegDtComparator()
        {
            super(2);
        }
    }

    public class AutoASCMatePointComparator extends AutoComparator
    {
        public AutoASCMatePointComparator()
        {
            super(3);
        }
    }

    public class AutoDESCMatePointComparator extends AutoComparator
    {
        public AutoDESCMatePointComparator()
        {
            super(4);
        }
    }

    /**
     * When ask is true the order is ascending, otherwise descending, using the plain int
     * difference. Example: points 30 and 10 give 20 when ascending, which puts the 10 first, and
     * -20 when descending.
     */
    public class MatePointComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public MatePointComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            if(this.ask)
            {
                return (lhs.matePoint - rhs.matePoint);
            }
            else
            {
                return (rhs.matePoint - lhs.matePoint);
            }
        }
    }

    /**
     * Orders by mateRegDt through Date.compareTo, with ask true putting older dates first; both
     * records need a non-null mateRegDt.
     */
    public class MateRegDtComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public MateRegDtComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            if(this.ask)
            {
                return lhs.mateRegDt.compareTo(rhs.mateRegDt);
            }
            else
            {
                return rhs.mateRegDt.compareTo(lhs.mateRegDt);
            }
        }
    }

    /**
     * Follows the same ask rule as MateRegDtComparator, keyed on regDt instead of mateRegDt.
     */
    public class RegDtComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public RegDtComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            if(this.ask)
            {
                return lhs.regDt.compareTo(rhs.regDt);
            }
            else
            {
                return rhs.regDt.compareTo(lhs.regDt);
            }
        }
    }

    /**
     * The three Mon* comparators apply the same ask rule to the leader monster's HP, attack and
     * speed.
     */
    public class MonHpComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public MonHpComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {

            if(this.ask)
            {
                // Example: HP values of 120 and 80 with ask true give 40, which places the 80
                // leader first.
                return (lhs.leaderMonster.getMonHp() - rhs.leaderMonster.getMonHp());
            }
            else
            {
                return (rhs.leaderMonster.getMonHp() - lhs.leaderMonster.getMonHp());
            }
        }
    }

    /**
     * Attack version of MonHpComparator; with ask true, lower attack sorts first.
     */
    public class MonAttackComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public MonAttackComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            if(this.ask)
            {
                return (lhs.leaderMonster.getMonAttack() - rhs.leaderMonster.getMonAttack());
            }
            else
            {
                return (rhs.leaderMonster.getMonAttack() - lhs.leaderMonster.getMonAttack());
            }
        }
    }

    /**
     * Speed version of MonHpComparator; with ask false, the faster leader sorts first.
     */
    public class MonSpeedComparator
            implements Comparator<OtherPlayerDetailData>
    {
        private boolean ask;

        public MonSpeedComparator(boolean _ask)
        {
            this.ask = _ask;
        }

        public int compare(OtherPlayerDetailData lhs, OtherPlayerDetailData rhs)
        {
            if(this.ask)
            {
                return (lhs.leaderMonster.getMonSpeed() - rhs.leaderMonster.getMonSpeed());
            }
            else
            {
                return (rhs.leaderMonster.getMonSpeed() - lhs.leaderMonster.getMonSpeed());
            }
        }
    }
}
