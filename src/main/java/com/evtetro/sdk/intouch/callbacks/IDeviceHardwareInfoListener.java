/*
 * Binds the generic success callback to a HardwareInfoRespose payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.devices.hardwareinfo.HardwareInfoRespose;

public interface IDeviceHardwareInfoListener extends IInTouchCallback<HardwareInfoRespose> {
}
