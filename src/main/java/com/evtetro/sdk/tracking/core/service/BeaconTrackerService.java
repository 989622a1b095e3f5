/*
 * Runs as a started, optionally foreground, Android service that turns location fixes, sensor
 * readings and detected activity changes into location samples. Each sample is built by
 * LocationHelper.addLocation from the latest sensor arrays and fields, wrapped in a Message with
 * what = MSG_LOCATION, and run on the LocationTransportManager worker. onCreate must run first: it
 * loads the CoreConfig read almost everywhere, creates the engines, and picks a Play-services path
 * (activity recognition drives request intervals) or a plain path (fixed moving interval). A
 * main-looper deadline is re-armed by every fix; when it expires, a cell-ID lookup or an empty
 * sample is sent instead. A separate two-minute heartbeat loop runs until onDestroy clears both
 * handlers and unregisters every listener.
 */
package com.evtetro.sdk.tracking.core.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.DetectedActivity;
import com.evtetro.sdk.bleplugin.BleScanResultCallback;
import com.evtetro.sdk.bleplugin.BluetoothLEScanHelper;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.activityrecognization.RecognitionEngine;
import com.evtetro.sdk.tracking.core.activityrecognization.RecognitionEngineProvider;
import com.evtetro.sdk.tracking.core.location.LocationEngine;
import com.evtetro.sdk.tracking.core.location.LocationEngineCallback;
import com.evtetro.sdk.tracking.core.location.LocationEngineProvider;
import com.evtetro.sdk.tracking.core.location.LocationEngineRequest;
import com.evtetro.sdk.tracking.core.location.LocationEngineResult;
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationRequest;
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationResponse;
import com.evtetro.sdk.tracking.core.proxy.ProxyEngine;
import com.evtetro.sdk.tracking.core.proxy.ServerProxyEngineProvider;
import com.evtetro.sdk.tracking.core.utils.Connectivity;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;
import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;
import com.evtetro.sdk.tracking.core.utils.Utils;
import com.evtetro.sdk.tracking.transport.LocationTransportManager;
import com.evtetro.sdk.tracking.utils.GnssSatelliteCountHelper;
import com.evtetro.sdk.tracking.utils.LocationHelper;
import com.evtetro.sdk.tracking.utils.PhoneStateAndroidSUtils;
import com.evtetro.sdk.tracking.utils.SatelliteCountUtils;
import com.evtetro.sdk.tracking.utils.Trace;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Foreground background service that collects location fixes, sensor readings and activity changes
 * and hands each sample to LocationTransportManager as a Message with what = MSG_LOCATION.
 */
