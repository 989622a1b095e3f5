/*
 * Binds the generic success callback to an InTouchGeoFenceResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.geofence.vo.geofence.InTouchGeoFenceResponse;

public interface IGetGeoFenceListener extends IInTouchCallback<InTouchGeoFenceResponse> {
}
