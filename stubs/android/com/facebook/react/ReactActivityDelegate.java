/*
 * Stand-in for React Native's com.facebook.react.ReactActivityDelegate. React Native can't run on
 * this machine and there is no JavaScript engine: starting the main component shows an empty root
 * view and records which component was started.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;
    private String startedComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /** The component loadApp started, or null before onCreate. */
    public String getStartedComponentName() {
        return startedComponentName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) {
            loadApp(mainComponentName);
        }
    }

    protected void loadApp(String appKey) {
        activity.setContentView(new FrameLayout(activity));
        startedComponentName = appKey;
    }
}
