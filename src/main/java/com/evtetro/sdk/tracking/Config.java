package com.evtetro.sdk.tracking;

import android.content.Context;

import com.evtetro.sdk.intouch.InTouch;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.model.autotrack.AutoTrackingConfig;
import com.evtetro.sdk.tracking.core.model.createdevice.ClaimSetting;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.CorePreference;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings the host app picks for tracking; fields are public but get pushed into CoreConfig only
 * once, inside Builder.build(), so editing them later changes nothing already applied.
 */
public class Config {
    // region::::Variable Declaration
    public int priority = InTouch.BEACON_PRIORITY_FAST;
    public boolean enableAutoStartTracking = false;
    public boolean enableRequestPermissionIfMissing = true;

    public AutoTrackingConfig autoTrackingConfig = null;
    /**
     * Milliseconds; 30 * 1000 is 30 seconds.
     */
    public int activityDetectionTimeInterval = 30 * 1000;

    public int displacement = 0;
    public boolean isAccelerometerSensorRequired = false;
    public boolean isGyroMeterSensorRequired = false;
    public boolean isProximitySensorRequired = false;
    public boolean isBarometerSensorRequired = false;
    public boolean isTemperatureSensorRequired = false;
    public boolean isLightSensorRequired = false;
    public boolean isLinearAccelerometerSensorRequired = false;
    public boolean isPhoneStateListenerRequired = true;
    public boolean isGravitySensorRequired = false;
    public boolean isLocationSendToServer = true;
    public boolean enableCellIdBasedLocation = false;

    //endregion

    private Config() {

    }

    /**
     * Fills one Config and applies it; each Builder holds a single instance, so calling build()
     * twice returns the same object and applies it again.
     */
    public static class Builder {
        private final Context context;
        Config config = new Config();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set you intouch Priority between
         * BEACON_PRIORITY_DRIVING,
         * BEACON_PRIORITY_FAST,
         * BEACON_PRIORITY_OPTIMAL,
         * BEACON_PRIORITY_SLOW
         * <p>
         * If not set, BEACON_PRIORITY_FAST is used. The priority actually applied is limited to
         * the priorities allowed by the initialization config.
         *
         * @param priority
         * @return
         */
        public Builder setPriority(int priority) {
            config.priority = priority;
            return this;
        }

        /**
         * Pass enableAutoStartTracking to true/false do you want to start tracking automatically.(default: false).
         *
         * @param enableAutoStartTracking Whether to start tracking automatically when start beacon functionality is called,
         *                                it's required to grant both location and activity recognition permission.
         * @return
         */
        public Builder setEnableAutoStartTracking(boolean enableAutoStartTracking) {
            config.enableAutoStartTracking = enableAutoStartTracking;
            return this;
        }

        /**
         * Pass enableRequestPermissionIfMissing to true if you want to ask user for runtime permission.
         *
         * @param enableRequestPermissionIfMissing
         * @return
         */
        public Builder setEnableRequestPermissionIfMissing(boolean enableRequestPermissionIfMissing) {
            config.enableRequestPermissionIfMissing = enableRequestPermissionIfMissing;
            return this;
        }

        /**
         * Set the {@link AutoTrackingConfig}.
         *
         * @param autoTrackingConfig auto tracking configuration.
         * @return
         */
        public Builder setAutoTrackingConfig(AutoTrackingConfig autoTrackingConfig) {
            config.autoTrackingConfig = autoTrackingConfig;
            return this;
        }

        /**
         * Time interval in millisecond for detecting activity state, e.g 30sec.
         *
         * @param activityDetectionTimeInterval
         * @return
         */
        public Builder setActivityDetectionTimeInterval(int activityDetectionTimeInterval) {
            config.activityDetectionTimeInterval = activityDetectionTimeInterval;
            return this;
        }

        /**
         * The minimum distance (measured in meters) a location must move from the previous point before it is sent to the server.<br/>
         * <b>Note:</b> this number should be in meters.<br/>
         * <b>Defaults:</b> 0<br/>
         * <b>Minimum value:</b> 0<br/>
         * <b>Maximum value:</b> Integer.MAX_VALUE<br/>
         *
         * @param displacement
         * @return
         */
        public Builder setDisplacement(int displacement) {
            config.displacement = displacement;
            return this;
        }

        /**
         * if you required accelerometer data wrapped in location pay set isAccelerometerSensorRequired = true<br/>
         * <b>Defaults:</b> false<br/>
         *
         * @param isAccelerometerSensorRequired
         * @return
         */
        public Builder setIsAccelerometerSensorRequired(boolean isAccelerometerSensorRequired) {
            config.isAccelerometerSensorRequired = isAccelerometerSensorRequired;
            return this;
        }

