/*
 * Sends an update for one geofence id and reports the outcome to an IUpdateGeoFenceListener. The
 * nested Builder collects the id, type, name, buffer and points, and build rejects an id below 1.
 * getCall puts into a string map only the fields that were given, with the geometry serialized by
 * Gson into a JSON string, then builds the update request for the id. enqueueCall maps the HTTP
 * status to an InTouchError entry, and transport failures become UNKNOWN_ISSUE unless the call was
 * canceled.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IUpdateGeoFenceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;
import com.evtetro.sdk.intouch.geofence.vo.Geometry;
import com.evtetro.sdk.intouch.geofence.vo.UpdateGeoFenceResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateGeoFenceBuilder extends IntouchService<IUpdateGeoFenceListener> {

    private Builder builder;

    static class Builder extends IntouchBuilder {
        private List<GeoFencePoint> geoFencePoints;
        private String geoFenceName;
        private CreateGeoFenceBuilder.GeoFenceType type;
        /**
         * Zero means no buffer; getCall sends the buffer only when it is above zero.
         */
        private double buffer = 0.0;
        Context context;

        /**
         * Defaults to 0, so a builder without setGeoFenceId fails in build.
         */
        private long geoFenceId;
        Builder(Context context) {
            this.context = context;
        }

        Builder setGeoFenceName(String geoFenceName){
            this.geoFenceName = geoFenceName;
            return this;
        }

        Builder setType(CreateGeoFenceBuilder.GeoFenceType type){
            this.type = type;
            return this;
        }


        Builder setGeoFencePoints(List<GeoFencePoint> geoFencePoints){
            this.geoFencePoints = geoFencePoints;
            return this;
        }

        Builder setBuffer(double buffer){
            this.buffer = buffer;
            return this;
        }

        Builder setGeoFenceId(long id){
            this.geoFenceId = id;
            return this;
        }

        @Override
        public UpdateGeoFenceBuilder build() throws ServicesException {
            // Ids 0 and below are refused before any request is made.
            if (geoFenceId < 1)
                throw new ServicesException("You should provide geofenceId.");

            return new UpdateGeoFenceBuilder(this);
        }
    }

    private UpdateGeoFenceBuilder(Builder builder){
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final IUpdateGeoFenceListener callback) {

        Call<UpdateGeoFenceResponse> call = getCall();

        call.enqueue(new Callback<UpdateGeoFenceResponse>() {
            @Override
            public void onResponse(Call<UpdateGeoFenceResponse> call, Response<UpdateGeoFenceResponse> response) {
                // With a null callback the response is dropped entirely.
                if(callback != null) {
                    // The list of codes here also includes LIMIT_EXCEEDED. Any unmatched status
                    // becomes UNKNOWN_ISSUE.
                    if (response.code() == InTouchError.SUCCESS.getCode()) {
                        callback.onSuccess(response.body());
                    } else if (response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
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
            public void onFailure(Call<UpdateGeoFenceResponse> call, Throwable t) {
                // Canceled calls reach onFailure in Retrofit, so they are skipped. Other failures
                // are reported with a null code.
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
    }

    /**
     * Every field is optional in the request. For example, a name "Home", no points and a buffer
     * of 0 produce only {"name": "Home"}. If nothing is set, an empty map is sent for the id.
     */
    private Call<UpdateGeoFenceResponse> getCall() {
        Geometry geometry;

        // Without points the geometry is left out, so only the name and buffer change.
        HashMap<String, String> map = new HashMap<>();
        if (builder.geoFencePoints != null && builder.geoFencePoints.size() > 0) {
            // For points (lat 10, lng 20) and (lat 11, lng 21), the coordinates become [[[20.0,
            // 10.0], [21.0, 11.0]]]. Each pair is longitude first, and the whole list is wrapped
            // in one outer list.
            if (builder.type == CreateGeoFenceBuilder.GeoFenceType.POLYGON) {
                List<Object> finalPointArray = new ArrayList<>();
                List<List<Double>> coordinates = new ArrayList<>();
                for (int i = 0; i < builder.geoFencePoints.size(); i++) {
                    List<Double> lngLat = new ArrayList<>();
                    lngLat.add(builder.geoFencePoints.get(i).getLongitude());
                    lngLat.add(builder.geoFencePoints.get(i).getLatitude());
                    coordinates.add(lngLat);
                }
                // Index 0 on the empty list is the same as appending, so the coordinates list
                // becomes the single outer element.
                finalPointArray.add(0, coordinates);
                geometry = new Geometry(getType(), finalPointArray);
            } else {
                // For POINT and CIRCLE only the first point is used; any further points are
                // ignored. A point at lat 10, lng 20 gives [20.0, 10.0].
                List<Double> lngLat = new ArrayList<>();
                lngLat.add(builder.geoFencePoints.get(0).getLongitude());
                lngLat.add(builder.geoFencePoints.get(0).getLatitude());
                geometry = new Geometry(getType(), lngLat);

            }
            // The geometry travels as a JSON string value inside the string map, not as a nested
            // object.
            map.put("geometry", new Gson().toJson(geometry));
        }
        // TextUtils.isEmpty is true for null and "", so a missing or blank name leaves the stored
        // name unchanged.
        if (!TextUtils.isEmpty(builder.geoFenceName))
            map.put("name", builder.geoFenceName);
        if (builder.buffer > 0.0)
            map.put("buffer", String.valueOf(builder.buffer));


        return RetrofitApiClient.getInstance(builder.context).updateGeoFence(builder.geoFenceId, map);
    }

    private String getType() {

        // POINT and CIRCLE both map to "Point".
        return builder.type == CreateGeoFenceBuilder.GeoFenceType.POLYGON ? "Polygon" : "Point";

    }
}
