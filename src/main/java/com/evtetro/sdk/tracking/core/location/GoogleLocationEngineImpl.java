/*
 * Adapts Google's fused location client to the LocationEngine contract. Results and failures from
 * Play services arrive later through Task listeners, while a SecurityException thrown at call time
 * goes straight to onFailure. requestLocationUpdates converts the SDK request into a
 * LocationRequest, wraps the caller's callback in a LocationCallback and records the pair in the
 * callbacks map. removeLocationUpdates uses that map to unregister the wrapper.
 */
package com.evtetro.sdk.tracking.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LocationEngine over Google's fused location provider (Play services).
 */
class GoogleLocationEngineImpl implements LocationEngine {

    private final FusedLocationProviderClient client;
    /**
     * Keyed by the caller's callback, so its LocationCallback can be found and passed to
     * removeLocationUpdates.
     */
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationCallback> callbacks = new ConcurrentHashMap<>();

    GoogleLocationEngineImpl(Context context) {
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void getLastLocation(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        try {
            // The task may succeed with a null location when none is known; create(null) turns
            // that into an empty result rather than a failure.
            client.getLastLocation()
                    .addOnSuccessListener(location -> callback.onSuccess(LocationEngineResult.create(location)))
                    .addOnFailureListener(callback::onFailure);
        } catch (SecurityException e) {
            callback.onFailure(e);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestLocationUpdates(@NonNull LocationEngineRequest request,
                                       @NonNull LocationEngineCallback<LocationEngineResult> callback,
                                       @Nullable Looper looper) {
        // Any priority other than PRIORITY_HIGH_ACCURACY becomes balanced power accuracy.
        int priority = request.getPriority() == LocationEngineRequest.PRIORITY_HIGH_ACCURACY
                ? Priority.PRIORITY_HIGH_ACCURACY : Priority.PRIORITY_BALANCED_POWER_ACCURACY;
        // Without setFastestInterval, the SDK builder sets the fastest interval equal to the
        // interval. For example, Builder(10000) gives a minimum update interval of 10000 ms, so
        // updates never come faster than the wanted rate.
        LocationRequest locationRequest = new LocationRequest.Builder(priority, request.getInterval())
                .setMinUpdateIntervalMillis(request.getFastestInterval())
                .setMinUpdateDistanceMeters(request.getDisplacement())
                .build();
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult result) {
                // Passes the whole batch; create drops any null entries.
                callback.onSuccess(LocationEngineResult.create(result.getLocations()));
            }
        };
        // Drops any earlier registration for this callback first, so the map never loses track of
        // a live LocationCallback.
        removeLocationUpdates(callback);
        try {
            client.requestLocationUpdates(locationRequest, locationCallback, looper != null ? looper : Looper.myLooper())
                    .addOnFailureListener(callback::onFailure);
            // Stored as soon as the request is issued, before its Task completes, so the entry
            // remains even if registration later fails through the failure listener.
            callbacks.put(callback, locationCallback);
        } catch (SecurityException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void removeLocationUpdates(@NonNull LocationEngineCallback<LocationEngineResult> callback) {
        LocationCallback locationCallback = callbacks.remove(callback);
        if (locationCallback != null) {
            client.removeLocationUpdates(locationCallback);
        }
    }
}
