/*
 * Holds one gyroscope sample, its x, y and z readings and a time stamp, in public mutable fields.
 */
package com.evtetro.sdk.tracking.core.model;

public class GyroSensorData {
    public double gyroX;
    public double gyroY;
    public double gyroZ;
    public long timeStamp;

    public GyroSensorData(double x,double y,double z,long timestamp){
        this.gyroX = x;
        this.gyroY = y;
        this.gyroZ = z;
        this.timeStamp = timestamp;
    }
}
