/*
 * String keys naming the location broadcast action and the extras that carry a location or an
 * error message.
 */
package com.evtetro.sdk.tracking.utils;

public class TrackingConstants {
    public static final String BROADCAST_ACTION_LOCATION = "com.evtetro.beacon.BROADCAST_ACTION_LOCATION";
    public static final String ACTIVITY_EXTRA_LOCATION = "com.evtetro.beacon.ACTIVITY_EXTRA_LOCATION";
    public static final String ACTIVITY_ERROR_MSG = "com.evtetro.beacon.ACTIVITY_ERROR_MSG";
}
