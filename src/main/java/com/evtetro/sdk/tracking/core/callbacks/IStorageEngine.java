package com.evtetro.sdk.tracking.core.callbacks;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage contract for location packets; deletions can go by timestamp threshold, by id threshold or
 * by single timestamp.
 */
public interface IStorageEngine {

    /**
     * Boxed Float and Integer arguments allow callers to pass null when no sensor reading or phone
     * event is known.
     */
    void saveLocation(long timestamp, Location location, double[] acceleration, int numberOfSatellites,
                      ArrayList<AcceleroSensorData> accelerometerData, ArrayList<GyroSensorData> gyroscopeData,
                      Float proximitySensor, Float barometerSensor, Float temperatureSensor, Float lightSensor,
                      int deviceState, double[] gyro, int tripStatus, Integer phoneEvent);

    void addRecords(LocationPacket locationPacket);

    void schedule(int delayDurationSeconds);

    void deleteRecordBefore(long ts);

    void deleteRecordBeforeId(long id);

    void deleteRecord(long timestamp);

    List<LocationPacket> getRecords(int limit);

    LocationPacket getLastLocationPacket();

    int getRecordsCount();

    void init(Context context);
    void addLocationTripStatus(int tripStatus);
}
