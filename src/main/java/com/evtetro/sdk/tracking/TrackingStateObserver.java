/*
 * Singleton broadcaster for tracking lifecycle events: onStart, onStop and onError each pass their
 * event to all registered listeners. The static instance holds its listeners, so each one stays
 * reachable until it is unregistered.
 */
package com.evtetro.sdk.tracking;

import com.evtetro.sdk.tracking.utils.TrackingError;

import java.util.concurrent.CopyOnWriteArraySet;

public class TrackingStateObserver {
    private static TrackingStateObserver observer = null;
    /**
     * Iteration follows insertion order and works on a snapshot, so a callback can unregister
     * itself without disturbing the loop in progress.
     */
    private final CopyOnWriteArraySet<OnTrackingStateChangeListener> listeners = new CopyOnWriteArraySet<>();


    public static synchronized TrackingStateObserver getInstance() {
        if (observer == null) {
            observer = new TrackingStateObserver();
        }
        return observer;
    }

    public void register(OnTrackingStateChangeListener onTrackingStateChangeListener) {
        if (onTrackingStateChangeListener != null) {
            listeners.add(onTrackingStateChangeListener);
        }
    }

    public void unregister(OnTrackingStateChangeListener onTrackingStateChangeListener) {
        if (onTrackingStateChangeListener != null) {
            listeners.remove(onTrackingStateChangeListener);
        }
    }

    public void onError(TrackingError error) {
        for (OnTrackingStateChangeListener listener : listeners) {
            listener.onError(error);
        }
    }

    public void onStart() {
        for (OnTrackingStateChangeListener listener : listeners) {
            listener.onTrackingStart();
        }
    }

    public void onStop() {
        for (OnTrackingStateChangeListener listener : listeners) {
            listener.onTrackingStop();
        }
    }

    /**
     * All three methods are abstract, so every listener implements error, start and stop handling.
     */
    public interface OnTrackingStateChangeListener {
        void onError(TrackingError error);
        void onTrackingStart();
        void onTrackingStop();

    }
}
