package com.evtetro.sdk.tracking.core.db.vo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.evtetro.sdk.tracking.transport.DataConverter;

import java.util.List;

/**
 * One stored packet of location reports waiting to be sent (table location_packets). The
 * reports are kept as one JSON text column through DataConverter.
 */
@Entity(tableName = "location_packets")
public class LocationPacket {

    /** 0 until stored; the database then assigns the next id. */
    @PrimaryKey(autoGenerate = true)
    private long _id;

    /**
     * Room stores the whole list as one JSON text column through DataConverter; a null list gives
     * a null column.
     */
    @TypeConverters(DataConverter.class)
    private List<SendLocationModelTcp> locationPacket;

    /** Time of the packet, in seconds like the reports it holds. */
    private long timestamp;

    /**
     * Room builds rows through this constructor and the setters.
     */
    public LocationPacket() {
    }

    /**
     * _id stays 0 here, so inserting the packet lets the database assign it.
     */
    public LocationPacket(List<SendLocationModelTcp> locationPacket, long timestamp) {
        this.locationPacket = locationPacket;
        this.timestamp = timestamp;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public List<SendLocationModelTcp> getLocationPacket() {
        return locationPacket;
    }

    public void setLocationPacket(List<SendLocationModelTcp> locationPacket) {
        this.locationPacket = locationPacket;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
