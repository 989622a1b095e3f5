/*
 * Wraps the "data" array of a drive reply as a list of Drive entries.
 */
package com.evtetro.sdk.intouch.locations.drive.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntouchDriveResponse {

    /**
     * Null when "data" is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Drive> data = null;

    public List<Drive> getData() {
        return data;
    }

    public void setData(List<Drive> data) {
        this.data = data;
    }


}
