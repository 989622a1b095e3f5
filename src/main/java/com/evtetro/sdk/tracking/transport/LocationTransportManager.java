package com.evtetro.sdk.tracking.transport;

import android.content.Context;
import android.os.Message;

import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.utils.LocationHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the location reports the tracker produces and handles them, one at a time and in order,
 * on its own worker thread.
 */
public final class LocationTransportManager {

    /** Message.what of a location report; Message.obj holds the SendLocationModelTcp. */
    public static final int MSG_LOCATION = 0;

    private static LocationTransportManager worker;

    private final Context mContext;
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    private LocationTransportManager(Context context) {
        mContext = context.getApplicationContext();
        LocationStorageProvider.getStorageEngine().init(mContext);
    }

    public static synchronized LocationTransportManager getWorker(Context context) {
        if (worker == null) {
            worker = new LocationTransportManager(context);
        }
        return worker;
    }

    /**
     * Queues the message for the worker thread; the caller may reuse it once this returns.
     */
    public void runMessage(Message msg) {
        final int what = msg.what;
        final Object obj = msg.obj;
        thread.execute(() -> handleMessage(what, obj));
    }

    private void handleMessage(int what, Object obj) {
        if (what == MSG_LOCATION && obj instanceof SendLocationModelTcp) {
            LocationStorageProvider.getStorageEngine().addRecords(LocationHelper.toLocationPacket((SendLocationModelTcp) obj));
        }
    }
}
