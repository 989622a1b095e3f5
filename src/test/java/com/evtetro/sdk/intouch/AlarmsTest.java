/*
 * Drives alarm creation, listing, updating, deletion and log queries through two paths: InTouch's
 * static calls with listeners, and the React Native module with promise-like answers. Each result
 * is checked against what the stub TelematicsServer stored. Every test starts from a new server
 * whose URL is in the evtetro.server.url property, cleared preferences, an initialized InTouch
 * whose auth success gives this phone's device id, and a second device registered on the server.
 * The last three tests check the validation and not-found errors both paths report.
 */
package com.evtetro.sdk.intouch;

import static com.evtetro.sdk.intouch.InTouchTest.cancelled;
import static com.evtetro.sdk.intouch.TripsTest.array;
import static com.evtetro.sdk.intouch.TripsTest.error;
import static com.evtetro.sdk.intouch.TripsTest.js;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtetro.sdk.intouch.alarms.vo.CreateAlarmResponse;
import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.AlarmsConfig;
import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.InTouchAlarmResponse;
import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.AlarmLogs;
import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.InTouchAlarmLogsResponse;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsLogsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateAlarmListener;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiModule;
import com.evtetro.sdk.intouch.reactnative.EvtetroIntouchApiPackage;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.stub.server.AlarmLog;
import com.evtetro.stub.server.TelematicsServer;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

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
 * The alarm jobs through InTouch and through the "EvtetroIntouchApi" module as its package
 * creates it, against the replacement server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /** 2023-11-14T22:13:20Z, in seconds */
    private static final long T0 = 1_700_000_000L;

    private TelematicsServer server;
    private EvtetroIntouchApiModule module;
    /**
     * Reset in setUp for each test: device is the id returned by InTouch's initialization, and
     * other is registered straight on the server's store.
     */
    private long device;
    private long other;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown.
        server = new TelematicsServer("client", "secret", 0).start();
        // Set before InTouch.initialize runs; tearDown clears it again so later test classes do
        // not see it.
        System.setProperty("evtetro.server.url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        // Clearing preferences first keeps state stored by an earlier test out of this
        // initialization.
        CorePreference.getInstance().clear(context);
        Listen<IAuthListener> auth = Listen.to(IAuthListener.class);
        InTouch.initialize(context, "Phone", "client", "secret", null, "phone", auth.listener);
        // The auth listener's success value is taken as this phone's device id.
        device = auth.<Long>success();
        // Registered on the stub store directly rather than through the SDK, giving a second
        // device for the multi-device and filter cases.
        other = server.store().register("phone-2", Map.of("name", "Other")).id;
        // Taken from index 0 of the package's module list, so the module is created the way the
        // package hands it out rather than constructed directly.
        module = (EvtetroIntouchApiModule) new EvtetroIntouchApiPackage()
                .createNativeModules(new ReactApplicationContext(context)).get(0);
    }

    @After
    public void tearDown() {
        System.clearProperty("evtetro.server.url");
        server.stop();
    }

    /**
     * Needs an even number of arguments: ("limit","80","duration","30") gives {limit=80,
     * duration=30}, while an odd count throws ArrayIndexOutOfBoundsException when it reads the
     * missing value.
     */
    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** An overspeed alarm (type 22: limit and duration) of the devices. */
    private long overspeed(String devices) {
        Listen<ICreateAlarmListener> created = Listen.to(ICreateAlarmListener.class);
        InTouch.createAlarm(params("alarmType", "22", "deviceId", devices, "limit", "80", "duration", "30"), created.listener);
        // Reads the new alarm's id from the success response.
        return created.<CreateAlarmResponse>success().getId();
    }

    /** A power-cut alarm (type 3: no settings) of the device. */
    private long powerCut(long device) {
        Listen<ICreateAlarmListener> created = Listen.to(ICreateAlarmListener.class);
        InTouch.createAlarm(params("alarmType", "3", "deviceId", "" + device), created.listener);
        return created.<CreateAlarmResponse>success().getId();
    }

    private static List<Long> ids(InTouchAlarmResponse response) {
        List<Long> ids = new ArrayList<>();
        for (AlarmsConfig alarm : response.getData()) {
            ids.add(alarm.getId());
        }
        return ids;
    }

    private static List<Long> jsIds(ReadableMap response) {
        List<Long> ids = new ArrayList<>();
        ReadableArray data = response.getArray("data");
        for (int i = 0; i < data.size(); i++) {
            // Ids cross the bridge as doubles, so they are read with getDouble and narrowed back
            // to long.
            ids.add((long) data.getMap(i).getDouble("id"));
        }
        return ids;
    }

    private void addLogs() {
        // Four logs set up for the window tests: device overspeed at T0, device power cut at
        // T0+60, other's overspeed at T0+120, and a device overspeed at T0+4000, which lies
        // outside one hour from T0.
        server.addAlarmLog(new AlarmLog(device, 22, T0, 28.6, 77.2));
        server.addAlarmLog(new AlarmLog(device, 3, T0 + 60, 28.6, 77.3));
        server.addAlarmLog(new AlarmLog(other, 22, T0 + 120, 28.7, 77.2));
        server.addAlarmLog(new AlarmLog(device, 22, T0 + 4000, 28.8, 77.2));
    }

    private static List<Long> times(InTouchAlarmLogsResponse response) {
        List<Long> times = new ArrayList<>();
        for (AlarmLogs log : response.getData()) {
            times.add(log.getTimestamp());
        }
        return times;
    }

    @Test
    public void createAlarmStoresItsSettings() {
        Listen<ICreateAlarmListener> created = Listen.to(ICreateAlarmListener.class);
        InTouch.createAlarm(params("alarmType", "26", "deviceId", device + ", " + other, "geofenceId", "7",
                "type", "1", "severity", "2"), created.listener);
        Map<String, String> alarm = server.alarms().get(created.<CreateAlarmResponse>success().getId());
        assertEquals("26", alarm.get("alarmType"));
        // The device list comes back exactly as sent, space included, so the server keeps it as
        // raw text.
        assertEquals(device + ", " + other, alarm.get("deviceId"));
        assertEquals("7", alarm.get("geofenceId"));
        assertEquals("2", alarm.get("severity"));
    }

    @Test
    public void getAlarmConfigsFilteredAndAll() {
        long both = overspeed(device + "," + other);
        long own = overspeed("" + device);
        long cut = powerCut(device);
        powerCut(other);
        Listen<IGetAlarmsListener> filtered = Listen.to(IGetAlarmsListener.class);
        // Of the four alarms, filtering ids to both, own and cut, devices to other and type to 22
        // leaves only both: own lacks other, and cut is type 3.
        InTouch.getAlarmConfigs(new Long[]{both, own, cut}, new Long[]{other}, new Integer[]{22}, filtered.listener);
        List<AlarmsConfig> data = filtered.<InTouchAlarmResponse>success().getData();
        assertEquals(1, data.size());
        // The comma-joined device string comes back as a list of ids in the same order.
        assertEquals(List.of(device, other), data.get(0).getDeviceId());
        // The limit and duration strings come back typed, 80 as an Integer and 30 as a Long.
        assertEquals(Integer.valueOf(80), data.get(0).getLimit());
        assertEquals(Long.valueOf(30), data.get(0).getDuration());
        Listen<IGetAlarmsListener> all = Listen.to(IGetAlarmsListener.class);
        // The overload without filters returns all four, including other's power cut, whose id was
        // not kept.
        InTouch.getAlarmConfigs(all.listener);
        assertEquals(4, all.<InTouchAlarmResponse>success().getData().size());
    }

    @Test
    public void updateAlarmChangesTheSettingsSent() {
        long id = overspeed("" + device);
        Listen<IUpdateAlarmListener> update = Listen.to(IUpdateAlarmListener.class);
        InTouch.updateAlarm(id, params("limit", "100"), update.listener);
        update.success();
        assertEquals("100", server.alarms().get(id).get("limit"));
        // Only limit was sent, yet duration keeps its earlier 30, so an update merges into the
        // stored settings.
        assertEquals("30", server.alarms().get(id).get("duration"));
    }

    @Test
    public void deleteAlarmByIdsAndById() {
        long a = overspeed("" + device);
        long b = powerCut(device);
        long c = powerCut(other);
        Listen<IResultListener> byIds = Listen.to(IResultListener.class);
        // Alarm c belongs to other, so deletion by ids is not limited to this phone's device; b
        // survives until the single-id overload removes it.
        InTouch.deleteAlarm(new Long[]{a, c}, byIds.listener);
        byIds.success();
        assertNull(server.alarms().get(a));
        assertNull(server.alarms().get(c));
        Listen<IResultListener> byId = Listen.to(IResultListener.class);
        InTouch.deleteAlarm(b, byId.listener);
        byId.success();
        assertNull(server.alarms().get(b));
    }

    @Test
    public void cancelCallStopsTheEnqueuedUpdateAndDelete() throws Exception {
        // Each case names a request builder, then pairs of setter names and arguments to configure
        // it; cancelled must report true for both the update and the delete builder.
        assertTrue(cancelled(IUpdateAlarmListener.class, "alarms.UpdateAlarmBuilder", "setAlarmId", 1L, "setParams", params("limit", "1")));
        assertTrue(cancelled(IResultListener.class, "alarms.InTouchDeleteAlarmBuilder", "setAlarmId", new Long[]{1L}));
    }

    @Test
    public void getAlarmsLogsByDevicesAndTypesAndByWindowOnly() {
        addLogs();
        Listen<IGetAlarmsLogsListener> filtered = Listen.to(IGetAlarmsLogsListener.class);
        InTouch.getAlarmsLogs(new Long[]{device}, new Integer[]{22}, T0, T0 + 3600, filtered.listener);
        InTouchAlarmLogsResponse response = filtered.success();
        // With device and type 22 in [T0, T0+3600], only T0 is left: the T0+60 log is type 3,
        // T0+120 belongs to other, and T0+4000 lies past the end; keeping T0 shows that the start
        // bound is inclusive.
        assertEquals(List.of(T0), times(response));
        List<AlarmLogs> data = response.getData();
        // Compared as an Integer, so the response's deviceId is narrower than the long id.
        assertEquals(Integer.valueOf((int) device), data.get(0).getDeviceId());
        assertEquals(77.2, data.get(0).getLongitude(), 1e-9);
        Listen<IGetAlarmsLogsListener> window = Listen.to(IGetAlarmsLogsListener.class);
        InTouch.getAlarmsLogs(T0 + 1, T0 + 3600, window.listener);
        // With the window alone from T0+1, T0 drops out and T0+4000 is past the end, which leaves
        // T0+60 and T0+120 from both devices.
        assertEquals(List.of(T0 + 60, T0 + 120), times(window.success()));
    }

    @Test
    public void moduleCreateAlarmResolvesTheNewId() {
        Answer created = new Answer();
        module.createAlarm(js("alarmParameters", js("alarmType", 22, "deviceId", device, "limit", 80, "duration", 30)), created);
        // The resolved id is a double in the JS map and is cast back to long to look up the alarm.
        Map<String, String> alarm = server.alarms().get((long) created.resolved().getDouble("id"));
        // Numbers from the JS map are stored as strings, e.g. limit 80 as "80", and map equality
        // shows that nothing beyond the four settings is stored.
        assertEquals(Map.of("alarmType", "22", "deviceId", "" + device, "limit", "80", "duration", "30"), alarm);
    }

    @Test
    public void moduleGetAlarmConfigsFilteredAndAll() {
        long both = overspeed(device + "," + other);
        long own = overspeed("" + device);
        powerCut(device);
        Answer filtered = new Answer();
        // Ids both and own, device device and type 22 keep both alarms in creation order; the
        // power cut is excluded by id and by type.
        module.getAlarmConfigs(js("alarmIds", array(both, own), "deviceIds", array(device), "alarmTypes", array(22)), filtered);
        ReadableMap answer = filtered.resolved();
        assertEquals(List.of(both, own), jsIds(answer));
        assertEquals(80, answer.getArray("data").getMap(0).getInt("limit"));
        Answer all = new Answer();
        // An empty map applies no filters and returns all three alarms.
        module.getAlarmConfigs(js(), all);
        assertEquals(3, jsIds(all.resolved()).size());
    }

    @Test
    public void moduleUpdateAlarmChangesTheSettingsSent() {
        long id = overspeed("" + device);
        Answer update = new Answer();
        module.updateAlarm(js("alarmId", id, "alarmParameters", js("limit", 100, "severity", 3)), update);
        assertEquals("resolve success", update.outcome());
        assertEquals("100", server.alarms().get(id).get("limit"));
        // The update also adds severity, which was absent at creation, and stores its number as a
        // string.
        assertEquals("3", server.alarms().get(id).get("severity"));
    }

    @Test
    public void moduleDeleteAlarmByIdsAndById() {
        long a = overspeed("" + device);
        long b = powerCut(device);
        long c = powerCut(other);
        Answer byIds = new Answer();
        module.deleteAlarm(js("alarmIds", array(a, c)), byIds);
        assertEquals("resolve success", byIds.outcome());
        assertNull(server.alarms().get(a));
        assertNull(server.alarms().get(c));
        Answer byId = new Answer();
        // alarmIds takes an array and alarmId a single value; both report the same successful
        // outcome.
        module.deleteAlarm(js("alarmId", b), byId);
        assertEquals("resolve success", byId.outcome());
        assertNull(server.alarms().get(b));
    }

    @Test
    public void moduleGetAlarmsLogsByDevicesAndTypesAndByWindowOnly() {
        addLogs();
        Answer filtered = new Answer();
        module.getAlarmsLogs(js("deviceIds", array(device, other), "alarmTypes", array(22),
                "startTime", T0, "endTime", T0 + 3600), filtered);
        ReadableArray data = filtered.resolved().getArray("data");
        // Both devices with type 22 in [T0, T0+3600] leave T0 and T0+120, so index 1 holds other's
        // log.
        assertEquals(2, data.size());
        assertEquals(T0 + 120, (long) data.getMap(1).getDouble("timestamp"));
        assertEquals(other, (long) data.getMap(1).getDouble("deviceId"));
        Answer window = new Answer();
        module.getAlarmsLogs(js("startTime", T0 + 3600, "endTime", T0 + 7200), window);
        // The window [T0+3600, T0+7200] holds only the T0+4000 overspeed, so its first entry has
        // type 22.
        assertEquals(22, window.resolved().getArray("data").getMap(0).getInt("alarmType"));
    }

    @Test
    public void anAlarmWithoutItsTypeIsAnErrorOnBothPaths() {
        Listen<ICreateAlarmListener> created = Listen.to(ICreateAlarmListener.class);
        InTouch.createAlarm(params("deviceId", "" + device), created.listener);
        // The listener gets the code, a null middle part and the message; the module rejects with
        // a "createAlarm Error: " code and those three parts joined by spaces, with null printed
        // as "null".
        assertArrayEquals(new String[]{"INVALID_REQUEST", null, "You should provide valid alarm type"}, created.error());
        Answer answer = new Answer();
        module.createAlarm(js("alarmParameters", js("deviceId", device)), answer);
        assertArrayEquals(new String[]{"createAlarm Error: ", "INVALID_REQUEST null You should provide valid alarm type"},
                answer.rejected());
    }

    @Test
    public void alarmBuildersRejectWhatEachAlarmTypeLacks() {
        Class<ICreateAlarmListener> create = ICreateAlarmListener.class;
        // Each case leaves out or spoils one setting its alarm type needs; error gives the code
        // and message joined by a space.
        String invalid = "INVALID_REQUEST You should provide ";
        String dev = "" + device;
        // A non-numeric type such as "speed" counts as no valid type.
        assertEquals(invalid + "valid alarm type", error(create, l -> InTouch.createAlarm(params("alarmType", "speed", "deviceId", dev), l)));
        assertEquals(invalid + "deviceId", error(create, l -> InTouch.createAlarm(params("alarmType", "3", "deviceId", ""), l)));
        assertEquals(invalid + "gefence id for alarm type geofence",
                error(create, l -> InTouch.createAlarm(params("alarmType", "26", "deviceId", dev, "type", "1"), l)));
        // Type 21 needs a type setting, and "0" is not accepted as one.
        assertEquals(invalid + "type for selected alarm type",
                error(create, l -> InTouch.createAlarm(params("alarmType", "21", "deviceId", dev, "type", "0"), l)));
        assertEquals(invalid + "valid limit for selected alarm type",
                error(create, l -> InTouch.createAlarm(params("alarmType", "22", "deviceId", dev, "duration", "30"), l)));
        // Type 27 needs a duration in seconds, and "x" does not parse as one.
        assertEquals(invalid + "time duration in seconds for selected alarm type",
                error(create, l -> InTouch.createAlarm(params("alarmType", "27", "deviceId", dev, "duration", "x"), l)));
        // An id of 0 counts as missing for update, and so does an empty id array for delete.
        assertEquals(invalid + "alarm Id", error(IUpdateAlarmListener.class, l -> InTouch.updateAlarm(0, params("limit", "1"), l)));
        assertEquals(invalid + "alarm id.", error(IResultListener.class, l -> InTouch.deleteAlarm(new Long[0], l)));
        // A start time of 0 counts as missing, and so does an end time of 0 in the device-filtered
        // overload.
        assertEquals(invalid + "startTime", error(IGetAlarmsLogsListener.class, l -> InTouch.getAlarmsLogs(0, T0, l)));
        assertEquals(invalid + "endTime", error(IGetAlarmsLogsListener.class,
                l -> InTouch.getAlarmsLogs(new Long[]{device}, null, T0, 0, l)));
    }

    @Test
    public void unknownAlarmsAndDevicesAreNotFound() {
        long id = powerCut(device);
        // 99 names no device or alarm, and one unknown id among valid ones fails the whole call
        // with DEVICE_NOT_FOUND 203, even where the ids are alarm ids; the last assertion shows
        // that the failed delete left alarm id in place.
        assertEquals("DEVICE_NOT_FOUND 203", error(ICreateAlarmListener.class,
                l -> InTouch.createAlarm(params("alarmType", "3", "deviceId", device + ",99"), l)));
        assertEquals("DEVICE_NOT_FOUND 203", error(IUpdateAlarmListener.class, l -> InTouch.updateAlarm(99, params("limit", "1"), l)));
        assertEquals("DEVICE_NOT_FOUND 203", error(IResultListener.class, l -> InTouch.deleteAlarm(new Long[]{id, 99L}, l)));
        assertEquals("3", server.alarms().get(id).get("alarmType"));
    }
}
