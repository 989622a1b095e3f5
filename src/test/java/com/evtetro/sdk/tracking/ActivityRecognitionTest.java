/*
 * Logs in against a TelematicsServer stub, starts tracking and feeds activity updates to the SDK,
 * checking how the location request interval follows them. With PlayServicesShadows on, requests
 * go to recording fused and activity recognition proxies, and the test answers through the
 * PendingIntent and LocationCallback they were given. A still result there moves the interval from
 * the 10 second moving value to the 5 minute standby value. Without them, the request goes to the
 * platform GPS provider and stays at the moving interval. Activity is also injected by local
 * broadcast in detected, for the fallback sample and permission notification cases.
 */
package com.evtetro.sdk.tracking;

import static com.evtetro.sdk.tracking.TrackingTestSupport.freshProcess;
import static com.evtetro.sdk.tracking.TrackingTestSupport.login;
import static com.evtetro.sdk.tracking.TrackingTestSupport.stored;
import static com.evtetro.sdk.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.sdk.tracking.core.service.DetectedActivitiesIntentService;
import com.evtetro.stub.server.TelematicsServer;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Activity recognition from startTracking after login: still versus moving location requests. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecognitionTest {

    /** Where Play services puts the result in the intent it sends (read by ActivityRecognitionResult). */
    private static final String PLAY_SERVICES_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    /**
     * What the SDK listeners report, as "location" or "activity <state>"; assertions search it
     * with contains and print the whole list on failure.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    private TelematicsServer server;

    @Before
    public void setUp() throws Exception {
        app = freshProcess();
        // Login needs a running server, so the server starts first.
        server = new TelematicsServer(TrackingTestSupport.CLIENT_ID, TrackingTestSupport.CLIENT_SECRET, 0).start();
        login(app, server);
        // Granted before startTracking; one test denies it again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Still: 5 min, moving: 10 s, activity detection every 20 s.
        new CustomConfig.Builder(app).setBeaconStandByTimeInMins(5).setTimeWhileMovingInSec(10)
                .setActivityDetectionTimeInterval(20_000).build();
    }

    @After
    public void tearDown() {
        // The shadow flag and the recorded calls are static, so they are reset for the next test.
        PlayServicesShadows.reset();
        server.stop();
    }

    @Test
    public void withPlayServicesDetectedActivitySwitchesLocationRequestAndReachesListeners() throws Exception {
        // Set before startTracking so the SDK gets the recording clients instead of the real
        // library.
        PlayServicesShadows.available = true;
        startTracking();

        // A recorded call holds the method name in element 0 and then its arguments, here the
        // detection interval and the PendingIntent.
        Object[] asked = PlayServicesShadows.last("requestActivityUpdates");
        assertEquals(20_000L, asked[1]);
        // Tracking starts at the moving interval, 10 s written as 10_000 ms.
        assertEquals(10_000L, lastFusedRequest().getIntervalMillis());

        // Play services answers on the PendingIntent it was given, as it does on a phone.
        ActivityRecognitionResult still = new ActivityRecognitionResult(List.of(new DetectedActivity(DetectedActivity.STILL, 80),
                new DetectedActivity(DetectedActivity.WALKING, 20)), System.currentTimeMillis(), SystemClock.elapsedRealtime());
        ((PendingIntent) asked[2]).send(app, 0,
                new Intent().putExtra(PLAY_SERVICES_RESULT, SafeParcelableSerializer.serializeToBytes(still)));
        // Sending the PendingIntent only records a service start, so the test builds the service
        // from that intent and runs it, then idles the main looper so work it posted runs.
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(DetectedActivitiesIntentService.class.getName(), delivered.getComponent().getClassName());
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, delivered).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        // A still result with confidence 80 switches to the standby interval, 5 × 60_000 = 300_000
        // ms.
        assertEquals(5 * 60_000L, lastFusedRequest().getIntervalMillis());
        // Element 2 of the latest location request is its callback; a fix delivered through it
        // lets the listeners report the still state.
        LocationCallback callback = (LocationCallback) PlayServicesShadows.last("requestLocationUpdates")[2];
        callback.onLocationResult(LocationResult.create(List.of(location())));
        assertTrue(heard.toString(), heard.contains("activity " + DetectedActivity.STILL));
    }

    @Test
    public void withoutPlayServicesTrackingGoesOnAtTheMovingInterval() throws Exception {
        startTracking();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Without Play services the request goes to the GPS provider at the moving interval.
        assertEquals(10_000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        detected(DetectedActivity.STILL);
        shadowOf(locationManager).simulateLocation(location());
        shadowOf(Looper.getMainLooper()).idle();

        // The still broadcast leaves the GPS provider interval unchanged, yet both listeners still
        // hear the activity and the fix.
        assertEquals(10_000L, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertTrue(heard.toString(), heard.contains("activity 0") && heard.contains("location"));
    }

    /** The still report reissues the location request; with no fix after it the empty sample is stored at the standby timeout. */
    @Test
    public void afterAnActivityChangeWithoutAFixTheFallbackSampleIsStoredAtTheStandbyTimeout() throws Exception {
        PlayServicesShadows.available = true;
        startTracking();
        detected(DetectedActivity.STILL);

        // Advances the main looper clock by the 5 minute standby with no fix delivered; waitFor
        // then polls until one sample is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        waitFor(() -> stored() == 1);
    }

    /** Without the location permission an activity update shows the permission notification; no other app can alter its intent. */
    @Test
    public void withoutPermissionAnActivityUpdateShowsThePermissionNotificationWithAnImmutableIntent() throws Exception {
        PlayServicesShadows.available = true;
        startTracking();
        // Denied after tracking has started, so only the later activity update meets the missing
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        detected(DetectedActivity.STILL);

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10101);
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    private void detected(int activity) {
        // sendBroadcastSync delivers to receivers registered with LocalBroadcastManager before it
        // returns, so their effects are in place for the next line.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.evtetro.beacon.BROADCAST_ACTION")
                .putExtra("com.evtetro.beacon.ACTIVITY_EXTRA", activity));
    }

    private void startTracking() {
        // Listeners are added before startTracking so the first events reach them.
        ISdkManager sdk = SdkManagerProvider.getSdkManager(app);
        sdk.addLocationStateChangeListener((location, isFake, isAccurate, isGeo) -> heard.add("location"));
        sdk.addDeviceStateChangeListener(new DeviceStateChangeObserver.OnDeviceStateChangeListener() {
            @Override
            public void onDeviceStateChange(int state) {
                heard.add("activity " + state);
            }
        });
        sdk.startTracking();
        // startTracking only records a service start, so the test creates BeaconTrackerService
        // from that intent and runs its start command itself.
        Robolectric.buildService(BeaconTrackerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private static LocationRequest lastFusedRequest() {
        // Element 1 of the latest requestLocationUpdates call is the LocationRequest.
        return (LocationRequest) PlayServicesShadows.last("requestLocationUpdates")[1];
    }

    private static Location location() {
        // A GPS fix with 5 m accuracy, stamped with the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.61);
        location.setLongitude(77.2);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
