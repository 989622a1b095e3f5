// Stand-in for the optional BLE plug-in (com.evtetro.sdk.bleplugin), which can't be had here:
// the callback a scan result is handed to.
package com.evtetro.sdk.bleplugin;

public interface BleScanResultCallback {
    void onScanResult(Object sensor);
}
