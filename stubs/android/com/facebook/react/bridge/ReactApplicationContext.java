/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext: an Android
 * Context over the application, handed to each native module the host creates.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
