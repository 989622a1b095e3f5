package com.evtetro.sdk.intouch.trips.vo.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper for the trip list; data stays null when the response has no "data" field.
 */
public class TripsResponse {

    @SerializedName("data")
    @Expose
    private List<TripInfo> data;

    /**
     * Returns the field itself, not a copy, so callers must check for null first.
     */
    public List<TripInfo> getData() {
        return data;
    }

    public void setData(List<TripInfo> data) {
        this.data = data;
    }
}
