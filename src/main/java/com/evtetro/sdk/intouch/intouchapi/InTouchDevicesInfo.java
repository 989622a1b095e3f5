/*
 * Requests device details from the server, either for a chosen set of device IDs or for all
 * devices, and reports the outcome through an IDeviceInfoListener. The Builder holds a context and
 * an optional ID array, and build accepts any combination without checks. enqueueCall asks getCall
 * for a new request, which picks the endpoint from the array as it stands at that moment. It then
 * enqueues the request and maps the HTTP status onto onSuccess or a single onError call. The
 * request is kept so that cancelCall can stop it.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfoResponse;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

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

final class InTouchDevicesInfo extends IntouchService<IDeviceInfoListener> {
    /**
     * getCall reads idsArray from this builder at each enqueueCall, so a later setIdsArray changes
     * the next request.
     */
    protected Builder builder;
    /**
     * Holds only the latest enqueued request and is null before any enqueueCall.
     */
    private Call<DeviceInfoResponse> call;

    private InTouchDevicesInfo(Builder builder) {
        this.builder = builder;
    }

    @Nullable
    private Call<DeviceInfoResponse> getCall() {
        // A null array and a zero-length array both mean all devices. For example, {3L, 8L} goes
        // to getDevicesInfo as the string from IntouchUtils.toCSV, while new Long[0] goes to
        // getAllDevicesInfo.
        if (builder.idsArray != null && builder.idsArray.length > 0) {
            return RetrofitApiClient.getInstance(builder.mContext).getDevicesInfo(IntouchUtils.toCSV(builder.idsArray));
        } else {
            return RetrofitApiClient.getInstance(builder.mContext).getAllDevicesInfo();
        }


    }

    /**
     * This method call the  API to fetch all device details for the list of ids
     *
     * @param callback callback
     */
    @Override
    public void enqueueCall(final IDeviceInfoListener callback) {
        // Each getCall builds a fresh call; the one enqueued is kept for cancelCall.
        call = getCall();
        // When no call comes back, the listener is never notified.
        if (call == null) return;

        call
                .enqueue(new Callback<DeviceInfoResponse>() {
                    @Override
                    public void onResponse(Call<DeviceInfoResponse> call, Response<DeviceInfoResponse> response) {
                        // Statuses are matched in order against the InTouchError constants.
                        // Besides the set shared with the recent-data service, this one also maps
                        // CONTENT_NOT_FOUND. Anything unlisted becomes UNKNOWN_ISSUE, reported
                        // with the constant's name, code string and message.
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
                    public void onFailure(Call<DeviceInfoResponse> call, Throwable t) {
                        // Cancellation surfaces as a failure too and is ignored, so cancelCall
                        // never triggers onError.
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
        // Cancels only the last enqueued request and does nothing before the first enqueueCall.
        if (call != null)
            call.cancel();
    }

    public static class Builder extends IntouchBuilder {
        private Context mContext;
        /**
         * Stored by reference, so changes to the array's elements made before enqueueCall also
         * reach the request.
         */
        private Long[] idsArray;

        Builder(Context mContext) {
            this.mContext = mContext;
        }

        @NonNull
        Builder setIdsArray(@Nullable Long[] idsArray) {
            this.idsArray = idsArray;
            return this;
        }

        /**
         * This method builds the InTouchDevicesInfo object
         *
         * @return InTouchDevicesInfo returns the object of InTouchDevicesInfo
         * @throws ServicesException declared by the builder contract
         */
        @NonNull
        @Override
        public InTouchDevicesInfo build() throws ServicesException {
            // No validation happens here, so this build never throws. An unset array leads to the
            // all-devices request.
            return new InTouchDevicesInfo(this);
        }
    }
}
