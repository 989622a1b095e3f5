/*
 * Gson model of the create-device reply: each field maps to a JSON key through @SerializedName,
 * and @Expose marks it for Gson instances set to handle only exposed fields. Plain getters and
 * setters read and replace the values with no checks.
 */
package com.evtetro.sdk.tracking.core.model.createdevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceResponse {

    /**
     * The Integer polling values have no initializer and stay null when the reply omits them, so
     * unboxing them needs a null check.
     */
    @SerializedName("pollingHeartBeats")
    @Expose
    private Integer pollingHeartBeats;
    @SerializedName("pollingStopped")
    @Expose
    private Integer pollingStopped;
    /**
     * Gson builds this class through its implicit no-argument constructor, so the 0L initializers
     * here and on deviceId and mptId survive when a key is absent, while an explicit JSON null
     * still overwrites them with null.
     */
    @SerializedName("entityId")
    @Expose
    private Long entityId = 0L;
    @SerializedName("trackingCode")
    @Expose
    private String trackingCode;
    @SerializedName("pollingMoving")
    @Expose
    private Integer pollingMoving;
    @SerializedName("deviceId")
    @Expose
    private Long deviceId = 0L;
    @SerializedName("key")
    @Expose
    private String key;
    @SerializedName("mptId")
    @Expose
    private Long mptId = 0L;
    /**
     * The JSON key is claims while the Java name is claimSetting; the list is null when the key is
     * absent.
     */
    @SerializedName("claims")
    @Expose
    private List<ClaimSetting> claimSetting;

    public Integer getPollingHeartBeats() {
        return pollingHeartBeats;
    }

    public void setPollingHeartBeats(Integer pollingHeartBeats) {
        this.pollingHeartBeats = pollingHeartBeats;
    }

    public Integer getPollingStopped() {
        return pollingStopped;
    }

    public void setPollingStopped(Integer pollingStopped) {
        this.pollingStopped = pollingStopped;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public Integer getPollingMoving() {
        return pollingMoving;
    }

    public void setPollingMoving(Integer pollingMoving) {
        this.pollingMoving = pollingMoving;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getMptId() {
        return mptId;
    }

    public void setMptId(Long mptId) {
        this.mptId = mptId;
    }

    public List<ClaimSetting> getClaimSetting() {
        return claimSetting;
    }

    public void setClaimSetting(List<ClaimSetting> claimSetting) {
        this.claimSetting = claimSetting;
    }
}
