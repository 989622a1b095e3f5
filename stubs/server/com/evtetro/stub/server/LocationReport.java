package com.evtetro.stub.server;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * One location report of a device as the phone sends it (position, speed and the phone state
 * sent with it). The replacement server computes drives, events and the last device state from
 * these; feed them through {@link TelematicsServer#addReport}.
 */
public class LocationReport {
    public String trackingCode;
    /** Milliseconds since the epoch, as the phone stamps it. */
    public long timestamp;
    public double latitude;
    public double longitude;
    /** km/h */
    public int speed;
    /** degrees from north */
    public int heading;
    /** metres */
    public int accuracy;
    public double altitude;
    public int internalBatteryLevel;
    public boolean sos;
    /** Sent later from the phone's store rather than live. */
    public boolean history;
    public int locationSource;
    public int mockLocation;
    public boolean airplaneMode;
    public int callStatus;
    public int phoneEvent;
    public int deviceStatus;
    /** Driving event the phone detected: 1-3 harsh acceleration, braking, cornering; 4, 5 light, heavy crash; 0 none. */
    public int greenDriveType;

    public LocationReport(String trackingCode, long timestamp, double latitude, double longitude, int speed, int heading) {
        this.trackingCode = trackingCode;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.heading = heading;
    }
}
