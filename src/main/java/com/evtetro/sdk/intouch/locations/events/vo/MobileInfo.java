package com.evtetro.sdk.intouch.locations.events.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileInfo {

    @SerializedName("locationSource")
    @Expose
    private Integer locationSource;
    @SerializedName("mockLocation")
    @Expose
    private Integer mockLocation;
    /**
     * The JSON key is "isAirplanemode", exactly as written here, and the getter and setter keep
     * the "Is" prefix in their names.
     */
    @SerializedName("isAirplanemode")
    @Expose
    private Boolean isAirplanemode;
    @SerializedName("callStatus")
    @Expose
    private Integer callStatus;
    @SerializedName("phoneEvent")
    @Expose
    private Integer phoneEvent;
    @SerializedName("deviceStatus")
    @Expose
    private Integer deviceStatus;

    public Integer getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(Integer locationSource) {
        this.locationSource = locationSource;
    }

    public Integer getMockLocation() {
        return mockLocation;
    }

    public void setMockLocation(Integer mockLocation) {
        this.mockLocation = mockLocation;
    }

    /**
     * Returns a boxed Boolean, which may be null; using it directly in an if statement would then
     * throw.
     */
    public Boolean getIsAirplanemode() {
        return isAirplanemode;
    }

    public void setIsAirplanemode(Boolean isAirplanemode) {
        this.isAirplanemode = isAirplanemode;
    }

    public Integer getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(Integer callStatus) {
        this.callStatus = callStatus;
    }

    public Integer getPhoneEvent() {
        return phoneEvent;
    }

    public void setPhoneEvent(Integer phoneEvent) {
        this.phoneEvent = phoneEvent;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

}
