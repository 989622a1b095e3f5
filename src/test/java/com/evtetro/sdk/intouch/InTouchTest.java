/*
 * Drives the SDK's REST calls end to end under Robolectric. Each test starts a TelematicsServer,
 * points the SDK at it through the evtetro.server.url system property, logs in, and seeds the
 * server's store or location reports. It then calls an InTouch method and checks the answer.
 * Answers arrive through Listen, which proxies a callback interface and waits until exactly one
 * onSuccess or onError comes, running the main looper meanwhile. tearDown clears the property and
 * stops the server. The cancelled helper swaps in a slow HTTP server to check that a cancelled
 * request never calls back.
 */
package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtetro.sdk.intouch.auth.IntouchAuthManager;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.intouch.devicelastdata.vo.DeviceLastData;
import com.evtetro.sdk.intouch.devicelastdata.vo.InTouchLastDeviceStateResponse;
import com.evtetro.sdk.intouch.devices.device.vo.Device;
import com.evtetro.sdk.intouch.devices.device.vo.DevicesResponse;
import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfo;
import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfoResponse;
import com.evtetro.sdk.intouch.devices.hardwareinfo.HardwareInfoRespose;
import com.evtetro.sdk.intouch.locations.drive.vo.Drive;
import com.evtetro.sdk.intouch.locations.drive.vo.IntouchDriveResponse;
import com.evtetro.sdk.intouch.locations.events.vo.LocationEvent;
import com.evtetro.sdk.intouch.locations.events.vo.LocationEventsResponse;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The REST jobs through the InTouch facade (and SdkManagerProvider) against the replacement
 * server, which the property evtetro.server.url points the SDK at.
 */
@RunWith(RobolectricTestRunner.class)
public class InTouchTest {
    /**
     * Client credentials the server is built with, and the device code that login sends;
     * wrongSecretEndsInOnError depends on the server refusing any other secret.
     */
    private static final String ID = "app-client";
    private static final String SECRET = "app-secret";
    private static final String CODE = "phone-1";
    /** 2023-11-14T22:13:20Z, in ms */
    private static final long T0 = 1_700_000_000_000L;

