/*
 * Thin wrappers around android.util.Log that all tag messages with this class's fully qualified
 * name and do nothing unless LOG_ENABLE is true. The flag is false, so every call is a no-op,
 * though callers still pay for any string concatenation they do before calling.
 */
package com.evtetro.sdk.tracking.core.utils;

public final class LogsUtils {


    private static final String TAG = LogsUtils.class.getName();

    /**
     * Compile-time constant checked by every method; setting it to true turns on all SDK logging
     * at once.
     */
    public static final boolean LOG_ENABLE = false;

    public static void v(String message) {
        if (LOG_ENABLE) {
            android.util.Log.v(TAG, message);
        }
    }

    public static void d(String message) {
        if (LOG_ENABLE) {
            android.util.Log.d(TAG, message);
        }
    }

    public static void d(String message, Object... args) {
        // Do nothing if logging is disabled
        if (LOG_ENABLE) {
            // String.format runs only when logging is enabled, so while disabled, bad format
            // strings or argument counts raise no error.
            String logMessage = String.format(message, args);
            android.util.Log.d(TAG, logMessage);
        }
    }

    public static void e(Throwable throwable) {
        if (LOG_ENABLE) {
            throwable.printStackTrace();
        }
    }

    public static void e(String message) {
        if (LOG_ENABLE) {
            android.util.Log.e(TAG, message);
        }
    }

    public static void i(String message) {
        if (LOG_ENABLE) {
            android.util.Log.i(TAG, message);
        }
    }

    public static void i(String message, Object... args) {
        // Do nothing if logging is disabled
        if (LOG_ENABLE) {
            String logMessage = String.format(message, args);
            android.util.Log.i(TAG, logMessage);
        }
    }

    public static void w(String message) {
        if (LOG_ENABLE) {
            android.util.Log.w(TAG, message);
        }
    }

}
