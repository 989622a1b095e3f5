/*
 * Gson mapping of the descriptive fields of a device: its name and codes, its type, its hardware
 * make and model, and the platform and SDK versions it reports. All ten fields are Strings, the
 * versions included, so they are compared only as text and never as numbers in this class. An
 * absent key leaves null, and there is no logic beyond getters and setters.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What the device registered itself with (see InTouchCreateDevice and InTouchUpdateDevice).
 */
public class DeviceDetails {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * deviceCode and trackingCode are separate keys; tracking code strings are what
     * InTouch.getDeviceRecentData(String, ...) takes.
     */
    @SerializedName("deviceCode")
    @Expose
    private String deviceCode;
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;
    /**
     * deviceType and deviceTypeName are separate keys, and both are kept as strings.
     */
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deviceTypeName")
    @Expose
    private String deviceTypeName;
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
     * A String, so a value such as "13" stays text, and version ordering is left to the caller.
     */
    @SerializedName("platformVersion")
    @Expose
    private String platformVersion;
    /**
     * The SDK version the device sent with its registration, kept as text.
     */
    @SerializedName("sdkVersion")
    @Expose
    private String sdkVersion;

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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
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
}
