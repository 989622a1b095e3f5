/*
 * Appends timestamped diagnostic lines to a text file in the app's external files directory. Init
 * must run first to pick the file. Until then, after stopTracing, or while external storage isn't
 * mounted, writes are dropped. All state is static and guarded by one lock, so lines from
 * different threads don't interleave. Each write opens the file in append mode, writes one entry
 * and closes it, so nothing stays open between calls.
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

public class Trace {
    private static final Object mutex = new Object();
    private static File file;
    private static boolean init;

    public static void Init(Context context)
    {
        synchronized (mutex) {
            // Repeated calls keep the first file. Because stopTracing clears the flag, a later
            // Init picks the file again and resumes appending.
            if (init) return;
            file = new File(context.getExternalFilesDir(null), "beacon_log.txt");
            init = true;
        }
    }

    public static void stopTracing() {
        synchronized (mutex) {
            init=false;
        }
    }
    /**
     * Reports the same flag that Init sets and stopTracing clears.
     */
    public static boolean isTracing() {
        return init;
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
                // Any failure while opening, formatting or writing is caught and dropped, so
                // callers never see an error and the line is simply lost.
                out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.defaultCharset());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ");
                String datestr = sdf.format(new Date(ms));
                // Each entry reads "[date time ; epoch millis; nanoTime] message" with a CRLF
                // ending. The date pattern ends in a space, hence the gap before the first
                // semicolon. The message becomes part of the format string, so params fill its
                // placeholders.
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
     * Writes the message as given, with a locale-formatted date prefix and no added line break, so
     * the caller must supply one.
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
