/*
 * Stores the settings in one private SharedPreferences file: flags as booleans, and configuration
 * objects as JSON strings written with Gson. A single lazily created instance caches the
 * preferences handle, so only the first context passed in is used to open the file. Readers catch
 * parse and read errors and return null or a default. Writers return true once the value is handed
 * to the editor. Passing null to the config setters wipes the entire file, while the client id,
 * secret and URL setters remove only their own key.
 */
package com.evtetro.sdk.tracking.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.model.NotificationConfigData;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;

//  Handle all preferences in this class
public class CorePreference {
    private static final String PREF_USER = "com.mmi.beacon.settings";
    private static final String PREF_BEACON_ENABLED = "beacon_enabled";
    private static final String PREF_HIGH_PING_FREQUENCY = "high_ping_frequency";
    private static final String PREF_SHARING_WITH_USERS = "sharing_with_users";
    private static final String PREF_HTTP_PROXY_ENABLED = "pref_http_proxy_enabled";

    private static final String PREF_HTTP_URL = "pref_http_url_string";
    private final String KEY_BEACON_CONFIG_DATA = "key_beacon_config_data";
    private final String KEY_NOTIFICATION_CONFIG_DATA = "key_notification_config_data";
    private final String KEY_CLIENT_ID_DATA = "key_client_Key_data";
    private final String KEY_CLIENT_SECRET_DATA = "key_client_SECRET_data";
    private final String KEY_INITIALIZATION_DATA = "key_initialization_data";


    private SharedPreferences sharedPreferences;
    /**
     * Created on the first getInstance call.
     */
    private static CorePreference sharedPref;

    public CorePreference() {
    }

    public static CorePreference getInstance() {
        if (sharedPref == null) {
            sharedPref = new CorePreference();
        }
        return sharedPref;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        // Only the first context opens the file; later contexts are ignored because the handle is
        // cached.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public void setBeaconEnabled(Context context, boolean isEnabled) {
        // apply makes the change visible in memory at once but may write it to disk later.
        getSharedPreferences(context).edit().putBoolean(PREF_BEACON_ENABLED, isEnabled).apply();
    }

