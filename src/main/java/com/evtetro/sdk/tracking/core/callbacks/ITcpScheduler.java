package com.evtetro.sdk.tracking.core.callbacks;

/**
 * Lets a sender ask for the next send of stored data.
 */
public interface ITcpScheduler {

    /**
     * @param delayDurationSeconds delay before the next send, in seconds
     */
    void scheduleNext(int delayDurationSeconds);
}
