/*
 * Wraps the list of TripInfo records found under the JSON key data; the list stays null when that
 * key is absent.
 */
package com.evtetro.sdk.intouch.trips.vo.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripInfoResponse {
    @SerializedName("data")
    @Expose
    private List<TripInfo> data = null;

    public List<TripInfo> getData() {
        return data;
    }
    public void setData(List<TripInfo> data) {
        this.data = data;
    }
}
