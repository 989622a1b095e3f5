/*
 * Builds and sends a close-trip request. Builder collects a context and a trip id, build() rejects
 * an empty id, and enqueueCall sends the id through RetrofitApiClient's closeTrip. The reply's
 * HTTP status is checked against the InTouchError codes in a fixed order, and the first match
 * decides whether the listener gets onSuccess or one onError triple. The running Call is kept in a
 * field so cancelCall can stop it, and a cancelled call reports nothing.
 */
package com.evtetro.sdk.intouch.trips;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.exception.ServicesException;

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
 * Closes one trip by id; the listener hears onSuccess or onError.
 */
public class InTouchCloseTripBuilder extends IntouchService<IResultListener> {

    /**
     * Holds the context and trip id that build() checked; enqueueCall reads them each time it
     * runs.
     */
    protected Builder builder;

    // request started by enqueueCall, kept so that cancelCall can stop it
    private Call<Void> call;

    /**
     * Package-private, so instances come only from Builder.build() after the trip id check.
     */
    InTouchCloseTripBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IResultListener callback) {
        // Each enqueueCall makes a new Call and overwrites the field, so cancelCall reaches only
        // the latest request.
        call = RetrofitApiClient.getInstance(builder.mContext).closeTrip(builder.tripId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A null listener is allowed: the request still runs, and its outcome is dropped.
                if (callback == null) {
                    return;
                }
                // The status is compared with each InTouchError code in turn, and the first equal
                // one picks the branch.
                if (response.code() == SUCCESS.getCode()) {
                    callback.onSuccess();
                } else if (response.code() == DEVICE_NOT_FOUND.getCode()) {
                    // Each error branch passes the constant's name, its numeric code turned into
                    // text by + "", and its message.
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
                    // A status that matches none of the listed codes is reported as UNKNOWN_ISSUE
                    // with that constant's own code, not the HTTP status received.
                    callback.onError(UNKNOWN_ISSUE.toString(), UNKNOWN_ISSUE.getCode() + "", UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // onFailure also runs after cancelCall; checking isCanceled keeps a cancellation
                // silent.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        // A transport failure has no HTTP status, so the code argument is null and
                        // the message comes from the exception, which may itself be null.
                        callback.onError(UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Before the first enqueueCall there is no call, so cancelling does nothing.
        if (call != null) {
            call.cancel();
        }
    }

    static class Builder extends IntouchBuilder {
        private final Context mContext;
        private String tripId;

        Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTripId(String tripId) {
            this.tripId = tripId;
            return this;
        }

        @Override
        public InTouchCloseTripBuilder build() throws ServicesException {
            // TextUtils.isEmpty rejects both null and "", but an id made only of spaces passes.
            if (TextUtils.isEmpty(tripId)) {
                throw new ServicesException("You should provide valid trip id.");
            }
            return new InTouchCloseTripBuilder(this);
        }
    }
}
