package com.evtetro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A replacement for the telematics server the SDK talks to, which can't be had here. It runs on
 * 127.0.0.1 with the JDK's own HTTP server; when the system property evtetro.server.url names it,
 * every request of the SDK (token, API and cell geolocation hosts alike) comes here.
 * <p>
 * Written from the SDK's requests: the token endpoint issues bearer tokens for the one client id
 * and secret the server is started with; every other call needs a valid token (401 otherwise).
 * Devices and location reports are kept in a {@link DeviceStore}; {@link DeviceRoutes} and
 * {@link MovementRoutes} answer from it. More endpoints (geofences, trips, alarms) plug in through
 * {@link #route} from their own classes.
 * <p>
 * Start on its own: {@code TelematicsServer [port] [clientId] [clientSecret] [tcpPort] [towersFile]}
 * (with its {@link TrackingSocket} on tcpPort, default port + 1, and {@link CellGeolocation}
 * answering from the towers file when one is given).
 */
public class TelematicsServer {

    /** Handles one matched request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A parsed request: path groups of the route's pattern, decoded query and form fields. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final Headers headers;
        private final Matcher matcher;

        Request(String method, String path, Map<String, String> query, Map<String, String> form, String body, Headers headers, Matcher matcher) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.body = body;
            this.headers = headers;
            this.matcher = matcher;
        }

        public String group(int i) {
            return matcher.group(i);
        }

        /** The query value as a long, or {@code def} when absent; a non-number answers 400. */
        public long queryLong(String name, long def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        }
    }

    /** Status and JSON body (null: no body). */
    public static final class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean open;
        final Handler handler;

        Route(String method, Pattern path, boolean open, Handler handler) {
            this.method = method;
            this.path = path;
            this.open = open;
            this.handler = handler;
        }
    }

    public static final String TOKEN_PATH = "/api/security/oauth/token";

    /** Settings sent to each device in the device-creation answer. */
    public volatile String priorityClaim = "driving,fast,optimal,slow";
    public volatile int pollingMoving = 15;
    public volatile int pollingStopped = 300;
    public volatile int pollingHeartBeats = 600;
    public volatile long tokenLifetimeSeconds = 3600;

    private final String clientId;
    private final String clientSecret;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final DeviceStore store = new DeviceStore();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger tokensIssued = new AtomicInteger();
    private final GeoFenceRoutes geoFences = new GeoFenceRoutes(this);
    private final TripRoutes trips = new TripRoutes(this);
    private final AlarmRoutes alarms = new AlarmRoutes(this);

    /** Port 0 picks a free port; see {@link #url()}. */
    public TelematicsServer(String clientId, String clientSecret, int port) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        routes.add(new Route("POST", Pattern.compile(TOKEN_PATH), true, this::token));
        new DeviceRoutes(this).register();
        geoFences.register();
        new MovementRoutes(this).register();
        trips.register();
        alarms.register();
        new BeaconRoutes(this).register();
    }

    public TelematicsServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** E.g. http://127.0.0.1:18080, the value for evtetro.server.url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public DeviceStore store() {
        return store;
    }

    public GeoFenceRoutes geoFences() {
        return geoFences;
    }

    /** Adds one location report of a device (see {@link LocationReport}). */
    public void addReport(LocationReport report) {
        store.addReport(report);
    }

    public TripRoutes trips() {
        return trips;
    }

    public AlarmRoutes alarms() {
        return alarms;
    }

    /** Adds one alarm log entry (see {@link AlarmLog}). */
    public void addAlarmLog(AlarmLog log) {
        alarms.addLog(log);
    }

    public int tokensIssued() {
        return tokensIssued.get();
    }

    /** Makes every token issued so far invalid, as if it had expired. */
    public void expireTokens() {
        tokens.clear();
    }

    /** Answers {@code method} requests whose path matches {@code pathRegex}; a bearer token is required. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), false, handler));
    }

    /** A JSON object of the given key/value pairs, null values left out. */
    public static Map<String, Object> json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    private Reply token(Request request) {
        if (!"client_credentials".equals(request.form.get("grant_type"))) {
            return new Reply(400, json("error", "unsupported_grant_type"));
        }
        if (!clientId.equals(request.form.get("client_id")) || !clientSecret.equals(request.form.get("client_secret"))) {
            return new Reply(401, json("error", "invalid_client"));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + tokenLifetimeSeconds * 1000);
        tokensIssued.incrementAndGet();
        return new Reply(200, json("access_token", token, "token_type", "bearer", "expires_in", tokenLifetimeSeconds));
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "bearer ", 0, 7)) {
            return false;
        }
        Long expiry = tokens.get(header.substring(7).trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            send(exchange, dispatch(exchange));
        } finally {
            exchange.close();
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? decode(body) : new LinkedHashMap<>();
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            if (!route.open && !authorized(exchange)) {
                return new Reply(401, json("error", "invalid_token"));
            }
            try {
                return route.handler.handle(new Request(exchange.getRequestMethod(), path,
                        decode(exchange.getRequestURI().getRawQuery()), form, body, exchange.getRequestHeaders(), matcher));
            } catch (NumberFormatException e) {
                return new Reply(400, json("error", "invalid_request", "message", e.getMessage()));
            } catch (Exception e) {
                return new Reply(500, json("error", "server_error", "message", String.valueOf(e)));
            }
        }
        return new Reply(pathKnown ? 405 : 404, json("error", pathKnown ? "method_not_allowed" : "not_found"));
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        byte[] bytes = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decodes a query string or form body; keys are kept exactly, spaces included. */
    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String id = args.length > 1 ? args[1] : "client";
        String secret = args.length > 2 ? args[2] : "secret";
        TelematicsServer server = new TelematicsServer(id, secret, port).start();
        System.out.println("Telematics server on " + server.url() + " for client id " + id
                + "; run the SDK with -Devtetro.server.url=" + server.url());
        TrackingSocket tcp = new TrackingSocket(server.store(), args.length > 3 ? Integer.parseInt(args[3]) : port == 0 ? 0 : port + 1).start();
        System.out.println("TCP tracking socket on 127.0.0.1:" + tcp.port()
                + "; run the SDK with -Devtetro.tcp.host=127.0.0.1 -Devtetro.tcp.port=" + tcp.port());
        if (args.length > 4) {
            CellGeolocation.read(java.nio.file.Path.of(args[4])).register(server);
        }
    }
}
