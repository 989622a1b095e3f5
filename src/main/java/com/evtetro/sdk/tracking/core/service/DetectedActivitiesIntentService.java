package com.evtetro.sdk.tracking.core.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtetro.sdk.tracking.core.activityrecognization.RecognitionEngineProvider;
import com.evtetro.sdk.tracking.utils.Trace;

/**
 * {@link IntentService} which handles activity recognition results and broadcasts
 * the detected activity locally.
 */
public class DetectedActivitiesIntentService extends IntentService {

    /**
     * Also names the IntentService worker thread.
     */
    protected static final String TAG = "DetectedActivitiesIS";

    /**
     * This constructor is required, and calls the super IntentService(String)
     * constructor with the name for a worker thread.
     */
    public DetectedActivitiesIntentService() {
        // Use the TAG to name the worker thread.
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Called when a new activity detection update is available.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // The detected type is rebroadcast through LocalBroadcastManager, so only receivers in
        // this process get it.
        int activityType = RecognitionEngineProvider.getBestRecognitionEngine(getApplicationContext()).getCurrentActivity(intent);
        Trace.WriteLine("DetectedActivitiesIntentService onHandleIntent");
        Intent localIntent = new Intent(Constants.BROADCAST_ACTION);

        localIntent.putExtra(Constants.ACTIVITY_EXTRA, activityType);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
    }
}
