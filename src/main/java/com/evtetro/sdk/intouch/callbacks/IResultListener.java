/*
 * Reports the outcome of calls whose success carries no payload, such as deletions.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IResultListener {

    void onSuccess();

    void onError(String errorCode, String errorMessage, String errorBody);

}
