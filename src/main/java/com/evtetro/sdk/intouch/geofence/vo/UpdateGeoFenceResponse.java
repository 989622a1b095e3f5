/*
 * Gson target for the update-geofence reply. status stays null when the JSON has no status field,
 * and its value is not interpreted here.
 */
package com.evtetro.sdk.intouch.geofence.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the update-geofence request.
 */
public class UpdateGeoFenceResponse {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