    /**
     * Created anew in each setUp, so stored devices, reports and token counts do not carry from
     * one test into the next.
     */
    private TelematicsServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started first, because the property set next takes its URL and no SDK call may run
        // before both are in place.
        server = new TelematicsServer(ID, SECRET, 0).start();
        System.setProperty("evtetro.server.url", server.url());
        context = RuntimeEnvironment.getApplication();
        // Wipes the SDK's saved preferences so each test starts from the same state;
        // initializeLogsInAndSavesTheDevice asserts that InTouch starts uninitialized.
        CorePreference.getInstance().clear(context);
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so no later test sees a URL to a stopped server; this
        // also undoes the override that cancelled() leaves behind.
        System.clearProperty("evtetro.server.url");
        server.stop();
    }

    /**
     * Logs in with the test credentials and waits for onSuccess. The Long it returns is the entity
     * id the server store keys the device by, which tests pass on to InTouch calls and to
     * server.store().get.
     */
    private long login() {
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        InTouch.initialize(context, "Phone", ID, SECRET, null, CODE, auth.listener);
        return auth.<Long>success();
    }

    /**
     * Reports are filed under the tracking code the server gave the device, so tests read it back
     * from the store rather than making one up.
     */
    private String trackingCode(long id) {
        return server.store().get(id).trackingCode;
    }

    /**
     * Every report sits at latitude 28.6 with the same last argument, 90; only time, longitude and
     * speed differ between the tests' reports.
     */
    private static LocationReport report(String trackingCode, long atMs, double lng, int speed) {
        return new LocationReport(trackingCode, atMs, 28.6, lng, speed, 90);
    }

    /**
     * Keeps the order of the server's answer, so getDevicesAllAndByIds checks order as well as
     * membership.
     */
    private static List<Long> ids(DevicesResponse response) {
        List<Long> ids = new ArrayList<>();
        for (Device d : response.getData()) {
            ids.add(d.getId());
        }
        return ids;
    }

    /**
     * Builds the package-private service {@code name} (under com.evtetro.sdk.intouch) through its
     * Builder(Context) and the named setters, enqueues it against a server that answers 503 after
     * 200 ms and cancels it at once; true when its listener then hears nothing.
     */
    static <L> boolean cancelled(Class<L> type, String name, Object... settersAndValues) throws Exception {
        // Binding to loopback on port 0 lets the OS pick a free port, which is read back through
        // getAddress() for the URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request waits 200 ms and then fails with 503 and no body, so a listener that was
        // still called would hear onError well within the 600 ms wait below.
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        slow.start();
        System.setProperty("evtetro.server.url", "http://127.0.0.1:" + slow.getAddress().getPort());
        try {
            // The name is resolved as a nested Builder class, e.g. "intouchapi.InTouchDevicesInfo"
            // becomes that class's $Builder. Its constructor is made accessible because the
            // service classes are package-private.
            Constructor<?> c = Class.forName("com.evtetro.sdk.intouch." + name + "$Builder").getDeclaredConstructor(Context.class);
            c.setAccessible(true);
            IntouchBuilder builder = (IntouchBuilder) c.newInstance(RuntimeEnvironment.getApplication());
            // Arguments come as name, value pairs, and every declared method with that name is
            // invoked with the value. An odd-length array, or an overload whose parameter type
            // does not fit the value, throws and fails the test.
            for (int i = 0; i < settersAndValues.length; i += 2) {
                for (Method m : builder.getClass().getDeclaredMethods()) {
                    if (m.getName().equals(settersAndValues[i])) {
                        m.setAccessible(true);
                        m.invoke(builder, settersAndValues[i + 1]);
                    }
                }
            }
            @SuppressWarnings("unchecked")
            IntouchService<L> service = (IntouchService<L>) builder.build();
            Listen<L> listen = Listen.to(type);
            // Cancelling straight after enqueueing, well before the 200 ms reply, is the case
            // under test.
            service.enqueueCall(listen.listener);
            service.cancelCall();
            // 600 ms is three times the server's delay, so any answer the cancel failed to stop
            // would already be queued; answered() drains the main looper before it checks.
            Thread.sleep(600);
            return !listen.answered();
        } finally {
            // stop(0) shuts the slow server down without waiting for open exchanges; the URL
            // property still names it until tearDown clears it.
            slow.stop(0);
        }
    }

    @Test
    public void initializeLogsInAndSavesTheDevice() {
        assertFalse(InTouch.isInitialized());
        long entityId = login();
        // The store must hold exactly one device, carrying CODE as its deviceCode field, so login
        // registered the phone once.
        assertEquals(CODE, server.store().get(entityId).field("deviceCode"));
        assertEquals(1, server.store().all().size());
        assertTrue(InTouch.isInitialized());
    }

    @Test
    public void wrongSecretEndsInOnError() {
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        // Listen.error() returns the three strings; only the error name and the status are
        // compared, and the message is left unchecked.
        InTouch.initialize(context, "Phone", ID, "not-the-secret", null, CODE, auth.listener);
        String[] error = auth.error();
        assertArrayEquals(new String[]{"ACCESS_DENIED", "401"}, new String[]{error[0], error[1]});
        // A refused login must neither register a device nor mark the SDK initialized.
        assertTrue(server.store().all().isEmpty());
        assertFalse(InTouch.isInitialized());
    }

    @Test
    public void anAuthManagerLogsInOnARetryAfterAFailure() {
        // Built directly rather than through InTouch, so one manager instance can be enqueued
        // twice.
        IntouchAuthManager manager = new IntouchAuthManager.Builder(context).setClientId(ID).setClientSecret(SECRET)
                .setDeviceName("Phone").setDeviceCode(CODE).build();
        // Port 1 on loopback normally has no listener, so the first call cannot connect and the
        // test expects UNKNOWN_ISSUE rather than an HTTP status.
        System.setProperty("evtetro.server.url", "http://127.0.0.1:1");
        Listen<IAuthListener> failed = Listen.to(IAuthListener.class);
        manager.enqueueCall(failed.listener);
        assertEquals("UNKNOWN_ISSUE", failed.error()[0]);
        // Restoring the URL between the two calls shows that the manager picks it up on the next
        // call; the retry must register the device with CODE.
        System.setProperty("evtetro.server.url", server.url());
        Listen<IAuthListener> retried = Listen.to(IAuthListener.class);
        manager.enqueueCall(retried.listener);
        assertEquals(CODE, server.store().get(retried.<Long>success()).field("deviceCode"));
    }

    @Test
    public void sdkManagerInitializeLogsIn() {
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        // The tracking side's manager has its own initialize; the test expects it to register the
        // device and to report itself initialized afterwards.
        SdkManagerProvider.getSdkManager(context).initialize("Phone", ID, SECRET, CODE, auth.listener);
        long entityId = auth.<Long>success();
        assertEquals(CODE, server.store().get(entityId).field("deviceCode"));
        assertTrue(SdkManagerProvider.getSdkManager(context).isInitialized());
    }

    @Test
    public void updateDeviceNameRenamesTheDevice() {
        long id = login();
        Listen<IUpdateDeviceListener> update = Listen.to(IUpdateDeviceListener.class);
        InTouch.updateDeviceName("Car phone", CODE, update.listener);
        // Waits for the argument-less onSuccess; the rename must change the stored name without
        // adding a second device.
        update.success();
        assertEquals("Car phone", server.store().get(id).field("name"));
        assertEquals(1, server.store().all().size());
    }

    @Test
    public void getDevicesAllAndByIds() {
        long id = login();
        // Registered straight into the store, so a second device exists on the server without a
        // second login.
        long other = server.store().register("phone-2", Map.of("name", "Other")).id;
        Listen<IDeviceListener> all = Listen.to(IDeviceListener.class);
        InTouch.getDevices(false, false, 0, all.listener);
        // Order matters here: the logged-in device comes first, then the one registered after it.
        assertEquals(List.of(id, other), ids(all.success()));
        Listen<IDeviceListener> byIds = Listen.to(IDeviceListener.class);
        // Passing an id array narrows the answer to just those devices.
        InTouch.getDevices(new Long[]{other}, false, false, 0, byIds.listener);
        assertEquals(List.of(other), ids(byIds.success()));
    }

    @Test
    public void getDeviceAnswersItsDetailsAndLastPosition() {
        long id = login();
        // Report times are in ms but the answer's timestamp is in seconds, so a report at T0 comes
        // back as T0 / 1000.
        server.addReport(report(trackingCode(id), T0, 77.2, 36));
        Listen<IDeviceListener> device = Listen.to(IDeviceListener.class);
        InTouch.getDevice(id, 0L, device.listener);
        Device d = device.<DevicesResponse>success().getData().get(0);
        assertEquals("Phone", d.getDeviceDetails().getName());
        assertEquals(trackingCode(id), d.getDeviceDetails().getTrackingCode());
        assertEquals(77.2, d.getLocation().getLongitude(), 1e-9);
        assertEquals(Long.valueOf(T0 / 1000), d.getLocation().getTimestamp());
    }

    @Test
    public void getDevicesInfoAllAndByIds() {
        long id = login();
        long other = server.store().register("phone-2", Map.of("name", "Other")).id;
        Listen<IDeviceInfoListener> all = Listen.to(IDeviceInfoListener.class);
        // Without ids both devices come back; with an id array only the logged-in one, whose name,
        // platform and device code the test checks.
        InTouch.getDevicesInfo(all.listener);
        assertEquals(2, all.<DeviceInfoResponse>success().getData().size());
        Listen<IDeviceInfoListener> byIds = Listen.to(IDeviceInfoListener.class);
        InTouch.getDevicesInfo(new Long[]{id}, byIds.listener);
        List<DeviceInfo> info = byIds.<DeviceInfoResponse>success().getData();
        assertEquals(1, info.size());
        assertEquals("Phone", info.get(0).getName());
        assertEquals("android", info.get(0).getPlatform());
        assertEquals(CODE, info.get(0).getDeviceCode());
    }

    @Test
    public void getDevicesHardwareInfoAnswersTheRegisteredDevice() {
        long id = login();
        Listen<IDeviceHardwareInfoListener> hardware = Listen.to(IDeviceHardwareInfoListener.class);
        InTouch.getDevicesHardwareInfo(hardware.listener);
        // The hardware list holds the single logged-in device, matched on both id and tracking
        // code.
        HardwareInfoRespose response = hardware.success();
        assertEquals(1, response.getData().size());
        assertEquals(id, response.getData().get(0).getId().longValue());
        assertEquals(trackingCode(id), response.getData().get(0).getTrackingCode());
    }

    @Test
    public void getDeviceRecentDataByIdAndByTrackingCode() {
        long id = login();
        // Two reports 5 s apart: the recent data must be the later one, with speed 40 and
        // timestamp T0 / 1000 + 5, whether looked up by id or by tracking code.
        server.addReport(report(trackingCode(id), T0, 77.2, 36));
        server.addReport(report(trackingCode(id), T0 + 5000, 77.2005, 40));
        Listen<IRecentDeviceDataListener> byId = Listen.to(IRecentDeviceDataListener.class);
        InTouch.getDeviceRecentData(id, byId.listener);
        DeviceLastData last = byId.<InTouchLastDeviceStateResponse>success().getData().get(0);
        assertEquals(Integer.valueOf(40), last.getSpeed());
        assertEquals(Long.valueOf(T0 / 1000 + 5), last.getTimestamp());
        Listen<IRecentDeviceDataListener> byCode = Listen.to(IRecentDeviceDataListener.class);
        InTouch.getDeviceRecentData(trackingCode(id), byCode.listener);
        assertEquals(Long.valueOf(id), byCode.<InTouchLastDeviceStateResponse>success().getData().get(0).getDeviceId());
    }

    @Test
    public void getLocationsEventsAnswersTheLastPositionWithItsPhoneState() {
        long id = login();
        String code = trackingCode(id);
        // Reports at 0, 4 and 8 s with speeds 18, 90 and 90; only the last carries callStatus 1.
        // The event must be that last position, with its call status and a getHaCount of 1 across
        // the three.
        server.addReport(report(code, T0, 77.2, 18));
        server.addReport(report(code, T0 + 4000, 77.2002, 90));
        LocationReport last = report(code, T0 + 8000, 77.2004, 90);
        last.callStatus = 1;
        server.addReport(last);
        Listen<ILocationEventsListener> events = Listen.to(ILocationEventsListener.class);
        // The window runs in seconds from T0 / 1000 to 60 s later, covering all three reports.
        InTouch.getLocationsEvents(id, T0 / 1000, T0 / 1000 + 60, 0, events.listener);
        LocationEvent event = events.<LocationEventsResponse>success().getData();
        assertEquals(Long.valueOf(T0 / 1000 + 8), event.getTimestamp());
        assertEquals(Integer.valueOf(1), event.getMobileInfo().getCallStatus());
        assertEquals(Integer.valueOf(1), event.getDrivingBehaviourCount().getHaCount());
    }

    @Test
    public void getDriveSplitsTheReportsIntoDrives() {
        long id = login();
        String code = trackingCode(id);
        // Three moving reports 5 s apart, a speed 0 report 600 s after the third, then two more 10
        // s and 15 s after that. The first drive is expected to move for 10 s and stop for 610 s,
        // up to where the second starts at T0 / 1000 + 620. The second drive's speeds of 18 then
        // 90 give getHaCount 1.
        for (int i = 0; i < 3; i++) {
            server.addReport(report(code, T0 + i * 5000, 77.2 + i * 0.0005, 36));
        }
        server.addReport(report(code, T0 + 610_000, 77.201, 0));
        server.addReport(report(code, T0 + 620_000, 77.201, 18));
        server.addReport(report(code, T0 + 625_000, 77.202, 90));
        Listen<IDrivesListener> drives = Listen.to(IDrivesListener.class);
        // Bounds are in seconds: T0 / 1000 to 700 s later covers the last report at 625 s.
        InTouch.getDrive(id, T0 / 1000, T0 / 1000 + 700, drives.listener);
        List<Drive> data = drives.<IntouchDriveResponse>success().getData();
        assertEquals(2, data.size());
        assertEquals(Long.valueOf(10), data.get(0).getMovement().getMovementTime());
        assertEquals(Long.valueOf(610), data.get(0).getMovement().getStopTime());
        assertEquals(0.0976, data.get(0).getMovement().getDistance(), 0.001);
        assertEquals(Long.valueOf(T0 / 1000 + 620), data.get(1).getLocation().getStartTimestamp());
        assertEquals(Integer.valueOf(1), data.get(1).getDrivingBehaviourCount().getHaCount());
    }

    @Test
    public void cancelCallStopsTheEnqueuedRequest() throws Exception {
        // Recent data is built with a device id through its setDeviceId setter; devices info is
        // built with no setters.
        assertTrue(cancelled(IRecentDeviceDataListener.class, "intouchapi.InTouchDeviceRecentData", "setDeviceId", 1L));
        assertTrue(cancelled(IDeviceInfoListener.class, "intouchapi.InTouchDevicesInfo"));
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestRetried() {
        login();
        // Tokens are counted before they expire: exactly one renewal must follow, and the retried
        // request then returns the one device.
        int issued = server.tokensIssued();
        server.expireTokens();
        Listen<IDeviceListener> devices = Listen.to(IDeviceListener.class);
        InTouch.getDevices(false, false, 0, devices.listener);
        assertEquals(1, devices.<DevicesResponse>success().getData().size());
        assertEquals(issued + 1, server.tokensIssued());
    }

    @Test
    public void aRequestIsRetriedOnlyOnce() {
        login();
        int issued = server.tokensIssued();
        // A lifetime of 0 makes the renewed token expired too, so the retry also gets 401. The
        // count shows the SDK renewed once and then gave up.
        server.tokenLifetimeSeconds = 0;
        server.expireTokens();
        Listen<IDeviceListener> devices = Listen.to(IDeviceListener.class);
        InTouch.getDevices(false, false, 0, devices.listener);
        assertEquals("401", devices.error()[1]);
        assertEquals(issued + 1, server.tokensIssued());
    }

    @Test
    public void aRequestTheBuilderRejectsAnswersOnError() {
        login();
        Listen<IDrivesListener> drives = Listen.to(IDrivesListener.class);
        // Device id 0 with bounds 0 to 1 must end in INVALID_REQUEST with no status string, and a
        // message naming deviceId.
        InTouch.getDrive(0, 0, 1, drives.listener);
        assertArrayEquals(new String[]{"INVALID_REQUEST", null, "You should provide deviceId"}, drives.error());
        Listen<IRecentDeviceDataListener> recent = Listen.to(IRecentDeviceDataListener.class);
        InTouch.getDeviceRecentData("", recent.listener);
        assertEquals("INVALID_REQUEST", recent.error()[0]);
    }

    @Test
    public void anUnknownDeviceIsNotFound() {
        login();
        Listen<IDeviceListener> device = Listen.to(IDeviceListener.class);
        // Id 999 was never registered; the test expects DEVICE_NOT_FOUND with the status string
        // "203".
        InTouch.getDevice(999L, 0L, device.listener);
        String[] error = device.error();
        assertArrayEquals(new String[]{"DEVICE_NOT_FOUND", "203"}, new String[]{error[0], error[1]});
    }
}
