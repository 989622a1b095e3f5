/*
 * Gives one shared IGeoFences entry point for creating, updating, deleting and reading geofences
 * and their activity. Each public method fills one request builder with the stored application
 * context and the caller's arguments, builds it and enqueues the call with the caller's listener,
 * so results arrive asynchronously. The overload picks the geofence type: a point list means
 * POLYGON, a single point means POINT, and a single point with a buffer means CIRCLE. Single-point
 * overloads wrap the point in a one-element list, or pass null when the point is null. Both
 * activity overloads go through getGeoFenceStats.
 */
package com.evtetro.sdk.intouch.geofence;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.ICreateGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFenceActivityListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFences;
import com.evtetro.sdk.intouch.callbacks.IGetGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateGeoFenceListener;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;

import java.util.ArrayList;
import java.util.List;

public class InTouchGeoFences implements IGeoFences {

    private Context mContext;
    /**
     * Created on the first getInTouchGeoFences call; later calls return the same instance and
     * ignore their context argument.
     */
    private static InTouchGeoFences inTouchManager;

    public static IGeoFences getInTouchGeoFences(Context context) {
        if (inTouchManager == null) {
            // The application context is stored instead of the caller's, so the long-lived
            // instance does not keep a caller such as an Activity alive.
            inTouchManager = new InTouchGeoFences(context.getApplicationContext());
        }
        return inTouchManager;
    }

    private InTouchGeoFences(Context context) {
        mContext = context;
    }

    @Override
    public void createGeoFence(String geoFenceName, List<GeoFencePoint> geoFencePoints, ICreateGeoFenceListener callBack) {
        new CreateGeoFenceBuilder.Builder(mContext)
                .setType(CreateGeoFenceBuilder.GeoFenceType.POLYGON)
                .setGeoFenceName(geoFenceName)
                .setGeoFencePoints(geoFencePoints)
                .build().enqueueCall(callBack);
    }

    @Override
    public void createGeoFence(String geoFenceName, GeoFencePoint geoFencePoint, ICreateGeoFenceListener callBack) {
        // A null point leaves the list null instead of holding a null element.
        List<GeoFencePoint> points = null;
        if (geoFencePoint != null ) {
            points = new ArrayList<>();
            points.add(geoFencePoint);
        }
        new CreateGeoFenceBuilder.Builder(mContext)
                .setType(CreateGeoFenceBuilder.GeoFenceType.POINT)
                .setGeoFenceName(geoFenceName)
                .setGeoFencePoints(points)
                .build().enqueueCall(callBack);
    }

    @Override
    public void createGeoFence(String geoFenceName, GeoFencePoint geoFencePoint, double buffer, ICreateGeoFenceListener callBack) {
        List<GeoFencePoint> points = null;
        if (geoFencePoint != null) {
            points = new ArrayList<>();
            points.add(geoFencePoint);
        }
        new CreateGeoFenceBuilder.Builder(mContext)
                .setType(CreateGeoFenceBuilder.GeoFenceType.CIRCLE)
                .setGeoFenceName(geoFenceName)
                .setBuffer(buffer)
                .setGeoFencePoints(points)
                .build().enqueueCall(callBack);
    }

    @Override
    public void deleteGeoFence(Long[] geoFenceIds, IResultListener callBack) {
        new DeleteGeoFenceBuilder.Builder(mContext)
                .setGeoFenceIds(geoFenceIds)
                .build().enqueueCall(callBack);
    }

    @Override
    public void updateGeoFence(long id, String geoFenceName, List<GeoFencePoint> geoFencePoints, IUpdateGeoFenceListener callBack) {
        // UpdateGeoFenceBuilder.build throws ServicesException for an id below 1, and nothing here
        // catches it, so the exception reaches the caller.
        new UpdateGeoFenceBuilder.Builder(mContext)
                .setGeoFenceId(id)
                .setType(CreateGeoFenceBuilder.GeoFenceType.POLYGON)
                .setGeoFenceName(geoFenceName)
                .setGeoFencePoints(geoFencePoints)
                .build().enqueueCall(callBack);
    }

    @Override
    public void updateGeoFence(long id, String geoFenceName, GeoFencePoint geoFencePoint, IUpdateGeoFenceListener callBack) {
        // With a null point the list stays null, and UpdateGeoFenceBuilder then sends no geometry,
        // changing only the name and buffer.
        List<GeoFencePoint> points = null;
        if (geoFencePoint != null ) {
            points = new ArrayList<>();
            points.add(geoFencePoint);
        }
        new UpdateGeoFenceBuilder.Builder(mContext)
                .setGeoFenceId(id)
                .setType(CreateGeoFenceBuilder.GeoFenceType.POINT)
                .setGeoFenceName(geoFenceName)
                .setGeoFencePoints(points)
                .build().enqueueCall(callBack);
    }

    @Override
    public void updateGeoFence(long id, String geoFenceName, GeoFencePoint geoFencePoint, double buffer, IUpdateGeoFenceListener callBack) {
        List<GeoFencePoint> points = null;
        if (geoFencePoint != null ) {
            points = new ArrayList<>();
            points.add(geoFencePoint);
        }
        // CIRCLE is sent with the geometry type "Point", since UpdateGeoFenceBuilder maps every
        // non-POLYGON type to that. The circle differs only by the buffer field, which is sent
        // only when it is above zero.
        new UpdateGeoFenceBuilder.Builder(mContext)
                .setGeoFenceId(id)
                .setType(CreateGeoFenceBuilder.GeoFenceType.CIRCLE)
                .setGeoFenceName(geoFenceName)
                .setBuffer(buffer)
                .setGeoFencePoints(points)
                .build().enqueueCall(callBack);
    }

    @Override
    public void getGeoFences(Long[] id, boolean ignoreGeometry, IGetGeoFenceListener callback) {

        // A null or empty id array means no id filter is sent.
        new GetGeoFenceBuilder.Builder(mContext).setId(id).setIgnoreGeometry(ignoreGeometry).build().enqueueCall(callback);

    }

    @Override
    public void getGeoFenceActivity(Long[] deviceIdsArray, Long[] geofenceIdsArray, long startTime, long endTime, IGeoFenceActivityListener callback) {
        getGeoFenceStats(deviceIdsArray, geofenceIdsArray, startTime, endTime, callback);
    }

    @Override
    public void getGeoFenceActivity(Long[] deviceIdsArray, long startTime, long endTime, IGeoFenceActivityListener callback) {
        // Same as the overload above, but the geofence id array is passed as null.
        getGeoFenceStats(deviceIdsArray, null, startTime, endTime, callback);
    }

    private void getGeoFenceStats(Long[] deviceIdsArray, Long[] geofenceIdsArray, long startTime, long endTime, IGeoFenceActivityListener callback) {
        new GeoFenceActivityBuilder.Builder(mContext)
                .setDeviceId(deviceIdsArray)
                .setGeofenceId(geofenceIdsArray)
                .setStartTime(startTime)
                .setEndTime(endTime)
                .build().enqueueCall(callback);
    }
}
