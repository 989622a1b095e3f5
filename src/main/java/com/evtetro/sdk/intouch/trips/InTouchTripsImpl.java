/*
 * Carries out each trip operation by building a fresh service object with the stored Context and
 * starting its request at once with the caller's listener. getTrips, getTripInfo and closeTrip
 * forward to private helpers that fill InTouchGetTripsList, InTouchGetTripInfo and
 * InTouchCloseTripBuilder builders. startTrip chains an InTouchCreateTrips builder inline. No
 * service object is kept after enqueueCall, so this class offers no way to cancel a started
 * request.
 */
package com.evtetro.sdk.intouch.trips;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.callbacks.ITripsImpl;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

public class InTouchTripsImpl implements ITripsImpl {

    /**
     * InTouchTripsProvider passes the application Context here, not the caller's own Context.
     */
    private final Context mContext;

    InTouchTripsImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getTrips(Long[] deviceIdsArray, int limit, int status, long startTimeStamp,
                         long endTimeStamp, IGetTripsListener iGetTripsListener) {
        getTripList(deviceIdsArray, limit, status, startTimeStamp, endTimeStamp, iGetTripsListener);

    }

    @Override
    public void getTripInfo(String tripId, boolean isEventsEnable, boolean isLocationEnable, boolean isPolylineEnable, ITripInfoListener iTripInfoListener) {
        getTripInfoById(tripId, isEventsEnable, isLocationEnable, isPolylineEnable, iTripInfoListener);
    }

    @Override
    public void closeTrip(String tripId, IResultListener iResultListener) {
        closeTripById(tripId, iResultListener);
    }

    @Override
    public void startTrip(String tripName, long deviceId, long scheduleEndTime, int closureType,
                          Map<String, String> metadata, TripDestination tripDestination,
                          List<TripGeofence> tripGeofences, boolean isForceClose, ICreateTripListener iCreateTripListener) {
        // All arguments reach the builder unchanged. The closure type, and which optional values
        // are null, are chosen by InTouchTripsProxy.
        new InTouchCreateTrips.Builder(mContext).setDeviceID(deviceId).setTripName(tripName).setScheduleEndTime(scheduleEndTime)
                .setClosureType(closureType).setMetadata(metadata).setTripDestination(tripDestination)
                .setTripGeoFences(tripGeofences).setForceClose(isForceClose).build().enqueueCall(iCreateTripListener);
    }

    private void getTripList(Long[] deviceIdsArray, int limit, int status, long startTimeStamp, long endTimeStamp, IGetTripsListener iGetTripsListener) {
        // Zeros and a null array are passed as they are. InTouchGetTripsList.getCall turns them
        // into an omitted filter or a default time bound.
        new InTouchGetTripsList.Builder(mContext).setDeviceIdsArray(deviceIdsArray).setLimit(limit)
                .setStatus(status).setStartTime(startTimeStamp).setEndTime(endTimeStamp).build().enqueueCall(iGetTripsListener);
    }

    private void getTripInfoById(String tripId, boolean isEventsEnable, boolean isLocationEnable,
                                 boolean isPolylineEnable, ITripInfoListener iTripInfoListener) {
        // ServicesException needs no throws clause here, so it is unchecked. An empty tripId
        // therefore throws from build() on the caller's thread, and nothing is enqueued.
        new InTouchGetTripInfo.Builder(mContext).setId(tripId).setDeviceLocation(isLocationEnable)
                .setEvent(isEventsEnable).setPolyline(isPolylineEnable).build().enqueueCall(iTripInfoListener);
    }

    private void closeTripById(String tripId, IResultListener iResultListener) {
        new InTouchCloseTripBuilder.Builder(mContext).setTripId(tripId).build().enqueueCall(iResultListener);

    }

}
