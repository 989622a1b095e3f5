package com.evtetro.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * Drives computed from a device's location reports. A drive starts at a report of at least
 * {@link #MOVING_KMH}; halts shorter than {@link #STOP_MS} stay inside it as idle time, a longer
 * one (or the end of the reports) ends it and counts as its stop time. Harsh acceleration,
 * braking and cornering are counted between reports at most {@link #MAX_GAP_MS} apart.
 */
public final class Drives {

    public static final int MOVING_KMH = 5;
    public static final long STOP_MS = 5 * 60_000L;
    public static final long MAX_GAP_MS = 10_000L;
    /** m/s², speeding up (acceleration) or slowing down (braking) */
    public static final double HARSH_MS2 = 3.0;
    /** degrees per second of heading change at {@link #CORNER_MIN_KMH} or more */
    public static final double CORNER_DEG_S = 30.0;
    public static final int CORNER_MIN_KMH = 20;

    /** One drive: its reports from the first to the last moving one, and what they add up to. */
    public static final class Drive {
        public final List<LocationReport> points = new ArrayList<>();
        public double km;
        public long movingMs;
        public long idleMs;
        public long stopMs;
        public int panic;
        public int[] behaviour;

        public LocationReport first() {
            return points.get(0);
        }

        public LocationReport last() {
            return points.get(points.size() - 1);
        }

        /** km/h over the moving time */
        public double avgSpeed() {
            return movingMs > 0 ? km / (movingMs / 3_600_000.0) : 0;
        }
    }

    private Drives() {
    }

    /** Splits reports in time order into drives. */
    public static List<Drive> split(List<LocationReport> reports) {
        List<Drive> drives = new ArrayList<>();
        Drive drive = null;
        LocationReport lastMoving = null;
        for (LocationReport r : reports) {
            boolean moving = r.speed >= MOVING_KMH;
            if (drive != null && moving && r.timestamp - lastMoving.timestamp > STOP_MS) {
                drives.add(close(drive, lastMoving, r.timestamp));
                drive = null;
            }
            if (drive == null && moving) {
                drive = new Drive();
            }
            if (drive != null) {
                drive.points.add(r);
            }
            if (moving) {
                lastMoving = r;
            }
        }
        if (drive != null) {
            drives.add(close(drive, lastMoving, reports.get(reports.size() - 1).timestamp));
        }
        return drives;
    }

    private static Drive close(Drive drive, LocationReport lastMoving, long haltEnd) {
        drive.points.subList(drive.points.indexOf(lastMoving) + 1, drive.points.size()).clear();
        drive.stopMs = haltEnd - lastMoving.timestamp;
        for (int i = 1; i < drive.points.size(); i++) {
            LocationReport a = drive.points.get(i - 1);
            LocationReport b = drive.points.get(i);
            drive.km += km(a, b);
            if (a.speed >= MOVING_KMH || b.speed >= MOVING_KMH) {
                drive.movingMs += b.timestamp - a.timestamp;
            } else {
                drive.idleMs += b.timestamp - a.timestamp;
            }
        }
        for (LocationReport r : drive.points) {
            drive.panic += r.sos ? 1 : 0;
        }
        drive.behaviour = behaviour(drive.points);
        return drive;
    }

    /** {harsh accelerations, harsh brakings, harsh cornerings} between consecutive reports. */
    public static int[] behaviour(List<LocationReport> points) {
        int[] counts = new int[3];
        for (int i = 1; i < points.size(); i++) {
            LocationReport a = points.get(i - 1);
            LocationReport b = points.get(i);
            long dt = b.timestamp - a.timestamp;
            if (dt <= 0 || dt > MAX_GAP_MS) {
                continue;
            }
            double seconds = dt / 1000.0;
            double accel = (b.speed - a.speed) / 3.6 / seconds;
            if (accel >= HARSH_MS2) {
                counts[0]++;
            } else if (accel <= -HARSH_MS2) {
                counts[1]++;
            }
            double turn = Math.abs(((b.heading - a.heading) % 360 + 540) % 360 - 180);
            if (Math.min(a.speed, b.speed) >= CORNER_MIN_KMH && turn / seconds >= CORNER_DEG_S) {
                counts[2]++;
            }
        }
        return counts;
    }

    /** Great-circle distance in km. */
    public static double km(LocationReport a, LocationReport b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The server has no address lookup: a place is given as its coordinates. */
    public static String address(LocationReport r) {
        return String.format(Locale.ROOT, "%.5f,%.5f", r.latitude, r.longitude);
    }
}
