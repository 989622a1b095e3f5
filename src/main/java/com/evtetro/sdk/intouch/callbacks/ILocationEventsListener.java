/*
 * Binds the generic success callback to a LocationEventsResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.locations.events.vo.LocationEventsResponse;

public interface ILocationEventsListener extends IInTouchCallback<LocationEventsResponse> {
}
