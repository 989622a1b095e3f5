package com.evtetro.stub.server;

import com.evtetro.stub.server.DeviceStore.Device;
import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;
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
 * Trips: created from the SDK's JSON body (name, deviceId, closureType, plannedEndTime,
 * forceClose, metadata, destination, geofences), listed and read back from what is stored, and
 * closed. A trip is ongoing (status 1) from its creation until it is closed, or, for closure
 * type 1, until its planned end time (then status 2; reaching the destination of type 2 is not
 * computed). Its summary (distance, duration, delay) and polyline are computed from the device's
 * location reports in that span. Times in seconds since the epoch.
 */
public class TripRoutes {

    public static final int ONGOING = 1;
    public static final int CLOSED = 2;

    /** A stored trip: the body it was created with, when it started, and when it was closed (0: not closed). */
    public static final class Trip {
        public final String id;
        public final JsonObject created;
        public final long startedOn;
        public volatile long closedOn;

        Trip(String id, JsonObject created, long startedOn) {
            this.id = id;
            this.created = created;
            this.startedOn = startedOn;
        }

        public long deviceId() {
            return created.get("deviceId").getAsLong();
        }

        public long plannedEndTime() {
            return created.has("plannedEndTime") ? created.get("plannedEndTime").getAsLong() : 0;
        }

        /** When it ended: closed, or, for closure type 1, its planned end time passed; 0 while ongoing. */
        public long endedOn() {
            long planned = plannedEndTime();
            boolean atPlannedEnd = created.has("closureType") && created.get("closureType").getAsInt() == 1
                    && planned > 0 && planned <= System.currentTimeMillis() / 1000;
            return closedOn > 0 ? closedOn : atPlannedEnd ? planned : 0;
        }

        public int status() {
            return endedOn() > 0 ? CLOSED : ONGOING;
        }
    }

    private final TelematicsServer server;
    private final DeviceStore store;
    private final Map<String, Trip> trips = new LinkedHashMap<>();
    private long nextId = 1;

    TripRoutes(TelematicsServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("POST", "/iot/api/trips/?", this::create);
        server.route("GET", "/iot/api/trips/?", this::list);
        server.route("GET", "/iot/api/trips/([^/]+)/?", this::info);
        server.route("DELETE", "/iot/api/trips/([^/]+)/close/?", this::close);
    }

    public synchronized Trip get(String id) {
        return trips.get(id);
    }

    private synchronized Reply create(Request request) {
        JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
        if (!body.has("name") || body.get("name").getAsString().isEmpty()) {
            return new Reply(400, json("error", "name is required"));
        }
        if (!body.has("deviceId") || store.get(body.get("deviceId").getAsLong()) == null) {
            return new Reply(203, json("error", "device not found"));
        }
        Trip trip = new Trip(String.valueOf(nextId++), body, System.currentTimeMillis() / 1000);
        trips.put(trip.id, trip);
        return new Reply(200, json("id", trip.id));
    }

    /** Query: deviceIdsArray (comma-separated), status, startTime and endTime (of the trip's start), limit. */
    private synchronized Reply list(Request request) {
        Set<Long> devices = new HashSet<>();
        String ids = request.query.get("deviceIdsArray");
        for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
            devices.add(Long.parseLong(id.trim()));
        }
        long status = request.queryLong("status", 0);
        long from = request.queryLong("startTime", 0);
        long to = request.queryLong("endTime", Long.MAX_VALUE);
        long limit = request.queryLong("limit", Long.MAX_VALUE);
        List<Object> data = new ArrayList<>();
        for (Trip t : trips.values()) {
            if (data.size() < limit && (devices.isEmpty() || devices.contains(t.deviceId()))
                    && (status == 0 || status == t.status()) && t.startedOn >= from && t.startedOn <= to) {
                data.add(trip(t, false));
            }
        }
        return new Reply(200, json("data", data));
    }

    /** Query polyline=false leaves the polyline out; event and deviceLocation have no field in the SDK's TripInfo. */
    private synchronized Reply info(Request request) {
        Trip t = trips.get(request.group(1));
        if (t == null) {
            return new Reply(203, json("data", List.of()));
        }
        return new Reply(200, json("data", List.of(trip(t, !"false".equals(request.query.get("polyline"))))));
    }

    private synchronized Reply close(Request request) {
        Trip t = trips.get(request.group(1));
        if (t == null) {
            return new Reply(203, null);
        }
        if (t.endedOn() > 0) {
            return new Reply(400, json("error", "trip already ended"));
        }
        t.closedOn = Math.max(System.currentTimeMillis() / 1000, t.startedOn);
        return new Reply(200, null);
    }

    private Map<String, Object> trip(Trip t, boolean withPolyline) {
        Device d = store.get(t.deviceId());
        long ended = t.endedOn();
        List<LocationReport> route = d == null ? List.of() : store.reports(d.trackingCode, t.startedOn * 1000,
                ended > 0 ? ended * 1000 + 999 : Long.MAX_VALUE);
        double km = 0;
        for (int i = 1; i < route.size(); i++) {
            km += Drives.km(route.get(i - 1), route.get(i));
        }
        Long planned = t.plannedEndTime() > 0 ? t.plannedEndTime() : null;
        return json("id", t.id, "name", t.created.get("name").getAsString(), "deviceId", t.deviceId(),
                "status", t.status(), "closureType", t.created.get("closureType"),
                "forceClose", t.created.get("forceClose"), "plannedEndTime", planned,
                "metadata", t.created.get("metadata"),
                "summary", json("startedOn", t.startedOn, "endedOn", ended > 0 ? ended : null,
                        "duration", (ended > 0 ? ended : System.currentTimeMillis() / 1000) - t.startedOn,
                        "distance", km, "plannedEndTime", planned,
                        "delayedBy", ended > 0 && planned != null ? Math.max(0, ended - planned) : null),
                "polyline", withPolyline ? polyline(route) : null,
                "links", json("self", "/iot/api/trips/" + t.id));
    }

    /** The positions as an encoded polyline (1e-5 degrees, zig-zag deltas in 5-bit groups). */
    static String polyline(List<LocationReport> route) {
        StringBuilder out = new StringBuilder();
        long lat = 0;
        long lng = 0;
        for (LocationReport r : route) {
            long nextLat = Math.round(r.latitude * 1e5);
            long nextLng = Math.round(r.longitude * 1e5);
            for (long delta : new long[]{nextLat - lat, nextLng - lng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; v >= 0x20; v >>= 5) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                }
                out.append((char) (v + 63));
            }
            lat = nextLat;
            lng = nextLng;
        }
        return out.toString();
    }
}
