/*
 * Describes a trip's destination as a geometry with a radius, a scheduled time and string
 * metadata, set field by field and written by Gson under the same keys as TripGeofence.
 */
package com.evtetro.sdk.intouch.trips.vo.triprequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtetro.sdk.intouch.common.Geometry;

import java.util.HashMap;

public class TripDestination {
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;
    @SerializedName("radius")
    @Expose
    private Integer radius;
    /**
     * Primitive, so it is sent as 0 if setScheduledAt is never called.
     */
    @SerializedName("scheduledAt")
    @Expose
    private long scheduledAt;
    @SerializedName("metadata")
    @Expose
    private HashMap<String, String> metadata;

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setScheduledAt(long scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setMetadata(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }


}
