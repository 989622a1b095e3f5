/*
 * Updates a single alarm, chosen by a numeric id, with a map of string parameters, and reports the
 * result to an IUpdateAlarmListener. The nested Builder gathers the Context, the id and the map,
 * and build() requires an id of at least 1. enqueueCall gets an updateAlarm call from
 * RetrofitApiClient, enqueues it and turns the status code into onSuccess or an onError with an
 * InTouchError. cancelCall stops the last enqueued call, after which onFailure stays silent.
 */
package com.evtetro.sdk.intouch.alarms;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IUpdateAlarmListener;
import com.evtetro.sdk.intouch.exception.ServicesException;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateAlarmBuilder extends IntouchService<IUpdateAlarmListener> {

    private Builder builder;
    /**
     * Set by enqueueCall so cancelCall can reach the request in flight; null before the first
     * enqueue.
     */
    private Call<Void> call = null;

    private UpdateAlarmBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IUpdateAlarmListener callback) {
        // Each run builds a new call from the builder's current values and replaces the reference
        // that cancelCall uses.
        call = getCall();
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (callback != null) {
                    if (response.code() == InTouchError.SUCCESS.getCode()) {
                        callback.onSuccess();
                    } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                        callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), InTouchError.DEVICE_NOT_FOUND.getCode() + "", InTouchError.DEVICE_NOT_FOUND.getMessage());
                    } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                        callback.onError(InTouchError.ACCESS_DENIED.toString(), InTouchError.ACCESS_DENIED.getCode() + "", InTouchError.ACCESS_DENIED.getMessage());
                    } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                        callback.onError(InTouchError.INVALID_REQUEST.toString(), InTouchError.INVALID_REQUEST.getCode() + "", InTouchError.INVALID_REQUEST.getMessage());
                    } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                        callback.onError(InTouchError.LIMIT_EXCEEDED.toString(), InTouchError.LIMIT_EXCEEDED.getCode() + "", InTouchError.LIMIT_EXCEEDED.getMessage());
                    } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                        callback.onError(InTouchError.SERVER_ERROR.toString(), InTouchError.SERVER_ERROR.getCode() + "", InTouchError.SERVER_ERROR.getMessage());
                    } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                        callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "", InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                    } else {
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), InTouchError.UNKNOWN_ISSUE.getCode() + "", InTouchError.UNKNOWN_ISSUE.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A cancelled call yields no callback; any other failure reports UNKNOWN_ISSUE
                // with a null code.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null)
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                }
            }
        });
    }


    private Call<Void> getCall() {
        // The params map goes to the client as stored. build() does not check it, so a null map is
        // passed on unchanged.
        return RetrofitApiClient.getInstance(builder.context).updateAlarm(builder.alarmId, builder.params);
    }

    @Override
    public void cancelCall() {
        if (call != null)
            call.cancel();
    }


    static class Builder extends IntouchBuilder {

        /**
         * As a primitive it defaults to 0, so skipping setAlarmId makes build() fail.
         */
        private long alarmId;
        private Context context;
        private HashMap<String, String> params;


        Builder(Context context) {
            this.context = context;

        }

        Builder setAlarmId(long alarmId) {
            this.alarmId = alarmId;
            return this;
        }

        Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        @Override
        public UpdateAlarmBuilder build() throws ServicesException {

            // For example, an id left at 0 or set to -5 throws, while 1 builds.
            if (alarmId < 1) {
                throw new ServicesException("You should provide alarm Id");
            }
            return new UpdateAlarmBuilder(this);
        }
    }
}
