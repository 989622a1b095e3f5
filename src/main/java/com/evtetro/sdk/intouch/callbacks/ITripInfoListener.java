/*
 * Binds the generic success callback to a TripInfoResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.trip.TripInfoResponse;

public interface ITripInfoListener extends IInTouchCallback<TripInfoResponse> {
}
