package com.evtetro.sdk.tracking;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtetro.sdk.tracking.core.service.BeaconTrackerService;

import timber.log.Timber;

/**
 * Starts BeaconTrackerService as a foreground service (enqueued by SdkManager.initTracking).
 */
public class LocationServiceStartWorker extends Worker {

    public LocationServiceStartWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            // A service started this way must call startForeground soon after, or the system stops
            // the app.
            ContextCompat.startForegroundService(context, new Intent(context, BeaconTrackerService.class));
        } catch (IllegalStateException e) {
            // The system refuses foreground services started while the app is in the background.
            Timber.e(e);
            // WorkManager does not retry a failed worker, so the service stays stopped until this
            // work is enqueued again.
            return Result.failure();
        }
        return Result.success();
    }
}
