package com.evtetro.sdk.intouch.callbacks;

/**
 * Internal form of IInTouchApi; the device info calls here always take an id array.
 */
public interface IInTouchApiImpl {

    /**
     * Takes the tracking code, while the overloads below take the device id.
     */
    void getDeviceRecentData(String trackingCode, IRecentDeviceDataListener recentDeviceDataListener);

    void getDeviceRecentData(long deviceId, IRecentDeviceDataListener recentDeviceDataListener);

    void getDeviceRecentData(long deviceId, String trackingCode, IRecentDeviceDataListener recentDeviceDataListener);

    /**
     * The lastUpdatedTime is a boxed Long, so it may be null.
     */
    void getDevices(boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime, IDeviceListener devicesListener);

    void getDevices(Long[] deviceIds, boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime, IDeviceListener devicesListener);

    void getDevice(Long deviceId, Long lastUpdatedTime, IDeviceListener devicesListener);

    void getDrive(long deviceId, long startTime, long endTime, IDrivesListener listener);

    /**
     * skipPeriod is sent to the server with the time range.
     */
    void getLocationsEvents(long deviceId, long startTime, long endTime, int skipPeriod, ILocationEventsListener listener);
    void getDevicesInfo( Long[] deviceIds, IDeviceInfoListener listener);

    void getDevicesHardwareInfo(Long[] deviceIds, IDeviceHardwareInfoListener listener);
}
