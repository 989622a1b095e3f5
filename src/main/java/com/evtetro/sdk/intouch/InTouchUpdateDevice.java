/*
 * Sends a device update through RetrofitApiClient and tells an IUpdateDeviceListener whether it
 * worked. The Builder takes context, name and device code; build gives the service, and
 * enqueueCall sends the request asynchronously. The body carries fixed type fields and device
 * data, with name and code filled in when empty. HTTP status codes map to InTouchError entries,
 * and success reports no body.
 */
package com.evtetro.sdk.intouch;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InTouchUpdateDevice extends IntouchService<IUpdateDeviceListener> {

    protected Builder builder;
    /**
     * Holds the base call until the first enqueue, then the latest clone, which cancelCall
     * cancels.
     */
    private Call<DeviceResponse> call = null;

    private InTouchUpdateDevice(Builder builder) {
        this.builder = builder;
    }


    /**
     * The call is cached; enqueueCall sends a clone of it and keeps that for cancelCall. It goes
     * through the same createDevice endpoint as device creation.
     */
    private Call<DeviceResponse> getCall(){
        if(call!=null){
            return call;
        }else {
            // Parameters are read from the builder only once, when the call is first created.
            call = RetrofitApiClient.getInstance(builder.context).createDevice(getCreateDeviceParams());
        }
        return call;
    }

    @Override
    public void enqueueCall(final IUpdateDeviceListener callback) {
        // A fresh clone of the cached call goes out each time and is kept for cancelCall.
        call = getCall().clone();
        // Retrofit will not enqueue one call object twice, so the clone lets the service be sent
        // repeatedly.
        call.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                // With a null listener the request still goes out and the response is ignored.
                if (callback == null) {
                    return;
                }
                // The first matching status wins; success passes no body, and a status such as
                // DISABLE_AUTO_DEVICE_CREATION, which has no branch here, falls to UNKNOWN_ISSUE.
                if(response.code()== InTouchError.SUCCESS.getCode()){
                    callback.onSuccess();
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
                else {
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(),InTouchError.UNKNOWN_ISSUE.getCode()+"",InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable throwable) {
                // A call stopped through cancelCall ends silently.
                if (call.isCanceled()) {
                    return;
                }
                throwable.printStackTrace();
                if(callback!=null){
                    // A transport failure has no HTTP status, so the code argument is null.
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null,throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        // Before any enqueue this builds and cancels the base call; a later enqueueCall still
        // works because it sends a clone.
        getCall().cancel();
    }

    private HashMap<String, String> getCreateDeviceParams() {
        // Without a context null is passed to createDevice instead of a map.
        if(builder.context==null){
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        // An empty code or name is replaced by the device's own code.
        data.put("deviceCode", TextUtils.isEmpty(builder.deviceCode) ? CoreUtils.getDeviceCode(builder.context): builder.deviceCode);
        // deviceType and deviceTypeName are constants, identical on every request.
        data.put("deviceType", "35");
        data.put("deviceTypeName", "Beacon");
        data.put("deviceName", CoreUtils.isEmpty(builder.deviceName) ? CoreUtils.getDeviceCode(builder.context): builder.deviceName);
        data.put("deviceBrand", CoreUtils.getDeviceBrand());
        data.put("deviceModel", CoreUtils.getDeviceModel());
        data.put("osVersion", CoreUtils.getOsVersion() +"");
        data.put("sdkVersion","1.3.0");
        // The long 9999999999 is sent as its decimal text.
        data.put("expiry", 9999999999L+"");
        return data;
    }

    /**
     * Unlike the create-device builder, this one takes no FCM token.
     */
    public static class Builder extends IntouchBuilder{
        private final Context context;
        private String deviceName;

        private String deviceCode;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        @Override
        public InTouchUpdateDevice build() throws ServicesException {
            return new InTouchUpdateDevice(this);
        }
    }
}
