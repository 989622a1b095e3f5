package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the device list; data stays null when the response has no "data" field.
 */
public class DevicesResponse {

    /**
     * An empty JSON array gives an empty list, while a missing data key gives null.
     */
    @SerializedName("data")
    @Expose
    private List<Device> data;

    public List<Device> getData() {
        return data;
    }

    public void setData(List<Device> data) {
        this.data = data;
    }
}
