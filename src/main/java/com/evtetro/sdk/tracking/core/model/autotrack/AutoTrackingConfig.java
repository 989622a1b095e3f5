/*
 * Holds a work schedule used to automate tracking: a list of day numbers plus start and end
 * timings, where only the end timing is final.
 */
package com.evtetro.sdk.tracking.core.model.autotrack;

import java.util.List;

/**
 * Work timing configuration used for automation of the tracking
 */
public class AutoTrackingConfig {

    /**
     * Stays null unless the three-argument constructor sets it; the one-argument constructor also
     * leaves the start timing null, so callers must check both getters.
     */
    private List<Integer> days = null;
    private WorkTiming startTimeConfig;
    private final WorkTiming endTimeConfig;

    public AutoTrackingConfig(WorkTiming endTimeConfig) {
        this.endTimeConfig = endTimeConfig;
    }

    public AutoTrackingConfig(List<Integer> days, WorkTiming startTimeConfig, WorkTiming endTimeConfig) {
        this.days = days;
        this.startTimeConfig = startTimeConfig;
        this.endTimeConfig = endTimeConfig;
    }

    public List<Integer> getDays() {
        return this.days;
    }

    public WorkTiming getStartTimeConfig() {
        return startTimeConfig;
    }

    public WorkTiming getEndTimeConfig() {
        return endTimeConfig;
    }
}
