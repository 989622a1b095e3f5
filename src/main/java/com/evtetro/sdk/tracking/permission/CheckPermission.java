package com.evtetro.sdk.tracking.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.evtetro.sdk.R;

/**
 * Location permission checks of the SDK.
 */
public final class CheckPermission {

    /** Log prefix of the SDK. */
    public static final String TAG = "EvtetroSdk: ";

    /** What LocationPermissionActivity asks for: both, so the user may choose precise or approximate. */
    static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Static-only; no instances.
     */
    private CheckPermission() {
    }

    /**
     * Tracking needs precise location: the tracker asks for GPS fixes and satellite status.
     */
    public static boolean isLocationPermission(Context context) {
        // Coarse alone fails this check, even when the user chose approximate location.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A single location (one-time update, SOS, cell lookup) may also be approximate.
     */
    public static boolean checkSingleLocationPermission(Context context) {
        // Either grant passes.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * @return the text telling the user the location permission is missing
     */
    public static String getPermissionText(Context context) {
        return context.getString(R.string.txt_permission_body);
    }

    private static boolean granted(Context context, String permission) {
        // Reads the current grant state, not what was asked for.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
