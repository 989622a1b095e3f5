package com.evtetro.sdk.services.api.predictive;

/**
 * Speed type "traffic", without a speed date/time.
 */
public class EvtetroDirectionSpeedTypeTraffic implements EvtetroDirectionSpeedType {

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
    return "traffic";
  }
}
