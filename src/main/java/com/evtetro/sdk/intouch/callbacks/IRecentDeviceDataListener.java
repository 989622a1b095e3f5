/*
 * Binds the generic success callback to an InTouchLastDeviceStateResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.devicelastdata.vo.InTouchLastDeviceStateResponse;

public interface IRecentDeviceDataListener extends IInTouchCallback<InTouchLastDeviceStateResponse> {
}
