/*
 * Static helpers shared by the tracking SDK, in three groups. Device identity strings are built
 * from build properties and the secure-settings Android ID. System state checks cover location
 * mode, airplane mode and running services, and a calculation turns a time of day into epoch
 * milliseconds. A byte pipeline of Deflater compression, cipher encryption and hex conversion has
 * compress/decompress and encrypt/decrypt as inverse pairs, with keys moved as hex through
 * bytesToHex and getSecretKey(String). Every crypto method takes its algorithm name from the
 * native getAlgorithmName after Base64 decoding, so they depend on the native library loaded when
 * the class initialises.
 */
package com.evtetro.sdk.tracking.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CoreUtils {

    static {
        // Runs once when the class is first initialised; getAlgorithmName resolves against this
        // library, and if loading fails the class itself fails to initialise, so every static
        // method here becomes unusable, not only the crypto ones.
        System.loadLibrary("evtetro-intouch-native-lib");
    }

    public final static Integer EVENT_LOCATION_PERMISSION_DENIED = 5;
    public final static Integer EVENT_LOCATION_PROVIDER_OFF = 6;
    public final static Integer EVENT_LOCATION_STOP_PROGRAMMATICALLY = 7;

    /**
     * Always returns a non-null string: an empty or missing Android ID becomes "0", and so does
     * any exception thrown by the lookup, including one from a null context.
     */
    public static String getDeviceCode(Context pContext) {
        String android_id;
        try {
            android_id = Settings.Secure.getString(pContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(android_id)) {
                android_id = String.valueOf(0);
            }
        } catch (Exception e) {
            android_id = String.valueOf(0);
        }
        return android_id;
    }
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    /**
     * Joins brand, model and device code with colons, e.g. "BrandX:ModelY:0" when no Android ID is
     * available.
     */
    public static String getDeviceFingerPrint(Context pContext){
        return Build.BRAND + ":" + Build.MODEL + ":" + getDeviceCode(pContext);
    }

    /**
     * Returns true only when a running service's class name equals pServiceClass exactly and its
     * process name equals this app's package name, ignoring case. A service running in a
     * separately named process such as "pkg:remote" therefore does not count. A null manager, null
     * class or null entries give false, and Integer.MAX_VALUE asks for the full list.
     */
    public static boolean isServiceRunning(Context pContext, Class pServiceClass) {
        ActivityManager manager =
                (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningServices(Integer.MAX_VALUE) != null) {
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (pServiceClass != null && service != null && service.service != null) {
                    if (pServiceClass.getName().equals(service.service.getClassName())) {
                        if (pContext.getPackageName().equalsIgnoreCase(service.process)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static int getOsVersion(){
        return Build.VERSION.SDK_INT;
    }

    @SuppressWarnings("deprecation")
    public static boolean isLocationEnabled(Context pContext) {
        int locationMode;
        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled; a missing setting is logged
            // and treated as disabled.
            locationMode = Settings.Secure.getInt(pContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Sets the time of day of the given date (optionally moved to the next day).
     *
     * @param pCurrentDate  base date
     * @param pSelectedTime time of day in seconds
     * @param p24Hrs        whether to move to the next day
     * @return the resulting time in milliseconds
     */
    public static long getSelectedTimeInMillis(Date pCurrentDate, long pSelectedTime, boolean p24Hrs) {

        long timeSeconds = 0;
        long timeMinutes = 0;
        long timeHours = 0;
        // Splits seconds-of-day into parts, e.g. 30600 gives 8 h, (30600 - 28800) / 60 = 30 min
        // and 0 s; zero or negative input leaves all three at 0, which yields midnight.
        if (pSelectedTime > 0) {
            timeHours = pSelectedTime / (60 * 60);
            timeMinutes = (pSelectedTime - timeHours * 60 * 60) / 60;
            timeSeconds = pSelectedTime % 60;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(pCurrentDate);
        // The day is added before the time fields are set, so the result is the chosen time on the
        // following calendar day.
        if (p24Hrs) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Calendar is lenient by default, so more than 23 hours rolls forward, e.g. 90000 s gives
        // hour 25, which becomes 01:00 on the next day.
        calendar.set(Calendar.HOUR_OF_DAY, (int) timeHours);
        calendar.set(Calendar.MINUTE, (int) timeMinutes);
        calendar.set(Calendar.SECOND, (int) timeSeconds);
        // Milliseconds are cleared so the result falls exactly on the chosen second.
        calendar.set(Calendar.MILLISECOND, 0);

        Date date = calendar.getTime();
        return date.getTime();
    }



    public static boolean isAirplaneModeOn(Context context) {
        // Defaults to 0 when the setting is absent, so a missing value reads as airplane mode off.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static byte[] compress(byte[] data) {
        byte[] output = null;
        try {
            Deflater compresser = new Deflater();
            compresser.setInput(data);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
            // finish() is called before the loop so that deflate keeps draining output in 1 KB
            // chunks until finished() reports the whole stream written; data.length is only the
            // buffer's starting capacity.
            compresser.finish();
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            // Releases the Deflater's native memory; the method returns null only if the stream
            // write path throws IOException.
            compresser.end();
            bos.close();
            output = bos.toByteArray();
            LogsUtils.d("Original: " + data.length + " array");
            LogsUtils.d("Compressed: " + output.length + " array");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static byte[] encrypt(byte[] plainTextByte, SecretKey secretKey) {

        Cipher cipher;
        byte[] encryptedByte = null;

        try {

            //Get Cipher Instance
            cipher = Cipher.getInstance(new String(Base64.decode(getAlgorithmName(), 0)));

            //Initialize Cipher for ENCRYPT_MODE

            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            //Perform Encryption
            encryptedByte = cipher.doFinal(plainTextByte);

        } catch (Exception e) {

            // Every failure, such as an unknown algorithm, a wrong key type or a bad input length,
            // is printed and turns into a null result, so callers must check for null.
            e.printStackTrace();
        }
        return encryptedByte;
    }


    /**
     * Mirror of encrypt, using the same decoded algorithm name; the key must be the one used for
     * encryption, and any failure returns null instead of throwing.
     */
    public static byte[] decrypt(byte[] encryptedBytes, SecretKey secretKey) {
        Cipher cipher;
        byte[] decryptedByte = null;
        try {

            //Get Cipher Instance
            cipher = Cipher.getInstance(new String(Base64.decode(getAlgorithmName(), 0)));

            //Initialize Cipher for DECRYPT_MODE
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            //Perform Decryption
            decryptedByte = cipher.doFinal(encryptedBytes);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return decryptedByte;
    }

    public static byte[] decompress(byte[] data) throws IOException, DataFormatException {
        byte[] output = null;

        Inflater decompresser = new Inflater();
        decompresser.setInput(data);
        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        int count;
        while (!decompresser.finished()) {
            count = decompresser.inflate(buf);
            // Zero output while the Inflater wants more input or a preset dictionary means the
            // stream cannot finish, so the method throws here instead of looping forever on
            // truncated data.
            if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                // The Inflater is ended on this error path as well as on success, freeing its
                // native memory.
                decompresser.end();
                throw new DataFormatException("Incomplete compressed data");
            }
            o.write(buf, 0, count);
        }
        decompresser.end();
        o.close();
        output = o.toByteArray();
        LogsUtils.d("Original: " + data.length);
        LogsUtils.d("De-Compressed: " + output.length);

        return output;

    }


    /**
     * Generates a fresh random key for the native algorithm with a key size of 168 bits; if the
     * algorithm is unavailable it returns null.
     */
    public static SecretKey getSecretKey() {

        SecretKey secretKey = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(new String(Base64.decode(getAlgorithmName(), 0)));
            keyGenerator.init(168);
            secretKey = keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException ex) {

            ex.printStackTrace();

        }

        return secretKey;

    }

    /**
     * Inverse of bytesToHex(key.getEncoded()): the hex text is parsed back into raw bytes and
     * wrapped with the same decoded algorithm name, and null hex gives a null key.
     */
    public static SecretKey getSecretKey(String secretKeyHexaString) {
        if (secretKeyHexaString == null ) {
            return null;
        }

        byte[] byteKey = hexStringToByteArray(secretKeyHexaString);

        return new SecretKeySpec(byteKey , new String(Base64.decode(getAlgorithmName(), 0)));
    }


    public static boolean isEmpty(String pValue) {
        // Whitespace-only strings count as empty.
        return (pValue == null || pValue.trim().length() == 0);
    }

    /**
     * Each pair of hex characters becomes one byte, with the high nibble shifted left by 4 plus
     * the low nibble, e.g. "7F" gives (7 << 4) + 15 = 127. Character.digit with radix 16 accepts
     * both upper- and lower-case digits.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();


    /**
     * Converts bytes to an upper-case hex string.
     *
     * @param bytes bytes to convert
     * @return hex representation
     * */
    public static String bytesToHex(byte[] bytes) {
        // Masking with 0xFF keeps negative bytes from sign-extending, so (byte) -1 becomes 255;
        // >>> 4 then selects 'F' and & 0x0F selects 'F', giving "FF".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Returns Base64 text that every caller decodes before passing it to the crypto APIs.
     */
    protected static native String getAlgorithmName();
}
