/*
 * Holds the user's state for one gem series: completion state and time, the monster tied to
 * completion, a big trap count, and a gem list kept sorted by Gem.GemComparator(true). Instances
 * are built from server JSON or created empty from master data. Both paths add a zero-count Gem
 * for every master gem that is missing. The mutators guard their input: completion state only
 * moves forward, big trap counts stay within 999, and per-gem traps need an owned gem.
 * GemSeriesComparator orders series by their master sort value.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import android.util.Log;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.http.RecvObject;
import com.milevo.SKHEROCOLLECT.info.GemInfo;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemMast;
import com.milevo.SKHEROCOLLECT.master.mastClass.GemSeriesMast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GemSeries extends RecvObject{
    
    private int gemSeriesId;            // 젬 시리즈id
    private byte gemCompState;          // 젬 시리즈 완료 상태
    private Date compDt;                // 젬 시리즈 완료 시간
    private int compMonsterId;          // 젬 시리즈 획득 트랩몹ID
    private short bigTrapCnt;           // 큰 트랩 카운트
    private ArrayList<Gem> gemList;     // 젬 리스트
    
    public GemSeries() {
        super();
        
        gemSeriesId = 0;
        gemCompState = GemInfo.GEM_COMP_STATE_NOCOMP;
        // compDt starts as the construction time, not null, until server data or a completion
        // overwrites it.
        compDt = new Date();
        compMonsterId = 0;
        bigTrapCnt = 0;
        gemList = new ArrayList<Gem>();
    }
    
    // 메서드
    
    public static ArrayList<GemSeries> createListWithRecvData (JSONObject _recvData) {
        try {
            ArrayList<GemSeries> list = new ArrayList<GemSeries>();
            // A missing or non-array key yields an empty list; a malformed element throws
            // JSONException, which is rethrown wrapped in ApplicationException.
            JSONArray array = _recvData.optJSONArray("gemSeriesList");
            if (array != null) {
                for (int idx = 0 ; idx < array.length() ; ++idx) {
                    GemSeries obj = new GemSeries();
                    obj.initWithRecvData(array.getJSONObject(idx));
                    list.add(obj);
                }
            }
            return list;
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }
    }

    public static GemSeries createWithRecvData (JSONObject _recvData) {
        GemSeries obj = new GemSeries();
        obj.initWithRecvData(_recvData);
        return obj;
    }
    
    public static GemSeries createEmptyGemSeries(int _gemSeriesId) {
        GemSeries gemSeries = new GemSeries();
        gemSeries.gemSeriesId = _gemSeriesId;
        
        gemSeries.createEmptyGemList();
        
        return gemSeries;
    }
    
    @Override
    public void initWithRecvData(JSONObject _recvData) {
        // Each optInt falls back to the current field value, so keys that are absent keep the
        // constructor defaults.
        gemSeriesId = _recvData.optInt("gemSeriesId", gemSeriesId);
        gemCompState = (byte)_recvData.optInt("gemCompState", gemCompState);
        // Unlike the other fields, compDt is always overwritten, even when the key is absent.
        compDt = SNGUtil.stringJPTimeYYMMDDhhmmssToDate(_recvData.optString("compDt", null));
        compMonsterId = _recvData.optInt("compMonsterId", compMonsterId);
        bigTrapCnt = (short)_recvData.optInt("bigTrapCnt", bigTrapCnt);

        // Gem entries are read from the same JSON object as the series fields.
        ArrayList<Gem> tempArray = Gem.createListWithRecvData(_recvData);
        
        // 없는 젬 추가
        ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
        // Any master gem that the server did not send gets an empty Gem; for example, 6 master
        // gems with 4 sent adds 2 empty gems.
        for(GemMast gemMast: gemMastList){
            boolean isFind = false;
            for(Gem gem: tempArray){
                if (gem.getGemId() == gemMast.getGemId()) {
                    isFind = true;
                    break;
                }
            }
            
            if (isFind == false) {
                Gem localAddGem = Gem.createEmptyGem(gemMast.getGemId());
                tempArray.add(localAddGem);
            }
        }
        
        // sort
        Gem[] array = tempArray.toArray(new Gem[0]);
        Arrays.sort(array, new Gem.GemComparator(true));
        
        // The sorted gems are appended to gemList, which is still empty for instances made by this
        // class's factories.
        gemList.addAll(Arrays.asList(array));
    }
    
    private void createEmptyGemList() {
        ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
        ArrayList<Gem> tempArray = new ArrayList<Gem>();
        
        for (GemMast gemMast: gemMastList){
            Gem localAddGem = Gem.createEmptyGem(gemMast.getGemId());
            tempArray.add(localAddGem);
        }
        // Clearing first makes the master-based list replace any existing contents.
        gemList.clear();
        
        Gem[] array = tempArray.toArray(new Gem[0]);
        Arrays.sort(array, new Gem.GemComparator(true));
        
        gemList.addAll(Arrays.asList(array));
    }
    
    public void setParamFromGemSeries(GemSeries _gemSeries) {
        if (_gemSeries != null) {
            gemSeriesId = _gemSeries.gemSeriesId;
            gemCompState = _gemSeries.gemCompState;
            compDt = _gemSeries.compDt;
            compMonsterId = _gemSeries.compMonsterId;
            bigTrapCnt = _gemSeries.bigTrapCnt;
            gemList.clear();
            // The list is copied, but the Gem objects, like the compDt Date, are the same
            // instances the source series holds.
            gemList.addAll(_gemSeries.gemList);
        }
    }
    
    /**
     * Linear search by id; returns null when the series has no such gem.
     */
    public Gem getGem(int _gemId) {
        Gem gem = null;
        
        for (Gem checkGem : gemList) {
            if (checkGem.getGemId() == _gemId) {
                gem = checkGem;
                break;
            }
        }
        
        return gem;
    }
    
    // 젬 추가
    public void addGem(int _gemId, int _cnt) {
        // Id 0 is rejected with a warning and nothing changes.
        if (_gemId == 0) {
            Log.w("SKHEROCOLLECT", "GemSeries addGem ERROR gemId INVALID  ");
        } else {
            Gem gem = getGem(_gemId);
            // An unknown gem is appended and the whole list is re-sorted, so the list keeps
            // GemComparator order.
            if (gem == null) {
                // 없다면 해당 위치에 추가
                gem = Gem.createEmptyGem(_gemId);
                gemList.add(gem);
                
                // sort
                Gem[] array = gemList.toArray(new Gem[0]);
                Arrays.sort(array, new Gem.GemComparator(true));
                gemList.clear();
                gemList.addAll(Arrays.asList(array));
            }
            gem.addGem(_cnt);
        }
    }
    
    public boolean updateCompState(byte _gemCompState) {
        boolean isUpdate = false;
        
        // Only a larger state value is accepted, so the state never moves backwards; equal or
        // smaller values return false.
        if (_gemCompState > gemCompState) {
            gemCompState = _gemCompState;
            
            // Reaching the reward-get state stamps the completion time with the current time.
            if (gemCompState == GemInfo.GEM_COMP_STATE_REWARDGET) {
                compDt = new Date();
            }
            
            isUpdate = true;
        }
        
        return isUpdate;
    }
    
    public void updateCompMonsterId(int _compMonsterId) {
        compMonsterId = _compMonsterId;
    }
    
    public boolean checkComp() {
        return (gemCompState == GemInfo.GEM_COMP_STATE_COMP || gemCompState == GemInfo.GEM_COMP_STATE_REWARDGET);
    }
    
    /**
     * Collects master gems that are absent or have a count of zero or less, then picks one at
     * random using SNGUtil.calcRandomNoinit(size) as a list index. Returns 0 when every gem is
     * owned.
     */
    public int getRandNotHaveGemId() {
        ArrayList<GemMast> gemMastList = GemInfo.getGemMastList(gemSeriesId);
        
        ArrayList<GemMast> notHaveList = new ArrayList<GemMast>();
        
        for (GemMast gemMast: gemMastList){
            boolean isFind = false;
            Gem gem = this.getGem(gemMast.getGemId());
            if (gem != null && gem.getGemCnt() > 0) {
                isFind = true;
            }
            
            if(isFind == false)
                notHaveList.add(gemMast);
        }
        
        
        int retGemId = 0;
        if (notHaveList.size() > 0) {
            int randIdx = SNGUtil.calcRandomNoinit(notHaveList.size());
            GemMast randGm = notHaveList.get(randIdx);
            retGemId = randGm.getGemId();
        } else {
            // 이미 모든젬 있을때 에러 대신 로그
            SNGUtil.logD("NotHaveGemId is None gemSeriesId = %d completed", gemSeriesId);
        }
        
        return retGemId;
    }
    
    // 큰 트랩 추가
    public boolean addBigTrap(int _cnt, boolean _isCheck) {
        boolean ret = false;
        
        // The sum is checked before any change; 990 + 10 = 1000 is rejected, while 990 + 9 = 999
        // passes. When _isCheck is true, only the check runs.
        if (bigTrapCnt + _cnt > 999) {
            Log.w("SKHEROCOLLECT", String.format("addBigTrap cnt over ERROR gemSeriesId = %d", gemSeriesId));
        } else {
            if (_isCheck == false) {
                bigTrapCnt = (short)SNGUtil.intLimit(bigTrapCnt + _cnt, 0, 999);
            }

            ret = true;
        }
        
        return ret;
    }
    
    // 큰 트랩 변경
    public boolean updateBigTrap(int _newCnt) {
        boolean ret = false;
        
        // Only values above 999 are rejected; anything else is stored through SNGUtil.intLimit
        // with bounds 0 and 999.
        if (_newCnt > 999) {
            Log.w("SKHEROCOLLECT", String.format("updateBigTrap cnt over ERROR gemSeriesId = %d", gemSeriesId));
        } else {
            bigTrapCnt = (short)SNGUtil.intLimit(_newCnt, 0, 999);
            ret = true;
        }
        
        return ret;
    }
    
    public boolean addTrap(int _gemId, int _cnt, boolean _isCheck) {
        boolean ret = false;
        
        // 젬 트랩 처리 가능한지 유무 확인
        if (checkTrapEnable(_gemId) == true) {
            Gem gem = getGem(_gemId);
            if (gem != null) {
                ret = gem.addTrap(_cnt, _isCheck);
            }
        }
        
        return ret;
    }
    
    public boolean updateTrap(int _gemId, int _newCnt) {
        boolean ret = false;
        
        // 젬 트랩 처리 가능한지 유무 확인
        if (checkTrapEnable(_gemId) == true) {
            Gem gem = getGem(_gemId);
            if (gem != null) {
                ret = gem.updateTrap(_newCnt);
            }
        }
        
        return ret;
    }
    
    public boolean checkTrapEnable(int _gemId) {
        boolean ret = false;
        
        if (_gemId == 0) {
            Log.w("SKHEROCOLLECT", "GemSeries checkTrapEnable ERROR gemId INVALID  ");
        } else {
            
            Gem gem = getGem(_gemId);
            
            // Requires the gem to be in the list and its count to be above zero; otherwise it logs
            // a warning and returns false.
            if (gem != null && gem.getGemCnt() > 0) {
                // 젬 카운트 0이상 가능
                ret = true;
            } else {
                Log.w("SKHEROCOLLECT", String.format("GemSeries checkTrapEnable ERROR gemId %d no haved ", _gemId));
            }
        }
        
        return ret;
    }
    
    /**
     * Counts gem kinds with a positive count, while getAllHaveGemCnt sums the raw counts.
     */
    public int getHaveGemKindCnt() {
        int retCnt = 0;
        
        for (Gem gem : gemList) {
            if (gem.getGemCnt() > 0) {
                ++retCnt;
            }
        }
        
        return retCnt;
    }
    
    public int getAllHaveGemCnt() {
        int retCnt = 0;
        
        for (Gem gem : gemList) {
            retCnt += gem.getGemCnt();
        }
        
        return retCnt;
    }
    
    public String getHaveGemKindCntMaxStr() {
        // Produces the owned-kind count, a slash, GEMSERIES_GEM_CNT_MAX and a fixed suffix; with 3
        // kinds owned, the text starts with "3/".
        return String.format("%d/%d%s", getHaveGemKindCnt(), GemInfo.GEMSERIES_GEM_CNT_MAX, "\uac1c");
    }
    
    public GemSeriesMast getGemSeriesMast() {
        return GemInfo.getGemSeriesMast(gemSeriesId);
    }
    
    public byte getGemSeriesType() {
        return GemInfo.getGemSeriesType(gemSeriesId);
    }
    
    public byte getGemOpen() {
        return GemInfo.getGemOpen(gemSeriesId);
    }
    
    public int getSort() {
        return GemInfo.getGemSeriesSort(gemSeriesId);
    }

    // Gets / Sets
    
    public int getGemSeriesId() {
        return gemSeriesId;
    }

    public void setGemSeriesId(int gemSeriesId) {
        this.gemSeriesId = gemSeriesId;
    }

    public byte getGemCompState() {
        return gemCompState;
    }

    public void setGemCompState(byte gemCompState) {
        this.gemCompState = gemCompState;
    }

    public Date getCompDt() {
        return compDt;
    }

    public void setCompDt(Date compDt) {
        this.compDt = compDt;
    }

    public int getCompMonsterId() {
        return compMonsterId;
    }

    public void setCompMonsterId(int compMonsterId) {
        this.compMonsterId = compMonsterId;
    }

    public short getBigTrapCnt() {
        return bigTrapCnt;
    }

    public void setBigTrapCnt(short bigTrapCnt) {
        this.bigTrapCnt = bigTrapCnt;
    }

    /**
     * Returns the live list, so changes made by callers also change this series.
     */
    public ArrayList<Gem> getGemList() {
        return gemList;
    }

    /**
     * Replaces the list reference as given; GemComparator order is not re-applied.
     */
    public void setGemList(ArrayList<Gem> gemList) {
        this.gemList = gemList;
    }
    
    public static class GemSeriesComparator implements Comparator<GemSeries> {
        private boolean ask;
             
        public GemSeriesComparator (boolean ask) {
            this.ask = ask;
        }

        @Override
        public int compare(GemSeries arg0, GemSeries arg1) {
            // With ask true, series with a smaller sort value come first; with ask false, the
            // order is reversed.
            return ask ? arg0.getSort() - arg1.getSort() : arg1.getSort() - arg0.getSort() ;
        }
    }
}
