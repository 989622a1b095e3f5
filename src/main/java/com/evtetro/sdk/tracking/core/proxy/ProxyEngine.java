package com.evtetro.sdk.tracking.core.proxy;

/**
 * The tracker's link to the tracking server.
 */
public interface ProxyEngine {

    /**
     * Tells the server the device is alive.
     */
    void sendHeartBeat();
}
