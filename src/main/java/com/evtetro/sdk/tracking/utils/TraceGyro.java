/*
 * Appends timestamped gyroscope-log lines to its own text file in the app's external files
 * directory. It works like the other trace helpers, with a separate lock and flag. Init must run
 * before anything is written, and there is no stop call. Writes are skipped while external storage
 * isn't mounted. Each call opens the file in append mode, writes one entry and closes it again.
 */
package com.evtetro.sdk.tracking.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TraceGyro {
    private static final Object mutex = new Object();
    private static File file;
    private static boolean init;

    public static void Init(Context context)
    {
        synchronized (mutex) {
            // Only the first call sets the file; later calls return at once.
            if (init) return;
            file = new File(context.getExternalFilesDir(null), "beacon_gyro_log.txt");
            init = true;
        }
    }

    public static void WriteLine(String message, Object ... params)
    {
        synchronized (mutex) {
            if (!init || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false)
                return;

            OutputStreamWriter out = null;
            try {
                long ms = System.currentTimeMillis();
                long nano = System.nanoTime();
                // Any failure here is caught and ignored, so the line is lost silently.
                out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.defaultCharset());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");
                String datestr = sdf.format(new Date(ms));
                // Produces "[date time ; epoch millis; nanoTime] message" with a CRLF ending. The
                // message acts as the format string for params.
                out.write(String.format("[" + datestr + "; " + ms + "; " + nano + "] " + message + "\r\n", params));

            } catch (Throwable t) {
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                }
            }
        }
    }
    /**
     * Writes the raw message after a locale-formatted date and adds no line break, so callers
     * include their own.
     */
    public static void WriteLineNavigation(String message)
    {
        synchronized (mutex) {
            if (!init || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) == false)
                return;

            OutputStreamWriter out = null;
            try {
                out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.defaultCharset());
                Date date = new Date();
                out.write("[" + date.toLocaleString() + "] " + message);
            } catch (Throwable t) {
                // ignore
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (Exception e) {
                    // nothing to do here!
                }
            }
        }
    }
}
