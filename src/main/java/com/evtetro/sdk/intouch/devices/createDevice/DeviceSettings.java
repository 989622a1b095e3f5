package com.evtetro.sdk.intouch.devices.createDevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings the server grants a device, the counterpart of the "priority" claim of DeviceResponse.
 */
public class DeviceSettings {

    /**
     * priority is a String here, while the BEACON_PRIORITY constants in InTouch are ints.
     */
    @SerializedName("priority")
    @Expose
    private String priority;

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }
}
