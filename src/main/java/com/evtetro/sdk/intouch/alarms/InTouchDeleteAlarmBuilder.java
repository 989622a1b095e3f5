/*
 * Deletes one or more alarms through the SDK's REST client and reports the outcome to an
 * IResultListener. The nested Builder collects a Context and an array of alarm ids, and build()
 * refuses to create the service without ids. enqueueCall asks RetrofitApiClient for a deleteAlarm
 * call with the ids passed through IntouchUtils.toCSV, runs it asynchronously and maps the HTTP
 * status to onSuccess or to an onError carrying an InTouchError. cancelCall stops the last
 * enqueued call, and a cancelled call reports nothing.
 */
package com.evtetro.sdk.intouch.alarms;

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

class InTouchDeleteAlarmBuilder extends IntouchService<IResultListener> {

    /**
     * Kept by reference, so a setAlarmId on this builder after build() changes the ids sent by
     * later enqueueCall runs.
     */
    protected Builder builder;
    /**
     * Stays null until enqueueCall runs, which is why cancelCall checks it first.
     */
    private Call<Void> call = null;

    private InTouchDeleteAlarmBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IResultListener callback) {
        // Each call to getCall builds a new request from the builder's current alarm ids and
        // context; the one enqueued is kept for cancelCall.
        call = getCall();
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Without a listener the response is dropped unread.
                if (callback == null) {
                    return;
                }

                // Codes are tested in this order and the first match wins. A status that matches
                // none of the six listed codes, such as the LIMIT_EXCEEDED code that
                // UpdateAlarmBuilder checks, ends in the UNKNOWN_ISSUE branch.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess();
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {

                    // onError receives the enum constant's name, its numeric code as a string, and
                    // its message.
                    callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), InTouchError.DEVICE_NOT_FOUND.getCode() + "", InTouchError.DEVICE_NOT_FOUND.getMessage());

                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(InTouchError.ACCESS_DENIED.toString(), InTouchError.ACCESS_DENIED.getCode() + "", InTouchError.ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(InTouchError.INVALID_REQUEST.toString(), InTouchError.INVALID_REQUEST.getCode() + "", InTouchError.INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(InTouchError.SERVER_ERROR.toString(), InTouchError.SERVER_ERROR.getCode() + "", InTouchError.SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "", InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                } else if (response.code() == InTouchError.CONTENT_NOT_FOUND.getCode()) {
                    callback.onError(InTouchError.CONTENT_NOT_FOUND.toString(), InTouchError.CONTENT_NOT_FOUND.getCode() + "", InTouchError.CONTENT_NOT_FOUND.getMessage());
                } else {
                    callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), InTouchError.UNKNOWN_ISSUE.getCode() + "", InTouchError.UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A failure caused by cancelCall is ignored so the caller gets no error for its
                // own cancel; any other failure reports UNKNOWN_ISSUE with a null code and the
                // throwable's message.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null)
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), null, t.getMessage());
                }
            }
        });
    }


    @Override
    public void cancelCall() {
        // Only the most recently enqueued call is cancelled; earlier ones keep running.
        if (call != null)
            call.cancel();
    }

    private Call<Void> getCall() {
        return RetrofitApiClient.getInstance(builder.context).deleteAlarm(IntouchUtils.toCSV(builder.alarmId));

    }

    /**
     * Collects the request inputs; build() is the only way to get an InTouchDeleteAlarmBuilder,
     * because its constructor is private.
     */
    static class Builder extends IntouchBuilder {


        Context context;

        /**
         * The array reference from setAlarmId is stored as given; build() checks only its length,
         * not its elements.
         */
        private Long[] alarmId;


        Builder(Context context) {
            this.context = context;

        }

        Builder setAlarmId(Long[] alarmId) {
            this.alarmId = alarmId;
            return this;
        }

        @Override
        public InTouchDeleteAlarmBuilder build() throws ServicesException {

            // A null or empty array is rejected here.
            if (alarmId == null || alarmId.length < 1) {
                throw new ServicesException("You should provide alarm id.");
            }
            return new InTouchDeleteAlarmBuilder(this);
        }
    }
}