    public boolean isBeaconEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_BEACON_ENABLED, false);
    }

    public long getHighFrequencyThreshold(Context context) {
        // Returns 0 when no threshold has been stored.
        return getSharedPreferences(context).getLong(PREF_HIGH_PING_FREQUENCY, 0);
    }

    public void clear(Context context) {
        // Removes every key in the file, including the client id and secret and all stored
        // configurations.
        getSharedPreferences(context).edit().clear().apply();
    }


    /**
     * A null config clears the whole file, not just this key, and returns false; a serialization
     * failure also returns false.
     */
    public Boolean setBeaconConfiguration(Context context, CoreConfig beaconConfigData) {
        if (beaconConfigData != null) {
            try {
                getSharedPreferences(context).edit().putString(KEY_BEACON_CONFIG_DATA,
                        new Gson().toJson(beaconConfigData, CoreConfig.class)).apply();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            clear(context);
        }

        return false;
    }

    public CoreConfig getBeaconConfiguration(Context context) {
        CoreConfig coreConfig = null;
        try {
            String configStr = getSharedPreferences(context).getString(KEY_BEACON_CONFIG_DATA, null);
            if (configStr != null) {
                coreConfig = new Gson().fromJson(configStr, CoreConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (coreConfig == null) {
            // Missing or unreadable JSON falls back to a config built by CoreConfig.Builder from
            // the context alone.
            coreConfig = new CoreConfig.Builder(context).build();
        }
        return coreConfig;
    }

    public Boolean saveNotificationConfig(Context context, NotificationConfigData notificationConfigData) {
        if (notificationConfigData != null) {
            try {
                getSharedPreferences(context).edit().putString(KEY_NOTIFICATION_CONFIG_DATA,
                        new Gson().toJson(notificationConfigData, NotificationConfigData.class)).commit();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // As with the beacon config, null wipes every stored preference.
            clear(context);
        }

        return false;
    }

    public NotificationConfigData getNotificationConfig(Context context) {

        NotificationConfigData notificationConfigData = null;
        try {
            String notificationConfigStr = getSharedPreferences(context).getString(KEY_NOTIFICATION_CONFIG_DATA, null);
            if (notificationConfigStr != null) {
                notificationConfigData = new Gson().fromJson(notificationConfigStr, NotificationConfigData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when nothing is stored or the JSON cannot be parsed; no default is built here.
        return notificationConfigData;
    }

    public String getTrackingCode(Context context) {
        // Read from the stored initialization response; null when none has been saved.
        DeviceResponse deviceResponse = getInitializationConfig(context);
        return deviceResponse != null ? deviceResponse.getTrackingCode() : null;
    }

    public String getClientId(Context context) {
        String clientId = null;
        try {
            clientId = getSharedPreferences(context).getString(KEY_CLIENT_ID_DATA, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientId;
    }

    public Boolean saveClientId(Context context, String clientId) {
        if (clientId != null) {
            try {
                getSharedPreferences(context).edit().putString(KEY_CLIENT_ID_DATA, clientId).commit();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Null removes only the client id key, unlike the config setters.
            getSharedPreferences(context).edit().remove(KEY_CLIENT_ID_DATA).commit();
        }

        return false;
    }

    public String getClientSecret(Context context) {
        String clientSecret = null;
        try {
            clientSecret = getSharedPreferences(context).getString(KEY_CLIENT_SECRET_DATA, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientSecret;
    }


    public Boolean setHttpUrl(Context context, String httpUrl) {
        if (httpUrl != null) {
            try {
                getSharedPreferences(context).edit().putString(PREF_HTTP_URL, httpUrl).commit();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Null removes the stored URL, so getHttpUrl returns its default again.
            getSharedPreferences(context).edit().remove(PREF_HTTP_URL).commit();
        }

        return false;
    }

    public String getHttpUrl(Context context) {
        String httpUrl = null;
        try {
            // Falls back to a built-in default URL when none has been set.
            httpUrl = getSharedPreferences(context).getString(PREF_HTTP_URL, "https://api.example/httpListner/events/data");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpUrl;
    }


    public Boolean saveClientSecret(Context context, String clientSecret) {
        if (clientSecret != null) {
            try {
                getSharedPreferences(context).edit().putString(KEY_CLIENT_SECRET_DATA, clientSecret).commit();
                return true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getSharedPreferences(context).edit().remove(KEY_CLIENT_SECRET_DATA).commit();
        }

        return false;
    }

    public Boolean saveInitializationConfig(Context context, DeviceResponse deviceResponseData) {
        if (deviceResponseData != null) {
            try {
                getSharedPreferences(context).edit().putString(KEY_INITIALIZATION_DATA,
                        new Gson().toJson(deviceResponseData, DeviceResponse.class)).commit();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Null wipes the whole file here too, which also drops the tracking code that
            // getTrackingCode reads.
            clear(context);
        }

        return false;
    }

    public DeviceResponse getInitializationConfig(Context context) {
        DeviceResponse deviceResponseData = null;
        try {
            String deviceDataStr = getSharedPreferences(context).getString(KEY_INITIALIZATION_DATA, null);
            if (deviceDataStr != null) {
                deviceResponseData = new Gson().fromJson(deviceDataStr, DeviceResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceResponseData;
    }

    public void setSharingEnabled(Context context, boolean isEnabled) {
        getSharedPreferences(context).edit().putBoolean(PREF_SHARING_WITH_USERS, isEnabled).apply();
    }

    public boolean isSharingEnabled(Context context) {
        // Sharing counts as on only when both its own flag and the beacon flag are set; sharing
        // true with beacon false gives false.
        return getSharedPreferences(context).getBoolean(PREF_SHARING_WITH_USERS, false) && isBeaconEnabled(context);

    }

    public void setHttpProxyEnable(Context context, boolean isEnabled) {
        getSharedPreferences(context).edit().putBoolean(PREF_HTTP_PROXY_ENABLED, isEnabled).apply();
    }

    public boolean isHttpProxyEnable(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_HTTP_PROXY_ENABLED, false);
    }

}
