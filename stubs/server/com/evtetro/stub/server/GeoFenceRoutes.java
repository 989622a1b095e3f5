package com.evtetro.stub.server;

import com.evtetro.stub.server.DeviceStore.Device;
import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * Geofences, kept here: created (form name, buffer and geometry, a GeoJSON string; 201 with the
 * new id), listed (query id as CSV, ignoreGeometry), updated (only the form fields sent change),
 * deleted (ids as CSV in the path), and their activity (201, as the SDK expects): each requested
 * device's location reports in [startTime, endTime] (seconds) against each requested geofence's
 * shape, giving one entry/exit record per visit (no exit while still inside at the window's end).
 * A Polygon holds what lies inside its outer ring; a Point what lies within its buffer (metres).
 */
public class GeoFenceRoutes {

    /** A stored geofence; positions are GeoJSON [lng, lat] pairs (one for a Point, the outer ring of a Polygon). */
    public static final class GeoFence {
        public final long id;
        public final String name;
        public final double buffer;
        public final String type;
        public final double[][] positions;
        final JsonObject geometry;

        GeoFence(long id, String name, double buffer, JsonObject geometry) {
            this.id = id;
            this.name = name;
            this.buffer = buffer;
            this.geometry = geometry;
            type = geometry.get("type").getAsString();
            JsonArray c = geometry.getAsJsonArray("coordinates");
            JsonArray list = new JsonArray();
            if (type.equals("Point")) {
                list.add(c);
            } else if (type.equals("Polygon") && c.get(0).getAsJsonArray().size() >= 3) {
                list = c.get(0).getAsJsonArray();
            } else {
                throw new IllegalArgumentException("a Point or a Polygon of 3 or more points is required");
            }
            positions = new double[list.size()][];
            for (int i = 0; i < list.size(); i++) {
                JsonArray p = list.get(i).getAsJsonArray();
                positions[i] = new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
                if (p.size() != 2 || Math.abs(positions[i][0]) > 180 || Math.abs(positions[i][1]) > 90) {
                    throw new IllegalArgumentException("not a [lng, lat] position: " + p);
                }
            }
        }

        public boolean contains(double lat, double lng) {
            if (type.equals("Point")) {
                LocationReport centre = new LocationReport(null, 0, positions[0][1], positions[0][0], 0, 0);
                return Drives.km(new LocationReport(null, 0, lat, lng, 0, 0), centre) * 1000 <= buffer;
            }
            boolean inside = false;
            for (int i = 0, j = positions.length - 1; i < positions.length; j = i++) {
                double[] a = positions[i];
                double[] b = positions[j];
                if ((a[1] > lat) != (b[1] > lat) && lng < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    private final TelematicsServer server;
    private final Map<Long, GeoFence> fences = new LinkedHashMap<>();
    private long nextId = 1;

    GeoFenceRoutes(TelematicsServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/iot/api/geofences/?", this::create);
        server.route("GET", "/iot/api/geofences/?", this::list);
        server.route("POST", "/iot/api/geofences/(\\d+)/?", this::update);
        server.route("DELETE", "/iot/api/geofences/([\\d,]+)/?", this::delete);
        server.route("GET", "/iot/api/geofences/activities/?", this::activity);
    }

    /** Stores a geofence; the geometry is a GeoJSON string. Throws on a bad geometry. */
    public synchronized GeoFence add(String name, double buffer, String geometry) {
        GeoFence fence = new GeoFence(nextId, name, buffer, JsonParser.parseString(geometry).getAsJsonObject());
        fences.put(nextId++, fence);
        return fence;
    }

    public synchronized GeoFence get(long id) {
        return fences.get(id);
    }

    public synchronized List<GeoFence> all() {
        return new ArrayList<>(fences.values());
    }

    private Reply create(Request request) {
        String name = request.form.get("name");
        String buffer = request.form.get("buffer");
        if (name == null || name.isEmpty()) {
            return new Reply(400, json("error", "name is required"));
        }
        try {
            return new Reply(201, json("id", add(name, buffer == null ? 0 : Double.parseDouble(buffer),
                    request.form.get("geometry")).id));
        } catch (RuntimeException e) {
            return new Reply(400, json("error", "invalid geometry", "message", String.valueOf(e.getMessage())));
        }
    }

    private Reply list(Request request) {
        Set<Long> ids = ids(request.query.get("id"));
        boolean ignoreGeometry = Boolean.parseBoolean(request.query.get("ignoreGeometry"));
        List<Object> data = new ArrayList<>();
        for (GeoFence f : all()) {
            if (ids == null || ids.contains(f.id)) {
                data.add(json("id", f.id, "name", f.name, "buffer", f.buffer, "geometry", ignoreGeometry ? null : f.geometry));
            }
        }
        return new Reply(200, json("data", data));
    }

    private Reply update(Request request) {
        long id = Long.parseLong(request.group(1));
        Map<String, String> form = request.form;
        synchronized (this) {
            GeoFence old = fences.get(id);
            if (old == null) {
                return new Reply(404, json("error", "no geofence " + id));
            }
            try {
                fences.put(id, new GeoFence(id, form.getOrDefault("name", old.name),
                        form.containsKey("buffer") ? Double.parseDouble(form.get("buffer")) : old.buffer,
                        form.containsKey("geometry") ? JsonParser.parseString(form.get("geometry")).getAsJsonObject() : old.geometry));
            } catch (RuntimeException e) {
                return new Reply(400, json("error", "invalid geometry", "message", String.valueOf(e.getMessage())));
            }
        }
        return new Reply(200, json("status", "success"));
    }

    /** All or nothing: an unknown id deletes none. */
    private synchronized Reply delete(Request request) {
        Set<Long> ids = ids(request.group(1));
        if (!fences.keySet().containsAll(ids)) {
            return new Reply(404, json("error", "unknown geofence id"));
        }
        fences.keySet().removeAll(ids);
        return new Reply(200, null);
    }

    /** Query keys deviceId and geofenceId (CSV, optional: all), startTime and endTime. */
    private Reply activity(Request request) {
        Set<Long> deviceIds = ids(request.query.get("deviceId"));
        Set<Long> fenceIds = ids(request.query.get("geofenceId"));
        long from = request.queryLong("startTime", 0) * 1000;
        long to = request.queryLong("endTime", System.currentTimeMillis() / 1000) * 1000 + 999;
        List<Device> devices = new ArrayList<>();
        for (Device d : server.store().all()) {
            if (deviceIds == null || deviceIds.contains(d.id)) {
                devices.add(d);
            }
        }
        if (deviceIds != null && devices.isEmpty()) {
            return new Reply(203, json("data", List.of()));
        }
        List<Object> data = new ArrayList<>();
        for (Device d : devices) {
            List<LocationReport> reports = server.store().reports(d.trackingCode, from, to);
            for (GeoFence f : all()) {
                if (fenceIds != null && !fenceIds.contains(f.id)) {
                    continue;
                }
                LocationReport entry = null;
                for (LocationReport r : reports) {
                    boolean inside = f.contains(r.latitude, r.longitude);
                    if (inside && entry == null) {
                        entry = r;
                    } else if (!inside && entry != null) {
                        data.add(visit(d, f, entry, r));
                        entry = null;
                    }
                }
                if (entry != null) {
                    data.add(visit(d, f, entry, null));
                }
            }
        }
        return new Reply(201, json("data", data));
    }

    private static Object visit(Device d, GeoFence f, LocationReport entry, LocationReport exit) {
        return json("deviceId", d.id, "geofenceId", f.id, "geofenceName", f.name,
                "entryLatitude", entry.latitude, "entryLongitude", entry.longitude, "entryTimestamp", entry.timestamp / 1000,
                "exitLatitude", exit == null ? null : exit.latitude, "exitLongitude", exit == null ? null : exit.longitude,
                "exitTimestamp", exit == null ? null : exit.timestamp / 1000);
    }

    /** CSV of ids; null when absent or empty. */
    private static Set<Long> ids(String csv) {
        if (csv == null || csv.trim().isEmpty()) {
            return null;
        }
        Set<Long> ids = new HashSet<>();
        for (String id : csv.split(",")) {
            ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }
}