@SuppressLint("SpecifyJobSchedulerIdRange")
public class BeaconTrackerService extends Service implements SensorEventListener {
    /**
     * Set true once startForeground succeeds in onStartCommand and reset in onDestroy; it is
     * static, so other classes can read it without a service instance.
     */
    public static boolean IS_SHOWING_NOTIFICATION = false;
    SensorManager _sensorManager;
    /**
     * Static satellite count for the current fix. It is -1 until a fix or the last known location
     * updates it, and each later fix overwrites it.
     */
    public static int totalSatelliteInFix = -1;
    private static final boolean isTrace = false;
    /**
     * Wall-clock time of the most recent location request. handleUserActivity compares it with
     * stillTimeout to decide whether a still device gets a fresh request.
     */
    private long mLastRequestTime = 0;
    /**
     * Activity type that onCreate passes to handleUserActivity as the initial state, with
     * isCalledManually true.
     */
    public static final int DEFAULT_ACTIVITY_SCHEDULER_TIME = 0;
    /**
     * 2 × 60 × 1000 = 120000 ms between heartbeats.
     */
    public static final long DEFAULT_HEART_BEAT = 2 * 60 * 1000L;
    /**
     * 40 × 1000 = 40000 ms fallback deadline used while moving or in driving mode.
     */
    public static final int GPS_TIMEOUT = 40 * 1000;
    /**
     * Latest gyroscope x, y, z values. They are copied from float sensor values and attached to
     * every sample, whatever triggered it.
     */
    double[] gyroReading = new double[3];
    /**
     * Loaded in onCreate. Almost every method reads it, so no other method may run before
     * onCreate.
     */
    private CoreConfig mCoreConfig;
    // Sensor data
    Float mPressure;
    /**
     * Boxed so they stay null until their sensor reports; a sensor that is absent or not required
     * leaves its value null in every sample.
     */
    Float mProximity;
    Float mTemperature;
    Float mLight;
    /**
     * Created and registered once in getBleUpdate; removeBle unregisters this same instance.
     */
    private BleScanResultCallback bleScanResultCallback = null;
    /**
     * Most recent fix delivered through mLocationCallback.
     */
    private Location mLastLocation = null;
    private LocationManager mLocationManager;
    /**
     * Holds only the fallback deadline (networkTimeOutRunnable). It is cleared by
     * stopLocationUpdate and replaced by setNetworkTimeout, so at most one deadline is pending.
     */
    Handler networkTimeOutHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true when a request or the deadline is armed and false by stopLocationUpdate.
     * setLocationModeAccuracy and setLocationForDrivingMode use it to remove the previous request
     * before adding a new one.
     */
    boolean fetchingLocation = false;
    /**
     * Latest accelerometer values; the linear-acceleration and gravity arrays on the next two
     * lines are filled the same way by onSensorChanged.
     */
    double[] acceleration = new double[3];
    double[] accelerationLinear = new double[3];
    double[] gravity = new double[3];
    private LocationEngine mLocationEngine;
    private RecognitionEngine mRecognitionEngine;
    private ProxyEngine mProxyEngine;
    /**
     * Created lazily in regActivityBroadcast and reused if registration happens again.
     */
    protected ActivityDetectionBroadcastReceiver mBroadcastReceiver;
    /**
     * actualUserActivity is the raw activity type last received and is stored in each sample.
     * lastUserActivity is the collapsed state of the previous handleUserActivity call (STILL, or 0
     * for anything else) and is used for debouncing.
     */
    private int actualUserActivity, lastUserActivity;
    /**
     * Cleared in onDestroy together with the other handlers.
     */
    Handler activityRecognizerHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by scheduleNextHeartBeat, so onDestroy null-checks it.
     */
    Handler heartBeatHandler = null;
    /**
     * Time the moving branch last issued a request. It starts at 0, so the elapsed-time test in
     * handleUserActivity's debounce passes until the first movement.
     */
    private long lastMovingTime = 0;
    /**
     * getTime() of the previously processed fix, compared with each new fix to choose the sample
     * timestamp.
     */
    private long latestUpdate;
    /**
     * Runs when no fix has re-armed the deadline in time. With cell-ID location enabled it asks
     * the server for a position; otherwise it sends a sample with no location.
     */
    Runnable networkTimeOutRunnable = () -> {
        Debug("Network Timeout");
        if (mCoreConfig.enableCellIdBasedLocation)
            getCellIdBasedLocation();
        else
            sendNoLocation();
    };
    /**
     * Sends a heartbeat and reposts itself through scheduleNextHeartBeat, giving a fixed
     * two-minute cycle that only onDestroy's handler clear ends.
     */
    Runnable heartBeatSchedulerNonGPService = () -> {
        Debug("heartBeatSchedulerNonGPService");
        mProxyEngine.sendHeartBeat();
        scheduleNextHeartBeat();
    };
    /**
     * While true, handleUserActivity skips its debounce. It is reassigned from isCalledManually,
     * so the call from onCreate keeps it true and the first broadcast-driven call sets it false.
     */
    private boolean isFirstTime = true;

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static void Debug(String msg) {
        LogsUtils.d(msg);
    }

