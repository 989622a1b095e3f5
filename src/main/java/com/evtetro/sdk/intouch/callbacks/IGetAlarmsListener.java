/*
 * Binds the generic success callback to an InTouchAlarmResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.InTouchAlarmResponse;

public interface IGetAlarmsListener extends IInTouchCallback<InTouchAlarmResponse> {
}
