/*
 * Gson wrapper for a response whose "data" key holds an array of HardwareInfo records; the list
 * stays null when that key is absent.
 */
package com.evtetro.sdk.intouch.devices.hardwareinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HardwareInfoRespose {

    @SerializedName("data")
    @Expose
    private List<HardwareInfo> data = null;

    public List<HardwareInfo> getData() {
        return data;
    }

    public void setData(List<HardwareInfo> data) {
        this.data = data;
    }

}
