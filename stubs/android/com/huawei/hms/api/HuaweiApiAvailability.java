// Stand-in for Huawei Mobile Services (HMS), which can't be had here: it only lets the SDK's
// HMS branches compile and run, and always reports HMS as not available.
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    /** Any answer other than 0 means HMS is not available; this stand-in never has it. */
    private static final int SERVICE_MISSING = 1;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
