// Stand-in for HMS activity identification, which can't be had here: HMS is never available,
// so every request fails at once.
package com.huawei.hms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class ActivityIdentificationService {

    public ActivityIdentificationService(Context context) {
    }

    public Task<Void> createActivityIdentificationUpdates(long intervalMillis, PendingIntent pendingIntent) {
        return Task.forFailure(new IllegalStateException("Huawei Mobile Services are not available"));
    }

    public Task<Void> deleteActivityIdentificationUpdates(PendingIntent pendingIntent) {
        return Task.forFailure(new IllegalStateException("Huawei Mobile Services are not available"));
    }
}
