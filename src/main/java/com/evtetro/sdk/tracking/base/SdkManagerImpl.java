/*
 * Implements the SDK's public operations behind one process-wide instance, mostly by delegating to
 * CorePreference storage, WorkManager, observer singletons and the location transport worker.
 * Setup runs in order: initialize saves credentials and starts an auth call,
 * initTracking(DeviceResponse) stores the device config that isInitialized and the tracking calls
 * check, and startTracking then sets the beacon-enabled flag and queues a start worker.
 * stopTracking reverses this and queues one network-gated upload of remaining data. Manual, SOS
 * and fresh one-time locations are wrapped by LocationHelper.addLocation into MSG_LOCATION
 * messages run on the transport worker. Results and errors reach callers through observers or
 * local broadcasts.
 */
package com.evtetro.sdk.tracking.base;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.evtetro.sdk.intouch.api.RetrofitApiClient;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.auth.IntouchAuthManager;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.InTouchConnectionObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.LocationServiceSendDataWorker;
import com.evtetro.sdk.tracking.LocationServiceStartWorker;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.callbacks.ISdkManagerImpl;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.location.LocationEngineCallback;
import com.evtetro.sdk.tracking.core.location.LocationEngineProvider;
import com.evtetro.sdk.tracking.core.location.LocationEngineResult;
import com.evtetro.sdk.tracking.core.model.NotificationConfigData;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationRequest;
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationResponse;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;
import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;
import com.evtetro.sdk.tracking.core.utils.Utils;
import com.evtetro.sdk.tracking.permission.CheckPermission;
import com.evtetro.sdk.tracking.permission.LocationPermissionActivity;
import com.evtetro.sdk.tracking.transport.LocationTransportManager;
import com.evtetro.sdk.tracking.utils.LocationHelper;
import com.evtetro.sdk.tracking.utils.PhoneStateAndroidSUtils;
import com.evtetro.sdk.tracking.utils.Trace;
import com.evtetro.sdk.tracking.utils.TrackingError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Keeps only a few in-memory extras itself (BLE content, in-dash parameters, target activity
 * class); other settings go through CorePreference on each call rather than being cached here.
 */
final class SdkManagerImpl implements ISdkManagerImpl {

    private static final String BEACON_TAG = "beacon";
    private static SdkManagerImpl sdkManager;
    private Class<?> activityClass;

    /**
     * Created lazily on the first call and then reused; the context from that first call is kept
     * for the life of the process and later contexts are ignored. SdkManagerProvider passes the
     * application context.
     */
    static SdkManagerImpl getInstance(Context context) {
        if (sdkManager == null) {
            sdkManager = new SdkManagerImpl(context);
        }
        return sdkManager;
    }

    private Context mContext;
    /**
     * Held only in memory on the singleton, so after a process restart this is null until set
     * again.
     */
    private Object mBleContent;
    private IndashParams mIndashParams;
    private String mDeviceName;

    private SdkManagerImpl(Context context) {
        mContext = context;
    }


    @Override
    public void initialize(String deviceName, String clientId, String clientSecret, String deviceCode, IAuthListener oAuthCallBack) {
        CorePreference.getInstance().saveClientId(mContext, clientId);
        CorePreference.getInstance().saveClientSecret(mContext, clientSecret);
        IntouchAuthManager.Builder builder = new IntouchAuthManager.Builder(mContext);
        builder.setClientId(clientId).setClientSecret(clientSecret).setDeviceName(deviceName).setDeviceCode(deviceCode);
        IntouchAuthManager mAuth = builder.build();
        mAuth.enqueueCall(oAuthCallBack);
    }

    @Override
    public void addNotificationIconsAndTitle(@DrawableRes int smallIcon, @DrawableRes int bigIcon, String title, String description,
                                             String callActivityName, @ColorInt int color) {


        // The six values are bundled and persisted through CorePreference rather than kept in a
        // field, so they outlive this instance.
        NotificationConfigData notificationConfigData = new NotificationConfigData(smallIcon, bigIcon, title, description, callActivityName, color);
        CorePreference.getInstance().saveNotificationConfig(mContext, notificationConfigData);
    }

