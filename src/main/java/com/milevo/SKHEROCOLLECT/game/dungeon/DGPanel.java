/*
 * Holds one dungeon panel as received from the server: its position, type code, floor, stage-clear
 * flag and state code. A static builder turns a JSON array into panels, fills each one through
 * setParamFromRecvData and returns them sorted by position, lowest first. Type codes 0 to 3 and
 * state codes 0 to 2 are read through small predicate methods, and the state setters write the
 * same codes back.
 */
package com.milevo.SKHEROCOLLECT.game.dungeon;

import com.milevo.SKHEROCOLLECT.ApplicationException;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DGPanel extends RecvObject {
    private short panelPosition = 0;
    private byte panelType = 0;
    private short floor = 0;
    private boolean isStageClear = false;
    private byte panelState = 0;

    public static ArrayList<DGPanel> createListWithRecvData(JSONObject _recvData) {
        // Reads the default "panelList" key.
        return createListWithRecvData(_recvData, "panelList");
    }

    public static ArrayList<DGPanel> createListWithRecvData(JSONObject _recvData, String _key) {
        ArrayList<DGPanel> recvList = new ArrayList<DGPanel>();
        try {
            // optJSONArray yields null for a missing key or a non-array value, which gives an
            // empty list. An element that is not an object makes getJSONObject throw, and that
            // JSONException is rethrown wrapped in ApplicationException.
            JSONArray array = _recvData.optJSONArray(_key);

            if (array != null) {
                for (int idx = 0; idx < array.length(); idx++) {
                    DGPanel obj = new DGPanel();
                    obj.initWithRecvData(array.getJSONObject(idx));
                    recvList.add(obj);
                }
            }
        } catch (JSONException e) {
            throw new ApplicationException(e);
        }

        ArrayList<DGPanel> retList = new ArrayList<DGPanel>();
        // Sorting through an array copy keeps the parse order for panels with equal positions,
        // since Arrays.sort on objects is stable.
        DGPanel[] array = recvList.toArray(new DGPanel[0]);
        Arrays.sort(array, new DGPanelComparePanelPosition(true)); // 소트
        retList.addAll(Arrays.asList(array));
        return retList;
    }

    public static class DGPanelComparePanelPosition implements Comparator<DGPanel> {
        private boolean ask;

        public DGPanelComparePanelPosition(boolean ask) {
            this.ask = ask;
        }

        @Override
        public int compare(DGPanel lhs, DGPanel rhs) {
            // Shorts widen to int before subtracting, so the difference cannot overflow: positions
            // 3 and 7 give -4 when ascending and 4 when descending.
            return ask ? lhs.panelPosition - rhs.panelPosition : rhs.panelPosition -
                    lhs.panelPosition;
        }
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
    }

    public void resetParam() {
        panelPosition = 0;
        panelType = 0;
        floor = 0;
        isStageClear = false;
        panelState = 0;
    }

    public void setParamFromRecvData(JSONObject _recvData) {
        // Resetting first makes every default below 0 or false, so a missing key leaves that field
        // at zero.
        resetParam();

        panelPosition = (short)_recvData.optInt("panelPosition", panelPosition);
        // The int is narrowed by a cast, so out-of-range values wrap: 300 becomes 44 as a byte.
        panelType = (byte)_recvData.optInt("panelType", panelType);
        floor = (short)_recvData.optInt("floor", floor);
        isStageClear = _recvData.optBoolean("stageClearFlg", isStageClear);
        panelState = (byte)_recvData.optInt("panelState", panelState);
    }

    public void setParamFromDGPanel(DGPanel _dGPanel) {
        resetParam();

        // A null source leaves the panel in its reset state.
        if (_dGPanel != null) {
            panelPosition = _dGPanel.panelPosition;
            panelType = _dGPanel.panelType;
            floor = _dGPanel.floor;
            isStageClear = _dGPanel.isStageClear;
            panelState = _dGPanel.panelState;
        }
    }

    public boolean isNonePanel() {
        // Type and state codes outside the tested values make every predicate return false.
        return (panelType == 0);
    }

    public boolean isBoxPanel() {
        return (panelType == 1);
    }

    public boolean isItemPanel() {
        return (panelType == 2);
    }

    public boolean isExEventPoint() {
        return (panelType == 3);
    }

    public boolean checkSameFloor(short _floor) {
        return (floor == _floor);
    }

    public boolean checkPanelClose() {
        return (panelState == 0);
    }

    public boolean checkPanelOpen() {
        return (panelState == 1);
    }

    public boolean checkPanelClear() {
        return (panelState == 2);
    }

    public void setPanelClose() {
        panelState = 0;
    }

    public void setPanelOpen() {
        panelState = 1;
    }

    public void setPanelClear() {
        panelState = 2;
    }

    // getter and setter
    public short getPanelPosition() {
        return panelPosition;
    }

    public void setPanelPosition(short panelPosition) {
        this.panelPosition = panelPosition;
    }

    public byte getPanelType() {
        return panelType;
    }

    public void setPanelType(byte panelType) {
        this.panelType = panelType;
    }

    public short getFloor() {
        return floor;
    }

    public void setFloor(short floor) {
        this.floor = floor;
    }

    public boolean isStageClear() {
        return isStageClear;
    }

    public void setStageClear(boolean isStageClear) {
        this.isStageClear = isStageClear;
    }

    public byte getPanelState() {
        return panelState;
    }

    public void setPanelState(byte panelState) {
        // Any byte is accepted, including values that none of the state predicates recognise.
        this.panelState = panelState;
    }
}
