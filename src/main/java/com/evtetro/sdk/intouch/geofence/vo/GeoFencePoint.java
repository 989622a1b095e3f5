/*
 * Gson value object for one geofence vertex, written and read under the keys latitude and
 * longitude; both fields are boxed, so a point Gson reads may hold nulls.
 */
package com.evtetro.sdk.intouch.geofence.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A point given as latitude and longitude, in that order.
 */
public class GeoFencePoint {

    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    /**
     * Takes primitive doubles, so a point built here always has both coordinates set; only the
     * setters or Gson can leave one null.
     */
    public GeoFencePoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
