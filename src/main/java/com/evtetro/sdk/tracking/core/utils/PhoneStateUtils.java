/*
 * Keeps the latest call state and a 0–4 signal level in two public static fields, updated by a
 * telephony listener that startListen registers and stopListen removes. On Android S and later it
 * uses a TelephonyCallback run on the main-thread executor, and only if READ_PHONE_STATE is
 * granted; earlier versions use a PhoneStateListener. Both paths send signal readings through
 * calculateSignalStrength and write callState directly. The listener objects are created once and
 * kept in static fields, so stopListen unregisters the same instance that startListen registered.
 * getGPRSType works on its own, mapping the current network type to a generation label.
 */
package com.evtetro.sdk.tracking.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.evtetro.sdk.tracking.core.AppExecutors;

import java.util.concurrent.Executor;

public class PhoneStateUtils {

    /**
     * Both start at 0 and keep their last values after stopListen, since nothing resets them;
     * callState holds a TelephonyManager CALL_STATE constant.
     */
    public static int signalStrength = 0;
    public static int callState = 0;
    private static TelephonyCallback telephonyCallback;
    private static PhoneStateListener phoneStateListener;

    public static void startListen(Context pContext) {
        TelephonyManager telephonyManager = (TelephonyManager)
                pContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without the permission the method returns silently and registers nothing, so the
                // static fields keep their previous values.
                if (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Created lazily and reused across start/stop cycles, which lets stopListen find
                // the registered instance.
                if (telephonyCallback == null) {
                    telephonyCallback = new PhoneStateCallBack();
                }
                Executor executor = AppExecutors.getInstance().mainThread();
                telephonyManager.registerTelephonyCallback(executor, telephonyCallback);

            } else {
                if (phoneStateListener == null) {
                    phoneStateListener = new PhoneStateListener() {
                        @Override
                        public void onCallStateChanged(int state, String incomingNumber) {
                            super.onCallStateChanged(state, incomingNumber);
                            callState = state;
                        }

                        @Override
                        public void onSignalStrengthsChanged(SignalStrength pSignalStrength) {
                            super.onSignalStrengthsChanged(pSignalStrength);
                            calculateSignalStrength(pSignalStrength);
                        }
                    };
                }
                // A single registration covers both events through the combined bitmask.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Swallows every exception and leaves the listener references in place, so a later startListen
     * reuses the same objects.
     */
    public static void stopListen(Context pContext) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    pContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (telephonyCallback != null) {
                        telephonyManager.unregisterTelephonyCallback(telephonyCallback);
                    }
                } else {
                    if (phoneStateListener != null) {
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static String getGPRSType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "Unknown";
        }
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, a missing READ_PHONE_STATE permission gives "Unknown" instead of a
            // lookup that could fail.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "Unknown";
            }
            type = telephonyManager.getDataNetworkType();
        } else {
            type = telephonyManager.getNetworkType();
        }
        // Raw values 16, 17 and 18 are compared as plain integers alongside the named constants;
        // any type not listed, including NETWORK_TYPE_NR, ends up as "Unknown".
        if (type == TelephonyManager.NETWORK_TYPE_CDMA ||
                type == TelephonyManager.NETWORK_TYPE_EDGE
                || type == TelephonyManager.NETWORK_TYPE_1xRTT
                || type == TelephonyManager.NETWORK_TYPE_GPRS
                || type == TelephonyManager.NETWORK_TYPE_IDEN
                || type == 16) {
            return "2G";
        }
        if (type == TelephonyManager.NETWORK_TYPE_HSPA
                || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                || type == TelephonyManager.NETWORK_TYPE_HSDPA
                || type == TelephonyManager.NETWORK_TYPE_HSUPA
                || type == TelephonyManager.NETWORK_TYPE_EVDO_A
                || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                || type == TelephonyManager.NETWORK_TYPE_EVDO_0
                || type == TelephonyManager.NETWORK_TYPE_EVDO_B
                || type == TelephonyManager.NETWORK_TYPE_EHRPD
                || type == TelephonyManager.NETWORK_TYPE_HSPAP
                || type == TelephonyManager.NETWORK_TYPE_UMTS
                || type == 17) {
            return "3G";
        }

        if (type == 18 || type == TelephonyManager.NETWORK_TYPE_LTE) {
            return "4G";
        }
        return "Unknown";
    }

    /**
     * Only GSM readings produce a level. From M onward the platform's getLevel (0–4) is used, and
     * before that the ASU value is mapped by getGsmLevel. Non-GSM or null readings, and any
     * exception, set the level to 0.
     */
    private static void calculateSignalStrength(SignalStrength pSignalStrength){
        try {
            if (pSignalStrength != null && pSignalStrength.isGsm()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    signalStrength = pSignalStrength.getLevel();
                } else {
                    signalStrength = getGsmLevel(pSignalStrength.getGsmSignalStrength());
                }
            } else {
                signalStrength = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            signalStrength = 0;
        }
    }

    private static int getGsmLevel(int gsmSignalStrength) {
        /*
         * ASU ranges from 0 to 31 - TS 27.007 Sec 8.5
         * asu = 0 (-113dB or less) is very weak
         * signal, its better to show 0 bars to the user in such cases.
         * asu = 99 is a special case, where the signal strength is unknown.
         */
        int level;
        // Worked values: 20 is below 21 but at least 16, giving 2; 26 gives 4; 2 or 99 give 0.
        if (gsmSignalStrength <= 2 || gsmSignalStrength == 99) level = 0;
        else if (gsmSignalStrength >= 26) level = 4;
        else if (gsmSignalStrength >= 21) level = 3;
        else if (gsmSignalStrength >= 16) level = 2;
        else level = 1;
        return level;
    }


    /**
     * One object implements both listener interfaces, so a single registerTelephonyCallback call
     * delivers call-state and signal events alike; the class is only valid from S, where
     * TelephonyCallback exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private static class PhoneStateCallBack extends TelephonyCallback
            implements TelephonyCallback.CallStateListener,
            TelephonyCallback.SignalStrengthsListener{

        @Override
        public void onCallStateChanged(int state) {
            callState = state;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            calculateSignalStrength(signalStrength);
        }
    }

}
