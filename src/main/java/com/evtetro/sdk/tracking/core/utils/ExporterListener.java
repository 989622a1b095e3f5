package com.evtetro.sdk.tracking.core.utils;

/**
 * Callback for the result of an export.
 */

public interface ExporterListener {
    void success(String result);

    /**
     * fail reports a message and also whatever result was produced.
     */
    void fail(String message, String result);
}
