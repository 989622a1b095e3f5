/*
 * Exposes the trips API that InTouchTripsProvider hands out and forwards every call to the wrapped
 * ITripsImpl. The shorter getTrips and getTripInfo overloads expand into the full form with
 * neutral values. Each createTrip overload maps to exactly one startTrip call, and the parameters
 * the caller supplied decide the closure type and which arguments are sent as 0 or null. The only
 * state kept is the wrapped implementation.
 */
package com.evtetro.sdk.intouch.trips;

import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.callbacks.ITripsApi;
import com.evtetro.sdk.intouch.callbacks.ITripsImpl;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

/**
 * Fills defaults for the short overloads and picks the closure type from which createTrip overload
 * was used.
 */
class InTouchTripsProxy implements ITripsApi {

    private final ITripsImpl iTripsImpl;

    /**
     * Closure type codes passed to startTrip: 1 when a schedule end time is given, 2 with
     * destination and geofences, 3 with neither.
     */
    private final int CLOSURE_TYPE_1 = 1;
    private final int CLOSURE_TYPE_2 = 2;
    private final int CLOSURE_TYPE_3 = 3;

    InTouchTripsProxy(ITripsImpl iTripsImpl) {
        this.iTripsImpl = iTripsImpl;
    }

    @Override
    public void getTrips(IGetTripsListener iGetTripsListener) {
        // All zeros and a null array mean no filters. InTouchGetTripsList then omits limit, status
        // and device ids, sends startTime "0" and ends the range at the current time.
        iTripsImpl.getTrips(null, 0, 0, 0, 0, iGetTripsListener);
    }

    @Override
    public void getTrips(int limit, int status, long startTimeStamp, long endTimeStamp,
                         IGetTripsListener iGetTripsListener) {
        // The device array is null here, so no device id filter is sent; the other four values
        // still go through the positive-value checks in InTouchGetTripsList.
        iTripsImpl.getTrips(null, limit, status, startTimeStamp, endTimeStamp, iGetTripsListener);
    }

    @Override
    public void getTrips(Long[] deviceIdsArray, int limit, int status, long startTimeStamp,
                         long endTimeStamp, IGetTripsListener iGetTripsListener) {
        iTripsImpl.getTrips(deviceIdsArray, limit, status, startTimeStamp, endTimeStamp, iGetTripsListener);
    }

    @Override
    public void getTripInfo(String tripId, ITripInfoListener iTripInfoListener) {
        // Events, device location and polyline are all requested, the same as the
        // InTouchGetTripInfo builder's own defaults.
        iTripsImpl.getTripInfo(tripId, true, true, true, iTripInfoListener);
    }

    @Override
    public void getTripInfo(String tripId, boolean isEventsEnable, boolean isLocationEnable,
                            boolean isPolylineEnable, ITripInfoListener iTripInfoListener) {
        iTripsImpl.getTripInfo(tripId, isEventsEnable, isLocationEnable, isPolylineEnable, iTripInfoListener);
    }

    @Override
    public void closeTrip(String tripId, IResultListener iResultListener) {
        iTripsImpl.closeTrip(tripId, iResultListener);
    }

    @Override
    public void createTrip(String name, long deviceId, Map<String, String> metadata, boolean forceClose,
                           ICreateTripListener iCreateTripListener) {
        // Closure type 3 carries no schedule end time, destination or geofences, so those are sent
        // as 0 and null.
        iTripsImpl.startTrip(name, deviceId, 0, CLOSURE_TYPE_3, metadata, null, null, forceClose, iCreateTripListener);
    }

    @Override
    public void createTrip(String name, long deviceId, Map<String, String> metadata,
                           TripDestination tripDestination, List<TripGeofence> tripGeofences,
                           boolean forceClose, ICreateTripListener iCreateTripListener) {
        // Schedule end time stays 0 because closure type 2 does not use it.
        iTripsImpl.startTrip(name, deviceId, 0, CLOSURE_TYPE_2, metadata, tripDestination, tripGeofences, forceClose, iCreateTripListener);
    }

    @Override
    public void createTrip(String name, long deviceId, long scheduleEndTimeStamp,
                           Map<String, String> metadata, TripDestination tripDestination,
                           List<TripGeofence> tripGeofences, boolean forceClose,
                           ICreateTripListener iCreateTripListener) {
        // Only this overload passes a real schedule end time, together with the destination and
        // geofences.
        iTripsImpl.startTrip(name, deviceId, scheduleEndTimeStamp, CLOSURE_TYPE_1, metadata, tripDestination, tripGeofences, forceClose, iCreateTripListener);
    }

}
