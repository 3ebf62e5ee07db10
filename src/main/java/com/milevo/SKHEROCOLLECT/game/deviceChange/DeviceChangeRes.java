/*
 * Holds the server's reply to a device change. createWithRecvData builds an instance and copies
 * the result code and three strings out of the JSON. A missing key falls back to the error
 * constant or to an empty string. isDeviceChangeSuccess compares the code with the success
 * constant, and the getters return the stored values.
 */
package com.milevo.SKHEROCOLLECT.game.deviceChange;

import com.milevo.SKHEROCOLLECT.common.SNGUtil;
import com.milevo.SKHEROCOLLECT.consts.GameConst;
import com.milevo.SKHEROCOLLECT.http.RecvObject;

import org.json.JSONObject;

public class DeviceChangeRes extends RecvObject {

    private int deviceChangeResult;
    private String deviceId;
    private String sno;
    private String playerPassCode;

    public DeviceChangeRes() {
        super();
        resetParam();
    }

    public static DeviceChangeRes createWithRecvData(JSONObject _recvData) {
        DeviceChangeRes self = new DeviceChangeRes();
        self.initWithRecvData(_recvData);
        return self;
    }

    @Override
    public void initWithRecvData(JSONObject _recvData) {
        setParamFromRecvData(_recvData);
        // The log line shows the result, the device ID and the sno; the pass code is not written
        // to it.
        SNGUtil.logD(" DeviceChangeRes | %d | %s | %s |", deviceChangeResult, deviceId, sno);
    }

    /**
     * The constructor sets these defaults, and they are set again before each parse, so nothing
     * from an earlier parse carries over.
     */
    private void resetParam() {
        deviceChangeResult = 3;
        deviceId = "";
        sno = "";
        playerPassCode = "";
    }

    private void setParamFromRecvData(JSONObject _recvData) {
        resetParam();
        // optInt and optString do not throw on a missing key; they return the default given here
        // instead.
        deviceChangeResult = _recvData.optInt("deviceChangeResult", GameConst.DEVICE_CHANGE_RESULT_ERROR);
        // Each string is rebuilt from its characters into a new String object.
        deviceId = new String(_recvData.optString("deviceId", "").toCharArray());
        sno = new String(_recvData.optString("sno", "").toCharArray());
        playerPassCode = new String(_recvData.optString("playerPassCode", "").toCharArray());
    }

    public boolean isDeviceChangeSuccess() {
        return (deviceChangeResult == GameConst.DEVICE_CHANGE_RESULT_SUCCESS);
    }

    public int getDeviceChangeResult() {
        return deviceChangeResult;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSno() {
        return sno;
    }

    public String getPlayerPassCode() {
        return playerPassCode;
    }

}
