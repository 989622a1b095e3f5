/*
 * Gson mapping of one device's registration record: its id, name and codes, its hardware and
 * platform details, the SDK version and an active flag. It repeats most DeviceDetails fields, adds
 * id and active, and lacks deviceType and deviceTypeName. Every field is boxed or a String, so
 * absent keys give null.
 */
package com.evtetro.sdk.intouch.devices.deviceInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Registration details of one device.
 */
public class DeviceInfo {

    /**
     * Boxed Long, so a record without an id reads as null, not 0.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("deviceCode")
    @Expose
    private String deviceCode;
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("platform")
    @Expose
    private String platform;
    /**
     * Versions are kept as strings, as in DeviceDetails.
     */
    @SerializedName("platformVersion")
    @Expose
    private String platformVersion;
    @SerializedName("sdkVersion")
    @Expose
    private String sdkVersion;
    /**
     * Boolean, not boolean: a missing key gives null, and using getActive() directly in an if
     * throws NullPointerException, so test for null or compare with Boolean.TRUE.
     */
    @SerializedName("active")
    @Expose
    private Boolean active;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
