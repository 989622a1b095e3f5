/*
 * Gson-bound aggregate for one device that nests Location, DeviceDetails, CanInfo, Alerts,
 * TodaysDrive, DeviceFault entries and Links, each parsed by its own class mapping. The class has
 * no logic. Getters return the stored references, so changes made through a returned object or
 * list show up in this Device.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtetro.sdk.intouch.trips.vo.trip.Links;

import java.util.List;

public class Device {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("active")
    private Boolean active;
    /**
     * Integer code kept as received; no mapping to named states happens here.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * A Double, so a fractional value is kept as sent.
     */
    @Expose
    @SerializedName("vehicleBattery")
    private Double vehicleBattery;
    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("deviceDetails")
    private DeviceDetails deviceDetails;
    @Expose
    @SerializedName("canInfo")
    private CanInfo canInfo;
    /**
     * A single Alerts object, not a list, so this shape holds one alert record per device.
     */
    @Expose
    @SerializedName("alerts")
    private Alerts alerts;
    @Expose
    @SerializedName("todaysDrive")
    private TodaysDrive todaysDrive;
    /**
     * Both lists default to null and stay null when their key is absent, so callers need a null
     * check before iterating.
     */
    @Expose
    @SerializedName("deviceFaults")
    private List<DeviceFault> deviceFaults = null;
    /**
     * Ids are kept as Longs in the order the JSON lists them, and duplicates are kept.
     */
    @SerializedName("currentGeofence")
    @Expose
    private List<Long> currentGeofence=null;
    /**
     * The Links type comes from the trips.vo.trip package, and its mapping is defined there.
     */
    @SerializedName("links")
    @Expose
    private Links links;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getVehicleBattery() {
        return vehicleBattery;
    }

    public void setVehicleBattery(Double vehicleBattery) {
        this.vehicleBattery = vehicleBattery;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public CanInfo getCanInfo() {
        return canInfo;
    }

    public void setCanInfo(CanInfo canInfo) {
        this.canInfo = canInfo;
    }

    public Alerts getAlerts() {
        return alerts;
    }

    public void setAlerts(Alerts alerts) {
        this.alerts = alerts;
    }

    public TodaysDrive getTodaysDrive() {
        return todaysDrive;
    }

    public void setTodaysDrive(TodaysDrive todaysDrive) {
        this.todaysDrive = todaysDrive;
    }

    public List<DeviceFault> getDeviceFaults() {
        return deviceFaults;
    }

    public void setDeviceFaults(List<DeviceFault> deviceFaults) {
        this.deviceFaults = deviceFaults;
    }

    public List<Long> getCurrentGeofence() {
        return currentGeofence;
    }

    public void setCurrentGeofence(List<Long> currentGeofence) {
        this.currentGeofence = currentGeofence;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }
}
