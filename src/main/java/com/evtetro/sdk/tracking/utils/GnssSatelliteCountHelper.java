/*
 * Counts the satellites used in the current fix and writes that count into
 * BeaconTrackerService.totalSatelliteInFix. Every register call shares one lazily created
 * callback, so unregistering needs that same instance. Updates are delivered on the main thread.
 */
package com.evtetro.sdk.tracking.utils;

import android.annotation.SuppressLint;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;

/**
 * Keeps BeaconTrackerService.totalSatelliteInFix at the number of satellites used in the current
 * fix (API 24 and later). Callers hold the fine location permission.
 */
@RequiresApi(24)
public final class GnssSatelliteCountHelper {

    /**
     * Left set after unregistering, so a later register reuses the same instance.
     */
    private static GnssStatus.Callback callback;

    private GnssSatelliteCountHelper() {
    }

    @SuppressLint("MissingPermission")
    public static void registerGpsSatelliteListener(LocationManager locationManager) {
        if (locationManager == null) return;
        if (callback == null) {
            callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    int used = 0;
                    // Recounted from zero on each status, e.g. 9 reported satellites with 6
                    // flagged usedInFix gives 6.
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        if (status.usedInFix(i)) used++;
                    }
                    BeaconTrackerService.totalSatelliteInFix = used;
                }
            };
        }
        locationManager.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
    }

    public static void unRegisterGpsSatelliteListener(LocationManager locationManager) {
        // Does nothing if register was never called, since no callback exists yet.
        if (locationManager != null && callback != null) {
            locationManager.unregisterGnssStatusCallback(callback);
        }
    }
}
