/*
 * Binds the generic success callback to an UpdateGeoFenceResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.geofence.vo.UpdateGeoFenceResponse;

public interface IUpdateGeoFenceListener extends IInTouchCallback<UpdateGeoFenceResponse> {
}
