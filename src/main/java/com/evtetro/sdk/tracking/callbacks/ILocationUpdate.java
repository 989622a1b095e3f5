/*
 * Callback contract that receives either a location fix with two boolean flags or an error
 * message.
 */
package com.evtetro.sdk.tracking.callbacks;

import android.location.Location;

public interface ILocationUpdate {
    void onLocationUpdate(Location location, boolean isPrimaryFlag, boolean isStationaryFlag);

    void onError(String message);
}
