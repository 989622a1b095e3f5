/*
 * Implements IStorageImpl by forwarding each call to the LocationStorage singleton, mostly to a
 * method of the same name. The exceptions are saveLocation, which goes to addLocationNew;
 * addRecords, which goes to addLocationPacket; and schedule, which goes to
 * scheduleSendingLocation. init must come first, because it is the only path that calls initDb.
 */
package com.evtetro.sdk.tracking.core.db;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.callbacks.IStorageImpl;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

class LocationStorageImpl implements IStorageImpl {

    /**
     * Lazily created shared instance.
     */
    private static LocationStorageImpl mLocationStorageImpl;

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static LocationStorageImpl getInstance() {
        if (mLocationStorageImpl == null) {
            mLocationStorageImpl = new LocationStorageImpl();
        }
        return mLocationStorageImpl;
    }

    @Override
    public void init(Context context) {
        // Stores the context and opens the database in LocationStorage.
        LocationStorage.getInstance().initDb(context);
    }

    @Override
    public void saveLocation(long timeStamp, Location location, double[] acceleration, int numberOfSatellites, ArrayList<AcceleroSensorData> acceleroData, ArrayList<GyroSensorData> gyroData, Float proximity_sensor, Float barometer_sensor, Float temperature_sensor, Float light_sensor, int deviceState, double[] gyro, int tripStatus, Integer phoneEvent) {
        // Goes through addLocationNew, so the point is kept only when an initialization config
        // exists.
        LocationStorage.getInstance().addLocationNew(timeStamp, location, acceleration, numberOfSatellites, acceleroData, gyroData, proximity_sensor, barometer_sensor, temperature_sensor, light_sensor, deviceState, gyro, tripStatus, phoneEvent);
    }

    @Override
    public void addLocationTripStatus(int trip_status) {
        LocationStorage.getInstance().addLocationTripStatus(trip_status);
    }

    @Override
    public void addRecords(LocationPacket record) {
        // The packet is stored through addLocationPacket, not through LocationStorage.addRecords.
        LocationStorage.getInstance().addLocationPacket(record);
    }

    @Override
    public void deleteRecord(long timestamp) {
        LocationStorage.getInstance().deleteRecord(timestamp);
    }

    @Override
    public LocationPacket getLastLocationPacket() {
        return LocationStorage.getInstance().getLastLocationPacket();
    }

    @Override
    public int getRecordsCount() {
        return LocationStorage.getInstance().getRecordCount();
    }

    @Override
    public void deleteRecordBefore(long timestamp) {
        LocationStorage.getInstance().deleteRecordBefore(timestamp);
    }

    @Override
    public void deleteRecordBeforeId(long id) {
        LocationStorage.getInstance().deleteRecordBeforeId(id);
    }

    @Override
    public List<LocationPacket> getRecords(int count) {
        return LocationStorage.getInstance().getRecords(count);
    }

    @Override
    public void schedule(int delayDurationSeconds) {
        // The delay is passed in seconds to the unique, network-constrained send work.
        LocationStorage.getInstance().scheduleSendingLocation(delayDurationSeconds);
    }
}
