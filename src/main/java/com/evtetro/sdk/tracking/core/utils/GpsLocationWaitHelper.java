package com.evtetro.sdk.tracking.core.utils;

import android.location.Location;

public class GpsLocationWaitHelper {
    public static final long GPS_WAIT_TIME = 2 * 60 * 1000; //millis
    // time stamp of the last location with speed set
    private long mLastGpsWithSpeed = 0;

    /**
     * True only above 5 km/h. m/s times 3.6, e.g. 2 m/s gives 7.2 km/h. A location without speed
     * gives false.
     */
    public boolean shouldKeepGoing(Location pLocation) {
        boolean keepGoing = false;
        if (pLocation.hasSpeed()) {
            // conversion to kmph
            double speed = pLocation.getSpeed() * 3.6;

            if (speed > 5) {
                keepGoing = true;
                mLastGpsWithSpeed = pLocation.getTime();
            }
        }

        return keepGoing;
    }

}
