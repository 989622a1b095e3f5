/*
 * Gson-bound alert values with plain getters and setters and no logic. Every field is boxed, so
 * any key missing from the JSON reads as null. Every field also carries @Expose, so a Gson built
 * to require that annotation still keeps them all.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Alert record of a device, reached through Device.getAlerts().
 */
public class Alerts {
    @Expose
    @SerializedName("deviceId")
    private Long deviceId;
    /**
     * Kept as a Long number; this class does no time conversion.
     */
    @Expose
    @SerializedName("timestamp")
    private Long timestamp;
    /**
     * Latitude and longitude are separate Doubles, and either may be null on its own.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    @Expose
    @SerializedName("address")
    private String address;
    /**
     * Integer code stored as received; nothing here maps it to a meaning.
     */
    @Expose
    @SerializedName("alarmType")
    private Integer alarmType;
    @Expose
    @SerializedName("limit")
    private Integer limit;
    /**
     * duration is a Long but actualDuration is an Integer, so a JSON value above 2147483647 parses
     * for duration but makes Gson fail the whole object for actualDuration.
     */
    @Expose
    @SerializedName("duration")
    private Long duration;
    @Expose
    @SerializedName("severity")
    private Integer severity;
    /**
     * An Integer field also rejects a fractional value such as 5.5, while 5.0 is accepted as 5.
     */
    @Expose
    @SerializedName("actualLimit")
    private Integer actualLimit;
    @Expose
    @SerializedName("actualDuration")
    private Integer actualDuration;
    @Expose
    @SerializedName("data")
    private Integer data;
    /**
     * A Long, the same element type as the ids in Device.getCurrentGeofence().
     */
    @Expose
    @SerializedName("geofenceId")
    private Long geofenceId;


    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Integer getActualLimit() {
        return actualLimit;
    }

    public void setActualLimit(Integer actualLimit) {
        this.actualLimit = actualLimit;
    }

    public Integer getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(Integer actualDuration) {
        this.actualDuration = actualDuration;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    public Long getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(Long geofenceId) {
        this.geofenceId = geofenceId;
    }


}
