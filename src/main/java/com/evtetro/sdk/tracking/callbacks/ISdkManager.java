/*
 * Public contract of the tracking SDK, implemented by SdkManagerProxy, which forwards each method
 * to SdkManagerImpl. It groups setup calls (credentials, notification, HTTP URL and proxy,
 * activity class) and paired add and remove methods for four listener kinds. It also covers
 * tracking control and status queries, plus setters with matching getters for in-dash parameters
 * and BLE content. Nothing in the interface itself enforces an order between initialize,
 * initTracking and startTracking.
 */
package com.evtetro.sdk.tracking.callbacks;

import android.location.Location;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.InTouchConnectionObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;

public interface ISdkManager {

    void initialize(String deviceName, String clientId, String clientSecret, String deviceCode, IAuthListener oAuthCallBack);
    void addNotificationIconsAndTitle(int smallIconResId, int largeIconResId, String contentTitle, String contentText, String callActivityName, int color);
    /**
     * Each add has a matching remove that takes the same listener type; the proxy passes the
     * listener object unchanged to the implementation.
     */
    void addLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener onLocationStateChangeListener);
    void removeLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener onLocationStateChangeListener);
    void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener onTrackingStateChangeListener);
    void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener onTrackingStateChangeListener);
    void addDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener onDeviceStateChangeListener);
    void removeDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener onDeviceStateChangeListener);
    void startTracking();
    void stopTracking();
    boolean isRunning();
    String getDeviceId();

    /**
     * This initTracking takes no arguments; its overload below receives a DeviceResponse instead.
     */
    void initTracking();

    void getOneTimeLocationUpdate();

    void getOneTimeLocationUpdateFromGeolocation();

    boolean isInitialized();

    void initTracking(DeviceResponse deviceResponse);

    void setManualLocation(long timeStamp, Location location,boolean isLocationServerFlag);

    void setInDashParams(IndashParams indashParams);

    /**
     * The content is typed Object, so getBleContent returns it untyped and callers must cast it.
     */
    void setBleContent(Object content);

    Object getBleContent();

    IndashParams getInDashParams();
    void addInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener onConnectionStateChangeObserver);
    void removeInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener onConnectionStateChangeObserver);
    void setHttpUrl(String httpUrl);
    void setHttpProxyEnable(boolean httpProxy);
    void initiateSos();
    void setActivity(Class<?> activity);
    Class<?> getActivity();
}
