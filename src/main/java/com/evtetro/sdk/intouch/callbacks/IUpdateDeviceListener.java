/*
 * Reports the outcome of a device update, with no data on success.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IUpdateDeviceListener {
    void onSuccess();

    void onError(String errorCode, String errorMessage, String error);
}
