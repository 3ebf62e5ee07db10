/*
 * Holds the parsed response of a gem series update: a count of new defense battle logs and the
 * list of gem series. The data comes either from a received JSON object or from another instance.
 * Both paths reset the fields first, so old values never mix with new ones.
 */
package com.milevo.SKHEROCOLLECT.game.gem;

import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class GemSeriesUpdateRes extends RecvObject {
    private int newDefBattleLogCnt;
    private ArrayList<GemSeries> gemSeriesList;

    public static GemSeriesUpdateRes createWithRecvData(JSONObject _recvData) {
        GemSeriesUpdateRes ret = new GemSeriesUpdateRes();
        ret.initWithRecvData(_recvData);
        return ret;
    };

    public GemSeriesUpdateRes() {
        // The list must exist before resetParam, which clears it.
        gemSeriesList = new ArrayList<GemSeries>();
        resetParam();
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {

        setParamFromRecvData(_recvData);
    }

    public void resetParam() {
        newDefBattleLogCnt = 0;
        gemSeriesList.clear();
    }

    public void setParamFromRecvData(JSONObject _recvData) {
        resetParam();

        // Keeps 0 when the key is missing or not numeric, since resetParam just set it.
        newDefBattleLogCnt = _recvData.optInt("newDefBattleLogCnt", newDefBattleLogCnt);
        gemSeriesList.addAll(GemSeries.createListWithRecvData(_recvData));
    }

    public void setParamFromGemSeriesUpdateRes(GemSeriesUpdateRes _gemSeriesUpdateRes) {
        resetParam();

        // A null source leaves this object reset, with a count of 0 and an empty list.
        if (_gemSeriesUpdateRes != null) {
            newDefBattleLogCnt = _gemSeriesUpdateRes.newDefBattleLogCnt;
            // Copies the element references into this object's own list, so later changes to the
            // source list do not alter this one, but the GemSeries objects themselves are shared.
            gemSeriesList.addAll(_gemSeriesUpdateRes.gemSeriesList);
        }
    }

    public boolean checkEnableGemSeriesList() {
        // True only when at least one series was received.
        if (gemSeriesList == null || gemSeriesList.size() <= 0) {
            return false;
        }

        return true;
    }

    public int getNewDefBattleLogCnt() {
        return newDefBattleLogCnt;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here.
     */
    public ArrayList<GemSeries> getGemSeriesList() {
        return gemSeriesList;
    }

}
