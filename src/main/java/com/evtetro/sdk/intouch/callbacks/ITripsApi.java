package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

/**
 * Public trip operations; overloads drop the start time or the destination and geofences.
 */
public interface ITripsApi {

    void createTrip(String tripName, long deviceId, long scheduleEndTime, Map<String, String> metadata,
                    TripDestination tripDestination, List<TripGeofence> geofenceList, boolean forceClose, ICreateTripListener tripListener);


    /**
     * With no scheduled end time, that value is left to the implementation.
     */
    void createTrip(String tripName, long deviceId, Map<String, String> metadata,
                    TripDestination tripDestination, List<TripGeofence> geofenceList, boolean forceClose, ICreateTripListener tripListener);


    /**
     * Creates a trip with only a name, device and metadata.
     */
    void createTrip(String tripName, long deviceId, Map<String, String> metadata, boolean forceClose, ICreateTripListener tripListener);


    /**
     * Ends the trip with this id.
     */
    void closeTrip(String tripId, IResultListener resultListener);

    void getTripInfo(String tripId, ITripInfoListener tripInfoListener);

    void getTrips(IGetTripsListener tripsListener);

    void getTrips(int limit, int status, long fromTime, long toTime, IGetTripsListener getTripsListener);

    void getTrips(Long[] deviceIds, int limit, int status, long fromTime, long toTime, IGetTripsListener getTripsListener);

    /**
     * The three flags add events, device location and polyline to the trip info.
     */
    void getTripInfo(String tripId, boolean event, boolean deviceLocation, boolean polyline, ITripInfoListener tripInfoListener);

}
