/*
 * Deletes one or more geofences by id. build() requires a non-empty id array. enqueueCall() joins
 * the ids with IntouchUtils.toCSV, sends them through RetrofitApiClient and keeps the Call so that
 * cancelCall() can stop it. The SUCCESS status triggers onSuccess; known error statuses and any
 * other code become onError, and a transport failure is reported unless the call was cancelled.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteGeoFenceBuilder extends IntouchService<IResultListener> {

    protected Builder builder;
    /**
     * Null until enqueueCall() runs, and overwritten on each later call, so cancelCall() only
     * reaches the most recent request.
     */
    private Call<Void> call = null;

    private DeleteGeoFenceBuilder(Builder builder) {
        super();
        this.builder = builder;

    }

    @Override
    public void enqueueCall(final IResultListener callback) {
        // Keep the enqueued call so that cancelCall() can cancel it
        call = getCall();
        call.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // With no listener the response is dropped.
                if(callback == null) {
                    return;
                }
                // Success here is the SUCCESS code, not the SUCCESS_201 used for creation. The
                // body is Void, so onSuccess takes no argument, and LIMIT_EXCEEDED has no branch
                // of its own in this chain.
                if(response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess();
                } else if(response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), InTouchError.DEVICE_NOT_FOUND.getCode() + "", InTouchError.DEVICE_NOT_FOUND.getMessage());
                } else if(response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(InTouchError.ACCESS_DENIED.toString(), InTouchError.ACCESS_DENIED.getCode() + "", InTouchError.ACCESS_DENIED.getMessage());
                } else if(response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(InTouchError.INVALID_REQUEST.toString(), InTouchError.INVALID_REQUEST.getCode() + "", InTouchError.INVALID_REQUEST.getMessage());
                } else if(response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(InTouchError.SERVER_ERROR.toString(), InTouchError.SERVER_ERROR.getCode() + "", InTouchError.SERVER_ERROR.getMessage());
                } else if(response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "", InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), InTouchError.UNKNOWN_ISSUE.getCode() + "", InTouchError.UNKNOWN_ISSUE.getMessage());
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // After cancelCall() the call fails as cancelled, and this check keeps that
                // failure from reaching the listener as an error.
                if(!call.isCanceled()) {
                    t.printStackTrace();
                    if(callback != null) {
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Calling this before enqueueCall() does nothing, since no call exists yet.
        if(call != null) {
            call.cancel();
        }
    }

    private Call<Void> getCall() {
        // The ids array is passed straight to toCSV; build() has rejected a null or empty array.
        return RetrofitApiClient.getInstance(builder.mContext).deleteGeoFence(IntouchUtils.toCSV(builder.geoFenceIds));
    }

    static class Builder extends IntouchBuilder {
        private Context mContext;
        private Long[] geoFenceIds;

        Builder(Context context) {
            super();
            this.mContext = context;
        }

        Builder setGeoFenceIds(Long[] ids) {
            this.geoFenceIds = ids;
            return this;
        }

        @Override
        public DeleteGeoFenceBuilder build() throws ServicesException {
            // Only a null or zero-length array is rejected; null elements inside it are not
            // checked here.
            if(geoFenceIds == null || geoFenceIds.length < 1) {
                throw new ServicesException("You should provide valid geofence id.");
            }
            return new DeleteGeoFenceBuilder(this);
        }
    }
}
