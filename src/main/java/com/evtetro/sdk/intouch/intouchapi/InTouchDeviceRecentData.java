/*
 * Fetches a device's most recent state from the server and reports it through an
 * IRecentDeviceDataListener. The Builder collects a context, a device ID and a tracking code.
 * build refuses to create the service unless at least one of the two identifiers is usable.
 * enqueueCall asks getCall for a new request built from the builder's current values and enqueues
 * it asynchronously. It then turns the HTTP status into either onSuccess or a single onError call,
 * and the stored call field is what cancelCall later cancels.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.devicelastdata.vo.InTouchLastDeviceStateResponse;
import com.evtetro.sdk.intouch.exception.ServicesException;

import java.util.HashMap;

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

final class InTouchDeviceRecentData extends IntouchService<IRecentDeviceDataListener> {
    /**
     * getCall reads this builder on every enqueueCall, so setter changes made on the builder after
     * build still reach the next request.
     */
    protected Builder builder;
    /**
     * Holds only the most recently enqueued request and is null until the first enqueueCall.
     */
    private Call<InTouchLastDeviceStateResponse> call;

    private InTouchDeviceRecentData(@NonNull Builder builder) {
        this.builder = builder;
    }

    @Nullable
    private Call<InTouchLastDeviceStateResponse> getCall() {
        // Each identifier becomes a query parameter only when usable, so either or both may be
        // sent. For example, deviceId 42 with an empty tracking code yields only deviceId=42,
        // while deviceId 0 with tracking code abc yields only trackingCode=abc.
        HashMap<String, String> params = new HashMap<>();
        if(builder.deviceId > 0) {
            params.put("deviceId", String.valueOf(builder.deviceId));
        }
        if(!TextUtils.isEmpty(builder.trackingCode)) {
            params.put("trackingCode", builder.trackingCode);
        }
        return RetrofitApiClient.getInstance(builder.mContext).getDeviceLastData(params);
    }

    @Override
    public void enqueueCall(final IRecentDeviceDataListener callback) {
        // getCall builds a new call each time; the one enqueued is kept for cancelCall.
        call = getCall();
        // When no call comes back, the method returns without touching the callback, so the
        // listener hears nothing.
        if (call == null) return;

        call
                .enqueue(new Callback<InTouchLastDeviceStateResponse>() {
                    @Override
                    public void onResponse(Call<InTouchLastDeviceStateResponse> call, Response<InTouchLastDeviceStateResponse> response) {
                        // Status codes are compared against the InTouchError constants in this
                        // order. Only the SUCCESS code reaches onSuccess. Each mapped error passes
                        // the constant's name, its code as a string and its message, and any
                        // status not listed falls through to UNKNOWN_ISSUE.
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
                        } else {
                            callback.onError(UNKNOWN_ISSUE.toString(), "" + UNKNOWN_ISSUE.getCode(), UNKNOWN_ISSUE.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<InTouchLastDeviceStateResponse> call, Throwable t) {
                        // A cancelled request also lands in onFailure, and skipping it keeps
                        // cancelCall from producing an error callback.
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
        // Before the first enqueueCall there is nothing to cancel. Afterwards only the latest
        // request is cancelled, because each enqueueCall overwrites the field.
        if (call != null)
            call.cancel();
    }

    public static class Builder extends IntouchBuilder {
        private Context mContext;
        private String trackingCode;

        /**
         * Zero means no device ID: build treats any value below 1 as absent, and getCall sends it
         * only when it is above 0.
         */
        private long deviceId = 0;

        Builder(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        public Builder setDeviceId(Long deviceId) {
            // Assigning the boxed Long unboxes it, so a null argument throws NullPointerException
            // here.
            this.deviceId = deviceId;
            return this;
        }

        @NonNull
        Builder setTrackingCode(String trackingCode) {
            this.trackingCode = trackingCode;
            return this;
        }

        /**
         * This method builds the InTouchDeviceRecentData object
         *
         * @return InTouchDeviceRecentData returns the object of InTouchDeviceRecentData
         * @throws ServicesException it throws exception when neither of deviceId and trackingCode is provided
         */
        @NonNull
        @Override
        public InTouchDeviceRecentData build() throws ServicesException {
            // TextUtils.isEmpty counts null as empty, so deviceId 0 with a null tracking code
            // throws, while deviceId 5 alone passes.
            if (this.deviceId < 1 && TextUtils.isEmpty(trackingCode)) {
                throw new ServicesException("You should provide either deviceId or trackingCode");
            }
            return new InTouchDeviceRecentData(this);
        }
    }
}
