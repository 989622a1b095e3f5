/*
 * Implements the public IStorageEngine by delegating every call unchanged to the IStorageImpl
 * captured at construction, which is the LocationStorageImpl singleton. LocationStorageProvider
 * hands this proxy out, so callers reach LocationStorage only through this chain. init must be
 * called before any other method, because it is what gives the storage its context and database.
 */
package com.evtetro.sdk.tracking.core.db;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.callbacks.IStorageEngine;
import com.evtetro.sdk.tracking.core.callbacks.IStorageImpl;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

class LocationStorageProxy implements IStorageEngine {


    private static LocationStorageProxy mLocationStorageProxy;
    /**
     * Fixed at construction and never reassigned, so every call reaches the same implementation.
     */
    private final IStorageImpl iStorage;

    /**
     * Private so that instances come only from getInstance.
     */
    private LocationStorageProxy() {
        iStorage = LocationStorageImpl.getInstance();
    }

    /**
     * Lazily creates the single proxy; later calls return the same object.
     */
    public static LocationStorageProxy getInstance() {
        if (mLocationStorageProxy == null) {
            mLocationStorageProxy = new LocationStorageProxy();
        }
        return mLocationStorageProxy;
    }

    @Override
    public void init(Context context) {
        // Must run before the other methods, since it is what opens the database behind them.
        iStorage.init(context);
    }

    @Override
    public void saveLocation(long timeStamp, Location location, double[] acceleration,
                             int numberOfSatellites,
                             ArrayList<AcceleroSensorData> acceleroData, ArrayList<GyroSensorData> gyroData,
                             Float proximity_sensor, Float barometer_sensor,
                             Float temperature_sensor, Float light_sensor, int deviceState,
                             double[] gyro, int tripStatus, Integer phoneEvent) {

        // All fourteen arguments are forwarded in the same order. The implementation accepts the
        // points only after an initialization config exists.
        iStorage.saveLocation(timeStamp, location, acceleration, numberOfSatellites, acceleroData,
                gyroData, proximity_sensor, barometer_sensor, temperature_sensor, light_sensor,
                deviceState, gyro, tripStatus, phoneEvent);
    }

    @Override
    public void addLocationTripStatus(int trip_status) {
        // A trip_status of 0 or below is stored with the programmatic-stop event.
        iStorage.addLocationTripStatus(trip_status);
    }

    @Override
    public void addRecords(LocationPacket record) {
        iStorage.addRecords(record);
    }

    @Override
    public void deleteRecord(long timestamp) {
        iStorage.deleteRecord(timestamp);
    }

    @Override
    public LocationPacket getLastLocationPacket() {
        return iStorage.getLastLocationPacket();
    }

    @Override
    public int getRecordsCount() {
        return iStorage.getRecordsCount();
    }

    @Override
    public void deleteRecordBefore(long timestamp) {
        iStorage.deleteRecordBefore(timestamp);
    }

    @Override
    public void deleteRecordBeforeId(long id) {
        iStorage.deleteRecordBeforeId(id);
    }

    @Override
    public List<LocationPacket> getRecords(int count) {
        return iStorage.getRecords(count);
    }

    @Override
    public void schedule(int delayDurationSeconds) {
        // The delay is in seconds.
        iStorage.schedule(delayDurationSeconds);
    }
}
