/*
 * Generic callback: onSuccess gets the typed payload, onError three strings.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IInTouchCallback<T> {

    void onSuccess(T data);

    void onError(String errorCode, String errorMessage, String error);
}
