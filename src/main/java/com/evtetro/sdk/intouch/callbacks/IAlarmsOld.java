/*
 * Declares one create and one update method per alarm kind, each taking the target device ids plus
 * that kind's thresholds as plain ints. It ends with the same query and delete methods as the
 * map-based alarm interface.
 */
package com.evtetro.sdk.intouch.callbacks;

public interface IAlarmsOld {

    /**
     * Every creation method reports through ICreateAlarmListener. Every update method takes the
     * alarm id first and reports through IUpdateAlarmListener, whose success carries no data.
     */
    void createGprsConnectivityAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);

    void updateGprsConnectivityAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);

    void createGpsConnectivityAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);

    void updateGpsConnectivityAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);


    /**
     * Battery alarms pair a voltage threshold with a severity, and so do the speed and mileage
     * alarms with their own threshold.
     */
    void createInternalBatteryVoltageAlarm(Long[] deviceIds, int voltage, int severity, ICreateAlarmListener listener);

    void updateInternalBatteryVoltageAlarm(Long alarmId, Long[] deviceIds, int voltage, int severity, IUpdateAlarmListener listener);

    void createVehicleBatteryAlarm(Long[] deviceIds, int voltage, int severity, ICreateAlarmListener listener);

    void updateVehicleBatteryAlarm(Long alarmId, Long[] deviceIds, int voltage, int severity, IUpdateAlarmListener listener);


    void createOverSpeedAlarm(Long[] deviceIds, int speed, int severity, ICreateAlarmListener listener);

    void updateOverSpeedAlarm(Long alarmId, Long[] deviceIds, int speed, int severity, IUpdateAlarmListener listener);

    /**
     * The distance alarm is the one kind here taking distance, severity and duration together.
     */
    void createDistanceCoveredAlarm(Long[] deviceIds, int distance, int severity, int duration, ICreateAlarmListener listener);

    void updateDistanceCoveredAlarm(Long alarmId, Long[] deviceIds, int distance, int severity, int duration, IUpdateAlarmListener listener);

    void createMileageAlarm(Long[] deviceIds, int mileage, int severity, ICreateAlarmListener listener);

    void updateMileageAlarm(Long alarmId, Long[] deviceIds, int mileage, int severity, IUpdateAlarmListener listener);


    /**
     * Geofence alarms take a second id array naming the fences, alongside the device ids.
     */
    void createGeofenceAlarm(Long[] deviceIds, Long[] geoFenceIds, int severity, ICreateAlarmListener listener);

    void updateGeofenceAlarm(Long alarmId, Long[] deviceIds, Long[] geoFenceIds, int severity, IUpdateAlarmListener listener);


    /**
     * Connectivity, ignition, idle, stoppage and towing alarms take a single duration and no
     * severity.
     */
    void createIgnitionAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);


    void updateIgnitionAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);


    /**
     * Unplugged and panic alarms take no threshold at all, just the device ids.
     */
    void createUnpluggedAlarm(Long[] deviceIds, ICreateAlarmListener listener);

    void updateUnpluggedAlarm(Long alarmID, Long[] deviceIds, IUpdateAlarmListener listener);


    void createIdleAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);

    void updateIdleAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);

    void createStoppageAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);

    void updateStoppageAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);

    void createTowingAlarm(Long[] deviceIds, int duration, ICreateAlarmListener listener);

    void updateTowingAlarm(Long alarmId, Long[] deviceIds, int duration, IUpdateAlarmListener listener);

    void createPanicAlarm(Long[] deviceIds, ICreateAlarmListener listener);

    void updatePanicAlarm(Long alarmID, Long[] deviceIds, IUpdateAlarmListener listener);

    /**
     * These query, log and delete methods have exactly the same signatures as those in IAlarms.
     */
    void getAlarmsConfig(Long[] alarmIds, Long[] deviceIds, Integer[] alarmTypes, IGetAlarmsListener listener);

    /**
     * Logs are filtered by a start and end time as well as by device and alarm type arrays.
     */
    void getAlarmsLogs(Long startTime, Long endTime, Long[] deviceIds, Integer[] alarmTypes, IGetAlarmsLogsListener listener);

    /**
     * Several alarms can be deleted in one call, with the outcome reported through
     * IResultListener.
     */
    void deleteAlarm(Long[] alarmIds, IResultListener listener);


}
