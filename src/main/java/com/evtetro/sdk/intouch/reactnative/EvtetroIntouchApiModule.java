/*
 * Exposes the InTouch SDK to React Native JavaScript as promise-returning methods. Each exported
 * method takes an options map and a promise. It checks which keys are present and non-null to pick
 * an SDK overload, and it converts JavaScript values into SDK argument types through the private
 * helpers at the bottom of the class. It then hands the SDK an anonymous listener that settles the
 * promise. Response objects are serialized with Gson to a JSON string, reparsed by org.json, and
 * walked by jsonToReact into WritableMap and WritableArray values the bridge can return. The only
 * field is the application context; each request's promise lives only in its own listener.
 */
package com.evtetro.sdk.intouch.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.evtetro.sdk.intouch.InTouch;
import com.evtetro.sdk.intouch.alarms.vo.CreateAlarmResponse;
import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.InTouchAlarmResponse;
import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.InTouchAlarmLogsResponse;
import com.evtetro.sdk.intouch.callbacks.ICreateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.ICreateGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.ICreateTripListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.IGeoFenceActivityListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsListener;
import com.evtetro.sdk.intouch.callbacks.IGetAlarmsLogsListener;
import com.evtetro.sdk.intouch.callbacks.IGetGeoFenceListener;
import com.evtetro.sdk.intouch.callbacks.IGetTripsListener;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IResultListener;
import com.evtetro.sdk.intouch.callbacks.ITripInfoListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateAlarmListener;
import com.evtetro.sdk.intouch.callbacks.IUpdateGeoFenceListener;
import com.evtetro.sdk.intouch.common.Geometry;
import com.evtetro.sdk.intouch.devices.device.vo.DevicesResponse;
import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfoResponse;
import com.evtetro.sdk.intouch.geofence.vo.GeoFencePoint;
import com.evtetro.sdk.intouch.geofence.vo.UpdateGeoFenceResponse;
import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivityResponse;
import com.evtetro.sdk.intouch.geofence.vo.creategeofence.CreateGeoFenceResponse;
import com.evtetro.sdk.intouch.geofence.vo.geofence.InTouchGeoFenceResponse;
import com.evtetro.sdk.intouch.locations.drive.vo.IntouchDriveResponse;
import com.evtetro.sdk.intouch.locations.events.vo.LocationEventsResponse;
import com.evtetro.sdk.intouch.trips.vo.trip.TripInfoResponse;
import com.evtetro.sdk.intouch.trips.vo.trip.TripsResponse;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripDestination;
import com.evtetro.sdk.intouch.trips.vo.triprequest.TripGeofence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state in fields. Each call's promise is captured by the listener created
 * for that call, so overlapping calls from JavaScript settle their own promises independently.
 */
public class EvtetroIntouchApiModule extends ReactContextBaseJavaModule {
    public static final String TAG = "EvtetroIntouchModule";
    private final ReactApplicationContext reactContext;

    /**
     * The context must go to the superclass constructor, which is how the base module class gets
     * its application context; the same reference is also kept in the final field below.
     */
    public EvtetroIntouchApiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * The returned string is the key under which JavaScript looks this module up in the native
     * modules registry, so renaming it breaks every JavaScript caller.
     */
    @Override
    public String getName() {
        return "EvtetroIntouchApi";
    }

