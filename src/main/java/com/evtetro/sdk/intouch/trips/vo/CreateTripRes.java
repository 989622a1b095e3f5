package com.evtetro.sdk.intouch.trips.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the create-trip request: the id of the new trip.
 */
public class CreateTripRes {

    /**
     * A String here, while CreateGeoFenceResponse uses a Long id. It is null when the answer has
     * none.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
