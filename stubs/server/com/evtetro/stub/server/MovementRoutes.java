package com.evtetro.stub.server;

import com.evtetro.stub.server.DeviceStore.Device;
import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;

import java.util.ArrayList;
import java.util.List;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * Drives and location events of a device, computed from its location reports in the requested
 * window (startTime and endTime in seconds since the epoch).
 */
class MovementRoutes {

    private final TelematicsServer server;
    private final DeviceStore store;

    MovementRoutes(TelematicsServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("GET", "/iot/api/devices/drives/?", this::drives);
        server.route("GET", "/iot/api/devices/(\\d+)/events/?", this::events);
    }

    /** The device id comes as the query key "deviceId". */
    private Reply drives(Request request) {
        long id = request.queryLong("deviceId", 0);
        if (id < 1) {
            return new Reply(400, json("error", "deviceId is required"));
        }
        Device d = store.get(id);
        if (d == null) {
            return new Reply(203, json("data", List.of()));
        }
        List<Object> data = new ArrayList<>();
        for (Drives.Drive drive : Drives.split(window(d, request))) {
            data.add(json("deviceId", d.id,
                    "location", json("startAddress", Drives.address(drive.first()),
                            "startTimestamp", drive.first().timestamp / 1000,
                            "endAddress", Drives.address(drive.last()), "endTimestamp", drive.last().timestamp / 1000,
                            "avgSpeed", drive.avgSpeed()),
                    "movement", json("distance", drive.km, "movementTime", drive.movingMs / 1000,
                            "idleTime", drive.idleMs / 1000, "stopTime", drive.stopMs / 1000,
                            "alarmCount", json("panic", drive.panic)),
                    "drivingBehaviourCount", behaviour(drive.behaviour)));
        }
        return new Reply(200, json("data", data));
    }

    /**
     * The last position in the window with the phone state sent with it, and the driving
     * behaviour over the window; reports less than skipPeriod seconds after the previous one kept
     * are skipped.
     */
    private Reply events(Request request) {
        Device d = store.get(Long.parseLong(request.group(1)));
        if (d == null) {
            return new Reply(203, json());
        }
        long skipMs = request.queryLong("skipPeriod", 0) * 1000;
        List<LocationReport> kept = new ArrayList<>();
        for (LocationReport r : window(d, request)) {
            if (kept.isEmpty() || r.timestamp - kept.get(kept.size() - 1).timestamp >= skipMs) {
                kept.add(r);
            }
        }
        if (kept.isEmpty()) {
            return new Reply(200, json());
        }
        LocationReport r = kept.get(kept.size() - 1);
        return new Reply(200, json("data", json("deviceId", d.id, "timestamp", r.timestamp / 1000,
                "latitude", r.latitude, "longitude", r.longitude, "speed", r.speed, "heading", r.heading,
                "mobileInfo", json("locationSource", r.locationSource, "mockLocation", r.mockLocation,
                        "isAirplanemode", r.airplaneMode, "callStatus", r.callStatus, "phoneEvent", r.phoneEvent,
                        "deviceStatus", r.deviceStatus),
                "drivingBehaviourCount", behaviour(Drives.behaviour(kept)))));
    }

    private List<LocationReport> window(Device d, Request request) {
        long from = request.queryLong("startTime", 0);
        long to = request.queryLong("endTime", System.currentTimeMillis() / 1000);
        return store.reports(d.trackingCode, from * 1000, to * 1000 + 999);
    }

    private static Object behaviour(int[] counts) {
        return json("haCount", counts[0], "hbCount", counts[1], "hcCount", counts[2]);
    }
}
