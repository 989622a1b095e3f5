/*
 * Gson value object for one trip returned by the server: its string id and name, the owning
 * device, status and closure settings, planned end time, string metadata, a nested Summary, a
 * polyline string and its Links. Each field maps to the JSON key of the same name. All of them are
 * boxed or references, so any absent key reads as null.
 */
package com.evtetro.sdk.intouch.trips.vo.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * One trip: what it was created with (see CreateTrip), its status and summary.
 */
public class TripInfo {

    /**
     * The trip id is a String, matching CreateTripRes and the tripId used to close a trip, while
     * deviceId is a Long.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Boxed, unlike the create builder's int, so a trip without closureType gives null; check for
     * null before unboxing.
     */
    @SerializedName("closureType")
    @Expose
    private Integer closureType;
    /**
     * A Boolean, so null, true and false are three separate states here.
     */
    @SerializedName("forceClose")
    @Expose
    private Boolean forceClose;
    @SerializedName("plannedEndTime")
    @Expose
    private Long plannedEndTime;
    /**
     * A map of String to String, matching the metadata given to the create-trip builder.
     */
    @SerializedName("metadata")
    @Expose
    private Map<String, String> metadata;
    @SerializedName("summary")
    @Expose
    private Summary summary;
    @SerializedName("polyline")
    @Expose
    private String polyline;
    @SerializedName("links")
    @Expose
    private Links links;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getClosureType() {
        return closureType;
    }

    public void setClosureType(Integer closureType) {
        this.closureType = closureType;
    }

    public Boolean getForceClose() {
        return forceClose;
    }

    public void setForceClose(Boolean forceClose) {
        this.forceClose = forceClose;
    }

    public Long getPlannedEndTime() {
        return plannedEndTime;
    }

    public void setPlannedEndTime(Long plannedEndTime) {
        this.plannedEndTime = plannedEndTime;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
