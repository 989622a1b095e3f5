/*
 * Holds the reported timing and distance of one trip, both actual and planned, as read from or
 * written to JSON by Gson through the serialized names on each field. Every field is a boxed type
 * with a plain getter and setter, so a key missing from the JSON leaves its field null and callers
 * must check before unboxing.
 */
package com.evtetro.sdk.intouch.trips.vo.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Summary {

    @SerializedName("startedOn")
    @Expose
    private Long startedOn;
    @SerializedName("duration")
    @Expose
    private Long duration;
    /**
     * Kept as Double, so a fractional distance reads back unchanged, unlike plannedDistance below.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;
    @SerializedName("endedOn")
    @Expose
    private Long endedOn;
    /**
     * Read as given; nothing in this class derives it from the planned and actual end times.
     */
    @SerializedName("delayedBy")
    @Expose
    private Long delayedBy;
    @SerializedName("plannedEndTime")
    @Expose
    private Long plannedEndTime;
    @SerializedName("plannedStartTime")
    @Expose
    private Long plannedStartTime;
    @SerializedName("plannedDuration")
    @Expose
    private Long plannedDuration;
    /**
     * Integer rather than Double, so Gson rejects a JSON value with a fractional part here, such
     * as 12.5, instead of rounding it.
     */
    @SerializedName("plannedDistance")
    @Expose
    private Integer plannedDistance;

    public Long getStartedOn() {
        return startedOn;
    }

    public void setStartedOn(Long startedOn) {
        this.startedOn = startedOn;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getEndedOn() {
        return endedOn;
    }

    public void setEndedOn(Long endedOn) {
        this.endedOn = endedOn;
    }

    public Long getDelayedBy() {
        return delayedBy;
    }

    public void setDelayedBy(Long delayedBy) {
        this.delayedBy = delayedBy;
    }

    public Long getPlannedEndTime() {
        return plannedEndTime;
    }

    public void setPlannedEndTime(Long plannedEndTime) {
        this.plannedEndTime = plannedEndTime;
    }

    public Long getPlannedStartTime() {
        return plannedStartTime;
    }

    public void setPlannedStartTime(Long plannedStartTime) {
        this.plannedStartTime = plannedStartTime;
    }

    public Long getPlannedDuration() {
        return plannedDuration;
    }

    public void setPlannedDuration(Long plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    public Integer getPlannedDistance() {
        return plannedDistance;
    }

    public void setPlannedDistance(Integer plannedDistance) {
        this.plannedDistance = plannedDistance;
    }

}
