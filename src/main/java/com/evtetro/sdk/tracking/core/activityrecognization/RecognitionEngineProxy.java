package com.evtetro.sdk.tracking.core.activityrecognization;

import android.content.Intent;

/**
 * Is an extra indirection layer on top of an actual RecognitionEngineImpl implementation instance.
 */
class RecognitionEngineProxy implements RecognitionEngine {

    /**
     * Each engine is wrapped, so callers depend only on RecognitionEngine and never on which
     * platform implementation is inside.
     */
    private final RecognitionEngineImpl recognitionEngineImpl;

    RecognitionEngineProxy(RecognitionEngineImpl recognitionEngineImpl) {
        this.recognitionEngineImpl = recognitionEngineImpl;
    }


    /**
     * Request Activity Updates
     */
    @Override
    public void requestActivityUpdates(long requestTimeInMilliseconds) {
        // Pure delegation; the interval is passed through unchanged.
        recognitionEngineImpl.requestActivityUpdates(requestTimeInMilliseconds);
    }

    /**
     * Remove Activity Updates
     */
    @Override
    public void removeActivityUpdates() {
        recognitionEngineImpl.removeActivityUpdates();
    }

    /**
     * Get current Activity
     *
     * @return Most probable current activity
     */
    @Override
    public int getCurrentActivity(Intent intent) {
        // Returns the wrapped engine's choice, UNKNOWN when nothing is detected.
        return recognitionEngineImpl.getCurrentActivity(intent);
    }

}
