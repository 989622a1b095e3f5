package com.evtetro.sdk.tracking.utils;

/**
 * Interface for reporting the current status of a data export operation.
 */
public interface ExporterListener {


    /**
     * Called when the export operation is successful.
     *
     * @param filename The target filename
     */
    void success(String filename);

    /**
     * Called when the export operation fails.
     *
     * @param error   the error
     * @param message the failure message
     */
    void fail(String error , String message);
}
