package com.evtetro.sdk.services.api.predictive;

/**
 * Speed type "optimal", without a speed date/time.
 */
public class EvtetroDirectionSpeedTypeOptimal implements EvtetroDirectionSpeedType {

    /**
     * A null date/time means no speed date/time accompanies this speed type.
     */
    @Override
    public String speedDateTime() {
        return null;
    }

    @Override
    public String speedType() {
        // Returned string must match the value the directions service expects.
        return "optimal";
    }
}
