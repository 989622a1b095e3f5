/*
 * Exercises geofence creation, lookup, update, deletion and visit history through InTouch's static
 * calls and through the React Native module. The calls run against a local stub server whose
 * geofence store the tests read and seed directly. setUp starts the server, points the SDK at it,
 * initializes InTouch to get this device's id and builds the module; tearDown clears the property
 * and stops the server. Small helpers wrap listener calls and return the success value or the
 * error array, and js wraps module calls and returns an Answer. drive lays down a fixed route
 * whose visits the activity tests check in seconds after T0.
 */
package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.ICreateGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFenceActivityListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.callbacks.IGetGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateGeoFenceListener;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;
import com.evtetro.sdk.intouch.geofence.vo.GeometryConverter;
import com.evtetro.sdk.intouch.geofence.vo.UpdateGeoFenceResponse;
import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivity;
import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivityResponse;
import com.evtetro.sdk.intouch.geofence.vo.creategeofence.CreateGeoFenceResponse;
import com.evtetro.sdk.intouch.geofence.vo.geofence.GeoFenceResult;
import com.evtetro.sdk.intouch.geofence.vo.geofence.InTouchGeoFenceResponse;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.stub.server.GeoFenceRoutes;
import com.evtetro.stub.server.GeoFenceRoutes.GeoFence;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The geofence jobs through InTouch and through the "EvtetroIntouchApi" module as its package
 * creates it, against the replacement server; then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {
    /** 2023-11-14T22:13:20Z, in ms */
    private static final long T0 = 1_700_000_000_000L;
    /**
     * T0 in seconds, the unit the activity calls and their answers use.
     */
    private static final long S0 = T0 / 1000;
    /** A 200 m circle and a square east of it, as GeoJSON ([lng, lat]). */
    private static final String CIRCLE = "{\"type\":\"Point\",\"coordinates\":[77.21,28.6]}";
    /**
     * Four corners with no closing point repeated; as in CIRCLE the coordinates are [lng, lat],
     * the reverse of GeoFencePoint's (lat, lng) order.
     */
    private static final String SQUARE =
            "{\"type\":\"Polygon\",\"coordinates\":[[[77.22,28.59],[77.24,28.59],[77.24,28.61],[77.22,28.61]]]}";
    /**
     * Three (lat, lng) corners; the server stores them as [lng, lat] pairs, so the third reads
     * back as {77.21, 28.6}.
     */
    private static final List<GeoFencePoint> TRIANGLE =
            List.of(new GeoFencePoint(28.6, 77.2), new GeoFencePoint(28.61, 77.2), new GeoFencePoint(28.6, 77.21));

    private TelematicsServer server;
    /**
     * The server's own geofence store: tests read it to check what calls wrote and seed it so
     * reads have something to find.
     */
    private GeoFenceRoutes fences;
    private EvtetroIntouchApiModule module;
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        server = new TelematicsServer("geo-client", "geo-secret", 0).start();
        fences = server.geoFences();
        // Must be set before initialize, which authenticates against this server.
        System.setProperty("evtetro.server.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        CorePreference.getInstance().clear(context);
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        InTouch.initialize(context, "Phone", "geo-client", "geo-secret", null, "geo-phone", auth.listener);
        // The id the server assigned this device; the activity calls filter by it.
        deviceId = auth.<Long>success();
        module = (EvtetroIntouchApiModule) new EvtetroIntouchApiPackage()
                .createNativeModules(new ReactApplicationContext(context)).get(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("evtetro.server.url");
        server.stop();
    }

    /** Reports every minute eastwards along 28.6° N: out, in the circle, out, in the square, out. */
    private void drive() {
        // Reports are filed under the device's tracking code, not its id.
        String code = server.store().get(deviceId).trackingCode;
        // At 28.6° N, 0.005° of longitude is about 490 m, so 77.215 lies outside the 200 m circle
        // around 77.21. 77.23 lies between the square's edges at 77.22 and 77.24.
        double[] lngs = {77.2, 77.21, 77.215, 77.23, 77.25};
        for (int i = 0; i < lngs.length; i++) {
            // Report i lands i minutes after T0. The circle is therefore entered at 60 s and left
            // at 120 s, and the square entered at 180 s and left at 240 s.
            server.addReport(new LocationReport(code, T0 + i * 60_000L, 28.6, lngs[i], 40, 90));
        }
    }

    /**
     * Runs an InTouch call with a recording listener and returns the id from its success response.
     */
    private static long created(Consumer<ICreateGeoFenceListener> call) {
        Listen<ICreateGeoFenceListener> listen = Listen.to(ICreateGeoFenceListener.class);
        call.accept(listen.listener);
        return listen.<CreateGeoFenceResponse>success().getId();
    }

    /**
     * Same pattern for reads: the list of geofences in the success response.
     */
    private static List<GeoFenceResult> got(Consumer<IGetGeoFenceListener> call) {
        Listen<IGetGeoFenceListener> listen = Listen.to(IGetGeoFenceListener.class);
        call.accept(listen.listener);
        return listen.<InTouchGeoFenceResponse>success().getData();
    }

    /**
     * And for updates: the status string, "success" in these tests.
     */
    private static String updated(Consumer<IUpdateGeoFenceListener> call) {
        Listen<IUpdateGeoFenceListener> listen = Listen.to(IUpdateGeoFenceListener.class);
        call.accept(listen.listener);
        return listen.<UpdateGeoFenceResponse>success().getStatus();
    }

    /** "name entry-exit", in seconds after T0; no exit while still inside. */
    private static List<String> visits(Consumer<IGeoFenceActivityListener> call) {
        // Each activity record becomes one string through visit, in the order the server returned
        // them.
        Listen<IGeoFenceActivityListener> listen = Listen.to(IGeoFenceActivityListener.class);
        call.accept(listen.listener);
        List<String> visits = new ArrayList<>();
        for (GeoFenceActivity a : listen.<GeoFenceActivityResponse>success().getData()) {
            visits.add(visit(a.getGeofenceName(), a.getEntryTimestamp(), a.getExitTimestamp()));
        }
        return visits;
    }

    private static List<String> visits(ReadableArray data) {
        List<String> visits = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReadableMap a = data.getMap(i);
            // In the module's map a visit with no exit has no exitTimestamp key; passing null
            // makes both forms of visits render it alike.
            visits.add(visit(a.getString("geofenceName"), a.getDouble("entryTimestamp"),
                    a.hasKey("exitTimestamp") ? a.getDouble("exitTimestamp") : null));
        }
        return visits;
    }

    private static String visit(String name, Number entry, Number exit) {
        // Timestamps are seconds, so subtracting S0 turns Depot's entry S0 + 60 and exit S0 + 120
        // into "Depot 60-120". A missing exit gives a form like "Yard 180-".
        return name + " " + (entry.longValue() - S0) + "-" + (exit == null ? "" : exit.longValue() - S0);
    }

    /**
     * Returns what the listener's error callback received. The tests read index 0 as the error
     * code, index 1 as a status code and index 2 as the message.
     */
    private static <L> String[] error(Class<L> type, Consumer<L> call) {
        Listen<L> listen = Listen.to(type);
        call.accept(listen.listener);
        return listen.error();
    }

    private List<Long> storedIds() {
        List<Long> ids = new ArrayList<>();
        for (GeoFence f : fences.all()) {
            ids.add(f.id);
        }
        return ids;
    }

    /** The module's method called as JavaScript would, with an object of these keys and values. */
    private static Answer js(BiConsumer<ReadableMap, Promise> method, Object... keysAndValues) {
        // Values are typed in this order: strings, then booleans, then other numbers as doubles,
        // and anything else must be a ReadableArray. Keys and values alternate, so an odd count
        // ends in an index error.
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object value = keysAndValues[i + 1];
            if (value instanceof String) {
                map.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else {
                map.putArray(key, (ReadableArray) value);
            }
        }
        // The Answer comes back unsettled; the test waits on it after the call.
        Answer answer = new Answer();
        method.accept(map, answer);
        return answer;
    }

    /**
     * Points go in as nested number arrays, one [lat, lng] pair per point, which the module stores
     * as [lng, lat].
     */
    private static WritableArray array(Object... values) {
        WritableArray array = Arguments.createArray();
        for (Object value : values) {
            if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else {
                array.pushArray((ReadableArray) value);
            }
        }
        return array;
    }

    private static String latLng(GeoFencePoint p) {
        // Renders a point as "lat,lng" so one string assertion checks both coordinates and their
        // order.
        return p.getLatitude() + "," + p.getLongitude();
    }

    /**
     * A list of points becomes a Polygon and a point with a range becomes a Point carrying that
     * buffer. A point without a range becomes a Point with a 50.0 buffer.
     */
    @Test
    public void createGeoFencePolygonCircleAndPoint() {
        GeoFence yard = fences.get(created(l -> InTouch.createGeoFence("Yard", TRIANGLE, l)));
        assertEquals("Polygon", yard.type);
        assertArrayEquals(new double[]{77.21, 28.6}, yard.positions[2], 0);
        GeoFence depot = fences.get(created(l -> InTouch.createGeoFence("Depot", new GeoFencePoint(28.6, 77.21), 200, l)));
        assertEquals("Point", depot.type);
        assertArrayEquals(new double[]{77.21, 28.6}, depot.positions[0], 0);
        assertEquals(200, depot.buffer, 0);
        GeoFence gate = fences.get(created(l -> InTouch.createGeoFence("Gate", new GeoFencePoint(28.6, 77.2), l)));
        assertEquals("Gate Point 50.0", gate.name + " " + gate.type + " " + gate.buffer);
    }

    /**
     * Reads by an id list, by one id and for all fences. With ignoreGeometry true the answer
     * carries no geometry, hence the "null" in the joined string.
     */
    @Test
    public void getGeoFencesByIdsByOneIdAndAll() {
        long depot = fences.add("Depot", 200, CIRCLE).id;
        long yard = fences.add("Yard", 0, SQUARE).id;
        List<GeoFenceResult> byIds = got(l -> InTouch.getGeoFences(new Long[]{yard}, false, l));
        assertEquals(1, byIds.size());
        assertEquals("Yard", byIds.get(0).getName());
        assertEquals("Polygon", byIds.get(0).getGeometry().type);
        GeoFenceResult one = got(l -> InTouch.getGeoFences(depot, true, l)).get(0);
        assertEquals("Depot 200.0 null", one.getName() + " " + one.getBuffer() + " " + one.getGeometry());
        assertEquals(2, got(l -> InTouch.getGeoFences(false, l)).size());
    }

    /**
     * One stored fence is updated three times in place: a point with buffer, then a polygon, then
     * a bare point. Each update switches its type, while its id stays the only one stored.
     */
    @Test
    public void updateGeoFencePointWithBufferPolygonAndPoint() {
        long id = fences.add("Depot", 200, CIRCLE).id;
        assertEquals("success", updated(l -> InTouch.updateGeoFence(id, "Depot 2", new GeoFencePoint(28.7, 77.3), 300, l)));
        assertEquals("Depot 2 300.0", fences.get(id).name + " " + fences.get(id).buffer);
        assertArrayEquals(new double[]{77.3, 28.7}, fences.get(id).positions[0], 0);
        updated(l -> InTouch.updateGeoFence(id, "Yard", TRIANGLE, l));
        assertEquals("Yard Polygon 3", fences.get(id).name + " " + fences.get(id).type + " " + fences.get(id).positions.length);
        updated(l -> InTouch.updateGeoFence(id, "Gate", new GeoFencePoint(28.6, 77.2), l));
        assertEquals("Gate Point", fences.get(id).name + " " + fences.get(id).type);
        assertArrayEquals(new double[]{77.2, 28.6}, fences.get(id).positions[0], 0);
        assertEquals(List.of(id), storedIds());
    }

    @Test
    public void updateGeoFenceWithoutPointsChangesOnlyTheName() {
        long id = fences.add("Depot", 200, CIRCLE).id;
        // The cast selects the point overload; with a null point the stored type and buffer stay
        // and only the name changes.
        assertEquals("success", updated(l -> InTouch.updateGeoFence(id, "Depot 2", (GeoFencePoint) null, l)));
        assertEquals("Depot 2 Point 200.0", fences.get(id).name + " " + fences.get(id).type + " " + fences.get(id).buffer);
    }

    @Test
    public void cancelCallStopsTheEnqueuedFetch() throws Exception {
        // The cancellation check is done by InTouchTest's helper, given the listener type and a
        // builder name.
        assertTrue(InTouchTest.cancelled(IGetGeoFenceListener.class, "geofence.GetGeoFenceBuilder"));
    }

    @Test
    public void deleteGeoFenceByIdsAndById() {
        long a = fences.add("A", 50, CIRCLE).id;
        long b = fences.add("B", 50, CIRCLE).id;
        long c = fences.add("C", 0, SQUARE).id;
        Listen<IResultListener> byIds = Listen.to(IResultListener.class);
        // Deleting by an id list removes exactly those fences, A and C, leaving B for the
        // single-id delete.
        InTouch.deleteGeoFence(new Long[]{a, c}, byIds.listener);
        byIds.success();
        assertEquals(List.of(b), storedIds());
        Listen<IResultListener> byId = Listen.to(IResultListener.class);
        InTouch.deleteGeoFence(b, byId.listener);
        byId.success();
        assertTrue(fences.all().isEmpty());
    }

    @Test
    public void getGeoFenceActivityForDevicesAndGeofencesAndForDevicesOnly() {
        long depot = fences.add("Depot", 200, CIRCLE).id;
        fences.add("Yard", 0, SQUARE);
        drive();
        // A second device reports inside the circle at T0; it must not show up, since both queries
        // ask for this device only.
        String other = server.store().register("phone-2", Map.of()).trackingCode;
        server.addReport(new LocationReport(other, T0, 28.6, 77.21, 0, 0));
        // With a geofence filter only Depot's visit is returned; without one, both fences' visits
        // come back.
        assertEquals(List.of("Depot 60-120"),
                visits(l -> InTouch.getGeoFenceActivity(new Long[]{deviceId}, new Long[]{depot}, S0, S0 + 600, l)));
        assertEquals(List.of("Depot 60-120", "Yard 180-240"),
                visits(l -> InTouch.getGeoFenceActivity(new Long[]{deviceId}, S0, S0 + 600, l)));
    }

    /**
     * The module takes points as [lat, lng] arrays under geofencePoints or geofencePoint, and the
     * radius under range. A call without geofenceName rejects, and the final count of three shows
     * it stored nothing.
     */
    @Test
    public void moduleCreateGeoFencePolygonCircleAndPointAndRejectsWithoutName() {
        ReadableMap yard = js(module::createGeoFence, "geofenceName", "Yard",
                "geofencePoints", array(array(28.6, 77.2), array(28.61, 77.2), array(28.6, 77.21))).resolved();
        assertArrayEquals(new double[]{77.21, 28.6}, fences.get((long) yard.getDouble("id")).positions[2], 0);
        ReadableMap depot = js(module::createGeoFence, "geofenceName", "Depot", "geofencePoint", array(28.6, 77.21),
                "range", 200).resolved();
        assertEquals(200, fences.get((long) depot.getDouble("id")).buffer, 0);
        ReadableMap gate = js(module::createGeoFence, "geofenceName", "Gate", "geofencePoint", array(28.6, 77.2)).resolved();
        GeoFence stored = fences.get((long) gate.getDouble("id"));
        assertEquals("Gate Point 50.0", stored.name + " " + stored.type + " " + stored.buffer);
        assertArrayEquals(new String[]{"createGeofence Error: ", "please provide params"},
                js(module::createGeoFence, "geofencePoint", array(28.6, 77.2)).rejected());
        assertEquals(3, fences.all().size());
    }

    @Test
    public void moduleGetGeoFencesByIdsByOneIdAndAll() {
        long depot = fences.add("Depot", 200, CIRCLE).id;
        long yard = fences.add("Yard", 0, SQUARE).id;
        ReadableArray byIds = js(module::getGeoFences, "geofenceIds", array(yard), "ignoreGeometry", false)
                .resolved().getArray("data");
        assertEquals(1, byIds.size());
        // The module's answer keeps the geometry as GeoJSON, so the second corner of the first
        // ring reads [lng, lat]: 77.24, 28.59.
        ReadableArray corner = byIds.getMap(0).getMap("geometry").getArray("coordinates").getArray(0).getArray(1);
        assertEquals("77.24,28.59", corner.getDouble(0) + "," + corner.getDouble(1));
        ReadableMap one = js(module::getGeoFences, "geofenceId", depot, "ignoreGeometry", true)
                .resolved().getArray("data").getMap(0);
        assertEquals("Depot", one.getString("name"));
        // With ignoreGeometry true the geometry key is left out altogether.
        assertFalse(one.hasKey("geometry"));
        assertEquals(2, js(module::getGeoFences, "ignoreGeometry", false).resolved().getArray("data").size());
    }

    @Test
    public void moduleUpdateGeoFencePointWithBufferPolygonAndPoint() {
        long id = fences.add("Depot", 200, CIRCLE).id;
        // Here the resolve value is checked through outcome; the later calls read its status key.
        assertEquals("resolve success", js(module::updateGeoFence, "geofenceId", id, "geofenceName", "Depot 2",
                "geofencePoint", array(28.7, 77.3), "buffer", 300).outcome());
        assertEquals("Depot 2 300.0", fences.get(id).name + " " + fences.get(id).buffer);
        assertArrayEquals(new double[]{77.3, 28.7}, fences.get(id).positions[0], 0);
        assertEquals("success", js(module::updateGeoFence, "geofenceId", id, "geofenceName", "Yard",
                "geofencePoints", array(array(28.6, 77.2), array(28.61, 77.2), array(28.6, 77.21))).resolved().getString("status"));
        assertEquals("Yard Polygon", fences.get(id).name + " " + fences.get(id).type);
        assertEquals("success", js(module::updateGeoFence, "geofenceId", id, "geofenceName", "Gate",
                "geofencePoint", array(28.6, 77.2)).resolved().getString("status"));
        assertArrayEquals(new double[]{77.2, 28.6}, fences.get(id).positions[0], 0);
    }

    @Test
    public void moduleDeleteGeoFenceByIdsAndById() {
        long a = fences.add("A", 50, CIRCLE).id;
        long b = fences.add("B", 50, CIRCLE).id;
        long c = fences.add("C", 0, SQUARE).id;
        // Both delete forms resolve the same way: by a list under geofenceIds and by one id under
        // geofenceId.
        assertEquals("resolve success", js(module::deleteGeoFence, "geofenceIds", array(a, c)).outcome());
        assertEquals(List.of(b), storedIds());
        assertEquals("resolve success", js(module::deleteGeoFence, "geofenceId", b).outcome());
        assertTrue(fences.all().isEmpty());
    }

    @Test
    public void moduleGetGeoFenceActivityForDevicesAndGeofencesAndForDevicesOnly() {
        fences.add("Depot", 200, CIRCLE);
        long yard = fences.add("Yard", 0, SQUARE).id;
        drive();
        // The device list goes under the key devicesIds; the geofenceIds filter narrows the answer
        // to Yard's visit.
        assertEquals(List.of("Yard 180-240"), visits(js(module::getGeoFenceActivity, "devicesIds", array(deviceId),
                "geofenceIds", array(yard), "startTime", S0, "endTime", S0 + 600).resolved().getArray("data")));
        assertEquals(List.of("Depot 60-120", "Yard 180-240"), visits(js(module::getGeoFenceActivity,
                "devicesIds", array(deviceId), "startTime", S0, "endTime", S0 + 600).resolved().getArray("data")));
    }

    /**
     * Each bad argument is answered through the error callback, and the final check shows nothing
     * was stored.
     */
    @Test
    public void buildersRejectBadInputThroughOnError() {
        GeoFencePoint point = new GeoFencePoint(28.6, 77.2);
        assertEquals("Invalid Geojson, you should provide minimum 4 geofence points to create polygon.",
                error(ICreateGeoFenceListener.class, l -> InTouch.createGeoFence("Yard", TRIANGLE.subList(0, 2), l))[2]);
        assertEquals("You should provide geofence name.",
                error(ICreateGeoFenceListener.class, l -> InTouch.createGeoFence("", point, l))[2]);
        assertEquals("You should provide geofenceId.",
                error(IUpdateGeoFenceListener.class, l -> InTouch.updateGeoFence(0, "Gate", point, l))[2]);
        // An empty id list gives the whole triple: code INVALID_REQUEST, no status, and the
        // message.
        assertArrayEquals(new String[]{"INVALID_REQUEST", null, "You should provide valid geofence id."},
                error(IResultListener.class, l -> InTouch.deleteGeoFence(new Long[0], l)));
        assertEquals("You should provide device id",
                error(IGeoFenceActivityListener.class, l -> InTouch.getGeoFenceActivity(new Long[0], S0, S0 + 60, l))[2]);
        // A start time of 0 is rejected even though the device id is valid.
        assertEquals("You should provide valid start timestamp ",
                error(IGeoFenceActivityListener.class, l -> InTouch.getGeoFenceActivity(new Long[]{deviceId}, 0, S0, l))[2]);
        assertTrue(fences.all().isEmpty());
    }

    @Test
    public void unknownGeofencesAndDevicesAnswerErrors() {
        long id = fences.add("Depot", 200, CIRCLE).id;
        GeoFencePoint point = new GeoFencePoint(28.6, 77.2);
        assertEquals("UNKNOWN_ISSUE", error(IUpdateGeoFenceListener.class, l -> InTouch.updateGeoFence(99, "X", point, l))[0]);
        // A delete naming one known and one unknown id fails as a whole here, and Depot is still
        // stored afterwards.
        assertEquals("UNKNOWN_ISSUE", error(IResultListener.class, l -> InTouch.deleteGeoFence(new Long[]{id, 99L}, l))[0]);
        assertEquals("Depot", fences.get(id).name);
        // Reading an unknown id is not an error; it answers an empty list.
        assertTrue(got(l -> InTouch.getGeoFences(99, false, l)).isEmpty());
        // An unknown device gives DEVICE_NOT_FOUND with status 203; only the first two entries are
        // compared.
        assertArrayEquals(new String[]{"DEVICE_NOT_FOUND", "203"}, Arrays.copyOf(error(IGeoFenceActivityListener.class,
                l -> InTouch.getGeoFenceActivity(new Long[]{999L}, S0, S0 + 60, l)), 2));
    }

    /** Get and update named a 503 ACCESS_DENIED 401. */
    @Test
    public void aMaintenanceBreakIsReportedAsSuch() throws Exception {
        // A loopback server that answers every path with 503 and no body, since a length of -1
        // sends none.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // The following calls go to this server even though initialize used the stub one.
        System.setProperty("evtetro.server.url", "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            // Geofence, alarm and hardware-info calls must all map the 503 to
            // SERVER_MAINTENANCE_BREAK; only the code and status are compared, not the message.
            String[] expected = {"SERVER_MAINTENANCE_BREAK", "503"};
            assertArrayEquals(expected, Arrays.copyOf(
                    error(IGetGeoFenceListener.class, l -> InTouch.getGeoFences(false, l)), 2));
            assertArrayEquals(expected, Arrays.copyOf(error(IUpdateGeoFenceListener.class,
                    l -> InTouch.updateGeoFence(1, "Gate", new GeoFencePoint(28.6, 77.2), l)), 2));
            HashMap<String, String> powerCut = new HashMap<>(Map.of("alarmType", "3", "deviceId", "1"));
            assertArrayEquals(expected, Arrays.copyOf(error(ICreateAlarmListener.class, l -> InTouch.createAlarm(powerCut, l)), 2));
            assertArrayEquals(expected, Arrays.copyOf(error(IGetAlarmsListener.class, l -> InTouch.getAlarmConfigs(l)), 2));
            assertArrayEquals(expected, Arrays.copyOf(error(IDeviceHardwareInfoListener.class, l -> InTouch.getDevicesHardwareInfo(l)), 2));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound; tearDown
            // clears the property.
            down.stop(0);
        }
    }

    /**
     * Reading back converts GeoJSON [lng, lat] into (lat, lng) points. A Point's point is its
     * centre, a Polygon's point is its first corner, and corner 2 of ring 0 is the square's
     * [77.24, 28.61]. GeometryConverter parses the strings the same way without the server.
     */
    @Test
    public void bothGeometriesReadGeoJsonBackAsLatLng() {
        fences.add("Depot", 200, CIRCLE);
        fences.add("Yard", 0, SQUARE);
        List<GeoFenceResult> all = got(l -> InTouch.getGeoFences(false, l));
        assertEquals("28.6,77.21", latLng(all.get(0).getGeometry().getPoint()));
        assertEquals("28.59,77.22", latLng(all.get(1).getGeometry().getPoint()));
        assertEquals("28.61,77.24", latLng(all.get(1).getGeometry().getPolygonPoints().get(0).get(2)));
        assertEquals("28.6,77.21", latLng(GeometryConverter.fromGeometryString(CIRCLE).getPoint()));
        assertEquals("28.61,77.24", latLng(GeometryConverter.fromGeometryString(SQUARE).getPolygonPoints().get(0).get(2)));
    }

    /**
     * The window S0 + 150 to S0 + 200 holds only the report at 180 s, inside the square. The exit
     * report at 240 s falls after the window, so the visit has no exit. Depot's visit, from 60 to
     * 120 s, is left out.
     */
    @Test
    public void activityKeepsToTheWindowAndAVisitStillOpenHasNoExit() {
        fences.add("Depot", 200, CIRCLE);
        fences.add("Yard", 0, SQUARE);
        drive();
        assertEquals(List.of("Yard 180-"),
                visits(l -> InTouch.getGeoFenceActivity(new Long[]{deviceId}, S0 + 150, S0 + 200, l)));
    }
}
