package com.evtetro.stub.server;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * The TCP tracking socket the SDK's TcpController talks to (evtetro.tcp.host/evtetro.tcp.port),
 * on 127.0.0.1. It reads frames {@code $type|code|content*} and answers each with one byte: 1
 * when taken, 0 when not. Type 4 is a heartbeat ({@code $4|00|00*}); any other frame carries
 * location reports of the device with that tracking code: a JSON array of the SDK's reports
 * (SendLocationModelTcp fields), kept as {@link LocationReport}s in the {@link DeviceStore}.
 * Frames of a device the store doesn't know, or that can't be read, are answered 0.
 */
public final class TrackingSocket {

    /** The fields of one sent report that the server keeps (times in seconds). */
    private static final class Sent {
        long timestamp;
        double latitude;
        double longitude;
        int speed;
        int heading;
        int accuracy;
        double altitude;
        int internalBatteryLevel;
        Integer sos;
        int locationSource;
        Integer mockLocation;
        Boolean isAirplanemode;
        Integer callStatus;
        Integer phoneEvent;
        Integer deviceState;
        Integer greenDriveType;
    }

    private static final Gson GSON = new Gson();

    private final DeviceStore store;
    private final ServerSocket server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final AtomicInteger heartbeats = new AtomicInteger();

    /** Port 0 picks a free port; see {@link #port()}. */
    public TrackingSocket(DeviceStore store, int port) throws IOException {
        this.store = store;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public TrackingSocket start() {
        threads.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    threads.execute(() -> serve(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        return this;
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Heartbeat frames received so far. */
    public int heartbeats() {
        return heartbeats.get();
    }

    public void stop() throws IOException {
        server.close();
        for (Socket socket : open) {
            socket.close();
        }
        threads.shutdownNow();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream frame = null;
            for (int b = in.read(); b != -1; b = in.read()) {
                if (frame == null) {
                    frame = b == '$' ? new ByteArrayOutputStream() : null;
                } else if (b == '*') {
                    out.write(take(frame.toString(StandardCharsets.UTF_8)) ? 1 : 0);
                    out.flush();
                    frame = null;
                } else {
                    frame.write(b);
                }
            }
        } catch (IOException ignored) {
            // the phone went away
        } finally {
            open.remove(socket);
        }
    }

    private boolean take(String frame) {
        String[] parts = frame.split("\\|", 3);
        if (parts.length < 3) {
            return false;
        }
        if ("4".equals(parts[0])) {
            heartbeats.incrementAndGet();
            return true;
        }
        return keep(store, parts[1], parts[2]);
    }

    /**
     * Keeps the reports of a frame or beacon body sent under this tracking code; reports without a
     * position (latitude and longitude 0) are taken but not kept.
     *
     * @return false when the device is unknown or the content is no JSON array of reports
     */
    static boolean keep(DeviceStore store, String trackingCode, String content) {
        if (trackingCode == null || store.byTrackingCode(trackingCode) == null) {
            return false;
        }
        Sent[] sent;
        try {
            sent = GSON.fromJson(content, Sent[].class);
        } catch (RuntimeException e) {
            return false;
        }
        if (sent == null) {
            return false;
        }
        for (Sent s : sent) {
            if (s.latitude == 0 && s.longitude == 0) {
                continue;
            }
            LocationReport r = new LocationReport(trackingCode, s.timestamp * 1000, s.latitude, s.longitude, s.speed, s.heading);
            r.accuracy = s.accuracy;
            r.altitude = s.altitude;
            r.internalBatteryLevel = s.internalBatteryLevel;
            r.sos = s.sos != null && s.sos == 1;
            r.locationSource = s.locationSource;
            r.mockLocation = s.mockLocation != null ? s.mockLocation : 0;
            r.airplaneMode = Boolean.TRUE.equals(s.isAirplanemode);
            r.callStatus = s.callStatus != null ? s.callStatus : 0;
            r.phoneEvent = s.phoneEvent != null ? s.phoneEvent : 0;
            r.deviceStatus = s.deviceState != null ? s.deviceState : 0;
            r.greenDriveType = s.greenDriveType != null ? s.greenDriveType : 0;
            store.addReport(r);
        }
        return true;
    }
}
