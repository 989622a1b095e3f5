/*
 * Binds the generic success callback to an IntouchDriveResponse payload.
 */
package com.evtetro.sdk.intouch.callbacks;

import com.evtetro.sdk.intouch.locations.drive.vo.IntouchDriveResponse;

public interface IDrivesListener extends IInTouchCallback<IntouchDriveResponse> {
}
