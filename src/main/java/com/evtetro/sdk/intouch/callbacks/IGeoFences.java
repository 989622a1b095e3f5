/*
 * Declares geofence operations, each reporting through a listener. Create and update each come in
 * three overloads, taking a list of points, a single center point, or a center point with a
 * radius. Queries and deletion take arrays of geofence ids.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;

import java.util.List;

public interface IGeoFences {

    void createGeoFence(String name, List<GeoFencePoint> geofencePointArrayList, ICreateGeoFenceListener listener);

    void createGeoFence(String name, GeoFencePoint centerPoint, ICreateGeoFenceListener listener);

    void createGeoFence(String name, GeoFencePoint centerPoint, double radius, ICreateGeoFenceListener listener);

    /**
     * Updates use a primitive long id, so unlike the array-based calls the id cannot be null.
     */
    void updateGeoFence(long geofenceId, String name, List<GeoFencePoint> geofencePointArrayList, IUpdateGeoFenceListener listener);

    void updateGeoFence(long geofenceId, String name, GeoFencePoint centerPoint, IUpdateGeoFenceListener listener);

    void updateGeoFence(long geofenceId, String name, GeoFencePoint centerPoint, double radius, IUpdateGeoFenceListener listener);

    void getGeoFences(Long[] geofenceIds, boolean ignoreGeometry, IGetGeoFenceListener listener);

    void deleteGeoFence(Long[] geofenceIds, IResultListener listener);

    /**
     * This activity overload filters by devices and a time range; the next one also narrows the
     * result to the given geofences.
     */
    void getGeoFenceActivity(Long[] deviceIds, long startTime, long endTime, IGeoFenceActivityListener listener);

    void getGeoFenceActivity(Long[] deviceIds, Long[] geofenceIds, long startTime, long endTime, IGeoFenceActivityListener listener);
}
