package com.evtetro.sdk.tracking.core.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.utils.LocationHelper;

import java.util.Comparator;
import java.util.List;

/**
 * One scheduled send of the stored records (LocationStorage.scheduleSendingLocation). With the
 * HTTP proxy on, the location packets stored since the last run first become one record, which
 * DbController posts to the HTTP URL.
 */
public class DbScheduler extends Worker {

    public DbScheduler(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        LocationStorage storage = LocationStorage.getInstance();
        storage.initDb(context);
        if (CorePreference.getInstance().isHttpProxyEnable(context)) {
            List<LocationPacket> packets = storage.getRecords(-1);
            if (!packets.isEmpty()) {
                // Sorted by id so the last packet holds the highest id, which sets the delete
                // bound below.
                packets.sort(Comparator.comparingLong(LocationPacket::get_id));
                storage.addRecords(LocationHelper.toTcpContent(packets));
                // Deletion runs only after the combined record is stored, so no packet is removed
                // before its content is saved.
                storage.deleteRecordBeforeId(packets.get(packets.size() - 1).get_id());
            }
        }
        // Runs whether the HTTP proxy is on or off.
        storage.sendLocation();
        return Result.success();
    }
}
