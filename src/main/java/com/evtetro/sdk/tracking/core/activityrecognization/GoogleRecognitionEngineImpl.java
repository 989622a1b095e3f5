/*
 * Connects the SDK to Google Play services activity recognition. The constructor builds one client
 * and one PendingIntent aimed at DetectedActivitiesIntentService. Requests and removals both use
 * that same PendingIntent, so a removal matches the earlier registration. getCurrentActivity reads
 * the recognition result from an intent delivered to that service and reduces it to a single
 * activity type.
 */
package com.evtetro.sdk.tracking.core.activityrecognization;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.evtetro.sdk.tracking.core.service.DetectedActivitiesIntentService;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;

import java.util.List;

public class GoogleRecognitionEngineImpl implements RecognitionEngineImpl {

    private final ActivityRecognitionClient mActivityRecognitionClient;
    private final PendingIntent mPendingIntent;

    @SuppressLint("MissingPermission")
    GoogleRecognitionEngineImpl(Context context) {

        mActivityRecognitionClient = ActivityRecognition.getClient(context);
        // From Android 12 (S) on, a PendingIntent must state its mutability; the mutable form lets
        // extras be filled in when the intent is sent, while older releases use
        // FLAG_UPDATE_CURRENT.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        // Created once with request code 0 and kept in a final field, so removeActivityUpdates can
        // pass the exact object that was registered.
        mPendingIntent =
                PendingIntent.getService(context, 0, new Intent(context, DetectedActivitiesIntentService.class), flags);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestActivityUpdates(long requestTimeInMilliseconds) {
        // The call is asynchronous and its outcome is only logged; callers get no success or
        // failure signal.
        com.google.android.gms.tasks.Task<Void> task =
                mActivityRecognitionClient.requestActivityUpdates(
                        requestTimeInMilliseconds,
                        mPendingIntent);

        task.addOnSuccessListener(result -> LogsUtils.d("Successfully requested activity updates"));

        task.addOnFailureListener(e -> LogsUtils.d("Requesting activity updates failed to start"));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeActivityUpdates() {
        com.google.android.gms.tasks.Task<Void> task = mActivityRecognitionClient.removeActivityUpdates(
                mPendingIntent);
        task.addOnSuccessListener(result -> LogsUtils.d("Removed activity updates successfully!"));

        task.addOnFailureListener(e -> LogsUtils.d("Failed to remove activity updates!"));
    }

    @Override
    public int getCurrentActivity(Intent intent) {
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        // Get the list of the probable activities associated with the current state of the
        // device. Each activity is associated with a confidence level, which is an int between
        // 0 and 100.
        List<DetectedActivity> detectedActivities = result.getProbableActivities();
        // The result starts as UNKNOWN with confidence 0, so an empty list gives UNKNOWN.
        int detectedActivityType = DetectedActivity.UNKNOWN;
        int detectedActivityConfidence = 0;
        if (detectedActivities.size() > 0) {
            for (DetectedActivity activity : detectedActivities) {
                // The comparison is strict, so ties keep the earliest entry and zero-confidence
                // entries are never chosen; for example WALKING 40, ON_FOOT 60, STILL 60 gives
                // ON_FOOT.
                if (activity.getConfidence() > detectedActivityConfidence) {
                    detectedActivityType = activity.getType();
                    detectedActivityConfidence = activity.getConfidence();

                    // Logs only when a new maximum is found, not once for every activity.
                    LogsUtils.d("ActivityDetectionType:- " + activity.getType() + "Confidence:- " + activity.getConfidence());
                }
            }
        }
        return detectedActivityType;
    }

}
