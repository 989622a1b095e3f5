/*
 * Keeps a geometry's type string and raw coordinates as Gson read them, and turns the coordinates
 * into GeoFencePoint objects only when asked. Both getters reparse coordinates from its toString()
 * text with the shared Gson instance and pass the second number of each pair first. Each caches
 * its result in a transient field that Gson skips, so later changes to type or coordinates are not
 * seen.
 */
package com.evtetro.sdk.intouch.common;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Geometry {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("coordinates")
    @Expose
    public Object coordinates = null;
    static final Gson gson = new Gson();
    /**
     * Cache for getPoint; because it is public, a value set from outside is returned without any
     * parsing.
     */
    public transient GeoFencePoint latLng;
    transient List<List<GeoFencePoint>> points = null;

    public Geometry(String type, Object coordinates) {
        super();
        this.type = type;
        this.coordinates = coordinates;
    }

    /**
     * Returns the first vertex of the outer ring for a polygon, otherwise the [lng, lat] pair of a
     * flat list, as (lat, lng); cached after the first success. Null when parsing fails or fewer
     * than two numbers exist.
     */
    public GeoFencePoint getPoint() {
        if (latLng != null) {
            return latLng;
        }
        try {
            if (type.equalsIgnoreCase("polygon")) {
                // Example: coordinates that print as [[[55.3, 25.2], [55.4, 25.1]]] yield
                // GeoFencePoint(25.2, 55.3); an empty ring throws, the exception is logged, and
                // null is returned.
                List<List<List<Double>>> list = gson.fromJson(coordinates.toString(), new TypeToken<List<List<List<Double>>>>() {
                }.getType());
                if (list != null && list.get(0).get(0).size() > 1) {
                    latLng = new GeoFencePoint(list.get(0).get(0).get(1), list.get(0).get(0).get(0));
                }
            } else {
                List<Double> list = gson.fromJson(coordinates.toString(), new TypeToken<List<Double>>() {
                }.getType());
                if (list.size() > 1) {
                    latLng = new GeoFencePoint(list.get(1), list.get(0));
                }
            }

        } catch (Exception e) {
            Timber.d(e);
        }
        return latLng;
    }

    public List<List<GeoFencePoint>> getPolygonPoints() {
        if(points != null){
            return points;
        }
        // Set before parsing, so a failed parse caches this empty list and later calls never
        // retry.
        points = new ArrayList<>();
        try {
            List<List<List<Double>>> polygons = gson.fromJson(coordinates.toString(), new TypeToken<List<List<List<Double>>>>() {
            }.getType());
            // Only the first ring is read, so the result holds at most one list; vertices with
            // fewer than two numbers are dropped.
            List<List<Double>> list = polygons.get(0);
            List<GeoFencePoint> geoFencePoints = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size() > 1) {
                    geoFencePoints.add(new GeoFencePoint(list.get(i).get(1), list.get(i).get(0)));
                }
            }
            points.add(geoFencePoints);

        } catch (Exception e) {
            Timber.d(e);
        }
        return points;
    }
}
