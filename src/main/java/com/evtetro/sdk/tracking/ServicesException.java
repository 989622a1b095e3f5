/*
 * Unchecked exception carrying only a message, passed to RuntimeException's constructor.
 */
package com.evtetro.sdk.tracking;

public class ServicesException extends RuntimeException {
  public ServicesException(String message) {
    super(message);
  }
}
