/*
 * Fetches geofence activity for a time window, optionally narrowed to given devices and geofences.
 * The nested Builder collects device ids, geofence ids and the start and end timestamps, and
 * build() rejects missing timestamps or an empty device array before creating the service.
 * enqueueCall() packs these into a query map for RetrofitApiClient. HTTP 201 delivers the response
 * body; known error statuses and any other code become onError, and a transport failure is
 * reported unless the call was cancelled.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IGeoFenceActivityListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivityResponse;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GeoFenceActivityBuilder extends IntouchService<IGeoFenceActivityListener> {

    private Builder builder;

    private GeoFenceActivityBuilder(Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IGeoFenceActivityListener callback) {
        getCall().enqueue(new Callback<GeoFenceActivityResponse>() {
            @Override
            public void onResponse(
                    Call<GeoFenceActivityResponse> call,
                    Response<GeoFenceActivityResponse> response) {
                if (callback != null) {
                    // Only 201 counts as success. Each other status is matched against the
                    // InTouchError codes in turn, and the first match fills onError with its
                    // toString(), its code as a string and its message.
                    if (response.code() == InTouchError.SUCCESS_201.getCode()) {
                        callback.onSuccess(response.body());
                    } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                        callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(),
                                InTouchError.DEVICE_NOT_FOUND.getCode() + "",
                                InTouchError.DEVICE_NOT_FOUND.getMessage());
                    } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                        callback.onError(InTouchError.ACCESS_DENIED.toString(),
                                InTouchError.ACCESS_DENIED.getCode() + "",
                                InTouchError.ACCESS_DENIED.getMessage());
                    } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                        callback.onError(InTouchError.INVALID_REQUEST.toString(),
                                InTouchError.INVALID_REQUEST.getCode() + "",
                                InTouchError.INVALID_REQUEST.getMessage());
                    } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                        callback.onError(InTouchError.LIMIT_EXCEEDED.toString(),
                                InTouchError.LIMIT_EXCEEDED.getCode() + "",
                                InTouchError.LIMIT_EXCEEDED.getMessage());
                    } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                        callback.onError(InTouchError.SERVER_ERROR.toString(),
                                InTouchError.SERVER_ERROR.getCode() + "",
                                InTouchError.SERVER_ERROR.getMessage());
                    } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                        callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(),
                                InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "",
                                InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                    } else if (response.code() == InTouchError.CONTENT_NOT_FOUND.getCode()) {
                        callback.onError(InTouchError.CONTENT_NOT_FOUND.toString(),
                                InTouchError.CONTENT_NOT_FOUND.getCode() + "",
                                InTouchError.CONTENT_NOT_FOUND.getMessage());
                    } else {
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(),
                                InTouchError.UNKNOWN_ISSUE.getCode() + "",
                                InTouchError.UNKNOWN_ISSUE.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<GeoFenceActivityResponse> call, Throwable t) {
                // Cancelled calls are ignored. Other failures print the stack trace and reach the
                // listener as UNKNOWN_ISSUE with a null code.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        callback
                                .onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * The Call from getCall() is not stored, so this method has no handle to cancel.
     */
    @Override
    public void cancelCall() {
        //no call making here to cancel
    }

    /**
     * deviceId and geofenceId are added only when non-null and non-empty, each joined by
     * IntouchUtils.toCSV. startTime and endTime are always added as decimal strings; e.g.
     * startTime 1000 with no ids gives only the keys startTime="1000" and endTime.
     */
    private Call<GeoFenceActivityResponse> getCall() {
        HashMap<String, String> params = new HashMap<>();

        if (builder.deviceId != null && builder.deviceId.length > 0) {
            params.put("deviceId", IntouchUtils.toCSV(builder.deviceId));
        }
        if (builder.geofenceId != null && builder.geofenceId.length > 0) {
            params.put("geofenceId", IntouchUtils.toCSV(builder.geofenceId));
        }

        params.put("startTime", String.valueOf(builder.startTime));
        params.put("endTime", String.valueOf(builder.endTime));

        return RetrofitApiClient.getInstance(builder.context).getGeoFenceActivity(params);
    }

    static class Builder extends IntouchBuilder {

        Context context;
        private Long[] deviceId;
        private Long[] geofenceId;
        /**
         * Both timestamps default to 0, which build() rejects, so setStartTime and setEndTime must
         * each be called with a value of at least 1.
         */
        private long startTime = 0;
        private long endTime;

        Builder(Context context) {
            super();
            this.context = context;

        }

        public Builder setDeviceId(Long[] deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setGeofenceId(Long[] geofenceId) {
            this.geofenceId = geofenceId;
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

        @Override
        public GeoFenceActivityBuilder build() throws ServicesException {
            // A null deviceId passes, since device ids are optional, but a non-null empty array is
            // rejected. geofenceId is not validated, and the timestamps are only checked for being
            // at least 1, not for their order.
            if (deviceId != null && deviceId.length < 1) {
                throw new ServicesException("You should provide device id");
            } else if (startTime < 1) {
                throw new ServicesException("You should provide valid start timestamp ");
            } else if (endTime < 1) {
                throw new ServicesException("You should provide valid end timestamp");
            }
            return new GeoFenceActivityBuilder(this);
        }
    }
}
