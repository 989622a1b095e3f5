package com.evtetro.sdk.intouch.geofence.vo;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * GeoJSON-style geometry whose coordinates arrive as an untyped object and are parsed lazily into
 * points on first access.
 */
public class Geometry {

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("coordinates")
    @Expose
    public Object coordinates = null;

    /**
     * Static, so it is set even when Gson builds this object without running initialisers; it and
     * the transient cached results are left out when this object is itself serialised.
     */
    static final Gson gson = new Gson();

    transient List<List<GeoFencePoint>> points = null;

    public transient GeoFencePoint latLng;

    public Geometry(String type, Object coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }

    /**
     * Returns the first coordinate pair, cached in latLng after the first successful parse;
     * returns null when parsing fails or fewer than two numbers are present.
     */
    public GeoFencePoint getPoint() {

        if (latLng != null) {
            return latLng;
        }

        try {
            // A polygon nests its rings, so its first point is [0][0]; any other type is read as a
            // flat [lng, lat] list.
            if (type.equalsIgnoreCase("polygon")) {

                List<List<List<Double>>> list =
                        gson.fromJson(
                                coordinates.toString(), new TypeToken<List<List<List<Double>>>>() {
                                }.getType());

                if (list != null && list.get(0).get(0).size() > 1) {
                    // GeoJSON is [lng, lat]: [77.2, 28.6] gives GeoFencePoint(28.6, 77.2).
                    latLng = new GeoFencePoint(list.get(0).get(0).get(1), list.get(0).get(0).get(0));
                }

            } else {
                List<Double> list =
                        gson.fromJson(coordinates.toString(), new TypeToken<List<Double>>() {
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

    /**
     * Only the outer ring is converted; pairs with fewer than two numbers are skipped. The result
     * is cached even when parsing fails, so a failed parse returns an empty list from then on.
     */
    public List<List<GeoFencePoint>> getPolygonPoints() {

        if (points != null) {
            return points;
        }

        points = new ArrayList<>();

        try {
            List<List<List<Double>>> rings =
                    gson.fromJson(
                            coordinates.toString(), new TypeToken<List<List<List<Double>>>>() {
                            }.getType());

            List<List<Double>> outerRing = rings.get(0);

            List<GeoFencePoint> subList = new ArrayList<>();

            for (int i = 0; i < outerRing.size(); i++) {
                if (outerRing.get(i).size() > 1) {
                    subList.add(new GeoFencePoint(outerRing.get(i).get(1), outerRing.get(i).get(0)));
                }
            }

            points.add(subList);

        } catch (Exception e) {
            Timber.d(e);
        }

        return points;
    }
}
