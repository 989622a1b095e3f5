/*
 * Robolectric tests that tracking data reaches the stub server: TCP upload, HTTP upload through
 * the proxy setting, heartbeats, manual and SOS reports, current-location requests, cell-tower
 * lookups, crash-detection events and the decompress guard. setUp starts a TelematicsServer and a
 * TrackingSocket listener that shares the server's DeviceStore; listen points the SDK at it
 * through the evtetro.tcp.host and evtetro.tcp.port properties. reports reads what the server
 * stored for the tracking code issued at login, and stored counts what is still kept on the
 * device, so most tests wait for reports to appear and storage to empty. Time-driven paths are
 * advanced by idling the main looper for service periods.
 */
package com.evtetro.sdk.tracking;

import static com.evtetro.sdk.tracking.TrackingTestSupport.CLIENT_ID;
import static com.evtetro.sdk.tracking.TrackingTestSupport.CLIENT_SECRET;
import static com.evtetro.sdk.tracking.TrackingTestSupport.freshProcess;
import static com.evtetro.sdk.tracking.TrackingTestSupport.login;
import static com.evtetro.sdk.tracking.TrackingTestSupport.offMain;
import static com.evtetro.sdk.tracking.TrackingTestSupport.stored;
import static com.evtetro.sdk.tracking.TrackingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtetro.sdk.intouch.InTouch;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ILocationUpdate;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.sdk.tracking.core.service.CrashDetectionController;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;
import com.evtetro.sdk.tracking.permission.CheckPermission;
import com.evtetro.stub.server.CellGeolocation;
import com.evtetro.stub.server.DeviceStore;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.evtetro.stub.server.TrackingSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;

