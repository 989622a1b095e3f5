/*
 * Connects the SDK to Huawei Mobile Services activity identification. Unlike the Google engine,
 * the PendingIntent for DetectedActivitiesIntentService is built inside requestActivityUpdates and
 * stored in a field. removeActivityUpdates uses that field, so it depends on a request having been
 * made first. getCurrentActivity returns the HMS identification activity code with the highest
 * possibility.
 */
package com.evtetro.sdk.tracking.core.activityrecognization;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.DetectedActivity;
import com.huawei.hms.location.ActivityIdentificationData;
import com.huawei.hms.location.ActivityIdentificationResponse;
import com.huawei.hms.location.ActivityIdentificationService;
import com.evtetro.sdk.tracking.core.service.DetectedActivitiesIntentService;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;

import java.util.List;

public class HmsRecognitionEngineImpl implements RecognitionEngineImpl {

    private final ActivityIdentificationService mIdentificationService;
    private final Context mContext;
    /**
     * Not final: it is reassigned on every requestActivityUpdates call and stays null until the
     * first one.
     */
    private PendingIntent mPendingIntent;

    HmsRecognitionEngineImpl(Context context) {
        mContext = context;
        mIdentificationService = new ActivityIdentificationService(context);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void requestActivityUpdates(long requestTimeInMilliseconds) {
        Intent intent = new Intent(mContext, DetectedActivitiesIntentService.class);

        // Uses the same mutability choice as the Google engine, keyed on Android 12 (S).
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        mPendingIntent = PendingIntent.getService(mContext, 0, intent, flags);

        // The success and failure listeners only log, at info level, and the failure log includes
        // the exception message.
        mIdentificationService.createActivityIdentificationUpdates(requestTimeInMilliseconds, mPendingIntent)
                .addOnSuccessListener(v -> LogsUtils.i("createActivityIdentificationUpdates onSuccess"))
                .addOnFailureListener(e -> LogsUtils.i("createActivityIdentificationUpdates onFailure:" + e.getMessage()));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void removeActivityUpdates() {
        // No listeners are attached, so the result of the deletion is never observed.
        mIdentificationService.deleteActivityIdentificationUpdates(mPendingIntent);
    }

    @Override
    public int getCurrentActivity(Intent intent) {

        // DetectedActivity.UNKNOWN is returned when the response is null, the list is null or
        // empty, or every possibility is 0.
        int detectedActivityType = DetectedActivity.UNKNOWN;
        int detectedActivityConfidence = 0;

        ActivityIdentificationResponse response = ActivityIdentificationResponse.getDataFromIntent(intent);
        if (response != null) {
            List<ActivityIdentificationData> detectedActivities = response.getActivityIdentificationDatas();
            if (detectedActivities != null && detectedActivities.size() > 0) {
                for (ActivityIdentificationData activity : detectedActivities) {
                    // A strict comparison keeps the first of tied entries; for example,
                    // possibilities 30, 70, 70 select the second entry.
                    if (activity.getPossibility() > detectedActivityConfidence) {
                        detectedActivityType = activity.getIdentificationActivity();
                        detectedActivityConfidence = activity.getPossibility();

                        LogsUtils.d("ActivityDetectionType:- " + activity.getIdentificationActivity() + "Confidence:- " + activity.getPossibility());
                    }
                }
            }
        }

        return detectedActivityType;
    }

}
