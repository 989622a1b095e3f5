/*
 * Runs the trip create, list, info and close calls both through the InTouch static API and through
 * the React Native module, each against a TelematicsServer stub started fresh for every test.
 * setUp points the SDK at the stub through a system property, clears stored preferences and
 * initializes InTouch, so the device id it gets back is the one trips are created for. Listener
 * results are awaited through Listen and module promises through Answer, while js and array build
 * bridge maps the way JavaScript hands them over. Assertions read back the JSON the stub stored,
 * or its trip records, to check what reached the server.
 */
package com.evtetro.sdk.intouch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.common.Geometry;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.sdk.intouch.trips.vo.trip.TripInfo;
import com.evtetro.sdk.intouch.trips.vo.trip.TripInfoResponse;
import com.evtetro.sdk.intouch.trips.vo.trip.TripsResponse;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.stub.server.LocationReport;
import com.evtetro.stub.server.TelematicsServer;
import com.evtetro.stub.server.TripRoutes.Trip;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The trip jobs through InTouch and through the "EvtetroIntouchApi" module as its package creates
 * it, against the replacement server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    private TelematicsServer server;
    private EvtetroIntouchApiModule module;
    /**
     * Device id that InTouch.initialize reported on success; every trip made by the create helper
     * belongs to it.
     */
    private long device;
    /** seconds */
    private long now;

    @Before
    public void setUp() throws Exception {
        // The stub is built with the same client id and secret that InTouch.initialize passes
        // below, so authentication against it succeeds.
        server = new TelematicsServer("client", "secret", 0).start();
        // Set before InTouch.initialize so the SDK sends its requests to this stub; tearDown
        // clears it again.
        System.setProperty("evtetro.server.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // Starts each test from empty stored preferences, so nothing a previous test saved is
        // reused.
        CorePreference.getInstance().clear(context);
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        InTouch.initialize(context, "Phone", "client", "secret", null, "phone", auth.listener);
        // The auth listener's success value is the device id the trip calls below need.
        device = auth.<Long>success();
        // The module is taken as the package creates it, the first native module in its list,
        // rather than constructed directly.
        module = (EvtetroIntouchApiModule) new EvtetroIntouchApiPackage()
                .createNativeModules(new ReactApplicationContext(context)).get(0);
        // Wall-clock seconds, the unit trip times are compared in; assertions against it allow a
        // delta of one second.
        now = System.currentTimeMillis() / 1000;
    }

    @After
    public void tearDown() {
        // Cleared before the server stops, so a later test cannot pick up this server's url.
        System.clearProperty("evtetro.server.url");
        server.stop();
    }

    /** A map as JavaScript passes it: numbers as doubles, strings, booleans, maps and arrays. */
    static WritableMap js(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
        // when it reads the value for the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            // Every Number is stored as a double, as it comes from JavaScript: js("radius", 150)
            // puts 150.0, and the module receives that double.
            if (v instanceof Number) {
                map.putDouble(key, ((Number) v).doubleValue());
            } else if (v instanceof Boolean) {
                map.putBoolean(key, (Boolean) v);
            } else if (v instanceof String) {
                map.putString(key, (String) v);
            } else if (v instanceof ReadableMap) {
                map.putMap(key, (ReadableMap) v);
            } else {
                map.putArray(key, (ReadableArray) v);
            }
        }
        return map;
    }

    /**
     * Builds a bridge array: numbers are pushed as doubles and anything else as a map, which
     * covers coordinates and geofence lists.
     */
    static WritableArray array(Object... values) {
        WritableArray array = Arguments.createArray();
        for (Object v : values) {
            if (v instanceof Number) {
                array.pushDouble(((Number) v).doubleValue());
            } else {
                array.pushMap((ReadableMap) v);
            }
        }
        return array;
    }

    /**
     * Creates an open trip for the logged-in device with empty metadata and force close off, which
     * the stub stores with closureType 3, and returns its id.
     */
    private String create(String name) {
        Listen<ICreateTripListener> created = Listen.to(ICreateTripListener.class);
        InTouch.createTrip(name, device, Map.of(), false, created.listener);
        return created.success();
    }

    /**
     * The JSON body the stub recorded when the trip was created, looked up by id.
     */
    private JsonObject stored(String tripId) {
        return server.trips().get(tripId).created;
    }

    private static List<String> ids(TripsResponse response) {
        List<String> ids = new ArrayList<>();
        for (TripInfo trip : response.getData()) {
            ids.add(trip.getId());
        }
        return ids;
    }

    /**
     * Coordinates keep the given order, latitude first; the geofence assertion reads the longitude
     * back as element 1.
     */
    private static Geometry point(double lat, double lng) {
        return new Geometry("Point", List.of(lat, lng));
    }

    @Test
    public void createTripInItsThreeForms() {
        HashMap<String, String> stop = new HashMap<>(Map.of("gate", "2"));
        TripDestination destination = new TripDestination();
        destination.setGeometry(point(28.61, 77.21));
        destination.setRadius(150);
        // One geofence of radius 80, scheduled ten minutes ahead, carrying the gate metadata that
        // is read back from the second trip.
        List<TripGeofence> geofences = List.of(new TripGeofence(point(28.6, 77.2), 80, now + 600, stop));

        Listen<ICreateTripListener> scheduled = Listen.to(ICreateTripListener.class);
        // Scheduled form with force close on: the stub stores closureType 1 and the end time as
        // plannedEndTime.
        InTouch.createTrip("Delivery", device, now + 3600, Map.of("order", "A1"), destination, geofences, true, scheduled.listener);
        JsonObject trip = stored(scheduled.success());
        assertEquals("Delivery", trip.get("name").getAsString());
        assertEquals(device, trip.get("deviceId").getAsLong());
        assertEquals(1, trip.get("closureType").getAsInt());
        assertEquals(now + 3600, trip.get("plannedEndTime").getAsLong());
        assertEquals("A1", trip.getAsJsonObject("metadata").get("order").getAsString());
        assertEquals(150, trip.getAsJsonObject("destination").get("radius").getAsInt());
        assertEquals(77.2, trip.getAsJsonArray("geofences").get(0).getAsJsonObject()
                .getAsJsonObject("geometry").getAsJsonArray("coordinates").get(1).getAsDouble(), 1e-9);

        Listen<ICreateTripListener> toDestination = Listen.to(ICreateTripListener.class);
        // Destination form without an end time gives closureType 2, and the geofence metadata is
        // passed through as strings.
        InTouch.createTrip("Return", device, Map.of(), destination, geofences, false, toDestination.listener);
        trip = stored(toDestination.success());
        assertEquals(2, trip.get("closureType").getAsInt());
        assertEquals("2", trip.getAsJsonArray("geofences").get(0).getAsJsonObject()
                .getAsJsonObject("metadata").get("gate").getAsString());

        // Open form: closureType 3, and the body has neither destination nor geofences.
        trip = stored(create("Open"));
        assertEquals(3, trip.get("closureType").getAsInt());
        assertFalse(trip.has("destination") || trip.has("geofences"));
    }

    @Test
    public void getTripsByDevicesByLimitAndStatusAndAll() {
        // A second registered device, so the device filter has something to exclude.
        long other = server.store().register("phone-2", Map.of("name", "Other")).id;
        String first = create("First");
        String second = create("Second");
        Listen<ICreateTripListener> created = Listen.to(ICreateTripListener.class);
        InTouch.createTrip("Other's", other, Map.of(), false, created.listener);
        String third = created.success();
        Listen<IResultListener> closed = Listen.to(IResultListener.class);
        // Closing the first trip leaves the second as the only open trip of this device.
        InTouch.closeTrip(first, closed.listener);
        closed.success();

        Listen<IGetTripsListener> byDevices = Listen.to(IGetTripsListener.class);
        // Device filter, limit 5, status 1 and a two-minute window around now: the closed first
        // trip and the other device's trip drop out.
        InTouch.getTrips(new Long[]{device}, 5, 1, now - 60, now + 60, byDevices.listener);
        assertEquals(List.of(second), ids(byDevices.success()));
        Listen<IGetTripsListener> byLimit = Listen.to(IGetTripsListener.class);
        // Without a device filter, second and third are both open, and limit 1 keeps only the
        // second.
        InTouch.getTrips(1, 1, now - 60, now + 60, byLimit.listener);
        assertEquals(List.of(second), ids(byLimit.success()));
        Listen<IGetTripsListener> all = Listen.to(IGetTripsListener.class);
        InTouch.getTrips(all.listener);
        // With no filters every trip comes back, open or closed and of either device, in creation
        // order.
        assertEquals(List.of(first, second, third), ids(all.success()));
    }

    @Test
    public void getTripInfoWithTheThreeFlagsAndWithout() {
        String id = create("Run");
        // Reports are keyed by the device's tracking code, which the stub's store holds.
        String code = server.store().get(device).trackingCode;
        // Report times are in milliseconds, unlike trip times in seconds; the second and third
        // reports come 5 and 9 seconds after the first.
        long at = System.currentTimeMillis();
        server.addReport(new LocationReport(code, at, 38.5, -120.2, 40, 0));
        server.addReport(new LocationReport(code, at + 5000, 40.7, -120.95, 40, 0));
        server.addReport(new LocationReport(code, at + 9000, 43.252, -126.453, 40, 0));

        Listen<ITripInfoListener> flags = Listen.to(ITripInfoListener.class);
        // With the third flag false the polyline is left out; status 1 marks the trip as still
        // open, and startedOn lies within a second of now.
        InTouch.getTripInfo(id, true, true, false, flags.listener);
        TripInfo trip = flags.<TripInfoResponse>success().getData().get(0);
        assertEquals("Run", trip.getName());
        assertEquals(Integer.valueOf(1), trip.getStatus());
        assertEquals(now, trip.getSummary().getStartedOn(), 1);
        assertEquals(Long.valueOf(device), trip.getDeviceId());
        assertNull(trip.getPolyline());
        Listen<ITripInfoListener> plain = Listen.to(ITripInfoListener.class);
        // The plain overload returns the polyline as well, and a summary distance that is checked
        // within 0.1.
        InTouch.getTripInfo(id, plain.listener);
        trip = plain.<TripInfoResponse>success().getData().get(0);
        assertEquals("_p~iF~ps|U_ulLnnqC_mqNvxq`@", trip.getPolyline());
        assertEquals(788.9, trip.getSummary().getDistance(), 0.1);
    }

    @Test
    public void closeTripClosesIt() {
        String id = create("Short");
        Listen<IResultListener> close = Listen.to(IResultListener.class);
        InTouch.closeTrip(id, close.listener);
        close.success();
        Trip trip = server.trips().get(id);
        // After the close call the stub's trip reports status 2, with closedOn within one second
        // of now.
        assertEquals(2, trip.status());
        assertEquals(now, trip.closedOn, 1);
    }

    @Test
    public void moduleCreateTripInItsThreeFormsResolvesTheId() {
        // Shared by the destination and the geofence; its coordinates arrive as doubles from
        // array.
        ReadableMap geometry = js("type", "Point", "coordinates", array(28.61, 77.21));
        // The JS keys differ from the stored ones: metaData is read back as metadata, while
        // scheduledAt keeps its name, as the second trip shows.
        WritableMap destination = js("geometry", geometry, "radius", 150, "scheduledAt", now + 900, "metaData", js("dock", "B"));
        ReadableArray geofences = array(js("geometry", geometry, "radius", 80, "scheduledAt", now + 600, "metaData", js()));

        Answer scheduled = new Answer();
        // All parameters given with force close on, the module's scheduled form.
        module.createTrip(js("tripName", "Delivery", "deviceId", device, "scheduleEndTime", now + 3600,
                "metaData", js("order", "A1", "pallets", 3), "tripDestination", destination, "tripGeofences", geofences,
                "isForceCloseEnable", true), scheduled);
        // outcome() reads "resolve " followed by the trip id, so stripping the prefix gives the id
        // to look up.
        JsonObject trip = stored(scheduled.outcome().substring("resolve ".length()));
        assertEquals(1, trip.get("closureType").getAsInt());
        assertEquals(now + 3600, trip.get("plannedEndTime").getAsLong());
        // pallets crossed the bridge as the double 3.0 and is stored as the string "3".
        assertEquals("3", trip.getAsJsonObject("metadata").get("pallets").getAsString());
        assertEquals("B", trip.getAsJsonObject("destination").getAsJsonObject("metadata").get("dock").getAsString());
        assertEquals(80, trip.getAsJsonArray("geofences").get(0).getAsJsonObject().get("radius").getAsInt());

        Answer toDestination = new Answer();
        // With no scheduleEndTime this is the destination form, closureType 2.
        module.createTrip(js("tripName", "Return", "deviceId", device, "metaData", js(), "tripDestination", destination,
                "tripGeofences", geofences, "isForceCloseEnable", false), toDestination);
        trip = stored(toDestination.outcome().substring("resolve ".length()));
        assertEquals(2, trip.get("closureType").getAsInt());
        assertEquals(now + 900, trip.getAsJsonObject("destination").get("scheduledAt").getAsLong());

        Answer open = new Answer();
        // With neither destination nor geofences this is the open form, closureType 3; metaData is
        // still passed, because moduleRejectsACallWithoutItsRequiredParams shows a call without it
        // is rejected.
        module.createTrip(js("tripName", "Open", "deviceId", device, "metaData", js(), "isForceCloseEnable", false), open);
        trip = stored(open.outcome().substring("resolve ".length()));
        assertEquals(3, trip.get("closureType").getAsInt());
        assertEquals("Open", trip.get("name").getAsString());
    }

    /**
     * Ids from the data array of a resolved bridge map, in order.
     */
    private static List<String> jsIds(ReadableMap response) {
        List<String> ids = new ArrayList<>();
        ReadableArray data = response.getArray("data");
        for (int i = 0; i < data.size(); i++) {
            ids.add(data.getMap(i).getString("id"));
        }
        return ids;
    }

    @Test
    public void moduleGetTripsByDevicesByLimitAndStatusAndAll() {
        long other = server.store().register("phone-2", Map.of("name", "Other")).id;
        String first = create("First");
        String second = create("Second");
        Listen<ICreateTripListener> created = Listen.to(ICreateTripListener.class);
        InTouch.createTrip("Other's", other, Map.of(), false, created.listener);
        String third = created.success();
        // Marks the first trip closed directly on the stub record instead of through closeTrip;
        // setting closedOn is enough for the status 2 query below to return it.
        server.trips().get(first).closedOn = now;

        Answer byDevices = new Answer();
        // Filtering on the other device alone returns only its trip, even with the wide limit and
        // time window.
        module.getTrips(js("deviceIds", array(other), "limit", 5, "status", 1, "statTimeStamp", now - 60, "endTimeStamp", now + 60), byDevices);
        assertEquals(List.of(third), jsIds(byDevices.resolved()));
        Answer byLimit = new Answer();
        // Status 2 with limit 1 returns only the closed first trip, with its name.
        module.getTrips(js("limit", 1, "status", 2, "statTimeStamp", now - 60, "endTimeStamp", now + 60), byLimit);
        ReadableMap closed = byLimit.resolved();
        assertEquals(List.of(first), jsIds(closed));
        assertEquals("First", closed.getArray("data").getMap(0).getString("name"));
        Answer all = new Answer();
        // An empty map means no filters, so all three trips come back.
        module.getTrips(js(), all);
        assertEquals(List.of(first, second, third), jsIds(all.resolved()));
    }

    @Test
    public void moduleGetTripInfoWithTheThreeFlagsAndWithout() {
        String id = create("Run");
        String code = server.store().get(device).trackingCode;
        // Only one report, so the plain call below returns a shorter polyline than in
        // getTripInfoWithTheThreeFlagsAndWithout.
        server.addReport(new LocationReport(code, System.currentTimeMillis(), 38.5, -120.2, 40, 0));

        Answer flags = new Answer();
        // With all three flags false the map has no polyline key, while status and forceClose are
        // still present.
        module.getTripInfo(js("tripId", id, "isPositionEventsEnable", false, "isLocationEnable", false, "isPolylineEnable", false), flags);
        ReadableMap trip = flags.resolved().getArray("data").getMap(0);
        assertEquals("Run", trip.getString("name"));
        assertEquals(1, trip.getInt("status"));
        assertFalse(trip.getBoolean("forceClose"));
        assertFalse(trip.hasKey("polyline"));
        Answer plain = new Answer();
        // With only tripId given, the omitted flags do not suppress the polyline.
        module.getTripInfo(js("tripId", id), plain);
        assertEquals("_p~iF~ps|U", plain.resolved().getArray("data").getMap(0).getString("polyline"));
    }

    @Test
    public void moduleCloseTripClosesIt() {
        String id = create("Short");
        Answer close = new Answer();
        module.closeTrip(js("tripId", id), close);
        // closeTrip resolves with the literal string success.
        assertEquals("resolve success", close.outcome());
        assertEquals(2, server.trips().get(id).status());
    }

    /** The error a call answers with: its name, and its code or message. */
    static <L> String error(Class<L> type, java.util.function.Consumer<L> call) {
        // Runs the call with a fresh listener and joins element 0 of its error with element 1, or
        // with element 2 when element 1 is null, giving for example "INVALID_REQUEST 400".
        Listen<L> listen = Listen.to(type);
        call.accept(listen.listener);
        String[] error = listen.error();
        return error[0] + " " + (error[1] == null ? error[2] : error[1]);
    }

    @Test
    public void tripBuildersRejectWhatTheyLackBeforeSending() {
        Class<ICreateTripListener> create = ICreateTripListener.class;
        String invalid = "INVALID_REQUEST You should provide ";
        // A deviceId of 0 counts as missing; each message differs only after the shared prefix.
        assertEquals(invalid + "deviceId", error(create, l -> InTouch.createTrip("Trip", 0, Map.of(), false, l)));
        assertEquals(invalid + "trip name.", error(create, l -> InTouch.createTrip("", device, Map.of(), false, l)));
        // An end time of 0 is refused by the scheduled overload even though a destination and
        // geofences are given.
        assertEquals(invalid + "schedule end time.", error(create,
                l -> InTouch.createTrip("Trip", device, 0, Map.of(), new TripDestination(), List.of(), false, l)));
        // The destination overload refuses a null destination, while
        // theServersRefusalsReachTheListener shows the scheduled overload accepting null for both.
        assertEquals(invalid + "trip destination.", error(create,
                l -> InTouch.createTrip("Trip", device, Map.of(), null, List.of(), false, l)));
        // An empty trip id and a null one get the same message.
        assertEquals(invalid + "valid trip id.", error(ITripInfoListener.class, l -> InTouch.getTripInfo("", l)));
        assertEquals(invalid + "valid trip id.", error(IResultListener.class, l -> InTouch.closeTrip(null, l)));
    }

    @Test
    public void theServersRefusalsReachTheListener() {
        // Device 99 and trip id 99 are unknown to the stub, and all three calls surface its
        // DEVICE_NOT_FOUND with code 203.
        assertEquals("DEVICE_NOT_FOUND 203", error(ICreateTripListener.class, l -> InTouch.createTrip("Trip", 99, Map.of(), false, l)));
        assertEquals("DEVICE_NOT_FOUND 203", error(ITripInfoListener.class, l -> InTouch.getTripInfo("99", l)));
        assertEquals("DEVICE_NOT_FOUND 203", error(IResultListener.class, l -> InTouch.closeTrip("99", l)));
        Listen<ICreateTripListener> ended = Listen.to(ICreateTripListener.class);
        // An end time one second in the past is accepted at creation, but closing that trip later
        // is refused with code 400.
        InTouch.createTrip("Ended", device, now - 1, Map.of(), null, null, false, ended.listener);
        String id = ended.success();
        assertEquals("INVALID_REQUEST 400", error(IResultListener.class, l -> InTouch.closeTrip(id, l)));
    }

    @Test
    public void moduleRejectsACallWithoutItsRequiredParams() {
        Answer trip = new Answer();
        // No metaData given; rejected() returns the code naming the method first, then the
        // message.
        module.createTrip(js("tripName", "Trip", "deviceId", device, "isForceCloseEnable", false), trip);
        assertArrayEquals(new String[]{"createTrip Error: ", "Please provide required params"}, trip.rejected());
        Answer info = new Answer();
        // No tripId given; the flag alone does not satisfy the required params.
        module.getTripInfo(js("isPolylineEnable", true), info);
        assertEquals("Please provide required params", info.rejected()[1]);
        Answer close = new Answer();
        module.closeTrip(js(), close);
        assertEquals("Please provide required params", close.rejected()[1]);
    }
}