/** Tracking data to the server: TCP and HTTP upload, heartbeat, manual, SOS, one-time, cell-tower, crash. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * A fixed epoch time in ms, so manual report timestamps can be compared exactly.
     */
    private static final long T1 = 1_700_000_000_000L;

    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Application app;
    private TelematicsServer server;
    private TrackingSocket tcp;
    private ISdkManager sdk;

    @Before
    public void setUp() throws Exception {
        app = freshProcess();
        server = new TelematicsServer(CLIENT_ID, CLIENT_SECRET, 0).start();
        // Port 0 lets the listener pick a free port; sharing the server's store makes TCP reports
        // visible through server.store().
        tcp = listen(server.store(), 0);
        sdk = SdkManagerProvider.getSdkManager(app);
    }

    @After
    public void tearDown() throws Exception {
        // System properties live for the whole JVM, so they are cleared before the next test.
        System.clearProperty("evtetro.tcp.host");
        System.clearProperty("evtetro.tcp.port");
        tcp.stop();
        server.stop();
    }

    @Test
    public void trackedLocationsGoOverTcpAndAreDeletedOnceTaken() throws Exception {
        loggedInWithPermission();
        // Records each connection state the SDK reports for its server link.
        sdk.addInTouchConnectionObserver(connected -> heard.add("connected " + connected));
        startService();

        // A fix with the current time, handed to the running service's location listener.
        shadowOf(locationManager()).simulateLocation(fix(28.61, System.currentTimeMillis()));

        // The report reaching the server and the local store becoming empty show the packet was
        // deleted once the server took it.
        waitFor(() -> reports().size() == 1 && stored() == 0);
        assertEquals(28.61, reports().get(0).latitude, 1e-9);
        assertTrue(heard.contains("connected true"));
    }

    /** Every two minutes while the service runs; none once it is destroyed. */
    @Test
    public void heartbeatsGoOnTheServiceScheduleAndEndWithIt() throws Exception {
        loggedInWithPermission();
        ServiceController<BeaconTrackerService> service = startService();

        // Advances the looper clock by one heartbeat period, so the service's scheduled heartbeat
        // runs once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BeaconTrackerService.DEFAULT_HEART_BEAT));
        waitFor(() -> tcp.heartbeats() == 1);

        sdk.stopTracking();
        service.destroy();
        // Another full period after destroy; with the 300 ms sleep for background threads, the
        // count must still be 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BeaconTrackerService.DEFAULT_HEART_BEAT));
        Thread.sleep(300);
        assertEquals(1, tcp.heartbeats());
    }

    /** No TCP listener here: what reaches the server came by HTTP, once the network was up. */
    @Test
    public void withHttpProxyStoppingTrackingPostsWhatIsLeftOnceTheNetworkIsUp() throws Exception {
        // With the TCP listener stopped, anything the server gets must come by HTTP.
        tcp.stop();
        loggedInWithPermission();
        // Proxy mode on, with the HTTP endpoint on this server.
        sdk.setHttpProxyEnable(true);
        sdk.setHttpUrl(server.url() + "/httpListner/events/data");
        ServiceController<BeaconTrackerService> service = startService();
        shadowOf(locationManager()).simulateLocation(fix(28.61, System.currentTimeMillis()));
        // The fix is kept locally because nothing has sent it yet.
        waitFor(() -> stored() == 1);

        sdk.stopTracking();
        service.destroy();
        // The TestDriver stands in for the network: marking the enqueued works' constraints met
        // lets them run.
        TestDriver network = WorkManagerTestInitHelper.getTestDriver(app);
        // With SynchronousExecutor the work runs on the calling thread, so calling it inside
        // offMain keeps its Room access off the main thread.
        offMain(() -> {
            // Both the send worker and the storage work must be released for the kept fix to be
            // posted.
            network.setAllConstraintsMet(enqueued("LocationServiceSendDataWorker"));
            network.setAllConstraintsMet(enqueued("LocationStorage"));
            return null;
        });

        // The fix arrives by HTTP and local storage empties.
        waitFor(() -> reports().size() == 1 && stored() == 0);
        assertEquals(28.61, reports().get(0).latitude, 1e-9);
    }

    @Test
    public void manualLocationAndSosEachSendOneReportSosMarked() throws Exception {
        loggedInWithPermission();
        // The last known fix at 28.7 is where the SOS report below is expected to be.
        lastKnown(fix(28.7, System.currentTimeMillis()));

        // Manual report with its own time T1 and latitude 28.5.
        sdk.setManualLocation(T1, fix(28.5, T1), true);
        sdk.initiateSos();

        // Two reports in order: the manual one (not SOS) at T1 and 28.5, then the SOS one at the
        // last known 28.7 marked sos.
        waitFor(() -> reports().size() == 2 && stored() == 0);
        LocationReport manual = reports().get(0);
        LocationReport sos = reports().get(1);
        assertEquals(T1, manual.timestamp);
        assertEquals(28.5, manual.latitude, 1e-9);
        assertFalse(manual.sos);
        assertEquals(28.7, sos.latitude, 1e-9);
        assertTrue(sos.sos);
    }

    @Test
    public void currentLocationAnswersTheLastFixOrAPermissionError() throws Exception {
        login(app, server);
        // Asking for permission is off, so calls without it answer with an error.
        new Config.Builder(app).setEnableRequestPermissionIfMissing(false).build();
        ILocationUpdate callback = new ILocationUpdate() {
            @Override
            public void onLocationUpdate(Location location, boolean isMock, boolean isAccurate) {
                heard.add("fix " + location.getLatitude() + " mock=" + isMock + " accurate=" + isAccurate);
            }

            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }
        };

        // Two calls without permission each answer with the permission text as error.
        InTouch.getCurrentLocation(callback);
        InTouch.getCurrentLocation(callback);
        waitFor(() -> heard.size() >= 2);
        // After granting and setting a last known fix, the third call answers with that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lastKnown(fix(28.61, System.currentTimeMillis()));
        InTouch.getCurrentLocation(callback);
        waitFor(() -> heard.size() >= 3);

        String denied = "error " + CheckPermission.getPermissionText(app);
        // Exact order: two permission errors, then the fix as not mock and accurate.
        assertEquals(List.of(denied, denied, "fix 28.61 mock=false accurate=true"), heard);
        // The fresh fix is also sent.
        waitFor(() -> reports().size() == 1);
        assertEquals(28.61, reports().get(0).latitude, 1e-9);
    }

    @Test
    public void cellTowerLookupAnswersLocationListeners() throws Exception {
        loggedInWithPermission();
        // The server knows the registered tower, so the lookup resolves to 28.55, 77.25.
        onAKnownTower();

        // A one-time cell-tower lookup; its answer goes to location listeners with the geo flag
        // set.
        sdk.getOneTimeLocationUpdateFromGeolocation();

        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("28.55,77.25 geo=true"), heard);
    }

    /** No fix before the GPS timeout: CustomConfig's cell-tower fallback sends the tower's position. */
    @Test
    public void withCustomConfigFallbackOnTheTowersPositionIsSentAfterTheGpsTimeout() throws Exception {
        loggedInWithPermission();
        // Enables the cell-id fallback used when GPS gives no fix.
        new CustomConfig.Builder(app).setEnableCellIdBasedLocation(true).build();
        onAKnownTower();
        startService();

        // Advances the clock by the GPS timeout with no fix simulated, so the fallback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BeaconTrackerService.GPS_TIMEOUT));

        // Both the server report and the listener must show the tower's position.
        waitFor(() -> reports().size() == 1 && !heard.isEmpty());
        assertEquals(28.55, reports().get(0).latitude, 1e-9);
        assertEquals(77.25, reports().get(0).longitude, 1e-9);
        assertEquals(List.of("28.55,77.25 geo=true"), heard);
    }

    @Test
    public void hardReadingSendsAReportCarryingTheCrashEvent() throws Exception {
        loggedInWithPermission();
        lastKnown(fix(28.61, System.currentTimeMillis()));
        // The service starts with the last known fix and sends one report first.
        startService();
        waitFor(() -> reports().size() == 1);

        CrashDetectionController crash = CrashDetectionController.getInstance();
        crash.init(app);
        // With no previous location, a reading of magnitude about 70.9 (70, 5 and 9.8) is well
        // above 4 g taking g as 9.8, giving a report with greenDriveType 5 at the last known
        // 28.61.
        crash.setGValue(null, new double[]{70, 5, 9.8});

        waitFor(() -> reports().size() == 2);
        assertEquals(5, reports().get(1).greenDriveType);
        assertEquals(28.61, reports().get(1).latitude, 1e-9);
    }

    // Faults in the rules these jobs rest on.

    /** Only the byte 1 deletes: refused packets stay, and the ones behind them wait too. */
    @Test
    public void framesOfADeviceTheServerDoesNotKnowAreRefusedAndKept() throws Exception {
        // A listener with a new, empty DeviceStore knows no device, so it refuses every frame.
        tcp.stop();
        tcp = listen(new DeviceStore(), 0);
        loggedInWithPermission();
        sdk.addInTouchConnectionObserver(connected -> heard.add("connected " + connected));

        sdk.setManualLocation(T1, fix(28.5, T1), true);
        // Each manual report makes one connection state be heard; waiting for it makes sure the
        // send was tried.
        waitFor(() -> heard.size() == 1);
        sdk.setManualLocation(T1 + 1000, fix(28.6, T1 + 1000), true);
        waitFor(() -> heard.size() == 2);

        // Both refused packets are still kept on the device and none was stored by the server.
        assertEquals(2, stored());
        assertTrue(reports().isEmpty());
    }

    /**
     * A report made while the server can't be reached stays; it goes first once the server is back,
     * and a crash event after the lost connection is not dropped.
     */
    @Test
    public void afterAnUnreachableServerKeptReportsAndCrashEventsStillGo() throws Exception {
        // Remembers the port so the listener can come back where the SDK was pointed.
        int port = tcp.port();
        tcp.stop();
        loggedInWithPermission();
        startService();
        sdk.setManualLocation(T1, fix(28.5, T1), true);
        waitFor(() -> stored() == 1);
        // Gives background work time to settle while the server is still unreachable.
        Thread.sleep(300);
        // Reopens on the same port with the server's store, so reports become visible again.
        tcp = listen(server.store(), port);
        lastKnown(fix(28.61, System.currentTimeMillis()));

        CrashDetectionController crash = CrashDetectionController.getInstance();
        crash.init(app);
        // Magnitude 70 with no previous location, a crash-level reading made after the lost
        // connection.
        crash.setGValue(null, new double[]{70, 0, 0});

        // The kept manual report (28.5) goes first, then the crash report with greenDriveType 5.
        waitFor(() -> reports().size() == 2 && stored() == 0);
        assertEquals(28.5, reports().get(0).latitude, 1e-9);
        assertEquals(5, reports().get(1).greenDriveType);
    }

    /**
     * Up to 2.5 g nothing; 2.5-4 g needs the previous location and is braking when slower than it,
     * else acceleration.
     */
    @Test
    public void softReadingsAndMediumOnesWithoutPreviousLocationSendNothingOthersAreBrakingOrAcceleration() throws Exception {
        loggedInWithPermission();
        Location current = fix(28.61, System.currentTimeMillis());
        current.setSpeed(10f);
        // The current last known fix moves at 10 m/s; previous fixes below are 20 m/s (faster) and
        // 5 m/s (slower).
        lastKnown(current);
        startService();
        // The start report with greenDriveType 0 is the first of the three expected.
        waitFor(() -> reports().size() == 1);
        Location faster = fix(28.6, current.getTime() - 1000);
        faster.setSpeed(20f);
        Location slower = fix(28.6, current.getTime() - 1000);
        slower.setSpeed(5f);

        CrashDetectionController crash = CrashDetectionController.getInstance();
        crash.init(app);
        // Magnitude 24 is about 2.45 g taking g as 9.8, below 2.5 g, so nothing is sent.
        crash.setGValue(faster, new double[]{24, 0, 0});
        // Magnitude 30 (about 3.06 g) is medium but there is no previous location, so nothing is
        // sent.
        crash.setGValue(null, new double[]{30, 0, 0});
        // Medium reading while current 10 m/s is slower than previous 20 m/s: braking, expected as
        // type 2; the sign of an axis does not change the magnitude.
        crash.setGValue(faster, new double[]{0, -30, 0});
        // Medium reading while current 10 m/s is faster than previous 5 m/s: acceleration,
        // expected as type 1.
        crash.setGValue(slower, new double[]{0, 0, 30});

        waitFor(() -> reports().size() == 3);
        List<Integer> events = new ArrayList<>();
        for (LocationReport r : reports()) {
            events.add(r.greenDriveType);
        }
        // Start report 0, then braking 2, then acceleration 1.
        assertEquals(List.of(0, 2, 1), events);
    }

    /** Compressed data cut short is refused instead of being inflated forever. */
    @Test
    public void compressedDataCutShortIsRefused() throws Exception {
        byte[] packed = CoreUtils.compress("$1|code|28.61,77.2*".getBytes());
        // Decompressing only the first half of the compressed bytes, on a separate thread so a
        // hang cannot block the test.
        FutureTask<byte[]> inflate = new FutureTask<>(() -> CoreUtils.decompress(Arrays.copyOf(packed, packed.length / 2)));
        Thread thread = new Thread(inflate);
        // A daemon thread cannot keep the JVM alive if decompress never returns.
        thread.setDaemon(true);
        thread.start();
        // A hang would end in TimeoutException and fail assertThrows; only a thrown
        // DataFormatException passes.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> inflate.get(10, TimeUnit.SECONDS));
        assertTrue(refused.getCause() instanceof DataFormatException);
    }

    /**
     * Starts a listener on the given port (0 picks a free one) and points the SDK at it on
     * loopback with the port actually bound.
     */
    private static TrackingSocket listen(DeviceStore store, int port) throws Exception {
        TrackingSocket socket = new TrackingSocket(store, port).start();
        System.setProperty("evtetro.tcp.host", "127.0.0.1");
        System.setProperty("evtetro.tcp.port", String.valueOf(socket.port()));
        return socket;
    }

    /** The phone is registered on a tower the server's cell geolocation knows; listeners are heard. */
    private void onAKnownTower() {
        // Tower id 4242, area 77, MCC 404, MNC 10 at 28.55, 77.25, matching the registered LTE
        // cell set up next.
        new CellGeolocation(List.of(new CellGeolocation.Tower(4242, 77, 404, 10, 28.55, 77.25, 900))).register(server);
        List<CellInfo> cells = List.of(CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setCi(4242).setTac(77).setMcc("404").setMnc("10").build()).build());
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(cells);
        // Listener entries read "latitude,longitude geo=flag", e.g. "28.55,77.25 geo=true".
        sdk.addLocationStateChangeListener((location, isFake, isAccurate, isGeo) ->
                heard.add(location.getLatitude() + "," + location.getLongitude() + " geo=" + isGeo));
    }

    /**
     * Log in, then grant fine location: the state most upload tests need before starting.
     */
    private void loggedInWithPermission() {
        login(app, server);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Starts tracking, then builds and runs the service from the recorded start intent, since
     * Robolectric does not run it.
     */
    private ServiceController<BeaconTrackerService> startService() {
        sdk.startTracking();
        return Robolectric.buildService(BeaconTrackerService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private List<LocationReport> reports() {
        // All reports for this device's tracking code, time range 0 to Long.MAX_VALUE.
        return server.store().reports(CorePreference.getInstance().getTrackingCode(app), 0, Long.MAX_VALUE);
    }

    /**
     * Id of the first ENQUEUED work under the unique name; fails the test if none is waiting.
     */
    private UUID enqueued(String uniqueWork) throws Exception {
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueWork).get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) return work.getId();
        }
        throw new AssertionError("no " + uniqueWork + " waiting");
    }

    private LocationManager locationManager() {
        return app.getSystemService(LocationManager.class);
    }

    private void lastKnown(Location location) {
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * A GPS fix with 10 m accuracy at longitude 77.2; elapsed realtime is time in ms times 1 000
     * 000.
     */
    private static Location fix(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(77.2);
        location.setAccuracy(10f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }
}
