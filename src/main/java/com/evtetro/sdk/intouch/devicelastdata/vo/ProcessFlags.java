/*
 * Carries the "history" flag read by Gson; as a Boolean object it is null rather than false when
 * the key is missing.
 */
package com.evtetro.sdk.intouch.devicelastdata.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcessFlags {
    @SerializedName("history")
    @Expose
    private Boolean history;

    public Boolean getHistory() {
        return history;
    }

    public void setHistory(Boolean history) {
        this.history = history;
    }

}
