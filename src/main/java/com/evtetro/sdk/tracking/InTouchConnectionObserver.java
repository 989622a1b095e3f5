/*
 * Singleton that passes each connected or disconnected notification from onConnectionStateChange
 * to every registered listener, in registration order.
 */
package com.evtetro.sdk.tracking;

import java.util.concurrent.CopyOnWriteArraySet;

public class InTouchConnectionObserver {
    private static InTouchConnectionObserver observer = null;
    /**
     * Duplicates are ignored, and iteration runs over a snapshot, so a listener unregistered
     * during dispatch still receives the event in progress.
     */
    private final CopyOnWriteArraySet<InTouchConnectionObserver.OnConnectionStateChangeListener> listeners = new CopyOnWriteArraySet<>();


    public static synchronized InTouchConnectionObserver getInstance() {
        if (observer == null) {
            observer = new InTouchConnectionObserver();
        }
        return observer;
    }

    public void register(InTouchConnectionObserver.OnConnectionStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregister(InTouchConnectionObserver.OnConnectionStateChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void onConnectionStateChange(boolean isConnected) {
        for (InTouchConnectionObserver.OnConnectionStateChangeListener listener : listeners) {
            listener.onConnectionStateChange(isConnected);
        }
    }

    /**
     * Has a single abstract method, so a lambda can be registered.
     */
    public interface OnConnectionStateChangeListener {
        void onConnectionStateChange(boolean isConnected);
    }
}
