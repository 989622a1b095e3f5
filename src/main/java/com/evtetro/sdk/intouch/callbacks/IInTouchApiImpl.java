package com.evtetro.sdk.intouch.callbacks;

/**
 * Internal form of IInTouchApi; the device info calls here always take an id array.
 */
public interface IInTouchApiImpl {

    /**
     * Takes the device id as a string, while the overloads below take a long.
     */
    void getDeviceRecentData(String deviceId, IRecentDeviceDataListener recentDeviceDataListener);

    void getDeviceRecentData(long deviceId, IRecentDeviceDataListener recentDeviceDataListener);

    void getDeviceRecentData(long deviceId, String dataFields, IRecentDeviceDataListener recentDeviceDataListener);

    /**
     * The siteId is a boxed Long, so it may be null.
     */
    void getDevices(boolean includeDeviceLastStateDetail, boolean includeUserRole, Long siteId, IDeviceListener devicesListener);

    void getDevices(Long[] deviceIds, boolean includeDetails, boolean includeUserRole, Long siteId, IDeviceListener devicesListener);

    void getDevice(Long deviceId, Long siteId, IDeviceListener devicesListener);

    void getDrive(long deviceId, long startTime, long endTime, IDrivesListener listener);

    /**
     * Page selects one slice of the events in the time range.
     */
    void getLocationsEvents(long deviceId, long startTime, long endTime, int page, ILocationEventsListener listener);
    void getDevicesInfo( Long[] deviceIds, IDeviceInfoListener listener);

    void getDevicesHardwareInfo(Long[] deviceIds, IDeviceHardwareInfoListener listener);
}
