/*
 * Declares what a location-packet store offers. A reading can be written either as a raw location
 * with sensor fields or as a ready LocationPacket. Stored packets are read back in batches of a
 * given limit or as the latest one, counted, and deleted by time or by id.
 */
package com.evtetro.sdk.tracking.core.callbacks;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors IStorageEngine method for method.
 */
public interface IStorageImpl {

    void saveLocation(long timestamp, Location location, double[] acceleration, int numberOfSatellites,
                      ArrayList<AcceleroSensorData> accelerometerData, ArrayList<GyroSensorData> gyroscopeData,
                      Float proximitySensor, Float barometerSensor, Float temperatureSensor, Float lightSensor,
                      int deviceState, double[] gyro, int tripStatus, Integer phoneEvent);

    void addRecords(LocationPacket locationPacket);

    void schedule(int delayDurationSeconds);

    void deleteRecordBefore(long ts);

    void deleteRecordBeforeId(long id);

    /**
     * Deletes by one exact timestamp, unlike deleteRecordBefore, which takes a threshold.
     */
    void deleteRecord(long timestamp);

    /**
     * The limit caps how many packets a single call returns.
     */
    List<LocationPacket> getRecords(int limit);

    LocationPacket getLastLocationPacket();

    int getRecordsCount();

    void init(Context context);
    void addLocationTripStatus(int tripStatus);
}
