/*
 * Builds the request body for creating a trip, filled through setters and turned into JSON by Gson
 * under the names on each field; most fields have setters only. Object fields left unset stay null
 * and Gson leaves them out by default, while the primitive longs are always written, as 0 when
 * never set.
 */
package com.evtetro.sdk.intouch.trips.vo.triprequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CreateTrip {
    /**
     * Primitive long, so a device id that was never set is sent as 0 rather than omitted.
     */
    @SerializedName("deviceId")
    @Expose
    private long deviceId;
    @SerializedName("geofences")
    @Expose
    private List<TripGeofence> geofences = null;
    @SerializedName("destination")
    @Expose
    private TripDestination destination;
    @SerializedName("forceClose")
    @Expose
    private Boolean forceClose;
    @SerializedName("closureType")
    @Expose
    private Integer closureType;
    /**
     * Serialized as plannedEndTime rather than under the Java field name, so setScheduledEndTime
     * fills that key.
     */
    @SerializedName("plannedEndTime")
    @Expose
    private long scheduledEndTime;
    @SerializedName("metadata")
    @Expose
    private Map<String, String> metadata;
    /**
     * Sent under the key name.
     */
    @SerializedName("name")
    @Expose
    private String tripName;

    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setForceClose(Boolean forceClose) {
        this.forceClose = forceClose;
    }

    public void setClosureType(Integer closureType) {
        this.closureType = closureType;
    }

    public void setScheduledEndTime(long scheduledEndTime) {
        this.scheduledEndTime = scheduledEndTime;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public void setDestination(TripDestination destination) {
        this.destination = destination;
    }

    public void setGeofences(List<TripGeofence> geofences) {
        this.geofences = geofences;
    }
}
