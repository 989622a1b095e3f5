/*
 * Gson data object for one entry of a drive list. It carries the device id plus three nested
 * objects: a Location with start and end points, a Movement, and a DrivingBehaviourCount. Gson
 * fills each field from the JSON key named in its @SerializedName. @Expose only matters when the
 * Gson instance is set to skip fields that lack it.
 */
package com.evtetro.sdk.intouch.locations.drive.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Drive {

    /**
     * Any nested object whose key is absent stays null, so each getter below may return null.
     */
    @SerializedName("deviceId")
    @Expose
    private Long deviceId;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("movement")
    @Expose
    private Movement movement;
    @SerializedName("drivingBehaviourCount")
    @Expose
    private DrivingBehaviourCount drivingBehaviourCount;


    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }


    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Movement getMovement() {
        return movement;
    }

    public void setMovement(Movement movement) {
        this.movement = movement;
    }

    public DrivingBehaviourCount getDrivingBehaviourCount() {
        return drivingBehaviourCount;
    }

    public void setDrivingBehaviourCount(DrivingBehaviourCount drivingBehaviourCount) {
        this.drivingBehaviourCount = drivingBehaviourCount;
    }

}
