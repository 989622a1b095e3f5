/*
 * Starts and stops activity recognition updates with the Google Play services client, which
 * delivers each result to DetectedActivitiesIntentService through a PendingIntent. One lazily made
 * instance keeps the client and that PendingIntent, built on the first request and reused by later
 * requests and by removal.
 */
package com.evtetro.sdk.tracking.core.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;

public class ActivityRecognizerHelper {
    private static ActivityRecognizerHelper recognizerHelper;

    private PendingIntent mPendingIntent;

    private ActivityRecognitionClient mActivityRecognitionClient;


    public static ActivityRecognizerHelper getInstance() {
        if (recognizerHelper == null) {
            recognizerHelper = new ActivityRecognizerHelper();
        }
        return recognizerHelper;
    }

    /**
     * Each call registers again at Constants.DETECTION_INTERVAL_IN_MILLISECONDS, which is 0, the
     * fastest rate; a failed request is only printed, so the caller gets no signal.
     */
    void requestActivityUpdatesButtonHandler(Context context) {
        if (mActivityRecognitionClient == null) {
            mActivityRecognitionClient = ActivityRecognition.getClient(context);

            // Android 12 and above use PendingIntent.FLAG_MUTABLE
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
            // An explicit service intent with request code 1; on newer versions it is mutable so
            // the delivered result can be added to it.
            mPendingIntent = PendingIntent.getService(context, 1, new Intent
                    (context, DetectedActivitiesIntentService.class), flags);
        }
        mActivityRecognitionClient
                .requestActivityUpdates(Constants.DETECTION_INTERVAL_IN_MILLISECONDS, mPendingIntent)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing if updates were never requested; otherwise it unregisters the same
     * PendingIntent, and any failure is dropped silently.
     */
    public void removeActivityUpdatesButtonHandler() {
        if (mActivityRecognitionClient != null) {
            mActivityRecognitionClient
                    .removeActivityUpdates(mPendingIntent)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                        }
                    });
        }
    }

}
