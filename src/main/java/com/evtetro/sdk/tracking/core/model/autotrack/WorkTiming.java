package com.evtetro.sdk.tracking.core.model.autotrack;

/**
 * A time of day (24-hour clock) at which automatic tracking starts or ends.
 */
public class WorkTiming {

    private final int hour;
    private final int minute;

    /**
     * Stored as given; nothing checks that hour is 0-23 or minute 0-59.
     */
    public WorkTiming(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
