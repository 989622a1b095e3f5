package com.evtetro.sdk.tracking.core.db.vo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One location report as sent to the tracking server (the columns of table tcp_location). Built
 * by LocationHelper.addLocation; a null value means "not measured".
 */
@Entity(tableName = "tcp_location")
public class SendLocationModelTcp {

    /** Time of the report in seconds. */
    @PrimaryKey
    public long timestamp;
    /** Tracking code of the device. */
    @NonNull
    public String uniqueId = "";
    /**
     * Primitive fields cannot hold null: one never set reads as 0. Boxed fields stay null when not
     * measured.
     */
    public double latitude;
    public double longitude;
    /** km/h. */
    public int speed;
    public int heading;
    /** Meters. */
    public int accuracy;
    public double altitude;
    public double hdop;
    public String serviceProvider;
    public String cellId;
    public String areaCode;
    /**
     * Boxed, so a missing signal strength is null rather than 0.
     */
    public Integer cellIdSignalStrength;
    public int numberOfSatellites;
    public double internalBatteryVoltage;
    public int internalBatteryLevel;
    public int gsmlevel;
    /** 1 for a fix of 50 m or better, else 2. */
    public int locationSource;
    public String wifissid;
    /** 1 while the device is plugged in. */
    public int power;
    public Double accelerometerX;
    public Double accelerometerY;
    public Double accelerometerZ;
    public Double gyroX;
    public Double gyroY;
    public Double gyroZ;
    public Integer sos;
    public Integer gpsState;
    public Integer gprsState;
    public Integer mockLocation;
    public Integer phoneEvent;
    public Float proximitySensor;
    public Float barometerSensor;
    public Float temperatureSensor;
    public Float lightSensor;
    /** Detected activity of the device. */
    public Integer deviceState;
    public Boolean isAirplanemode;
    public String gprsType;
    public Integer callStatus;
    public String wifiStrength;
    /**
     * Primitive, so it is never null; when unset it reads as 0.
     */
    public int tripStatus;
    public Integer distanceToEmpty;
    public Integer fastChargeIndicator;
    public Integer stateOfCharge;
    public Integer totalMileage;
    public Integer chargingFinishTime;
    public Integer greenDriveType;
    public String metaDataModel;
}
