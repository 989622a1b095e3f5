/*
 * Fetches device records from the server on a background Retrofit request and reports the outcome
 * to an IDeviceListener. A package-private Builder collects the query settings, and build() wraps
 * that same Builder in an IntouchDevices instance. Each enqueueCall asks getCall for a fresh
 * Retrofit call from those settings and remembers it. It then turns the HTTP status of the reply
 * into either onSuccess with the parsed body or onError with an InTouchError triple. cancelCall
 * stops only the most recently enqueued request.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.devices.device.vo.DevicesResponse;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service for the device endpoints, driven by the listener type IDeviceListener that
 * IntouchService is parameterised with.
 */
final class IntouchDevices extends IntouchService<IDeviceListener> {

    /**
     * The Builder is read again on every getCall, so changing it after build() changes what later
     * enqueueCall requests send.
     */
    protected Builder builder;

    // The request last handed to enqueueCall, so cancelCall can stop it.
    private Call<DevicesResponse> currentCall;

    private IntouchDevices(Builder builder) {
        this.builder = builder;
    }

    /**
     * Runs asynchronously: the method returns at once and the listener is called later from
     * Retrofit's callback.
     */
    @Override
    public void enqueueCall(final IDeviceListener listener) {
        Call<DevicesResponse> call = getCall();
        // When no call could be built, nothing is sent and the listener is never called.
        if (call == null) {
            return;
        }
        // The call is stored before it is enqueued so that a cancelCall made right after can reach
        // it; a second enqueueCall overwrites it, leaving the earlier request uncancellable from
        // here.
        currentCall = call;
        call.enqueue(new Callback<DevicesResponse>() {
            @Override
            public void onResponse(Call<DevicesResponse> call, Response<DevicesResponse> response) {
                // Only the success code hands the body on; every other status is matched against
                // the known InTouchError codes and reported as name, code as text, and message,
                // and any unmatched status falls through to UNKNOWN_ISSUE.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    listener.onSuccess(response.body());
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    listener.onError(InTouchError.DEVICE_NOT_FOUND.toString(), InTouchError.DEVICE_NOT_FOUND.getCode() + "", InTouchError.DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    listener.onError(InTouchError.ACCESS_DENIED.toString(), InTouchError.ACCESS_DENIED.getCode() + "", InTouchError.ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    listener.onError(InTouchError.INVALID_REQUEST.toString(), InTouchError.INVALID_REQUEST.getCode() + "", InTouchError.INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                    listener.onError(InTouchError.LIMIT_EXCEEDED.toString(), InTouchError.LIMIT_EXCEEDED.getCode() + "", InTouchError.LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    listener.onError(InTouchError.SERVER_ERROR.toString(), InTouchError.SERVER_ERROR.getCode() + "", InTouchError.SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    listener.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "", InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                } else if (response.code() == InTouchError.CONTENT_NOT_FOUND.getCode()) {
                    listener.onError(InTouchError.CONTENT_NOT_FOUND.toString(), InTouchError.CONTENT_NOT_FOUND.getCode() + "", InTouchError.CONTENT_NOT_FOUND.getMessage());
                } else {
                    listener.onError(InTouchError.UNKNOWN_ISSUE.toString(), InTouchError.UNKNOWN_ISSUE.getCode() + "", InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DevicesResponse> call, Throwable t) {
                // A request stopped through cancelCall also arrives here with isCanceled true; it
                // is skipped so that cancelling reports nothing to the listener.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (listener != null) {
                        // The code argument is null because a transport failure has no HTTP status
                        // to report.
                        listener.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Before any enqueueCall there is no call to stop, so this does nothing.
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * Builds the request from the Builder: the all-devices endpoint or the id-list endpoint, each
     * with the inactive, beacon and last-updated filters.
     */
    private Call<DevicesResponse> getCall() {
        Call<DevicesResponse> devicesResponseCall;
        // Only MODE_ALL_DEVICES selects getAllDevices; a null mode takes the id-list branch. The
        // time sent is clamped at zero: for example, -5 is sent as 0, while 1200 is sent
        // unchanged.
        if (builder.deviceMode != null && builder.deviceMode.equals(DeviceMode.MODE_ALL_DEVICES)) {
            devicesResponseCall = RetrofitApiClient.getInstance(builder.mContext).getAllDevices(builder.isIncludeInActive(), builder.isIgnoreBeacon(), builder.getLastUpdatedTime() > 0 ? builder.getLastUpdatedTime() : 0);
        } else {
            // The ids are joined by IntouchUtils.toCSV into the single string parameter that
            // getDevices takes.
            devicesResponseCall = RetrofitApiClient.getInstance(builder.mContext).getDevices(IntouchUtils.toCSV(builder.getIdsArray()), builder.isIncludeInActive(), builder.isIgnoreBeacon(), builder.getLastUpdatedTime() > 0 ? builder.getLastUpdatedTime() : 0);
        }
        return devicesResponseCall;
    }

    /**
     * Has one constant; leaving the mode unset (null) selects the id-list request instead.
     */
    public enum DeviceMode {
        MODE_ALL_DEVICES
    }

    /**
     * Defaults when no setter is used are mode null, lastUpdatedTime 0, inactive devices included
     * and beacons not ignored. Each setter returns this so calls can be chained.
     */
    public static class Builder extends IntouchBuilder {
        private DeviceMode deviceMode;
        private Long lastUpdatedTime = 0L;
        private Long[] idsArray;
        private boolean includeInActive = true;
        private boolean ignoreBeacon = false;
        private Context mContext;

        /**
         * The context is later passed to RetrofitApiClient.getInstance when each request is built.
         */
        Builder(Context context) {
            this.mContext = context;
        }

        Long getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        Builder setLastUpdatedTime(Long lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
            return this;
        }

        Long[] getIdsArray() {
            return idsArray;
        }

        Builder setIdsArray(Long[] idsArray) {
            this.idsArray = idsArray;
            return this;
        }

        boolean isIncludeInActive() {
            return includeInActive;
        }

        Builder setIncludeInActive(boolean includeInActive) {
            this.includeInActive = includeInActive;
            return this;
        }

        boolean isIgnoreBeacon() {
            return ignoreBeacon;
        }

        Builder setIgnoreBeacon(boolean ignoreBeacon) {
            this.ignoreBeacon = ignoreBeacon;
            return this;
        }

        Builder setDeviceMode(DeviceMode deviceMode) {
            this.deviceMode = deviceMode;
            return this;
        }

        @Override
        public IntouchDevices build() throws ServicesException {
            return new IntouchDevices(this);
        }
    }
}