    /**
     * Setup order matters: config first, then the engines, then the last-known fix (which needs
     * mLocationEngine), then the request path, sensors and the deadline.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mCoreConfig = CorePreference.getInstance().getBeaconConfiguration(getApplicationContext());
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The GNSS satellite listener is registered only on API 24+ with fine location granted.
        // onDestroy unregisters it on API 24+ without re-checking the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            GnssSatelliteCountHelper.registerGpsSatelliteListener(mLocationManager);
        }
        TcpController.getController().init(getApplicationContext());
        mProxyEngine = ServerProxyEngineProvider.getBestProxyEngine(getApplicationContext());
        // API 31+ uses PhoneStateAndroidSUtils and older releases use PhoneStateUtils; neither is
        // started unless the config asks for phone-state listening.
        if (mCoreConfig.isPhoneStateListenerRequired) {
            LogsUtils.d("PhoneSensor:- true");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PhoneStateAndroidSUtils.startListen(this);
            } else {
                PhoneStateUtils.startListen(this);
            }
        }
        Debug("Service created");
        // Both engines must exist before sendLastKnownLocation and the request methods below,
        // which call them directly.
        mLocationEngine = LocationEngineProvider.getBestLocationEngine(this);
        mRecognitionEngine = RecognitionEngineProvider.getBestRecognitionEngine(this);
        sendLastKnownLocation();
        getBleUpdate();
        // && short-circuits, so GoogleApiAvailability is only touched after both class-path checks
        // pass; a build without Play services falls through to the else branch.
        if (Utils.isOnClasspath("com.google.android.gms.location.LocationServices") && Utils.isOnClasspath("com.google.android.gms.common.GoogleApiAvailability")
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
            scheduleNextHeartBeat();
            // Activity recognition exists only on this path; its broadcasts later retune the
            // request interval through handleUserActivity.
            setActivityRecognizer();
            Debug("Start Google Play location request");
            if (mCoreConfig.isDrivingMode) {
                Debug("Service isDrivingMode");
                setLocationForDrivingMode();
            } else handleUserActivity(DEFAULT_ACTIVITY_SCHEDULER_TIME, true);
        } else {
            Debug("Start non Google Play location request");
            if (mCoreConfig.isDrivingMode) {
                setLocationForDrivingMode();
                Debug("Service isDrivingMode");
            } else setLocationModeAccuracy(mCoreConfig.locPoolingTimeMoving, 0);
            scheduleNextHeartBeat();
        }
        regSensor(getApplicationContext());
        // Re-arms the deadline after everything is set up. In driving mode this is the only arming
        // in onCreate, because setLocationForDrivingMode does not call setNetworkTimeout.
        setNetworkTimeout();
    }

    /**
     * Tears down in reverse: location request and deadline, activity handler and heartbeat,
     * activity updates and receiver, sensors, BLE listener, satellite listener, and finally the
     * foreground notification.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        fetchingLocation = false;
        stopLocationUpdate();
        activityRecognizerHandler.removeCallbacksAndMessages(null);
        if (heartBeatHandler != null) heartBeatHandler.removeCallbacksAndMessages(null);
        if (mRecognitionEngine != null) {
            mRecognitionEngine.removeActivityUpdates();
        }
        unregisterActivityBroadcast();
        unRegSensor();
        Debug("Service destroyed");
        removeBle();
        IS_SHOWING_NOTIFICATION = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            GnssSatelliteCountHelper.unRegisterGpsSatelliteListener(mLocationManager);
        }
        stopForeground(true);
    }

    /**
     * Drops the pending deadline as well as the request, so no fallback sample fires after updates
     * stop.
     */
    void stopLocationUpdate() {
        Debug("stopLocationUpdate");
        networkTimeOutHandler.removeCallbacksAndMessages(null);
        if (mLocationEngine != null && mLocationCallback != null)
            mLocationEngine.removeLocationUpdates(mLocationCallback);
        fetchingLocation = false;
    }

