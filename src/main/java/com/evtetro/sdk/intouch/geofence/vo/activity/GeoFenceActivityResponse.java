/*
 * Wraps the geofence activity records Gson reads from the JSON key data. The list stays null when
 * that key is absent.
 */
package com.evtetro.sdk.intouch.geofence.vo.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoFenceActivityResponse {

    @SerializedName("data")
    @Expose
    private List<GeoFenceActivity> data = null;

    public List<GeoFenceActivity> getData() {
        return data;
    }

    public void setData(List<GeoFenceActivity> data) {
        this.data = data;
    }

}
