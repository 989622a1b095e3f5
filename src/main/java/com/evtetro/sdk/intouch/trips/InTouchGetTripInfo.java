/*
 * Fetches the details of one trip by id from the server and reports the outcome to an
 * ITripInfoListener. The nested Builder collects the id and three include flags. Its build()
 * refuses an empty id and passes the builder to the package-private constructor. enqueueCall then
 * turns the builder's values into a query map, starts the request through RetrofitApiClient and
 * keeps it in a field so that cancelCall can stop it. The HTTP status is matched against
 * InTouchError codes and becomes either onSuccess with the parsed body or onError with that
 * error's name, code and message.
 */
package com.evtetro.sdk.intouch.trips;

import android.content.Context;
import android.text.TextUtils;

import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.trips.vo.trip.TripInfoResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.evtetro.sdk.intouch.auth.InTouchError.ACCESS_DENIED;
import static com.evtetro.sdk.intouch.auth.InTouchError.DEVICE_NOT_FOUND;
import static com.evtetro.sdk.intouch.auth.InTouchError.INVALID_REQUEST;
import static com.evtetro.sdk.intouch.auth.InTouchError.LIMIT_EXCEEDED;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_ERROR;
import static com.evtetro.sdk.intouch.auth.InTouchError.SERVER_MAINTENANCE_BREAK;
import static com.evtetro.sdk.intouch.auth.InTouchError.UNKNOWN_ISSUE;

public class InTouchGetTripInfo extends IntouchService<ITripInfoListener> {

    /**
     * The builder is read only when getCall runs, so changes made to it after build() still reach
     * the next enqueueCall.
     */
    protected Builder builder;

    // request started by enqueueCall, kept so that cancelCall can stop it
    private Call<TripInfoResponse> call;

    InTouchGetTripInfo(InTouchGetTripInfo.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final ITripInfoListener callback) {
        // Each invocation makes a new Call and replaces the stored one, so cancelCall only reaches
        // the most recent request.
        call = getCall();
        call.enqueue(new Callback<TripInfoResponse>() {
            @Override
            public void onResponse(Call<TripInfoResponse> call, Response<TripInfoResponse> response) {
                // Statuses are checked in this order. A status that matches none of them is
                // reported as UNKNOWN_ISSUE, carrying UNKNOWN_ISSUE's own code rather than the
                // status the server sent.
                if (response.code() == InTouchError.SUCCESS.getCode()) {
                    callback.onSuccess(response.body());
                } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                    callback.onError(DEVICE_NOT_FOUND.toString(), DEVICE_NOT_FOUND.getCode() + "", DEVICE_NOT_FOUND.getMessage());
                } else if (response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                    callback.onError(ACCESS_DENIED.toString(), ACCESS_DENIED.getCode() + "", ACCESS_DENIED.getMessage());
                } else if (response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                    callback.onError(INVALID_REQUEST.toString(), INVALID_REQUEST.getCode() + "", INVALID_REQUEST.getMessage());
                } else if (response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                    callback.onError(LIMIT_EXCEEDED.toString(), LIMIT_EXCEEDED.getCode() + "", LIMIT_EXCEEDED.getMessage());
                } else if (response.code() == InTouchError.SERVER_ERROR.getCode()) {
                    callback.onError(SERVER_ERROR.toString(), SERVER_ERROR.getCode() + "", SERVER_ERROR.getMessage());
                } else if (response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                    callback.onError(SERVER_MAINTENANCE_BREAK.toString(), SERVER_MAINTENANCE_BREAK.getCode() + "", SERVER_MAINTENANCE_BREAK.getMessage());
                } else {
                    callback.onError(UNKNOWN_ISSUE.toString(), UNKNOWN_ISSUE.getCode() + "", UNKNOWN_ISSUE.getMessage());
                }
            }

            @Override
            public void onFailure(Call<TripInfoResponse> call, Throwable t) {
                // Retrofit also calls onFailure after cancel(), so a cancelled request ends with
                // no callback. Other failures, such as network errors, reach onError with a null
                // code and the throwable's message.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (callback != null) {
                        callback.onError(UNKNOWN_ISSUE.toString(), null, t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void cancelCall() {
        if (call != null) {
            call.cancel();
        }
    }

    private Call<TripInfoResponse> getCall() {
        Map<String, String> params = new HashMap<>();
        // The id goes both as the first argument of getTripInfo and as the "id" entry of the map.
        params.put("id", builder.id);
        // Flags are sent as the text "true" or "false".
        params.put("event", String.valueOf(builder.event));
        params.put("deviceLocation", String.valueOf(builder.deviceLocation));
        params.put("polyline", String.valueOf(builder.polyline));

        if (params != null && params.size() > 0) {
            return RetrofitApiClient.getInstance(builder.mContext).getTripInfo(builder.id, params);
        } else {
            return null;
        }
    }

    static class Builder extends IntouchBuilder {

        private String id;
        private final Context mContext;
        /**
         * All three include flags default to true, so a caller that only sets the id asks for
         * events, device location and polyline.
         */
        private boolean event = true;
        private boolean deviceLocation = true;
        private boolean polyline = true;

        Builder(Context context) {
            this.mContext = context;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setEvent(boolean event) {
            this.event = event;
            return this;
        }

        public Builder setDeviceLocation(boolean deviceLocation) {
            this.deviceLocation = deviceLocation;
            return this;
        }

        public Builder setPolyline(boolean polyline) {
            this.polyline = polyline;
            return this;
        }

        @Override
        public InTouchGetTripInfo build() throws ServicesException {
            // TextUtils.isEmpty rejects both null and "", so a builder whose setId was never
            // called fails here instead of sending a request.
            if (TextUtils.isEmpty(id)) {
                throw new ServicesException("You should provide valid trip id.");
            }

            return new InTouchGetTripInfo(this);
        }
    }
}
