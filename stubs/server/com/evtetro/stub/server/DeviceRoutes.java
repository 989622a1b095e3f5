package com.evtetro.stub.server;

import com.evtetro.stub.server.DeviceStore.Device;
import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * Device registration (create and update are one form POST keyed by deviceCode) and the device
 * queries: devices, devices info, hardware info and the last device data, answered from the
 * {@link DeviceStore}. Times in answers are seconds since the epoch.
 */
class DeviceRoutes {

    /** Form field -> stored field: create sends make/model/platformVersion, update deviceBrand/deviceModel/osVersion. */
    private static final String[][] FORM_FIELDS = {
            {"deviceName", "name"}, {"make", "make"}, {"deviceBrand", "make"}, {"model", "model"},
            {"deviceModel", "model"}, {"platform", "platform"}, {"platformVersion", "platformVersion"},
            {"osVersion", "platformVersion"}, {"sdkVersion", "sdkVersion"}, {"fcmToken", "fcmToken"},
            {"deviceType", "deviceType"}, {"deviceTypeName", "deviceTypeName"}, {"expiry", "expiry"}};

    private final TelematicsServer server;
    private final DeviceStore store;

    DeviceRoutes(TelematicsServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("POST", "/iot/api/device/?", this::createOrUpdate);
        server.route("GET", "/iot/api/devices/?", this::devices);
        server.route("GET", "/iot/api/devices/info/?", this::info);
        server.route("GET", "/iot/api/devices/hardwareinfo/?", this::hardwareInfo);
        server.route("GET", "/iot/api/admin/deviceData/?", this::deviceData);
    }

    private Reply createOrUpdate(Request request) {
        String deviceCode = request.form.get("deviceCode");
        if (deviceCode == null || deviceCode.isEmpty()) {
            return new Reply(400, json("error", "deviceCode is required"));
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String[] f : FORM_FIELDS) {
            if (request.form.containsKey(f[0])) {
                fields.put(f[1], request.form.get(f[0]));
            }
        }
        if (fields.containsKey("expiry")) {
            Long.parseLong(fields.get("expiry"));
        }
        Device d = store.register(deviceCode, fields);
        return new Reply(200, json("entityId", d.id, "deviceId", d.id, "trackingCode", d.trackingCode, "key", d.key,
                "pollingMoving", server.pollingMoving, "pollingStopped", server.pollingStopped,
                "pollingHeartBeats", server.pollingHeartBeats,
                "claims", List.of(json("claimName", "priority", "claimValue", server.priorityClaim))));
    }

    /** Query: id (comma-separated), includeInActive, ignoreBeacon, state (last update time, seconds). */
    private Reply devices(Request request) {
        List<Device> selected = select(request.query.get("id"));
        if (selected == null) {
            return new Reply(203, json("data", List.of()));
        }
        boolean includeInActive = Boolean.parseBoolean(request.query.get("includeInActive"));
        boolean ignoreBeacon = Boolean.parseBoolean(request.query.get("ignoreBeacon"));
        long state = request.queryLong("state", 0);
        List<Object> data = new ArrayList<>();
        for (Device d : selected) {
            if ((includeInActive || d.active()) && !(ignoreBeacon && "Beacon".equalsIgnoreCase(d.field("deviceTypeName")))
                    && d.updatedAt > state) {
                data.add(device(d));
            }
        }
        return new Reply(200, json("data", data));
    }

    private Reply info(Request request) {
        List<Device> selected = select(request.query.get("id"));
        if (selected == null) {
            return new Reply(203, json("data", List.of()));
        }
        List<Object> data = new ArrayList<>();
        for (Device d : selected) {
            data.add(json("id", d.id, "name", d.field("name"), "deviceCode", d.field("deviceCode"),
                    "trackingCode", d.trackingCode, "make", d.field("make"), "model", d.field("model"),
                    "platform", d.field("platform"), "platformVersion", d.field("platformVersion"),
                    "sdkVersion", d.field("sdkVersion"), "active", d.active()));
        }
        return new Reply(200, json("data", data));
    }

