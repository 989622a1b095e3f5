/*
 * Singleton factory that hands out each SDK component from that component's own static accessor,
 * passing the caller's context along. It adds no caching of its own; whether a component is shared
 * depends on the accessor, as with the controller, which keeps the first context it receives.
 */
package com.evtetro.sdk.intouch;

import android.content.Context;

import com.evtetro.sdk.intouch.alarms.InTouchAlarms;
import com.evtetro.sdk.intouch.callbacks.IAlarms;
import com.evtetro.sdk.intouch.callbacks.IGeoFences;
import com.evtetro.sdk.intouch.callbacks.IInTouchApi;
import com.evtetro.sdk.intouch.callbacks.IInTouchManager;
import com.evtetro.sdk.intouch.callbacks.ITripsApi;
import com.evtetro.sdk.intouch.geofence.InTouchGeoFences;
import com.evtetro.sdk.intouch.intouchapi.InTouchApiProvider;
import com.evtetro.sdk.intouch.trips.InTouchTripsProvider;

class InTouchManagerFactory extends InTouchAbstractFactory {
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static InTouchManagerFactory inTouchManager = null;
    public static InTouchManagerFactory getInstance() {
        if (inTouchManager == null) {
            inTouchManager = new InTouchManagerFactory();
        }
        return inTouchManager;
    }

    @Override
    IAlarms getInTouchAlarms(Context context) {
        return InTouchAlarms.getInTouchAlarms(context);
    }

    @Override
    IGeoFences getInTouchGeoFences(Context context) {
        return InTouchGeoFences.getInTouchGeoFences(context);
    }

    @Override
    IInTouchManager getInTouchController(Context context) {
        return InTouchController.getInTouchController(context);
    }

    @Override
    IInTouchApi getInTouchApi(Context context) {
        return InTouchApiProvider.getInTouchApi(context);
    }

    @Override
    ITripsApi getTripsApi(Context context) {
        return InTouchTripsProvider.getTripsApi(context);
    }
}
