/*
 * Binds the generic success callback to a DevicesResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.devices.device.vo.DevicesResponse;

public interface IDeviceListener extends IInTouchCallback<DevicesResponse> {
}
