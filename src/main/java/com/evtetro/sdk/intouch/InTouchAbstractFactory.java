package com.evtetro.sdk.intouch;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IAlarms;
import com.evtetro.sdk.intouch.callbacks.IGeoFences;
import com.evtetro.sdk.intouch.callbacks.IInTouchApi;
import com.evtetro.sdk.intouch.callbacks.IInTouchManager;
import com.evtetro.sdk.intouch.callbacks.ITripsApi;

/**
 * The components the SDK hands out: alarms, geofences, the controller, the device queries and
 * trips, each for a given context.
 */
abstract class InTouchAbstractFactory {

    /**
     * Each getter takes the context to bind to. InTouch passes its stored application context,
     * which is null before initialize.
     */
    abstract IAlarms getInTouchAlarms(Context context);

    abstract IGeoFences getInTouchGeoFences(Context context);

    abstract IInTouchManager getInTouchController(Context context);

    abstract IInTouchApi getInTouchApi(Context context);

    abstract ITripsApi getTripsApi(Context context);
}
