package com.evtetro.sdk.tracking.core.activityrecognization;

import android.content.Intent;

/**
 * Engine that handles activity recognition operations
 */
public interface RecognitionEngine {

    /**
     * Request Activity Updates
     */
    void requestActivityUpdates(long requestTimeInMilliseconds);

    /**
     * Remove Activity Updates
     */
    void removeActivityUpdates();

    /**
     * Get current Activity
     *
     * @return Most probable current activity
     */
    int getCurrentActivity(Intent intent);

}
