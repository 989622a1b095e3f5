/*
 * Stand-in for React Native's com.facebook.react.defaults.DefaultNewArchitectureEntryPoint: the
 * app-wide switches of the new architecture. Off here: there is no renderer.
 */
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {

    public static final boolean fabricEnabled = false;

    private DefaultNewArchitectureEntryPoint() {
    }
}
