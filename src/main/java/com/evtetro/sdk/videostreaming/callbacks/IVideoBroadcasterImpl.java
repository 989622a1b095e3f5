package com.evtetro.sdk.videostreaming.callbacks;

/**
 * Actual interfaces implemented by the broadcaster to provide service for video broadcasting
 *
 */
public interface IVideoBroadcasterImpl {
    //Video broadcasting APIs

    void startBroadcasting();

    /**
     * The proxy's stopBroadcasting calls this directly, with no checks in between.
     */
    void stopBroadcasting();

}
