/*
 * Captures one position fix together with motion-sensor, phone-state and device readings as a
 * mutable bean. The five-argument constructor derives most fields from an Android Location,
 * optional accelerometer and gyroscope arrays and a satellite count, putting zeros in place of any
 * absent measurement. It also copies signal strength and call state from PhoneStateUtils static
 * fields at that moment. Every other field starts at its declared default and is filled through
 * setters. distanceTo computes the great-circle distance in whole meters between two instances
 * from latitude and longitude alone.
 */
package com.evtetro.sdk.tracking.core.db.vo;

import android.location.Location;

import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;

public class LocationModel {

    /**
     * Radians-to-degrees factor, the reciprocal of DEG2RAD, kept as a float literal.
     */
    public static final float RAD2DEG = 57.29578F;
    private static final float DEG2RAD = 0.017453292F;
    /**
     * Sphere radius in meters used by distanceTo; every distance it returns scales linearly with
     * this value.
     */
    private static final int RADIUS_EARTH_METERS = 6378137;

    /**
     * Neither constructor sets this, so it stays 0 until setTimestamp is called.
     */
    private long timestamp;

    private String uniqueId = "";
    private double latitude;
    private double longitude;
    private String serviceProvider = "";
    private int speed;
    private int heading;
    private String cellId;
    private int accuracy;
    private double altitude;
    private String areaCode = "";
    private int cellIdSignalStrength;
    private double hdop;
    private int numberOfSatellites;
    private double internalBatteryVoltage;
    private int internalBatteryLevel;
    private int gsmlevel;
    private double accelerometerX;
    private double accelerometerY;
    private double accelerometerZ;
    private double gyroX;
    private double gyroY;
    private double gyroZ;
    /**
     * Defaults to 2, the same value the five-argument constructor assigns to any fix without an
     * accuracy of 50 meters or better.
     */
    private int locationSource = 2;
    private String wifissid = "";
    private int power = 0;
    private int sos;
    /**
     * Boxed so it can be null; it stays null unless setPhoneEvent is called.
     */
    private Integer phoneEvent;

    private int gpsState;
    private int gprsState;
    private int mockLocation;
    /**
     * The four sensor readings are boxed Floats that default to null, so a missing reading differs
     * from a reading of 0.
     */
    private Float proximity_sensor;
    private Float barometer_sensor;
    private Float temperature_sensor;
    private Float light_sensor;
    private int device_state;
    /**
     * Defaults to null, whereas SendLocationModel starts the same field as an empty string.
     */
    private String gprs_type = null;
    private int callStatus;
    private String wifiStrength;
    /**
     * Starts false under both constructors; only setSyncedToServer changes it.
     */
    private boolean isSyncedToServer = false;
    /**
     * Starts at 1 under both constructors; only setTripStatus changes it.
     */
    private int tripStatus = 1;

    private boolean isAirplanemode;

    /**
     * Leaves every field at its declared default: uniqueId, serviceProvider, areaCode and wifissid
     * empty, cellId, gprs_type, wifiStrength and the boxed fields null, locationSource 2,
     * tripStatus 1, everything else 0 or false.
     */
    public LocationModel() {}

