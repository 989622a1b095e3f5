package com.evtetro.sdk.tracking.core.location;

import androidx.annotation.NonNull;

/**
 * Receives the outcome of a LocationEngine call.
 *
 * @param <T> type of the result, a LocationEngineResult
 */
public interface LocationEngineCallback<T> {

    /**
     * May run many times for one updates request.
     */
    void onSuccess(T result);

    /**
     * Runs instead of onSuccess.
     */
    void onFailure(@NonNull Exception exception);
}
