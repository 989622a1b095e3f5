/*
 * Singleton relay that hands each location update, with its fake, accuracy and geolocation flags,
 * to every registered listener.
 */
package com.evtetro.sdk.tracking;

import android.location.Location;

import java.util.concurrent.CopyOnWriteArraySet;

public class LocationChangeObserver {
    private static LocationChangeObserver observer = null;
    private final CopyOnWriteArraySet<OnLocationStateChangeListener> listeners = new CopyOnWriteArraySet<>();


    public static synchronized LocationChangeObserver getInstance() {
        if (observer == null) {
            observer = new LocationChangeObserver();
        }
        return observer;
    }

    public void register(OnLocationStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregister(OnLocationStateChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The location and flags reach listeners unchanged, and a listener that throws stops delivery
     * to every listener after it.
     */
    public void onLocationStateChange(Location location, boolean isFake, boolean isAccurate, boolean isGeoLocation) {
        for (OnLocationStateChangeListener listener : listeners) {
            listener.onLocationChange(location, isFake, isAccurate, isGeoLocation);
        }
    }

    /**
     * Unlike the device-state listener, this method has no default body, so every implementer must
     * handle it.
     */
    public interface OnLocationStateChangeListener {
        void onLocationChange(Location location, boolean isFake, boolean isAccurate, boolean isGeoLocation);
    }
}
