package com.evtetro.sdk.tracking.core.db;

import com.evtetro.sdk.tracking.core.callbacks.IStorageEngine;

/**
 *
 * class to get the implementation of Storage
 *
 */
public final class LocationStorageProvider {

    /**
     * Returns the single proxy, which is the only public way into the package-private storage
     * classes.
     */
    public static IStorageEngine getStorageEngine() {
        return LocationStorageProxy.getInstance();
    }

}
