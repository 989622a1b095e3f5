/*
 * Keeps one shared TCP connection to the configured tracking server, writes framed packets over it
 * and reads a single byte back as the acknowledgement. sendTCPData reports each outcome through a
 * status callback. Heartbeats go through sendToServer on the network executor, and any failure
 * there rebuilds the connection. The socket, its streams and the error flag are instance fields
 * shared by every send, and a new socket is opened lazily whenever the current one is missing or
 * closed. Location events are written to the local database instead of the socket. init supplies
 * the context and creates the message queue, so it must run before the location and shutdown
 * paths; stop tears the instance down.
 */
package com.evtetro.sdk.tracking.core.service;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.widget.Toast;

import com.evtetro.sdk.tracking.InTouchConnectionObserver;
import com.evtetro.sdk.tracking.core.AppExecutors;
import com.evtetro.sdk.tracking.core.db.LocationStorageProvider;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.core.location.LocationEngineCallback;
import com.evtetro.sdk.tracking.core.location.LocationEngineProvider;
import com.evtetro.sdk.tracking.core.location.LocationEngineResult;
import com.evtetro.sdk.tracking.core.model.TcpContent;
import com.evtetro.sdk.tracking.core.utils.Connectivity;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;
import com.evtetro.sdk.tracking.transport.SendDataPacketStatus;
import com.evtetro.sdk.tracking.utils.LocationHelper;
import com.evtetro.sdk.tracking.utils.ServerConfig;
import com.evtetro.sdk.tracking.utils.Trace;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class TcpController {
    /**
     * Marker message queued to signal shutdown.
     */
    private static final String SHUTDOWN_REQ = "SHUTDOWN";
    /**
     * Current server socket: null until the first send and replaced on each reconnect. Every send
     * fetches its streams afresh from whatever socket is held here.
     */
    private Socket client = null;
    private OutputStream mOutToServer;
    private InputStream mInFromServer;
    /**
     * Set by shutDown before the marker is queued; once true, log drops every new message.
     */
    private volatile boolean shuttingDown;
    private volatile boolean loggerTerminated;
    /**
     * Created by init with room for 50 items; log blocks while it is full.
     */
    private BlockingQueue<TcpContent> itemsToLog = null;
    private Context mContext;
    /**
     * Counts offline items passed to sendToServer, whether or not they were sent; nothing in this
     * class resets it.
     */
    int counter = 0;
    private boolean isInitialized = false;
    /**
     * False while a connection is being attempted and after any failed send; true once a socket is
     * in hand.
     */
    private boolean isNotError = true;
    private final boolean isTraceOn = true;
    private final int DEFAULT_SIZE = 50;
    private final int DEFAULT_SIZE_DRIVING_MODE = 500;
    /**
     * Volatile so that the double-checked lock in getController publishes a fully built instance
     * to other threads.
     */
    static volatile TcpController controller;

    private TcpController() {
        // Refuses a second construction while an instance is held; after reset clears the field, a
        // new one can be built.
        if (controller != null) {
            throw new InstantiationError("Creating of this object is not allowed.");
        }
    }

    public static TcpController getController() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (controller == null) {
            synchronized (TcpController.class) {
                if (controller == null) {
                    controller = new TcpController();
                }
            }
        }
        return controller;
    }

    public void init(Context context) {
        // The context is replaced on every call, even when the rest of init has already run.
        mContext = context;
        CorePreference.getInstance().getBeaconConfiguration(mContext);
        // Only the first call goes on to create the queue; later calls return here.
        if (isInitialized) {
            return;
        } else {
            isInitialized = true;
        }
        if (itemsToLog == null)
            itemsToLog = new ArrayBlockingQueue<TcpContent>(50);
    }

    private void debug(String msg) {
        if (isTraceOn) {
            Trace.WriteLine(msg);
        }
    }

    private void log(TcpContent msg) {
        // Once shutdown has started, messages are dropped instead of queued.
        if (shuttingDown || loggerTerminated)
            return;
        try {
            // put blocks the caller until a slot frees up in the 50-slot queue.
            itemsToLog.put(msg);
        } catch (InterruptedException e) {
            // Restore the interrupt.
            Thread.currentThread().interrupt();
            // The interrupt becomes an unchecked exception, so callers of log never have to handle
            // InterruptedException.
            throw new RuntimeException("Unexpected interruption");
        }
    }


    private void delete(long timestamp) {
        // Deletion runs on the disk executor, so this returns before the record is gone.
        AppExecutors.getInstance().diskIO().execute(() -> LocationStorageProvider.getStorageEngine().deleteRecord(timestamp));
    }

    /**
     * Sends one packet and reports through the callback: true only when the server answers with
     * the byte 1, and false on any other byte, on end of stream (-1), on a timeout or on an
     * exception.
     */
    public void sendTCPData(TcpContent tcpContent, SendDataPacketStatus sendDataPacketStatus) {
        try {
            // A socket is opened only when none exists or the last one was closed; otherwise the
            // open one is reused for this packet.
            if (client == null || !client.isConnected() || client.isClosed()) {
                debug("Server connection :- " + ServerConfig.getServerIp());
                isNotError = false;
                LogsUtils.d("Server:- " + ServerConfig.getServerIp());

                client = new Socket(ServerConfig.getServerIp(), ServerConfig.getServerPort());
                client.setKeepAlive(true);
                // Reads wait at most 60000 ms for the acknowledgement and then throw
                // SocketTimeoutException, which is handled by the IOException branch below.
                client.setSoTimeout(60000);
                LogsUtils.d("Just connected to " + client.getRemoteSocketAddress());
            }

            if (client != null) {
                isNotError = true;
                mOutToServer = client.getOutputStream();
                DataOutputStream out = new DataOutputStream(mOutToServer);

                mInFromServer = client.getInputStream();
                DataInputStream in = new DataInputStream(mInFromServer);

                // Frames the content as $type|code|content*; for type A, code B and content C the
                // text sent is $A|B|C*.
                String packet = "$" + tcpContent.getType() + "|" + tcpContent.getCode() + "|" + tcpContent.getContent() + "*";
                if (!TextUtils.isEmpty(packet)) {
                    LogsUtils.d(packet);
                    out.write(packet.getBytes());
                    // Reads a single byte, 0 to 255, or -1 if the server closed the stream; only 1
                    // counts as success.
                    int rsp = in.read();
                    LogsUtils.d("After Data Sent:- " + packet + " | Rsp: " + rsp);
                    // The observer is told the link is up as soon as any reply arrives, even one
                    // that counts as failure.
                    InTouchConnectionObserver.getInstance().onConnectionStateChange(true);
                    if (rsp != 1) {
                        sendDataPacketStatus.getStatusOfPacketData(false);
                    } else {
                        sendDataPacketStatus.getStatusOfPacketData(true);
                        debug("Data Sent:- " + packet + " | Rsp: " + rsp);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            debug("handle connection lose.");
            LogsUtils.d("handle connection lose.");
            isNotError = false;
            // A socket-level failure closes the streams and the socket, so the next send
            // reconnects from scratch.
            closeConnection();
            sendDataPacketStatus.getStatusOfPacketData(false);

        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Resolving the configured server failed while the socket was being opened.
            debug("handle UnknownHostException");
            isNotError = false;
            sendDataPacketStatus.getStatusOfPacketData(false);
        } catch (IOException e) {
            e.printStackTrace();
            debug("handle connection lose(IOException).");
            // Other I/O failures, read timeouts included, report failure but leave the socket
            // open, so the next send reuses it unless it has been closed.
            sendDataPacketStatus.getStatusOfPacketData(false);
            isNotError = false;
        } catch (Exception e) {
            LogsUtils.d("Exception");
            debug("handle connection lose." + e.getMessage());
            e.printStackTrace();
            sendDataPacketStatus.getStatusOfPacketData(false);
            isNotError = false;
        }
    }

    //Stores the location event in the local database
    public void sendLocationContent(long eventTimestamp, Location pLocation, double[] acceleroData, int totalSatelliteInFix, Float
            proximitySensor, Float barometerSensor, Float temperature_sensor, Float light_sensor, int deviceState, double[] gyroData, int trackingSignal, Integer phoneEvent, Integer greenDriveType, boolean isLocationSendToServer, Boolean isSOS) {
        // Without a context from init, nothing is stored.
        if (mContext == null)
            return;
        SendLocationModelTcp locationRecord = LocationHelper.addLocation(mContext, eventTimestamp, pLocation, acceleroData, totalSatelliteInFix, proximitySensor, barometerSensor, temperature_sensor, light_sensor, deviceState, gyroData, trackingSignal, phoneEvent, greenDriveType, null);
        // The record is only stored locally here; no packet is written to the socket.
        LocationHelper.addToDb(locationRecord);
    }

    public void sendHeartBeat(Context context) {

        if (context == null)
            return;
        final TcpContent tcpContent = new TcpContent("00", "00", 4, System.currentTimeMillis(), false);
        // With no network the heartbeat is skipped, not queued.
        if (Connectivity.isConnected(context)) {
            // Socket I/O runs on the network executor because Android rejects network calls on the
            // main thread.
            AppExecutors.getInstance().networkIO().execute(new Runnable() {
                @Override
                public void run() {
                    sendToServer(tcpContent);
                }
            });
        }
    }

    /**
     * Closes the old streams and socket and opens a new socket; only the connection is rebuilt
     * here, and the next send uses the new socket.
     */
    private void resetConnectAndSendData(TcpContent tcpContent) {
        try {
            closeConnection();
            client = new Socket(ServerConfig.getServerIp(), ServerConfig.getServerPort());
            client.setKeepAlive(true);
            client.setSoTimeout(60000);
            // isNotError and the observer switch to connected only after the new socket exists;
            // any failure leaves isNotError false.
            isNotError = true;
            LogsUtils.d("Just connected to " + client.getRemoteSocketAddress());
            InTouchConnectionObserver.getInstance().onConnectionStateChange(true);
            debug("Re-connected to " + client.getRemoteSocketAddress());
        } catch (UnknownHostException uhe) {
            debug("UnknownHostException");
            isNotError = false;
        } catch (Exception e) {
            isNotError = false;
            debug("handle connection lose." + e.getMessage());
        }
    }

    /**
     * Uses the same framing and acknowledgement as sendTCPData, but has no callback: any answer
     * other than 1, or any exception, rebuilds the connection instead of reporting failure.
     */
    private void sendToServer(TcpContent tcpContent) {

        if (tcpContent != null && tcpContent.isOffline())
            counter++;
        try {

            if (client == null || !client.isConnected() || client.isClosed()) {
                debug("Server connection :- " + ServerConfig.getServerIp());
                isNotError = false;
                LogsUtils.d("Server:- " + ServerConfig.getServerIp());

                client = new Socket(ServerConfig.getServerIp(), ServerConfig.getServerPort());
                client.setKeepAlive(true);
                client.setSoTimeout(60000);
                LogsUtils.d("Just connected to " + client.getRemoteSocketAddress());
            }


            if (client != null) {
                isNotError = true;
                mOutToServer = client.getOutputStream();
                DataOutputStream out = new DataOutputStream(mOutToServer);

                mInFromServer = client.getInputStream();
                DataInputStream in = new DataInputStream(mInFromServer);

                String packet = "$" + tcpContent.getType() + "|" + tcpContent.getCode() + "|" + tcpContent.getContent() + "*";
                if (!TextUtils.isEmpty(packet)) {
                    LogsUtils.d(packet);
                    out.write(packet.getBytes());
                    int response = in.read();
                    LogsUtils.d("After Data Sent:- " + packet + " | Rsp: " + response);
                    InTouchConnectionObserver.getInstance().onConnectionStateChange(true);
                    if (response != 1) {
                        // A wrong acknowledgement, including -1 at end of stream, forces a
                        // reconnect.
                        resetConnectAndSendData(tcpContent);
                    } else {

                        debug("Data Sent:- " + packet + " | Rsp: " + response);
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            debug("handle connection lose.");
            LogsUtils.d("handle connection lose.");
            isNotError = false;
            resetConnectAndSendData(tcpContent);

        } catch (UnknownHostException e) {
            e.printStackTrace();
            debug("handle UnknownHostException");
            isNotError = false;
            resetConnectAndSendData(tcpContent);
        } catch (IOException e) {
            e.printStackTrace();
            debug("handle connection lose(IOException).");
            // Timeouts land here too, so a server that gives no answer within a minute also gets a
            // fresh socket.
            resetConnectAndSendData(tcpContent);
            isNotError = false;
        } catch (Exception e) {
            LogsUtils.d("Exception");
            debug("handle connection lose." + e.getMessage());
            e.printStackTrace();
            resetConnectAndSendData(tcpContent);
            isNotError = false;
        }

    }

    /**
     * Closes the input, then the output, then the socket; null fields are skipped, so calling this
     * before any connection exists does nothing.
     */
    private void closeConnection() {
        try {
            if (mInFromServer != null)
                mInFromServer.close();
            if (mOutToServer != null)
                mOutToServer.close();
            if (client != null)
                client.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: the flag is set first so no more messages are queued, then the socket is
     * closed, then the singleton is cleared so the next getController builds a new instance.
     */
    public void stop() {
        shutDown();
        closeConnection();
        reset();
    }

    private void reset() {
        if (controller != null)
            controller = null;
    }

    /**
     * Needs init to have created the queue. The marker wraps SHUTDOWN_REQ with -1 numeric fields,
     * and put can block if the queue is full.
     */
    private void shutDown() {
        try {
            shuttingDown = true;
            itemsToLog.put(new TcpContent(SHUTDOWN_REQ, null, -1, -1L, false));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Event codes are carried in greenValue; HA (1) and HB (2) are the ones chosen when the caller
     * passes event 0.
     */
    enum GreenValues {
        HA(1),
        HB(2),
        HC(3),
        LIGHT_CRASH(4),
        HEAVY_CRASH(5);

        private final int greenValue;

        GreenValues(final int greenValue) {
            this.greenValue = greenValue;
        }
    }

    /**
     * Fetches the newest fix asynchronously and stores it as an event record; a null fix stores
     * nothing, and neither does a null lastLocation when event is 0.
     */
    private void sendValueToServer(Location lastLocation, final int event, double[] acc, final boolean isLocationSendToServerRequired) {

        LocationEngineProvider.getBestLocationEngine(mContext).getLastLocation(new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                Location location = result.getLastLocation();
                if (location == null) {
                    return;
                }

                int finalEvent = event;

                // Event 0 means the code is derived from speed: slower than lastLocation gives HB
                // (2), equal or faster gives HA (1). For example, 9 m/s now against 12 m/s before
                // yields 2.
                if (finalEvent == 0) {
                    if (lastLocation == null) {
                        LogsUtils.d("Last Location value is null");
                        return;
                    }

                    if (location.getSpeed() < lastLocation.getSpeed()) {
                        finalEvent = GreenValues.HB.greenValue;
                    } else {
                        finalEvent = GreenValues.HA.greenValue;
                    }
                }

                LogsUtils.d("G-Values ActualEvent:- " + finalEvent);

                Toast.makeText(mContext, "EventType : " + finalEvent, Toast.LENGTH_SHORT).show();

                // Fixed values fill the sensor slots: 4 satellites, 0f for the four sensor
                // readings, device state 3 and tracking signal 1; the fix's own time becomes the
                // event timestamp.
                sendLocationContent(location.getTime(), location, acc, 4, 0f, 0f, 0f, 0f, 3, null, 1, null, finalEvent, isLocationSendToServerRequired, null);
            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }
}
