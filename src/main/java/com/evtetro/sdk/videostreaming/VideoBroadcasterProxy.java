/*
 * Forwards start and stop calls unchanged to a wrapped IVideoBroadcasterImpl, so callers see only
 * the public IVideoBroadcaster interface.
 */
package com.evtetro.sdk.videostreaming;

import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcaster;
import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcasterImpl;

/**
 * Proxy for streaming video
 *
 */
final class VideoBroadcasterProxy implements IVideoBroadcaster {

    /**
     * Assigned only in the constructor; if it is null, both forwarding methods throw
     * NullPointerException.
     */
    private IVideoBroadcasterImpl mIVideoBroadcasterImpl;

    public VideoBroadcasterProxy(IVideoBroadcasterImpl videoBroadcasterImpl) {
        mIVideoBroadcasterImpl = videoBroadcasterImpl;
    }

    @Override
    public void startBroadcasting() {
        mIVideoBroadcasterImpl.startBroadcasting();
    }

    @Override
    public void stopBroadcasting() {
        mIVideoBroadcasterImpl.stopBroadcasting();
    }
}
