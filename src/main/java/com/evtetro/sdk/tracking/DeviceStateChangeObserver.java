/*
 * Keeps one process-wide registry of device-state listeners and relays battery, GPS, GPRS and
 * generic state events to each of them. Code that detects a change calls the matching method on
 * getInstance(). Listeners register to receive these events and unregister to stop.
 */
package com.evtetro.sdk.tracking;

import java.util.concurrent.CopyOnWriteArraySet;

public class DeviceStateChangeObserver {
    private static DeviceStateChangeObserver observer = null;
    /**
     * Copy-on-write set, so adding a listener that is already registered has no effect. Dispatch
     * iterates a snapshot, so listeners can register or unregister during a callback without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<OnDeviceStateChangeListener> listeners = new CopyOnWriteArraySet<>();


    public static synchronized DeviceStateChangeObserver getInstance() {
        if (observer == null) {
            observer = new DeviceStateChangeObserver();
        }
        return observer;
    }

    public void register(OnDeviceStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregister(OnDeviceStateChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void onBatteryChange(int batteryInfo) {
        for (OnDeviceStateChangeListener listener : listeners) {
            listener.onBatteryChange(batteryInfo);
        }
    }

    public void isGpsAvailable(boolean isGpsAvailable) {
        for (OnDeviceStateChangeListener listener : listeners) {
            listener.isGpsAvailable(isGpsAvailable);
        }
    }

    public void isGprsAvailable(boolean isGprsAvailable) {
        for (OnDeviceStateChangeListener listener : listeners) {
            listener.isGprsAvailable(isGprsAvailable);
        }
    }

    public void onDeviceStateChange(int state) {
        for (OnDeviceStateChangeListener listener : listeners) {
            listener.onDeviceStateChange(state);
        }
    }

    public interface OnDeviceStateChangeListener {
        /**
         * Every callback has an empty default body, so a listener overrides only the events it
         * needs.
         */
        default void onBatteryChange(int batteryInfo) {

        }

        default void isGpsAvailable(boolean isGpsAvailable) {

        }

        default void isGprsAvailable(boolean isGprsAvailable) {

        }

        default void onDeviceStateChange(int state) {

        }
    }
}
