/*
 * Builds and sends one asynchronous Retrofit request for device hardware details, then turns the
 * HTTP status into a listener call. A Builder collects a Context and optional device ids, and
 * build() wraps them. enqueueCall picks the endpoint, keeps the Call so cancelCall can stop it,
 * and reports each known InTouchError status through onError with that error's name, code and
 * message. A transport failure that was not a cancellation reports UNKNOWN_ISSUE with the
 * exception's message.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.devices.hardwareinfo.HardwareInfoRespose;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the hardware details of the given devices, or of all devices when no ids are set.
 */
final class DevicesHardwareInfo extends IntouchService<IDeviceHardwareInfoListener> {
    protected Builder builder;
    private Call<HardwareInfoRespose> call;

    private DevicesHardwareInfo(final Builder builder) {
        this.builder = builder;
    }

    /**
     * A non-empty id array is sent as one list joined by IntouchUtils.toCSV. Null or an empty
     * array asks for the hardware of every device.
     */
    private Call<HardwareInfoRespose> getCall() {
        if (builder.idsArray != null && builder.idsArray.length > 0)
            return RetrofitApiClient.getInstance(builder.mContext).getDevicesHardwareInfo(IntouchUtils.toCSV(builder.idsArray));
        else
            return RetrofitApiClient.getInstance(builder.mContext).getAllDevicesHardwareInfo();
    }

    @Override
    public void enqueueCall(final IDeviceHardwareInfoListener callback) {
        // The Call is kept in the field so cancelCall can reach it. A second enqueueCall replaces
        // it, after which only the latest can be cancelled.
        call = getCall();
        // If no Call is produced, this returns without ever invoking the listener.
        if (call == null)
            return;
        call.enqueue(new Callback<HardwareInfoRespose>() {
            @Override
            public void onResponse(final Call<HardwareInfoRespose> call, final Response<HardwareInfoRespose> response) {
                // The status is compared with each InTouchError code in turn, and the first match
                // decides. Only the SUCCESS code passes the body on. A status that matches none of
                // the listed codes falls through to UNKNOWN_ISSUE.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    // The code argument is the int code turned into a string, so a listener gets
                    // the same code both ways.
                    callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), "" + InTouchError.DEVICE_NOT_FOUND.getCode(), InTouchError.DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(InTouchError.ACCESS_DENIED.toString(), "" + InTouchError.ACCESS_DENIED.getCode(), InTouchError.ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(InTouchError.INVALID_REQUEST.toString(), "" + InTouchError.INVALID_REQUEST.getCode(), InTouchError.INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                    callback.onError(InTouchError.LIMIT_EXCEEDED.toString(), "" + InTouchError.LIMIT_EXCEEDED.getCode(), InTouchError.LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(InTouchError.SERVER_ERROR.toString(), "" + InTouchError.SERVER_ERROR.getCode(), InTouchError.SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), "" + InTouchError.SERVER_MAINTENANCE_BREAK.getCode(), InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), "" + InTouchError.UNKNOWN_ISSUE.getCode(), InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(final Call<HardwareInfoRespose> call, final Throwable t) {
                // A cancelled call reports nothing, so cancelCall silences the listener. Otherwise
                // the code argument is null, because no HTTP status exists, and the message comes
                // from the Throwable.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void cancelCall() {
        // Before any enqueueCall the field is still null, so this does nothing.
        if (call != null)
            call.cancel();
    }

    /**
     * The constructor and setter are package-private, so only code in this package can configure a
     * request. build() only wraps the builder and throws nothing.
     */
    public static class Builder extends IntouchBuilder {
        private Context mContext;
        private Long[] idsArray;

        Builder(final Context context) {
            this.mContext = context;
        }

        Builder setIdsArray(final Long[] idsArray) {
            this.idsArray = idsArray;
            return this;
        }

        @Override
        public DevicesHardwareInfo build() throws ServicesException {
            return new DevicesHardwareInfo(this);
        }
    }
}
