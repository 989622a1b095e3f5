/*
 * Gson mapping of one device's latest report: its identity (deviceId and trackingCode), a
 * timestamp, position and motion values, battery level and a nested ProcessFlags object. Every
 * field is boxed, so each one missing from the JSON stays null and must be checked before
 * unboxing. There are getters and setters only, with no unit conversion.
 */
package com.evtetro.sdk.intouch.devicelastdata.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Last reported state of one device.
 */
public class DeviceLastData {

    /**
     * Both the numeric id and the tracking code are kept, matching the two ways
     * InTouch.getDeviceRecentData looks a device up.
     */
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;
    /**
     * Long timestamp; its unit is not fixed in this class.
     */
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    /**
     * Coordinates are Double, so fractional degrees are kept as sent.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * speed, heading and accuracy are Integer: Gson fails on a fractional JSON value for these
     * fields rather than rounding it.
     */
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("heading")
    @Expose
    private Integer heading;
    @SerializedName("accuracy")
    @Expose
    private Integer accuracy;
    /**
     * Double like the coordinates, unlike the Integer motion fields.
     */
    @SerializedName("altitude")
    @Expose
    private Double altitude;
    @SerializedName("internalBatteryLevel")
    @Expose
    private Integer internalBatteryLevel;
    /**
     * Nested object, mapped by its own class; null when the key is absent.
     */
    @SerializedName("processFlags")
    @Expose
    private ProcessFlags processFlags;

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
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

    public Integer getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Integer accuracy) {
        this.accuracy = accuracy;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Integer getInternalBatteryLevel() {
        return internalBatteryLevel;
    }

    public void setInternalBatteryLevel(Integer internalBatteryLevel) {
        this.internalBatteryLevel = internalBatteryLevel;
    }

    public ProcessFlags getProcessFlags() {
        return processFlags;
    }

    public void setProcessFlags(ProcessFlags processFlags) {
        this.processFlags = processFlags;
    }
}
