// Stand-in for the video broadcaster (camera capture and streaming), which can't be had here:
// it keeps whether it is broadcasting, but captures and sends nothing.
package com.evtetro.sdk.videostreaming;

import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcasterImpl;

final class VideoBroadcaster implements IVideoBroadcasterImpl {

    private boolean broadcasting;

    @Override
    public void startBroadcasting() {
        broadcasting = true;
    }

    @Override
    public void stopBroadcasting() {
        broadcasting = false;
    }
}
