package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

/**
 * Internal trip layer; unlike ITripsApi, starting a trip also takes a closure type.
 */
public interface ITripsImpl {

    /**
     * Start new Trip
     */
    void startTrip(String tripName, long deviceId, long scheduleEndTime, int closureType, Map<String, String> metadata,
                   TripDestination tripDestination, List<TripGeofence> geofenceList, boolean forceClose, ICreateTripListener tripListener);

    /**
     * Close ongoing trip
     */
    void closeTrip(String tripId, IResultListener resultListener);

    /**
     * Get all the trips associated with the authorized Evtetro account.
     */
    void getTrips(Long[] deviceIds, int limit, int status, long fromTime, long toTime, IGetTripsListener getTripsListener);


    /**
     * Get information about particular trip filtered via TripId. Optionally get events, device location, polyline details
     */
    void getTripInfo(String tripId, boolean event, boolean deviceLocation, boolean polyline, ITripInfoListener tripInfoListener);

}
