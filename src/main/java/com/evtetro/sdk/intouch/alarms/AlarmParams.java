/*
 * Maps each alarm parameter constant to the string key that callers put in the params map.
 * CreateAlarmBuilder matches incoming map keys against getParamName().
 */
package com.evtetro.sdk.intouch.alarms;

public enum AlarmParams {
    PARAMS_ALARM_TYPE("alarmType"),
    PARAMS_ALARM_DEVICE_ID("deviceId"),
    PARAMS_TYPE("type"),
    PARAMS_ALARM_DURATION("duration"),
    PARAMS_ALARM_LIMIT("limit"),
    PARAMS_ALARM_GEOFENCE_ID("geofenceId"),
    PARAMS_ALARM_SEVERITY("severity");
    String paramName;

    AlarmParams(String name) {
        this.paramName = name;
    }

    public String getParamName() {
        return paramName;
    }

}
