/*
 * Gson-bound daily totals for a device: distance, time spent moving, idle or stopped, and a drive
 * count. It has plain accessors, and its boxed fields read null when a key is absent.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodaysDrive {
    /**
     * A Double, so partial distances are kept as sent.
     */
    @Expose
    @SerializedName("todayKms")
    private Double todayKms;
    /**
     * The three time values are Longs; no unit conversion happens here.
     */
    @Expose
    @SerializedName("todayMovementTime")
    private Long todayMovementTime;
    @Expose
    @SerializedName("todayIdleTime")
    private Long todayIdleTime;
    /**
     * The key is todaystopTime with a lowercase s; Gson matches keys case-sensitively, so
     * todayStopTime in the JSON would leave this field null.
     */
    @Expose
    @SerializedName("todaystopTime")
    private Long todaystopTime;
    @Expose
    @SerializedName("todayDriveCount")
    private Integer todayDriveCount;

    public Double getTodayKms() {
        return todayKms;
    }

    public void setTodayKms(Double todayKms) {
        this.todayKms = todayKms;
    }

    public Long getTodayMovementTime() {
        return todayMovementTime;
    }

    public void setTodayMovementTime(Long todayMovementTime) {
        this.todayMovementTime = todayMovementTime;
    }

    public Long getTodayIdleTime() {
        return todayIdleTime;
    }

    public void setTodayIdleTime(Long todayIdleTime) {
        this.todayIdleTime = todayIdleTime;
    }

    public Long getTodaystopTime() {
        return todaystopTime;
    }

    public void setTodaystopTime(Long todaystopTime) {
        this.todaystopTime = todaystopTime;
    }

    public Integer getTodayDriveCount() {
        return todayDriveCount;
    }

    public void setTodayDriveCount(Integer todayDriveCount) {
        this.todayDriveCount = todayDriveCount;
    }

}
