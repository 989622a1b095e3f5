/*
 * Gson data object for the start and end of a drive: an address and a Long timestamp for each end,
 * plus the average speed as a Double. Every field is boxed, so each one is null when its key is
 * absent and must be checked before it is unboxed.
 */
package com.evtetro.sdk.intouch.locations.drive.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @SerializedName("startAddress")
    @Expose
    private String startAddress;
    @SerializedName("startTimestamp")
    @Expose
    private Long startTimestamp;
    @SerializedName("endAddress")
    @Expose
    private String endAddress;
    @SerializedName("endTimestamp")
    @Expose
    private Long endTimestamp;
    /**
     * Gson parses a JSON number here as a double; an integer such as 42 in the JSON becomes 42.0.
     */
    @SerializedName("avgSpeed")
    @Expose
    private Double avgSpeed;

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }


    public Long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(Long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }


    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }


    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

}
