/*
 * Builds and sends a create-trip request. Builder gathers the device, name, closure settings,
 * metadata, destination and geofences, and build() checks them against the closure type.
 * enqueueCall then has getCall copy them into a new CreateTrip body and post it with
 * RetrofitApiClient's createTrip. The reply's HTTP status picks either onSuccess with the new trip
 * id or one onError triple from InTouchError, matched in a fixed order. The Call is kept in a
 * field so cancelCall can stop it, and a cancelled request reports nothing to the listener.
 */
package com.evtetro.sdk.intouch.trips;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.trips.vo.CreateTripRes;
import com.evtetro.sdk.intouch.trips.vo.triprequest.CreateTrip;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.evtetro.sdk.intouch.auth.InTouchError.ACCESS_DENIED;
import static com.evtetro.sdk.intouch.auth.InTouchError.DEVICE_NOT_FOUND;
import static com.evtetro.sdk.intouch.auth.InTouchError.INVALID_REQUEST;
import static com.evtetro.sdk.intouch.auth.InTouchError.LIMIT_EXCEEDED;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_ERROR;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_MAINTENANCE_BREAK;
import static com.evtetro.sdk.intouch.auth.InTouchError.SUCCESS;
import static com.evtetro.sdk.intouch.auth.InTouchError.UNKNOWN_ISSUE;

/**
 * Creates a trip: the builder's values go to the server as one CreateTrip JSON body, and the new
 * trip's id reaches the listener.
 */
public class InTouchCreateTrips extends IntouchService<ICreateTripListener> {

    /**
     * getCall reads this builder on every run, so setters called after build() change later
     * requests without the checks running again.
     */
    protected Builder builder;

    // request started by enqueueCall, kept so that cancelCall can stop it
    private Call<CreateTripRes> call;

    /**
     * Package-private, so instances come only from Builder.build() after its checks.
     */
    InTouchCreateTrips(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final ICreateTripListener callback) {
        // Each enqueueCall makes a fresh Call and overwrites the field, so cancelCall reaches only
        // the newest request.
        call = getCall();
        call.enqueue(new Callback<CreateTripRes>() {
            @Override
            public void onResponse(Call<CreateTripRes> call, Response<CreateTripRes> response) {
                if (callback == null) {
                    return;
                }
                if (response.code() == SUCCESS.getCode()) {
                    // A success reply with an empty body still calls onSuccess, passing null as
                    // the id.
                    callback.onSuccess(response.body() != null ? response.body().getId() : null);
                } else if (response.code() == DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(DEVICE_NOT_FOUND.toString(), DEVICE_NOT_FOUND.getCode() + "", DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == ACCESS_DENIED.getCode()) {
                    callback.onError(ACCESS_DENIED.toString(), ACCESS_DENIED.getCode() + "", ACCESS_DENIED.getMessage());
                } else if (response.code() == INVALID_REQUEST.getCode()) {
                    callback.onError(INVALID_REQUEST.toString(), INVALID_REQUEST.getCode() + "", INVALID_REQUEST.getMessage());
                } else if (response.code() == LIMIT_EXCEEDED.getCode()) {
                    callback.onError(LIMIT_EXCEEDED.toString(), LIMIT_EXCEEDED.getCode() + "", LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == SERVER_ERROR.getCode()) {
                    callback.onError(SERVER_ERROR.toString(), SERVER_ERROR.getCode() + "", SERVER_ERROR.getMessage());
                } else if (response.code() == SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(SERVER_MAINTENANCE_BREAK.toString(), SERVER_MAINTENANCE_BREAK.getCode() + "", SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    // A status that matches none of the listed codes reports UNKNOWN_ISSUE with
                    // that constant's code, not the status received.
                    callback.onError(UNKNOWN_ISSUE.toString(), UNKNOWN_ISSUE.getCode() + "", UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CreateTripRes> call, Throwable t) {
                // Cancellation also arrives here, and the isCanceled check keeps it from reaching
                // the listener.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        // A transport failure has no HTTP status, so the code argument is null.
                        callback.onError(UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Does nothing before the first enqueueCall.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Builds the body anew from the builder's current values, unset ones included: deviceId,
     * scheduleEndTime and closureType default to 0, forceClose to false, and the reference fields
     * to null.
     */
    private Call<CreateTripRes> getCall() {
        CreateTrip createTrip = new CreateTrip();
        createTrip.setDeviceId(builder.deviceId);
        createTrip.setTripName(builder.tripName);
        createTrip.setScheduledEndTime(builder.scheduleEndTime);
        createTrip.setClosureType(builder.closureType);
        createTrip.setForceClose(builder.forceClose);
        createTrip.setMetadata(builder.metadata);
        createTrip.setDestination(builder.tripDestination);
        createTrip.setGeofences(builder.tripGeoFences);
        return RetrofitApiClient.getInstance(builder.mContext).createTrip(createTrip);
    }

    /**
     * Closure type 1 ends the trip at the schedule end time, 2 at the destination, 3 only when it
     * is closed (see InTouchTripsProxy).
     */
    static class Builder extends IntouchBuilder {
        private final Context mContext;
        /**
         * Primitive, so 0 means unset.
         */
        private long deviceId;
        private String tripName;
        /**
         * 0 when unset; only closure type 1 requires it to be at least 1.
         */
        private long scheduleEndTime;
        /**
         * 0 when unset; values other than 1 and 2 pass build() with no further check.
         */
        private int closureType;
        /**
         * Metadata, destination and geofences may stay null; build() checks only the destination,
         * and only for closure type 2.
         */
        private Map<String, String> metadata;
        private TripDestination tripDestination;
        private List<TripGeofence> tripGeoFences;
        /**
         * false unless set; sent as is.
         */
        private boolean forceClose;

        Builder(Context context) {
            this.mContext = context;
        }

        public Builder setDeviceID(long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setTripName(String tripName) {
            this.tripName = tripName;
            return this;
        }

        public Builder setScheduleEndTime(long scheduleEndTime) {
            this.scheduleEndTime = scheduleEndTime;
            return this;
        }

        public Builder setClosureType(int closureType) {
            this.closureType = closureType;
            return this;
        }

        public Builder setMetadata(Map<String, String> metadata) {
            this.metadata = metadata;
            return this;
        }

        public Builder setTripDestination(TripDestination tripDestination) {
            this.tripDestination = tripDestination;
            return this;
        }

        public Builder setTripGeoFences(List<TripGeofence> tripGeoFences) {
            this.tripGeoFences = tripGeoFences;
            return this;
        }

        public Builder setForceClose(boolean forceClose) {
            this.forceClose = forceClose;
            return this;
        }

        @Override
        public InTouchCreateTrips build() throws ServicesException {
            // Checks run in order, so the first failing one decides the message; deviceId 0 or any
            // negative value, including never calling setDeviceID, is rejected here.
            if (deviceId < 1) {
                throw new ServicesException("You should provide deviceId");
            }
            if (TextUtils.isEmpty(tripName)) {
                throw new ServicesException("You should provide trip name.");
            }
            // For example, closureType 1 with scheduleEndTime still 0 throws, while closureType 3
            // with scheduleEndTime 0 passes.
            if (closureType == 1 && scheduleEndTime < 1) {
                throw new ServicesException("You should provide schedule end time.");
            }
            // Only the presence of a destination object is checked, not its contents.
            if (closureType == 2 && tripDestination == null) {
                throw new ServicesException("You should provide trip destination.");
            }
            return new InTouchCreateTrips(this);
        }
    }
}
