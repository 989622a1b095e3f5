package com.evtetro.sdk.intouch;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.GsonBuilder;

import com.nortatia.patanjali.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example (mvn -B test -Dtest=SdkExample): starts the replacement telematics server, points
 * the SDK at it, logs in through InTouch and calls a few REST jobs, printing what comes back; then
 * does a React Native host's part: creates the bridge module through its package, calls it with
 * maps as JavaScript would, and launches MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        TelematicsServer server = new TelematicsServer("example-client", "example-secret", 0).start();
        System.setProperty("evtetro.server.url", server.url());
        try {
            print("server", server.url());

            Listen<IAuthListener> login = Listen.to(IAuthListener.class);
            InTouch.initialize(RuntimeEnvironment.getApplication(), "Example phone", "example-client", "example-secret",
                    null, "example-device", login.listener);
            long deviceId = login.<Long>success();
            print("InTouch.initialize -> entity id", deviceId);
            print("InTouch.isInitialized", InTouch.isInitialized());

            Listen<IUpdateDeviceListener> rename = Listen.to(IUpdateDeviceListener.class);
            InTouch.updateDeviceName("Example car phone", "example-device", rename.listener);
            rename.success();
            print("InTouch.updateDeviceName", "done");

            // The phone's location reports, as the tracking engine would send them: a short drive.
            String trackingCode = server.store().get(deviceId).trackingCode;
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

            long from = start / 1000;
            long to = System.currentTimeMillis() / 1000;
            Listen<IDrivesListener> drives = Listen.to(IDrivesListener.class);
            InTouch.getDrive(deviceId, from, to, drives.listener);
            print("InTouch.getDrive", drives.success());

            Listen<ILocationEventsListener> events = Listen.to(ILocationEventsListener.class);
            InTouch.getLocationsEvents(deviceId, from, to, 0, events.listener);
            print("InTouch.getLocationsEvents", events.success());

            reactNative(deviceId, from, to);
        } finally {
            System.clearProperty("evtetro.server.url");
            server.stop();
        }
    }

    /**
     * The React Native host's part: it creates the package's modules with a ReactApplicationContext
     * and JavaScript calls the module's methods with maps; each promise's outcome is printed.
     */
    private static void reactNative(long deviceId, long from, long to) {
        List<NativeModule> modules = new EvtetroIntouchApiPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        EvtetroIntouchApiModule module = (EvtetroIntouchApiModule) modules.get(0);
        print("React Native module", module.getName());

        WritableMap devices = Arguments.createMap();
        devices.putDouble("lastUpdateTime", 0);
        Answer all = new Answer();
        module.getDevices(devices, all);
        print("module.getDevices", all.outcome());

        WritableMap device = Arguments.createMap();
        device.putDouble("deviceId", deviceId);
        Answer missing = new Answer();
        module.getDevice(device, missing);
        print("module.getDevice without lastUpdateTime", missing.outcome());

        WritableMap drive = Arguments.createMap();
        drive.putDouble("deviceId", deviceId);
        drive.putDouble("startTime", from);
        drive.putDouble("endTime", to);
        Answer drives = new Answer();
        module.getDrive(drive, drives);
        print("module.getDrive", drives.outcome());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("MainActivity started the component", activity.getReactActivityDelegate().getStartedComponentName());
    }

    private static void print(String what, Object value) {
        System.out.println(what + ": " + (value instanceof String || value instanceof Number || value instanceof Boolean
                ? value : new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(value)));
    }
}
