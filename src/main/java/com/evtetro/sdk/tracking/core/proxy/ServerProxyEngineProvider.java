package com.evtetro.sdk.tracking.core.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evtetro.sdk.tracking.core.service.TcpController;
import com.evtetro.sdk.tracking.core.utils.Utils;

/**
 * Chooses the tracker's link to the server; static-only, so instances are blocked.
 */
public final class ServerProxyEngineProvider {

    private ServerProxyEngineProvider() {
    }

    /**
     * @return an engine that sends heartbeats over the TCP connection of TcpController
     */
    @NonNull
    public static ProxyEngine getBestProxyEngine(@NonNull Context context) {
        Utils.checkNotNull(context, "context == null");
        Context appContext = context.getApplicationContext();
        // The controller is looked up on every heartbeat, not once here. Only the application
        // context is captured.
        return () -> TcpController.getController().sendHeartBeat(appContext);
    }
}
