/*
 * Static facade that an app calls instead of the SDK components. initialize stores the application
 * context in a static field and logs in. Later methods fetch one of five components (controller,
 * device queries, geofences, trips or alarms) from the factory with that context and hand their
 * arguments on. All methods except getCurrentLocation and isInitialized run their request inside
 * call(), which turns a ServicesException into an onError call on the listener, so rejected
 * requests arrive through the same callback as other errors. initialize must come first: until
 * then the stored context is null, and isInitialized reports false without asking the controller.
 */
package com.evtetro.sdk.intouch;

import android.content.Context;

import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.callbacks.IAlarms;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.ICreateGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFenceActivityListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFences;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsLogsListener;
import com.evtetro.sdk.intouch.callbacks.IGetGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.callbacks.IInTouchApi;
import com.evtetro.sdk.intouch.callbacks.IInTouchManager;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.callbacks.ITripsApi;
import com.evtetro.sdk.intouch.callbacks.IUpdateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateGeoFenceListener;
import com.evtetro.sdk.intouch.exception.ServicesException;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;
import com.evtetro.sdk.tracking.callbacks.ILocationUpdate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public entry point of the SDK: static methods over the components of
 * {@link InTouchManager#getFactory()}, all bound to the application context given to
 * {@link #initialize}. Arguments go to the components in the order given. A request the
 * component's builder rejects (ServicesException) is answered through the listener's onError, so
 * every call answers once.
 */
public final class InTouch {

    /**
     * Tracking priorities (tracking/Config.priority), from most to least frequent updates.
     */
    public static final int BEACON_PRIORITY_DRIVING = 1;
    public static final int BEACON_PRIORITY_FAST = 2;
    public static final int BEACON_PRIORITY_OPTIMAL = 3;
    public static final int BEACON_PRIORITY_SLOW = 4;

    /**
     * Application context shared by all five component lookups; it is null until initialize and is
     * replaced on each later initialize call.
     */
    private static Context context;

    /**
     * Private, so the class only holds static methods and is never instantiated.
     */
    private InTouch() {
    }

    /**
     * Keeps the application context for every later call, then logs in: a token for the client
     * id and secret, then the device is registered and its id reaches the listener.
     */
    public static void initialize(Context context, String deviceName, String clientId, String clientSecret,
                                  String fcmToken, String deviceCode, IAuthListener listener) {
        // Stored before the login runs because controller() reads this field.
        // getApplicationContext keeps the static field from holding on to an Activity passed in,
        // and a null context fails here with a NullPointerException before any request is made.
        InTouch.context = context.getApplicationContext();
        // Unlike the other methods, a null listener is accepted here: the error listener then
        // becomes null, and call() drops a ServicesException without reporting it.
        call(() -> controller().initialize(deviceName, clientId, clientSecret, fcmToken, deviceCode, listener),
                listener == null ? null : listener::onError);
    }

    /**
     * True once a login has stored the device registration; false before {@link #initialize}.
     */
    public static boolean isInitialized() {
        // Short-circuits on a null context, so before initialize the factory and controller are
        // never touched and the answer is false.
        return context != null && controller().isInitialized();
    }

    /**
     * One fix: the last known location to the callback, or an error (not logged in, no location
     * permission).
     */
    public static void getCurrentLocation(ILocationUpdate callback) {
        // Not wrapped in call(): the controller alone decides how a failure reaches the callback,
        // and a ServicesException thrown here would propagate to the caller.
        controller().getCurrentLocation(callback);
    }

    public static void updateDeviceName(String deviceName, String deviceCode, IUpdateDeviceListener listener) {
        // Here and in every method below, the listener must not be null: listener::onError
        // dereferences it as the method reference is built, which throws NullPointerException
        // before the request starts.
        call(() -> controller().updateDeviceName(deviceName, deviceCode, listener), listener::onError);
    }

    public static void getDevices(boolean includeInActive, boolean ignoreBeacon, long lastUpdateTime, IDeviceListener listener) {
        // Device queries go to the api() component. This overload has no id filter, while the next
        // one narrows the query to the given ids with the same flags and time.
        call(() -> api().getDevices(includeInActive, ignoreBeacon, lastUpdateTime, listener), listener::onError);
    }

    public static void getDevices(Long[] deviceIds, boolean includeInActive, boolean ignoreBeacon, long lastUpdateTime, IDeviceListener listener) {
        call(() -> api().getDevices(deviceIds, includeInActive, ignoreBeacon, lastUpdateTime, listener), listener::onError);
    }

    public static void getDevice(long deviceId, Long lastUpdateTime, IDeviceListener listener) {
        // lastUpdateTime is a boxed Long here, unlike the primitive long of getDevices, so null
        // can be passed; what null means is left to the component.
        call(() -> api().getDevice(deviceId, lastUpdateTime, listener), listener::onError);
    }

    /**
     * Info and hardware info each come in two overloads, without ids and with an id array, and
     * both overloads call the same component method name.
     */
    public static void getDevicesInfo(IDeviceInfoListener listener) {
        call(() -> api().getDevicesInfo(listener), listener::onError);
    }

    public static void getDevicesInfo(Long[] deviceIds, IDeviceInfoListener listener) {
        call(() -> api().getDevicesInfo(deviceIds, listener), listener::onError);
    }

    public static void getDevicesHardwareInfo(IDeviceHardwareInfoListener listener) {
        call(() -> api().getDevicesHardwareInfo(listener), listener::onError);
    }

    public static void getDevicesHardwareInfo(Long[] deviceIds, IDeviceHardwareInfoListener listener) {
        call(() -> api().getDevicesHardwareInfo(deviceIds, listener), listener::onError);
    }

    /**
     * Recent data can be looked up by numeric device id or by the tracking code string; the
     * overload is chosen by the argument type.
     */
    public static void getDeviceRecentData(long deviceId, IRecentDeviceDataListener listener) {
        call(() -> api().getDeviceRecentData(deviceId, listener), listener::onError);
    }

    public static void getDeviceRecentData(String trackingCode, IRecentDeviceDataListener listener) {
        call(() -> api().getDeviceRecentData(trackingCode, listener), listener::onError);
    }

    /**
     * No check here that startTime precedes endTime or that skipPeriod is positive; the values
     * reach the component unchanged.
     */
    public static void getLocationsEvents(long deviceId, long startTime, long endTime, int skipPeriod, ILocationEventsListener listener) {
        call(() -> api().getLocationsEvents(deviceId, startTime, endTime, skipPeriod, listener), listener::onError);
    }

    public static void getDrive(long deviceId, long startTime, long endTime, IDrivesListener listener) {
        call(() -> api().getDrive(deviceId, startTime, endTime, listener), listener::onError);
    }

    /**
     * Three shapes of the same request: a point list, a single point, or a single point with a
     * buffer distance. This class only picks the overload and does not check that the list is
     * non-empty.
     */
    public static void createGeoFence(String name, List<GeoFencePoint> points, ICreateGeoFenceListener listener) {
        call(() -> geoFences().createGeoFence(name, points, listener), listener::onError);
    }

    public static void createGeoFence(String name, GeoFencePoint point, ICreateGeoFenceListener listener) {
        call(() -> geoFences().createGeoFence(name, point, listener), listener::onError);
    }

    public static void createGeoFence(String name, GeoFencePoint point, double buffer, ICreateGeoFenceListener listener) {
        call(() -> geoFences().createGeoFence(name, point, buffer, listener), listener::onError);
    }

    public static void getGeoFences(boolean ignoreGeometry, IGetGeoFenceListener listener) {
        // Passes null as the id array to the same component method the id overloads use; what null
        // selects is up to geoFences().
        call(() -> geoFences().getGeoFences(null, ignoreGeometry, listener), listener::onError);
    }

    public static void getGeoFences(long geofenceId, boolean ignoreGeometry, IGetGeoFenceListener listener) {
        // Wraps one id into a one-element array, for example 42 becomes {42}, so single and
        // multiple lookups share one component method.
        call(() -> geoFences().getGeoFences(new Long[]{geofenceId}, ignoreGeometry, listener), listener::onError);
    }

    public static void getGeoFences(Long[] geofenceIds, boolean ignoreGeometry, IGetGeoFenceListener listener) {
        call(() -> geoFences().getGeoFences(geofenceIds, ignoreGeometry, listener), listener::onError);
    }

    /**
     * Update overloads mirror the three create shapes, with the geofence id first.
     */
    public static void updateGeoFence(long geofenceId, String name, List<GeoFencePoint> points, IUpdateGeoFenceListener listener) {
        call(() -> geoFences().updateGeoFence(geofenceId, name, points, listener), listener::onError);
    }

    public static void updateGeoFence(long geofenceId, String name, GeoFencePoint point, IUpdateGeoFenceListener listener) {
        call(() -> geoFences().updateGeoFence(geofenceId, name, point, listener), listener::onError);
    }

    public static void updateGeoFence(long geofenceId, String name, GeoFencePoint point, double buffer, IUpdateGeoFenceListener listener) {
        call(() -> geoFences().updateGeoFence(geofenceId, name, point, buffer, listener), listener::onError);
    }

    public static void deleteGeoFence(long geofenceId, IResultListener listener) {
        // Same one-element wrapping as the single-id getGeoFences.
        call(() -> geoFences().deleteGeoFence(new Long[]{geofenceId}, listener), listener::onError);
    }

    public static void deleteGeoFence(Long[] geofenceIds, IResultListener listener) {
        call(() -> geoFences().deleteGeoFence(geofenceIds, listener), listener::onError);
    }

    /**
     * Activity for the given devices over the time window; the next overload adds a geofence id
     * filter.
     */
    public static void getGeoFenceActivity(Long[] deviceIds, long startTime, long endTime, IGeoFenceActivityListener listener) {
        call(() -> geoFences().getGeoFenceActivity(deviceIds, startTime, endTime, listener), listener::onError);
    }

    public static void getGeoFenceActivity(Long[] deviceIds, Long[] geofenceIds, long startTime, long endTime, IGeoFenceActivityListener listener) {
        call(() -> geoFences().getGeoFenceActivity(deviceIds, geofenceIds, startTime, endTime, listener), listener::onError);
    }

    /**
     * Trip creation overloads add, in turn, a destination with geofences and then a scheduled end
     * time. The metadata map is passed on as given.
     */
    public static void createTrip(String tripName, long deviceId, Map<String, String> metadata, boolean forceClose,
                                  ICreateTripListener listener) {
        call(() -> trips().createTrip(tripName, deviceId, metadata, forceClose, listener), listener::onError);
    }

    public static void createTrip(String tripName, long deviceId, Map<String, String> metadata, TripDestination destination,
                                  List<TripGeofence> geofences, boolean forceClose, ICreateTripListener listener) {
        call(() -> trips().createTrip(tripName, deviceId, metadata, destination, geofences, forceClose, listener), listener::onError);
    }

    public static void createTrip(String tripName, long deviceId, long scheduleEndTime, Map<String, String> metadata,
                                  TripDestination destination, List<TripGeofence> geofences, boolean forceClose,
                                  ICreateTripListener listener) {
        call(() -> trips().createTrip(tripName, deviceId, scheduleEndTime, metadata, destination, geofences, forceClose, listener),
                listener::onError);
    }

    public static void getTrips(IGetTripsListener listener) {
        call(() -> trips().getTrips(listener), listener::onError);
    }

    /**
     * limit and status are ints passed unchanged; no range is checked here.
     */
    public static void getTrips(int limit, int status, long startTime, long endTime, IGetTripsListener listener) {
        call(() -> trips().getTrips(limit, status, startTime, endTime, listener), listener::onError);
    }

    public static void getTrips(Long[] deviceIds, int limit, int status, long startTime, long endTime, IGetTripsListener listener) {
        call(() -> trips().getTrips(deviceIds, limit, status, startTime, endTime, listener), listener::onError);
    }

    public static void getTripInfo(String tripId, ITripInfoListener listener) {
        call(() -> trips().getTripInfo(tripId, listener), listener::onError);
    }

    /**
     * The three flags are passed through as chosen; the single-argument overload leaves the choice
     * to the component.
     */
    public static void getTripInfo(String tripId, boolean events, boolean location, boolean polyline, ITripInfoListener listener) {
        call(() -> trips().getTripInfo(tripId, events, location, polyline, listener), listener::onError);
    }

    public static void closeTrip(String tripId, IResultListener listener) {
        call(() -> trips().closeTrip(tripId, listener), listener::onError);
    }

    /**
     * The params map is passed on as it is; its keys and values are not checked in this class.
     */
    public static void createAlarm(HashMap<String, String> params, ICreateAlarmListener listener) {
        call(() -> alarms().createAlarm(params, listener), listener::onError);
    }

    public static void updateAlarm(long alarmId, HashMap<String, String> params, IUpdateAlarmListener listener) {
        call(() -> alarms().updateAlarm(alarmId, params, listener), listener::onError);
    }

    public static void deleteAlarm(long alarmId, IResultListener listener) {
        // Same one-element wrapping as deleteGeoFence(long, ...).
        call(() -> alarms().deleteAlarm(new Long[]{alarmId}, listener), listener::onError);
    }

    public static void deleteAlarm(Long[] alarmIds, IResultListener listener) {
        call(() -> alarms().deleteAlarm(alarmIds, listener), listener::onError);
    }

    public static void getAlarmConfigs(IGetAlarmsListener listener) {
        // All three filters are null, which is the same call the filtered overload makes when
        // every array is null.
        call(() -> alarms().getAlarmsConfig(null, null, null, listener), listener::onError);
    }

    public static void getAlarmConfigs(Long[] alarmIds, Long[] deviceIds, Integer[] alarmTypes, IGetAlarmsListener listener) {
        call(() -> alarms().getAlarmsConfig(alarmIds, deviceIds, alarmTypes, listener), listener::onError);
    }

    public static void getAlarmsLogs(long startTime, long endTime, IGetAlarmsLogsListener listener) {
        // Passes null device and type filters, after the two times.
        call(() -> alarms().getAlarmsLogs(startTime, endTime, null, null, listener), listener::onError);
    }

    public static void getAlarmsLogs(Long[] deviceIds, Integer[] alarmTypes, long startTime, long endTime, IGetAlarmsLogsListener listener) {
        // The component takes the times first and the filters after, so the arguments are
        // reordered here: (ids, types, start, end) becomes (start, end, ids, types).
        call(() -> alarms().getAlarmsLogs(startTime, endTime, deviceIds, alarmTypes, listener), listener::onError);
    }

    /**
     * Each helper asks the factory again on every call with the current context, so nothing is
     * cached in this class; before initialize they pass a null context.
     */
    private static IInTouchManager controller() {
        return InTouchManager.getFactory().getInTouchController(context);
    }

    private static IInTouchApi api() {
        return InTouchManager.getFactory().getInTouchApi(context);
    }

    private static IGeoFences geoFences() {
        return InTouchManager.getFactory().getInTouchGeoFences(context);
    }

    private static ITripsApi trips() {
        return InTouchManager.getFactory().getTripsApi(context);
    }

    private static IAlarms alarms() {
        return InTouchManager.getFactory().getInTouchAlarms(context);
    }

    /**
     * Same signature as the onError methods of the listeners used here, so each listener::onError,
     * and initialize's conditional, fits the one parameter type of call().
     */
    private interface ErrorListener {
        void onError(String errorCode, String errorMessage, String error);
    }

    /**
     * Runs the request; a ServicesException from a builder goes to the listener as INVALID_REQUEST
     * with its message (no HTTP status, so a null code), as transport failures do.
     */
    private static void call(Runnable request, ErrorListener listener) {
        try {
            // Only ServicesException is caught; any other runtime exception from the request
            // reaches the caller of the public method.
            request.run();
        } catch (ServicesException e) {
            if (listener != null) {
                // Runs on the calling thread, inside the public method, before it returns; the
                // exception's message becomes the third argument.
                listener.onError(InTouchError.INVALID_REQUEST.toString(), null, e.getMessage());
            }
        }
    }
}
