package com.evtetro.sdk.tracking.utils;

import android.content.Context;

import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;

/**
 * Phone-state listening on Android 12 (API 31) and later. PhoneStateUtils already registers a
 * TelephonyCallback there, so this forwards to it.
 */
public final class PhoneStateAndroidSUtils {

    private PhoneStateAndroidSUtils() {
    }

    /**
     * Forwards unchanged. No API level check is made here, so callers pick this class by version
     * themselves.
     */
    public static void startListen(Context context) {
        PhoneStateUtils.startListen(context);
    }

    public static void stopListen(Context context) {
        PhoneStateUtils.stopListen(context);
    }
}
