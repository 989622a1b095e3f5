/*
 * Gson model for one alarm log entry. Each field is bound to the JSON key of the same name, and
 * the accessors read and write the fields with no checks.
 */
package com.evtetro.sdk.intouch.alarms.vo.alarmlogs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlarmLogs {
    /**
     * Numbers are boxed, so a key missing from the JSON leaves the field null. Unboxing a getter's
     * result, as in int id = getDeviceId(), then throws NullPointerException.
     */
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("alarmType")
    @Expose
    private Integer alarmType;
    /**
     * limit and duration are stored apart from actualLimit and actualDuration under their own
     * keys; nothing here compares or derives one from the other.
     */
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("actualLimit")
    @Expose
    private Integer actualLimit;
    @SerializedName("actualDuration")
    @Expose
    private Integer actualDuration;
    @SerializedName("severity")
    @Expose
    private Integer severity;
    /**
     * Here "data" is a single Integer, unlike the "data" lists in the response wrappers.
     */
    @SerializedName("data")
    @Expose
    private Integer data;
    @SerializedName("geofenceId")
    @Expose
    private Integer geofenceId;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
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

    public Integer getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(Integer geofenceId) {
        this.geofenceId = geofenceId;
    }
}
