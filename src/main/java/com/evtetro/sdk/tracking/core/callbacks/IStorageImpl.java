package com.evtetro.sdk.tracking.core.callbacks;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Mirrors IStorageEngine method for method, apart from scheduler.
 */
public interface IStorageImpl {

    /**
     * Same parameters as IStorageEngine.saveLocation, so one call can be forwarded unchanged.
     */
    void saveLocation(long timestamp, Location location, double[] motionVector, int activityType,
                      ArrayList<AcceleroSensorData> accelerometerData, ArrayList<GyroSensorData> gyroscopeData,
                      Float mAvgSpeed, Float mAvgAccuracy, Float mAvgAltitude, Float mAvgBearing,
                      int mTripStatus, double[] intersectedWayIds, int batteryPercentage, Integer networkType);

    void addRecords(LocationPacket locationPacket);

    void scheduler(int eventID);

    void deleteRecordBefore(long ts);

    void deleteRecordBeforeId(long id);

    void deleteRecord(long id);

    List<LocationPacket> getRecords(int limit);

    LocationPacket getLastLocationPacket();

    int getRecordsCount();

    void init(Context context);
    void addLocationTripStatus(int tripStatus);
}
