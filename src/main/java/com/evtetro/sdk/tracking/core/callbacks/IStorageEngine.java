package com.evtetro.sdk.tracking.core.callbacks;

import android.content.Context;
import android.location.Location;

import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage contract for location packets; deletions can go by timestamp, by id threshold or by
 * single id.
 */
public interface IStorageEngine {

    /**
     * Boxed Float and Integer arguments allow callers to pass null when no average or network type
     * is known.
     */
    void saveLocation(long timestamp, Location location, double[] motionVector, int activityType,
                      ArrayList<AcceleroSensorData> accelerometerData, ArrayList<GyroSensorData> gyroscopeData,
                      Float mAvgSpeed, Float mAvgAccuracy, Float mAvgAltitude, Float mAvgBearing,
                      int mTripStatus, double[] intersectedWayIds, int batteryPercentage, Integer networkType);

    void addRecords(LocationPacket locationPacket);

    /**
     * Named schedule here but scheduler in IStorageImpl, so implementations cannot share one
     * declaration.
     */
    void schedule(int eventID);

    void deleteRecordBefore(long ts);

    void deleteRecordBeforeId(long id);

    void deleteRecord(long id);

    List<LocationPacket> getRecords(int limit);

    LocationPacket getLastLocationPacket();

    int getRecordsCount();

    void init(Context context);
    void addLocationTripStatus(int tripStatus);
}
