package com.evtetro.sdk.tracking.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the device.
 */
public final class Connectivity {

    private Connectivity() {
    }

    /**
     * @return true when the active network is connected
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as not connected.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * @return Wi-Fi signal level from 0 (none) to 4 (best)
     */
    public static int getWifiSignalStrength(Context context) {
        // The application context is used whatever context is passed.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
        // Five levels give 0 to 4. Without connection info the result is 0.
        return info != null ? WifiManager.calculateSignalLevel(info.getRssi(), 5) : 0;
    }
}
