package com.evtetro.sdk.tracking.core.activityrecognization;

import android.content.Intent;

/**
 * Abstraction over the platform-specific implementations of activity recognition.
 */
public interface RecognitionEngineImpl {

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
