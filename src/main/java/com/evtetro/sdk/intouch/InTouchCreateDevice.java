/*
 * Sends a create-device request through RetrofitApiClient and reports the result to an
 * ICreateDeviceListener. The Builder collects context, name, FCM token and device code; build
 * turns them into the service, and enqueueCall sends the request asynchronously. The request body
 * is put together from the builder's values, with device data filling any gaps. HTTP status codes
 * are mapped to InTouchError entries, and the response body is passed on only on success.
 */
package com.evtetro.sdk.intouch;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.ICreateDeviceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InTouchCreateDevice extends IntouchService<ICreateDeviceListener> {

    protected Builder builder;
    /**
     * Holds the base call until the first enqueue, then the most recent clone, which is what
     * cancelCall cancels.
     */
    private Call<DeviceResponse> call = null;

    private InTouchCreateDevice(Builder builder) {
        this.builder = builder;
    }


    /**
     * The call is built once and cached; enqueueCall sends a clone of it and keeps that for
     * cancelCall.
     */
    private Call<DeviceResponse> getCall(){
        if(call!=null){
            return call;
        }else {
            // The parameters are read from the builder only here, when the call is first created.
            call = RetrofitApiClient.getInstance(builder.getContext()).createDevice(getCreateDeviceParams());
        }
        return call;
    }

    @Override
    public void enqueueCall(final ICreateDeviceListener callback) {
        // A fresh clone of the cached call goes out each time and is kept for cancelCall.
        call = getCall().clone();
        // Retrofit will not enqueue one call object twice, so sending a clone lets the same
        // service be enqueued again.
        call.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                // With a null listener the request is still sent but its response is ignored.
                if (callback == null) {
                    return;
                }
                // The raw HTTP status is compared with each error code in turn and the first match
                // wins; the listener gets the enum name, its code as text and its message.
                if(response.code()== InTouchError.SUCCESS.getCode()){
                    callback.onSuccess(response.body());
                } else if(response.code()== InTouchError.ACCESS_DENIED.getCode()){
                    callback.onError(InTouchError.ACCESS_DENIED.toString(),InTouchError.ACCESS_DENIED.getCode()+"",InTouchError.ACCESS_DENIED.getMessage());
                }
                else if(response.code()== InTouchError.INVALID_REQUEST.getCode()){
                    callback.onError(InTouchError.INVALID_REQUEST.toString(),InTouchError.INVALID_REQUEST.getCode()+"",InTouchError.INVALID_REQUEST.getMessage());
                }
                else if(response.code()== InTouchError.LIMIT_EXCEEDED.getCode()){
                    callback.onError(InTouchError.LIMIT_EXCEEDED.toString(),InTouchError.LIMIT_EXCEEDED.getCode()+"",InTouchError.LIMIT_EXCEEDED.getMessage());
                }
                else if(response.code()== InTouchError.SERVER_ERROR.getCode()){
                    callback.onError(InTouchError.SERVER_ERROR.toString(),InTouchError.SERVER_ERROR.getCode()+"",InTouchError.SERVER_ERROR.getMessage());
                }
                else if(response.code()== InTouchError.SERVER_MAINTENANCE_BREAK.getCode()){
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(),InTouchError.SERVER_MAINTENANCE_BREAK.getCode()+"",InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                }
                else if(response.code()== InTouchError.DISABLE_AUTO_DEVICE_CREATION.getCode()){
                    // Only create-device checks this status; update-device has no such branch.
                    callback.onError(InTouchError.DISABLE_AUTO_DEVICE_CREATION.toString(),InTouchError.DISABLE_AUTO_DEVICE_CREATION.getCode()+"",InTouchError.DISABLE_AUTO_DEVICE_CREATION.getMessage());
                }
                else {
                    // Any status not listed above is reported as UNKNOWN_ISSUE with that entry's
                    // code, not the real status.
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(),InTouchError.UNKNOWN_ISSUE.getCode()+"",InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable throwable) {
                // A call stopped by cancelCall ends here without notifying the listener.
                if (call.isCanceled()) {
                    return;
                }
                throwable.printStackTrace();
                if(callback!=null){
                    // No HTTP status exists for a transport failure, so the code argument is null
                    // and the message comes from the throwable.
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null,throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Before any enqueue this builds and cancels the base call; a later enqueueCall still
        // sends, because it sends a fresh clone.
        getCall().cancel();
    }

    private HashMap<String, String> getCreateDeviceParams() {
        // Without a context no parameter map is built and null is handed to createDevice.
        if(builder.getContext()==null){
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        // An empty code falls back to the device's own code, and so does an empty name; for
        // example setDeviceName(null) sends the device code as deviceName.
        data.put("deviceCode", TextUtils.isEmpty(builder.deviceCode) ? CoreUtils.getDeviceCode(builder.getContext()): builder.deviceCode);
        data.put("deviceName", CoreUtils.isEmpty(builder.deviceName) ? CoreUtils.getDeviceCode(builder.getContext()): builder.deviceName);
        data.put("make", CoreUtils.getDeviceBrand());
        data.put("model", CoreUtils.getDeviceModel());
        data.put("platform", "android");
        data.put("platformVersion", CoreUtils.getOsVersion() +"");
        // The token is left out entirely when null or empty rather than sent blank.
        if(!TextUtils.isEmpty(builder.fcmToken)) data.put("fcmToken", builder.fcmToken);
        data.put("sdkVersion","1.3.0");
        return data;
    }

    /**
     * Collects the request values; all are optional except the context, which the constructor
     * requires.
     */
    public static class Builder extends IntouchBuilder{
        private final Context context;
        private String deviceName;
        private String fcmToken;
        private String deviceCode;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setFcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        @Override
        public InTouchCreateDevice build() throws ServicesException {
            return new InTouchCreateDevice(this);
        }
    }
}