    @Override
    public void addLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener listener) {
        // Registration is delegated to process-wide observer singletons; the add and remove pairs
        // below follow the same pattern for tracking, connection and device-state listeners.
        LocationChangeObserver.getInstance().register(listener);
    }

    @Override
    public void removeLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener listener) {
        LocationChangeObserver.getInstance().unregister(listener);
    }

    @Override
    public void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener listener) {
        TrackingStateObserver.getInstance().register(listener);
    }

    @Override
    public void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener listener) {
        TrackingStateObserver.getInstance().unregister(listener);
    }

    @Override
    public void addInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener listener) {
        InTouchConnectionObserver.getInstance().register(listener);
    }

    @Override
    public void removeInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener listener) {
        InTouchConnectionObserver.getInstance().unregister(listener);
    }

    @Override
    public void addDeviceStateChangeObserver(DeviceStateChangeObserver.OnDeviceStateChangeListener listener) {
        DeviceStateChangeObserver.getInstance().register(listener);
    }

    @Override
    public void removeDeviceStateChangeObserver(DeviceStateChangeObserver.OnDeviceStateChangeListener listener) {
        DeviceStateChangeObserver.getInstance().unregister(listener);
    }

    @Override
    public void startTracking() {
        // Without a stored device config, the manager returned by SdkManagerProvider is asked
        // whether it is initialized. If it is not, an SDK_INITIALIZATION_ERROR goes to tracking
        // listeners and nothing starts. Otherwise the error is only logged and execution falls
        // through to the permission check.
        if (CorePreference.getInstance().getInitializationConfig(mContext) == null) {
            if (!SdkManagerProvider.getSdkManager(mContext).isInitialized()) {
                TrackingStateObserver.getInstance().onError(new TrackingError(InTouchError.SDK_INITIALIZATION_ERROR.getCode(),
                        InTouchError.SDK_INITIALIZATION_ERROR.getMessage()));
                return;
            } else {
                Timber.e("%sCannot start tracking. SDK is not initialized", CheckPermission.TAG);
            }
        }
        // When location permission is missing, the permission activity is launched only if a
        // stored beacon configuration exists and enables requesting. A null configuration counts
        // as disabled and yields a PERMISSION_DENIED_ERROR.
        if (!CheckPermission.isLocationPermission(mContext)) {
            CoreConfig coreConfig = CorePreference.getInstance().getBeaconConfiguration(mContext);
            if (coreConfig != null && coreConfig.enableRequestPermissionIfMissing) {
                startLocationPermissionActivity(LocationPermissionActivity.LOCATION_MODE_TRACKING);
            } else {
                Timber.e("Location Permission not allowed");
                TrackingStateObserver.getInstance().onError(new TrackingError(TrackingError.PERMISSION_DENIED_ERROR,
                        CheckPermission.getPermissionText(mContext)));
            }
        } else {
            // The enabled flag is set before initTracking so that isRunning reports true when the
            // service is already up, in which case no second start worker is queued. onStart fires
            // as soon as the worker is queued, not when the service has actually started.
            CorePreference.getInstance().setBeaconEnabled(mContext, true);
            initTracking();
            TrackingStateObserver.getInstance().onStart();

            // The storage engine is initialised before schedule is called on it.
            LocationStorageProvider.getStorageEngine().init(mContext);
            LocationStorageProvider.getStorageEngine().schedule(45);
            // The classpath check keeps the Firebase call from running when the host app does not
            // include Firebase messaging.
            if (Utils.isOnClasspath("com.google.firebase.messaging.FirebaseMessaging")) {
                subscribeBeaconTopic();
            }
        }
    }

    @Override
    public void stopTracking() {

        // Unlike startTracking, a missing device config here only logs and returns, so no work is
        // cancelled.
        if (!isInitialized()) {
            Timber.e("SDK is not initialized");
            return;
        }
        CorePreference.getInstance().setBeaconEnabled(mContext, false);
        // Cancelling by tag covers the start worker queued by initTracking.
        WorkManager.getInstance(mContext).cancelAllWorkByTag(BEACON_TAG);

        // Pending upload work is cancelled before its replacement is enqueued below; doing it
        // afterwards would cancel the new request too, since it carries the same tag.
        WorkManager.getInstance(mContext).cancelAllWorkByTag("com.evtetro.sdk.tracking.LocationServiceSendDataWorker");

        // flush remaining data once a network connection is available
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(LocationServiceSendDataWorker.class)
                .addTag("com.evtetro.sdk.tracking.LocationServiceSendDataWorker").setConstraints(constraints).build();
        // REPLACE under a fixed unique name means repeated stop calls leave at most one pending
        // flush request.
        WorkManager.getInstance(mContext).enqueueUniqueWork("LocationServiceSendDataWorker", ExistingWorkPolicy.REPLACE, oneTimeWork);

        // The service is stopped and onStop delivered only while the service's static notification
        // flag is set; otherwise listeners get no stop event.
        if (BeaconTrackerService.IS_SHOWING_NOTIFICATION) {
            mContext.stopService(new Intent(mContext, BeaconTrackerService.class));
            TrackingStateObserver.getInstance().onStop();
        }

        // Phone-state listening is stopped through the helper matching the API level:
        // PhoneStateAndroidSUtils on Android 12 (API 31) and above, PhoneStateUtils below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PhoneStateAndroidSUtils.stopListen(mContext);
        } else
            PhoneStateUtils.stopListen(mContext);

        // Exceptions from unsubscribing are swallowed so a Firebase failure does not abort
        // stopTracking.
        try {
            if (Utils.isOnClasspath("com.google.firebase.messaging.FirebaseMessaging")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(LocationHelper.getTOPIC_BEACON_ANDROID());
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    public boolean isRunning() {
        // Requires both the persisted enabled flag and a running tracker service. For example, a
        // service still running after stopTracking cleared the flag reports false.
        return CorePreference.getInstance().isBeaconEnabled(mContext) && CoreUtils.isServiceRunning(mContext, BeaconTrackerService.class);
    }

    @Override
    public String getDeviceId() {
        Timber.d(CheckPermission.TAG, "get device id called");
        // Returns null both when no context is held and when no device config is stored; otherwise
        // the device code comes from CoreUtils.
        if (mContext == null)
            return null;
        if (CorePreference.getInstance().getInitializationConfig(mContext) == null) {
            Timber.e("%sBeacon SDK is not initialized", CheckPermission.TAG);
            return null;
        } else {
            return CoreUtils.getDeviceCode(mContext);

        }
    }

    private void startLocationPermissionActivity(int locationMode) {
        Intent locationPermission = new Intent(mContext, LocationPermissionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is normally the application context,
        // and Android does not allow starting an activity from a non-activity context without it.
        locationPermission.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        locationPermission.putExtra(LocationPermissionActivity.KEY_IS_START_BEACON, true);
        // The mode extra carries LOCATION_MODE_TRACKING or LOCATION_MODE_SINGLE from the two
        // callers.
        locationPermission.putExtra(LocationPermissionActivity.KEY_LOCATION_MODE, locationMode);
        mContext.startActivity(locationPermission);
    }

    @Override
    public void initTracking() {
        // Does nothing while tracking is running. Otherwise old beacon-tagged work is cancelled
        // and a fresh LocationServiceStartWorker is enqueued under a unique name with REPLACE, so
        // repeated calls do not stack start workers.
        if ((!isRunning())) {
            WorkManager.getInstance(mContext).cancelAllWorkByTag(BEACON_TAG);

            OneTimeWorkRequest oneTimeWork = new OneTimeWorkRequest.Builder(LocationServiceStartWorker.class).addTag(BEACON_TAG).build();
            WorkManager.getInstance(mContext).enqueueUniqueWork("InTouch", ExistingWorkPolicy.REPLACE, oneTimeWork);
        }
    }


    @Override
    public void getOneTimeLocationUpdate() {

        // Both stored values are read up front. A missing device config only logs and returns
        // without notifying listeners, unlike startTracking.
        DeviceResponse initConfig = CorePreference.getInstance().getInitializationConfig(mContext);
        CoreConfig coreConfig = CorePreference.getInstance().getBeaconConfiguration(mContext);
        if (initConfig == null) {
            Timber.e("%sCannot start tracking. SDK is not initialized", CheckPermission.TAG);
            return;
        }
        if (CorePreference.getInstance().getInitializationConfig(mContext) == null) {
            Timber.e("%sCannot start tracking. SDK is not initialized", CheckPermission.TAG);
        } else {
            // Uses the single-fix permission check. If it fails and requesting is disabled or no
            // configuration exists, PERMISSION_DENIED_ERROR goes to listeners. Otherwise the
            // permission activity is launched in single mode and no location is fetched here.
            if (!CheckPermission.checkSingleLocationPermission(mContext)) {

                if (coreConfig == null || !coreConfig.enableRequestPermissionIfMissing) {
                    Timber.e("Location Permission not allowed");
                    TrackingStateObserver.getInstance().onError(new TrackingError(TrackingError.PERMISSION_DENIED_ERROR,
                            CheckPermission.getPermissionText(mContext)));
                    return;
                }
                startLocationPermissionActivity(LocationPermissionActivity.LOCATION_MODE_SINGLE);
            } else {
                getOneTimeLocation();
            }
        }
    }

    @Override
    public void getOneTimeLocationUpdateFromGeolocation() {
        // Unlike getOneTimeLocationUpdate, no initialization check is made before the geolocation
        // request.
        getOneTimeLocationFromGeolocation();
    }


    @Override
    public boolean isInitialized() {
        // Initialization here means only that a device config has been saved through
        // initTracking(DeviceResponse); initialize alone does not make this true.
        return CorePreference.getInstance().getInitializationConfig(mContext) != null;
    }

    @Override
    public void initTracking(DeviceResponse deviceResponse) {
        CorePreference.getInstance().saveInitializationConfig(mContext, deviceResponse);
    }



    @Override
    public void setManualLocation(long time, Location location, boolean foreground) {

        // The fix is timestamped with the caller's time. The argument after the four zero floats
        // is 0 for foreground and 3 otherwise, and 3 is also the value used by the one-time and
        // SOS paths. The message runs on the transport worker obtained for this context.
        Message msg = new Message();
        msg.what = LocationTransportManager.MSG_LOCATION;

        msg.obj = LocationHelper.addLocation(mContext, time, location, null, 4, 0.0f, 0.0f, 0.0f, 0.0f, foreground ? 0 : 3, null, 1, null, null, null);
        LocationTransportManager.getWorker(mContext).runMessage(msg);
    }

    @Override
    public void setInDashParams(IndashParams params) {
        this.mIndashParams = params;
    }


    @Override
    public void setBleContent(Object object) {
        this.mBleContent = object;
    }

    @Override
    public Object getBleContent() {
        return mBleContent;
    }

    @Override
    public IndashParams getInDashParams() {
        return mIndashParams;
    }

    @Override
    public void setHttpUrl(String httpUrl) {
        // Persisted through CorePreference rather than held in this instance; the proxy setting
        // below works the same way.
        CorePreference.getInstance().setHttpUrl(mContext, httpUrl);
    }

    @Override
    public void setHttpProxyEnable(boolean proxyEnable) {
        CorePreference.getInstance().setHttpProxyEnable(mContext, proxyEnable);
    }


    @Override
    public void initiateSos() {
        // Without permission the SOS is dropped with only a log entry; no listener is notified and
        // no broadcast is sent.
        if (!CheckPermission.checkSingleLocationPermission(mContext)) {
            Log.e("Sos", "Location Permission not provided");
            return;
        }
        // Uses the engine's last known location rather than requesting a fresh fix; a null result
        // is silently ignored.
        LocationEngineProvider.getBestLocationEngine(mContext.getApplicationContext()).getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                Location location = result.getLastLocation();
                if (location != null) {
                    Gson gson = new Gson();
                    LogsUtils.d("" + gson.toJson(location));
                    Message msg = new Message();
                    msg.what = LocationTransportManager.MSG_LOCATION;

                    // Unlike getOneTimeLocation, the current time is used instead of the fix's own
                    // time, there is no age filter, and the final argument is true instead of
                    // null.
                    msg.obj = LocationHelper.addLocation(mContext, System.currentTimeMillis(), location, null, 4, 0.0f, 0.0f, 0.0f, 0.0f, 3, null, 1, null, null, true);
                    LocationTransportManager.getWorker(mContext).runMessage(msg);
                }

            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                // Engine failures are reported by local broadcast with the exception message, on
                // the same action used by the one-time location paths.
                Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
                intent.putExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG", exception.getMessage());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

    }

    private void subscribeBeaconTopic() {
        try {
            // Subscription completes asynchronously and its success or failure is only logged;
            // exceptions thrown while starting it are caught and written to Trace.
            FirebaseMessaging.getInstance().subscribeToTopic(LocationHelper.getTOPIC_BEACON_ANDROID()).addOnCompleteListener(
                    task -> {
                        String msg = task.isSuccessful() ? "Topic Subscribed" : "Subscribe Failed";
                        Timber.d(CheckPermission.TAG + " " + msg);
                    }
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            Trace.WriteLine(ex.getMessage());
        }
    }

    private void setTripStatus(int status) {
        LocationStorageProvider.getStorageEngine().addLocationTripStatus(status);
    }

    //single location update
    private void getOneTimeLocation() {
        // A denied permission is reported as a local broadcast error rather than to tracking
        // listeners.
        if (!CheckPermission.checkSingleLocationPermission(mContext)) {
            Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
            intent.putExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG", "Location permission access denied");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return;
        }
        // A null last location produces neither a queued message nor a broadcast, so receivers get
        // nothing.
        LocationEngineProvider.getBestLocationEngine(mContext.getApplicationContext()).getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                Location location = result.getLastLocation();
                if (location != null) {

                    Gson gson = new Gson();
                    LogsUtils.d("" + gson.toJson(location));
                    // Only fixes taken within the last 15 minutes (15 * 60 * 1000 = 900000 ms
                    // before now) are queued for upload, using the fix's own timestamp. Every
                    // non-null fix is still broadcast below.
                    if (location.getTime() >= System.currentTimeMillis() - (15 * 60 * 1000)) {
                        Message msg = new Message();
                        msg.what = LocationTransportManager.MSG_LOCATION;
                        msg.obj = LocationHelper.addLocation(mContext, location.getTime(), location, null, 4, 0.0f, 0.0f, 0.0f, 0.0f, 3, null, 1, null, null, null);
                        LocationTransportManager.getWorker(mContext).runMessage(msg);
                    }

                    // A fix 20 minutes old (1,200,000 ms) falls outside the 900,000 ms window, so
                    // it skips the transport queue but still reaches receivers here as the
                    // location extra.
                    Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
                    intent.putExtra("com.evtetro.beacon.ACTIVITY_EXTRA_LOCATION", location);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
                intent.putExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG", exception.getMessage());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });

    }

    private void getOneTimeLocationFromGeolocation() {
        if (!CheckPermission.checkSingleLocationPermission(mContext)) {
            Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
            intent.putExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG", "Location permission access denied");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return;
        }
        // A null request model ends the call silently, without a broadcast.
        GeoLocationRequest geoLocationModel = LocationHelper.getGeoLocationModel(mContext);
        if (geoLocationModel == null) return;
        RetrofitApiClient.getInstance(mContext).sendCellIdBasedGeoLocation(geoLocationModel).enqueue(new Callback<GeoLocationResponse>() {
            @Override
            public void onResponse(Call<GeoLocationResponse> call, Response<GeoLocationResponse> response) {
                // A null body, which Retrofit returns for non-2xx responses, is ignored without
                // any error broadcast.
                if (response.body() != null) {
                    com.evtetro.sdk.tracking.core.model.geolocation.Location location = response.body().getLocation();
                    if (location != null) {
                        // The result is wrapped in a platform Location tagged with the GPS
                        // provider name. A missing latitude or longitude becomes 0.0, so a
                        // response with only lat 12.5 yields (12.5, 0.0). It goes to
                        // location-change listeners, not the transport queue.
                        Location cellLocation = new Location(LocationManager.GPS_PROVIDER);
                        cellLocation.setLatitude(location.getLat() != null ? location.getLat() : 0.0d);
                        cellLocation.setLongitude(location.getLon() != null ? location.getLon() : 0.0d);
                        LocationChangeObserver.getInstance().onLocationStateChange(cellLocation, false, false, true);
                    }
                }
            }

            @Override
            public void onFailure(Call<GeoLocationResponse> call, Throwable t) {
                // Network or conversion failures are broadcast with the throwable's message.
                t.printStackTrace();
                Intent intent = new Intent("com.evtetro.beacon.BROADCAST_ACTION_LOCATION");
                intent.putExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG", t.getMessage());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void setActivity(Class<?> target) {
        // Kept only in memory; getActivity returns null until this is called in the current
        // process.
        this.activityClass = target;
    }

    @Override
    public Class<?> getActivity() {
        return this.activityClass;
    }

}
