/*
 * Holds one geofence activity record as Gson maps it from JSON: where and when a device entered
 * and left a named geofence, with the geofence and device ids. Each field is bound by
 * @SerializedName to the JSON key of the same name and marked @Expose. The getters and setters
 * read and write the fields with no checks.
 */
package com.evtetro.sdk.intouch.geofence.vo.activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoFenceActivity {

    /**
     * Coordinates are boxed Doubles, so a missing key leaves the field null rather than 0.0;
     * callers must check for null before unboxing.
     */
    @SerializedName("entryLongitude")
    @Expose
    private Double entryLongitude;
    @SerializedName("entryLatitude")
    @Expose
    private Double entryLatitude;
    @SerializedName("exitLongitude")
    @Expose
    private Double exitLongitude;
    @SerializedName("exitLatitude")
    @Expose
    private Double exitLatitude;
    /**
     * Timestamps are boxed Integers, so an absent key stays null. A JSON number outside the int
     * range makes Gson fail the whole parse rather than truncate it.
     */
    @SerializedName("entryTimestamp")
    @Expose
    private Integer entryTimestamp;
    @SerializedName("exitTimestamp")
    @Expose
    private Integer exitTimestamp;
    @SerializedName("geofenceName")
    @Expose
    private String geofenceName;
    /**
     * The geofence and device ids are Integers too, null when the key is missing. They are not the
     * Long device ids used by the InTouch device calls.
     */
    @SerializedName("geofenceId")
    @Expose
    private Integer geofenceId;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;

    /**
     * Returns the stored value as it is, including null; no default is substituted.
     */
    public Double getEntryLongitude() {
        return entryLongitude;
    }

    public void setEntryLongitude(Double entryLongitude) {
        this.entryLongitude = entryLongitude;
    }

    public Double getEntryLatitude() {
        return entryLatitude;
    }

    public void setEntryLatitude(Double entryLatitude) {
        this.entryLatitude = entryLatitude;
    }

    public Double getExitLongitude() {
        return exitLongitude;
    }

    public void setExitLongitude(Double exitLongitude) {
        this.exitLongitude = exitLongitude;
    }

    public Double getExitLatitude() {
        return exitLatitude;
    }

    public void setExitLatitude(Double exitLatitude) {
        this.exitLatitude = exitLatitude;
    }

    public Integer getEntryTimestamp() {
        return entryTimestamp;
    }

    public void setEntryTimestamp(Integer entryTimestamp) {
        this.entryTimestamp = entryTimestamp;
    }

    public Integer getExitTimestamp() {
        return exitTimestamp;
    }

    public void setExitTimestamp(Integer exitTimestamp) {
        this.exitTimestamp = exitTimestamp;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public Integer getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(Integer geofenceId) {
        this.geofenceId = geofenceId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

}
