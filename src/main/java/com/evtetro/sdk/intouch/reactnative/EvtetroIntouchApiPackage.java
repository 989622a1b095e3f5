package com.evtetro.sdk.intouch.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The package an app registers with its React Native host: the host calls it to create the
 * "EvtetroIntouchApi" module. It has no views.
 */
public class EvtetroIntouchApiPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new module for the context passed in. The returned list holds exactly
        // one module and cannot be changed.
        return Collections.singletonList(new EvtetroIntouchApiModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views, so the list is empty.
        return Collections.emptyList();
    }
}
