package com.evtetro.sdk.intouch;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example (mvn -B test -Dtest=SdkExample): starts the replacement telematics server, points
 * the SDK at it, logs in through InTouch and calls a few REST jobs, printing what comes back.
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
        } finally {
            System.clearProperty("evtetro.server.url");
            server.stop();
        }
    }

    private static void print(String what, Object value) {
        System.out.println(what + ": " + (value instanceof String || value instanceof Number || value instanceof Boolean
                ? value : new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(value)));
    }
}
