/*
 * Declares the map-based alarm operations, with each reporting through a listener instead of a
 * return value. Create and update take their settings as string pairs, while queries filter by
 * alarm, device and type arrays.
 */
package com.evtetro.sdk.intouch.callbacks;

import java.util.HashMap;

public interface IAlarms {


    void createAlarm(HashMap<String, String> paramsHashMap, ICreateAlarmListener listener);

    void updateAlarm(Long alarmID, HashMap<String, String> paramsHashMap, IUpdateAlarmListener listener);

    void getAlarmsConfig(Long[] alarmIds, Long[] deviceIds, Integer[] alarmTypes, IGetAlarmsListener listener);


    void getAlarmsLogs(Long startTime, Long endTime, Long[] deviceIds, Integer[] alarmTypes, IGetAlarmsLogsListener listener);


    void deleteAlarm(Long[] alarmIds, IResultListener listener);


}
