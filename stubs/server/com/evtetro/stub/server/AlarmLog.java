package com.evtetro.stub.server;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * One alarm log entry: an alarm of a device that went off, under the names of the SDK's
 * AlarmLogs. The server answers alarm-log queries from these; add them through
 * {@link TelematicsServer#addAlarmLog}.
 */
public class AlarmLog {
    public long deviceId;
    public int alarmType;
    /** Seconds since the epoch. */
    public long timestamp;
    public double latitude;
    public double longitude;
    public String address;
    /** The alarm's settings and what was measured; null ones are left out of answers. */
    public Integer limit;
    public Integer duration;
    public Integer actualLimit;
    public Integer actualDuration;
    public Integer severity;
    public Integer data;
    public Integer geofenceId;

    public AlarmLog(long deviceId, int alarmType, long timestamp, double latitude, double longitude) {
        this.deviceId = deviceId;
        this.alarmType = alarmType;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
