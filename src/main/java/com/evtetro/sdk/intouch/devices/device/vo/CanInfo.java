/*
 * Holds one set of readings parsed by Gson, using only private boxed fields with paired getters
 * and setters and no logic or validation. Gson fills each field by its serialized name, which
 * equals the field name, so a renamed field must keep its @SerializedName or the key stops
 * matching. Missing keys read as null. The declared type decides what input parses: Integer fields
 * accept only whole-valued numbers, and Double fields accept any number.
 */
package com.evtetro.sdk.intouch.devices.device.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanInfo {
    /**
     * A Long, so values past the Integer range parse without error.
     */
    @Expose
    @SerializedName("canTimestamp")
    private Long canTimestamp;
    @Expose
    @SerializedName("coolantTemp")
    private Integer coolantTemp;
    /**
     * Example: "engineRPM": 2500 or 2500.0 parses to 2500, but 2500.5 makes Gson throw, and the
     * whole CanInfo fails to parse.
     */
    @Expose
    @SerializedName("engineRPM")
    private Integer engineRPM;
    /**
     * Spelled pedoMeter in both the key and the accessors; the key must stay exactly this for Gson
     * to match it.
     */
    @Expose
    @SerializedName("pedoMeter")
    private Integer pedoMeter;
    /**
     * The pedal, brake, door, light and blinker values are Doubles, so fractional values are kept
     * as sent.
     */
    @Expose
    @SerializedName("accelPedal")
    private Double accelPedal;
    @Expose
    @SerializedName("parkBrake")
    private Double parkBrake;
    /**
     * The key is breakPedal as written; a JSON key spelled any other way leaves this field null.
     */
    @Expose
    @SerializedName("breakPedal")
    private Double breakPedal;
    /**
     * An Integer, so a fractional fuel value fails the parse instead of being rounded.
     */
    @Expose
    @SerializedName("fuelLevel")
    private Integer fuelLevel;
    @Expose
    @SerializedName("driverDoor")
    private Double driverDoor;
    @Expose
    @SerializedName("passDoor")
    private Double passDoor;
    @Expose
    @SerializedName("headLights")
    private Double headLights;
    @Expose
    @SerializedName("blinker")
    private Double blinker;
    /**
     * The four odometer values come from separate keys and are stored independently; nothing here
     * picks one or reconciles them.
     */
    @Expose
    @SerializedName("canOdometer")
    private Double canOdometer;
    @Expose
    @SerializedName("gpsOdometer")
    private Double gpsOdometer;
    @Expose
    @SerializedName("deviceOdometer")
    private Double deviceOdometer;
    @Expose
    @SerializedName("intouchOdometer")
    private Double intouchOdometer;
    @Expose
    @SerializedName("ac")
    private Integer ac;
    @Expose
    @SerializedName("fuelConsAVG")
    private Integer fuelConsAVG;
    /**
     * intakeAirTemp is a Double while coolantTemp is an Integer, so only this field keeps a
     * fractional reading.
     */
    @Expose
    @SerializedName("intakeAirTemp")
    private Double intakeAirTemp;
    /**
     * The key uses a lowercase a in absolute; matching is case-sensitive, so intakeAbsolutePress
     * in the JSON would not fill it.
     */
    @Expose
    @SerializedName("intakeabsolutePress")
    private Integer intakeabsolutePress;
    @Expose
    @SerializedName("calcEngineVal")
    private Integer calcEngineVal;

    /**
     * A plain String stored as received; this class does not check it against any set of values.
     */
    @Expose
    @SerializedName("greenDriveType")
    private String greenDriveType;

    /**
     * The accessors below are pure pass-throughs; a setter accepts null and clears the value.
     */
    public Integer getCalcEngineVal() {
        return calcEngineVal;
    }

    public void setCalcEngineVal(Integer calcEngineVal) {
        this.calcEngineVal = calcEngineVal;
    }

    public String getGreenDriveType() {
        return greenDriveType;
    }

    public void setGreenDriveType(String greenDriveType) {
        this.greenDriveType = greenDriveType;
    }

    public Long getCanTimestamp() {
        return canTimestamp;
    }

    public void setCanTimestamp(Long canTimestamp) {
        this.canTimestamp = canTimestamp;
    }

    public Integer getCoolantTemp() {
        return coolantTemp;
    }

    public void setCoolantTemp(Integer coolantTemp) {
        this.coolantTemp = coolantTemp;
    }

    public Integer getEngineRPM() {
        return engineRPM;
    }

    public void setEngineRPM(Integer engineRPM) {
        this.engineRPM = engineRPM;
    }

    public Integer getPedoMeter() {
        return pedoMeter;
    }

    public void setPedoMeter(Integer pedoMeter) {
        this.pedoMeter = pedoMeter;
    }

    public Double getAccelPedal() {
        return accelPedal;
    }

    public void setAccelPedal(Double accelPedal) {
        this.accelPedal = accelPedal;
    }

    public Double getParkBrake() {
        return parkBrake;
    }

    public void setParkBrake(Double parkBrake) {
        this.parkBrake = parkBrake;
    }

    public Double getBreakPedal() {
        return breakPedal;
    }

    public void setBreakPedal(Double breakPedal) {
        this.breakPedal = breakPedal;
    }

    public Integer getFuelLevel() {
        return fuelLevel;
    }

    public void setFuelLevel(Integer fuelLevel) {
        this.fuelLevel = fuelLevel;
    }

    public Double getDriverDoor() {
        return driverDoor;
    }

    public void setDriverDoor(Double driverDoor) {
        this.driverDoor = driverDoor;
    }

    public Double getPassDoor() {
        return passDoor;
    }

    public void setPassDoor(Double passDoor) {
        this.passDoor = passDoor;
    }

    public Double getHeadLights() {
        return headLights;
    }

    public void setHeadLights(Double headLights) {
        this.headLights = headLights;
    }

    public Double getBlinker() {
        return blinker;
    }

    public void setBlinker(Double blinker) {
        this.blinker = blinker;
    }

    public Double getCanOdometer() {
        return canOdometer;
    }

    public void setCanOdometer(Double canOdometer) {
        this.canOdometer = canOdometer;
    }

    public Double getGpsOdometer() {
        return gpsOdometer;
    }

    public void setGpsOdometer(Double gpsOdometer) {
        this.gpsOdometer = gpsOdometer;
    }

    public Double getDeviceOdometer() {
        return deviceOdometer;
    }

    public void setDeviceOdometer(Double deviceOdometer) {
        this.deviceOdometer = deviceOdometer;
    }

    public Double getIntouchOdometer() {
        return intouchOdometer;
    }

    public void setIntouchOdometer(Double intouchOdometer) {
        this.intouchOdometer = intouchOdometer;
    }

    public Integer getAc() {
        return ac;
    }

    public void setAc(Integer ac) {
        this.ac = ac;
    }

    public Integer getFuelConsAVG() {
        return fuelConsAVG;
    }

    public void setFuelConsAVG(Integer fuelConsAVG) {
        this.fuelConsAVG = fuelConsAVG;
    }

    public Double getIntakeAirTemp() {
        return intakeAirTemp;
    }

    public void setIntakeAirTemp(Double intakeAirTemp) {
        this.intakeAirTemp = intakeAirTemp;
    }

    public Integer getIntakeabsolutePress() {
        return intakeabsolutePress;
    }

    public void setIntakeabsolutePress(Integer intakeabsolutePress) {
        this.intakeabsolutePress = intakeabsolutePress;
    }
}
