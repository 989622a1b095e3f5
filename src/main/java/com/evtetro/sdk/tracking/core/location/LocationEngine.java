package com.evtetro.sdk.tracking.core.location;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Source of device locations. A missing location permission is reported to the callback's
 * onFailure.
 */
public interface LocationEngine {

    /**
     * Delivers the newest known location; the result holds none when no location is known.
     */
    void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback);

    /**
     * Delivers locations as the request asks until removeLocationUpdates is called with the same
     * callback. A callback already registered is registered again with the new request.
     *
     * @param looper thread to deliver on; null for the calling thread's looper
     */
    void requestLocationUpdates(@NonNull LocationEngineRequest request,
                                @NonNull LocationEngineCallback<LocationEngineResult> callback,
                                @Nullable Looper looper);

    /**
     * Stops updates for this callback. For a callback never registered, or already removed, it
     * does nothing.
     */
    void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback);
}
