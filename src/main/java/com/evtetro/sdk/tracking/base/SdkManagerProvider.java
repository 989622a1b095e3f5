package com.evtetro.sdk.tracking.base;

import android.content.Context;

import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.utils.Utils;

/**
 * Provides the {@link ISdkManager} used by the calling application.
 */

public class SdkManagerProvider {
    /**
     * Returns a proxy wrapping the shared SDK manager instance.
     * @param context any context; its application context is used
     * @return the SDK manager proxy
     */
    public static ISdkManager getSdkManager(Context context) {
        // A null context fails here, before the singleton can capture it.
        Utils.checkNotNull(context, "context == null");
        SdkManagerImpl sdkManagerImpl = SdkManagerImpl.getInstance(context.getApplicationContext());
        // A new proxy is created on each call, but every proxy wraps the same shared
        // SdkManagerImpl.
        return new SdkManagerProxy(sdkManagerImpl);
    }
}
