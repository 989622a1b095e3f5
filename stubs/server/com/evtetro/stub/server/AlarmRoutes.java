package com.evtetro.stub.server;

import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * Alarms: configurations created (201), listed, updated and deleted from the SDK's form fields
 * (alarmType, deviceId and geofenceId comma-separated, type, limit, duration, severity), and the
 * alarm logs, filtered from the entries added through {@link TelematicsServer#addAlarmLog}.
 * Unknown alarm or device ids answer 203.
 */
public class AlarmRoutes {

    private final TelematicsServer server;
    private final DeviceStore store;
    /** Alarm id -> the form fields it was created and updated with. */
    private final Map<Long, Map<String, String>> alarms = new LinkedHashMap<>();
    private final List<AlarmLog> logs = new ArrayList<>();
    private long nextId = 1;

    AlarmRoutes(TelematicsServer server) {
        this.server = server;
        this.store = server.store();
    }

    void register() {
        server.route("POST", "/iot/api/alarms/?", this::create);
        server.route("GET", "/iot/api/alarms/?", this::list);
        server.route("GET", "/iot/api/alarms/alarmlogs/?", this::logs);
        server.route("POST", "/iot/api/alarms/(\\d+)/?", this::update);
        server.route("DELETE", "/iot/api/alarms/([\\d,]+)/?", this::delete);
    }

    /** The fields of the alarm, or null when there is none. */
    public synchronized Map<String, String> get(long id) {
        return alarms.get(id);
    }

    synchronized void addLog(AlarmLog log) {
        logs.add(log);
    }

    private synchronized Reply create(Request request) {
        List<Long> devices = ids(request.form.get("deviceId"));
        if (Long.parseLong(request.form.getOrDefault("alarmType", "0")) < 1 || devices.isEmpty()) {
            return new Reply(400, json("error", "alarmType and deviceId are required"));
        }
        for (long id : devices) {
            if (store.get(id) == null) {
                return new Reply(203, json("error", "device not found"));
            }
        }
        long id = nextId++;
        alarms.put(id, new LinkedHashMap<>(request.form));
        return new Reply(201, json("id", id));
    }

    /** Query, each comma-separated and optional: id, deviceId (any of the alarm's), alarmType. */
    private synchronized Reply list(Request request) {
        List<Long> ids = ids(request.query.get("id"));
        List<Long> devices = ids(request.query.get("deviceId"));
        List<Long> types = ids(request.query.get("alarmType"));
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Long, Map<String, String>> e : alarms.entrySet()) {
            Map<String, String> f = e.getValue();
            if ((ids.isEmpty() || ids.contains(e.getKey())) && (types.isEmpty() || types.contains(Long.parseLong(f.get("alarmType"))))
                    && (devices.isEmpty() || !Collections.disjoint(devices, ids(f.get("deviceId"))))) {
                data.add(json("id", e.getKey(), "alarmType", number(f.get("alarmType")), "deviceId", ids(f.get("deviceId")),
                        "type", number(f.get("type")), "limit", number(f.get("limit")), "duration", number(f.get("duration")),
                        "severity", number(f.get("severity")),
                        "geofenceId", f.containsKey("geofenceId") ? ids(f.get("geofenceId")) : null));
            }
        }
        return new Reply(200, json("data", data));
    }

    /** Only the fields sent change. */
    private synchronized Reply update(Request request) {
        Map<String, String> f = alarms.get(Long.parseLong(request.group(1)));
        if (f == null) {
            return new Reply(203, null);
        }
        f.putAll(request.form);
        return new Reply(200, null);
    }

    /** All the ids must be known; then all go. */
    private synchronized Reply delete(Request request) {
        List<Long> ids = ids(request.group(1));
        if (!alarms.keySet().containsAll(ids)) {
            return new Reply(203, null);
        }
        alarms.keySet().removeAll(ids);
        return new Reply(200, null);
    }

    /** Query: startTime and endTime (seconds, required); deviceId and alarmType, comma-separated, optional. */
    private synchronized Reply logs(Request request) {
        long from = request.queryLong("startTime", -1);
        long to = request.queryLong("endTime", -1);
        if (from < 0 || to < 0) {
            return new Reply(400, json("error", "startTime and endTime are required"));
        }
        List<Long> devices = ids(request.query.get("deviceId"));
        List<Long> types = ids(request.query.get("alarmType"));
        List<AlarmLog> data = new ArrayList<>();
        for (AlarmLog log : logs) {
            if (log.timestamp >= from && log.timestamp <= to && (devices.isEmpty() || devices.contains(log.deviceId))
                    && (types.isEmpty() || types.contains((long) log.alarmType))) {
                data.add(log);
            }
        }
        return new Reply(200, json("data", data));
    }

    private static List<Long> ids(String csv) {
        List<Long> ids = new ArrayList<>();
        for (String id : csv == null || csv.isEmpty() ? new String[0] : csv.split(",")) {
            ids.add(Long.parseLong(id.trim()));
        }
        return ids;
    }

    private static Long number(String value) {
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }
}
