/*
 * Turns each public API call into a request object. For each call it creates the matching builder
 * with the stored Context, sets the call's parameters, then builds and enqueues the request with
 * the caller's listener and returns at once. Results arrive later through that listener.
 * Convenience overloads funnel into fuller ones: recent data by id or by tracking code both reach
 * the three-argument form, and hardware info goes through getHardwareInfo.
 */
package com.evtetro.sdk.intouch.intouchapi;

import android.content.Context;

import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.IInTouchApiImpl;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;

/**
 * InTouch Impl class to provide implementation of various IN Touch features
 */
public class InTouchApiImpl implements IInTouchApiImpl {
    /**
     * This Context is shared by every builder this instance creates. InTouchApiProvider passes in
     * the application context rather than the caller's own.
     */
    private Context mContext;

    public InTouchApiImpl(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getDevices(boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime,
                           IDeviceListener callback) {
        // MODE_ALL_DEVICES is set only in this overload. A null lastUpdatedTime becomes 0L, so the
        // builder always receives a value.
        IntouchDevices.Builder builder = new IntouchDevices.Builder(mContext)
                .setDeviceMode(IntouchDevices.DeviceMode.MODE_ALL_DEVICES)
                .setLastUpdatedTime(lastUpdatedTime != null ? lastUpdatedTime : 0L)
                .setIgnoreBeacon(ignoreBeacon)
                .setIncludeInActive(includeInActive);
        // The built request is not kept, so there is no handle here to cancel it later.
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getDevices(Long[] deviceIds, boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime,
                           IDeviceListener callback) {
        // Unlike the overload above, no device mode is set, so the builder's default mode applies
        // together with the id list.
        IntouchDevices.Builder builder = new IntouchDevices.Builder(mContext)
                .setIdsArray(deviceIds)
                .setLastUpdatedTime(lastUpdatedTime != null ? lastUpdatedTime : 0L)
                .setIgnoreBeacon(ignoreBeacon)
                .setIncludeInActive(includeInActive);
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getDevice(Long deviceId, Long lastUpdatedTime, IDeviceListener callback) {
        // The single id is wrapped in a one-element array. includeInActive and ignoreBeacon are
        // left at the builder's defaults.
        IntouchDevices.Builder builder = new IntouchDevices.Builder(mContext)
                .setIdsArray(new Long[]{deviceId})
                .setLastUpdatedTime(lastUpdatedTime != null ? lastUpdatedTime : 0L);
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getDrive(long deviceId, long startTime, long endTime, IDrivesListener callback) {
        // The device id and times are passed through unchanged; this method does no check that
        // startTime comes before endTime.
        InTouchDrives.Builder builder = new InTouchDrives.Builder(mContext)
                .setDeviceID(deviceId)
                .setStartTime(startTime)
                .setEndTime(endTime);
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getLocationsEvents(long deviceId, long startTime, long endTime, int skipPeriod,
                                   ILocationEventsListener callback) {
        // skipPeriod is passed to the builder as given, alongside the device and time range.
        InTouchLocationEvents.Builder builder = new InTouchLocationEvents.Builder(mContext)
                .setDeviceId(deviceId)
                .setStartTime(startTime)
                .setEndTime(endTime)
                .setSkipPeriod(skipPeriod);
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getDeviceRecentData(long deviceId, IRecentDeviceDataListener callback) {
        // Forwards with a null tracking code, so the request carries only the device id.
        getDeviceRecentData(deviceId, null, callback);
    }

    @Override
    public void getDeviceRecentData(String trackingCode, IRecentDeviceDataListener callback) {
        // Uses 0L as the device id when only a tracking code is given.
        getDeviceRecentData(0L, trackingCode, callback);
    }

    @Override
    public void getDeviceRecentData(long deviceId, String trackingCode, IRecentDeviceDataListener callback) {
        // Both the id and the tracking code are set on the builder, whichever of them the caller
        // actually supplied.
        InTouchDeviceRecentData.Builder builder = new InTouchDeviceRecentData.Builder(mContext)
                .setDeviceId(deviceId)
                .setTrackingCode(trackingCode);
        builder.build().enqueueCall(callback);
    }

    @Override
    public void getDevicesHardwareInfo(Long[] deviceIdsArray, IDeviceHardwareInfoListener callback) {
        // A null array, which InTouchApiProxy sends for its no-id overload, ends up requesting the
        // hardware of all devices.
        getHardwareInfo(deviceIdsArray, callback);
    }

    @Override
    public void getDevicesInfo(Long[] deviceIdArray, IDeviceInfoListener callback) {
        // The id array, null included, goes to the builder unchanged; InTouchApiProxy sends null
        // for its no-id overload.
        InTouchDevicesInfo.Builder builder = new InTouchDevicesInfo.Builder(mContext)
                .setIdsArray(deviceIdArray);

        builder.build().enqueueCall(callback);
    }

    /**
     * This function will fetch all the hardware details.
     *
     * @param deviceIdsArray ( Optional )
     * @param callback receives the hardware details or an error
     */
    private void getHardwareInfo(Long[] deviceIdsArray, IDeviceHardwareInfoListener callback) {

        // DevicesHardwareInfo chooses the per-id endpoint only for a non-empty array; otherwise it
        // requests every device.
        DevicesHardwareInfo.Builder builder = new DevicesHardwareInfo
                .Builder(mContext)
                .setIdsArray(deviceIdsArray);

        builder.build().enqueueCall(callback);
    }

}
