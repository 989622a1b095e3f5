package com.evtetro.sdk.tracking.core.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * One scheduled send of the stored records (LocationStorage.scheduleSendingLocation).
 */
public class DbScheduler extends Worker {

    public DbScheduler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        LocationStorage storage = LocationStorage.getInstance();
        storage.initDb(getApplicationContext());
        storage.sendLocation();
        return Result.success();
    }
}
