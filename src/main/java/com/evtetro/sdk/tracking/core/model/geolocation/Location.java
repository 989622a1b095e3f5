package com.evtetro.sdk.tracking.core.model.geolocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Position found by the cell-tower geolocation lookup; boxed, so a missing coordinate is null.
 */
public class Location {

    /**
     * Same simple name as android.location.Location; a file using both must qualify one.
     */
    @SerializedName("lat")
    @Expose
    private Double lat;
    /**
     * The field lon is read from the key "lng".
     */
    @SerializedName("lng")
    @Expose
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