    /**
     * Each start asks NotificationHelper for a notification and only promotes to foreground (id
     * 1002) when one is returned. START_STICKY asks the system to recreate the service after it is
     * killed; the intent is never read, so a null intent is fine.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Notification notification = NotificationHelper.getNotificationHelper().getNotification(getApplicationContext());
        if (notification != null) {
            startForeground(1002, notification);
            IS_SHOWING_NOTIFICATION = true;
        }
        return START_STICKY;
    }

    /**
     * Does nothing when isLocationSendToServer is false. Otherwise it sends a sample with a null
     * location at the current time, tagged EVENT_LOCATION_PERMISSION_DENIED only when both fine
     * and coarse permissions are missing; any exception is printed and swallowed.
     */
    private void sendNoLocation() {
        Debug("sendLastKnownLoc");
        if (!mCoreConfig.isLocationSendToServer) return;
        try {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Message messageObj = new Message();
                messageObj.what = LocationTransportManager.MSG_LOCATION;
                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), null, acceleration, totalSatelliteInFix, mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, CoreUtils.EVENT_LOCATION_PERMISSION_DENIED, null, null);
                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                writeLog(null, false, "sendNoLocation");
            } else {
                Message messageObj = new Message();
                messageObj.what = LocationTransportManager.MSG_LOCATION;
                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), null, acceleration, totalSatelliteInFix, mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, null, null, null);
                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                writeLog(null, true, "sendNoLocation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The still/unknown delay is beaconStandByTimeInMins × 60 × 1000. For example, 15 minutes
     * gives 900000 ms; moving or driving always uses 40000 ms.
     */
    void setNetworkTimeout() {
        Debug("setNetworkTimeout");
        fetchingLocation = true;
        networkTimeOutHandler.removeCallbacksAndMessages(null);
        // Only while STILL or UNKNOWN, outside driving mode, is the longer standby-based delay
        // used. Otherwise the 40 s GPS_TIMEOUT applies.
        if (mCoreConfig.isDrivingMode || !(actualUserActivity == DetectedActivity.STILL || actualUserActivity == DetectedActivity.UNKNOWN))
            networkTimeOutHandler.postDelayed(networkTimeOutRunnable, GPS_TIMEOUT);
        else
            networkTimeOutHandler.postDelayed(networkTimeOutRunnable, mCoreConfig.beaconStandByTimeInMins * 60 * 1000L);
    }

    /**
     * timeSec is in seconds and is converted to milliseconds. For example, a standby of 10 minutes
     * gives 600 s, so the interval and fastest interval are both 600000 ms. Any active request is
     * removed first, so only one callback registration exists; the fallback deadline that this
     * removes is armed again for the new request.
     */
    private void setLocationModeAccuracy(long timeSec, int displacement) {
        try {
            LogsUtils.d("setLocationModeAccuracy:- " + timeSec + ":" + mCoreConfig.displacement);
            if (fetchingLocation) {
                stopLocationUpdate();
            }
            // This timestamp is the base for handleUserActivity's stillTimeout check.
            mLastRequestTime = System.currentTimeMillis();
            LocationEngineRequest mLocationRequest = new LocationEngineRequest.Builder(timeSec * 1000).setFastestInterval(timeSec * 1000).setDisplacement(displacement).setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build();
            // Callbacks are delivered on the main looper, the same thread as the deadline and
            // heartbeat handlers, so these fields are read and written from one thread.
            mLocationEngine.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
            fetchingLocation = true;
            setNetworkTimeout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed high-accuracy request: 5000 ms interval, 100 ms fastest interval, no displacement
     * filter, ignoring activity and standby settings. handleUserActivity returns early in driving
     * mode, so this request stays until the service stops.
     */
    private void setLocationForDrivingMode() {
        try {
            if (fetchingLocation) {
                stopLocationUpdate();
            }
            mLastRequestTime = System.currentTimeMillis();
            LocationEngineRequest mLocationRequest = new LocationEngineRequest.Builder(5 * 1000).setFastestInterval(100).setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build();
            mLocationEngine.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
            fetchingLocation = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both request kinds, so removeLocationUpdates(mLocationCallback) cancels whichever
     * is active.
     */
    private final LocationEngineCallback<LocationEngineResult> mLocationCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult locationResult) {
            // Every delivery pushes the fallback deadline out, even an empty batch that is then
            // ignored.
            setNetworkTimeout();
            Debug(String.format(Locale.getDefault(), "Total Locations %d", locationResult.getLocations().size()));
            if (locationResult.getLocations().size() < 1) return;
            if (!fetchingLocation) {
                Debug("This should not be called, Stopped fetching locations");
                stopLocationUpdate();
                return;
            }
            // Each fix in a batch becomes its own sample, processed in delivery order.
            for (int i = 0; i < locationResult.getLocations().size(); i++) {
                Location location = locationResult.getLocations().get(i);
                // Below API 24 the count comes from LocationManager; otherwise it is derived from
                // the fix, with the previous count passed in.
                totalSatelliteInFix = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? SatelliteCountUtils.getSatelliteCount(mLocationManager) : SatelliteCountUtils.getSatelliteCount(location, totalSatelliteInFix);
                Debug("onLocationChanged, latestUpdate == " + latestUpdate + " Location = " + location.toString());
                long time = location.getTime();
                // The fix time is kept only when it repeats the previous update; otherwise the current time is used
                long timestamp = time == latestUpdate ? time : System.currentTimeMillis();
                // The last argument is false here and true for the cell-ID position, which lets
                // observers tell the two sources apart.
                LocationChangeObserver.getInstance().onLocationStateChange(location, Utils.checkMockLocations(getApplicationContext(), location), Utils.isAccurateLocation(location, mCoreConfig.defaultAccuracy), false);
                Message messageObj = new Message();
                messageObj.what = LocationTransportManager.MSG_LOCATION;
                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), timestamp, location, acceleration, SatelliteCountUtils.getSatelliteCount(location, totalSatelliteInFix), mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, null, null, null);
                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                writeLog(location, true, "success");
                // Updated after the sample is sent, so the next fix compares against this one.
                latestUpdate = time;
                mLastLocation = location;
            }
            // Device-state observers are refreshed once per batch, not once per fix.
            DeviceStateChangeObserver.getInstance().isGprsAvailable(Connectivity.isConnected(getApplicationContext()));
            DeviceStateChangeObserver.getInstance().isGpsAvailable(CoreUtils.isLocationEnabled(getApplicationContext()));
            DeviceStateChangeObserver.getInstance().onDeviceStateChange(actualUserActivity);
        }

        @Override
        public void onFailure(Exception exception) {
            Debug("onFailure");
            writeLog(null, true, "onFailure");
        }
    };

    /**
     * The receiver is registered before updates are requested, so the first recognition result has
     * a listener.
     */
    void setActivityRecognizer() {
        Debug("setActivityRecognizer");
        fetchingLocation = true;
        regActivityBroadcast();
        mRecognitionEngine.requestActivityUpdates(mCoreConfig.activityDetectionTimeInterval);
    }

    private void regActivityBroadcast() {
        if (mBroadcastReceiver == null) mBroadcastReceiver = new ActivityDetectionBroadcastReceiver();
        // LocalBroadcastManager only delivers in-process, and the action string must match exactly
        // what the recognition engine broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("com.evtetro.beacon.BROADCAST_ACTION"));
    }

    private void unregisterActivityBroadcast() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
    }

    public class ActivityDetectionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try {
                // A broadcast without the extra reads as UNKNOWN, which handleUserActivity treats
                // like STILL.
                int type = intent.getIntExtra("com.evtetro.beacon.ACTIVITY_EXTRA", DetectedActivity.UNKNOWN);
                handleUserActivity(type, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps activity changes to request intervals: still or unknown uses the standby interval with
     * no displacement, and any other type uses the moving interval with the configured
     * displacement.
     */
    private void handleUserActivity(int type, boolean isCalledManually) {
        LogsUtils.d("inside handleUserActivity");
        Trace.WriteLine("handleUserActivity");
        // Recorded even in driving mode, so samples still carry the activity type though the
        // request is left unchanged.
        actualUserActivity = type;
        if (mCoreConfig.isDrivingMode) {
            return;
        }

        // Ping for heart beat on motion change
        mProxyEngine.sendHeartBeat();
        // A standby under 60 minutes gives a 30-minute (1800000 ms) still timeout; 60 or more
        // gives 60 minutes (3600000 ms).
        long stillTimeout;
        if (mCoreConfig.beaconStandByTimeInMins < 60)
            stillTimeout = 30 * 60 * 1000;
        else stillTimeout = 60 * 60 * 1000;
        // Runs on every non-driving call, so permission and location-setting changes are reported
        // whenever the activity changes.
        checkLocationState();
        int currentState = 0;
        if (type == DetectedActivity.STILL || type == DetectedActivity.UNKNOWN) {
            currentState = DetectedActivity.STILL;
        }

        // Debounce. If the state is unchanged, or the last movement is more recent than
        // timeBetweenMovementsInMillis, the current request is kept. Only the still branch may
        // reissue it, once stillTimeout has passed since the last request.
        if (!isFirstTime && (currentState == lastUserActivity || (System.currentTimeMillis() - lastMovingTime) < mCoreConfig.timeBetweenMovementsInMillis)) {
            LogsUtils.d("inside handleUserActivity step1");
            Trace.WriteLine("handleUserActivity inside condition i.e device state is changed or last moving time to stop");
            // Example with standby 10 min: the device stays still and the last request was 35
            // minutes ago, which is at least 30 minutes, so a 600 s request is issued again.
            if (currentState == DetectedActivity.STILL && System.currentTimeMillis() - mLastRequestTime >= stillTimeout) {
                setLocationModeAccuracy(mCoreConfig.beaconStandByTimeInMins * 60L, 0);
                LogsUtils.d("inside handleUserActivity step2");
                Trace.WriteLine("handleUserActivity inside condition and set stop configuration.");
            }
            lastUserActivity = currentState;
            return;
        }

        // Only the call from onCreate passes true, so it and the next call both bypass the
        // debounce.
        isFirstTime = isCalledManually;
        if (type == DetectedActivity.STILL || type == DetectedActivity.UNKNOWN) {
            LogsUtils.d("inside handleUserActivity step3");
            long time = mCoreConfig.beaconStandByTimeInMins * 60L;
            setLocationModeAccuracy(time, 0);
            Trace.WriteLine("inside handleUserActivity set frequency for still");
        } else {
            // Stamped only on the moving branch, so timeBetweenMovementsInMillis counts from the
            // last switch to moving.
            lastMovingTime = System.currentTimeMillis();
            setLocationModeAccuracy(mCoreConfig.locPoolingTimeMoving, mCoreConfig.displacement);
            LogsUtils.d("inside handleUserActivity step4");
            Trace.WriteLine("inside handleUserActivity set frequency for moving");
        }
        lastUserActivity = currentState;
    }

    /**
     * Each sensor is registered only when its config flag is set (and, except the accelerometer,
     * only when the device has it). All use SENSOR_DELAY_NORMAL, and an exception stops the
     * remaining registrations without failing onCreate.
     */
    private void regSensor(Context context) {
        try {
            _sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (_sensorManager != null) {
                Sensor _accelerometerSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                Sensor _gyroMeterSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                Sensor _barometerSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                Sensor _proximitySensor = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                Sensor _temperatureSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
                Sensor _lightSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                Sensor _linearAccelerometerSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
                Sensor _gravitySensor = _sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                if (mCoreConfig.isAccelerometerSensorRequired) {
                    _sensorManager.registerListener(this, _accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    LogsUtils.d("Acc:- " + mCoreConfig.isAccelerometerSensorRequired);
                }
                if (_gyroMeterSensor != null && mCoreConfig.isGyroMeterSensorRequired) {
                    LogsUtils.d("Gyro:- true");
                    _sensorManager.registerListener(this, _gyroMeterSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_barometerSensor != null && mCoreConfig.isBarometerSensorRequired) {
                    LogsUtils.d("Barometer:- true");
                    _sensorManager.registerListener(this, _barometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_proximitySensor != null && mCoreConfig.isProximitySensorRequired) {
                    LogsUtils.d("Proximity:- true");
                    _sensorManager.registerListener(this, _proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_temperatureSensor != null && mCoreConfig.isTemperatureSensorRequired) {
                    LogsUtils.d("temperature:- true");
                    _sensorManager.registerListener(this, _temperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_lightSensor != null && mCoreConfig.isLightSensorRequired) {
                    LogsUtils.d("Light:- true");
                    _sensorManager.registerListener(this, _lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_linearAccelerometerSensor != null && mCoreConfig.isLinearAccelerometerSensorRequired) {
                    LogsUtils.d("linearAcceleration:- true");
                    _sensorManager.registerListener(this, _linearAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
                if (_gravitySensor != null && mCoreConfig.isGravitySensorRequired) {
                    LogsUtils.d("gravitySensor:- true");
                    _sensorManager.registerListener(this, _gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each reading overwrites the previous one; samples take whatever values are current when
        // they are built, with no averaging.
        if (event != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            acceleration[0] = event.values[0];
            acceleration[1] = event.values[1];
            acceleration[2] = event.values[2];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            gyroReading[0] = event.values[0];
            gyroReading[1] = event.values[1];
            gyroReading[2] = event.values[2];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            mTemperature = event.values[0];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_LIGHT) {
            mLight = event.values[0];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            mPressure = event.values[0];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            mProximity = event.values[0];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
            accelerationLinear[0] = event.values[0];
            accelerationLinear[1] = event.values[1];
            accelerationLinear[2] = event.values[2];
        } else if (event != null && event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            gravity[0] = event.values[0];
            gravity[1] = event.values[1];
            gravity[2] = event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * unregisterListener(this) removes every sensor registered above in one call.
     */
    private void unRegSensor() {
        if (_sensorManager != null) _sensorManager.unregisterListener(this);
    }

    private static void writeLog(Location location, boolean isLocation, String msg) {
    }

    private void writeFullLog() {
    }

    /**
     * Three outcomes: location disabled sends a no-location sample and calls the notification
     * helper with (true, true); enabled but with both permissions missing sends a
     * permission-denied sample with (true, false); otherwise it only calls (false, false).
     */
    private void checkLocationState() {
        if (!CoreUtils.isLocationEnabled(getApplicationContext())) {
            sendNoLocation();
            NotificationHelper.getNotificationHelper().hideShowPermissionNotification(getApplicationContext(), true, true);
        } else {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Message messageObj = new Message();
                messageObj.what = LocationTransportManager.MSG_LOCATION;
                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), null, acceleration, totalSatelliteInFix, mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, CoreUtils.EVENT_LOCATION_PERMISSION_DENIED, null, null);
                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                NotificationHelper.getNotificationHelper().hideShowPermissionNotification(getApplicationContext(), true, false);
            } else {
                NotificationHelper.getNotificationHelper().hideShowPermissionNotification(getApplicationContext(), false, false);
            }
        }
    }

    /**
     * Clearing first keeps at most one heartbeat pending, so each call restarts the full
     * two-minute countdown.
     */
    private void scheduleNextHeartBeat() {
        if (heartBeatHandler == null)
            heartBeatHandler = new Handler(Looper.getMainLooper());

        heartBeatHandler.removeCallbacksAndMessages(null);
        heartBeatHandler.postDelayed(heartBeatSchedulerNonGPService, DEFAULT_HEART_BEAT);
    }

    /**
     * One-shot request. Unlike the live callback, it uses the fix's own getTime() as the
     * timestamp; a null result or null location sends nothing, and failure is ignored.
     */
    private void sendLastKnownLocation() {
        mLocationEngine.getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                if (result == null)
                    return;

                Location lastLocation = result.getLastLocation();
                if (lastLocation != null) {
                    totalSatelliteInFix = (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) ? SatelliteCountUtils.getSatelliteCount(mLocationManager) : SatelliteCountUtils.getSatelliteCount(lastLocation, totalSatelliteInFix);
                    LocationChangeObserver.getInstance().onLocationStateChange(lastLocation, Utils.checkMockLocations(getApplicationContext(), lastLocation), Utils.isAccurateLocation(lastLocation, mCoreConfig.defaultAccuracy), false);
                    Message messageObj = new Message();
                    messageObj.what = LocationTransportManager.MSG_LOCATION;
                    messageObj.obj = LocationHelper.addLocation(getApplicationContext(),
                            lastLocation.getTime(), lastLocation, acceleration, SatelliteCountUtils.getSatelliteCount(lastLocation, totalSatelliteInFix),
                            mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, null, null, null);
                    LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                }
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }

    /**
     * The BLE plugin is optional: without its class on the class path nothing is registered. The
     * null check keeps repeated calls from adding a second listener.
     */
    private void getBleUpdate() {
        if (Utils.isOnClasspath("com.evtetro.sdk.bleplugin.BluetoothLEScanHelper"))
            try {
                if (bleScanResultCallback == null) {
                    bleScanResultCallback = sensor -> {
                        LogsUtils.d("onScanResult");
                        // Each scan result is forwarded straight to the SDK manager; it does not
                        // become a location sample.
                        SdkManagerProvider.getSdkManager(getApplicationContext()).setBleContent(sensor);
                    };
                    BluetoothLEScanHelper.getInstance()
                            .addBleScanResultListener(bleScanResultCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void removeBle() {
        if (Utils.isOnClasspath("com.evtetro.sdk.bleplugin.BluetoothLEScanHelper"))
            try {
                // Removes the exact callback instance added in getBleUpdate.
                BluetoothLEScanHelper.getInstance().removeBleScanResultListener(bleScanResultCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Fallback when the deadline expires with cell-ID location enabled. A null request model
     * returns before any network call, and in that case nothing re-arms the deadline.
     */
    private void getCellIdBasedLocation() {
        GeoLocationRequest geoLocationModel = LocationHelper.getGeoLocationModel(getApplicationContext());
        if (geoLocationModel == null)
            return;

        RetrofitApiClient.getInstance(getApplicationContext())
                .sendCellIdBasedGeoLocation(geoLocationModel)
                .enqueue(new Callback<GeoLocationResponse>() {
                    @Override
                    public void onResponse(Call<GeoLocationResponse> call, Response<GeoLocationResponse> response) {
                        // Re-arms the deadline whatever the body holds, so a further timeout cycle
                        // follows if no fix arrives.
                        setNetworkTimeout();
                        if (response.body() != null) {
                            com.evtetro.sdk.tracking.core.model.geolocation.Location location = response.body().getLocation();
                            if (location != null) {
                                // The position is given the GPS provider name; a null latitude or
                                // longitude becomes 0.
                                Location cellLocation = new Location(LocationManager.GPS_PROVIDER);
                                cellLocation.setLatitude(location.getLat() != null ? location.getLat() : 0);
                                cellLocation.setLongitude(location.getLon() != null ? location.getLon() : 0);

                                Message messageObj = new Message();
                                messageObj.what = LocationTransportManager.MSG_LOCATION;
                                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), cellLocation,
                                        acceleration, SatelliteCountUtils.getSatelliteCount(cellLocation, totalSatelliteInFix),
                                        mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, null, null, null);
                                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                                // Reported with mock and accuracy flags false and the last flag
                                // true, marking it as the cell-derived position.
                                LocationChangeObserver.getInstance().onLocationStateChange(cellLocation, false, false, true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GeoLocationResponse> call, Throwable t) {
                        // On network failure the deadline is re-armed and a no-location sample is
                        // sent, tagged permission-denied only when both fine and coarse
                        // permissions are missing, like sendNoLocation but without its
                        // isLocationSendToServer check.
                        setNetworkTimeout();
                        try {
                            if (ActivityCompat.checkSelfPermission(BeaconTrackerService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BeaconTrackerService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Message messageObj = new Message();
                                messageObj.what = LocationTransportManager.MSG_LOCATION;
                                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), null, acceleration, totalSatelliteInFix, mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, CoreUtils.EVENT_LOCATION_PERMISSION_DENIED, null, null);
                                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                                writeLog(null, false, "sendNoLocation");
                            } else {
                                Message messageObj = new Message();
                                messageObj.what = LocationTransportManager.MSG_LOCATION;
                                messageObj.obj = LocationHelper.addLocation(getApplicationContext(), System.currentTimeMillis(), null, acceleration, totalSatelliteInFix, mProximity, mPressure, mTemperature, mLight, actualUserActivity, gyroReading, 1, null, null, null);
                                LocationTransportManager.getWorker(getApplicationContext()).runMessage(messageObj);
                                writeLog(null, true, "sendNoLocation");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
