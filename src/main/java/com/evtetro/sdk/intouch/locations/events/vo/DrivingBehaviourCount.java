/*
 * Gson data object with three nullable Integer counters read from haCount, hbCount and hcCount. It
 * matches the drive package class in shape but is a different type.
 */
package com.evtetro.sdk.intouch.locations.events.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrivingBehaviourCount {

    /**
     * A missing key leaves its counter null rather than zero.
     */
    @SerializedName("haCount")
    @Expose
    private Integer haCount;
    @SerializedName("hbCount")
    @Expose
    private Integer hbCount;
    @SerializedName("hcCount")
    @Expose
    private Integer hcCount;

    public Integer getHaCount() {
        return haCount;
    }

    public void setHaCount(Integer haCount) {
        this.haCount = haCount;
    }


    public Integer getHbCount() {
        return hbCount;
    }

    public void setHbCount(Integer hbCount) {
        this.hbCount = hbCount;
    }


    public Integer getHcCount() {
        return hcCount;
    }

    public void setHcCount(Integer hcCount) {
        this.hcCount = hcCount;
    }

}
