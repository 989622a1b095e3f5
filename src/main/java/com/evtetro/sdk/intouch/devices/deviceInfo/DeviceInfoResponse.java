package com.evtetro.sdk.intouch.devices.deviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the device info list; data stays null when the response has no "data" field.
 */
public class DeviceInfoResponse {

    /**
     * As in DevicesResponse, an empty JSON array gives an empty list and a missing data key gives
     * null.
     */
    @SerializedName("data")
    @Expose
    private List<DeviceInfo> data;

    public List<DeviceInfo> getData() {
        return data;
    }

    public void setData(List<DeviceInfo> data) {
        this.data = data;
    }
}
