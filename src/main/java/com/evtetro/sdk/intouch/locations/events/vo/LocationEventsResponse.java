/*
 * Wraps a single LocationEvent under "data"; unlike the drive reply, this is one object rather
 * than a list.
 */
package com.evtetro.sdk.intouch.locations.events.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationEventsResponse {

    @SerializedName("data")
    @Expose
    private LocationEvent data;

    public LocationEvent getData() {
        return data;
    }

    public void setData(LocationEvent data) {
        this.data = data;
    }


}
