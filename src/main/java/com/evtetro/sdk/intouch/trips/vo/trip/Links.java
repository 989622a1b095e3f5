/*
 * Gson value object holding a trip record's self link under the key self; null when the reply
 * leaves it out.
 */
package com.evtetro.sdk.intouch.trips.vo.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Links of a trip record.
 */
public class Links {

    @SerializedName("self")
    @Expose
    private String self;

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }
}
