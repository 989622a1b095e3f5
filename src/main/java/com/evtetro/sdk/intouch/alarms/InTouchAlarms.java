package com.evtetro.sdk.intouch.alarms;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IAlarms;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsLogsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateAlarmListener;

import java.util.HashMap;

/**
 * <h3>Alarms Builder</h3>
 * <p>
 * Alarm builder to call create, get, update, and delete Alarms from the SDK
 * </p>
 */
/*
  This is the singlton class which holds the methods to create ,delete ,update and get Alarms and alarms logs

 */

public class InTouchAlarms implements IAlarms {
    /**
     * Lazily created and never reset, so the application context of the first call's Context is
     * kept for every later request.
     */
    private static InTouchAlarms inTouchManager;
    private Context mContext;

    public static IAlarms getInTouchAlarms(Context context) {
        if (inTouchManager == null) {
            inTouchManager = new InTouchAlarms(context.getApplicationContext());
        }
        return inTouchManager;
    }

    private InTouchAlarms(Context context) {
        this.mContext = context;
    }

    @Override
    public void createAlarm(HashMap<String, String> params, final ICreateAlarmListener callBack) {
        // build() throws ServicesException synchronously for invalid params, before any request is
        // queued or the listener is called.
        new CreateAlarmBuilder.Builder(mContext).setParams(params).build().enqueueCall(callBack);
    }

    @Override
    public void updateAlarm(Long alarmId, HashMap<String, String> params, final IUpdateAlarmListener callBack) {
        new UpdateAlarmBuilder.Builder(mContext).setAlarmId(alarmId).setParams(params).build().enqueueCall(callBack);
    }

    @Override
    public void deleteAlarm(Long[] alarmId, final IResultListener callBack) {
        new InTouchDeleteAlarmBuilder.Builder(mContext).setAlarmId(alarmId).build().enqueueCall(callBack);
    }


    @Override
    public void getAlarmsConfig(final Long[] alarmId, final Long[] deviceId, final Integer[] alarmType, final IGetAlarmsListener callBack) {
        new InTouchAlarmsConfigBuilder.Builder(mContext).setAlarmId(alarmId)
                .setAlarmType(alarmType).setDeviceId(deviceId).build().enqueueCall(callBack);
    }

    @Override
    public void getAlarmsLogs(final Long startTime, final Long endTime, final Long[] deviceId, final Integer[] alarmType, final IGetAlarmsLogsListener callBack) {
        new InTouchAlarmsLogsBuilder.Builder(mContext).setStartTime(startTime)
                .setEndTime(endTime)
                .setAlarmType(alarmType).setDeviceId(deviceId).build().enqueueCall(callBack);

    }


}
