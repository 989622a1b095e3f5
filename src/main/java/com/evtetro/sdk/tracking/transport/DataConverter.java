/*
 * Room type converter for a packet's list of location reports. Both methods use the same captured
 * list Type, so text written by fromListToString reads back as SendLocationModelTcp objects. A
 * null value stays null in both directions.
 */
package com.evtetro.sdk.tracking.transport;

import androidx.room.TypeConverter;

import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Room converter between a packet's list of location reports and its JSON text column.
 */
public class DataConverter {

    /**
     * Captures the generic list type that erasure removes; with a bare List, Gson would read the
     * elements back as maps instead of SendLocationModelTcp.
     */
    private static final Type LIST_TYPE = new TypeToken<List<SendLocationModelTcp>>() {
    }.getType();
    private final Gson gson = new Gson();

    @TypeConverter
    public String fromListToString(List<SendLocationModelTcp> list) {
        return list == null ? null : gson.toJson(list, LIST_TYPE);
    }

    @TypeConverter
    public List<SendLocationModelTcp> toData(String value) {
        return value == null ? null : gson.fromJson(value, LIST_TYPE);
    }
}
