package com.evtetro.sdk.tracking.core.model.geolocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the cell-tower geolocation lookup: the position and its accuracy radius in meters.
 */
public class GeoLocationResponse {

    /**
     * Null when the answer holds no location.
     */
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Boxed: null when the answer has no accuracy.
     */
    @SerializedName("accuracy")
    @Expose
    private Double accuracy;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }
}
