/*
 * Fetches alarm logs for a time range, optionally filtered by device ids and alarm types. Builder
 * stores the times and arrays, and build() rejects a start or end time below 1. enqueueCall asks
 * getCall for the request, which builds the query map in getParams and records the call for
 * cancelCall. The HTTP status is then mapped to the listener's onSuccess or onError. There is no
 * list-all branch here; getAlarmLogs is always the endpoint used.
 */
package com.evtetro.sdk.intouch.alarms;

import android.content.Context;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.InTouchAlarmLogsResponse;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsLogsListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.utils.IntouchUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
Class Holf the method to get the alarams logs based on the trceked Assets
 */

class InTouchAlarmsLogsBuilder extends IntouchService<IGetAlarmsLogsListener> {

    private Call<InTouchAlarmLogsResponse> call = null;
    protected Builder builder;

    private InTouchAlarmsLogsBuilder(Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IGetAlarmsLogsListener callback) {
        // getCall stores the new call in the field as a side effect, so cancelCall can stop it
        // afterwards.
        getCall().enqueue(new Callback<InTouchAlarmLogsResponse>() {
            @Override
            public void onResponse(Call<InTouchAlarmLogsResponse> call, Response<InTouchAlarmLogsResponse> response) {
                // The listener is called without a null check on this path, so it must be
                // non-null. LIMIT_EXCEEDED has no branch and ends up in UNKNOWN_ISSUE.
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
            public void onFailure(Call<InTouchAlarmLogsResponse> call, Throwable t) {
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

    private Call<InTouchAlarmLogsResponse> getCall() {
        // The assignment expression both records the call for cancelCall and returns it.
        return call = RetrofitApiClient.getInstance(builder.context).getAlarmLogs(getParams());
    }

    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        // build() already rejects values below 1, so if the builder is not changed after build()
        // both time entries are always present.
        if (builder.startTime > 0)
            params.put("startTime", String.valueOf(builder.startTime));
        if (builder.endTime > 0)
            params.put("endTime", String.valueOf(builder.endTime));
        // The device and alarm type filters are optional. A null or empty array leaves its key
        // out, and non-empty arrays become CSV strings.
        if (builder.deviceId != null && builder.deviceId.length > 0)
            params.put("deviceId", IntouchUtils.toCSV(builder.deviceId));
        if (builder.alarmType != null && builder.alarmType.length > 0)
            params.put("alarmType", IntouchUtils.toCSV(builder.alarmType));
        return params;
    }

    public static class Builder extends IntouchBuilder {
        private Long[] deviceId = null;
        private Integer[] alarmType;
        /**
         * A time of 0 means unset, and build() refuses it.
         */
        private long startTime = 0;
        private long endTime = 0;
        Context context;

        Builder(Context context) {
            this.context = context;
        }

        Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        Long[] getDeviceId() {
            return deviceId;
        }

        /**
         * A null array is stored as null, which getParams treats as no device filter.
         */
        Builder setDeviceId(Long[] deviceId) {
            if (deviceId != null)
                this.deviceId = deviceId;
            else
                this.deviceId = null;
            return this;
        }

        Builder setAlarmType(Integer[] alarmType) {
            this.alarmType = alarmType;
            return this;
        }

        @Override
        public InTouchAlarmsLogsBuilder build() throws ServicesException {
            // startTime is checked first, so when both times are missing only the startTime
            // message is thrown.
            if (startTime < 1) {
                throw new ServicesException("You should provide startTime");
            } else if (endTime < 1) {
                throw new ServicesException("You should provide endTime");
            }
            return new InTouchAlarmsLogsBuilder(this);
        }
    }
}
