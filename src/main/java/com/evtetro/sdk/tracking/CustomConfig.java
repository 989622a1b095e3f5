/*
 * Collects tracking settings on a CustomConfig through a fluent Builder and, in build(), copies
 * them into a CoreConfig.Builder and builds it. The Builder creates one CustomConfig up front and
 * every setter writes straight into it, so setters come first and build() last. build() returns
 * that same instance after forwarding its fields. Unlike Config, no priority preset or claim
 * lookup is applied. Each value, including standby time, moving poll interval and stop delay, is
 * passed through as given, and the field defaults cover anything left unset.
 */
package com.evtetro.sdk.tracking;

import android.content.Context;

import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.model.autotrack.AutoTrackingConfig;

public class CustomConfig {

    /**
     * Seconds between location polls while moving, defaulting to 15; build() forwards it through
     * setLocPoolingTimeMoving.
     */
    public long timeWhileMovingInSec = 15;
    /**
     * Default is 4 * 60 * 1000 = 240000 ms, which is four minutes; build() forwards it through
     * setTimeBetweenMovementsInMillis.
     */
    public long timeDelayFromMovingToStopInMillis = 4 * 60 * 1000;
    public int beaconStandByTimeInMins = 1;
    /**
     * Only the private Builder setter can write this, so callers outside the class cannot change
     * it; it is forwarded to CoreConfig alongside beaconEndTimeInSec, and both start at 0.
     */
    private long beaconStartTimeInSec = 0;
    private long beaconEndTimeInSec = 0;
    /**
     * Forwarded through setDetectDrive, separately from isDrivingMode, which has its own setter on
     * CoreConfig.Builder.
     */
    public boolean detectDrive = true;
    public boolean isDrivingMode = false;
    public boolean enableAutoStartTracking = false;
    /**
     * Stays null unless setAutoTrackingConfig is called, and a null value is forwarded to
     * CoreConfig as it is.
     */
    public AutoTrackingConfig autoTrackingConfig = null;
    public boolean enableRequestPermissionIfMissing = true;

    public int displacement = 0;
    public boolean isAccelerometerSensorRequired = false;
    public boolean isGyroMeterSensorRequired = false;
    public boolean isProximitySensorRequired = false;
    public boolean isBarometerSensorRequired = false;
    public boolean isTemperatureSensorRequired = false;
    public boolean isLightSensorRequired = false;
    public boolean isLinearAccelerometerSensorRequired = false;
    public boolean isGravitySensorRequired = false;
    public boolean isPhoneStateListenerRequired = true;
    public int defaultAccuracy=18;
    /**
     * 30 * 1000 = 30000, forwarded through setActivityDetectionTimeInterval.
     */
    public int activityDetectionTimeInterval=30*1000;
    public boolean enableCellIdBasedLocation = false;


    /**
     * Private, so the only way to obtain an instance is through Builder.
     */
    private CustomConfig() {

    }


    /**
     * Holds the context for CoreConfig.Builder and one CustomConfig that every setter mutates, so
     * calling setters after build() also changes the instance already returned.
     */
    public static class Builder {
        private final Context context;
        CustomConfig config = new CustomConfig();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * in minutes
         * default value: 1 minute
         */
        public Builder setBeaconStandByTimeInMins(int beaconStandByTimeInMins) {
            config.beaconStandByTimeInMins = beaconStandByTimeInMins;
            return this;
        }

        /**
         * Private, so only code inside CustomConfig can set the start time; otherwise the default
         * of 0 is forwarded.
         */
        private Builder setBeaconStartTimeInSec(long beaconStartTimeInSec) {
            config.beaconStartTimeInSec = beaconStartTimeInSec;
            return this;
        }

        /**
         * Stores the end time as given, with no range or ordering check against the start time.
         */
        public Builder setBeaconEndTimeInSec(long beaconEndTimeInSec) {
            config.beaconEndTimeInSec = beaconEndTimeInSec;
            return this;
        }

        /**
         * Whether to detect drive
         * default value: true
         */
        public Builder setDetectDrive(boolean detectDrive) {
            config.detectDrive = detectDrive;
            return this;
        }

        /**
         * in sec
         * default value: 15 seconds
         */
        public Builder setTimeWhileMovingInSec(int timeWhileMovingInSec) {
            // The int argument widens to the long field, and no range check is made.
            config.timeWhileMovingInSec = timeWhileMovingInSec;
            return this;
        }

        /**
         * Whether to start tracking automatically when start beacon functionality is called,
         * it's required to grant both location and activity recognition permission
         * default value: false
         */
        public Builder setEnableAutoStartTracking(boolean enableAutoStartTracking) {
            config.enableAutoStartTracking = enableAutoStartTracking;
            return this;
        }

        public Builder setEnableRequestPermissionIfMissing(boolean enableRequestPermissionIfMissing) {
            config.enableRequestPermissionIfMissing = enableRequestPermissionIfMissing;
            return this;
        }

