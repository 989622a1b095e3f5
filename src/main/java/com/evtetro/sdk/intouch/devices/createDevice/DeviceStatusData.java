/*
 * Gson-bound record of one device's identifiers, settings and polling values. Every field carries
 * @Expose under a serialized name equal to its field name, and the setters only assign, with no
 * checks.
 */
package com.evtetro.sdk.intouch.devices.createDevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceStatusData {

    /**
     * Has no default, so unlike the ids it is null when the key is missing.
     */
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;

    /**
     * The three id fields start at 0L, so a key absent from the JSON reads as 0 rather than null;
     * an explicit JSON null still overwrites the field with null.
     */
    @SerializedName("deviceId")
    @Expose
    private Long deviceId=0L;
    @SerializedName("entityId")
    @Expose
    private Long entityId=0L;
    @SerializedName("mptId")
    @Expose
    private Long mptId=0L;
    /**
     * Nested object parsed by its own Gson mapping; it stays null until the response supplies it.
     */
    @SerializedName("deviceSettings")
    @Expose
    private DeviceSettings deviceSettings=null;
    @SerializedName("pollingMoving")
    @Expose
    private Integer pollingMoving;
    @SerializedName("pollingStopped")
    @Expose
    private Integer pollingStopped;
    @SerializedName("pollingHeartBeats")
    @Expose
    private Integer pollingHeartBeats;

    @SerializedName("key")
    @Expose
    private String key;


    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Long getMptId() {
        return mptId;
    }

    public void setMptId(Long mptId) {
        this.mptId = mptId;
    }

    public DeviceSettings getDeviceSettings() {
        return deviceSettings;
    }

    public void setDeviceSettings(DeviceSettings deviceSettings) {
        this.deviceSettings = deviceSettings;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
