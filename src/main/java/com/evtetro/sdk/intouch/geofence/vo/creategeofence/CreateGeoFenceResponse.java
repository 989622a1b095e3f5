package com.evtetro.sdk.intouch.geofence.vo.creategeofence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the create-geofence request: the id of the new geofence.
 */
public class CreateGeoFenceResponse {

    /**
     * Boxed, so an answer without "id" reads as null, not 0.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
