/*
 * Requests a filtered list of trips from the server and passes the result to an IGetTripsListener.
 * The nested Builder's values are read only when enqueueCall runs. At that point getCall turns
 * them into a query map, leaving out filters that are unset or not positive and filling the time
 * bounds with defaults, and then asks RetrofitApiClient for the call. The started call is stored
 * so cancelCall can abort it. Each response status is mapped to onSuccess or to onError with the
 * matching InTouchError name, code and message.
 */
package com.evtetro.sdk.intouch.trips;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.trips.vo.trip.TripsResponse;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import java.util.HashMap;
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
import static com.evtetro.sdk.intouch.auth.InTouchError.UNKNOWN_ISSUE;

/**
 * This class will return the list of the trips from the server
 */
public class InTouchGetTripsList extends IntouchService<IGetTripsListener> {

    protected Builder builder;

    // request started by enqueueCall, kept so that cancelCall can stop it
    private Call<TripsResponse> call;

    InTouchGetTripsList(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IGetTripsListener callback) {
        // Each invocation replaces the stored call, so only the latest request can be cancelled.
        call = getCall();
        call.enqueue(new Callback<TripsResponse>() {
            @Override
            public void onResponse(Call<TripsResponse> call, Response<TripsResponse> response) {
                // Statuses are tried in this fixed order. An unmatched status becomes
                // UNKNOWN_ISSUE with that error's own code, not the server's status.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(DEVICE_NOT_FOUND.toString(), DEVICE_NOT_FOUND.getCode() + "", DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(ACCESS_DENIED.toString(), ACCESS_DENIED.getCode() + "", ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(INVALID_REQUEST.toString(), INVALID_REQUEST.getCode() + "", INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                    callback.onError(LIMIT_EXCEEDED.toString(), LIMIT_EXCEEDED.getCode() + "", LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(SERVER_ERROR.toString(), SERVER_ERROR.getCode() + "", SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(SERVER_MAINTENANCE_BREAK.toString(), SERVER_MAINTENANCE_BREAK.getCode() + "", SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    callback.onError(UNKNOWN_ISSUE.toString(), UNKNOWN_ISSUE.getCode() + "", UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TripsResponse> call, Throwable t) {
                // A call stopped by cancelCall also lands here, and the isCanceled check keeps it
                // from reaching the listener. Real failures report a null code and the throwable's
                // message.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        callback.onError(UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void cancelCall() {
        if (call != null) {
            call.cancel();
        }
    }

    private Call<TripsResponse> getCall() {
        Map<String, String> map = new HashMap<>();

        // A zero or negative limit or status counts as unset and is left out of the query. For
        // example, setLimit(-1) sends no "limit" key at all.
        if (builder.limit > 0) {
            map.put("limit", String.valueOf(builder.limit));
        }

        if (builder.status > 0) {
            map.put("status", String.valueOf(builder.status));
        }

        // A null or empty array sends no device filter. Otherwise the ids travel as the single
        // string that IntouchUtils.toCSV builds from the array.
        if (builder.deviceIdsArray != null && builder.deviceIdsArray.length > 0) {
            map.put("deviceIdsArray", IntouchUtils.toCSV(builder.deviceIdsArray));
        }

        // startTime is always sent, and a zero or negative start becomes "0", the lower end of the
        // range.
        map.put("startTime", builder.startTime > 0 ? String.valueOf(builder.startTime) : String.valueOf(0));
        // endTime is always sent too. A zero or negative end becomes the current time in whole
        // seconds: currentTimeMillis 12,345,678 gives "12345", so the range runs up to now.
        map.put("endTime", String.valueOf(builder.endTime > 0 ? builder.endTime : System.currentTimeMillis() / 1000));

        if (map != null && map.size() > 0) {
            return RetrofitApiClient.getInstance(builder.mContext).getTripList(map);
        } else {
            return null;
        }
    }


    static class Builder extends IntouchBuilder {
        private final Context mContext;
        /**
         * Fields keep Java defaults until set: 0 for limit, status and both times, and null for
         * the id array. getCall reads these as no filter or as the default time bound.
         */
        private int limit;
        private int status;
        private long startTime;
        private long endTime;
        private Long[] deviceIdsArray;

        Builder(Context context) {
            this.mContext = context;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setDeviceIdsArray(Long[] listOfDevices) {
            this.deviceIdsArray = listOfDevices;
            return this;
        }

        @Override
        public InTouchGetTripsList build() throws ServicesException {
            return new InTouchGetTripsList(this);
        }
    }
}
