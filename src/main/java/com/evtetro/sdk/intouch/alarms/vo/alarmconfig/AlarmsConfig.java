/*
 * Gson mapping of one alarm configuration, with plain getters and setters and no logic. Every
 * field is a boxed type or a list, so any key missing from the JSON leaves null. deviceId and
 * geofenceId hold lists, so one configuration can cover several devices and geofences.
 */
package com.evtetro.sdk.intouch.alarms.vo.alarmconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One alarm configuration, holding the values sent when it was created or updated (see AlarmParams).
 */
public class AlarmsConfig {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("alarmType")
    @Expose
    private Integer alarmType;
    /**
     * A list despite the singular name: the deviceId key holds an array of ids.
     */
    @SerializedName("deviceId")
    @Expose
    private List<Long> deviceId;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    /**
     * Long rather than Integer, unlike limit; the unit is not fixed in this class.
     */
    @SerializedName("duration")
    @Expose
    private Long duration;
    @SerializedName("severity")
    @Expose
    private Integer severity;
    /**
     * A list of geofence ids, read the same way as deviceId.
     */
    @SerializedName("geofenceId")
    @Expose
    private List<Long> geofenceId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public List<Long> getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(List<Long> deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public List<Long> getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(List<Long> geofenceId) {
        this.geofenceId = geofenceId;
    }
}
