/*
 * Reports the outcome of an alarm update, with no data on success.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IUpdateAlarmListener {

    void onSuccess();

    void onError(String errorCode, String errorMessage, String error);

}
