/*
 * Converts lists of GyroSensorData to and from JSON text with Gson, using the same generic list
 * type in both directions. A null or empty list gives null, and null or blank text gives null, so
 * an empty list comes back as null rather than as an empty list.
 */
package com.evtetro.sdk.tracking.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class GyroDataConverter implements Serializable {
    public String fromOptionValuesList(List<GyroSensorData> optionValues) {
        if (optionValues == null || optionValues.size() < 1) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type List<GyroSensorData>, which
        // erasure would otherwise lose, so Gson builds GyroSensorData objects instead of generic
        // maps.
        Type type = new TypeToken<List<GyroSensorData>>() {
        }.getType();
        return gson.toJson(optionValues, type);
    }

    public List<GyroSensorData> toOptionValuesList(String optionValuesString) {
        if (optionValuesString == null || optionValuesString.trim().length() < 1) {
            return null;
        }

        Gson gson = new Gson();
        Type type = new TypeToken<List<GyroSensorData>>() {
        }.getType();
        return gson.fromJson(optionValuesString, type);
    }
}
