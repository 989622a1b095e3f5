/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableArray: an array a module hands
 * back to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushNull();

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(ReadableMap value);

    void pushArray(ReadableArray value);
}
