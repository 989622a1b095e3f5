/*
 * Binds the generic success callback to a GeoFenceActivityResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivityResponse;

public interface IGeoFenceActivityListener extends IInTouchCallback<GeoFenceActivityResponse> {
}
