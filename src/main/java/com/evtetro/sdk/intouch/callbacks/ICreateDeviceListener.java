package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;

/**
 * Callback for the response of the Create Device API
 */
public interface ICreateDeviceListener extends IInTouchCallback<DeviceResponse> {
}
