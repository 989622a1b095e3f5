/*
 * Exposes the SDK's manager interface through one process-wide instance. Most methods pass the
 * call, with the stored context, to the SDK manager from SdkManagerProvider, and the state checks
 * read CorePreference. Device naming and initialization instead build a new update-device or auth
 * service and enqueue it with the caller's listener. getCurrentLocation is the one path with its
 * own state: it stores the callback, registers a local broadcast receiver and a tracking listener
 * that both report to that callback, then asks the SDK for one location. Because the callback
 * lives in one field, a newer request replaces the callback that earlier broadcasts and errors
 * reach.
 */
package com.evtetro.sdk.intouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtetro.sdk.intouch.auth.InTouchError;
import com.evtetro.sdk.intouch.auth.IntouchAuthManager;
import com.evtetro.sdk.intouch.callbacks.IAuthListener;
import com.evtetro.sdk.intouch.callbacks.IInTouchManager;
import com.evtetro.sdk.intouch.callbacks.IUpdateDeviceListener;
import com.evtetro.sdk.tracking.DeviceStateChangeObserver;
import com.evtetro.sdk.tracking.LocationChangeObserver;
import com.evtetro.sdk.tracking.TrackingStateObserver;
import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.callbacks.ILocationUpdate;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.Utils;
import com.evtetro.sdk.tracking.utils.TrackingError;

final class InTouchController implements IInTouchManager {
    /**
     * Context from the first getInTouchController call; every forwarded call hands it to
     * SdkManagerProvider or CorePreference.
     */
    private Context mContext;
    private LocationBroadcastReceiver mLocationReceiver;
    /**
     * Volatile so that the double-checked creation below publishes a fully built instance to other
     * threads.
     */
    private static volatile InTouchController inTouchManager = null;
    /**
     * Callback of the latest getCurrentLocation call, read by both the broadcast receiver and the
     * tracking listener's error path; each new request overwrites it.
     */
    private ILocationUpdate mILocationUpdate = null;
    /**
     * Created on the first getCurrentLocation made while the SDK is initialized, then reused for
     * every later request.
     */
    private TrackingStateObserver.OnTrackingStateChangeListener mTrackingStateListener;

    private InTouchController(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns the single controller; the first caller's context is kept and later contexts are
     * ignored.
     */
    static IInTouchManager getInTouchController(Context context) {
        if (inTouchManager == null) {
            synchronized (InTouchController.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock; without this, two
                // controllers could exist.
                if (inTouchManager == null)
                    inTouchManager = new InTouchController(context);
            }
        }
        return inTouchManager;
    }


    @Override
    public void updateDeviceName(String deviceName, String deviceCode, IUpdateDeviceListener listener) {
        // A new update-device service is built on each call; an empty name or code is filled from
        // device data inside that class.
        InTouchUpdateDevice call = new InTouchUpdateDevice.Builder(mContext).
                setDeviceName(deviceName)
                .setDeviceCode(deviceCode)
                .build();
        call.enqueueCall(listener);
    }

    @Override
    public void initialize(String deviceName, String clientId, String clientSecret, String fcmToken, String deviceCode, IAuthListener oAuthCallBack) {
        // Credentials, name, token and code go into an auth service that sends its request
        // asynchronously; the outcome reaches oAuthCallBack, not the caller.
        IntouchAuthManager call = new IntouchAuthManager.Builder(mContext)
                .setClientId(clientId)
                .setClientSecret(clientSecret)
                .setDeviceName(deviceName)
                .setFcmToken(fcmToken)
                .setDeviceCode(deviceCode)
                .build();
        call.enqueueCall(oAuthCallBack);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String subTitle) {
        // This overload passes null for the calling screen and 0 for the colour to the SDK
        // manager's six-argument method.
        SdkManagerProvider.getSdkManager(mContext).addNotificationIconsAndTitle(smallIcon, largeIcon, title, subTitle,null,0);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String subTitle, String callingScreen) {
        // Same as the shorter overload but with the calling screen kept; the colour is still 0.
        SdkManagerProvider.getSdkManager(mContext).addNotificationIconsAndTitle(smallIcon, largeIcon, title, subTitle,callingScreen,0);
    }

    @Override
    public void addNotificationIconsAndTitle(int smallIcon, int largeIcon, String title, String subTitle, String callingScreen, int color) {
        SdkManagerProvider.getSdkManager(mContext).addNotificationIconsAndTitle(smallIcon, largeIcon, title, subTitle,callingScreen,color);
    }

    @Override
    public void addLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener locationStateChangeListener) {
        SdkManagerProvider.getSdkManager(mContext).addLocationStateChangeListener(locationStateChangeListener);

    }

    @Override
    public void removeLocationStateChangeListener(LocationChangeObserver.OnLocationStateChangeListener locationStateChangeListener) {
        SdkManagerProvider.getSdkManager(mContext).removeLocationStateChangeListener(locationStateChangeListener);
    }



