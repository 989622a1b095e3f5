package com.evtetro.sdk.videostreaming.callbacks;

/**
 * To provide the video broadcasting function calls
 *
 */
public interface IVideoBroadcaster {

    /**
     * This is the type callers receive. The proxy passes each call on to IVideoBroadcasterImpl.
     */
    void startBroadcasting();

    void stopBroadcasting();
}
