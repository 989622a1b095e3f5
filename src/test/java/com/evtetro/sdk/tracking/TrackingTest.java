/*
 * Robolectric tests of the tracking lifecycle through ISdkManager: start before login, with and
 * without permission, through the permission screen, the foreground notification, location
 * callbacks and storage, stored config, device id and stop. setUp gives each test a fresh process,
 * a stub server and the SDK manager with tracking states recorded into heard; each test logs in
 * itself, so one can check behaviour before login. Robolectric does not run started services, so
 * tests build BeaconTrackerService from the recorded intent. Fixes are fed through the shadow
 * LocationManager and the main looper is idled so callbacks run. Database reads go through
 * offMain.
 */
package com.evtetro.sdk.tracking;

import static com.evtetro.sdk.tracking.TrackingTestSupport.freshProcess;
import static com.evtetro.sdk.tracking.TrackingTestSupport.recordTrackingStates;
import static com.evtetro.sdk.tracking.TrackingTestSupport.login;
import static com.evtetro.sdk.tracking.TrackingTestSupport.offMain;
import static com.evtetro.sdk.tracking.TrackingTestSupport.stored;
import static com.evtetro.sdk.tracking.TrackingTestSupport.reportRunning;
import static com.evtetro.sdk.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evtetro.sdk.R;
import com.evtetro.sdk.intouch.InTouch;
import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.permission.CheckPermission;
import com.evtetro.sdk.tracking.permission.LocationPermissionActivity;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.sdk.tracking.utils.TrackingError;
import com.evtetro.stub.server.TelematicsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * Collects tracking states and, in some tests, location and device-state callbacks, as plain
     * strings compared in assertions.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    private TelematicsServer server;
    private ISdkManager sdk;

    @Before
    public void setUp() throws Exception {
        app = freshProcess();
        server = new TelematicsServer(TrackingTestSupport.CLIENT_ID, TrackingTestSupport.CLIENT_SECRET, 0).start();
        sdk = SdkManagerProvider.getSdkManager(app);
        recordTrackingStates(sdk, heard);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startWithPermissionRunsServiceStoresLocationsAndStops() throws Exception {
        login(app, server);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Records latitude with the fake and accurate flags, so the two simulated fixes below can
        // be told apart.
        sdk.addLocationStateChangeListener((location, isFake, isAccurate, isGeo) ->
                heard.add("location " + location.getLatitude() + " fake=" + isFake + " accurate=" + isAccurate));
        // Records GPS, mobile data and activity-state callbacks as "gps", "gprs" and "activity"
        // strings.
        sdk.addDeviceStateChangeListener(new DeviceStateChangeObserver.OnDeviceStateChangeListener() {
            @Override
            public void isGpsAvailable(boolean available) {
                heard.add("gps " + available);
            }

            @Override
            public void isGprsAvailable(boolean available) {
                heard.add("gprs " + available);
            }

            @Override
            public void onDeviceStateChange(int state) {
                heard.add("activity " + state);
            }
        });

        sdk.startTracking();

        // "start" is already heard here, before the test builds the service, so it comes from
        // startTracking itself.
        assertTrue(heard.contains("start"));
        // Shadows record startService intents without running them; the next started intent must
        // name BeaconTrackerService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BeaconTrackerService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and onStartCommand (flags 0, start id 1) on a service built from that
        // intent, as the system would.
        ServiceController<BeaconTrackerService> service = Robolectric.buildService(BeaconTrackerService.class, started)
                .create().startCommand(0, 1);
        // The shadow ActivityManager lists no running services unless told; this reports the
        // service so the isRunning check below sees it.
        reportRunning(app, BeaconTrackerService.class);
        assertTrue(sdk.isRunning());
        // With no icon or texts given by the app, the foreground notification uses the SDK's own
        // icon and the text "Tracking your position".
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_tracker_notification_intouchsdk, notification.getSmallIcon().getResId());
        assertEquals("Tracking your position", notification.extras.getString(Notification.EXTRA_TEXT));

        // A precise fix (10 m accuracy) and, 60 s later, one marked mock with 50 m accuracy; they
        // are expected as fake=false accurate=true and fake=true accurate=false.
        Location precise = location(28.61, 10f, 1_000_000L);
        Location mock = location(28.62, 50f, 1_060_000L);
        mock.setMock(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(precise);
        shadowOf(locationManager).simulateLocation(mock);
        // Running the main looper delivers the simulated fixes and the listener callbacks posted
        // there.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(heard.toString(), heard.contains("location 28.61 fake=false accurate=true"));
        assertTrue(heard.toString(), heard.contains("location 28.62 fake=true accurate=false"));
        assertTrue(heard.toString(), heard.contains("gps true") && heard.contains("gprs true") && heard.contains("activity 0"));
        // Storing happens off the test thread, so the test waits until both fixes are in the
        // database.
        waitFor(() -> stored() == 2);
        // Room refuses queries on the main thread, so the records are read through offMain.
        List<LocationPacket> packets = offMain(() -> LocationStorageProvider.getStorageEngine().getRecords(-1));
        // The second packet holds the mock fix: latitude 28.62 and mockLocation 1.
        SendLocationModelTcp second = packets.get(1).getLocationPacket().get(0);
        assertEquals(28.62, second.latitude, 1e-9);
        assertEquals(Integer.valueOf(1), second.mockLocation);
        // uniqueId is the tracking code the server issued at login, so looking it up in the
        // server's store returns that same code.
        assertEquals(server.store().byTrackingCode(second.uniqueId).trackingCode, second.uniqueId);

        sdk.stopTracking();

        // stopTracking stops the service through the context; the shadow records that stop intent.
        assertEquals(BeaconTrackerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The service's onDestroy is run by hand, since Robolectric does not destroy it on
        // stopService.
        service.destroy();
        assertTrue(heard.contains("stop"));
        assertFalse(sdk.isRunning());
        // After stopping, the send worker waits in WorkManager under its unique name in the
        // ENQUEUED state.
        List<WorkInfo> send = WorkManager.getInstance(app).getWorkInfosForUniqueWork("LocationServiceSendDataWorker").get();
        assertEquals(WorkInfo.State.ENQUEUED, send.get(0).getState());
    }

    @Test
    public void configIsStoredWithPriorityLimitedByClaimsAndCustomConfigAsGiven() throws Exception {
        // The server's login response will allow only the optimal and slow priorities.
        server.priorityClaim = "optimal,slow";
        login(app, server);

        // Asks for FAST, which the claims do not allow; the stored standby of 15 minutes and
        // moving poll of 15 come from the allowed priority, while displacement 25 is kept as
        // given.
        new Config.Builder(app).setPriority(InTouch.BEACON_PRIORITY_FAST).setDisplacement(25)
                .setEnableRequestPermissionIfMissing(false).build();

        CoreConfig stored = CorePreference.getInstance().getBeaconConfiguration(app);
        assertEquals(15, stored.beaconStandByTimeInMins);
        assertEquals(15L, stored.locPoolingTimeMoving);
        assertEquals(25, stored.displacement);
        assertFalse(stored.enableRequestPermissionIfMissing);

        // CustomConfig values are stored as given and replace the priority-derived ones: standby
        // 15 becomes 7 and moving poll 15 becomes 9.
        new CustomConfig.Builder(app).setBeaconStandByTimeInMins(7).setTimeWhileMovingInSec(9)
                .setTimeDelayFromMovingToStopInMillis(60_000).isDrivingMode(true).setDefaultAccuracy(30).setDetectDrive(false).build();

        stored = CorePreference.getInstance().getBeaconConfiguration(app);
        assertEquals(7, stored.beaconStandByTimeInMins);
        assertEquals(9L, stored.locPoolingTimeMoving);
        assertEquals(60_000L, stored.timeBetweenMovementsInMillis);
        assertTrue(stored.isDrivingMode);
        assertEquals(30, stored.defaultAccuracy);
        assertFalse(stored.detectDrive);
    }

    @Test
    public void startBeforeLoginReportsInitializationError() {
        // Without login, starting yields only the SDK initialization error code and no service.
        sdk.startTracking();

        assertEquals(List.of("error " + InTouchError.SDK_INITIALIZATION_ERROR.getCode()), heard);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void startWithoutPermissionReportsError3WhenNotAskingForIt() throws Exception {
        login(app, server);
        // Requesting permission is turned off, so a missing permission must be reported rather
        // than asked for.
        new Config.Builder(app).setEnableRequestPermissionIfMissing(false).build();

        sdk.startTracking();

        assertEquals(List.of("error " + TrackingError.PERMISSION_DENIED_ERROR), heard);
        // A refused start leaves tracking disabled and opens no activity.
        assertFalse(CorePreference.getInstance().isBeaconEnabled(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startWithoutPermissionOpensPermissionScreenAndStartsOnceGranted() throws Exception {
        login(app, server);
        // Default config asks for a missing permission, so startTracking opens the permission
        // screen and no state is heard yet.
        new Config.Builder(app).build();

        sdk.startTracking();

        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), screen.getComponent().getClassName());
        assertTrue(heard.isEmpty());
        // setup runs the activity through create, start and resume, during which it requests the
        // permissions checked next.
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class, screen).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Permissions are granted in the shadow first, so the app's permission state agrees with
        // the result delivered next.
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Once granted, tracking starts: "start" is heard once, tracking is enabled, the service
        // is started and the screen finishes.
        assertEquals(List.of("start"), heard);
        assertTrue(CorePreference.getInstance().isBeaconEnabled(app));
        assertEquals(BeaconTrackerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceIdAndInitializedFollowLogin() throws Exception {
        // ANDROID_ID is set before login; getDeviceId returns null until login and this value
        // after it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertNull(sdk.getDeviceId());
        assertFalse(sdk.isInitialized());

        login(app, server);

        assertEquals("a1b2c3", sdk.getDeviceId());
        assertTrue(sdk.isInitialized());
        assertFalse(sdk.isRunning());
    }

    @Test
    public void notificationShowsIconAndTextsGivenByApp() throws Exception {
        login(app, server);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Icon, title and text given by the app must replace the defaults in the foreground
        // notification.
        sdk.addNotificationIconsAndTitle(android.R.drawable.ic_menu_mylocation, 0, "Fleet", "On duty", null, 0);

        sdk.startTracking();
        BeaconTrackerService service = Robolectric.buildService(BeaconTrackerService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(android.R.drawable.ic_menu_mylocation, notification.getSmallIcon().getResId());
        assertEquals("Fleet", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("On duty", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    /** Tracking asks for GPS fixes: approximate location alone is refused, unlike a single fix. */
    @Test
    public void approximateLocationAloneDoesNotStartTracking() throws Exception {
        login(app, server);
        new Config.Builder(app).setEnableRequestPermissionIfMissing(false).build();
        // Only coarse location is granted, which tracking refuses.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        sdk.startTracking();

        assertEquals(List.of("error " + TrackingError.PERMISSION_DENIED_ERROR), heard);
        // The single-fix check accepts coarse location, unlike startTracking above.
        assertTrue(CheckPermission.checkSingleLocationPermission(app));
    }

    /**
     * Builds a GPS fix at longitude 77.2; elapsed realtime is time in ms times 1 000 000, so 1 000
     * 000 ms gives 1e12 ns.
     */
    private static Location location(double latitude, float accuracy, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.2);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }
}
