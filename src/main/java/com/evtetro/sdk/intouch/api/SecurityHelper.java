/*
 * Persists tokens, a timestamp and two client keys in one private SharedPreferences file through a
 * process-wide singleton. Every accessor except getSharedPreferences and cleanPreferences throws
 * IllegalArgumentException for a null Context. They then work on the preferences cached from the
 * first Context seen. Writes use commit, so they finish on disk before returning and block the
 * calling thread.
 */
package com.evtetro.sdk.intouch.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores access tokens and client keys in shared preferences
 * <p>
 * singleton class
 */
public class SecurityHelper {

    private static final String PREF_USER = "evtetro.intouch.security.settings";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SecurityHelper ourInstance = new SecurityHelper();
    private static String PREF_ACCESS_TOKEN = "access_token";
    private static String PREF_REFRESH_TOKEN = "refresh_token";
    private static String PREF_ACCESS_TOKEN_TIMESTAMP = "expire_after";
    private static String PREF_ACCESS_CI_KEY = "mapmyindia_intouch_access_ci_key";
    private static String PREF_ACCESS_CS_KEY = "mapmyindia_intouch_access_cs_key";


    /**
     * Opened on the first call with a Context and kept; later calls reuse it whatever Context they
     * pass.
     */
    private SharedPreferences sharedPreferences;

    private SecurityHelper() {
    }

    public static SecurityHelper getInstance() {
        return ourInstance;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public String getAccessToken(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        // Returns null when no token has been saved.
        return getSharedPreferences(context).getString(PREF_ACCESS_TOKEN, null);
    }

    public void setAccessToken(Context context, String prefAccessToken) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        // The boolean result of commit is discarded, so a failed write goes unreported.
        getSharedPreferences(context).edit().putString(PREF_ACCESS_TOKEN, prefAccessToken).commit();
    }

    public String getPrefRefreshToken(Context context) {

        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        return getSharedPreferences(context).getString(PREF_REFRESH_TOKEN, null);
    }


    public void setRefreshToken(Context context, String prefRefreshToken) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        getSharedPreferences(context).edit().putString(PREF_REFRESH_TOKEN, prefRefreshToken).commit();
    }


    public long getAccessTokenTimestamp(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        // Returns 0 when nothing has been stored under the expire_after key.
        return getSharedPreferences(context).getLong(PREF_ACCESS_TOKEN_TIMESTAMP, 0);
    }


    public void setAccessTokenTimestamp(Context context, long prefAccessTokenTimestamp) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        getSharedPreferences(context).edit().putLong(PREF_ACCESS_TOKEN_TIMESTAMP, prefAccessTokenTimestamp).commit();
    }

    public String getCI(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        // A missing key returns the default passed here rather than null, unlike the token
        // getters.
        return getSharedPreferences(context).getString(PREF_ACCESS_CI_KEY, "");
    }

    public String getCS(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }
        return getSharedPreferences(context).getString(PREF_ACCESS_CS_KEY, "");
    }

    public void setCIAndCSKey(Context context, String CI_KEY, String CS_KEY) {
        if (context == null) {
            throw new IllegalArgumentException("Please pass valid context");
        }

        // Both keys go through one editor and one commit, so they are written together.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_ACCESS_CI_KEY, CI_KEY);
        editor.putString(PREF_ACCESS_CS_KEY, CS_KEY);
        editor.commit();
    }

    public void cleanPreferences(Context context) {
        // Removes the token, refresh token and timestamp but keeps both client keys. With no null
        // check, a null Context before the preferences are cached fails inside
        // getSharedPreferences.
        getSharedPreferences(context).edit().remove(PREF_ACCESS_TOKEN_TIMESTAMP).remove(PREF_REFRESH_TOKEN).remove(PREF_ACCESS_TOKEN).commit();
    }
}
