/*
 * Stand-in for React Native's com.facebook.react.defaults.DefaultReactActivityDelegate: the
 * delegate that also says whether the new renderer (Fabric) is on. Nothing renders here.
 */
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {

    /**
     * fabricEnabled is ignored here, unlike React Native.
     */
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        super(activity, mainComponentName);
    }
}
