/*
 * Checks under Robolectric that the broadcaster from VideoBroadCastProvider can start and then
 * stop broadcasting; with no assertions, the test fails only if either call throws.
 */
package com.evtetro.sdk.videostreaming;

import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoBroadcastTest {

    @Test
    public void broadcastingStartsAndStopsThroughTheProvider() {
        IVideoBroadcaster broadcaster = VideoBroadCastProvider.getVideoBroadCastProvider(RuntimeEnvironment.getApplication());

        broadcaster.startBroadcasting();
        broadcaster.stopBroadcasting();
    }
}