        /**
         * if you required linear accelerometer data in location pass isLinearAccelerometerSensorRequired to true.<br/>
         * <b>Defaults:</b> false<br/>
         *
         * @param isLinearAccelerometerSensorRequired
         * @return
         */
        public Builder setIsLinearAccelerometerSensorRequired(boolean isLinearAccelerometerSensorRequired) {
            config.isLinearAccelerometerSensorRequired = isLinearAccelerometerSensorRequired;
            return this;
        }

        /**
         * if you required gyro-meter sensor data in location pass isGyroMeterSensorRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isGyroMeterSensorRequired
         * @return
         */
        public Builder setIsGyroMeterSensorRequired(boolean isGyroMeterSensorRequired) {
            config.isGyroMeterSensorRequired = isGyroMeterSensorRequired;
            return this;
        }

        /**
         * if you required proximity sensor data in location pass isProximitySensorRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isProximitySensorRequired
         * @return
         */
        public Builder setIsProximitySensorRequired(boolean isProximitySensorRequired) {
            config.isProximitySensorRequired = isProximitySensorRequired;
            return this;
        }

        /**
         * if you required Barometer sensor data in location pass isBarometerSensorRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isBarometerSensorRequired
         * @return
         */
        public Builder setIsBarometerSensorRequired(boolean isBarometerSensorRequired) {
            config.isBarometerSensorRequired = isBarometerSensorRequired;
            return this;
        }

        /**
         * if you required temperature sensor data in location pass isTemperatureSensorRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isTemperatureSensorRequired
         * @return
         */
        public Builder setIsTemperatureSensorRequired(boolean isTemperatureSensorRequired) {
            config.isTemperatureSensorRequired = isTemperatureSensorRequired;
            return this;
        }

        /**
         * if you required light sensor data in location pass isLightSensorRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isLightSensorRequired
         * @return
         */
        public Builder setIsLightSensorRequired(boolean isLightSensorRequired) {
            config.isLightSensorRequired = isLightSensorRequired;
            return this;
        }


        /**
         * if you required phone state data in location pass setIsPhoneStateListenerRequired to true.<br/>
         * <b>Default:</b> true<br/>
         *
         * @param isPhoneStateListenerRequired
         * @return
         */
        public Builder setIsPhoneStateListenerRequired(boolean isPhoneStateListenerRequired) {
            config.isPhoneStateListenerRequired = isPhoneStateListenerRequired;
            return this;
        }


        /**
         * if you required gravity sensor data in location pass setIsGravitySensorRequiredRequired to true.<br/>
         * <b>Default:</b> false<br/>
         *
         * @param isGravitySensorRequired
         * @return
         */
        public Builder setIsGravitySensorRequiredRequired(boolean isGravitySensorRequired) {
            config.isGravitySensorRequired = isGravitySensorRequired;
            return this;
        }

        /**
         * if you want to disable location sending functionality to server.<br/>
         * <b>Default:</b> true<br/>
         *
         *
         * @param isLocationSendToServer
         * @return
         */
        public Builder setIsLocationSendToServer(boolean isLocationSendToServer) {
            config.isLocationSendToServer = isLocationSendToServer;
            return this;
        }

        /**
         *
         * if you want to enable cellid based location update in beacon.<br/>
         * <b>Default:</b> false<br/>
         * @param enableCellIdBasedLocation
         * @return
         * */
        public Builder setEnableCellIdBasedLocation(boolean enableCellIdBasedLocation) {
            config.enableCellIdBasedLocation = enableCellIdBasedLocation;
            return this;
        }


        /**
         * Applies the settings as a side effect before returning; if the resolved priority is not
         * one of the four known values nothing is applied, yet the Config is still returned.
         */
        public Config build() {
            Config config = this.config;
            setBeaconConfiguration(config);
            return config;
        }

        /**
         * Reads the allowed priority names from the "priority" claim (name compared ignoring case)
         * of the stored initialization config. A value like "fast,optimal" becomes ["fast",
         * "optimal"]; pieces are not trimmed or lower-cased, so " optimal" or "Fast" will not
         * match later lookups. Several priority claims add up into one list. Empty list when there
         * is no config or no claims.
         */
        private List<String> availablePriority() {
            List<String> list = new ArrayList<>();
            DeviceResponse deviceResponse = CorePreference.getInstance().getInitializationConfig(context);
            if (deviceResponse != null && deviceResponse.getClaimSetting() != null && deviceResponse.getClaimSetting().size() > 0) {
                for (ClaimSetting claim : deviceResponse.getClaimSetting()) {
                    // A claim with a null name or value throws here.
                    if (claim.getClaimName().equalsIgnoreCase("priority")) {
                        if (claim.getClaimValue().contains(",")) {
                            String[] values = claim.getClaimValue().split(",");
                            for (String value : values) {
                                list.add(value);
                            }
                        } else {
                            list.add(claim.getClaimValue());
                        }
                    }
                }
            }
            return list;
        }

