/*
 * Implements LocationDao on a single RoomDatabase. The constructor builds one insertion adapter
 * per table, a locations delete adapter keyed on timestamp, and six reusable SQL statements, all
 * bound to that database. Each write opens its own transaction and commits only when
 * setTransactionSuccessful is reached; otherwise endTransaction rolls it back. Each read runs its
 * SQL through DBUtil and copies cursor columns onto value objects. Packet payloads pass through
 * one shared DataConverter, which turns them into a string on insert and back on both packet
 * reads. Every method first checks that it is not running inside a suspending transaction.
 */
package com.evtetro.sdk.tracking.core.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evtetro.sdk.tracking.core.db.vo.LocationModel;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.Records;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModel;
import com.evtetro.sdk.tracking.transport.DataConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocationDao_Impl implements LocationDao {
  // All adapters and statements are created against this database, and every method begins and
  // ends its transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocationModel> __insertionAdapterOfLocationModel;

  // Used in both directions: fromListToString when a packet is written, toData when one is read.
  // The two packet reads and the packet insert therefore share one mapping.
  private final DataConverter __dataConverter = new DataConverter();

  private final EntityInsertionAdapter<Records> __insertionAdapterOfRecords;

  private final EntityInsertionAdapter<LocationPacket> __insertionAdapterOfLocationPacket;

  // The delete binds only the timestamp, so a model whose other fields differ from the stored row
  // still removes the row with that timestamp.
  private final EntityDeletionOrUpdateAdapter<LocationModel> __deletionAdapterOfLocationModel;

  // Each SharedSQLiteStatement keeps its compiled SQL for reuse across calls, and every acquire
  // below is paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLocationPacket;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordBeforeId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordBefore;

  public LocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationModel = new EntityInsertionAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indexes below. For example, locationSource is the 24th
        // column and is bound at 24, and isSyncedToServer is the 41st. INSERT OR REPLACE removes
        // any row with a conflicting key before inserting the new one.
        return "INSERT OR REPLACE INTO `locations` (`timestamp`,`uniqueId`,`latitude`,`longitude`,`serviceProvider`,`speed`,`heading`,`cellId`,`accuracy`,`altitude`,`areaCode`,`cellIdSignalStrength`,`hdop`,`numberOfSatellites`,`internalBatteryVoltage`,`internalBatteryLevel`,`gsmlevel`,`accelerometerX`,`accelerometerY`,`accelerometerZ`,`gyroX`,`gyroY`,`gyroZ`,`locationSource`,`wifissid`,`power`,`sos`,`gpsState`,`gprsState`,`mockLocation`,`phoneEvent`,`proximity_sensor`,`barometer_sensor`,`temperature_sensor`,`light_sensor`,`device_state`,`isAirplanemode`,`gprs_type`,`callStatus`,`wifiStrength`,`isSyncedToServer`,`tripStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        stmt.bindLong(1, value.getTimestamp());
        // Each nullable object field is checked first and bound as SQL NULL, so a missing value is
        // stored as NULL rather than passed to a typed bind call.
        if (value.getUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniqueId());
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        if (value.getServiceProvider() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServiceProvider());
        }
        stmt.bindLong(6, value.getSpeed());
        stmt.bindLong(7, value.getHeading());
        if (value.getCellId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCellId());
        }
        stmt.bindLong(9, value.getAccuracy());
        stmt.bindDouble(10, value.getAltitude());
        if (value.getAreaCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAreaCode());
        }
        stmt.bindLong(12, value.getCellIdSignalStrength());
        stmt.bindDouble(13, value.getHdop());
        stmt.bindLong(14, value.getNumberOfSatellites());
        stmt.bindDouble(15, value.getInternalBatteryVoltage());
        stmt.bindLong(16, value.getInternalBatteryLevel());
        stmt.bindLong(17, value.getGsmlevel());
        stmt.bindDouble(18, value.getAccelerometerX());
        stmt.bindDouble(19, value.getAccelerometerY());
        stmt.bindDouble(20, value.getAccelerometerZ());
        stmt.bindDouble(21, value.getGyroX());
        stmt.bindDouble(22, value.getGyroY());
        stmt.bindDouble(23, value.getGyroZ());
        stmt.bindLong(24, value.getLocationSource());
        if (value.getWifissid() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getWifissid());
        }
        stmt.bindLong(26, value.getPower());
        stmt.bindLong(27, value.getSos());
        stmt.bindLong(28, value.getGpsState());
        stmt.bindLong(29, value.getGprsState());
        stmt.bindLong(30, value.getMockLocation());
        // getPhoneEvent gives a boxed value. Without this check, unboxing a null for bindLong
        // would throw NullPointerException.
        if (value.getPhoneEvent() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getPhoneEvent());
        }
        // The four sensor readings are likewise boxed and optional. A null becomes SQL NULL, and
        // getLocations reads it back as null.
        if (value.getProximity_sensor() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindDouble(32, value.getProximity_sensor());
        }
        if (value.getBarometer_sensor() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindDouble(33, value.getBarometer_sensor());
        }
        if (value.getTemperature_sensor() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindDouble(34, value.getTemperature_sensor());
        }
        if (value.getLight_sensor() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindDouble(35, value.getLight_sensor());
        }
        stmt.bindLong(36, value.getDevice_state());
        final int _tmp;
        // The boolean is stored as 1 or 0. getLocations reads any non-zero value back as true.
        _tmp = value.isAirplanemode() ? 1 : 0;
        stmt.bindLong(37, _tmp);
        if (value.getGprs_type() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getGprs_type());
        }
        stmt.bindLong(39, value.getCallStatus());
        if (value.getWifiStrength() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getWifiStrength());
        }
        final int _tmp_1;
        // Stored as 1 or 0, the values that getLocations filters on and updateLocations sets.
        // Inserting a model whose flag is false over an existing timestamp replaces the row, so
        // that timestamp is unsynced again.
        _tmp_1 = value.isSyncedToServer() ? 1 : 0;
        stmt.bindLong(41, _tmp_1);
        stmt.bindLong(42, value.getTripStatus());
      }
    };
    this.__insertionAdapterOfRecords = new EntityInsertionAdapter<Records>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Records` (`timeStamp`,`uniqueId`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records value) {
        stmt.bindLong(1, value.getTimeStamp());
        if (value.getUniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUniqueId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
      }
    };
    this.__insertionAdapterOfLocationPacket = new EntityInsertionAdapter<LocationPacket>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an _id of 0 into NULL, leaving the id for SQLite to assign. A non-zero _id
        // replaces the packet that already has that id.
        return "INSERT OR REPLACE INTO `location_packets` (`_id`,`locationPacket`,`timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationPacket value) {
        stmt.bindLong(1, value.get_id());
        final String _tmp;
        // The payload is flattened into one string by the converter. If the converter returns
        // null, the column is stored as NULL.
        _tmp = __dataConverter.fromListToString(value.getLocationPacket());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.__deletionAdapterOfLocationModel = new EntityDeletionOrUpdateAdapter<LocationModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `locations` WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationModel value) {
        stmt.bindLong(1, value.getTimestamp());
      }
    };
    this.__preparedStmtOfDeleteLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from locations where timestamp=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update locations set isSyncedToServer = 1 where timestamp =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from Records where timeStamp=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocationPacket = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // timeStamp here and timestamp in the other packet queries name the same column, because
        // SQLite column names are case-insensitive.
        final String _query = "Delete from location_packets where timeStamp=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordBeforeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM location_packets WHERE _id<=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Inclusive, like the id version: with 1000, a packet stamped exactly 1000 is removed too.
        final String _query = "DELETE FROM location_packets WHERE timestamp<=?";
        return _query;
      }
    };
  }

  @Override
  public void addLocation(final LocationModel probeLocation) {
    // Fails fast if the calling thread is inside a suspending transaction, before any database
    // work starts.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationModel.insert(probeLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addLocations(final List<LocationModel> probeLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element also undoes the
      // elements already inserted. An empty list commits with no rows changed.
      __insertionAdapterOfLocationModel.insert(probeLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addRecord(final Records records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecords.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addLocationPacket(final LocationPacket locationPacket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationPacket.insert(locationPacket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addLocationPackets(final List<LocationPacket> locationPacket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocationPacket.insert(locationPacket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocations(final List<LocationModel> probeLocation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the timestamp delete once per model. A model whose timestamp matches no row changes
      // nothing and raises no error.
      __deletionAdapterOfLocationModel.handleMultiple(probeLocation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLocation(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction opens. It is released only
    // after endTransaction, in the finally block, so it returns for reuse even if the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocation.release(_stmt);
    }
  }

  @Override
  public void updateLocations(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocations.acquire();
    int _argIndex = 1;
    // Only rows with exactly this timestamp are marked synced. A timestamp with no row leaves the
    // table unchanged.
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocations.release(_stmt);
    }
  }

  @Override
  public void deleteRecord(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecord.acquire();
    int _argIndex = 1;
    // Removes the Records rows with exactly this timestamp.
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecord.release(_stmt);
    }
  }

  @Override
  public void deleteLocationPacket(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocationPacket.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLocationPacket.release(_stmt);
    }
  }

  @Override
  public void deleteRecordBeforeId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordBeforeId.acquire();
    int _argIndex = 1;
    // The threshold is compared against _id, not timestamp, so ids must rise in the order packets
    // should be pruned.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordBeforeId.release(_stmt);
    }
  }

  @Override
  public void deleteRecordBefore(final long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordBefore.acquire();
    int _argIndex = 1;
    // Removes the location_packets rows with a timestamp up to and including this value.
    _stmt.bindLong(_argIndex, timeStamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRecordBefore.release(_stmt);
    }
  }

  @Override
  public List<SendLocationModel> getLocations() {
    final String _sql = "SELECT timestamp,uniqueId,latitude,longitude,serviceProvider,speed,heading,cellId,accuracy,altitude,areaCode,cellIdSignalStrength,hdop,numberOfSatellites, internalBatteryVoltage,internalBatteryLevel,gsmlevel,accelerometerX,accelerometerY,accelerometerZ,gyroX,gyroY,gyroZ,wifissid,power,sos,gpsState,gprsState,mockLocation,proximity_sensor,barometer_sensor,temperature_sensor,light_sensor,device_state,isAirplanemode,gprs_type,callStatus,wifiStrength,tripStatus, phoneEvent, locationSource FROM locations WHERE isSyncedToServer = 0 ORDER BY timestamp ASC LIMIT 10";
    // The second argument is the count of bind parameters, none here. The pooled query object is
    // returned in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor as returned rather than copying it first, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the cursor's row count, which the LIMIT caps at ten.
      final List<SendLocationModel> _result = new ArrayList<SendLocationModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SendLocationModel _item;
        _item = new SendLocationModel();
        final long _tmpTimestamp;
        // Columns are read by position in the SELECT list, not in insert order. For example,
        // locationSource is index 40 here but bind index 24 on insert, so any reorder of the
        // SELECT must shift these indexes.
        _tmpTimestamp = _cursor.getLong(0);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpUniqueId;
        // String columns are checked with isNull so a stored NULL stays null in the model.
        if (_cursor.isNull(1)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(1);
        }
        _item.setUniqueId(_tmpUniqueId);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(2);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(3);
        _item.setLongitude(_tmpLongitude);
        final String _tmpServiceProvider;
        if (_cursor.isNull(4)) {
          _tmpServiceProvider = null;
        } else {
          _tmpServiceProvider = _cursor.getString(4);
        }
        _item.setServiceProvider(_tmpServiceProvider);
        final int _tmpSpeed;
        _tmpSpeed = _cursor.getInt(5);
        _item.setSpeed(_tmpSpeed);
        final int _tmpHeading;
        _tmpHeading = _cursor.getInt(6);
        _item.setHeading(_tmpHeading);
        final String _tmpCellId;
        if (_cursor.isNull(7)) {
          _tmpCellId = null;
        } else {
          _tmpCellId = _cursor.getString(7);
        }
        _item.setCellId(_tmpCellId);
        final int _tmpAccuracy;
        _tmpAccuracy = _cursor.getInt(8);
        _item.setAccuracy(_tmpAccuracy);
        final double _tmpAltitude;
        _tmpAltitude = _cursor.getDouble(9);
        _item.setAltitude(_tmpAltitude);
        final String _tmpAreaCode;
        if (_cursor.isNull(10)) {
          _tmpAreaCode = null;
        } else {
          _tmpAreaCode = _cursor.getString(10);
        }
        _item.setAreaCode(_tmpAreaCode);
        final int _tmpCellIdSignalStrength;
        _tmpCellIdSignalStrength = _cursor.getInt(11);
        _item.setCellIdSignalStrength(_tmpCellIdSignalStrength);
        final double _tmpHdop;
        _tmpHdop = _cursor.getDouble(12);
        _item.setHdop(_tmpHdop);
        final int _tmpNumberOfSatellites;
        _tmpNumberOfSatellites = _cursor.getInt(13);
        _item.setNumberOfSatellites(_tmpNumberOfSatellites);
        final double _tmpInternalBatteryVoltage;
        _tmpInternalBatteryVoltage = _cursor.getDouble(14);
        _item.setInternalBatteryVoltage(_tmpInternalBatteryVoltage);
        final int _tmpInternalBatteryLevel;
        _tmpInternalBatteryLevel = _cursor.getInt(15);
        _item.setInternalBatteryLevel(_tmpInternalBatteryLevel);
        final int _tmpGsmlevel;
        _tmpGsmlevel = _cursor.getInt(16);
        _item.setGsmlevel(_tmpGsmlevel);
        final double _tmpAccelerometerX;
        _tmpAccelerometerX = _cursor.getDouble(17);
        _item.setAccelerometerX(_tmpAccelerometerX);
        final double _tmpAccelerometerY;
        _tmpAccelerometerY = _cursor.getDouble(18);
        _item.setAccelerometerY(_tmpAccelerometerY);
        final double _tmpAccelerometerZ;
        _tmpAccelerometerZ = _cursor.getDouble(19);
        _item.setAccelerometerZ(_tmpAccelerometerZ);
        final double _tmpGyroX;
        _tmpGyroX = _cursor.getDouble(20);
        _item.setGyroX(_tmpGyroX);
        final double _tmpGyroY;
        _tmpGyroY = _cursor.getDouble(21);
        _item.setGyroY(_tmpGyroY);
        final double _tmpGyroZ;
        _tmpGyroZ = _cursor.getDouble(22);
        _item.setGyroZ(_tmpGyroZ);
        final String _tmpWifissid;
        if (_cursor.isNull(23)) {
          _tmpWifissid = null;
        } else {
          _tmpWifissid = _cursor.getString(23);
        }
        _item.setWifissid(_tmpWifissid);
        final int _tmpPower;
        _tmpPower = _cursor.getInt(24);
        _item.setPower(_tmpPower);
        final int _tmpSos;
        _tmpSos = _cursor.getInt(25);
        _item.setSos(_tmpSos);
        final int _tmpGpsState;
        _tmpGpsState = _cursor.getInt(26);
        _item.setGpsState(_tmpGpsState);
        final int _tmpGprsState;
        _tmpGprsState = _cursor.getInt(27);
        _item.setGprsState(_tmpGprsState);
        final int _tmpMockLocation;
        _tmpMockLocation = _cursor.getInt(28);
        _item.setMockLocation(_tmpMockLocation);
        final Float _tmpProximity_sensor;
        // Checked with isNull so a missing sensor reading stays null rather than whatever number
        // getFloat gives for NULL.
        if (_cursor.isNull(29)) {
          _tmpProximity_sensor = null;
        } else {
          _tmpProximity_sensor = _cursor.getFloat(29);
        }
        _item.setProximity_sensor(_tmpProximity_sensor);
        final Float _tmpBarometer_sensor;
        if (_cursor.isNull(30)) {
          _tmpBarometer_sensor = null;
        } else {
          _tmpBarometer_sensor = _cursor.getFloat(30);
        }
        _item.setBarometer_sensor(_tmpBarometer_sensor);
        final Float _tmpTemperature_sensor;
        if (_cursor.isNull(31)) {
          _tmpTemperature_sensor = null;
        } else {
          _tmpTemperature_sensor = _cursor.getFloat(31);
        }
        _item.setTemperature_sensor(_tmpTemperature_sensor);
        final Float _tmpLight_sensor;
        if (_cursor.isNull(32)) {
          _tmpLight_sensor = null;
        } else {
          _tmpLight_sensor = _cursor.getFloat(32);
        }
        _item.setLight_sensor(_tmpLight_sensor);
        final int _tmpDevice_state;
        _tmpDevice_state = _cursor.getInt(33);
        _item.setDevice_state(_tmpDevice_state);
        final boolean _tmpIsAirplanemode;
        // 0 becomes false and any other integer becomes true, matching the 1 or 0 written by the
        // insert adapter.
        final int _tmp;
        _tmp = _cursor.getInt(34);
        _tmpIsAirplanemode = _tmp != 0;
        _item.setAirplanemode(_tmpIsAirplanemode);
        final String _tmpGprs_type;
        if (_cursor.isNull(35)) {
          _tmpGprs_type = null;
        } else {
          _tmpGprs_type = _cursor.getString(35);
        }
        _item.setGprs_type(_tmpGprs_type);
        final int _tmpCallStatus;
        _tmpCallStatus = _cursor.getInt(36);
        _item.setCallStatus(_tmpCallStatus);
        final String _tmpWifiStrength;
        if (_cursor.isNull(37)) {
          _tmpWifiStrength = null;
        } else {
          _tmpWifiStrength = _cursor.getString(37);
        }
        _item.setWifiStrength(_tmpWifiStrength);
        final int _tmpTripStatus;
        _tmpTripStatus = _cursor.getInt(38);
        _item.setTripStatus(_tmpTripStatus);
        final Integer _tmpPhoneEvent;
        // phoneEvent is optional, so NULL maps to a null Integer and never to 0.
        if (_cursor.isNull(39)) {
          _tmpPhoneEvent = null;
        } else {
          _tmpPhoneEvent = _cursor.getInt(39);
        }
        _item.setPhoneEvent(_tmpPhoneEvent);
        final int _tmpLocationSource;
        _tmpLocationSource = _cursor.getInt(40);
        _item.setLocationSource(_tmpLocationSource);
        _result.add(_item);
      }
      // When nothing is unsynced the loop never runs, and an empty list is returned, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Records> getRecords() {
    // ORDER BY timestamp sorts the timeStamp column, since SQLite treats the two spellings as one
    // name.
    final String _sql = "SELECT timeStamp,uniqueId,content FROM Records where timeStamp > 0 ORDER BY timestamp ASC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Records _item;
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(0);
        final String _tmpUniqueId;
        if (_cursor.isNull(1)) {
          _tmpUniqueId = null;
        } else {
          _tmpUniqueId = _cursor.getString(1);
        }
        final String _tmpContent;
        if (_cursor.isNull(2)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(2);
        }
        // Records is built through its three-argument constructor rather than setters, so the
        // values must be passed in timeStamp, uniqueId, content order.
        _item = new Records(_tmpTimeStamp,_tmpUniqueId,_tmpContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocationPacket getLastLocationPacket() {
    final String _sql = "SELECT * FROM location_packets WHERE timestamp > 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * columns are found by name, so table column order does not matter.
      // getColumnIndexOrThrow fails if the table lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLocationPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPacket");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final LocationPacket _result;
      // Only the first row is read, which with DESC LIMIT 1 is the packet with the largest
      // positive timestamp.
      if(_cursor.moveToFirst()) {
        _result = new LocationPacket();
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        _result.set_id(_tmp_id);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLocationPacket)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLocationPacket);
        }
        // The stored string is turned back into a payload by the same converter the insert used. A
        // NULL column passes null to toData.
        _result.setLocationPacket(__dataConverter.toData(_tmp));
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        // With no qualifying packet the method returns null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocationPacket> getLocationPackets(final int numberOfRecords) {
    final String _sql = "SELECT * FROM location_packets WHERE timestamp > 0 ORDER BY timestamp ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The count is bound as the LIMIT. SQLite treats a negative LIMIT as no bound, so -1 returns
    // every packet with a positive timestamp, and 0 returns an empty list.
    _statement.bindLong(_argIndex, numberOfRecords);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfLocationPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPacket");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Sized from the cursor so the list does not grow while rows are copied.
      final List<LocationPacket> _result = new ArrayList<LocationPacket>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationPacket _item;
        _item = new LocationPacket();
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        _item.set_id(_tmp_id);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLocationPacket)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLocationPacket);
        }
        _item.setLocationPacket(__dataConverter.toData(_tmp));
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRecordCount() {
    final String _sql = "SELECT COUNT(*) FROM location_packets";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) produces exactly one row. The 0 fallback applies only if the cursor comes back
      // empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list. The payload conversion uses the DataConverter instance created in the
  // field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
