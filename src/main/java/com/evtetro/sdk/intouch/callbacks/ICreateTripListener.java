/*
 * Receives the new trip's id as a string, or three error strings.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface ICreateTripListener {

    void onSuccess(String tripId);


    void onError(String errorCode, String errorMessage, String errorBody);
}
