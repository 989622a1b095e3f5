/*
 * Gson value object for one device's location event: identity and time, position, speed and
 * heading, and two nested objects, MobileInfo and DrivingBehaviourCount. Each field maps to the
 * JSON key of the same name. Every field is boxed or a reference, so any key the reply omits reads
 * back as null.
 */
package com.evtetro.sdk.intouch.locations.events.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location event of a device in the requested window: the last position with the phone state sent with it, and the driving behaviour counted over the window.
 */
public class LocationEvent {

    /**
     * Boxed Long, so a missing deviceId is null; compare ids with equals rather than ==, and check
     * for null before unboxing.
     */
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    /**
     * Speed and heading are whole numbers here, so a fractional JSON value for either makes Gson
     * fail to parse the event.
     */
    @SerializedName("speed")
    @Expose
    private Integer speed;
    @SerializedName("heading")
    @Expose
    private Integer heading;
    /**
     * Both nested objects are null when their keys are absent, so check them before reading their
     * fields.
     */
    @SerializedName("mobileInfo")
    @Expose
    private MobileInfo mobileInfo;
    @SerializedName("drivingBehaviourCount")
    @Expose
    private DrivingBehaviourCount drivingBehaviourCount;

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

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(MobileInfo mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    public DrivingBehaviourCount getDrivingBehaviourCount() {
        return drivingBehaviourCount;
    }

    public void setDrivingBehaviourCount(DrivingBehaviourCount drivingBehaviourCount) {
        this.drivingBehaviourCount = drivingBehaviourCount;
    }
}
