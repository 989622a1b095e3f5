/*
 * Unchecked, message-only exception thrown by the geofence builders' build() methods on invalid
 * input.
 */
package com.evtetro.sdk.intouch.exception;

public class ServicesException extends RuntimeException {

  public ServicesException(String message) {
    super(message);
  }
}
