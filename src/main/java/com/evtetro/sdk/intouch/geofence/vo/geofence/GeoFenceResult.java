/*
 * Gson value object for one geofence returned by the server, with its id, name, buffer and a
 * nested Geometry under the matching JSON keys. Every field is boxed or a reference, so any absent
 * key leaves that field null.
 */
package com.evtetro.sdk.intouch.geofence.vo.geofence;

import com.evtetro.sdk.intouch.geofence.vo.Geometry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One geofence as created or updated: name, buffer and geometry.
 */
public class GeoFenceResult {

    /**
     * Boxed, so a missing id reads as null, not 0; check it before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("buffer")
    @Expose
    private Double buffer;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getBuffer() {
        return buffer;
    }

    public void setBuffer(Double buffer) {
        this.buffer = buffer;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
}
