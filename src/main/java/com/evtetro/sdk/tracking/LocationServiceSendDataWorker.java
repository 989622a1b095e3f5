package com.evtetro.sdk.tracking;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtetro.sdk.tracking.core.callbacks.IStorageEngine;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;

/**
 * Flushes the data left in storage once tracking has stopped (enqueued by SdkManager.stopTracking
 * to run when a network is connected): starts the storage's send at once.
 */
public class LocationServiceSendDataWorker extends Worker {

    public LocationServiceSendDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        IStorageEngine storage = LocationStorageProvider.getStorageEngine();
        // Init runs here because the worker may start in a process where the storage was never set
        // up.
        storage.init(context);
        // A delay of 0 asks for the send at once. The worker reports success whatever the send
        // does later.
        storage.schedule(0);
        return Result.success();
    }
}
