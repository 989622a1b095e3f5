/*
 * Gson mapping of a position fix: coordinates as Double, speed and heading as Integer, a Long
 * timestamp and an address string. It has getters and setters only.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last reported position of a device; fields are null when not reported.
 */
public class Location {

    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * Integer, so Gson fails on a fractional speed or heading value in the JSON rather than
     * rounding it.
     */
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("heading")
    @Expose
    private Integer heading;
    /**
     * Boxed Long; its unit is not fixed in this class.
     */
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    /**
     * Kept as the text sent; no geocoding is done here.
     */
    @SerializedName("address")
    @Expose
    private String address;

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

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getHeading() {
        return heading;
    }

    public void setHeading(Integer heading) {
        this.heading = heading;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