    /**
     * A null location is accepted and gives latitude and longitude 0.0, zero accuracy, speed,
     * heading and hdop, and locationSource 2, with satellites taken from the count argument alone;
     * timestamp is not set here.
     */
    public LocationModel(String uniqueId, Location location, double[] acceleration, int numberOfSatellites, double[] gyro) {
        this.setUniqueId(uniqueId);
        this.setLatitude(location != null ? location.getLatitude(): 0.0);
        this.setLongitude(location != null ? location.getLongitude(): 0.0);
        // Accuracy is truncated to whole meters, e.g. 7.9 becomes 7, so 0 covers both a missing
        // estimate and one under 1 meter.
        this.setAccuracy(location != null && location.hasAccuracy() ? (int) location.getAccuracy() : 0);
        this.setAltitude(location != null && location.hasAltitude() ? location.getAltitude() : 0.0);
        // Location speed is in meters per second; multiplying by 3.6 gives km/h and the cast
        // truncates, so 12.5 m/s becomes 45 and 0.2 m/s becomes 0.
        this.setSpeed( location != null && location.hasSpeed() ? (int) (location.getSpeed() * 3.6) : 0);
        // Bearing is truncated to whole degrees; a missing bearing is stored as 0.
        this.setHeading( location != null && location.hasBearing() ? (int) location.getBearing() : 0);

        // Each non-null array is read at indices 0 to 2, so it must hold at least three values or
        // an ArrayIndexOutOfBoundsException leaves the constructor; a null array leaves those axes
        // at 0.
        if (acceleration != null) {
            this.setAccelerometerX(acceleration[0]);
            this.setAccelerometerY(acceleration[1]);
            this.setAccelerometerZ(acceleration[2]);
        }

        if (gyro != null) {
            this.setGyroX(gyro[0]);
            this.setGyroY(gyro[1]);
            this.setGyroZ(gyro[2]);
        }

        // Source is 1 only when the fix reports accuracy of 50 meters or better: accuracy 30 gives
        // 1, 80 gives 2, and a missing accuracy or null location gives 2.
        int locationSource = location != null && location.hasAccuracy() && location.getAccuracy() <= 50 ? 1 : 2;
        this.setLocationSource(locationSource);

        // A nonzero caller count wins; otherwise the extras bundle is asked for key satellites,
        // and Bundle.getInt returns 0 when that key is absent.
        if (numberOfSatellites != 0) {
            this.setNumberOfSatellites(numberOfSatellites);
        } else if (location != null && location.getExtras() != null) {
            this.setNumberOfSatellites(location.getExtras().getInt("satellites"));
        }

        // If both sources gave 0, a fix with positive latitude gets 4 and anything else keeps 0,
        // e.g. latitude 12.9 gives 4 while -33.8, exactly 0 or a null location gives 0.
        if (this.getNumberOfSatellites() == 0)
            this.setNumberOfSatellites( location != null && location.getLatitude() > 0 ? 4 : 0 );

        this.setSos(0);
        // HDOP is a quarter of the unrounded accuracy in meters: accuracy 20.0 gives hdop 5.0, and
        // 7.9 gives 1.975 while the accuracy field holds 7.
        this.setHdop( location != null && location.hasAccuracy() ? location.getAccuracy() * 0.25 : 0);
        this.setCellIdSignalStrength(0);
        // Both values are read from static fields during construction, so each instance keeps the
        // phone state as it was when built, not as it is when later read.
        this.setGsmlevel(PhoneStateUtils.signalStrength);
        this.setCallStatus(PhoneStateUtils.callState);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public String getCellId() {
        return cellId;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getCellIdSignalStrength() {
        return cellIdSignalStrength;
    }

    public void setCellIdSignalStrength(int cellIdSignalStrength) {
        this.cellIdSignalStrength = cellIdSignalStrength;
    }

    public double getHdop() {
        return hdop;
    }

    public void setHdop(double hdop) {
        this.hdop = hdop;
    }

    public int getNumberOfSatellites() {
        return numberOfSatellites;
    }

    public void setNumberOfSatellites(int numberOfSatellites) {
        this.numberOfSatellites = numberOfSatellites;
    }

    public double getInternalBatteryVoltage() {
        return internalBatteryVoltage;
    }

    public void setInternalBatteryVoltage(double internalBatteryVoltage) {
        this.internalBatteryVoltage = internalBatteryVoltage;
    }

    public int getInternalBatteryLevel() {
        return internalBatteryLevel;
    }

    public void setInternalBatteryLevel(int internalBatteryLevel) {
        this.internalBatteryLevel = internalBatteryLevel;
    }

    public int getGsmlevel() {
        return gsmlevel;
    }

    public void setGsmlevel(int gsmlevel) {
        this.gsmlevel = gsmlevel;
    }

    public double getAccelerometerX() {
        return accelerometerX;
    }

    public void setAccelerometerX(double accelerometerX) {
        this.accelerometerX = accelerometerX;
    }

    public double getAccelerometerY() {
        return accelerometerY;
    }

    public void setAccelerometerY(double accelerometerY) {
        this.accelerometerY = accelerometerY;
    }

    public double getAccelerometerZ() {
        return accelerometerZ;
    }

    public void setAccelerometerZ(double accelerometerZ) {
        this.accelerometerZ = accelerometerZ;
    }

    public int getLocationSource() {
        return locationSource;
    }

    /**
     * No range check here; the five-argument constructor itself only produces 1 or 2.
     */
    public void setLocationSource(int locationSource) {
        this.locationSource = locationSource;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getSos() {
        return sos;
    }

    public void setSos(int sos) {
        this.sos = sos;
    }

    public int getGpsState() {
        return gpsState;
    }

    public void setGpsState(int gpsState) {
        this.gpsState = gpsState;
    }

    public int getGprsState() {
        return gprsState;
    }

    public void setGprsState(int gprsState) {
        this.gprsState = gprsState;
    }

    public int getMockLocation() {
        return mockLocation;
    }

    public void setMockLocation(int mockLocation) {
        this.mockLocation = mockLocation;
    }

    public Float getProximity_sensor() {
        return proximity_sensor;
    }

    public void setProximity_sensor(Float proximity_sensor) {
        this.proximity_sensor = proximity_sensor;
    }

    public Float getBarometer_sensor() {
        return barometer_sensor;
    }

    public void setBarometer_sensor(Float barometer_sensor) {
        this.barometer_sensor = barometer_sensor;
    }

    public Float getTemperature_sensor() {
        return temperature_sensor;
    }

    public void setTemperature_sensor(Float temperature_sensor) {
        this.temperature_sensor = temperature_sensor;
    }

    public Float getLight_sensor() {
        return light_sensor;
    }

    public void setLight_sensor(Float light_sensor) {
        this.light_sensor = light_sensor;
    }

    public int getDevice_state() {
        return device_state;
    }

    public void setDevice_state(int device_state) {
        this.device_state = device_state;
    }

    public boolean isAirplanemode() {
        return isAirplanemode;
    }

    public void setAirplanemode(boolean airplanemode) {
        isAirplanemode = airplanemode;
    }

    public String getGprs_type() {
        return gprs_type;
    }

    public void setGprs_type(String gprs_type) {
        this.gprs_type = gprs_type;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getWifiStrength() {
        return wifiStrength;
    }

    public void setWifiStrength(String wifiStrength) {
        this.wifiStrength = wifiStrength;
    }

    public double getGyroX() {
        return gyroX;
    }

    public void setGyroX(double gyroX) {
        this.gyroX = gyroX;
    }

    public double getGyroY() {
        return gyroY;
    }

    public void setGyroY(double gyroY) {
        this.gyroY = gyroY;
    }

    public double getGyroZ() {
        return gyroZ;
    }

    public void setGyroZ(double gyroZ) {
        this.gyroZ = gyroZ;
    }

    public boolean isSyncedToServer() {
        return isSyncedToServer;
    }

    /**
     * Plain flag with no side effects; nothing else in this class reads it.
     */
    public void setSyncedToServer(boolean syncedToServer) {
        isSyncedToServer = syncedToServer;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public Integer getPhoneEvent() {
        return phoneEvent;
    }

    public void setPhoneEvent(Integer phoneEvent) {
        this.phoneEvent = phoneEvent;
    }

    /**
     * Applies the spherical law of cosines on a sphere of RADIUS_EARTH_METERS: the summed terms
     * are the cosine of the central angle, and acos of it times the radius is the arc length,
     * truncated to int. Example: two points on the equator one degree of longitude apart give
     * about 111319; identical points give 0.
     */
    public int distanceTo(LocationModel newLocation) {
        int distanceBetweenPoints;
        try {
            double latitude_A = this.getLatitude() * DEG2RAD;
            double longitude_A = this.getLongitude() * DEG2RAD;
            double latitude_B = newLocation.getLatitude() * DEG2RAD;
            double longitude_B = newLocation.getLongitude() * DEG2RAD;
            // The first two terms reduce to cos(latA)·cos(latB)·cos(lonA − lonB); the
            // degree-to-radian factor DEG2RAD is a float, so the conversion carries only float
            // precision.
            double insideRoot = Math.cos(latitude_A) * Math.cos(latitude_B) * Math.cos(longitude_A) * Math.cos(longitude_B) +
                    Math.cos(latitude_A) * Math.sin(longitude_A) * Math.cos(latitude_B) * Math.sin(longitude_B) +
                    Math.sin(latitude_A) * Math.sin(latitude_B);
            // For nearly equal points, rounding can push the sum just above 1; Math.acos then
            // returns NaN, and casting NaN to int gives 0, so no exception results.
            distanceBetweenPoints = (int) (Math.acos(insideRoot) * RADIUS_EARTH_METERS);
        } catch (Exception e) {
            distanceBetweenPoints = 0;
        }
        return distanceBetweenPoints;
    }

    @Override
    public String toString() {
        return "LocationModel{" +
                "timestamp=" + timestamp +
                ", uniqueId='" + uniqueId + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", serviceProvider='" + serviceProvider + '\'' +
                ", speed=" + speed +
                ", heading=" + heading +
                ", cellId='" + cellId + '\'' +
                ", accuracy=" + accuracy +
                ", altitude=" + altitude +
                ", areaCode='" + areaCode + '\'' +
                ", cellIdSignalStrength=" + cellIdSignalStrength +
                ", hdop=" + hdop +
                ", numberOfSatellites=" + numberOfSatellites +
                ", internalBatteryVoltage=" + internalBatteryVoltage +
                ", internalBatteryLevel=" + internalBatteryLevel +
                ", gsmlevel=" + gsmlevel +
                ", accelerometerX=" + accelerometerX +
                ", accelerometerY=" + accelerometerY +
                ", accelerometerZ=" + accelerometerZ +
                ", locationSource=" + locationSource +
                ", wifissid='" + wifissid + '\'' +
                ", power=" + power +
                ", sos=" + sos + '\'' +
                '}';
    }
}
