/*
 * Immutable batch of fixes built only through the two create factories. Each factory copies its
 * input into a new list and skips nulls, so the list never contains null, and an empty list stands
 * for "no location". getLastLocation reads the end of that list.
 */
package com.evtetro.sdk.tracking.core.location;

import android.location.Location;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Locations delivered by a LocationEngine, oldest first.
 */
public final class LocationEngineResult {

    private final List<Location> locations;

    private LocationEngineResult(List<Location> locations) {
        // Read-only view over a list that only the factory built, so neither callers of
        // getLocations nor anyone else can change it.
        this.locations = Collections.unmodifiableList(locations);
    }

    /**
     * @param location one location, or null for none
     */
    public static LocationEngineResult create(@Nullable Location location) {
        List<Location> list = new ArrayList<>();
        if (location != null) list.add(location);
        return new LocationEngineResult(list);
    }

    public static LocationEngineResult create(@Nullable List<Location> locations) {
        List<Location> list = new ArrayList<>();
        if (locations != null) {
            for (Location location : locations) {
                if (location != null) list.add(location);
            }
        }
        return new LocationEngineResult(list);
    }

    /**
     * @return the newest location, or null when there is none
     */
    @Nullable
    public Location getLastLocation() {
        // Takes the last element, relying on the oldest-first order; for a batch of three fixes it
        // returns index 2.
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
