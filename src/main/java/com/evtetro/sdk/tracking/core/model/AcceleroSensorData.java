/*
 * Holds one accelerometer sample: the x, y and z readings and the time stamp they belong to, in
 * public mutable fields.
 */
package com.evtetro.sdk.tracking.core.model;

public class AcceleroSensorData {
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    public long timeStamp;

    public AcceleroSensorData(double accX,double accY,double accZ,long timeStamp){
        this.accelerationX = accX;
        this.accelerationY = accY;
        this.accelerationZ = accZ;
        this.timeStamp = timeStamp;
    }

}
