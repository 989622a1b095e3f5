/*
 * Hands callers a fresh VideoBroadcaster wrapped in VideoBroadcasterProxy, exposed only as
 * IVideoBroadcaster.
 */
package com.evtetro.sdk.videostreaming;

import android.content.Context;

import com.evtetro.sdk.videostreaming.callbacks.IVideoBroadcaster;

public class VideoBroadCastProvider {

    public static IVideoBroadcaster getVideoBroadCastProvider(Context context) {
        return getBroadCaster(context.getApplicationContext());
    }

    private static IVideoBroadcaster getBroadCaster(Context context) {
        // Each call builds a new proxy and broadcaster, so no instance is shared between callers.
        return new VideoBroadcasterProxy(new VideoBroadcaster());
    }
}
