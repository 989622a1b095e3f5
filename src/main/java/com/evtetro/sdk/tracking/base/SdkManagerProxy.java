/*
 * Exposes the SDK's public ISdkManager contract by forwarding every call to one SdkManagerImpl,
 * held from construction, with the same arguments in the same order, and returning its result
 * unchanged. The proxy keeps no state of its own besides that reference, so listener
 * registrations, tracking status, initialization and stored values all live in the wrapped object.
 * Two methods forward under different names: the device-state listener add and remove calls go to
 * addDeviceStateChangeObserver and removeDeviceStateChangeObserver on the delegate.
 */
package com.evtetro.sdk.tracking.base;

import android.location.Location;

import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.InTouchConnectionObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.callbacks.ISdkManager;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;

/**
 * Package-private, so only code in com.evtetro.sdk.tracking.base can create it; callers elsewhere
 * reach it only through ISdkManager.
 */
class SdkManagerProxy implements ISdkManager {

    /**
     * The single delegate for every method. It is not checked for null, so a null passed to the
     * constructor shows up as a NullPointerException on the first forwarded call rather than at
     * construction.
     */
    private SdkManagerImpl sdkManager;

    public SdkManagerProxy(SdkManagerImpl sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void initialize(String deviceName, String clientId, String clientSecret, String deviceCode
            , IAuthListener oAuthCallBack) {
        // Credentials and the auth callback are handed over as they are; whether and when
        // oAuthCallBack is invoked is decided by SdkManagerImpl.
        sdkManager.initialize(deviceName, clientId, clientSecret, deviceCode, oAuthCallBack);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIconResId, int largeIconResId, String contentTitle
            , String contentText, String callActivityName, int color) {
        sdkManager.addNotificationIconsAndTitle(smallIconResId, largeIconResId, contentTitle, contentText
        , callActivityName, color);
    }

    @Override
    public void addLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener onLocationStateChangeListener) {
        sdkManager.addLocationStateChangeListener(onLocationStateChangeListener);
    }

    @Override
    public void removeLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener onLocationStateChangeListener) {
        sdkManager.removeLocationStateChangeListener(onLocationStateChangeListener);
    }

    @Override
    public void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener onTrackingStateChangeListener) {
        sdkManager.addTrackingStateListener(onTrackingStateChangeListener);
    }

    @Override
    public void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener onTrackingStateChangeListener) {
        sdkManager.removeTrackingStateListener(onTrackingStateChangeListener);
    }

    @Override
    public void addDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener onDeviceStateChangeListener) {
        // The public name says Listener but the delegate method is addDeviceStateChangeObserver,
        // so keep this mapping in step if either side is renamed.
        sdkManager.addDeviceStateChangeObserver(onDeviceStateChangeListener);
    }

    @Override
    public void removeDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener onDeviceStateChangeListener) {
        // Removal uses the same name mapping as the add above, so pass the same listener object
        // that was added.
        sdkManager.removeDeviceStateChangeObserver(onDeviceStateChangeListener);
    }

    @Override
    public void startTracking() {
        sdkManager.startTracking();
    }

    @Override
    public void stopTracking() {
        sdkManager.stopTracking();
    }

    @Override
    public boolean isRunning() {
        return sdkManager.isRunning();
    }

    @Override
    public String getDeviceId() {
        return sdkManager.getDeviceId();
    }

    @Override
    public void initTracking() {
        // There are two initTracking overloads: this no-argument one and the DeviceResponse one
        // below. Each forwards to the delegate overload with the matching argument list.
        sdkManager.initTracking();
    }

    @Override
    public void getOneTimeLocationUpdate() {
        sdkManager.getOneTimeLocationUpdate();
    }

    @Override
    public void getOneTimeLocationUpdateFromGeolocation() {
        sdkManager.getOneTimeLocationUpdateFromGeolocation();
    }

    @Override
    public boolean isInitialized() {
        return sdkManager.isInitialized();
    }

    @Override
    public void initTracking(DeviceResponse deviceResponse) {
        sdkManager.initTracking(deviceResponse);
    }


    @Override
    public void setManualLocation(long timeStamp, Location location,boolean isLocationServerFlag) {
        // The timestamp, location and flag pass through untouched; no ordering or validation
        // happens in the proxy.
        sdkManager.setManualLocation(timeStamp, location,isLocationServerFlag);
    }
    @Override
    public void setInDashParams(IndashParams indashParams) {
       sdkManager.setInDashParams(indashParams);
    }

    @Override
    public void setBleContent(Object bleContent) {
        // The content is typed Object and kept by the delegate. getBleContent returns whatever the
        // delegate holds, so callers must cast it themselves.
        sdkManager.setBleContent(bleContent);
    }

    @Override
    public Object getBleContent() {
        return sdkManager.getBleContent();
    }

    @Override
    public IndashParams getInDashParams() {
        return sdkManager.getInDashParams();
    }

    @Override
    public void addInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener onConnectionStateChangeObserver) {
        sdkManager.addInTouchConnectionObserver(onConnectionStateChangeObserver);
    }

    @Override
    public void removeInTouchConnectionObserver(InTouchConnectionObserver.OnConnectionStateChangeListener onConnectionStateChangeObserver) {
        sdkManager.removeInTouchConnectionObserver(onConnectionStateChangeObserver);
    }

    @Override
    public void setHttpUrl(String httpUrl) {
        sdkManager.setHttpUrl(httpUrl);
    }

    @Override
    public void setHttpProxyEnable(boolean httpProxy) {
        sdkManager.setHttpProxyEnable(httpProxy);
    }

    @Override
    public void initiateSos() {
        sdkManager.initiateSos();
    }

    @Override
    public void setActivity(Class<?> activity) {
        // setActivity and getActivity pair up only through the delegate, which holds the Class
        // reference.
        sdkManager.setActivity(activity);
    }

    @Override
    public Class<?> getActivity() {
        return sdkManager.getActivity();
    }
}