    private Reply hardwareInfo(Request request) {
        List<Device> selected = select(request.query.get("id"));
        if (selected == null) {
            return new Reply(203, json("data", List.of()));
        }
        List<Object> data = new ArrayList<>();
        for (Device d : selected) {
            data.add(json("id", d.id, "name", d.field("name"), "deviceType", d.field("deviceType"),
                    "deviceTypeName", d.field("deviceTypeName"), "trackingCode", d.trackingCode,
                    "deviceCode", d.field("deviceCode"), "active", d.active(), "installDate", d.createdAt));
        }
        return new Reply(200, json("data", data));
    }

    /** The last report of the device named by deviceId and/or trackingCode (both must match). */
    private Reply deviceData(Request request) {
        long id = request.queryLong("deviceId", 0);
        String trackingCode = request.query.get("trackingCode");
        if (id < 1 && trackingCode == null) {
            return new Reply(400, json("error", "deviceId or trackingCode is required"));
        }
        Device d = id > 0 ? store.get(id) : store.byTrackingCode(trackingCode);
        if (d == null || (trackingCode != null && !trackingCode.equals(d.trackingCode))) {
            return new Reply(203, json("data", List.of()));
        }
        LocationReport r = store.lastReport(d.trackingCode);
        List<Object> data = new ArrayList<>();
        if (r != null) {
            data.add(json("deviceId", d.id, "trackingCode", d.trackingCode, "timestamp", r.timestamp / 1000,
                    "latitude", r.latitude, "longitude", r.longitude, "speed", r.speed, "heading", r.heading,
                    "accuracy", r.accuracy, "altitude", r.altitude, "internalBatteryLevel", r.internalBatteryLevel,
                    "processFlags", json("history", r.history)));
        }
        return new Reply(200, json("data", data));
    }

    /** All devices for no ids; else the known ones of the ids, or null when none is known. */
    private List<Device> select(String ids) {
        if (ids == null || ids.isEmpty()) {
            return store.all();
        }
        List<Device> selected = new ArrayList<>();
        for (String id : ids.split(",")) {
            Device d = store.get(Long.parseLong(id.trim()));
            if (d != null) {
                selected.add(d);
            }
        }
        return selected.isEmpty() ? null : selected;
    }

    private Map<String, Object> device(Device d) {
        LocationReport last = store.lastReport(d.trackingCode);
        long now = System.currentTimeMillis();
        long movingMs = 0;
        double km = 0;
        long idle = 0;
        long stop = 0;
        List<Drives.Drive> today = Drives.split(store.reports(d.trackingCode, now - now % 86_400_000L, now));
        for (Drives.Drive drive : today) {
            km += drive.km;
            movingMs += drive.movingMs;
            idle += drive.idleMs;
            stop += drive.stopMs;
        }
        return json("id", d.id, "active", d.active(),
                "location", last == null ? null : json("latitude", last.latitude, "longitude", last.longitude,
                        "speed", last.speed, "heading", last.heading, "timestamp", last.timestamp / 1000,
                        "address", Drives.address(last)),
                "deviceDetails", json("name", d.field("name"), "deviceCode", d.field("deviceCode"),
                        "trackingCode", d.trackingCode, "deviceType", d.field("deviceType"),
                        "deviceTypeName", d.field("deviceTypeName"), "make", d.field("make"), "model", d.field("model"),
                        "platform", d.field("platform"), "platformVersion", d.field("platformVersion"),
                        "sdkVersion", d.field("sdkVersion")),
                "todaysDrive", json("todayKms", km, "todayMovementTime", movingMs / 1000, "todayIdleTime", idle / 1000,
                        "todaystopTime", stop / 1000, "todayDriveCount", today.size()),
                "links", json("self", "/iot/api/devices/?id=" + d.id));
    }
}
