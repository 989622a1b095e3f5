/*
 * Fetches the location events of one device between a start and an end time, with a skip period,
 * and reports them through an ILocationEventsListener. The Builder collects these four values, and
 * build rejects a device ID, start time or end time outside its allowed range. getCall creates the
 * request once from the builder and caches it in the call field. enqueueCall clones the cached
 * call, enqueues the clone and stores it back, so repeated calls each send a new request with
 * identical parameters. HTTP statuses become onSuccess or a single onError call, and cancelCall
 * cancels whichever call is cached at that moment.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.locations.events.vo.LocationEventsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.evtetro.sdk.intouch.auth.InTouchError.ACCESS_DENIED;
import static com.evtetro.sdk.intouch.auth.InTouchError.CONTENT_NOT_FOUND;
import static com.evtetro.sdk.intouch.auth.InTouchError.DEVICE_NOT_FOUND;
import static com.evtetro.sdk.intouch.auth.InTouchError.INVALID_REQUEST;
import static com.evtetro.sdk.intouch.auth.InTouchError.LIMIT_EXCEEDED;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_ERROR;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_MAINTENANCE_BREAK;
import static com.evtetro.sdk.intouch.auth.InTouchError.SUCCESS;
import static com.evtetro.sdk.intouch.auth.InTouchError.UNKNOWN_ISSUE;

final class InTouchLocationEvents extends IntouchService<ILocationEventsListener> {
    /**
     * Read only when getCall first builds the request; setter changes made after that are not
     * sent, since the cached call is reused.
     */
    protected Builder builder;
    /**
     * Null until getCall first runs. After each enqueueCall it holds the clone that was sent,
     * which is what cancelCall then cancels.
     */
    private Call<LocationEventsResponse> call = null;

    private InTouchLocationEvents(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    private Call<LocationEventsResponse> getCall() {
        // Returning the cached call means deviceId, times and skipPeriod stay as they were at
        // first use.
        if (call != null) return call;
        return call = RetrofitApiClient.getInstance(builder.mContext).getLocationEvents(
                builder.deviceId, builder.startTime, builder.endTime, builder.skipPeriod
        );

    }

    /**
     * This method call the  API to fetch the location events of the device
     *
     * @param callback callback
     */
    @Override
    public void enqueueCall(final ILocationEventsListener callback) {
        // A fresh clone of the cached call goes out each time and is kept for cancelCall.
        call = getCall().clone();
        // The clone is needed because a Retrofit call may be executed only once; enqueueing an
        // already executed call throws IllegalStateException.
        call.enqueue(new Callback<LocationEventsResponse>() {
            @Override
            public void onResponse(Call<LocationEventsResponse> call, Response<LocationEventsResponse> response) {
                // Codes are compared in order against the InTouchError constants, including
                // CONTENT_NOT_FOUND. Each match reports the constant's name, its code as a string
                // and its message, and any other status becomes UNKNOWN_ISSUE.
                if (response.code() == SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(DEVICE_NOT_FOUND.toString(), "" + DEVICE_NOT_FOUND.getCode(), DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == ACCESS_DENIED.getCode()) {
                    callback.onError(ACCESS_DENIED.toString(), "" + ACCESS_DENIED.getCode(), ACCESS_DENIED.getMessage());
                } else if (response.code() == INVALID_REQUEST.getCode()) {
                    callback.onError(INVALID_REQUEST.toString(), "" + INVALID_REQUEST.getCode(), INVALID_REQUEST.getMessage());
                } else if (response.code() == LIMIT_EXCEEDED.getCode()) {
                    callback.onError(LIMIT_EXCEEDED.toString(), "" + LIMIT_EXCEEDED.getCode(), LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == SERVER_ERROR.getCode()) {
                    callback.onError(SERVER_ERROR.toString(), "" + SERVER_ERROR.getCode(), SERVER_ERROR.getMessage());
                } else if (response.code() == SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(SERVER_MAINTENANCE_BREAK.toString(), "" + SERVER_MAINTENANCE_BREAK.getCode(), SERVER_MAINTENANCE_BREAK.getMessage());
                } else if (response.code() == CONTENT_NOT_FOUND.getCode()) {
                    callback.onError(CONTENT_NOT_FOUND.toString(), "" + CONTENT_NOT_FOUND.getCode(), CONTENT_NOT_FOUND.getMessage());
                } else {
                    callback.onError(UNKNOWN_ISSUE.toString(), "" + UNKNOWN_ISSUE.getCode(), UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LocationEventsResponse> call, Throwable t) {
                // Cancellation also arrives here and is skipped, so a cancelled request gives the
                // listener no callback.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null)
                        callback.onError(UNKNOWN_ISSUE.toString(), null, t.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Before enqueueCall this cancels only the cached call, which enqueueCall clones afresh.
        getCall().cancel();
    }

    public static class Builder extends IntouchBuilder {
        private Context mContext;
        private long startTime;
        private long endTime;
        private long deviceId;
        /**
         * Not validated by build, so an unset value of 0 is still passed to getLocationEvents.
         */
        private int skipPeriod;

        Builder(Context mContext) {
            this.mContext = mContext;
        }

        public long getDeviceId() {
            return deviceId;
        }

        @NonNull
        public Builder setDeviceId(long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        long getStartTime() {
            return startTime;
        }

        @NonNull
        Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        long getEndTime() {
            return endTime;
        }

        @NonNull
        Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public int getSkipPeriod() {
            return skipPeriod;
        }

        @NonNull
        Builder setSkipPeriod(int skipPeriod) {
            this.skipPeriod = skipPeriod;
            return this;
        }

        @NonNull
        @Override
        public InTouchLocationEvents build() throws ServicesException {
            // As in the drives builder, each value is checked alone: deviceId and endTime need at
            // least 1 and startTime at least 0. For example, deviceId 0 fails first even when both
            // times are valid.
            if (getDeviceId() < 1) {
                throw new ServicesException("You should provide deviceId");
            }
            if (getStartTime() < 0) {
                throw new ServicesException("You should provide startTime");
            }
            if (getEndTime() < 1) {
                throw new ServicesException("You should provide endTIme");
            }
            return new InTouchLocationEvents(this);
        }
    }
}
