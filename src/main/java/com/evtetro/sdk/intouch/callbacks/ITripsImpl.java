package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

/**
 * Internal trip layer; unlike ITripsApi, starting a trip also takes a trip type.
 */
public interface ITripsImpl {

    /**
     * Start new Trip
     */
    void startTrip(String deviceId, long scheduledStartTime, long scheduleEndTime, int tripType, Map<String, String> metaInfo,
                   TripDestination tripDestination, List<TripGeofence> geofenceList, boolean useClusterDetection, ICreateTripListener tripListener);

    /**
     * Close ongoing trip
     */
    void closeTrip(String tripId, IResultListener resultListener);

    /**
     * Get all the trips associated with the authorized Evtetro account.
     */
    void getTrips(Long[] tripIds, int page, int deviceIds, long fromTime, long toTime, IGetTripsListener getTripsListener);


    /**
     * Get information about particular trip filtered via TripId. Optionally get route, events, summary details
     */
    void getTripInfo(String tripId, boolean includeRoute, boolean includeEvents, boolean includeSummary, ITripInfoListener tripInfoListener);

}
