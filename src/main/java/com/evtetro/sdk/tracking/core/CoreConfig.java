/*
 * Holds the tuning values for tracking, beacons, sensors and data upload as public mutable fields,
 * built through a nested Builder. The Builder creates one CoreConfig up front, and each setter
 * writes one field into it and returns the Builder for chaining. build saves that same instance
 * through CorePreference, together with the Builder's Context, before returning it. Fields that no
 * setter touches keep the defaults declared here. Because build hands back the Builder's own
 * instance rather than a copy, setters called after build also change the returned object, and a
 * repeated build saves and returns that same object again.
 */
package com.evtetro.sdk.tracking.core;

import android.content.Context;

import com.evtetro.sdk.tracking.core.model.autotrack.AutoTrackingConfig;
import com.evtetro.sdk.tracking.core.utils.CorePreference;

public class CoreConfig {


    public int beaconStandByTimeInMins = 1;
    public long beaconStartTimeInSec = 0;
    public long beaconEndTimeInSec = 0;
    public boolean detectDrive = true;
    /**
     * The default works out to 1 × 60 × 1000 × 4 = 240,000 ms, which matches the four-minute note.
     */
    public long timeBetweenMovementsInMillis = 1 * 60 * 1000 * 4;// 4 minutes
    public boolean isDrivingMode = false;
    public long locPoolingTimeMoving = 15;
    public int sensorFrequency = 1;
    public boolean enableAutoStartTracking = false;
    /**
     * Stays null unless setAutoTrackingConfig is called, so code reading this field must handle
     * null.
     */
    public AutoTrackingConfig autoTrackingConfig = null;
    public boolean enableRequestPermissionIfMissing = true;
    /**
     * Defaults to 0; the builder accepts any int, negative values included, without checks.
     */
    public int displacement = 0;
    // Sensor Config
    public boolean isAccelerometerSensorRequired;
    /**
     * The accelerometer, gyro, proximity, barometer, temperature, light and linear accelerometer
     * flags have no initializer, so they default to false. In this group only
     * isPhoneStateListenerRequired starts true.
     */
    public boolean isGyroMeterSensorRequired;
    public boolean isProximitySensorRequired;
    public boolean isBarometerSensorRequired;
    public boolean isTemperatureSensorRequired;
    public boolean isLightSensorRequired;
    public boolean isLinearAccelerometerSensorRequired;
    public boolean isPhoneStateListenerRequired = true;
    public boolean isGravitySensorRequired=false;
    /**
     * defaultAccuracy 18, activityDetectionTimeInterval 30,000, waitIntervalToSendData 10,000 and
     * uploadDataLimit 30 are plain ints with no unit stated in the code. The underscores in 30_000
     * and 10_000 are only digit separators.
     */
    public int defaultAccuracy=18;
    public int activityDetectionTimeInterval=30_000;
    public boolean isLocationSendToServer= true;
    public boolean enableCellIdBasedLocation=false;
    public int waitIntervalToSendData=10_000;
    public int uploadDataLimit=30;

    /**
     * Private, so the Builder is the only way to obtain an instance, and each Builder makes
     * exactly one.
     */
    private CoreConfig() {}

    public static class Builder {

        /**
         * Used only to pass to CorePreference in build; no setter uses it.
         */
        private final Context context;
        /**
         * Package-private and created together with the Builder, so each Builder owns its own
         * CoreConfig and all of its setters write into that one object.
         */
        CoreConfig config = new CoreConfig();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Every setter stores the given value directly with no range or null checks and returns
         * this, so calls can be chained in any order. Calling the same setter twice keeps the last
         * value.
         */
        public Builder setBeaconStandByTimeInMins(int beaconStandByTimeInMins) {
            config.beaconStandByTimeInMins = beaconStandByTimeInMins;
            return this;
        }

        public Builder setBeaconStartTimeInSec(long beaconStartTimeInSec) {
            config.beaconStartTimeInSec = beaconStartTimeInSec;
            return this;
        }

        public Builder setBeaconEndTimeInSec(long beaconEndTimeInSec) {
            config.beaconEndTimeInSec = beaconEndTimeInSec;
            return this;
        }

        public Builder setDetectDrive(boolean detectDrive) {
            config.detectDrive = detectDrive;
            return this;
        }

        public Builder setAutoTrackingConfig(AutoTrackingConfig autoTrackingConfig) {
            config.autoTrackingConfig = autoTrackingConfig;
            return this;
        }

