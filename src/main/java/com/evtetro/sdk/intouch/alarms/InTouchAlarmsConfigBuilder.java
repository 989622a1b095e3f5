/*
 * Fetches alarm configurations, optionally filtered by alarm ids, device ids and alarm types.
 * Builder only stores the arrays, and build() accepts any combination without checking. When
 * enqueueCall runs, getParams turns each non-empty array into one CSV entry through
 * IntouchUtils.toCSV. getCall then picks the list-all endpoint if no filter is set, or the
 * filtered endpoint if one is. HTTP status codes are mapped to the listener as in alarm creation,
 * with SUCCESS as the success code.
 */
package com.evtetro.sdk.intouch.alarms;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.InTouchAlarmResponse;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
   Class Holds the method to ge the configuration of alarams created on the tracked assetsls
 */

class InTouchAlarmsConfigBuilder extends IntouchService<IGetAlarmsListener> {

    /**
     * Set by enqueueCall, so cancelCall only has an effect afterwards.
     */
    private Call<InTouchAlarmResponse> call = null;
    protected Builder builder;
    private InTouchAlarmsConfigBuilder(Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IGetAlarmsListener callback) {
        call = getCall();
        call.enqueue(new Callback<InTouchAlarmResponse>() {
            @Override
            public void onResponse(Call<InTouchAlarmResponse> call, Response<InTouchAlarmResponse> response) {
                // On this path the listener is called without a null check, so callers must pass a
                // non-null one. No branch handles LIMIT_EXCEEDED, so that status goes to
                // UNKNOWN_ISSUE.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), "" + InTouchError.DEVICE_NOT_FOUND.getCode(), InTouchError.DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(InTouchError.ACCESS_DENIED.toString(), "" + InTouchError.ACCESS_DENIED.getCode(), InTouchError.ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(InTouchError.INVALID_REQUEST.toString(), "" + InTouchError.INVALID_REQUEST.getCode(), InTouchError.INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(InTouchError.SERVER_ERROR.toString(), "" + InTouchError.SERVER_ERROR.getCode(), InTouchError.SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), "" + InTouchError.SERVER_MAINTENANCE_BREAK.getCode(), InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), "" + InTouchError.UNKNOWN_ISSUE.getCode(), InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<InTouchAlarmResponse> call, Throwable t) {
                //do not entertain error case if the request has been cancelled
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (null != callback)
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        if (call != null)
            call.cancel();
    }

    /**
     * Example: with all three arrays null or empty the map is empty, and getAllAlarmsConfig is
     * used. With alarmId set to {5, 7}, the map gets a single "id" entry, and getAlarmConfig is
     * used.
     */
    private Call<InTouchAlarmResponse> getCall() {
        HashMap<String, String> params = getParams();
        if (params.size() < 1)
            return RetrofitApiClient.getInstance(builder.context).getAllAlarmsConfig();
        else return RetrofitApiClient.getInstance(builder.context).getAlarmConfig(params);
    }

    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // Null and empty arrays both leave the filter out of the map.
        if (builder.alarmId != null && builder.alarmId.length > 0) {
            params.put("id", IntouchUtils.toCSV(builder.alarmId));
        }
        if (builder.deviceId != null && builder.deviceId.length > 0) {
            params.put("deviceId", IntouchUtils.toCSV(builder.deviceId));
        }
        if (builder.alarmType != null && builder.alarmType.length > 0) {
            // The three query keys "id", "deviceId" and "alarmType" are fixed here and are not
            // taken from AlarmParams.
            params.put("alarmType", IntouchUtils.toCSV(builder.alarmType));
        }
        return params;
    }

    static class Builder extends IntouchBuilder {
        Context context;
        private Long[] alarmId;
        private Long[] deviceId = null;
        private Integer[] alarmType;

        Builder(Context context) {
            this.context = context;
        }

        Builder setAlarmId(Long[] alarmId) {
            this.alarmId = alarmId;
            return this;
        }

        public Builder setDeviceId(Long[] deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        Builder setAlarmType(Integer[] alarmType) {
            this.alarmType = alarmType;
            return this;
        }


        /**
         * Does no validation, so an unset filter simply means the request is not filtered by it.
         */
        @Override
        public InTouchAlarmsConfigBuilder build() throws ServicesException {
            return new InTouchAlarmsConfigBuilder(this);
        }
    }
}
