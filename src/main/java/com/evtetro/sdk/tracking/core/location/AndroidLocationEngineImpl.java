/*
 * Adapts Android's LocationManager to the LocationEngine contract. getLastLocation polls every
 * provider for its cached fix and keeps the newest one. requestLocationUpdates chooses one
 * provider from the request's priority, wraps the caller's callback in a LocationListener and
 * records the pair in the listeners map. removeLocationUpdates later uses that map to find the
 * listener to unregister, and each callback has at most one live listener because any earlier one
 * is removed before a new one is registered.
 */
package com.evtetro.sdk.tracking.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LocationEngine over Android's LocationManager: high accuracy asks the GPS provider, anything
 * else the network provider (the passive provider when the device lacks the one asked for).
 */
class AndroidLocationEngineImpl implements LocationEngine {

    private final LocationManager locationManager;
    /**
     * Keyed by the caller's callback, so the LocationListener made for it can be found again and
     * unregistered.
     */
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners = new ConcurrentHashMap<>();

    AndroidLocationEngineImpl(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        // Stays null when no provider has a cached fix; create(null) then yields an empty result,
        // so "no location" is still a success.
        Location newest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime; for example, GPS at 1000 ms and network
                // at 2500 ms picks network. The strict comparison means that on equal times the
                // provider listed first wins.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            // A permission error on any provider ends the scan, and no partial result is
            // delivered.
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(LocationEngineResult.create(newest));
    }

    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request,
                                       @NonNull LocationEngineCallback<LocationEngineResult> callback,
                                       @Nullable Looper looper) {
        // Any priority other than PRIORITY_HIGH_ACCURACY, including unknown values, maps to the
        // network provider.
        String provider = request.getPriority() == LocationEngineRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Checks all providers, not only enabled ones, so a provider that is present but switched
        // off is still requested.
        if (!locationManager.getAllProviders().contains(provider)) {
            provider = LocationManager.PASSIVE_PROVIDER;
        }
        // All four methods are written out: before API 30 the interface has no defaults.
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                // Each fix is delivered on its own, as a one-element result.
                callback.onSuccess(LocationEngineResult.create(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
            }
        };
        // Unregisters any listener this callback already has; without this step the put below
        // would overwrite the old entry and leave that listener delivering, with no way to remove
        // it.
        removeLocationUpdates(callback);
        try {
            locationManager.requestLocationUpdates(provider, request.getInterval(), request.getDisplacement(),
                    listener, looper != null ? looper : Looper.myLooper());
            // Recorded only after registration succeeds, so a failed request leaves no entry. The
            // old registration is already gone at that point, so on failure the callback gets no
            // further updates.
            listeners.put(callback, listener);
        } catch (SecurityException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        // An unknown or already removed callback yields null and nothing happens, so removing
        // twice is harmless.
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
