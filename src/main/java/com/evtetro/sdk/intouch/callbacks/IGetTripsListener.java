/*
 * Binds the generic success callback to a TripsResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.trip.TripsResponse;

public interface IGetTripsListener extends IInTouchCallback<TripsResponse> {
}
