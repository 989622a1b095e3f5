package com.evtetro.sdk.intouch.callbacks;

/**
 * Public read operations on devices and their location history.
 */
public interface IInTouchApi {

    /**
     * Get latest data from the device
     * <p>
     * Device status is delivered as InTouchLastDeviceStateResponse
     */
    void getDeviceRecentData(String trackingCode, IRecentDeviceDataListener recentDeviceDataListener);

    /**
     * Get latest data from the device using device id
     * <p>
     * Device status is delivered as InTouchLastDeviceStateResponse
     */
    void getDeviceRecentData(long deviceId, IRecentDeviceDataListener recentDeviceDataListener);

    /**
     * Get latest data from the device for the trackingCode using device id
     * <p>
     * Device status is delivered as InTouchLastDeviceStateResponse
     */
    void getDeviceRecentData(long deviceId, String trackingCode, IRecentDeviceDataListener recentDeviceDataListener);

    /**
     * Get the devices associated with the Evtetro account
     */
    void getDevices(boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime, IDeviceListener devicesListener);

    /**
     * Get the devices associated with the Evtetro account via deviceIDs
     */
    void getDevices(Long[] deviceIds, boolean includeInActive, boolean ignoreBeacon, Long lastUpdatedTime, IDeviceListener devicesListener);

    /**
     * Get the device details associated with the deviceId
     */
    void getDevice(Long deviceId, Long lastUpdatedTime, IDeviceListener devicesListener);

    /**
     * Get drive locations on the specified time range for the deviceId
     */
    void getDrive(long deviceId, long startTime, long endTime, IDrivesListener listener);

    /**
     * Get location events on the specified time range for the deviceId
     */
    void getLocationsEvents(long deviceId, long startTime, long endTime, int skipPeriod, ILocationEventsListener listener);


    /**
     * With no ids, info covers every device on the account.
     */
    void getDevicesInfo(IDeviceInfoListener listener);

    void getDevicesInfo(Long[] deviceIds, IDeviceInfoListener listener);

    /**
     * With no ids, hardware info covers every device on the account.
     */
    void getDevicesHardwareInfo(IDeviceHardwareInfoListener listener);

    void getDevicesHardwareInfo(Long[] deviceIds, IDeviceHardwareInfoListener listener);


}
