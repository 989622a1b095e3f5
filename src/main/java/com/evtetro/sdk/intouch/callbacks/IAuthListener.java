/*
 * Reports the authentication result: a user id, or three error strings.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IAuthListener {

    void onSuccess(Long userId);

    void onError(String errorCode, String errorMessage, String error);

}
