// Stand-in for the video broadcaster (camera capture and streaming), which can't be had here:
// it captures and sends nothing.
package com.evtetro.sdk.videostreaming;

import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcasterImpl;

final class VideoBroadcaster implements IVideoBroadcasterImpl {

    @Override
    public void startBroadcasting() {
    }

    @Override
    public void stopBroadcasting() {
    }
}
