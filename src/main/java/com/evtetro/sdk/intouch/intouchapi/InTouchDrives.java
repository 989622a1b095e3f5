/*
 * Fetches the drives of one device between a start and an end time and reports them through an
 * IDrivesListener. The Builder collects the device ID and the time bounds, and build rejects
 * values outside their allowed ranges. getCall creates the request once from the builder and
 * caches it in the call field. enqueueCall clones whatever is cached, enqueues the clone and
 * stores it back, so each enqueueCall sends a new request with the same parameters. HTTP statuses
 * become onSuccess or one onError call, and cancelCall cancels whatever call is currently cached.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.locations.drive.vo.IntouchDriveResponse;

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

final class InTouchDrives extends IntouchService<IDrivesListener> {
    /**
     * Its values are read only when getCall first builds the request. Setter changes after that
     * are not sent, because the cached call is reused and cloned.
     */
    protected Builder builder;
    /**
     * Starts null and is filled lazily by getCall. After each enqueueCall it holds the clone that
     * was sent.
     */
    private Call<IntouchDriveResponse> call = null;

    private InTouchDrives(Builder builder) {
        this.builder = builder;
    }

    @NonNull
    private Call<IntouchDriveResponse> getCall() {
        // Returning the cached call keeps the request parameters fixed from the first use onward.
        if (call != null) return call;

        return call = RetrofitApiClient.getInstance(builder.mContext).getDrives(
                builder.deviceId, builder.startTime, builder.endTime
        );
    }

    /**
     * This method call the API to fetch trip or drive details for the start time and endTime
     *
     * @param callback callback
     */
    @Override
    public void enqueueCall(final IDrivesListener callback) {
        // A fresh clone of the cached call goes out each time and is kept for cancelCall.
        call = getCall().clone();
        // Cloning is needed because a Retrofit call can be executed only once; enqueueing the same
        // instance a second time throws IllegalStateException.
        call.enqueue(new Callback<IntouchDriveResponse>() {
            @Override
            public void onResponse(Call<IntouchDriveResponse> call, Response<IntouchDriveResponse> response) {
                // Statuses map to InTouchError constants in order, CONTENT_NOT_FOUND included. The
                // matched constant's name, code string and message go to onError, and unlisted
                // codes become UNKNOWN_ISSUE.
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
            public void onFailure(Call<IntouchDriveResponse> call, Throwable t) {
                // A cancelled request reaches onFailure as well and is dropped, so cancelCall
                // produces no callback.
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
        /**
         * These longs default to 0, so an unset deviceId or endTime fails build, while an unset
         * startTime of 0 passes.
         */
        private long deviceId;
        private long startTime;
        private long endTime;

        Builder(Context mContext) {
            this.mContext = mContext;
        }

        public long getDeviceID() {
            return deviceId;
        }

        @NonNull
        public Builder setDeviceID(long deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public long getStartTime() {
            return startTime;
        }

        @NonNull
        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public long getEndTime() {
            return endTime;
        }

        @NonNull
        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        @NonNull
        @Override
        public InTouchDrives build() throws ServicesException {
            // Each value is checked on its own: deviceId and endTime must be at least 1 and
            // startTime at least 0, and start and end are not compared. For example, deviceId 7,
            // startTime 0, endTime 0 fails on endTime.
            if (getDeviceID() < 1) {
                throw new ServicesException("You should provide deviceId");
            }
            if (getStartTime() < 0) {
                throw new ServicesException("You should provide startTime");
            }
            if (getEndTime() < 1) {
                throw new ServicesException("You should provide endTIme");
            }
            return new InTouchDrives(this);
        }
    }
}
