/*
 * Declares the Room data-access operations for three tables: locations, Records and
 * location_packets. Location rows are read in batches of at most ten where isSyncedToServer is 0,
 * then either marked synced or deleted by timestamp. Records are read ten at a time and deleted by
 * timestamp. Packets are read oldest first in a caller-chosen count, and pruned by an id or
 * timestamp threshold. Every insert uses REPLACE, so a row whose key collides with an existing one
 * overwrites it.
 */
package com.evtetro.sdk.tracking.core.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.evtetro.sdk.tracking.core.db.vo.LocationModel;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.Records;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModel;

import java.util.List;

@Dao
public interface LocationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addLocation(final LocationModel probeLocation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addLocations(final List<LocationModel> probeLocation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addRecord(final Records records);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addLocationPacket(final LocationPacket locationPacket);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addLocationPackets(final List<LocationPacket> locationPacket);

    @Delete
    void deleteLocations(final List<LocationModel> probeLocation);

    @Query("Delete from locations where timestamp=:timeStamp")
    void deleteLocation(final long timeStamp);

    /**
     * Marks the row as sent without removing it, so getLocations stops returning it while the row
     * stays in the table.
     */
    @Query("Update locations set isSyncedToServer = 1 where timestamp =:timeStamp")
    void updateLocations(final long timeStamp);

    @Query("Delete from Records where timeStamp=:timeStamp")
    void deleteRecord(final long timeStamp);

    @Query("Delete from location_packets where timeStamp=:timeStamp")
    void deleteLocationPacket(final long timeStamp);

    /**
     * The comparison is inclusive: with id 5, packets 1 through 5 are removed and 6 stays.
     */
    @Query("DELETE FROM location_packets WHERE _id<=:id")
    void deleteRecordBeforeId(long id);

    @Query("DELETE FROM location_packets WHERE timestamp<=:timeStamp")
    void deleteRecordBefore(long timeStamp);

    /**
     * isSyncedToServer is filtered on but not selected, so SendLocationModel is filled only from
     * the listed columns.
     */
    @Query("SELECT timestamp,uniqueId,latitude,longitude,serviceProvider,speed,heading,cellId,accuracy,altitude,areaCode,cellIdSignalStrength,hdop,numberOfSatellites, internalBatteryVoltage,internalBatteryLevel,gsmlevel,accelerometerX,accelerometerY,accelerometerZ,gyroX,gyroY,gyroZ,wifissid,power,sos,gpsState,gprsState,mockLocation,proximity_sensor,barometer_sensor,temperature_sensor,light_sensor,device_state,isAirplanemode,gprs_type,callStatus,wifiStrength,tripStatus, phoneEvent, locationSource FROM locations WHERE isSyncedToServer = 0 ORDER BY timestamp ASC LIMIT 10")
    List<SendLocationModel> getLocations();

    /**
     * timeStamp > 0 skips rows whose timestamp is zero or negative, so such rows are never
     * returned here.
     */
    @Query("SELECT timeStamp,uniqueId,content FROM Records where timeStamp > 0 ORDER BY timestamp ASC LIMIT 10")
    List<Records> getRecords();

    /**
     * Yields null when no packet has a positive timestamp.
     */
    @Query("SELECT * FROM location_packets WHERE timestamp > 0 ORDER BY timestamp DESC LIMIT 1")
    LocationPacket getLastLocationPacket();

    @Query("SELECT * FROM location_packets WHERE timestamp > 0 ORDER BY timestamp ASC LIMIT :numberOfRecords")
    List<LocationPacket> getLocationPackets(final int numberOfRecords);

    /**
     * Counts every packet, including those with timestamp 0 or below that the two packet reads
     * skip.
     */
    @Query("SELECT COUNT(*) FROM location_packets")
    int getRecordCount();
}
