/*
 * Creates a geofence on the server from a name, a shape type, a list of points and a buffer.
 * Callers fill in the nested Builder, whose build() validates the input and returns a service
 * instance. enqueueCall() then turns the points into a GeoJSON geometry, serializes it to a string
 * with Gson and sends it through RetrofitApiClient. HTTP 201 passes the response body to
 * onSuccess; any other status, or a transport failure, becomes an onError call built from an
 * InTouchError value.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evtetro.sdk.intouch.IntouchBuilder;
import com.evtetro.sdk.intouch.IntouchService;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.ICreateGeoFenceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;
import com.evtetro.sdk.intouch.geofence.vo.Geometry;
import com.evtetro.sdk.intouch.geofence.vo.creategeofence.CreateGeoFenceResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CreateGeoFenceBuilder extends IntouchService<ICreateGeoFenceListener> {

    /**
     * Set only by the private constructor, which build() alone calls, so each instance holds
     * inputs that passed validation.
     */
    private Builder builder;

    private CreateGeoFenceBuilder(Builder builder) {
        super();
        this.builder = builder;
    }

    @Override
    public void enqueueCall(final ICreateGeoFenceListener callback) {
        getCall().enqueue(new Callback<CreateGeoFenceResponse>() {

            @Override
            public void onResponse(Call<CreateGeoFenceResponse> call,
                                   Response<CreateGeoFenceResponse> response) {
                if(callback != null) {
                    // Only 201 counts as success. Any other status is compared against the listed
                    // InTouchError codes in turn, and the first match supplies its toString(), its
                    // code as a string and its message to onError.
                    if(response.code() == InTouchError.SUCCESS_201.getCode()) {
                        callback.onSuccess(response.body());
                    } else if(response.code() == InTouchError.DEVICE_NOT_FOUND.getCode()) {
                        callback.onError(InTouchError.DEVICE_NOT_FOUND.toString(), InTouchError.DEVICE_NOT_FOUND.getCode() + "", InTouchError.DEVICE_NOT_FOUND.getMessage());
                    } else if(response.code() == InTouchError.ACCESS_DENIED.getCode()) {
                        callback.onError(InTouchError.ACCESS_DENIED.toString(), InTouchError.ACCESS_DENIED.getCode() + "", InTouchError.ACCESS_DENIED.getMessage());
                    } else if(response.code() == InTouchError.INVALID_REQUEST.getCode()) {
                        callback.onError(InTouchError.INVALID_REQUEST.toString(), InTouchError.INVALID_REQUEST.getCode() + "", InTouchError.INVALID_REQUEST.getMessage());
                    } else if(response.code() == InTouchError.LIMIT_EXCEEDED.getCode()) {
                        callback.onError(InTouchError.LIMIT_EXCEEDED.toString(), InTouchError.LIMIT_EXCEEDED.getCode() + "", InTouchError.LIMIT_EXCEEDED.getMessage());
                    } else if(response.code() == InTouchError.SERVER_ERROR.getCode()) {
                        callback.onError(InTouchError.SERVER_ERROR.toString(), InTouchError.SERVER_ERROR.getCode() + "", InTouchError.SERVER_ERROR.getMessage());
                    } else if(response.code() == InTouchError.SERVER_MAINTENANCE_BREAK.getCode()) {
                        callback.onError(InTouchError.SERVER_MAINTENANCE_BREAK.toString(), InTouchError.SERVER_MAINTENANCE_BREAK.getCode() + "", InTouchError.SERVER_MAINTENANCE_BREAK.getMessage());
                    } else {
                        // Any status not matched above is reported as UNKNOWN_ISSUE.
                        callback.onError(InTouchError.UNKNOWN_ISSUE.toString(), InTouchError.UNKNOWN_ISSUE.getCode() + "", InTouchError.UNKNOWN_ISSUE.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateGeoFenceResponse> call, Throwable t) {
                // A cancelled call ends here silently. Otherwise the stack trace is printed and
                // the listener gets UNKNOWN_ISSUE with a null code and the throwable's message.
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
        //no call making here to cancel
    }

    /**
     * The null result is not reached for instances made by build(), which rejects a null or empty
     * point list for every type.
     */
    private Call<CreateGeoFenceResponse> getCall() {
        Call<CreateGeoFenceResponse> call = null;
        if(builder.geoFencePoints != null && builder.geoFencePoints.size() > 0) {
            Geometry geometry;
            // Polygon points become a single ring of [longitude, latitude] pairs wrapped in an
            // outer list, the GeoJSON polygon layout; e.g. points (lat 10, lng 20), (11, 21), (12,
            // 22) give [[[20.0,10.0],[21.0,11.0],[22.0,12.0]]].
            if(builder.type == GeoFenceType.POLYGON) {
                List<List<Double>> coordinates = new ArrayList<>();
                List<List<List<Double>>> list = new ArrayList<>();
                for(int i = 0; i < builder.geoFencePoints.size(); i++) {
                    List<Double> lngLat = new ArrayList<>();
                    lngLat.add(builder.geoFencePoints.get(i).getLongitude());
                    lngLat.add(builder.geoFencePoints.get(i).getLatitude());
                    coordinates.add(lngLat);
                }
                list.add(0, coordinates);
                geometry = new Geometry(getType(), list);
            } else {
                // POINT, CIRCLE and an unset type all send only the first point as one [longitude,
                // latitude] pair; any further points are ignored.
                List<Double> lngLat = new ArrayList<>();
                lngLat.add(builder.geoFencePoints.get(0).getLongitude());
                lngLat.add(builder.geoFencePoints.get(0).getLatitude());
                geometry = new Geometry(getType(), lngLat);
            }

            // The geometry is sent as a JSON string built by a new Gson instance, with the name
            // and buffer passed as separate arguments.
            call = RetrofitApiClient.getInstance(builder.context).createGeoFence(
                    builder.geoFenceName,
                    builder.buffer,
                    new Gson().toJson(geometry));
        }
        return call;
    }

    private String getType() {
        // Only POLYGON yields "Polygon"; CIRCLE, POINT and null all yield "Point", matching the
        // single-pair geometry built in getCall().
        return builder.type == GeoFenceType.POLYGON ? "Polygon" : "Point";
    }

    enum GeoFenceType {
        POINT, CIRCLE, POLYGON
    }

    static class Builder extends IntouchBuilder {
        private String geoFenceName;
        /**
         * Left null unless setType is called, and then build() and getCall() treat it like POINT.
         */
        private GeoFenceType type;
        private List<GeoFencePoint> geoFencePoints;
        // Default buffer
        private double buffer = 50;

        Context context;

        Builder(Context context) {
            super();
            this.context = context;
        }

        Builder setGeoFenceName(String geoFenceName) {
            this.geoFenceName = geoFenceName;
            return this;
        }

        Builder setType(GeoFenceType type) {
            this.type = type;
            return this;
        }

        Builder setGeoFencePoints(List<GeoFencePoint> points) {
            this.geoFencePoints = points;
            return this;
        }

        /**
         * No range check is applied; the value set here, or 50 if none is set, is sent unchanged.
         */
        Builder setBuffer(double buffer) {
            this.buffer = buffer;
            return this;
        }

        @Override
        public CreateGeoFenceBuilder build() throws ServicesException {
            // Checks run in order, so a bad point list is reported before a missing name. A
            // polygon needs at least three points, any other type at least one, and the name must
            // be non-null and non-empty per TextUtils.isEmpty.
            if(type == GeoFenceType.POLYGON && (geoFencePoints == null || geoFencePoints.size() < 3)) {
                throw new ServicesException("Invalid Geojson, you should provide minimum 4 geofence points to create polygon.");
            } else if(type != GeoFenceType.POLYGON && (geoFencePoints == null || geoFencePoints.size() < 1)) {
                throw new ServicesException("You should provide geofence point.");
            } else if(TextUtils.isEmpty(geoFenceName)) {
                throw new ServicesException("You should provide geofence name.");
            }
            return new CreateGeoFenceBuilder(this);
        }
    }
}
