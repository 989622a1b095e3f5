/*
 * Gson value object for one drive's movement summary: a distance, three durations (movement, idle
 * and stop) and a nested AlarmCount. Each field is boxed, so a key missing from the JSON stays
 * null, and unboxing it into long or double arithmetic throws NullPointerException.
 */
package com.evtetro.sdk.intouch.locations.drive.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How a device moved during one drive: distance in km and times in seconds.
 */
public class Movement {

    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("movementTime")
    @Expose
    private Long movementTime;
    @SerializedName("idleTime")
    @Expose
    private Long idleTime;
    @SerializedName("stopTime")
    @Expose
    private Long stopTime;
    /**
     * Nested object read from the alarmCount key; null when the reply leaves that key out, so
     * check it before reading its fields.
     */
    @SerializedName("alarmCount")
    @Expose
    private AlarmCount alarmCount;

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getMovementTime() {
        return movementTime;
    }

    public void setMovementTime(Long movementTime) {
        this.movementTime = movementTime;
    }

    public Long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(Long idleTime) {
        this.idleTime = idleTime;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }

    public AlarmCount getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(AlarmCount alarmCount) {
        this.alarmCount = alarmCount;
    }
}