        /**
         * Maps the requested priority onto the best allowed one, only ever stepping down: driving,
         * then fast, then optimal, then slow. Slow is the floor and is returned even if the list
         * does not contain "slow". E.g. requesting driving with list ["optimal"] gives optimal.
         */
        private int getBeaconPriority(int priority) {
            List<String> list = availablePriority();
            // With no allowed list at all, optimal is used whatever was requested, so an app
            // requesting fast still gets optimal until the initialization config is stored.
            if (list.size() > 0) {
//                check given priority
                if (priority == InTouch.BEACON_PRIORITY_DRIVING) {
                    if (list.contains("driving")) {
                        return InTouch.BEACON_PRIORITY_DRIVING;
                    } else if (list.contains("fast")) {
                        return InTouch.BEACON_PRIORITY_FAST;
                    } else if (list.contains("optimal")) {
                        return InTouch.BEACON_PRIORITY_OPTIMAL;
                    } else {
                        return InTouch.BEACON_PRIORITY_SLOW;
                    }
                } else if (priority == InTouch.BEACON_PRIORITY_FAST) {
                    if (list.contains("fast")) {
                        return InTouch.BEACON_PRIORITY_FAST;
                    } else if (list.contains("optimal")) {
                        return InTouch.BEACON_PRIORITY_OPTIMAL;
                    } else {
                        return InTouch.BEACON_PRIORITY_SLOW;
                    }
                } else if (priority == InTouch.BEACON_PRIORITY_OPTIMAL) {
                    if (list.contains("optimal")) {
                        return InTouch.BEACON_PRIORITY_OPTIMAL;
                    } else {
                        return InTouch.BEACON_PRIORITY_SLOW;
                    }
                } else {
                    return InTouch.BEACON_PRIORITY_SLOW;
                }
            } else {
                return InTouch.BEACON_PRIORITY_OPTIMAL;
            }
        }

        /**
         * Turns the resolved priority into CoreConfig timings, then copies the rest of the flags
         * over. The priority step must come first because its invalid branch returns before
         * anything is built.
         */
        private void setBeaconConfiguration(Config configuration) {

            CoreConfig.Builder builder = new CoreConfig.Builder(context);
            int actualPriority = getBeaconPriority(configuration.priority);
            // Driving sets only drive flags, so standby and polling times stay at CoreConfig's own
            // defaults.
            if (actualPriority == InTouch.BEACON_PRIORITY_DRIVING) {
                builder.setDetectDrive(true).isDrivingMode(true);
            } else if (actualPriority == InTouch.BEACON_PRIORITY_SLOW) {
                // Slow: 30 min standby, 300 s polling while moving, drive detection off.
                builder.setBeaconStandByTimeInMins(30)
                        .setLocPoolingTimeMoving(300L)
                        .setDetectDrive(false);
            } else if (actualPriority == InTouch.BEACON_PRIORITY_OPTIMAL) {
                // Optimal: 15 min standby, 15 s polling while moving.
                builder.setBeaconStandByTimeInMins(15)
                        .setLocPoolingTimeMoving(15L)
                        .setDetectDrive(true);
            } else if (actualPriority == InTouch.BEACON_PRIORITY_FAST) {
                // Fast: 1 min standby, 5 s polling while moving.
                builder.setBeaconStandByTimeInMins(1)
                        .setLocPoolingTimeMoving(5L)
                        .setDetectDrive(true);
            } else {
                System.out.println("Invalid priority parameter found");
                return;
            }

            // autoTrackingConfig is not passed on here, so setAutoTrackingConfig on this builder
            // has no effect on CoreConfig.
            builder.setEnableAutoStartTracking(configuration.enableAutoStartTracking)
                    .setEnableRequestPermissionIfMissing(configuration.enableRequestPermissionIfMissing)
                    .setActivityDetectionTimeInterval(configuration.activityDetectionTimeInterval)
                    .setDisplacement(configuration.displacement)
                    .setIsBarometerSensorRequired(configuration.isBarometerSensorRequired)
                    .setIsProximitySensorRequired(configuration.isProximitySensorRequired)
                    .setIsTemperatureSensorRequired(configuration.isTemperatureSensorRequired)
                    .setIsLightSensorRequired(configuration.isLightSensorRequired)
                    .setIsGyroMeterSensorRequired(configuration.isGyroMeterSensorRequired)
                    .setIsPhoneStateListenerRequired(configuration.isPhoneStateListenerRequired)
                    .setIsLinearAccelerometerSensorRequired(configuration.isLinearAccelerometerSensorRequired)
                    .setIsAccelerometerSensorRequired(configuration.isAccelerometerSensorRequired)
                    .setIsLocationSendToServer(configuration.isLocationSendToServer)
                    .setIsGravitySensorRequiredRequired(configuration.isGravitySensorRequired)
                    .setEnableCellIdBasedLocation(configuration.enableCellIdBasedLocation)
                    .build();

        }
    }

}
