package com.evtetro.sdk.services.api.predictive;

/**
 * Speed type of a directions request: its name and, when it applies, the date/time it is for.
 */
public interface EvtetroDirectionSpeedType {

    /**
     * The date/time the speed type is for; it only means something when that type uses one.
     */
    String speedDateTime();

    String speedType();
}
