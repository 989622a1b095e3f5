/*
 * Holds the same position, sensor and phone-state fields as LocationModel, with the same names and
 * types, but without the sync flag, constructors, toString or the distance method. Every field
 * starts at its declared default and changes only through its own setter, so a caller must set
 * each value it needs one by one; a field left unset keeps 0, false, null or an empty string. No
 * setter validates or converts its argument.
 */
package com.evtetro.sdk.tracking.core.db.vo;

public class SendLocationModel {

    /**
     * Starts at 0, since no constructor sets it.
     */
    private long timestamp;
    private String uniqueId = "";
    private double latitude;
    private double longitude;
    private String serviceProvider = "";
    private int speed;
    private int heading;
    /**
     * Defaults to null, unlike uniqueId, serviceProvider, areaCode and wifissid, which start as
     * empty strings.
     */
    private String cellId;
    private int accuracy;
    private double altitude;
    private String areaCode = "";
    private int cellIdSignalStrength;
    /**
     * Holds whatever the caller sets; LocationModel's constructor derives its own hdop as a
     * quarter of the accuracy in meters.
     */
    private double hdop;
    /**
     * Starts at 0; LocationModel's constructor may fill in 4 as a fallback, so a copied value of 4
     * need not be a real satellite count.
     */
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
     * Defaults to 2, the same default LocationModel uses.
     */
    private int locationSource = 2;
    private String wifissid = "";
    private int power = 0;
    /**
     * Starts at 0 like the other unset int fields.
     */
    private int sos;
    private int gpsState;
    private int gprsState;
    private int mockLocation;
    /**
     * The four sensor readings are boxed Floats that default to null, so a missing reading differs
     * from 0.
     */
    private Float proximity_sensor;
    private Float barometer_sensor;
    private Float temperature_sensor;
    private Float light_sensor;
    private int device_state;
    /**
     * Starts as an empty string, whereas LocationModel starts the same field as null; setting it
     * from a never-set LocationModel value replaces this default with null.
     */
    private String gprs_type = "";
    private int callStatus;
    /**
     * Defaults to null and is stored as a String, not a number.
     */
    private String wifiStrength;
    /**
     * Defaults to 1, as in LocationModel.
     */
    private int tripStatus = 1;
    /**
     * Boxed so it can be null; stays null unless setPhoneEvent is called.
     */
    private Integer phoneEvent;

    /**
     * Starts false.
     */
    private boolean isAirplanemode;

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

    /**
     * Stored as given; LocationModel's constructor fills speed in km/h, so a value taken from
     * there keeps that unit.
     */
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

    /**
     * Whole meters; LocationModel's constructor truncates fractional accuracy before storing it.
     */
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

    public int getTripStatus() {
        return tripStatus;
    }

    /**
     * Accepts any int; the default 1 holds only until this is called.
     */
    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public Integer getPhoneEvent() {
        return phoneEvent;
    }

    /**
     * Accepts null, which puts the field back to its default.
     */
    public void setPhoneEvent(Integer phoneEvent) {
        this.phoneEvent = phoneEvent;
    }

    public boolean isAirplanemode() {
        return isAirplanemode;
    }

    public void setAirplanemode(boolean airplanemode) {
        isAirplanemode = airplanemode;
    }

    public int getLocationSource() {
        return locationSource;
    }

    /**
     * No range check; LocationModel's constructor only ever produces 1 or 2, but any int is
     * accepted here.
     */
    public void setLocationSource(int locationSource) {
        this.locationSource = locationSource;
    }


}
