package com.evtetro.sdk.intouch.trips;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.ITripsApi;
import com.evtetro.sdk.tracking.core.utils.Utils;

public class InTouchTripsProvider {

    /**
     * This method return the api reference to using trip service.
     *
     * @param context : current activity Context
     * @return : ITripsApi object referencing trip api
     */
    public static ITripsApi getTripsApi(Context context) {
        // Fails fast on a null context instead of failing later inside the request client.
        Utils.checkNotNull(context, "context == null");
        return getApiProxy(context);
    }

    private static ITripsApi getApiProxy(Context context) {
        // Only the application context is kept, so an activity passed in is not retained by the
        // API object.
        return new InTouchTripsProxy(new InTouchTripsImpl(context.getApplicationContext()));
    }
}
