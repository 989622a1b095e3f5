// Stand-in for the optional BLE plug-in (com.evtetro.sdk.bleplugin), which can't be had here:
// it keeps the listeners the SDK adds, but nothing scans, so no result ever reaches them.
package com.evtetro.sdk.bleplugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothLEScanHelper {

    private static final BluetoothLEScanHelper INSTANCE = new BluetoothLEScanHelper();

    private final List<BleScanResultCallback> listeners = new CopyOnWriteArrayList<>();

    public static BluetoothLEScanHelper getInstance() {
        return INSTANCE;
    }

    public void addBleScanResultListener(BleScanResultCallback callback) {
        if (callback != null && !listeners.contains(callback)) listeners.add(callback);
    }

    public void removeBleScanResultListener(BleScanResultCallback callback) {
        listeners.remove(callback);
    }
}
