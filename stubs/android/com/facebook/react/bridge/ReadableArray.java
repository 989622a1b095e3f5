/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableArray: a JavaScript array as a
 * module reads it.
 */
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    double getDouble(int index);

    int getInt(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);
}
