package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.alarms.vo.CreateAlarmResponse;

/**
 * Callback for the response of the Create Alarm API
 */
public interface ICreateAlarmListener extends IInTouchCallback<CreateAlarmResponse> {

}
