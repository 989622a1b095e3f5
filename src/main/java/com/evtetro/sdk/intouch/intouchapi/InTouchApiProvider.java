package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IInTouchApi;
import com.evtetro.sdk.tracking.core.utils.Utils;

/**
 * Entry Point for the InTouch SDK.
 */
public class InTouchApiProvider {

    /**
     * Returns the InTouch API bound to the application context.
     *
     * @param context is a non-null instance.
     * @return the InTouch API
     */
    public static IInTouchApi getInTouchApi(Context context) {
        // Rejects a null context before getApplicationContext is called on it.
        Utils.checkNotNull(context, "context == null");

        return getApiProxy(context);
    }

    private static IInTouchApi getApiProxy(Context context) {
        // Each call builds a new proxy and impl; nothing is cached between calls.
        return new InTouchApiProxy(new InTouchApiImpl(context.getApplicationContext()));
    }
}
