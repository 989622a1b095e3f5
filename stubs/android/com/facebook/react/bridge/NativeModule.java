/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule: a Java module the host
 * exposes to JavaScript under its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
