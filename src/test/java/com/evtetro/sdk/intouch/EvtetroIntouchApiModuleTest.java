/*
 * Drives the React Native module that the package builds against a local stub telematics server.
 * setUp starts the server, points the SDK at it through a system property and clears stored
 * preferences. It then initializes InTouch and takes the device id and tracking code the server
 * assigned. Tests feed the module maps built the way the JavaScript bridge would, read results
 * through Answer, and add location reports so device, event and drive queries have data.
 */
package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device and movement jobs of the "EvtetroIntouchApi" module as its package creates it,
 * called with maps as JavaScript would, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class EvtetroIntouchApiModuleTest {
    /**
     * A fixed report time in milliseconds; the module takes times in seconds, so tests pass T0 /
     * 1000.
     */
    private static final long T0 = 1_700_000_000_000L;

    private TelematicsServer server;
    private EvtetroIntouchApiModule module;
    private long id;
    private String trackingCode;

    @Before
    public void setUp() throws Exception {
        server = new TelematicsServer("rn-client", "rn-secret", 0).start();
        // Set before initialize, whose authentication already goes to this server.
        System.setProperty("evtetro.server.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // Cleared so no stored state from an earlier test carries into initialize.
        CorePreference.getInstance().clear(context);
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        InTouch.initialize(context, "Phone", "rn-client", "rn-secret", null, "rn-phone", auth.listener);
        // The id the server gave this device; its store entry supplies the tracking code that
        // location reports must carry.
        id = auth.<Long>success();
        trackingCode = server.store().get(id).trackingCode;
        List<NativeModule> modules = new EvtetroIntouchApiPackage().createNativeModules(new ReactApplicationContext(context));
        // The package must expose exactly one module, under the name JavaScript looks it up by.
        assertEquals(1, modules.size());
        assertEquals("EvtetroIntouchApi", modules.get(0).getName());
        module = (EvtetroIntouchApiModule) modules.get(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("evtetro.server.url");
        server.stop();
    }

    /**
     * Builds a bridge map from alternating key and value arguments. Numbers go in as doubles, as
     * JavaScript numbers are, and booleans as booleans; anything else must already be a
     * ReadableArray. An odd argument count ends in an index error.
     */
    private static WritableMap options(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else {
                map.putArray(key, (ReadableArray) value);
            }
        }
        return map;
    }

    private static WritableArray numbers(double... values) {
        WritableArray array = Arguments.createArray();
        for (double value : values) {
            array.pushDouble(value);
        }
        return array;
    }

    /**
     * Ids come back as doubles in the JavaScript-style map, so they are narrowed to long.
     */
    private static long firstId(ReadableMap response) {
        return (long) response.getArray("data").getMap(0).getDouble("id");
    }

    @Test
    public void getDevicesWithAndWithoutDeviceIdsAndRejectsWithoutLastUpdateTime() {
        // A second device makes the unfiltered query return two entries, against one when filtered
        // by its id.
        long other = server.store().register("rn-phone-2", Map.of("name", "Other")).id;
        Answer all = new Answer();
        module.getDevices(options("lastUpdateTime", 0), all);
        ReadableArray data = all.resolved().getArray("data");
        assertEquals(2, data.size());
        Answer byIds = new Answer();
        module.getDevices(options("deviceIds", numbers(other), "lastUpdateTime", 0, "includeInActive", true), byIds);
        ReadableMap answer = byIds.resolved();
        assertEquals(1, answer.getArray("data").size());
        assertEquals(other, firstId(answer));

        // Without lastUpdateTime the call rejects instead of resolving, with the method name in
        // the code and the reason in the message.
        Answer missing = new Answer();
        module.getDevices(options("includeInActive", true), missing);
        assertArrayEquals(new String[]{"getDevices Error: ", "provide all params"}, missing.rejected());
    }

    @Test
    public void getDeviceAnswersTheDeviceAndRejectsWithoutLastUpdateTime() {
        server.addReport(new LocationReport(trackingCode, T0, 28.6, 77.2, 36, 90));
        Answer device = new Answer();
        // The report at T0 gives the device a last location with longitude 77.2; its name is the
        // one given to initialize.
        module.getDevice(options("deviceId", id, "lastUpdateTime", 0), device);
        ReadableMap first = device.resolved().getArray("data").getMap(0);
        assertEquals(id, (long) first.getDouble("id"));
        assertEquals(77.2, first.getMap("location").getDouble("longitude"), 1e-9);
        assertEquals("Phone", first.getMap("deviceDetails").getString("name"));

        Answer missing = new Answer();
        module.getDevice(options("deviceId", id), missing);
        assertArrayEquals(new String[]{"getDevice Error: ", "provide all params"}, missing.rejected());
    }

    @Test
    public void getDevicesInfoByIds() {
        Answer info = new Answer();
        module.getDevicesInfo(options("deviceIds", numbers(id)), info);
        ReadableMap first = info.resolved().getArray("data").getMap(0);
        // deviceCode is the code passed to initialize in setUp.
        assertEquals("rn-phone", first.getString("deviceCode"));
        assertEquals("android", first.getString("platform"));
    }

    @Test
    public void getLocationsEventsAndGetDriveAnswerFromTheReports() {
        // Three reports 5 seconds apart, stepping east by 0.0005 degrees each, span T0 to T0 + 10
        // s.
        for (int i = 0; i < 3; i++) {
            server.addReport(new LocationReport(trackingCode, T0 + i * 5000, 28.6, 77.2 + i * 0.0005, 36, 90));
        }
        Answer events = new Answer();
        module.getLocationsEvents(options("deviceId", id, "startTime", T0 / 1000, "endTime", T0 / 1000 + 60, "skipPeriod", 0), events);
        // The event read back carries the time of the report at i = 2: T0 / 1000 + 10 seconds.
        assertEquals(T0 / 1000 + 10, (long) events.resolved().getMap("data").getDouble("timestamp"));

        Answer drive = new Answer();
        module.getDrive(options("deviceId", id, "startTime", T0 / 1000, "endTime", T0 / 1000 + 60), drive);
        ReadableMap movement = drive.resolved().getArray("data").getMap(0).getMap("movement");
        // Movement time is the 10 seconds from the first report to the last.
        assertEquals(10, movement.getInt("movementTime"));
    }

    @Test
    public void answersKeepLongNumbersInMapsAndArrays() throws Exception {
        // T0 is far beyond the int range, yet read back as a double it must still equal T0
        // exactly, both as a map value and as an array element.
        ReadableMap answer = EvtetroIntouchApiModule.jsonToReact(new JSONObject("{\"timestamp\": " + T0 + ", \"ids\": [" + T0 + "]}"));
        assertEquals(T0, (long) answer.getDouble("timestamp"));
        assertEquals(T0, (long) answer.getArray("ids").getDouble(0));
    }
}
