package com.evtetro.sdk.tracking.core.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evtetro.sdk.tracking.core.utils.Utils;

/**
 * Chooses the location engine; static-only, so instances are blocked.
 */
public final class LocationEngineProvider {

    /**
     * Only static methods; no instances.
     */
    private LocationEngineProvider() {
    }

    /**
     * Retrieves the best {@link LocationEngine} for a given context.
     * <p>
     * When Google's location services are on the classpath and Google Play services are
     * available on the device, an engine over the fused location provider is returned;
     * otherwise an engine over Android's LocationManager.
     *
     * @param context a valid Context
     * @return a LocationEngine instance based on the criteria above
     */
    @NonNull
    public static LocationEngine getBestLocationEngine(@NonNull Context context) {
        Utils.checkNotNull(context, "context == null");
        // Engines keep the application context, so an activity passed in is not held.
        Context appContext = context.getApplicationContext();
        // The class-name checks run first so GoogleApiAvailability is only touched when present.
        if (Utils.isOnClasspath(Utils.GOOGLE_LOCATION_SERVICES) && Utils.isOnClasspath(Utils.GOOGLE_API_AVAILABILITY)
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS) {
            // Play services is present and usable, so the fused provider is used.
            return new GoogleLocationEngineImpl(appContext);
        }
        // Otherwise, including when Play services is missing or needs an update, LocationManager
        // is used.
        return new AndroidLocationEngineImpl(appContext);
    }
}
