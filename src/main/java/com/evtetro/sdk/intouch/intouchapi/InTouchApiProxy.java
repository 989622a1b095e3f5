/*
 * Stands between callers and the implementation, passing every IInTouchApi call unchanged to the
 * wrapped IInTouchApiImpl. It holds no state beyond that reference and adds no checks. Its only
 * logic of its own is in the two overloads that take no id array, which supply null in its place.
 * InTouchApiProvider builds one of these around a new InTouchApiImpl for each getInTouchApi call.
 */
package com.evtetro.sdk.intouch.intouchapi;

import com.evtetro.sdk.intouch.callbacks.IDeviceHardwareInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceInfoListener;
import com.evtetro.sdk.intouch.callbacks.IDeviceListener;
import com.evtetro.sdk.intouch.callbacks.IDrivesListener;
import com.evtetro.sdk.intouch.callbacks.IInTouchApi;
import com.evtetro.sdk.intouch.callbacks.IInTouchApiImpl;
import com.evtetro.sdk.intouch.callbacks.ILocationEventsListener;
import com.evtetro.sdk.intouch.callbacks.IRecentDeviceDataListener;

/**
 * Proxy class that forwards every call to the impl class.
 */
class InTouchApiProxy implements IInTouchApi {
    /**
     * This is the wrapped implementation that every method forwards to. It is set once in the
     * constructor and never changed.
     */
    private IInTouchApiImpl iInTouchApi;

    InTouchApiProxy(IInTouchApiImpl inTouchApi) {
        this.iInTouchApi = inTouchApi;
    }

    @Override
    public void getDevices(boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime,
                           IDeviceListener callback) {
        // Arguments keep their order and values here. The handling of a null lastUpdatedTime as 0L
        // happens in the implementation.
        iInTouchApi.getDevices( includeInActive,  ignoreBeacon,  lastUpdatedTime,
                 callback);
    }

    @Override
    public void getDevices(Long[] deviceIds, boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime,
                           IDeviceListener callback) {
        iInTouchApi.getDevices( deviceIds,  includeInActive,  ignoreBeacon,  lastUpdatedTime,
                 callback);
    }

    @Override
    public void getDevice(Long deviceId, Long lastUpdatedTime, IDeviceListener callback) {
        // A null lastUpdatedTime is passed on unchanged; the implementation turns it into 0L.
        iInTouchApi.getDevice( deviceId,  lastUpdatedTime,  callback);
    }

    @Override
    public void getDrive(long deviceId, long startTime, long endTime, IDrivesListener callback) {
        iInTouchApi.getDrive( deviceId,  startTime,  endTime,  callback);
    }

    @Override
    public void getLocationsEvents(long deviceId, long startTime, long endTime, int skipPeriod,
                                   ILocationEventsListener callback) {
        iInTouchApi.getLocationsEvents( deviceId,  startTime,  endTime,  skipPeriod,  callback);
    }

    @Override
    public void getDeviceRecentData(long deviceId, IRecentDeviceDataListener callback) {
        // Each recent-data overload is forwarded separately, and the implementation's overloads
        // then merge them into one request path.
        iInTouchApi.getDeviceRecentData( deviceId,  callback);
    }

    @Override
    public void getDeviceRecentData(String trackingCode, IRecentDeviceDataListener callback) {
        iInTouchApi.getDeviceRecentData( trackingCode,  callback);
    }

    @Override
    public void getDeviceRecentData(long deviceId, String trackingCode, IRecentDeviceDataListener callback) {
        iInTouchApi.getDeviceRecentData( deviceId,  trackingCode,  callback);
    }

    @Override
    public void getDevicesHardwareInfo(Long[] deviceIdsArray, IDeviceHardwareInfoListener callback) {
        iInTouchApi.getDevicesHardwareInfo( deviceIdsArray,  callback);
    }

    @Override
    public void getDevicesHardwareInfo(IDeviceHardwareInfoListener callback) {
        // Null ids reach DevicesHardwareInfo, which then requests the hardware details of all
        // devices.
        iInTouchApi.getDevicesHardwareInfo(  null,  callback);
    }

    @Override
    public void getDevicesInfo(Long[] deviceIdArray, IDeviceInfoListener callback) {
     iInTouchApi.getDevicesInfo( deviceIdArray,  callback);
    }

    @Override
    public void getDevicesInfo( IDeviceInfoListener callback) {
        // Null ids go to InTouchApiImpl, which hands them unchanged to the InTouchDevicesInfo
        // builder.
        iInTouchApi.getDevicesInfo( null,  callback);
    }
}
