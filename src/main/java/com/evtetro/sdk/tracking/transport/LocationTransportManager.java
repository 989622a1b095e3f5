package com.evtetro.sdk.tracking.transport;

import android.content.Context;
import android.os.Message;

import com.evtetro.sdk.tracking.core.AppExecutors;
import com.evtetro.sdk.tracking.core.callbacks.IStorageEngine;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.core.service.TcpController;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.utils.LocationHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the location reports the tracker produces and handles them, one at a time and in order,
 * on its own worker thread: each is stored as a location packet, then the stored packets go to
 * the tracking server over TCP (TcpController). With the HTTP proxy on (setHttpProxyEnable), they
 * stay stored for DbScheduler, which posts them to the HTTP URL instead.
 */
public final class LocationTransportManager {

    /** Message.what of a location report; Message.obj holds the SendLocationModelTcp. */
    public static final int MSG_LOCATION = 0;

    private static LocationTransportManager worker;

    private final Context mContext;
    /**
     * A single thread, so reports are stored and sent one at a time in arrival order.
     */
    private final ExecutorService thread = Executors.newSingleThreadExecutor();

    private LocationTransportManager(Context context) {
        mContext = context.getApplicationContext();
        // Storage is set up before any report can be handled.
        LocationStorageProvider.getStorageEngine().init(mContext);
    }

    /**
     * The first caller's context is kept; later ones are ignored.
     */
    public static synchronized LocationTransportManager getWorker(Context context) {
        if (worker == null) {
            worker = new LocationTransportManager(context);
        }
        return worker;
    }

    /**
     * For a report built without a Message (LocationHelper.addToDb): the worker handles it in turn;
     * before any worker exists it is only stored, and goes with the next report sent.
     */
    public static synchronized void handOn(SendLocationModelTcp model) {
        if (worker != null) {
            // Holding the class lock keeps worker from being set between the check and this call.
            worker.thread.execute(() -> worker.handleMessage(MSG_LOCATION, model));
        } else {
            AppExecutors.getInstance().diskIO().execute(() ->
                    LocationStorageProvider.getStorageEngine().addRecords(LocationHelper.toLocationPacket(model)));
        }
    }

    /**
     * Queues the message for the worker thread; the caller may reuse it once this returns.
     */
    public void runMessage(Message msg) {
        // what and obj are copied now, because the caller may reuse the Message and the queued
        // task must not read it.
        final int what = msg.what;
        final Object obj = msg.obj;
        thread.execute(() -> handleMessage(what, obj));
    }

    private void handleMessage(int what, Object obj) {
        // Other kinds of message, or a missing model, are ignored.
        if (what == MSG_LOCATION && obj instanceof SendLocationModelTcp) {
            IStorageEngine storage = LocationStorageProvider.getStorageEngine();
            // Stored before sending, so a report outlives a failed send.
            storage.addRecords(LocationHelper.toLocationPacket((SendLocationModelTcp) obj));
            if (!CorePreference.getInstance().isHttpProxyEnable(mContext)) {
                sendStored(storage);
            }
        }
    }

    /**
     * Sends the stored packets in the order they were stored, one frame each; a packet is deleted
     * once the server accepts it. At the first one it does not accept, the rest stay stored for the
     * next report.
     */
    private void sendStored(IStorageEngine storage) {
        List<LocationPacket> packets = storage.getRecords(-1);
        // Ids grow with each insert, so sorting by id restores storing order. Example: ids 7, 5, 6
        // go out as 5, 6, 7.
        packets.sort(Comparator.comparingLong(LocationPacket::get_id));
        for (LocationPacket packet : packets) {
            // The one-element array lets the callback set the verdict. It is read once sendTCPData
            // returns, so only a verdict given by then counts.
            boolean[] accepted = {false};
            TcpController.getController().sendTCPData(LocationHelper.toTcpContent(Collections.singletonList(packet)),
                    sent -> accepted[0] = sent);
            if (!accepted[0]) {
                // Stopping keeps the order: no later packet goes ahead of one not accepted.
                return;
            }
            storage.deleteRecordBeforeId(packet.get_id());
        }
    }
}
