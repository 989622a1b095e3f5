/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableMap: an object a module hands
 * back to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putNull(String key);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, ReadableMap value);

    void putArray(String key, ReadableArray value);

    void putBoolean(String key, boolean value);
}
