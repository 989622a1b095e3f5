/*
 * Walks through the SDK as an app would and prints each answer as JSON. run starts a
 * TelematicsServer, logs in, renames the device and seeds a short drive of reports. It then
 * queries devices, recent data, drives and events. reactNative repeats some of these queries
 * through the React Native bridge module using argument maps, then launches MainActivity. track
 * starts tracking and feeds GPS fixes that reach a TCP socket, then turns on the HTTP proxy so two
 * more fixes wait in the location database. It then stops tracking and marks WorkManager's
 * constraints met so those fixes are posted. The finally block in run clears all three properties
 * and stops the server.
 */
package com.evtetro.sdk.intouch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.sdk.tracking.Config;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.callbacks.IStorageEngine;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;
import com.evtetro.sdk.tracking.utils.TrackingError;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.evtetro.stub.server.TrackingSocket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.nortatia.patanjali.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The example (mvn -B test -Dtest=SdkExample): starts the replacement telematics server, points
 * the SDK at it, logs in through InTouch and calls a few REST jobs, printing what comes back; then
 * does a React Native host's part: creates the bridge module through its package, calls it with
 * maps as JavaScript would, and launches MainActivity; then tracks: starts, takes a few
 * locations, which reach the server over TCP, then more over HTTP, stops, and reads them back as
 * location events.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // These credentials must match the ones the login below sends.
        TelematicsServer server = new TelematicsServer("example-client", "example-secret", 0).start();
        System.setProperty("evtetro.server.url", server.url());
        try {
            print("server", server.url());

            Listen<IAuthListener> login = Listen.to(IAuthListener.class);
            InTouch.initialize(RuntimeEnvironment.getApplication(), "Example phone", "example-client", "example-secret",
                    null, "example-device", login.listener);
            // The entity id from login identifies the device in every later call and in the
            // server's store.
            long deviceId = login.<Long>success();
            print("InTouch.initialize -> entity id", deviceId);
            print("InTouch.isInitialized", InTouch.isInitialized());

            Listen<IUpdateDeviceListener> rename = Listen.to(IUpdateDeviceListener.class);
            InTouch.updateDeviceName("Example car phone", "example-device", rename.listener);
            rename.success();
            print("InTouch.updateDeviceName", "done");

            // The phone's location reports, as the tracking engine would send them: a short drive.
            String trackingCode = server.store().get(deviceId).trackingCode;
            // Seeding starts two minutes back: 13 reports 5 s apart span 60 s, from start to start
            // + 60 000 ms. Each is 0.0005 degree further east, with speed 0 at the first and 36
            // after, so all lie in the past and inside the window taken below.
            long start = System.currentTimeMillis() - 120_000;
            for (int i = 0; i <= 12; i++) {
                server.addReport(new LocationReport(trackingCode, start + i * 5_000L, 28.6139, 77.2090 + i * 0.0005,
                        i == 0 ? 0 : 36, 90));
            }

            Listen<IDeviceListener> devices = Listen.to(IDeviceListener.class);
            InTouch.getDevices(false, false, 0, devices.listener);
            print("InTouch.getDevices", devices.success());

            Listen<IRecentDeviceDataListener> recent = Listen.to(IRecentDeviceDataListener.class);
            InTouch.getDeviceRecentData(trackingCode, recent.listener);
            print("InTouch.getDeviceRecentData(" + trackingCode + ")", recent.success());

            // Bounds are in seconds: from is start truncated and to is now, so the window covers
            // all 13 reports.
            long from = start / 1000;
            long to = System.currentTimeMillis() / 1000;
            Listen<IDrivesListener> drives = Listen.to(IDrivesListener.class);
            InTouch.getDrive(deviceId, from, to, drives.listener);
            print("InTouch.getDrive", drives.success());

            Listen<ILocationEventsListener> events = Listen.to(ILocationEventsListener.class);
            InTouch.getLocationsEvents(deviceId, from, to, 0, events.listener);
            print("InTouch.getLocationsEvents", events.success());

            // reactNative reuses the logged-in state; track then sets up its own TCP socket and
            // WorkManager before it starts tracking.
            reactNative(deviceId, from, to);
            track(RuntimeEnvironment.getApplication(), server, deviceId);
        } finally {
            // Cleared even when a step throws, so the properties set here and in track do not
            // outlive the test.
            System.clearProperty("evtetro.server.url");
            System.clearProperty("evtetro.tcp.host");
            System.clearProperty("evtetro.tcp.port");
            server.stop();
        }
    }

    /**
     * The React Native host's part: it creates the package's modules with a ReactApplicationContext
     * and JavaScript calls the module's methods with maps; each promise's outcome is printed.
     */
    private static void reactNative(long deviceId, long from, long to) {
        // The package is asked for its modules as a React Native host would ask; the first is cast
        // to the bridge module, and the cast fails the test if it is anything else.
        List<NativeModule> modules = new EvtetroIntouchApiPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        EvtetroIntouchApiModule module = (EvtetroIntouchApiModule) modules.get(0);
        print("React Native module", module.getName());

        WritableMap devices = Arguments.createMap();
        // JavaScript numbers reach native code as doubles, so ids and times go into the maps with
        // putDouble.
        devices.putDouble("lastUpdateTime", 0);
        Answer all = new Answer();
        module.getDevices(devices, all);
        print("module.getDevices", all.outcome());

        WritableMap device = Arguments.createMap();
        // No lastUpdateTime is put in this map, which is the case the printed label names.
        device.putDouble("deviceId", deviceId);
        Answer missing = new Answer();
        module.getDevice(device, missing);
        print("module.getDevice without lastUpdateTime", missing.outcome());

        WritableMap drive = Arguments.createMap();
        drive.putDouble("deviceId", deviceId);
        // startTime and endTime use the same seconds window that run used for InTouch.getDrive, so
        // the two paths print comparable drives.
        drive.putDouble("startTime", from);
        drive.putDouble("endTime", to);
        Answer drives = new Answer();
        module.getDrive(drive, drives);
        print("module.getDrive", drives.outcome());

        // setup() takes the activity through create, start and resume; the name printed is the
        // component its React delegate started.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity started the component", activity.getReactActivityDelegate().getStartedComponentName());
    }

    /**
     * Tracking after login: start, a few locations from the phone's GPS, what the listeners heard;
     * they reach the server over TCP. Then with the HTTP proxy on, two more are kept in the database
     * until tracking stops and the network is up, and are posted; the server's events answer from
     * what came. Robolectric plays the phone: it grants the permission, starts the service the SDK
     * asks for, feeds the locations and says when the network is up.
     */
    private static void track(Application app, TelematicsServer server, long deviceId) throws Exception {
        // The TCP socket is given the HTTP server's store, so reports it receives are counted by
        // the server.store() queries below.
        TrackingSocket tcp = new TrackingSocket(server.store(), 0).start();
        // Set before startTracking, so tracking can connect to this socket.
        System.setProperty("evtetro.tcp.host", "127.0.0.1");
        System.setProperty("evtetro.tcp.port", String.valueOf(tcp.port()));
        print("TCP tracking socket", "127.0.0.1:" + tcp.port());
        // A SynchronousExecutor runs each worker on the thread that releases it, so the uploads
        // below run on the disk thread and finish before get() returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // Robolectric treats permissions as denied until granted, so location access is granted
        // before tracking starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ISdkManager sdk = SdkManagerProvider.getSdkManager(app);
        // A thread-safe list, because callbacks may arrive from SDK threads while the test thread
        // prints and clears it.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Each listener only records what it heard as a line of text; the lines are printed after
        // the first fixes and again after stopTracking.
        sdk.addTrackingStateListener(new TrackingStateObserver.OnTrackingStateChangeListener() {
            @Override
            public void onError(TrackingError error) {
                heard.add("onError " + error.getCode() + " " + error.getMessage());
            }

            @Override
            public void onTrackingStart() {
                heard.add("onTrackingStart");
            }

            @Override
            public void onTrackingStop() {
                heard.add("onTrackingStop");
            }
        });
        sdk.addLocationStateChangeListener((location, isFake, isAccurate, isGeoLocation) -> heard.add("onLocationChange "
                + location.getLatitude() + "," + location.getLongitude() + " fake=" + isFake + " accurate=" + isAccurate));
        sdk.addDeviceStateChangeListener(new DeviceStateChangeObserver.OnDeviceStateChangeListener() {
            @Override
            public void isGpsAvailable(boolean isGpsAvailable) {
                heard.add("isGpsAvailable " + isGpsAvailable);
            }

            @Override
            public void isGprsAvailable(boolean isGprsAvailable) {
                heard.add("isGprsAvailable " + isGprsAvailable);
            }

            @Override
            public void onDeviceStateChange(int state) {
                heard.add("onDeviceStateChange " + state);
            }
        });
        sdk.addInTouchConnectionObserver(connected -> heard.add("onConnectionStateChange " + connected));
        new Config.Builder(app).setPriority(InTouch.BEACON_PRIORITY_FAST).build();

        sdk.startTracking();
        // Robolectric does not start services by itself: the intent the SDK asked to start is
        // taken from the shadow application, and the service is created and given a start command
        // by hand.
        ServiceController<BeaconTrackerService> service = Robolectric.buildService(BeaconTrackerService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        print("foreground notification", notification.extras.getString(Notification.EXTRA_TEXT));

        String trackingCode = server.store().get(deviceId).trackingCode;
        // Rounded down to a whole second, e.g. 12 345 ms becomes 12 000, so every fix time start +
        // i * 10 000 is a whole second and none falls before start.
        long start = System.currentTimeMillis() / 1000 * 1000;
        // Fixes 0 to 2 are sent before any HTTP URL is set; the wait ends once the store holds
        // those three reports from start on.
        feed(app, start, 0, 3);
        until(() -> server.store().reports(trackingCode, start, Long.MAX_VALUE).size() == 3);
        print("listeners heard", String.join("\n  ", heard));
        heard.clear();
        print("over TCP, the server holds", reports(server, trackingCode, start));

        // With the proxy on and the server's events path set, the next two fixes are expected to
        // stay in the database rather than go out, and the wait below checks this.
        sdk.setHttpUrl(server.url() + "/httpListner/events/data");
        sdk.setHttpProxyEnable(true);
        feed(app, start, 3, 2);
        IStorageEngine storage = LocationStorageProvider.getStorageEngine();
        ExecutorService disk = Executors.newSingleThreadExecutor();
        // Storage is only read through the one-thread executor, never on the test thread, and is
        // polled until both new packets are stored.
        until(() -> disk.submit(storage::getRecordsCount).get() == 2);
        StringBuilder packets = new StringBuilder();
        // Each stored packet is printed with its row id and its payload as JSON.
        for (LocationPacket packet : disk.submit(() -> storage.getRecords(-1)).get()) {
            packets.append("\n  #").append(packet.get_id()).append(" ").append(new Gson().toJson(packet.getLocationPacket()));
        }
        print("HTTP proxy on: database holds location packets", packets.toString());

        sdk.stopTracking();
        // Robolectric keeps the service alive until it is destroyed by hand, so destroy() plays
        // the system stopping it.
        service.destroy();
        print("stopTracking: listeners heard", String.join(", ", heard));
        print("isRunning", sdk.isRunning());
        // The uploads wait on WorkManager constraints; marking them met for the enqueued unique
        // works plays the network coming up.
        TestDriver network = WorkManagerTestInitHelper.getTestDriver(app);
        disk.submit(() -> {
            // Both calls run on the disk thread, so with the synchronous executor the workers, and
            // the database reads they make, also run off the test thread.
            network.setAllConstraintsMet(enqueued(app, "LocationServiceSendDataWorker"));
            network.setAllConstraintsMet(enqueued(app, "LocationStorage"));
            return null;
        }).get();
        // Done once the two stored fixes have joined the three TCP ones at the server.
        until(() -> server.store().reports(trackingCode, start, Long.MAX_VALUE).size() == 5);
        print("network up, posted over HTTP: the server holds", reports(server, trackingCode, start));

        Listen<ILocationEventsListener> events = Listen.to(ILocationEventsListener.class);
        // The window runs in seconds from start to now, so it covers all five tracked reports.
        InTouch.getLocationsEvents(deviceId, start / 1000, System.currentTimeMillis() / 1000, 0, events.listener);
        print("InTouch.getLocationsEvents (tracked)", events.success());
        // Closed only when every step succeeded; the server and the properties are cleaned up by
        // run's finally block.
        disk.shutdown();
        tcp.stop();
    }

    /** GPS fixes number first .. first + count - 1 of a drive east, 10 s apart from start. */
    private static void feed(Application app, long start, int first, int count) {
        // Each fix is 0.001 degree east of the last and 10 s later, with speed 10 m/s and accuracy
        // 8 m. For example, i = 3 gives longitude 77.2120 at start + 30 000 ms.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = first; i < first + count; i++) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(28.6139);
            location.setLongitude(77.2090 + i * 0.001);
            location.setAccuracy(8f);
            location.setSpeed(10f);
            location.setTime(start + i * 10_000L);
            // Elapsed realtime uses the same ms value converted to nanoseconds (1 ms = 1 000 000
            // ns), so both clocks of a fix agree.
            location.setElapsedRealtimeNanos((start + i * 10_000L) * 1_000_000L);
            shadowOf(locationManager).simulateLocation(location);
        }
    }

    private static String reports(TelematicsServer server, String trackingCode, long from) {
        StringBuilder out = new StringBuilder();
        for (LocationReport r : server.store().reports(trackingCode, from, Long.MAX_VALUE)) {
            // Timestamps print in seconds, and speed is printed with a km/h label.
            out.append("\n  ").append(r.timestamp / 1000).append(" ").append(r.latitude).append(",").append(r.longitude)
                    .append(" ").append(r.speed).append(" km/h");
        }
        return out.toString();
    }

    private static UUID enqueued(Application app, String uniqueWork) throws Exception {
        // Takes the first run of the unique work that is ENQUEUED and skips runs in any other
        // state; if none is enqueued it throws, which fails the example.
        for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueWork).get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) return work.getId();
        }
        throw new IllegalStateException("no " + uniqueWork + " waiting");
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for up to 20 s, draining the main looper each time so that callbacks
        // the SDK posts there can run and advance the condition.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("not reached in 20 s");
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void print(String what, Object value) {
        // Strings, numbers and booleans print as they are; anything else becomes pretty-printed
        // JSON with HTML escaping off, so characters such as = and < appear literally.
        System.out.println(what + ": " + (value instanceof String || value instanceof Number || value instanceof Boolean
                ? value : new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(value)));
    }
}