        /**
         * in millis
         * default value: 4 * 60 * 1000 millis
         */
        public Builder setTimeDelayFromMovingToStopInMillis(long timeDelayFromMovingToStopInMillis) {
            config.timeDelayFromMovingToStopInMillis = timeDelayFromMovingToStopInMillis;
            return this;
        }

        /**
         * The minimum distance (measured in meters) a location must move from the previous point before it is sent to the server.<br/>
         * <p>
         * Note: this number should be in meters.<br/>
         * <b>Defaults:</b> 0<br/>
         * <b>Minimum value:</b> 0<br/>
         * Maximum value: Integer.MAX_VALUE<br/>
         */
        public Builder setDisplacement(int displacement) {
            // Stored as given; this setter performs no range check of its own.
            config.displacement = displacement;
            return this;
        }

        public Builder setAutoTrackingConfig(AutoTrackingConfig autoTrackingConfig) {
            config.autoTrackingConfig = autoTrackingConfig;
            return this;
        }

        public Builder setIsAccelerometerSensorRequired(boolean isAccelerometerSensorRequired) {
            config.isAccelerometerSensorRequired = isAccelerometerSensorRequired;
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

        public Builder setIsGravitySensorRequiredRequired(boolean isGravitySensorRequired) {
            config.isGravitySensorRequired = isGravitySensorRequired;
            return this;
        }


        public Builder setIsPhoneStateListenerRequired(boolean isPhoneStateListenerRequired) {
            config.isPhoneStateListenerRequired = isPhoneStateListenerRequired;
            return this;
        }

        public Builder setIsLinearAccelerometerSensorRequired(boolean isLinearAccelerometerSensorRequired) {
            config.isLinearAccelerometerSensorRequired = isLinearAccelerometerSensorRequired;
            return this;
        }

        public Builder setDefaultAccuracy(int defaultAccuracy) {
            config.defaultAccuracy = defaultAccuracy;
            return this;
        }

        /**
         * Has no set prefix but works like the other setters, storing the flag and returning this
         * for chaining.
         */
        public Builder isDrivingMode(boolean isDrivingMode) {
            config.isDrivingMode = isDrivingMode;
            return this;
        }

        public Builder setActivityDetectionTimeInterval(int activityDetectionTimeInterval){
            config.activityDetectionTimeInterval = activityDetectionTimeInterval;
            return this;
        }

        public Builder setEnableCellIdBasedLocation(boolean enableCellIdBasedLocation){
            config.enableCellIdBasedLocation = enableCellIdBasedLocation;
            return this;
        }
        /**
         * Forwards the fields to CoreConfig before returning, so each call builds a CoreConfig;
         * calling build() twice builds twice from the same instance.
         */
        public CustomConfig build() {
            CustomConfig config = this.config;
            setBeaconConfiguration(config);
            return config;
        }

        private void setBeaconConfiguration(CustomConfig configuration) {

            // Creates a new CoreConfig.Builder from the stored context and chains one setter per
            // field; the built CoreConfig is not kept or returned here. timeWhileMovingInSec feeds
            // setLocPoolingTimeMoving and timeDelayFromMovingToStopInMillis feeds
            // setTimeBetweenMovementsInMillis.
            new CoreConfig.Builder(context)
                    .setBeaconStandByTimeInMins(configuration.beaconStandByTimeInMins)
                    .setLocPoolingTimeMoving(configuration.timeWhileMovingInSec)
                    .setTimeBetweenMovementsInMillis(configuration.timeDelayFromMovingToStopInMillis)
                    .setDetectDrive(configuration.detectDrive)
                    .setEnableAutoStartTracking(configuration.enableAutoStartTracking)
                    .setEnableRequestPermissionIfMissing(configuration.enableRequestPermissionIfMissing)
                    .setBeaconStartTimeInSec(configuration.beaconStartTimeInSec)
                    .setBeaconEndTimeInSec(configuration.beaconEndTimeInSec)
                    .setDisplacement(configuration.displacement)
                    .setAutoTrackingConfig(configuration.autoTrackingConfig)
                    .setIsAccelerometerSensorRequired(configuration.isAccelerometerSensorRequired)
                    .setIsGyroMeterSensorRequired(configuration.isGyroMeterSensorRequired)
                    .setIsLightSensorRequired(configuration.isLightSensorRequired)
                    .setIsPhoneStateListenerRequired(configuration.isPhoneStateListenerRequired)
                    .setIsTemperatureSensorRequired(configuration.isTemperatureSensorRequired)
                    .setIsBarometerSensorRequired(configuration.isBarometerSensorRequired)
                    .setIsProximitySensorRequired(configuration.isProximitySensorRequired)
                    .setDefaultAccuracy(configuration.defaultAccuracy)
                    .isDrivingMode(configuration.isDrivingMode)
                    .setActivityDetectionTimeInterval(configuration.activityDetectionTimeInterval)
                    .setIsLinearAccelerometerSensorRequired(configuration.isLinearAccelerometerSensorRequired)
                    .setIsGravitySensorRequiredRequired(configuration.isGravitySensorRequired)
                    .setEnableCellIdBasedLocation(configuration.enableCellIdBasedLocation)
                    .build();

        }
    }
}
