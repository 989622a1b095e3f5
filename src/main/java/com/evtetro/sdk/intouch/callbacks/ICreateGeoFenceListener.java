/*
 * Receives the geofence creation result, declaring its own callbacks instead of extending the
 * generic IInTouchCallback.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.geofence.vo.creategeofence.CreateGeoFenceResponse;

public interface ICreateGeoFenceListener {

    void onSuccess(CreateGeoFenceResponse geoFenceResponse);

    void onError(String errorCode, String errorMessage, String errorBody);
}
