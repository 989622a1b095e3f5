/*
 * Grades accelerometer readings by peak g-force on a background worker and reports graded readings
 * together with the current location. setGValue queues a reading, a worker loop started by init
 * takes it, getGValue converts it to g and picks an event code, and sendValueToServer resolves
 * that code against the latest location before handing it to TcpController. init must run before
 * setGValue or shutDown because it creates the queue, and shutDown ends the worker with a marker
 * item.
 */
package com.evtetro.sdk.tracking.core.service;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.AppExecutors;
import com.evtetro.sdk.tracking.core.location.LocationEngineCallback;
import com.evtetro.sdk.tracking.core.location.LocationEngineProvider;
import com.evtetro.sdk.tracking.core.location.LocationEngineResult;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * CrashDetectionController created for evaluating the accelerometer sensor data
 */
public class CrashDetectionController {

    private static CrashDetectionController mCrashDetectionController;
    /**
     * Capacity is one, so a put blocks the calling thread until the worker has taken the previous
     * reading.
     */
    private BlockingQueue<CrashDetector> mItemsToLog = null;
    /**
     * Volatile because the caller thread sets shuttingDown and the worker sets loggerTerminated
     * while log reads both; once either is true, new readings are dropped.
     */
    private volatile boolean shuttingDown;
    private volatile boolean loggerTerminated;

    private CrashDetectionController() {
    }

    /**
     * The CrashDetector used in the CrashDetectionController
     */
    public class CrashDetector {
        /**
         * content is SHUTDOWN, matched ignoring case, for the stop marker and any other text for a
         * reading; acc holds x, y and z in m/s².
         */
        private final Location lastLocation;
        private final double[] acc;
        private final String content;

        public CrashDetector(String content, Location lastLocation, double[] acc) {
            this.content = content;
            this.lastLocation = lastLocation;
            this.acc = acc;
        }
    }

    public static CrashDetectionController getInstance() {
        if (mCrashDetectionController == null) {
            synchronized (CrashDetectionController.class) {
                mCrashDetectionController = new CrashDetectionController();
            }
        }
        return mCrashDetectionController;
    }

    private Context mContext;

    /**
     * This function used to initialized the BlockingQueue using the context for later uses
     *
     * @param context Caller's context
     */
    public void init(Context context) {
        mContext = context;
        if (mItemsToLog == null) {
            mItemsToLog = new ArrayBlockingQueue<>(1);
        }
        LogsUtils.d("CrashDetectionController Thread Created");
        // The worker blocks in take until an item arrives and stops on the marker or an interrupt;
        // finally sets loggerTerminated either way, so log stops filling a queue nobody drains.
        AppExecutors.getInstance().diskIO().execute(() -> {
            try {
                CrashDetector temp;
                while (!(temp = mItemsToLog.take()).content.equalsIgnoreCase("SHUTDOWN")) {
                    LogsUtils.d("CrashDetectionController Thread running " );
                    getGValue(temp.lastLocation, temp.acc);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                loggerTerminated = true;
            }
        });

    }

    /**
     * The listener called to evaluate the Accelerometer sensors data
     */
    public void setGValue(Location lastLocation, double[] accelerometerDataList) {
        // The array needs at least three entries, read as x, y and z at indices 0 to 2.
        log(new CrashDetector("RUNNING",lastLocation, accelerometerDataList));
    }

    private void log(CrashDetector crashDetector) {
        if (!shuttingDown && !loggerTerminated) {
            try {
                mItemsToLog.put(crashDetector);
            } catch (InterruptedException e) {
                // restore the interrupt flag
                Thread.currentThread().interrupt();
                // throw runtime exception to end AsyncLogging
                throw new RuntimeException("Unexpected interruption");
            }
        }
    }

    /**
     * Codes sent with a graded reading; getGValue also uses 0 as a provisional code that
     * sendValueToServer turns into HA or HB.
     */
    enum GreenValues {
        HA(1),
        HB(2),
        HC(3),
        LIGHT_CRASH(4),
        HEAVY_CRASH(5);
        private final int greenValue;

        GreenValues(int i) {
            this.greenValue = i;
        }
    }

    private void getGValue(Location lastLocation, double[] accelerometerDataList) {
        // Convert the acceleration values to g
        final double divFactor = 9.8;
        double xVal = (accelerometerDataList[0] / divFactor);
        double yVal = (accelerometerDataList[1] / divFactor);
        double zVal = (accelerometerDataList[2] / divFactor);
        // Only the largest absolute axis counts, not the vector magnitude: for {30, 5, -50} m/s²
        // the axes are about 3.06, 0.51 and -5.10 g, so finalValue is 5.10 and the event is
        // LIGHT_CRASH, 4.
        double finalValue = Math.max(Math.max(Math.abs(xVal), Math.abs(yVal)), Math.abs(zVal));

        int event = -1;

        // Bounds are strict: above 2.5 and below 4 gives the provisional 0, above 4 and below 6
        // gives 4, and above 6 gives 5. Anything else, such as 1.2 g, leaves -1 and returns
        // without reporting.
        if (finalValue > 2.5 && finalValue < 4) {
            event = 0;
        } else if ((finalValue > 4.0) && (finalValue < 6)) {
            event = GreenValues.LIGHT_CRASH.greenValue;
        } else if ((finalValue > 6)) {
            event = GreenValues.HEAVY_CRASH.greenValue;
        }

        if (event < 0) {
            return;
        }
        LogsUtils.d("G-Values:- " + event);
        sendValueToServer(lastLocation, event, accelerometerDataList);
    }

    private void sendValueToServer(Location lastLocation, int detectedEvent, double[] accelerometerDataList) {

        // The location is fetched asynchronously, so the event is sent from the engine's callback;
        // a failed lookup or a null location drops the event.
        LocationEngineProvider.getBestLocationEngine(mContext).getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                int event = detectedEvent;
                Location currentLocation = result.getLastLocation();
                if (currentLocation == null) {
                    return;
                }
                // A provisional 0 becomes HB when the current speed is below the speed of the
                // location passed with the reading, and HA otherwise; 12 m/s then 8 m/s gives HB.
                // Without an earlier location the event is dropped.
                if (event == 0) {
                    if (lastLocation == null) {
                        LogsUtils.d("Last Location value is null");
                        return;
                    }
                    if (currentLocation.getSpeed() < lastLocation.getSpeed()) {
                        event = GreenValues.HB.greenValue;
                    } else {
                        event = GreenValues.HA.greenValue;
                    }
                }
                LogsUtils.d( "G-Values ActualEvent:- " + event);
                // The current location's time is used as the event time, and the raw m/s² readings
                // are passed on unchanged.
                TcpController.getController().sendLocationContent(currentLocation.getTime(),
                        currentLocation,
                        accelerometerDataList,
                        4,
                        0f,
                        0f,
                        0f,
                        0f,
                        3,
                        null,
                        1,
                        null,
                        event,
                        true,
                        null);
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    /**
     * Shutdown the crash detection thread by putting special entry into queue
     */
    public void shutDown() {
        // Setting the flag first stops log from queuing more readings, so the marker put waits
        // only for the worker to free the single slot.
        shuttingDown = true;
        try {
            mItemsToLog.put(new CrashDetector("SHUTDOWN", null, null));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A later getInstance then builds a new controller whose queue is null until init is
        // called again.
        if (mCrashDetectionController != null) {
            mCrashDetectionController = null;
        }
    }
}
