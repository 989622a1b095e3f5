/*
 * Wraps the GeoFenceResult entries Gson reads from the data key of a geofence response. The list
 * is null when that key is missing.
 */
package com.evtetro.sdk.intouch.geofence.vo.geofence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InTouchGeoFenceResponse {

    @SerializedName("data")
    @Expose
    private List<GeoFenceResult> data = null;

    public List<GeoFenceResult> getData() {
        return data;
    }

    public void setData(List<GeoFenceResult> data) {
        this.data = data;
    }
}
