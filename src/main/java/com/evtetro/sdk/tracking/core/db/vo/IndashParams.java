/*
 * Holds five boxed Integer values that are set once by the constructor and read back through
 * getters; the fields are final and have no setters, and nothing checks for null, so any getter
 * may return null.
 */
package com.evtetro.sdk.tracking.core.db.vo;

public class IndashParams {

    private final Integer distanceToEmpty;
    private final Integer fastChargeIndicator;
    private final Integer stateOfCharge;
    private final Integer totalMileage;
    private final Integer chargingFinishTime;

    /**
     * Arguments are stored as given; all five share the type Integer, so swapping two of them at a
     * call site compiles without error and silently stores the values under the wrong getters.
     */
    public IndashParams(Integer distanceToEmpty, Integer fastChargeIndicator, Integer stateOfCharge,
                        Integer totalMileage, Integer chargingFinishTime) {
        this.distanceToEmpty = distanceToEmpty;
        this.fastChargeIndicator = fastChargeIndicator;
        this.stateOfCharge = stateOfCharge;
        this.totalMileage = totalMileage;
        this.chargingFinishTime = chargingFinishTime;
    }

    public Integer getDistanceToEmpty() {
        return distanceToEmpty;
    }

    public Integer getFastChargeIndicator() {
        return fastChargeIndicator;
    }

    public Integer getStateOfCharge() {
        return stateOfCharge;
    }

    public Integer getTotalMileage() {
        return totalMileage;
    }

    public Integer getChargingFinishTime() {
        return chargingFinishTime;
    }
}
