package com.evtetro.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * The devices the server knows and the location reports it holds, by tracking code.
 */
public class DeviceStore {

    /** A registered device; fields hold what it registered with, under the names of DeviceDetails. */
    public static final class Device {
        public final long id;
        public final String trackingCode;
        public final String key;
        /** seconds since the epoch */
        public final long createdAt;
        /** seconds since the epoch: last registration change or report */
        public volatile long updatedAt;
        public final Map<String, String> fields = new LinkedHashMap<>();

        Device(long id, String trackingCode, String key, long createdAt) {
            this.id = id;
            this.trackingCode = trackingCode;
            this.key = key;
            this.createdAt = createdAt;
            this.updatedAt = createdAt;
        }

        public String field(String name) {
            synchronized (fields) {
                return fields.get(name);
            }
        }

        /** Active until the expiry (seconds) it registered with, if any. */
        public boolean active() {
            String expiry = field("expiry");
            return expiry == null || Long.parseLong(expiry) > System.currentTimeMillis() / 1000;
        }
    }

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Device> devices = new LinkedHashMap<>();
    private final Map<String, List<LocationReport>> reports = new LinkedHashMap<>();
    private long nextId = 1001;

    /**
     * Registers the device with this device code, or updates it when it is known; only the given
     * fields change.
     */
    public synchronized Device register(String deviceCode, Map<String, String> fields) {
        Device device = null;
        for (Device d : devices.values()) {
            if (deviceCode.equals(d.field("deviceCode"))) {
                device = d;
            }
        }
        long now = System.currentTimeMillis() / 1000;
        if (device == null) {
            device = new Device(nextId++, newTrackingCode(), randomHex(16), now);
            devices.put(device.id, device);
        }
        synchronized (device.fields) {
            device.fields.put("deviceCode", deviceCode);
            device.fields.putAll(fields);
        }
        device.updatedAt = Math.max(device.updatedAt, now);
        return device;
    }

    public synchronized Device get(long id) {
        return devices.get(id);
    }

    public synchronized Device byTrackingCode(String trackingCode) {
        for (Device d : devices.values()) {
            if (d.trackingCode.equals(trackingCode)) {
                return d;
            }
        }
        return null;
    }

    public synchronized List<Device> all() {
        return new ArrayList<>(devices.values());
    }

    /** Keeps the report in time order; a report of a known device also marks it updated. */
    public synchronized void addReport(LocationReport report) {
        List<LocationReport> list = reports.computeIfAbsent(report.trackingCode, k -> new ArrayList<>());
        int i = list.size();
        while (i > 0 && list.get(i - 1).timestamp > report.timestamp) {
            i--;
        }
        list.add(i, report);
        Device device = byTrackingCode(report.trackingCode);
        if (device != null) {
            device.updatedAt = Math.max(device.updatedAt, report.timestamp / 1000);
        }
    }

    /** Reports of the device from {@code fromMs} to {@code toMs} inclusive, in time order. */
    public synchronized List<LocationReport> reports(String trackingCode, long fromMs, long toMs) {
        List<LocationReport> out = new ArrayList<>();
        for (LocationReport r : reports.getOrDefault(trackingCode, new ArrayList<>())) {
            if (r.timestamp >= fromMs && r.timestamp <= toMs) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized LocationReport lastReport(String trackingCode) {
        List<LocationReport> list = reports.get(trackingCode);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    private String newTrackingCode() {
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            code = sb.toString();
        } while (byTrackingCode(code) != null);
        return code;
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }
}
