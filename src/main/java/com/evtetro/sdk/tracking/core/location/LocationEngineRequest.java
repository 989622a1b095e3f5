package com.evtetro.sdk.tracking.core.location;

/**
 * How often and how precisely a LocationEngine delivers locations.
 */
public final class LocationEngineRequest {

    /** Most precise locations (GPS). */
    public static final int PRIORITY_HIGH_ACCURACY = 0;
    /** Block-level precision (network); the default. */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;

    private final long interval;
    private final long fastestInterval;
    private final float displacement;
    private final int priority;

    /**
     * Copies the builder's values; a built request never changes.
     */
    private LocationEngineRequest(Builder builder) {
        interval = builder.interval;
        fastestInterval = builder.fastestInterval;
        displacement = builder.displacement;
        priority = builder.priority;
    }

    /** Wanted time between locations, in milliseconds. */
    public long getInterval() {
        return interval;
    }

    /** Shortest time between locations, in milliseconds. */
    public long getFastestInterval() {
        // Used by the fused engine only; the LocationManager engine ignores it.
        return fastestInterval;
    }

    /** Smallest distance between locations, in meters. */
    public float getDisplacement() {
        return displacement;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {
        private final long interval;
        private long fastestInterval;
        private float displacement;
        /**
         * Any value other than PRIORITY_HIGH_ACCURACY is treated as balanced by both engines.
         */
        private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

        /**
         * @param interval wanted time between locations, in milliseconds
         */
        public Builder(long interval) {
            // fastestInterval starts equal to interval, and displacement starts at 0, so distance
            // never holds back an update. Example: Builder(5000) gives interval 5000 and fastest
            // 5000.
            this.interval = interval;
            this.fastestInterval = interval;
        }

        public Builder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public Builder setDisplacement(float displacement) {
            this.displacement = displacement;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
