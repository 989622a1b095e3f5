package com.evtetro.sdk.tracking.core.activityrecognization;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

import java.util.Locale;

/**
 * Defines app-wide constants and utilities
 */
final class Constants {

    /**
     * The package name for the whole project.
     */
    private static final String PACKAGE_NAME = "com.evtetro.beacon";

    /**
     * The (in milliseconds) activity detection interval.
     */
    static final long DETECTION_INTERVAL_IN_MILLISECONDS = 0L;

    /**
     * A key for storing activity updates in the Bundle.
     */
    static final String DETECTED_ACTIVITIES = PACKAGE_NAME + ".DETECTED_ACTIVITIES";

    /**
     * Intent action string, namespaced under the same package prefix as the other keys so it
     * cannot clash with actions from other apps.
     */
    static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    /**
     * The types of detected activities that are of interest to us.
     */
    static final int[] MONITORED_ACTIVITIES = {
            DetectedActivity.STILL,
            DetectedActivity.ON_FOOT,
            DetectedActivity.WALKING,
            DetectedActivity.RUNNING,
            DetectedActivity.ON_BICYCLE,
            DetectedActivity.IN_VEHICLE,
            DetectedActivity.TILTING,
            DetectedActivity.UNKNOWN
    };

    /**
     * Key used to remember whether activity updates were requested, namespaced under the same
     * package prefix.
     */
    static final String ACTIVITY_UPDATES_REQUESTED_KEY =
            PACKAGE_NAME + ".ACTIVITY_UPDATES_REQUESTED";

    /**
     * Intent extra key for passing a detected activity type, namespaced under the same package
     * prefix.
     */
    static final String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";

    /**
     * Name of the preferences file holding the keys above.
     */
    static final String SHARED_PREFERENCES_NAME =
            PACKAGE_NAME + ".SHARED_PREFERENCES";

    /**
     * Returns a human readable String corresponding to a detected activity type.
     */
    static String getActivityString(Context context, int detectedActivityType) {
        // The context argument is not read; labels are fixed English strings.
        return switch (detectedActivityType) {
            case DetectedActivity.IN_VEHICLE -> "In a vehicle";
            case DetectedActivity.ON_BICYCLE -> "On a bicycle";
            case DetectedActivity.ON_FOOT -> "On foot";
            case DetectedActivity.WALKING -> "Walking";
            case DetectedActivity.RUNNING -> "Running";
            case DetectedActivity.STILL -> "Still";
            case DetectedActivity.TILTING -> "Tilting";
            case DetectedActivity.UNKNOWN -> "Unknown activity";
            // Any type not listed above falls through here and still yields a string with the raw
            // number, e.g. 42 gives "Unidentifiable activity: 42".
            default -> String.format(Locale.getDefault(), "Unidentifiable activity: %1$d", detectedActivityType);
        };
    }

    private Constants() {
    }
}
