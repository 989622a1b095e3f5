/*
 * Stand-in for React Native's com.facebook.react.uimanager.ViewManager: a native view a package
 * registers with the host. This project registers none.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
