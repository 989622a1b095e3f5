/*
 * Binds the generic success callback to a DeviceInfoResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfoResponse;

public interface IDeviceInfoListener extends IInTouchCallback<DeviceInfoResponse> {
}
