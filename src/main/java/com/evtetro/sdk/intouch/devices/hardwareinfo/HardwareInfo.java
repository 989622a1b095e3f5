/*
 * Holds one hardware record as read from JSON by Gson. Each field is bound to the JSON key in its
 * @SerializedName and marked @Expose, so it is kept when Gson is set to handle only exposed
 * fields. Every field is a boxed type or a list, so a key missing from the payload leaves that
 * field null instead of zero or false. The getters and setters only read and write the fields,
 * with no checks or conversion.
 */
package com.evtetro.sdk.intouch.devices.hardwareinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HardwareInfo {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deviceTypeName")
    @Expose
    private String deviceTypeName;
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;
    @SerializedName("deviceCode")
    @Expose
    private String deviceCode;
    @SerializedName("active")
    @Expose
    private Boolean active;
    @SerializedName("mappedDeviceIds")
    @Expose
    private List<Integer> mappedDeviceIds = null;
    @SerializedName("odometerType")
    @Expose
    private Integer odometerType;
    /**
     * Kept as the raw integer from the JSON; neither this field nor expiryDate is converted to a
     * date type here.
     */
    @SerializedName("installDate")
    @Expose
    private Integer installDate;
    @SerializedName("expiryDate")
    @Expose
    private Integer expiryDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }
    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this record.
     */
    public List<Integer> getMappedDeviceIds() {
        return mappedDeviceIds;
    }

    public void setMappedDeviceIds(List<Integer> mappedDeviceIds) {
        this.mappedDeviceIds = mappedDeviceIds;
    }

    public Integer getOdometerType() {
        return odometerType;
    }

    public void setOdometerType(Integer odometerType) {
        this.odometerType = odometerType;
    }

    public Integer getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Integer installDate) {
        this.installDate = installDate;
    }

    public Integer getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Integer expiryDate) {
        this.expiryDate = expiryDate;
    }
}
