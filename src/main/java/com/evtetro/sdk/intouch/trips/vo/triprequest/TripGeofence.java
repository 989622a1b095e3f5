/*
 * Describes one geofence of a trip with the same four JSON keys as TripDestination, but set only
 * once through its constructor.
 */
package com.evtetro.sdk.intouch.trips.vo.triprequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtetro.sdk.intouch.common.Geometry;

import java.util.HashMap;

public class TripGeofence {

    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    @SerializedName("radius")
    @Expose
    private Integer radius;
    @SerializedName("scheduledAt")
    @Expose
    private long scheduledAt;
    @SerializedName("metadata")
    @Expose
    private HashMap<String, String> metadata;

    /**
     * Stores each argument as given, keeping a reference to the caller's map; a null radius or
     * null metadata is kept as null.
     */
    public TripGeofence(Geometry geometry, Integer radius, long scheduledAt, HashMap<String, String> metadata) {
        this.geometry = geometry;
        this.radius = radius;
        this.scheduledAt = scheduledAt;
        this.metadata = metadata;
    }
}
