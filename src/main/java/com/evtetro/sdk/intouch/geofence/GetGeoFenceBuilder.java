/*
 * Fetches geofences from the server with one Retrofit call and reports the outcome to an
 * IGetGeoFenceListener. The nested Builder collects an optional id array and an ignoreGeometry
 * flag, and build wraps it. enqueueCall gets its call from getCall, which turns the builder's
 * fields into request parameters through getParams. The HTTP status is mapped to an InTouchError
 * entry, and transport failures are reported as UNKNOWN_ISSUE unless the call was canceled. The
 * call is kept in a field so that cancelCall can stop it later.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IGetGeoFenceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.geofence.vo.geofence.InTouchGeoFenceResponse;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GetGeoFenceBuilder extends IntouchService<IGetGeoFenceListener> {
    protected Builder builder;
    /**
     * Stays null until enqueueCall runs, which is why cancelCall checks it; each enqueueCall
     * replaces it, so cancelCall reaches only the latest request.
     */
    private Call<InTouchGeoFenceResponse> call = null;

    private GetGeoFenceBuilder(Builder builder){
        this.builder = builder;
    }


    public static class Builder extends IntouchBuilder {
        /**
         * A null or empty array sends no "id" parameter, so the server receives no id filter.
         */
        private Long[] id;
        /**
         * Defaults to false and is sent on every request, as "true" or "false".
         */
        private boolean ignoreGeometry = false;
        Context context;

        Builder(Context context) {
            this.context = context;
        }

        Builder setId(Long[] id){
            this.id = id;
            return this;
        }

        Builder setIgnoreGeometry(boolean value){
            this.ignoreGeometry = value;
            return this;
        }

        @Override
        public GetGeoFenceBuilder build() throws ServicesException {
            return new GetGeoFenceBuilder(this);
        }
    }

    @Override
    public void enqueueCall(final IGetGeoFenceListener callback) {
        call = getCall();
        call.enqueue(new Callback<InTouchGeoFenceResponse>() {
            @Override
            public void onResponse(Call<InTouchGeoFenceResponse> call, Response<InTouchGeoFenceResponse> response) {
                // The status code is compared against each InTouchError code in turn, and the
                // first match picks the error reported. Each error is passed as the enum name, the
                // code as a string and its message. Any status not listed, such as one with no
                // matching entry, falls through to UNKNOWN_ISSUE.
                if(response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                }else if(response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()){
                    callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(),""+InTouchError.DEVICE_NOT_FOUND.getCode(), InTouchError.DEVICE_NOT_FOUND.getMessage());
                }else if(response.code() == InTouchError.ACCESS_DENIED.getCode()){
                    callback.onError(InTouchError.ACCESS_DENIED.toString(),""+InTouchError.ACCESS_DENIED.getCode(), InTouchError.ACCESS_DENIED.getMessage());
                }else if(response.code() == InTouchError.INVALID_REQUEST.getCode()){
                    callback.onError(InTouchError.INVALID_REQUEST.toString(),""+InTouchError.INVALID_REQUEST.getCode(), InTouchError.INVALID_REQUEST.getMessage());

                }else if(response.code() == InTouchError.SERVER_ERROR.getCode()){
                    callback.onError(InTouchError.SERVER_ERROR.toString(),""+InTouchError.SERVER_ERROR.getCode(), InTouchError.SERVER_ERROR.getMessage());

                }else if(response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()){
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(),""+InTouchError.SERVER_MAINTENANCE_BREAK.getCode(), InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                }
                else if(response.code() == InTouchError.CONTENT_NOT_FOUND.getCode()){
                    callback.onError(InTouchError.CONTENT_NOT_FOUND.toString(),""+InTouchError.CONTENT_NOT_FOUND.getCode(),InTouchError.CONTENT_NOT_FOUND.getMessage());
                }else{
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(),""+InTouchError.UNKNOWN_ISSUE.getCode(),InTouchError.UNKNOWN_ISSUE.getMessage());
                }

            }

            @Override
            public void onFailure(Call<InTouchGeoFenceResponse> call, Throwable t) {
                // Retrofit delivers a canceled call to onFailure, so this check keeps cancelCall
                // from producing an error callback. Real failures pass a null code, unlike the
                // response branches, with the throwable's message.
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
        // Guards against cancelCall being used before any enqueueCall has created a call.
        if(call != null) {
            call.cancel();
        }
    }

    private Call<InTouchGeoFenceResponse> getCall() {

        // The map decides which RetrofitApiClient request is built, using the application's
        // context held by the builder.
        HashMap<String, String> map = getParams();
        Call<InTouchGeoFenceResponse> call;

        if(map.size()<1) {
            call = RetrofitApiClient.getInstance(builder.context).getAllGeoFences();
        }
        else{
            call = RetrofitApiClient.getInstance(builder.context).getGeoFences(map);
        }

        return call;
    }

    /**
     * For ids {3, 7} with ignoreGeometry false, the map gets "id" set to IntouchUtils.toCSV of the
     * array and "ignoreGeometry" set to "false".
     */
    private HashMap<String,String> getParams(){
        HashMap<String,String> param = new HashMap<>();

            if(builder.id!=null && builder.id.length>0)
                param.put("id", IntouchUtils.toCSV(builder.id));
        // String concatenation turns the boolean into "true" or "false".
        param.put("ignoreGeometry", ""+builder.ignoreGeometry);

        return param;
    }

}