    /**
     * Converts an org.json object into a React Native WritableMap, recursing into nested objects
     * and arrays. Float, Double and Long values are checked first so they keep their fraction or
     * their whole value through putDouble. Every other Number is written with getInt.
     */
    public static WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        // JSONObject.keys returns a raw Iterator, so each key is cast to String when read;
        // org.json keys are always strings, so the cast holds.
        Iterator iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // The untyped get is used only to decide which branch applies; each branch then reads
            // the same key again with the matching typed getter.
            Object value = jsonObject.get(key);
            // Float, Double and Long must be caught before the Number branch, because all are
            // Numbers and would otherwise lose their fraction or high bits in getInt; 2.5 would
            // arrive in JavaScript as 2.
            if (!(value instanceof Float) && !(value instanceof Double) && !(value instanceof Long)) {
                if (value instanceof Number) {
                    writableMap.putInt(key, jsonObject.getInt(key));
                } else if (value instanceof Boolean) {
                    writableMap.putBoolean(key, jsonObject.getBoolean(key));
                } else if (value instanceof String) {
                    writableMap.putString(key, jsonObject.getString(key));
                } else if (value instanceof JSONObject) {
                    writableMap.putMap(key, jsonToReact(jsonObject.getJSONObject(key)));
                } else if (value instanceof JSONArray) {
                    writableMap.putArray(key, jsonToReact(jsonObject.getJSONArray(key)));
                } else if (value == JSONObject.NULL) {
                    writableMap.putNull(key);
                }
            } else {
                // For example, a Double 2.5 stays 2.5, and a Long such as 1700000000000 is widened
                // to a double before crossing the bridge, because the bridge has no long type.
                writableMap.putDouble(key, jsonObject.getDouble(key));
            }
        }

        return writableMap;
    }

    /**
     * Array counterpart of the map converter. It keeps element order, handles Float, Double and
     * Long before the generic Number case for the same reason, and recurses into nested objects
     * and arrays through the two jsonToReact overloads.
     */
    public static WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray writableArray = Arguments.createArray();

        for (int i = 0; i < jsonArray.length(); ++i) {
            // As in the map version, the raw element is read only for its runtime type; the branch
            // then reads the same index with the typed getter.
            Object value = jsonArray.get(i);
            if (!(value instanceof Float) && !(value instanceof Double) && !(value instanceof Long)) {
                if (value instanceof Number) {
                    writableArray.pushInt(jsonArray.getInt(i));
                } else if (value instanceof String) {
                    writableArray.pushString(jsonArray.getString(i));
                } else if (value instanceof JSONObject) {
                    writableArray.pushMap(jsonToReact(jsonArray.getJSONObject(i)));
                } else if (value instanceof JSONArray) {
                    writableArray.pushArray(jsonToReact(jsonArray.getJSONArray(i)));
                } else if (value == JSONObject.NULL) {
                    writableArray.pushNull();
                }
            } else {
                writableArray.pushDouble(jsonArray.getDouble(i));
            }
        }

        return writableArray;
    }

    /**
     * The branch is chosen only by whether "deviceIds" is present and non-null. "includeInActive"
     * and "ignoreBeacon" default to false when absent. "lastUpdateTime" is required, as in
     * getDevice, and truncated to long.
     */
    @ReactMethod
    public void getDevices(ReadableMap options, final Promise promise) {
        // lastUpdateTime is checked before anything else, so a call that supplies deviceIds but
        // omits lastUpdateTime is still rejected and never reaches the SDK.
        if (!options.hasKey("lastUpdateTime") || options.isNull("lastUpdateTime")) {
            promise.reject("getDevices Error: ", "provide all params");
        } else if (options.hasKey("deviceIds") && !options.isNull("deviceIds")) {
            // JavaScript numbers arrive as doubles, so the ids go through getLongList and the
            // timestamp is cast to long. For example, lastUpdateTime 1700000000123.0 becomes
            // 1700000000123L, and deviceIds [12, 34] become Long[]{12L, 34L}.
            InTouch.getDevices(getLongList(options.getArray("deviceIds")),
                    options.hasKey("includeInActive") ? options.getBoolean("includeInActive") : false,
                    options.hasKey("ignoreBeacon") ? options.getBoolean("ignoreBeacon") : false,
                    (long) options.getDouble("lastUpdateTime"), new IDeviceListener() {
                        @Override
                        public void onSuccess(DevicesResponse devicesResponse) {
                            // The response is turned into a Gson tree and then into a JSON string,
                            // then reparsed as an org.json JSONObject so jsonToReact can walk it
                            // with the type checks above. The promise is resolved with the
                            // resulting WritableMap.
                            final String json = new Gson().toJsonTree(devicesResponse, DevicesResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                // If the Gson output cannot be reparsed, the promise is rejected
                                // with the exception message as the code, so the JavaScript caller
                                // still gets a settled promise instead of waiting forever.
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            // The three SDK error strings are joined with single spaces into one
                            // message. For example, errorCode "401", errorMessage "Unauthorized"
                            // and error "token" give "401 Unauthorized token"; a null part appears
                            // as the text "null".
                            promise.reject("getDevices Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            // Without deviceIds the ids-less overload is used; the flags and lastUpdateTime are
            // read the same way as in the branch above.
            InTouch.getDevices(options.hasKey("includeInActive") ? options.getBoolean("includeInActive") : false,
                    options.hasKey("ignoreBeacon") ? options.getBoolean("ignoreBeacon") : false,
                    (long) (options.getDouble("lastUpdateTime")), new IDeviceListener() {
                        @Override
                        public void onSuccess(DevicesResponse devicesResponse) {
                            final String json = new Gson().toJsonTree(devicesResponse, DevicesResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getDevices Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        }
    }

    @ReactMethod
    public void getDevice(ReadableMap options, final Promise promise) {
        // Both "deviceId" and "lastUpdateTime" are required here. Otherwise the promise is
        // rejected with "provide all params".
        if (options.hasKey("deviceId")
                && options.hasKey("lastUpdateTime")
                && !options.isNull("lastUpdateTime") && !options.isNull("deviceId")) {
            // The timestamp is cast from the bridge's double to a primitive long and then boxed
            // into a Long for the SDK call.
            Long lastUpdateTime = (long) options.getDouble("lastUpdateTime");
            // The deviceId is a JavaScript number and is truncated to long, so 42.0 becomes 42L.
            InTouch.getDevice((long) options.getDouble("deviceId"), lastUpdateTime, new IDeviceListener() {
                @Override
                public void onSuccess(DevicesResponse devicesResponse) {
                    final String json = new Gson().toJsonTree(devicesResponse, DevicesResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getDevices Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("getDevice Error: ", "provide all params");
        }
    }

    @ReactMethod
    public void getDevicesInfo(ReadableMap options, final Promise promise) {
        // deviceIds is optional here. When it is present and non-null, only those ids are sent;
        // otherwise the listener-only overload below is called and nothing is rejected for missing
        // params.
        if (options.hasKey("deviceIds") && !options.isNull("deviceIds")) {
            InTouch.getDevicesInfo(getLongList(options.getArray("deviceIds")), new IDeviceInfoListener() {
                @Override
                public void onSuccess(DeviceInfoResponse deviceInfoResponse) {
                    final String json = new Gson().toJsonTree(deviceInfoResponse, DeviceInfoResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getDeviceInfo Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            // Reached when deviceIds is absent or null; the response is converted to a map exactly
            // as in the branch above.
            InTouch.getDevicesInfo(new IDeviceInfoListener() {
                @Override
                public void onSuccess(DeviceInfoResponse deviceInfoResponse) {
                    final String json = new Gson().toJsonTree(deviceInfoResponse, DeviceInfoResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getDeviceInfo Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        }
    }

    @ReactMethod
    public void getLocationsEvents(ReadableMap options, final Promise promise) {
        // All four keys must be present and non-null, or the promise is rejected before any SDK
        // call is made.
        if (options.hasKey("deviceId") && !options.isNull("deviceId") &&
                options.hasKey("startTime") && !options.isNull("startTime") &&
                options.hasKey("endTime") && !options.isNull("endTime") &&
                options.hasKey("skipPeriod") && !options.isNull("skipPeriod")) {
            // deviceId, startTime and endTime are cast from double to long, while skipPeriod is
            // read as an int, so the SDK receives it as a 32-bit value.
            InTouch.getLocationsEvents((long) options.getDouble("deviceId"),
                    (long) options.getDouble("startTime"), (long) options.getDouble("endTime"),
                    options.getInt("skipPeriod"), new ILocationEventsListener() {
                        @Override
                        public void onSuccess(LocationEventsResponse locationEventsResponse) {
                            final String json = new Gson().toJsonTree(locationEventsResponse, LocationEventsResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getLocationsEvents Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("getLocationsEvents Error: ", "provide all params");
        }
    }

    @ReactMethod
    public void getDrive(ReadableMap options, final Promise promise) {
        // deviceId, startTime and endTime are all required. Each is cast from the bridge double to
        // long before the SDK call.
        if (options.hasKey("deviceId") && !options.isNull("deviceId") &&
                options.hasKey("startTime") && !options.isNull("startTime") &&
                options.hasKey("endTime") && !options.isNull("endTime")) {
            InTouch.getDrive((long) options.getDouble("deviceId"),
                    (long) options.getDouble("startTime"), (long) options.getDouble("endTime"),
                    new IDrivesListener() {
                        @Override
                        public void onSuccess(IntouchDriveResponse intouchDriveResponse) {
                            final String json = new Gson().toJsonTree(intouchDriveResponse, IntouchDriveResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getDrive Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("getDrive Error: ", "provide all params");
        }
    }

    @ReactMethod
    public void createGeoFence(ReadableMap options, final Promise promise) {
        // The branch order decides the overload. A geofencePoints list is checked first, so it
        // wins even if geofencePoint and range are also supplied. A single geofencePoint with
        // range is checked next, and a single point without range comes last. Swapping the last
        // two branches would drop the range silently.
        if (options.hasKey("geofenceName") && !options.isNull("geofenceName")
                && options.hasKey("geofencePoints") && !options.isNull("geofencePoints")) {
            InTouch.createGeoFence(options.getString("geofenceName"),
                    createGeofencePointList(options.getArray("geofencePoints")),
                    new ICreateGeoFenceListener() {
                        @Override
                        public void onSuccess(CreateGeoFenceResponse createGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(createGeoFenceResponse, CreateGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("geofenceName") && !options.isNull("geofenceName")
                && options.hasKey("geofencePoint") && !options.isNull("geofencePoint") &&
                options.hasKey("range") && !options.isNull("range")) {
            // geofencePoint is a two-element array whose index 0 and index 1 are passed in that
            // order to GeoFencePoint. For example, [12.5, 77.25] builds GeoFencePoint(12.5,
            // 77.25). range is read as an int.
            InTouch.createGeoFence(options.getString("geofenceName"),
                    new GeoFencePoint(options.getArray("geofencePoint").getDouble(0),
                            options.getArray("geofencePoint").getDouble(1)),
                    options.getInt("range"),
                    new ICreateGeoFenceListener() {
                        @Override
                        public void onSuccess(CreateGeoFenceResponse createGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(createGeoFenceResponse, CreateGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("geofenceName") && !options.isNull("geofenceName") &&
                options.hasKey("geofencePoint") && !options.isNull("geofencePoint")) {
            // Reached only when geofenceName and geofencePoint are given but neither
            // geofencePoints nor range is, so the SDK overload without a range is used.
            InTouch.createGeoFence(options.getString("geofenceName"),
                    new GeoFencePoint(options.getArray("geofencePoint").getDouble(0),
                            options.getArray("geofencePoint").getDouble(1)),
                    new ICreateGeoFenceListener() {
                        @Override
                        public void onSuccess(CreateGeoFenceResponse createGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(createGeoFenceResponse, CreateGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            // Reached when geofenceName is missing, or when no point data is supplied at all.
            promise.reject("createGeofence Error: ", "please provide params");
        }
    }

    @ReactMethod
    public void getGeoFences(ReadableMap options, final Promise promise) {
        // ignoreGeometry is required by every branch. If it is missing, the call is rejected even
        // when geofenceIds or geofenceId is given. The id list is preferred over a single id when
        // both are present.
        if (options.hasKey("geofenceIds") && !options.isNull("geofenceIds") &&
                options.hasKey("ignoreGeometry") && !options.isNull("ignoreGeometry")) {
            InTouch.getGeoFences(getLongList(options.getArray("geofenceIds")), options.getBoolean("ignoreGeometry"),
                    new IGetGeoFenceListener() {
                        @Override
                        public void onSuccess(InTouchGeoFenceResponse inTouchGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(inTouchGeoFenceResponse, InTouchGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("geofenceId") && !options.isNull("geofenceId") &&
                options.hasKey("ignoreGeometry") && !options.isNull("ignoreGeometry")) {
            // A single geofenceId is truncated from double to long; for example, 7.0 becomes 7L.
            InTouch.getGeoFences((long) options.getDouble("geofenceId"), options.getBoolean("ignoreGeometry"),
                    new IGetGeoFenceListener() {
                        @Override
                        public void onSuccess(InTouchGeoFenceResponse inTouchGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(inTouchGeoFenceResponse, InTouchGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("ignoreGeometry") && !options.isNull("ignoreGeometry")) {
            // With ignoreGeometry alone, the overload that takes no ids is called.
            InTouch.getGeoFences(options.getBoolean("ignoreGeometry"),
                    new IGetGeoFenceListener() {
                        @Override
                        public void onSuccess(InTouchGeoFenceResponse inTouchGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(inTouchGeoFenceResponse, InTouchGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("getGeofence Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void updateGeoFence(ReadableMap options, final Promise promise) {
        // The first branch needs geofenceId, geofenceName, geofencePoint and buffer, and it is
        // checked before the points-list branch. A request that carries a single point with buffer
        // therefore takes this path even if geofencePoints is also present.
        if (options.hasKey("geofenceId") && !options.isNull("geofenceId") && options.hasKey("geofenceName")
                && !options.isNull("geofenceName") && options.hasKey("geofencePoint") &&
                !options.isNull("geofencePoint") && options.hasKey("buffer") && !options.isNull("buffer")) {
            InTouch.updateGeoFence((long) options.getDouble("geofenceId"),
                    options.getString("geofenceName"),
                    new GeoFencePoint(options.getArray("geofencePoint").getDouble(0),
                            options.getArray("geofencePoint").getDouble(1)),
                    options.getInt("buffer"), new IUpdateGeoFenceListener() {
                        @Override
                        public void onSuccess(UpdateGeoFenceResponse updateGeoFenceResponse) {
                            // This branch resolves with only the response's status value, while
                            // the other two branches resolve with the whole response converted to
                            // a map. JavaScript callers therefore see a different shape depending
                            // on which keys they sent.
                            promise.resolve(updateGeoFenceResponse.getStatus());
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("updateGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("geofenceId") && !options.isNull("geofenceId")
                && options.hasKey("geofenceName") && !options.isNull("geofenceName")
                && options.hasKey("geofencePoints") && !options.isNull("geofencePoints")) {
            // The points-list branch. Each element of geofencePoints must itself be a two-element
            // array, as createGeofencePointList reads indexes 0 and 1 of every entry.
            InTouch.updateGeoFence((long) options.getDouble("geofenceId"),
                    options.getString("geofenceName"),
                    createGeofencePointList(options.getArray("geofencePoints")),
                    new IUpdateGeoFenceListener() {
                        @Override
                        public void onSuccess(UpdateGeoFenceResponse updateGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(updateGeoFenceResponse, UpdateGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("updateGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("geofenceId") && !options.isNull("geofenceId") && options.hasKey("geofenceName")
                && !options.isNull("geofenceName") && options.hasKey("geofencePoint") && !options.isNull("geofencePoint")) {
            // A single point without buffer ends up here, because the buffer variant above already
            // took every request that had buffer.
            InTouch.updateGeoFence((long) options.getDouble("geofenceId"), options.getString("geofenceName"),
                    new GeoFencePoint(options.getArray("geofencePoint").getDouble(0),
                            options.getArray("geofencePoint").getDouble(1)), new IUpdateGeoFenceListener() {
                        @Override
                        public void onSuccess(UpdateGeoFenceResponse updateGeoFenceResponse) {
                            final String json = new Gson().toJsonTree(updateGeoFenceResponse, UpdateGeoFenceResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("updateGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("updateGeofence Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void deleteGeoFence(ReadableMap options, final Promise promise) {
        // A geofenceIds list takes precedence over a single geofenceId. On success the promise
        // resolves with the literal string "success", since IResultListener carries no payload.
        if (options.hasKey("geofenceIds") && !options.isNull("geofenceIds")) {
            InTouch.deleteGeoFence(getLongList(options.getArray("geofenceIds")), new IResultListener() {
                @Override
                public void onSuccess() {
                    promise.resolve("success");
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("deleteGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else if (options.hasKey("geofenceId") && !options.isNull("geofenceId")) {
            // geofenceId is truncated from double to long before deletion.
            InTouch.deleteGeoFence((long) options.getDouble("geofenceId"), new IResultListener() {
                @Override
                public void onSuccess() {
                    promise.resolve("success");
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("deleteGeofence Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("deleteGeofence Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void getGeoFenceActivity(ReadableMap options, final Promise promise) {
        // The device list key is spelled "devicesIds" here, unlike "deviceIds" elsewhere, and
        // JavaScript must send it with exactly this spelling. geofenceIds is optional: with it the
        // first overload filters by geofence, and without it the second branch is used.
        if (options.hasKey("devicesIds") && !options.isNull("devicesIds")
                && options.hasKey("geofenceIds") && !options.isNull("geofenceIds")
                && options.hasKey("startTime") && !options.isNull("startTime")
                && options.hasKey("endTime") && !options.isNull("endTime")) {
            InTouch.getGeoFenceActivity(getLongList(options.getArray("devicesIds")),
                    getLongList(options.getArray("geofenceIds")),
                    (long) options.getDouble("startTime"),
                    (long) options.getDouble("endTime"), new IGeoFenceActivityListener() {
                        @Override
                        public void onSuccess(GeoFenceActivityResponse geoFenceActivityResponse) {
                            final String json = new Gson().toJsonTree(geoFenceActivityResponse, GeoFenceActivityResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("GeoFenceActivity Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("devicesIds") && !options.isNull("devicesIds") &&
                options.hasKey("startTime") && !options.isNull("startTime") &&
                options.hasKey("endTime") && !options.isNull("endTime")) {
            // Same time-range handling as above, but with no geofence filter; startTime and
            // endTime are truncated to long.
            InTouch.getGeoFenceActivity(getLongList(options.getArray("devicesIds")),
                    (long) options.getDouble("startTime"),
                    (long) options.getDouble("endTime"), new IGeoFenceActivityListener() {
                        @Override
                        public void onSuccess(GeoFenceActivityResponse geoFenceActivityResponse) {
                            final String json = new Gson().toJsonTree(geoFenceActivityResponse, GeoFenceActivityResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("GeoFenceActivity Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("GeoFenceActivity Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void createTrip(ReadableMap options, final Promise promise) {
        // The branches go from most to least specific. This one needs scheduleEndTime plus
        // tripDestination and tripGeofences. If scheduleEndTime is given but tripDestination or
        // tripGeofences is missing, the request falls to the third branch and scheduleEndTime is
        // ignored without any error.
        if (options.hasKey("tripName") && !options.isNull("tripName") && options.hasKey("deviceId") &&
                !options.isNull("deviceId") && options.hasKey("scheduleEndTime") && !options.isNull("scheduleEndTime")
                && options.hasKey("metaData") && !options.isNull("metaData") && options.hasKey("tripDestination") &&
                !options.isNull("tripDestination") && options.hasKey("tripGeofences") && !options.isNull("tripGeofences")
                && options.hasKey("isForceCloseEnable") && !options.isNull("isForceCloseEnable")) {
            // metaData is flattened to a String map by createHashMap, tripDestination is built
            // field by field, and tripGeofences becomes a list of TripGeofence; the force-close
            // flag is passed through unchanged.
            InTouch.createTrip(options.getString("tripName"), (long) options.getDouble("deviceId"),
                    (long) options.getDouble("scheduleEndTime"),
                    createHashMap(options.getMap("metaData")),
                    createTripDestination(options.getMap("tripDestination")),
                    createTripGeofenceList(options.getArray("tripGeofences")),
                    options.getBoolean("isForceCloseEnable"), new ICreateTripListener() {
                        @Override
                        public void onSuccess(String tripId) {
                            // The SDK hands back only the new trip id as a String, and the promise
                            // resolves with that string directly, with no map conversion.
                            promise.resolve(tripId);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createTrip Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("tripName") && !options.isNull("tripName") && options.hasKey("deviceId") &&
                !options.isNull("deviceId") && options.hasKey("metaData") && !options.isNull("metaData")
                && options.hasKey("tripDestination") && !options.isNull("tripDestination") &&
                options.hasKey("tripGeofences") && !options.isNull("tripGeofences") && options.hasKey("isForceCloseEnable")
                && !options.isNull("isForceCloseEnable")) {
            // Reached when scheduleEndTime is absent or null but destination, geofences and the
            // force-close flag are all present.
            InTouch.createTrip(options.getString("tripName"), (long) options.getDouble("deviceId"),
                    createHashMap(options.getMap("metaData")),
                    createTripDestination(options.getMap("tripDestination")),
                    createTripGeofenceList(options.getArray("tripGeofences")),
                    options.getBoolean("isForceCloseEnable"), new ICreateTripListener() {
                        @Override
                        public void onSuccess(String tripId) {
                            promise.resolve(tripId);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createTrip Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("tripName") && !options.isNull("tripName")
                && options.hasKey("deviceId") && !options.isNull("deviceId") &&
                options.hasKey("metaData") && !options.isNull("metaData")
                && options.hasKey("isForceCloseEnable") && !options.isNull("isForceCloseEnable")) {
            // The minimal trip: name, device, metadata and force-close flag only. Any
            // tripDestination or tripGeofences without its partner is not used here.
            InTouch.createTrip(options.getString("tripName"), (long) options.getDouble("deviceId"),
                    createHashMap(options.getMap("metaData")), options.getBoolean("isForceCloseEnable")
                    , new ICreateTripListener() {
                        @Override
                        public void onSuccess(String tripId) {
                            promise.resolve(tripId);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createTrip Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("createTrip Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void getTrips(ReadableMap options, final Promise promise) {
        // The first branch filters by deviceIds. Its timestamp keys are spelled "statTimeStamp"
        // and "endTimeStamp", and JavaScript must use those exact names. limit and status are read
        // as ints and passed to the SDK before the timestamps.
        if (options.hasKey("deviceIds") && !options.isNull("deviceIds") && options.hasKey("limit")
                && !options.isNull("limit") && options.hasKey("statTimeStamp") && !options.isNull("statTimeStamp")
                && options.hasKey("endTimeStamp") && !options.isNull("endTimeStamp") &&
                options.hasKey("status") && !options.isNull("status")) {
            // The argument order to the SDK is ids, limit, status, start, end, which differs from
            // the order in which the keys are checked above.
            InTouch.getTrips(getLongList(options.getArray("deviceIds")), options.getInt("limit"),
                    options.getInt("status"), (long) options.getDouble("statTimeStamp"),
                    (long) options.getDouble("endTimeStamp"), new IGetTripsListener() {
                        @Override
                        public void onSuccess(TripsResponse tripsResponse) {
                            final String json = new Gson().toJsonTree(tripsResponse, TripsResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getTrips Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("limit") && !options.isNull("limit")
                && options.hasKey("statTimeStamp") && !options.isNull("statTimeStamp") &&
                options.hasKey("endTimeStamp") && !options.isNull("endTimeStamp")
                && options.hasKey("status") && !options.isNull("status")) {
            // Same filters without deviceIds. limit, status, statTimeStamp and endTimeStamp must
            // all be present for this branch.
            InTouch.getTrips(options.getInt("limit"), options.getInt("status"),
                    (long) options.getDouble("statTimeStamp"),
                    (long) options.getDouble("endTimeStamp"), new IGetTripsListener() {
                        @Override
                        public void onSuccess(TripsResponse tripsResponse) {
                            final String json = new Gson().toJsonTree(tripsResponse, TripsResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getTrips Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            // Any other combination, including one with only some of the filters, falls through to
            // the unfiltered call instead of being rejected. For example, a call with only limit
            // set still lists trips with no limit applied.
            InTouch.getTrips(new IGetTripsListener() {
                @Override
                public void onSuccess(TripsResponse tripsResponse) {
                    final String json = new Gson().toJsonTree(tripsResponse, TripsResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getTrips Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        }
    }

    @ReactMethod
    public void getTripInfo(ReadableMap options, final Promise promise) {
        // The three flags are all-or-nothing. If any one of them is missing, the call with just
        // tripId is used below and the flags that were given are ignored.
        if (options.hasKey("tripId") && !options.isNull("tripId") && options.hasKey("isPositionEventsEnable")
                && !options.isNull("isPositionEventsEnable") && options.hasKey("isLocationEnable")
                && !options.isNull("isLocationEnable") && options.hasKey("isPolylineEnable")
                && !options.isNull("isPolylineEnable")) {
            InTouch.getTripInfo(options.getString("tripId"),
                    options.getBoolean("isPositionEventsEnable"),
                    options.getBoolean("isLocationEnable"),
                    options.getBoolean("isPolylineEnable"),
                    new ITripInfoListener() {
                        @Override
                        public void onSuccess(TripInfoResponse tripInfoResponse) {
                            final String json = new Gson().toJsonTree(tripInfoResponse, TripInfoResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getTripInfo Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("tripId") && !options.isNull("tripId")) {
            // tripId is read as a String here, unlike the numeric ids elsewhere, so JavaScript
            // must pass it as text.
            InTouch.getTripInfo(options.getString("tripId"), new ITripInfoListener() {
                @Override
                public void onSuccess(TripInfoResponse tripInfoResponse) {
                    final String json = new Gson().toJsonTree(tripInfoResponse, TripInfoResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getTripInfo Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("getTripInfo Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void closeTrip(ReadableMap options, final Promise promise) {
        // closeTrip takes tripId as a String and resolves with "success" when the SDK reports no
        // error.
        if (options.hasKey("tripId") && !options.isNull("tripId")) {
            InTouch.closeTrip(options.getString("tripId"), new IResultListener() {
                @Override
                public void onSuccess() {
                    promise.resolve("success");
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("closeTrip Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("closeTrip Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void createAlarm(ReadableMap options, final Promise promise) {
        // alarmParameters is the only input; without it the promise is rejected with no SDK call.
        if (options.hasKey("alarmParameters")
                && !options.isNull("alarmParameters")) {
            // The parameters reach the SDK as a String-to-String map. For example, {speed: 80,
            // enabled: true} becomes {"speed": "80", "enabled": "true"} through createHashMap.
            InTouch.createAlarm(createHashMap(options.getMap("alarmParameters")),
                    new ICreateAlarmListener() {
                        @Override
                        public void onSuccess(CreateAlarmResponse createAlarmResponse) {
                            final String json = new Gson().toJsonTree(createAlarmResponse, CreateAlarmResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("createAlarm Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("createAlarm Error: ", "Please provide required alarm params");
        }
    }

    @ReactMethod
    public void getAlarmConfigs(ReadableMap options, final Promise promise) {
        // alarmIds, deviceIds and alarmTypes are all-or-nothing. alarmTypes go through getIntList,
        // and the two id arrays go through getLongList.
        if (options.hasKey("alarmIds") && !options.isNull("alarmIds")
                && options.hasKey("deviceIds") && !options.isNull("deviceIds")
                && options.hasKey("alarmTypes") && !options.isNull("alarmTypes")) {
            InTouch.getAlarmConfigs(getLongList(options.getArray("alarmIds")),
                    getLongList(options.getArray("deviceIds")),
                    getIntList(options.getArray("alarmTypes")),
                    new IGetAlarmsListener() {
                        @Override
                        public void onSuccess(InTouchAlarmResponse inTouchAlarmResponse) {
                            final String json = new Gson().toJsonTree(inTouchAlarmResponse, InTouchAlarmResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getAlarmConfigs Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            // Any missing filter leads to the unfiltered overload rather than a rejection, so a
            // call with only deviceIds still returns configs for every filter.
            InTouch.getAlarmConfigs(new IGetAlarmsListener() {
                @Override
                public void onSuccess(InTouchAlarmResponse inTouchAlarmResponse) {
                    final String json = new Gson().toJsonTree(inTouchAlarmResponse, InTouchAlarmResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getAlarmConfigs Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        }
    }

    @ReactMethod
    public void updateAlarm(ReadableMap options, final Promise promise) {
        // Both alarmId and alarmParameters are required. The id is truncated to long and the
        // parameters are flattened to strings as in createAlarm.
        if (options.hasKey("alarmId") && !options.isNull("alarmId") && options.hasKey("alarmParameters")
                && !options.isNull("alarmParameters")) {
            InTouch.updateAlarm((long) options.getDouble("alarmId"),
                    createHashMap(options.getMap("alarmParameters")),
                    new IUpdateAlarmListener() {
                        @Override
                        public void onSuccess() {
                            promise.resolve("success");
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("updateAlarm Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else {
            promise.reject("updateAlarm Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void deleteAlarm(ReadableMap options, final Promise promise) {
        // A list under alarmIds is preferred over a single alarmId. Either way, success resolves
        // with the literal string "success".
        if (options.hasKey("alarmIds") && !options.isNull("alarmIds")) {
            InTouch.deleteAlarm(getLongList(options.getArray("alarmIds")), new IResultListener() {
                @Override
                public void onSuccess() {
                    promise.resolve("success");
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("deleteAlarm Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else if (options.hasKey("alarmId") && !options.isNull("alarmId")) {
            // The single alarmId is truncated from double to long before deletion.
            InTouch.deleteAlarm((long) options.getDouble("alarmId"), new IResultListener() {
                @Override
                public void onSuccess() {
                    promise.resolve("success");
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("deleteAlarm Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("deleteAlarm Error: ", "Please provide required params");
        }
    }

    @ReactMethod
    public void getAlarmsLogs(ReadableMap options, final Promise promise) {
        // The full filter needs deviceIds, alarmTypes, startTime and endTime. Without the two
        // arrays, the time-range-only branch below is tried, and only a missing time range causes
        // a rejection.
        if (options.hasKey("deviceIds") && !options.isNull("deviceIds") &&
                options.hasKey("alarmTypes") && !options.isNull("alarmTypes")
                && options.hasKey("startTime") && !options.isNull("startTime") &&
                options.hasKey("endTime") && !options.isNull("endTime")) {
            // The arguments are converted into locals before the SDK call: ids to Long[], types to
            // Integer[], and times truncated to long. For example, startTime 1700000000000.9
            // becomes 1700000000000.
            Long[] deviceIds = getLongList(options.getArray("deviceIds"));
            Integer[] alarmTypes = getIntList(options.getArray("alarmTypes"));
            long startTime = (long) options.getDouble("startTime");
            long endTime = (long) options.getDouble("endTime");

            InTouch.getAlarmsLogs(deviceIds, alarmTypes, startTime, endTime,
                    new IGetAlarmsLogsListener() {
                        @Override
                        public void onSuccess(InTouchAlarmLogsResponse inTouchAlarmLogsResponse) {
                            final String json = new Gson().toJsonTree(inTouchAlarmLogsResponse, InTouchAlarmLogsResponse.class).toString();
                            try {
                                promise.resolve(jsonToReact(new JSONObject(json)));
                            } catch (JSONException e) {
                                promise.reject(e.getMessage(), e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage, String error) {
                            promise.reject("getAlarmsLogs Error: ", errorCode + " " + errorMessage + " " + error);
                        }
                    });
        } else if (options.hasKey("startTime") && !options.isNull("startTime") &&
                options.hasKey("endTime") && !options.isNull("endTime")) {
            // Only the time range is used here; any deviceIds or alarmTypes sent without their
            // partner are ignored.
            long startTime = (long) options.getDouble("startTime");
            long endTime = (long) options.getDouble("endTime");
            InTouch.getAlarmsLogs(startTime, endTime, new IGetAlarmsLogsListener() {
                @Override
                public void onSuccess(InTouchAlarmLogsResponse inTouchAlarmLogsResponse) {
                    final String json = new Gson().toJsonTree(inTouchAlarmLogsResponse, InTouchAlarmLogsResponse.class).toString();
                    try {
                        promise.resolve(jsonToReact(new JSONObject(json)));
                    } catch (JSONException e) {
                        promise.reject(e.getMessage(), e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage, String error) {
                    promise.reject("getAlarmsLogs Error: ", errorCode + " " + errorMessage + " " + error);
                }
            });
        } else {
            promise.reject("getAlarmsLogs Error: ", "Please provide required params");
        }
    }

    /**
     * Produces a boxed Long array because the SDK overloads take Long[]. The array has exactly the
     * input size, so an empty JavaScript array gives a zero-length array rather than null.
     */
    private Long[] getLongList(ReadableArray readableArray) {
        Long[] longs = new Long[readableArray.size()];
        for (int i = 0; i < readableArray.size(); i++) {
            // Each bridge number is read as a double and cast to long, which truncates toward
            // zero: [5, 7.8, -1.5] becomes {5L, 7L, -1L}.
            longs[i] = (long) readableArray.getDouble(i);
        }
        return longs;
    }

    /**
     * Integer counterpart of getLongList, used for alarm type codes; each element is read with
     * getInt into a boxed Integer array of the same length.
     */
    private Integer[] getIntList(ReadableArray readableArray) {
        Integer[] ints = new Integer[readableArray.size()];
        for (int i = 0; i < readableArray.size(); i++) {
            ints[i] = readableArray.getInt(i);
        }
        return ints;
    }

    /**
     * Each element of the input must itself be an array of at least two numbers. Index 0 and index
     * 1 become the two GeoFencePoint arguments, and the list keeps the input order: [[1, 2], [3,
     * 4]] gives two points in that order.
     */
    private List<GeoFencePoint> createGeofencePointList(ReadableArray geofencePoints) {
        List<GeoFencePoint> geofencePointList = new ArrayList<>();
        for (int i = 0; i < geofencePoints.size(); i++) {
            // getArray(i) is called twice per element, once for each coordinate. An element with
            // fewer than two entries cannot supply index 1.
            geofencePointList.add(new GeoFencePoint(geofencePoints.getArray(i).getDouble(0), geofencePoints.getArray(i).getDouble(1)));
        }
        return geofencePointList;
    }

    /**
     * Flattens a JavaScript object into String values, because the SDK's metadata and alarm
     * parameters take HashMap<String, String>.
     */
    private HashMap<String, String> createHashMap(ReadableMap options) {
        HashMap<String, String> stringMap = new HashMap<>();

        // Keys are visited through the bridge's key iterator, and each value's bridge type picks
        // the conversion. Since a HashMap is returned, key order is not kept.
        ReadableMapKeySetIterator iterator = options.keySetIterator();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType readableType = options.getType(key);
            // Only the four listed types are copied; a key holding a nested map or null gets no
            // entry in the result.
            switch (readableType) {
                case Boolean:
                    stringMap.put(key, String.valueOf(options.getBoolean(key)));
                    break;
                case Number:
                    // The long cast keeps whole numbers from being formatted as "3.0", which
                    // String.valueOf on a double would produce; fractions are kept.
                    double number = options.getDouble(key);
                    stringMap.put(key, number == (long) number ? String.valueOf((long) number) : String.valueOf(number));
                    break;
                case String:
                    stringMap.put(key, options.getString(key));
                    break;
                // An array value is stored as the string returned by the ReadableArray's toString,
                // not as separate entries.
                case Array:
                    stringMap.put(key, options.getArray(key).toString());
                    break;
            }
        }
        return stringMap;
    }

    /**
     * Each element must be a map with radius, scheduledAt, metaData and geometry. Unlike
     * createTripDestination, none of these keys is checked for presence before it is read.
     */
    private List<TripGeofence> createTripGeofenceList(ReadableArray geofences) {
        List<TripGeofence> tripGeofenceList = new ArrayList<>();
        for (int i = 0; i < geofences.size(); i++) {
            ReadableMap tripGeofenceMap = geofences.getMap(i);

            // radius is read as an int, and scheduledAt is cast from the bridge double to long.
            int radius = tripGeofenceMap.getInt("radius");

            long scheduledAt = (long) tripGeofenceMap.getDouble("scheduledAt");

            // The per-geofence metaData goes through the same string flattening as the trip-level
            // metadata.
            HashMap<String, String> tripMetadata = createHashMap(tripGeofenceMap.getMap("metaData"));

            ReadableMap geometryMap = tripGeofenceMap.getMap("geometry");

            String type = geometryMap.getString("type");

            ReadableArray coordinatesArray = geometryMap.getArray("coordinates");

            List<Double> coordinates = new ArrayList<>();

            // The coordinates are copied as a flat list of doubles in input order. For example,
            // {type: T, coordinates: [77.5, 12.25]} builds Geometry(T, [77.5, 12.25]).
            for (int j = 0; j < coordinatesArray.size(); j++) {
                coordinates.add(coordinatesArray.getDouble(j));
            }

            Geometry geometry = new Geometry(type, coordinates);
            tripGeofenceList.add(new TripGeofence(geometry, radius, scheduledAt, tripMetadata));
        }
        return tripGeofenceList;
    }

    /**
     * Every field of the destination is optional. A field that is absent or null leaves its setter
     * uncalled, so that property keeps whatever the TripDestination no-arg constructor gave it.
     */
    private TripDestination createTripDestination(ReadableMap destination) {
        TripDestination tripDestination = new TripDestination();
        // metaData, when present, is flattened to a String map by createHashMap, in the same way
        // as the trip-level metadata.
        if (destination.hasKey("metaData") && !destination.isNull("metaData")) {
            tripDestination.setMetadata(createHashMap(destination.getMap("metaData")));
        }

        if (destination.hasKey("scheduledAt") && !destination.isNull("scheduledAt")) {
            tripDestination.setScheduledAt((long) destination.getDouble("scheduledAt"));
        }

        if (destination.hasKey("radius") && !destination.isNull("radius")) {
            tripDestination.setRadius(destination.getInt("radius"));
        }

        // The geometry is built the same way as in createTripGeofenceList. Once geometry is
        // present, its type and coordinates are read without their own presence checks.
        if (destination.hasKey("geometry") && !destination.isNull("geometry")) {
            ReadableMap geometryMap = destination.getMap("geometry");

            String type = geometryMap.getString("type");

            ReadableArray coordinatesArray = geometryMap.getArray("coordinates");

            List<Double> coordinates = new ArrayList<>();

            for (int j = 0; j < coordinatesArray.size(); j++) {
                coordinates.add(coordinatesArray.getDouble(j));
            }

            Geometry geometry = new Geometry(type, coordinates);

            tripDestination.setGeometry(geometry);
        }
        return tripDestination;
    }

}
