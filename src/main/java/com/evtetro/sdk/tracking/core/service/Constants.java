package com.evtetro.sdk.tracking.core.service;

import android.content.Context;

import com.google.android.gms.location.DetectedActivity;

import java.util.Locale;

/**
 * Constants used for activity recognition.
 */
final class Constants {

    private Constants() {
    }

    /**
     * Prefix of every action, extra and preference key below. Changing it breaks matching with
     * existing receivers and stored preferences.
     */
    private static final String PACKAGE_NAME = "com.evtetro.beacon";

    /**
     * The desired time between activity detections. Larger values will result in fewer activity
     * detections while improving battery life. A value of 0 will result in activity detections
     * at the fastest possible rate.
     */
    static final long DETECTION_INTERVAL_IN_MILLISECONDS = 0;

    /**
     * DetectedActivitiesIntentService broadcasts on this action and puts the activity type under
     * ACTIVITY_EXTRA.
     */
    static final String BROADCAST_ACTION = PACKAGE_NAME + ".BROADCAST_ACTION";

    static final String ACTIVITY_EXTRA = PACKAGE_NAME + ".ACTIVITY_EXTRA";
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
     * Returns a human readable String corresponding to a detected activity type.
     */
    static String getActivityString(Context context, int detectedActivityType) {
        switch (detectedActivityType) {
            case DetectedActivity.ON_BICYCLE:
                return "On a bicycle";
            case DetectedActivity.ON_FOOT:
                return "On foot";
            case DetectedActivity.RUNNING:
                return "Running";
            case DetectedActivity.IN_VEHICLE:
                return "In a vehicle";
            case DetectedActivity.STILL:
                return "Still";
            case DetectedActivity.TILTING:
                return "Tilting";
            case DetectedActivity.WALKING:
                return "Walking";
            case DetectedActivity.UNKNOWN:
                return "Unknown activity";
            default:
                // Types without a case fall back to their raw number, e.g. 99 gives
                // "Unidentifiable activity: 99".
                return String.format(Locale.getDefault(),"Unidentifiable activity: %1$d", detectedActivityType);
        }
    }


    static final String DETECTED_ACTIVITIES = PACKAGE_NAME + ".DETECTED_ACTIVITIES";
    static final String ACTIVITY_UPDATES_REQUESTED_KEY = PACKAGE_NAME + ".ACTIVITY_UPDATES_REQUESTED";
    /**
     * The shared preferences file name.
     */
    static final String SHARED_PREFERENCES_NAME = PACKAGE_NAME + ".SHARED_PREFERENCES";
}
