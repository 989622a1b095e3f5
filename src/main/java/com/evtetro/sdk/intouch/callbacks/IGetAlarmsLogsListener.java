/*
 * Binds the generic success callback to an InTouchAlarmLogsResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.InTouchAlarmLogsResponse;

public interface IGetAlarmsLogsListener extends IInTouchCallback<InTouchAlarmLogsResponse> {
}
