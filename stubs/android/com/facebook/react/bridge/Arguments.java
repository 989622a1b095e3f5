/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments. React Native can't run on this
 * machine; here the maps and arrays that cross the "bridge" are plain Java maps and lists, so what
 * a module writes can be read back through ReadableMap / ReadableArray.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Arguments {

    private Arguments() {
    }

    /**
     * Gives a plain Java map, unlike React Native, which gives a native map that needs its native
     * libraries; values keep their Java types, so an int stays an Integer.
     */
    public static WritableMap createMap() {
        return new MapValue();
    }

    public static WritableArray createArray() {
        return new ArrayValue();
    }

    private static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof String) return ReadableType.String;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        throw new IllegalArgumentException("Not a bridge value: " + value.getClass());
    }

    private static final class MapValue implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Object value(String name) {
            if (!values.containsKey(name)) {
                // A missing key throws IllegalArgumentException in this stub, where React Native
                // throws its NoSuchKeyException.
                throw new IllegalArgumentException("No key: " + name);
            }
            return values.get(name);
        }

        @Override public boolean hasKey(String name) { return values.containsKey(name); }
        @Override public boolean isNull(String name) { return values.get(name) == null; }
        @Override public boolean getBoolean(String name) { return (Boolean) value(name); }
        @Override public double getDouble(String name) { return ((Number) value(name)).doubleValue(); }
        @Override public int getInt(String name) { return ((Number) value(name)).intValue(); }
        @Override public String getString(String name) { return (String) value(name); }
        @Override public ReadableArray getArray(String name) { return (ReadableArray) value(name); }
        @Override public ReadableMap getMap(String name) { return (ReadableMap) value(name); }
        @Override public ReadableType getType(String name) { return typeOf(value(name)); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = values.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override public boolean hasNextKey() { return keys.hasNext(); }
                @Override public String nextKey() { return keys.next(); }
            };
        }

        @Override public void putNull(String key) { values.put(key, null); }
        @Override public void putDouble(String key, double value) { values.put(key, value); }
        @Override public void putInt(String key, int value) { values.put(key, value); }
        @Override public void putString(String key, String value) { values.put(key, value); }
        @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
        @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }
        @Override public void putBoolean(String key, boolean value) { values.put(key, value); }

        @Override public String toString() { return values.toString(); }
    }

    private static final class ArrayValue implements WritableArray {
        private final List<Object> values = new ArrayList<>();

        @Override public int size() { return values.size(); }
        @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
        @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
        @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
        @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }

        @Override public void pushNull() { values.add(null); }
        @Override public void pushDouble(double value) { values.add(value); }
        @Override public void pushInt(int value) { values.add(value); }
        @Override public void pushString(String value) { values.add(value); }
        @Override public void pushMap(ReadableMap value) { values.add(value); }
        @Override public void pushArray(ReadableArray value) { values.add(value); }

        @Override public String toString() { return values.toString(); }
    }
}