        public Builder setTimeBetweenMovementsInMillis(long timeBetweenMovementsInMillis) {
            config.timeBetweenMovementsInMillis = timeBetweenMovementsInMillis;
            return this;
        }

        public Builder setLocPoolingTimeMoving(long locPoolingTimeMoving) {
            config.locPoolingTimeMoving = locPoolingTimeMoving;
            return this;
        }

        public Builder setSensorFrequency(int sensorFrequency) {
            config.sensorFrequency = sensorFrequency;
            return this;
        }

        public Builder setEnableAutoStartTracking(boolean enableAutoStartTracking) {
            config.enableAutoStartTracking = enableAutoStartTracking;
            return this;
        }

        public Builder setEnableRequestPermissionIfMissing(boolean enableRequestPermissionIfMissing) {
            config.enableRequestPermissionIfMissing = enableRequestPermissionIfMissing;
            return this;
        }

        public Builder setDisplacement(int displacement) {
            config.displacement = displacement;
            return this;
        }

        /**
         * Setter for isDrivingMode; it has no set prefix but behaves like the other setters.
         */
        public Builder isDrivingMode(boolean isDrivingMode) {
            config.isDrivingMode = isDrivingMode;
            return this;
        }

        public Builder setIsAccelerometerSensorRequired(boolean isAccelerometerSensorRequired) {
            config.isAccelerometerSensorRequired = isAccelerometerSensorRequired;
            return this;
        }
        public Builder setIsLinearAccelerometerSensorRequired(boolean isLinearAccelerometerSensorRequired) {
            config.isLinearAccelerometerSensorRequired = isLinearAccelerometerSensorRequired;
            return this;
        }

        public Builder setIsGyroMeterSensorRequired(boolean isGyroMeterSensorRequired) {
            config.isGyroMeterSensorRequired = isGyroMeterSensorRequired;
            return this;
        }

        public Builder setIsProximitySensorRequired(boolean isProximitySensorRequired) {
            config.isProximitySensorRequired = isProximitySensorRequired;
            return this;
        }

        public Builder setIsBarometerSensorRequired(boolean isBarometerSensorRequired) {
            config.isBarometerSensorRequired = isBarometerSensorRequired;
            return this;
        }

        public Builder setIsTemperatureSensorRequired(boolean isTemperatureSensorRequired) {
            config.isTemperatureSensorRequired = isTemperatureSensorRequired;
            return this;
        }

        public Builder setIsLightSensorRequired(boolean isLightSensorRequired) {
            config.isLightSensorRequired = isLightSensorRequired;
            return this;
        }
        public Builder setIsPhoneStateListenerRequired(boolean isPhoneStateListenerRequired) {
            config.isPhoneStateListenerRequired = isPhoneStateListenerRequired;
            return this;
        }
        /**
         * Writes isGravitySensorRequired, despite the doubled word in the method name.
         */
        public Builder setIsGravitySensorRequiredRequired(boolean isGravitySensorRequired) {
            config.isGravitySensorRequired = isGravitySensorRequired;
            return this;
        }
        public Builder setDefaultAccuracy(int defaultAccuracy){
            config.defaultAccuracy = defaultAccuracy;
            return this;
        }

        public Builder setActivityDetectionTimeInterval(int activityDetectionTimeInterval) {
            config.activityDetectionTimeInterval = activityDetectionTimeInterval;
            return this;
        }

        public  Builder setIsLocationSendToServer(boolean isLocationSendToServer) {
            config.isLocationSendToServer = isLocationSendToServer;
            return this;
        }

        public  Builder setEnableCellIdBasedLocation(boolean enableCellIdBasedLocation){
            config.enableCellIdBasedLocation = enableCellIdBasedLocation;
            return this;
        }

        public Builder setWaitIntervalToSendData(int waitIntervalToSendData) {
            config.waitIntervalToSendData = waitIntervalToSendData;
            return this;
        }

        public Builder setUploadDataLimit(int uploadDataLimit) {
            config.uploadDataLimit = uploadDataLimit;
            return this;
        }

        /**
         * Saves the configuration before returning, so it is persisted even if the caller discards
         * the result. If CorePreference.getInstance or setBeaconConfiguration throws, build throws
         * too and nothing is returned.
         */
        public CoreConfig build() {
            CoreConfig beaconConfig = config;
            CorePreference.getInstance().setBeaconConfiguration(context, beaconConfig);
            return beaconConfig;
        }


    }
}
