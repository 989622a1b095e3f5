package com.evtetro.sdk.intouch.callbacks;

import android.location.Location;

import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.callbacks.ILocationUpdate;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;

/**
 * Entry point for login, on-device tracking, location listeners and tracking notifications.
 */
public interface IInTouchManager {


    IndashParams getInDashParams();

    void setInDashParams(IndashParams indashParams);

    boolean isInitialized();

    /**
     * @param clientId     Login to inTouch using clientId api key
     * @param clientSecret clientSecret key
     * @param fcmToken     the push token of this device
     * @param deviceCode   the code that identifies this device
     */
    void initialize(String deviceName, String clientId, String clientSecret, String fcmToken, String deviceCode, IAuthListener listener);

    /**
     * Takes any object; its expected type is not stated here.
     */
    void setBleContent(Object obj);

    /**
     * @return deviceId
     */
    String getDeviceId();

    /**
     * Tracking needs the device response from device creation before it can start.
     */
    void initTracking(DeviceResponse deviceResponse);

    void startTracking();

    /**
     * Stop tracking request sends to terminate the tracking activity
     */
    void stopTracking();

    /**
     * The activity class to be opened from the tracking notification.
     */
    void setActivity(Class<?> activity);

    /**
     * When sendNow is false the location may be held and sent later.
     */
    void setManualLocation(long mTimestamp, Location mLastLocation, boolean sendNow);

    /**
     * Proxy and URL settings change where HTTP requests go.
     */
    void setHttpProxyEnable(boolean isProxy);

    void setHttpUrl(String httpUrl);

    /**
     * To get One Time Location Update Asynchronously
     *
     * @param locationCallBack ILocationUpdate
     */
    void getCurrentLocation(ILocationUpdate locationCallBack);

    /**
     * Unlike getCurrentLocation, this takes no callback for its result.
     */
    void getOneTimeLocationUpdateFromGeolocation();

    void updateDeviceName(String deviceName, String deviceCode, IUpdateDeviceListener listener);

    /**
     * Each add call should be matched by a remove call with the same listener.
     */
    void addLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener locationStateChangeListener);

    void removeLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener locationStateChangeListener);

    void addDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener deviceStateChangeListener);

    void removeDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener deviceStateChangeListener);

    void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateListener);

    void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingStateListener);

    /**
     * These overloads add callActivityName and then color to the tracking notification.
     */
    void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String content);

    void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String content, String callActivityName);

    void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String content, String callActivityName, int color);

    /**
     * Reports whether tracking is running now, which differs from isInitialized.
     */
    boolean isRunning();

    void initiateSos();
}
