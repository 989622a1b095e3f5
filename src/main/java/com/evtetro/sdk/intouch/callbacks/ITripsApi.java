package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

/**
 * Public trip operations; overloads drop the start time or the destination and geofences.
 */
public interface ITripsApi {

    void createTrip(String deviceId, long scheduledStartTime, long scheduleEndTime, Map<String, String> metaInfo,
                    TripDestination tripDestination, List<TripGeofence> geofenceList, boolean useClusterDetection, ICreateTripListener tripListener);


    /**
     * With no scheduled start time, that value is left to the implementation.
     */
    void createTrip(String deviceId, long scheduleEndTime, Map<String, String> metaInfo,
                    TripDestination tripDestination, List<TripGeofence> geofenceList, boolean useClusterDetection, ICreateTripListener tripListener);


    /**
     * Creates a trip with only an end time and meta info.
     */
    void createTrip(String deviceId, long scheduleEndTime, Map<String, String> metaInfo, boolean useClusterDetection, ICreateTripListener tripListener);


    /**
     * Ends the trip with this id.
     */
    void closeTrip(String tripId, IResultListener resultListener);

    void getTripInfo(String tripId, ITripInfoListener tripInfoListener);

    void getTrips(IGetTripsListener tripsListener);

    void getTrips(int limit, int status, long fromTime, long toTime, IGetTripsListener getTripsListener);

    /**
     * Here deviceIds is a single int, not an array.
     */
    void getTrips(Long[] tripIds, int page, int deviceIds, long fromTime, long toTime, IGetTripsListener getTripsListener);

    /**
     * The three flags add route, events and summary to the trip info.
     */
    void getTripInfo(String tripId, boolean includeRoute, boolean includeEvents, boolean includeSummary, ITripInfoListener tripInfoListener);

}
