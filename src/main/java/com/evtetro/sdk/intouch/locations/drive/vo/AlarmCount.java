/*
 * Gson data object with three nullable Integer alarm counters, read from the JSON keys "ignition",
 * "geofence" and "panic".
 */
package com.evtetro.sdk.intouch.locations.drive.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class AlarmCount {

    /**
     * Boxed types stay null when a key is missing from the JSON, so callers must check for null
     * before unboxing.
     */
    @SerializedName("ignition")
    @Expose
    private Integer ignition;
    @SerializedName("geofence")
    @Expose
    private Integer geofence;
    @SerializedName("panic")
    @Expose
    private Integer panic;

    public Integer getIgnition() {
        return ignition;
    }

    public void setIgnition(Integer ignition) {
        this.ignition = ignition;
    }


    public Integer getGeofence() {
        return geofence;
    }

    public void setGeofence(Integer geofence) {
        this.geofence = geofence;
    }


    public Integer getPanic() {
        return panic;
    }

    public void setPanic(Integer panic) {
        this.panic = panic;
    }

}
