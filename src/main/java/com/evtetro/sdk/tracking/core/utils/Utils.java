/*
 * Small shared checks: a null guard that throws with a caller-supplied message, a reflection probe
 * that reports whether a class can be loaded, and three fully qualified location-service class
 * names to use with that probe. Two further tests judge a location by whether it looks mocked and
 * whether its accuracy is within a limit.
 */
package com.evtetro.sdk.tracking.core.utils;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

public class Utils {

    public static final String GOOGLE_API_AVAILABILITY = "com.google.android.gms.common" +
            ".GoogleApiAvailability";

    public static final String GOOGLE_LOCATION_SERVICES = "com.google.android.gms.location" +
            ".LocationServices";

    public static final String HUAWEI_LOCATION_SERVICES = "com.huawei.hms.location" +
            ".LocationServices";

    public static <T> T checkNotNull(T pReference, String pErrorMessage) {
        if (pReference == null) {
            throw new NullPointerException(pErrorMessage);
        }

        return pReference;
    }

    public static boolean isOnClasspath(String pClassName) {
        try {
            // Class.forName also initialises the class it finds; only ClassNotFoundException maps
            // to false, so other linkage errors still propagate.
            Class.forName(pClassName);
            return true;
        } catch (ClassNotFoundException pClassNotFoundException) {
            return false;
        }
    }

    public static boolean checkMockLocations(Context pContext, Location pLocation) {
        // True when the legacy ALLOW_MOCK_LOCATION setting is present and not "0", or when the
        // location itself came from a mock provider; a null location is judged by the setting
        // alone.
        return (Settings.Secure.getString(pContext.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION) != null &&
                !Settings.Secure.getString(pContext.getContentResolver(),
                        Settings.Secure.ALLOW_MOCK_LOCATION).equals("0")) ||
                (pLocation != null && pLocation.isFromMockProvider());
    }

    public static boolean isAccurateLocation(Location pLocation, int pDefaultAccuracy) {
        // A null location or one without accuracy counts as accurate; otherwise the accuracy
        // radius must not exceed the limit, e.g. 12.5 against 10 returns false.
        if (pLocation != null) {
            return !pLocation.hasAccuracy() || pLocation.getAccuracy() <= pDefaultAccuracy;
        } else {
            return true;
        }
    }

}
