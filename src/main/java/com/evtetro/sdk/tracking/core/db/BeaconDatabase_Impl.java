/*
 * Backs the abstract BeaconDatabase with a concrete Room implementation that owns five tables:
 * locations, Records, location_packets, tcp_location and metadata. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens the schema at version 7, and
 * the framework calls those hooks as the file is created, migrated or opened. The table names are
 * repeated in the create, drop, validation, invalidation and clear code, so adding or renaming a
 * table means changing each of those places together with the identity hash. locationDao lazily
 * builds one LocationDao_Impl per database instance, and clearAllTables empties every table in one
 * transaction before compacting the file.
 */
package com.evtetro.sdk.tracking.core.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evtetro.sdk.tracking.core.db.dao.LocationDao;
import com.evtetro.sdk.tracking.core.db.dao.LocationDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose overridden methods are callbacks that RoomDatabase invokes while
 * building and opening the database; its public entry points here are locationDao and
 * clearAllTables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BeaconDatabase_Impl extends BeaconDatabase {
  // Cached DAO instance, created on the first call to locationDao. It is volatile so that the
  // unsynchronized null check there sees a fully constructed object when another thread published
  // it.
  private volatile LocationDao _locationDao;

  // Builds the SQLite open helper for this database from the builder's configuration. The
  // anonymous delegate below describes the schema at version 7, and the two hash strings passed
  // after it are checked by RoomOpenHelper against the value stored in room_master_table when an
  // existing file is opened; if the stored value matches neither, opening fails instead of reading
  // a schema the code does not describe.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // The number 7 is the schema version; the open helper compares it with the version recorded in
    // the file to choose between creating, upgrading, downgrading or simply opening it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      // Called for a new file and, after dropAllTables, when the schema is rebuilt destructively.
      // Every statement uses IF NOT EXISTS, so a table that is already present is left as it is
      // instead of raising an error; the last two statements record the identity hash that later
      // opens are checked against.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Each row is keyed by its timestamp alone, so two rows with the same timestamp value
        // cannot both be stored; how such a clash resolves depends on the conflict strategy of the
        // insert that writes it. Names, types and NOT NULL flags here must stay identical to the
        // locations entries in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `locations` (`timestamp` INTEGER NOT NULL, `uniqueId` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `serviceProvider` TEXT, `speed` INTEGER NOT NULL, `heading` INTEGER NOT NULL, `cellId` TEXT, `accuracy` INTEGER NOT NULL, `altitude` REAL NOT NULL, `areaCode` TEXT, `cellIdSignalStrength` INTEGER NOT NULL, `hdop` REAL NOT NULL, `numberOfSatellites` INTEGER NOT NULL, `internalBatteryVoltage` REAL NOT NULL, `internalBatteryLevel` INTEGER NOT NULL, `gsmlevel` INTEGER NOT NULL, `accelerometerX` REAL NOT NULL, `accelerometerY` REAL NOT NULL, `accelerometerZ` REAL NOT NULL, `gyroX` REAL NOT NULL, `gyroY` REAL NOT NULL, `gyroZ` REAL NOT NULL, `locationSource` INTEGER NOT NULL, `wifissid` TEXT, `power` INTEGER NOT NULL, `sos` INTEGER NOT NULL, `gpsState` INTEGER NOT NULL, `gprsState` INTEGER NOT NULL, `mockLocation` INTEGER NOT NULL, `phoneEvent` INTEGER, `proximity_sensor` REAL, `barometer_sensor` REAL, `temperature_sensor` REAL, `light_sensor` REAL, `device_state` INTEGER NOT NULL, `isAirplanemode` INTEGER NOT NULL, `gprs_type` TEXT, `callStatus` INTEGER NOT NULL, `wifiStrength` TEXT, `isSyncedToServer` INTEGER NOT NULL, `tripStatus` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
        // The key column is spelled timeStamp with a capital S, unlike the timestamp columns of
        // the other tables; the validation map uses the same spelling and must keep doing so.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Records` (`timeStamp` INTEGER NOT NULL, `uniqueId` TEXT, `content` TEXT, PRIMARY KEY(`timeStamp`))");
        // AUTOINCREMENT makes SQLite hand out increasing _id values that are not reused after
        // deletes, kept in its sqlite_sequence table; timestamp is an ordinary column here, so
        // several packets may share one value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `location_packets` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationPacket` TEXT, `timestamp` INTEGER NOT NULL)");
        // Keyed by timestamp like locations, but uniqueId is NOT NULL here, many sensor and status
        // columns are nullable, sensor columns use camelCase names such as proximitySensor where
        // locations has proximity_sensor, and it adds columns such as distanceToEmpty and
        // metaDataModel that locations lacks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tcp_location` (`timestamp` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `heading` INTEGER NOT NULL, `accuracy` INTEGER NOT NULL, `altitude` REAL NOT NULL, `hdop` REAL NOT NULL, `serviceProvider` TEXT, `cellId` TEXT, `areaCode` TEXT, `cellIdSignalStrength` INTEGER, `numberOfSatellites` INTEGER NOT NULL, `internalBatteryVoltage` REAL NOT NULL, `internalBatteryLevel` INTEGER NOT NULL, `gsmlevel` INTEGER NOT NULL, `locationSource` INTEGER NOT NULL, `wifissid` TEXT, `power` INTEGER NOT NULL, `accelerometerX` REAL, `accelerometerY` REAL, `accelerometerZ` REAL, `gyroX` REAL, `gyroY` REAL, `gyroZ` REAL, `sos` INTEGER, `gpsState` INTEGER, `gprsState` INTEGER, `mockLocation` INTEGER, `phoneEvent` INTEGER, `proximitySensor` REAL, `barometerSensor` REAL, `temperatureSensor` REAL, `lightSensor` REAL, `deviceState` INTEGER, `isAirplanemode` INTEGER, `gprsType` TEXT, `callStatus` INTEGER, `wifiStrength` TEXT, `tripStatus` INTEGER NOT NULL, `distanceToEmpty` INTEGER, `fastChargeIndicator` INTEGER, `stateOfCharge` INTEGER, `totalMileage` INTEGER, `chargingFinishTime` INTEGER, `greenDriveType` INTEGER, `metaDataModel` TEXT, PRIMARY KEY(`timestamp`))");
        // Its key is AUTOINCREMENT like location_packets; hdfcLocationType may be NULL while
        // ishdfcLocationCorrect may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `metadata` (`key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hdfcLocationType` INTEGER, `ishdfcLocationCorrect` INTEGER NOT NULL)");
        // Bookkeeping table read by RoomOpenHelper to verify the schema identity, not used by the
        // DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so running createAllTables
        // again overwrites the stored hash instead of adding a second row. The value must equal
        // the first hash passed to RoomOpenHelper below, otherwise the next open of this file
        // fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '34a1ad6ee243494bae29c567f766f87f')");
      }

      // Called when the schema is rebuilt destructively; drops each of the five tables, then
      // notifies registered callbacks of the data loss. IF EXISTS lets it run on a partly created
      // file. room_master_table is not dropped here; createAllTables replaces its row afterwards.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `locations`");
        _db.execSQL("DROP TABLE IF EXISTS `Records`");
        _db.execSQL("DROP TABLE IF EXISTS `location_packets`");
        _db.execSQL("DROP TABLE IF EXISTS `tcp_location`");
        _db.execSQL("DROP TABLE IF EXISTS `metadata`");
        // mCallbacks is the base class's list of callbacks added through the builder and may be
        // null when none were added, hence the guard; the indexed loop visits them in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables of a new file are created and only forwards the event to the
      // registered callbacks, in order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order matters for callbacks: by the time they run, the base class already holds the
      // open connection in mDatabase and change tracking has been initialised on it.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps; DBUtil removes the FTS content-sync triggers so migrations
      // can change tables without those triggers firing.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // This schema declares no FTS tables, so there are no sync triggers to recreate once
      // migrations finish.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      // Compares the expected shape of each table with what TableInfo.read finds in the file, in
      // the order locations, Records, location_packets, tcp_location, metadata, and returns a
      // failed result at the first mismatch with a message listing both layouts. Success is
      // returned only when all five match. RoomOpenHelper calls this after migrations run, so a
      // migration that leaves any column different from the create statements is reported here
      // rather than later as query errors.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase _db) {
        // Capacity 42 equals the number of columns put below. Each Column gives name, declared
        // type, NOT NULL flag and primary key position, where 1 marks the first and here only key
        // column and 0 a non-key column; every entry must mirror the CREATE TABLE statement
        // exactly.
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(42);
        // Position 1 makes timestamp the table's single-column primary key, matching PRIMARY
        // KEY(`timestamp`) in the create statement.
        _columnsLocations.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("serviceProvider", new TableInfo.Column("serviceProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("heading", new TableInfo.Column("heading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("cellId", new TableInfo.Column("cellId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // NOT NULL here matches the locations create statement; the same column in tcp_location is
        // nullable, so entries cannot be copied between the two lists unchanged.
        _columnsLocations.put("cellIdSignalStrength", new TableInfo.Column("cellIdSignalStrength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("hdop", new TableInfo.Column("hdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("numberOfSatellites", new TableInfo.Column("numberOfSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("internalBatteryVoltage", new TableInfo.Column("internalBatteryVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("internalBatteryLevel", new TableInfo.Column("internalBatteryLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gsmlevel", new TableInfo.Column("gsmlevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("accelerometerX", new TableInfo.Column("accelerometerX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("accelerometerY", new TableInfo.Column("accelerometerY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("accelerometerZ", new TableInfo.Column("accelerometerZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gyroX", new TableInfo.Column("gyroX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gyroY", new TableInfo.Column("gyroY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gyroZ", new TableInfo.Column("gyroZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("locationSource", new TableInfo.Column("locationSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("wifissid", new TableInfo.Column("wifissid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("sos", new TableInfo.Column("sos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gpsState", new TableInfo.Column("gpsState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gprsState", new TableInfo.Column("gprsState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("mockLocation", new TableInfo.Column("mockLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("phoneEvent", new TableInfo.Column("phoneEvent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The snake_case name must equal the column name in the locations create statement;
        // tcp_location spells this column proximitySensor.
        _columnsLocations.put("proximity_sensor", new TableInfo.Column("proximity_sensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("barometer_sensor", new TableInfo.Column("barometer_sensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("temperature_sensor", new TableInfo.Column("temperature_sensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("light_sensor", new TableInfo.Column("light_sensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("device_state", new TableInfo.Column("device_state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("isAirplanemode", new TableInfo.Column("isAirplanemode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("gprs_type", new TableInfo.Column("gprs_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("callStatus", new TableInfo.Column("callStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("wifiStrength", new TableInfo.Column("wifiStrength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isSyncedToServer exists only in locations; tcp_location has no such column.
        _columnsLocations.put("isSyncedToServer", new TableInfo.Column("isSyncedToServer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocations.put("tripStatus", new TableInfo.Column("tripStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocations = new HashSet<TableInfo.Index>(0);
        // No foreign keys or indices are declared, so the empty sets only match an existing table
        // that also has none; an index added outside this schema would fail validation.
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        // A missing table reads back without the expected columns, so it fails the comparison too.
        final TableInfo _existingLocations = TableInfo.read(_db, "locations");
        if (!_infoLocations.equals(_existingLocations)) {
          // The message names the table and the entity class mapped to it, then prints the
          // expected and found layouts so the differing column can be spotted.
          return new RoomOpenHelper.ValidationResult(false, "locations(com.evtetro.sdk.tracking.core.db.vo.LocationModel).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        // Records has three columns: the timeStamp key and two nullable text columns.
        final HashMap<String, TableInfo.Column> _columnsRecords = new HashMap<String, TableInfo.Column>(3);
        _columnsRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecords.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecords = new TableInfo("Records", _columnsRecords, _foreignKeysRecords, _indicesRecords);
        final TableInfo _existingRecords = TableInfo.read(_db, "Records");
        if (!_infoRecords.equals(_existingRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "Records(com.evtetro.sdk.tracking.core.db.vo.Records).\n"
                  + " Expected:\n" + _infoRecords + "\n"
                  + " Found:\n" + _existingRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsLocationPackets = new HashMap<String, TableInfo.Column>(3);
        // _id is the key at position 1; timestamp below is NOT NULL but not part of the key.
        _columnsLocationPackets.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationPackets.put("locationPacket", new TableInfo.Column("locationPacket", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationPackets.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationPackets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationPackets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationPackets = new TableInfo("location_packets", _columnsLocationPackets, _foreignKeysLocationPackets, _indicesLocationPackets);
        final TableInfo _existingLocationPackets = TableInfo.read(_db, "location_packets");
        if (!_infoLocationPackets.equals(_existingLocationPackets)) {
          return new RoomOpenHelper.ValidationResult(false, "location_packets(com.evtetro.sdk.tracking.core.db.vo.LocationPacket).\n"
                  + " Expected:\n" + _infoLocationPackets + "\n"
                  + " Found:\n" + _existingLocationPackets);
        }
        // Capacity 48, one entry per column of the tcp_location create statement.
        final HashMap<String, TableInfo.Column> _columnsTcpLocation = new HashMap<String, TableInfo.Column>(48);
        _columnsTcpLocation.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike in locations, uniqueId is NOT NULL here, so SQLite rejects a row without it.
        _columnsTcpLocation.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("heading", new TableInfo.Column("heading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("accuracy", new TableInfo.Column("accuracy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("hdop", new TableInfo.Column("hdop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("serviceProvider", new TableInfo.Column("serviceProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("cellId", new TableInfo.Column("cellId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("areaCode", new TableInfo.Column("areaCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("cellIdSignalStrength", new TableInfo.Column("cellIdSignalStrength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("numberOfSatellites", new TableInfo.Column("numberOfSatellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("internalBatteryVoltage", new TableInfo.Column("internalBatteryVoltage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("internalBatteryLevel", new TableInfo.Column("internalBatteryLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gsmlevel", new TableInfo.Column("gsmlevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("locationSource", new TableInfo.Column("locationSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("wifissid", new TableInfo.Column("wifissid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("power", new TableInfo.Column("power", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("accelerometerX", new TableInfo.Column("accelerometerX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("accelerometerY", new TableInfo.Column("accelerometerY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("accelerometerZ", new TableInfo.Column("accelerometerZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gyroX", new TableInfo.Column("gyroX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gyroY", new TableInfo.Column("gyroY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gyroZ", new TableInfo.Column("gyroZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("sos", new TableInfo.Column("sos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gpsState", new TableInfo.Column("gpsState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gprsState", new TableInfo.Column("gprsState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("mockLocation", new TableInfo.Column("mockLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("phoneEvent", new TableInfo.Column("phoneEvent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // camelCase names here versus snake_case names such as proximity_sensor in locations; each
        // map must follow its own create statement.
        _columnsTcpLocation.put("proximitySensor", new TableInfo.Column("proximitySensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("barometerSensor", new TableInfo.Column("barometerSensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("temperatureSensor", new TableInfo.Column("temperatureSensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("lightSensor", new TableInfo.Column("lightSensor", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("deviceState", new TableInfo.Column("deviceState", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("isAirplanemode", new TableInfo.Column("isAirplanemode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("gprsType", new TableInfo.Column("gprsType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("callStatus", new TableInfo.Column("callStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("wifiStrength", new TableInfo.Column("wifiStrength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tripStatus is NOT NULL in both tables, while its neighbours here are nullable.
        _columnsTcpLocation.put("tripStatus", new TableInfo.Column("tripStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // This and the following columns up to metaDataModel appear only in tcp_location and are
        // all nullable.
        _columnsTcpLocation.put("distanceToEmpty", new TableInfo.Column("distanceToEmpty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("fastChargeIndicator", new TableInfo.Column("fastChargeIndicator", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("stateOfCharge", new TableInfo.Column("stateOfCharge", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("totalMileage", new TableInfo.Column("totalMileage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("chargingFinishTime", new TableInfo.Column("chargingFinishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("greenDriveType", new TableInfo.Column("greenDriveType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTcpLocation.put("metaDataModel", new TableInfo.Column("metaDataModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTcpLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTcpLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTcpLocation = new TableInfo("tcp_location", _columnsTcpLocation, _foreignKeysTcpLocation, _indicesTcpLocation);
        final TableInfo _existingTcpLocation = TableInfo.read(_db, "tcp_location");
        if (!_infoTcpLocation.equals(_existingTcpLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "tcp_location(com.evtetro.sdk.tracking.core.db.vo.LocationTransportModel).\n"
                  + " Expected:\n" + _infoTcpLocation + "\n"
                  + " Found:\n" + _existingTcpLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsMetadata = new HashMap<String, TableInfo.Column>(3);
        // key is the AUTOINCREMENT primary key of metadata, so it is NOT NULL at position 1.
        _columnsMetadata.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("hdfcLocationType", new TableInfo.Column("hdfcLocationType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMetadata.put("ishdfcLocationCorrect", new TableInfo.Column("ishdfcLocationCorrect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetadata = new TableInfo("metadata", _columnsMetadata, _foreignKeysMetadata, _indicesMetadata);
        final TableInfo _existingMetadata = TableInfo.read(_db, "metadata");
        if (!_infoMetadata.equals(_existingMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "metadata(com.evtetro.sdk.tracking.core.db.vo.MetaDataModel).\n"
                  + " Expected:\n" + _infoMetadata + "\n"
                  + " Found:\n" + _existingMetadata);
        }
        // Reached only when all five tables matched; the message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "34a1ad6ee243494bae29c567f766f87f", "aa8200f1af9a37c745577baea3c774d3");
    // Passing configuration.name through keeps the file name chosen in the builder, and a null
    // name gives an in-memory database. The callback is the RoomOpenHelper built above, which is
    // how the delegate's hooks get called.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration decides which SQLite implementation opens the file;
    // this method only returns its helper and does not open the database yet.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that tells observers which tables changed after writes.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no FTS tables exist whose shadow tables would need mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the database defines no views.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The five names must match the tables created in createAllTables; the tracker rejects
    // observers registered for a table it does not list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations","Records","location_packets","tcp_location","metadata");
  }

  // Deletes every row of all five tables in one transaction, keeping the tables and
  // room_master_table. If any DELETE throws, setTransactionSuccessful is skipped, so
  // endTransaction rolls back all deletions and the exception propagates after the finally block
  // has still run.
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since a full clear
    // plus VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through super rather than _db lets the base class do its own transaction
      // bookkeeping, such as syncing the invalidation tracker, before the deletes start.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `locations`");
      _db.execSQL("DELETE FROM `Records`");
      _db.execSQL("DELETE FROM `location_packets`");
      _db.execSQL("DELETE FROM `tcp_location`");
      _db.execSQL("DELETE FROM `metadata`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; when clearAllTables runs inside an outer
      // transaction, endTransaction above only closes the nested level, so this check skips
      // compaction instead of failing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the database file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells the base class which type-converter classes each DAO needs, so it can check they were
  // supplied when the database is initialised; LocationDao_Impl reports its own list.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDao.class, LocationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations are declared, so upgrading from an older version relies on whatever
  // migration setup the builder was given. Arrays.asList over a zero-length array yields a
  // fixed-size empty list that callers cannot add to.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked locking: the fast path returns the cached DAO without locking, and otherwise
  // the lock on this database makes threads racing on first use share one LocationDao_Impl.
  @Override
  public LocationDao locationDao() {
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and acquiring the lock.
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }
}
