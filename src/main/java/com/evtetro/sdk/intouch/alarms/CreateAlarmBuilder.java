/*
 * Validates a caller's alarm parameter map and then sends it to create an alarm. Builder stores a
 * Context and the map. build() checks that the alarm type is at least 1, that at least one device
 * id is given, and that the per-type extra fields are present before it constructs the service.
 * enqueueCall then sends the original map through RetrofitApiClient.createAlarm and turns the HTTP
 * status into an onSuccess or onError callback. cancelCall can only cancel a call after
 * enqueueCall has stored it.
 */
package com.evtetro.sdk.intouch.alarms;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.alarms.vo.CreateAlarmResponse;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.exception.ServicesException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
Class has method to create new alarm to the existing device/tracked assets
 */


class CreateAlarmBuilder extends IntouchService<ICreateAlarmListener> {
    /**
     * Holds the map exactly as the caller set it. The lists split out in build() are used only for
     * checks, and the request carries the raw strings.
     */
    private Builder builder;
    /**
     * Stays null until enqueueCall runs, and each enqueue replaces it, so cancelCall affects only
     * the latest request.
     */
    private Call<CreateAlarmResponse> call = null;

    private CreateAlarmBuilder(Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final ICreateAlarmListener callback) {
        call = getCall();
        call.enqueue(new Callback<CreateAlarmResponse>() {
            @Override
            public void onResponse(Call<CreateAlarmResponse> call, Response<CreateAlarmResponse> response) {
                // With a null listener the response is dropped without any handling.
                if (callback != null) {
                    // Only the code of SUCCESS_201 counts as success. Any status that matches none
                    // of the branches below is reported as UNKNOWN_ISSUE.
                    if (response.code() == InTouchError.SUCCESS_201.getCode()) {
                        callback.onSuccess(response.body());
                    } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                        // onError receives three values: the enum constant's name, its numeric
                        // code as a string, and its message.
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
            }

            @Override
            public void onFailure(Call<CreateAlarmResponse> call, Throwable t) {
                //do not entertain error case if the request has been cancelled
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (null != callback)
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                }
            }
        });
    }

    private Call<CreateAlarmResponse> getCall() {
        // Reads builder.params when the call is made, so the caller's map at enqueue time is what
        // gets sent.
        return RetrofitApiClient.getInstance(builder.context).createAlarm(builder.params);
    }

    @Override
    public void cancelCall() {
        // Does nothing if enqueueCall has not run yet.
        if (call != null)
            call.cancel();

    }

    static class Builder extends IntouchBuilder {
        private Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * Stored by reference, so changes the caller makes to the map later can alter what is
         * sent.
         */
        private HashMap<String, String> params;


        Builder setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        @Override
        public CreateAlarmBuilder build() throws ServicesException {
            // A null map and an empty map are rejected with the same message.
            if (this.params == null || this.params.isEmpty()) {
                throw new ServicesException("You should provide alarm params");
            } else {
                String alarmType = null;
                List<String> deviceId = null;
                List<String> geofenceId = null;
                String type = null;
                String limit = null;
                String duration = null;
                // Keys that no branch matches, such as the severity key, are not checked but are
                // still sent with the map.
                for (Map.Entry<String, String> el : this.params.entrySet()) {
                    if (el.getKey().equals(AlarmParams.PARAMS_ALARM_TYPE.getParamName())) {
                        alarmType = el.getValue();
                    } else if (el.getKey().equals(AlarmParams.PARAMS_ALARM_DEVICE_ID.getParamName())) {
                        if (!el.getValue().isEmpty()) {
                            // Splits on commas and trims the spaces around them: "12, 34 ,56"
                            // gives [12, 34, 56]. An empty value leaves deviceId null, which the
                            // check below rejects.
                            deviceId = Arrays.asList(el.getValue().split("\\s*,\\s*"));
                        }
                    } else if (el.getKey().equals(AlarmParams.PARAMS_TYPE.getParamName())) {
                        type = el.getValue();
                    } else if (el.getKey().equals(AlarmParams.PARAMS_ALARM_DURATION.getParamName())) {
                        duration = el.getValue();
                    } else if (el.getKey().equals(AlarmParams.PARAMS_ALARM_LIMIT.getParamName())) {
                        limit = el.getValue();
                    } else if (el.getKey().equals(AlarmParams.PARAMS_ALARM_GEOFENCE_ID.getParamName())) {
                        if (!el.getValue().isEmpty()) {
                            geofenceId = Arrays.asList(el.getValue().split("\\s*,\\s*"));
                        }

                    }


                }
                try {
                    // An empty, non-numeric or below-1 alarm type all produce the same
                    // ServicesException, because NumberFormatException is converted to it.
                    if (TextUtils.isEmpty(alarmType) || Integer.parseInt(alarmType) < 1) {
                        throw new ServicesException("You should provide valid alarm type");
                    }
                } catch (NumberFormatException e) {
                    throw new ServicesException("You should provide valid alarm type");
                }

                if (deviceId == null || deviceId.size() < 1) {
                    throw new ServicesException("You should provide deviceId");
                }
                if (Integer.parseInt(alarmType) == 26) {
                    if (geofenceId == null || geofenceId.size() < 1) {
                        throw new ServicesException("You should provide gefence id for alarm type geofence");
                    }
                }

                // For types 26, 21 and 151, the type value must parse to at least 1.
                if (Integer.parseInt(alarmType) == 26 || Integer.parseInt(alarmType) == 21 || Integer.parseInt(alarmType) == 151) {
                    try {
                        if (TextUtils.isEmpty(type) || Integer.parseInt(type) < 1) {
                            throw new ServicesException("You should provide type for selected alarm type");
                        }
                    } catch (NumberFormatException e) {
                        throw new ServicesException("You should provide type for selected alarm type");
                    }
                }

                // Types 22, 129, 133, 161 and 151 need a limit of at least 1. For example, "151"
                // must pass the type check, this limit check and the duration check below.
                if (Integer.parseInt(alarmType) == 22 || Integer.parseInt(alarmType) == 129 || Integer.parseInt(alarmType) == 133 || Integer.parseInt(alarmType) == 161 ||
                        Integer.parseInt(alarmType) == 151) {
                    try {
                        if (TextUtils.isEmpty(limit) || Integer.parseInt(limit) < 1) {
                            throw new ServicesException("You should provide valid limit for selected alarm type");
                        }
                    } catch (NumberFormatException e) {
                        throw new ServicesException("You should provide valid limit for selected alarm type");
                    }
                }

                // These types need a duration of at least 1. Checks run in order, so the first one
                // that fails decides which message is thrown.
                if (Integer.parseInt(alarmType) == 22 || Integer.parseInt(alarmType) == 27 || Integer.parseInt(alarmType) == 28 || Integer.parseInt(alarmType) == 29
                        || Integer.parseInt(alarmType) == 126 || Integer.parseInt(alarmType) == 129 || Integer.parseInt(alarmType) == 146 || Integer.parseInt(alarmType) == 151 ||
                        Integer.parseInt(alarmType) == 161) {
                    try {
                        if (TextUtils.isEmpty(duration) || Integer.parseInt(duration) < 1) {
                            throw new ServicesException("You should provide time duration in seconds for selected alarm type");

                        }
                    } catch (NumberFormatException e) {
                        throw new ServicesException("You should provide time duration in seconds for selected alarm type");
                    }
                }
            }


            // The constructor is private, so build() is the only way to get an instance, and it is
            // reached only after every check passes.
            return new CreateAlarmBuilder(this);
        }
    }
}