    @Override
    public void addTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingObserver) {
        SdkManagerProvider.getSdkManager(mContext).addTrackingStateListener(trackingObserver);

    }

    @Override
    public void removeTrackingStateListener(TrackingStateObserver.OnTrackingStateChangeListener trackingObserver) {
        SdkManagerProvider.getSdkManager(mContext).removeTrackingStateListener(trackingObserver);
    }

    @Override
    public void addDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener deviceStateChangeListener) {
        SdkManagerProvider.getSdkManager(mContext).addDeviceStateChangeListener(deviceStateChangeListener);
    }

    @Override
    public void removeDeviceStateChangeListener(DeviceStateChangeObserver.OnDeviceStateChangeListener deviceStateChangeListener) {
        SdkManagerProvider.getSdkManager(mContext).removeDeviceStateChangeListener(deviceStateChangeListener);
    }

    @Override
    public void startTracking() {
        SdkManagerProvider.getSdkManager(mContext).startTracking();
    }

    @Override
    public void stopTracking() {
        SdkManagerProvider.getSdkManager(mContext).stopTracking();
    }

    @Override
    public boolean isRunning() {
        // Reads a saved preference flag rather than asking the SDK manager, so it reports the
        // stored beacon state.
        return CorePreference.getInstance().isBeaconEnabled(mContext);
    }

    @Override
    public void setManualLocation(long locationTime,Location location, boolean isTracking) {
        SdkManagerProvider.getSdkManager(mContext).setManualLocation(locationTime,location, isTracking);
    }

    @Override
    public void initTracking(DeviceResponse data) {
        SdkManagerProvider.getSdkManager(mContext).initTracking(data);
    }

    @Override
    public boolean isInitialized() {
        // Initialized here means an initialization config has been saved; getCurrentLocation uses
        // the SDK manager's own isInitialized check instead.
        return CorePreference.getInstance().getInitializationConfig(mContext)!=null;
    }

    @Override
    public String getDeviceId() {
        return SdkManagerProvider.getSdkManager(mContext).getDeviceId();
    }

    @Override
    public void getCurrentLocation(ILocationUpdate callback) {
        // Stored before the initialization check so both the immediate error branch and later
        // broadcasts reach this callback.
        mILocationUpdate = callback;
        if(SdkManagerProvider.getSdkManager(mContext).isInitialized()){
            // Registered before the location request is made so that a broadcast sent in answer to
            // it is not missed.
            registerLocationBroadcast();
            // One tracking listener serves every request; the observer ignores it when it is
            // added again.
            if (mTrackingStateListener == null) mTrackingStateListener = new TrackingStateObserver.OnTrackingStateChangeListener() {
                @Override
                public void onTrackingStart() {
                    //NA
                }

                @Override
                public void onTrackingStop() {
                    //NA
                }

                @Override
                public void onError(TrackingError trackingError) {
                    // Null when the caller passed no callback, in which case tracking errors are
                    // dropped.
                    if(mILocationUpdate!=null){
                        mILocationUpdate.onError(trackingError.getMessage());
                    }
                }
            };
            SdkManagerProvider.getSdkManager(mContext).addTrackingStateListener(mTrackingStateListener);
            // The location comes back through the broadcast receiver, not as a return value.
            SdkManagerProvider.getSdkManager(mContext).getOneTimeLocationUpdate();
        }  else {
            if(mILocationUpdate!=null){
                // When the SDK is not initialized nothing is registered and the callback gets the
                // initialization error at once.
                mILocationUpdate.onError(InTouchError.SDK_INITIALIZATION_ERROR.getMessage());
            }
        }
    }

    @Override
    public void getOneTimeLocationUpdateFromGeolocation() {
        SdkManagerProvider.getSdkManager(mContext).getOneTimeLocationUpdateFromGeolocation();
    }

    @Override
    public void setInDashParams(IndashParams indashParams){
        SdkManagerProvider.getSdkManager(mContext).setInDashParams(indashParams);
    }

    @Override
    public void setBleContent(Object object) {
        SdkManagerProvider.getSdkManager(mContext).setBleContent(object);
    }

    @Override
    public IndashParams getInDashParams(){
        return SdkManagerProvider.getSdkManager(mContext).getInDashParams();
    }

    @Override
    public void setHttpUrl(String httpUrl) {
        SdkManagerProvider.getSdkManager(mContext).setHttpUrl(httpUrl);
    }

    @Override
    public void setHttpProxyEnable(boolean isEnabled) {
        SdkManagerProvider.getSdkManager(mContext).setHttpProxyEnable(isEnabled);
    }

    @Override
    public void initiateSos() {
        SdkManagerProvider.getSdkManager(mContext).initiateSos();
    }

    @Override
    public void setActivity(Class<?> callingActivity) {
        SdkManagerProvider.getSdkManager(mContext).setActivity(callingActivity);
    }

    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A location extra wins over an error message; these keys must match the ones the
                // broadcast's sender uses.
                Location location= intent.getParcelableExtra("com.evtetro.beacon.ACTIVITY_EXTRA_LOCATION");

                if(location!=null){
                    if(mILocationUpdate!=null){
                        // The second argument flags a mock location; the third compares the fix's
                        // accuracy against defaultAccuracy from the saved beacon configuration.
                        mILocationUpdate.onLocationUpdate(location,  Utils.checkMockLocations(mContext, location), Utils.isAccurateLocation(location, CorePreference.getInstance().getBeaconConfiguration(mContext).defaultAccuracy));
                    }
                }else {
                    String errorMsg= intent.getStringExtra("com.evtetro.beacon.ACTIVITY_ERROR_MSG");
                    // A broadcast with neither a location nor a non-empty message notifies no one
                    // but still unregisters the receiver below.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if(mILocationUpdate!=null){
                            mILocationUpdate.onError(errorMsg);
                        }
                    }
                }
                // One-shot receiver: unregister after the first result
                if (mLocationReceiver != null) {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLocationReceiver);
                }

            }catch (Exception e){
                // Any exception from reading extras or notifying the callback is only printed; if
                // it is thrown before the unregister step, the receiver stays registered for the
                // next broadcast.
                e.printStackTrace();
            }
        }
    }
    private void registerLocationBroadcast() {
        // One receiver object is created and reused across requests.
        if (mLocationReceiver == null) {
            mLocationReceiver = new LocationBroadcastReceiver();

        }
        // Only local broadcasts inside this app with this action reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLocationReceiver, new IntentFilter("com.evtetro.beacon.BROADCAST_ACTION_LOCATION"));
    }
}
