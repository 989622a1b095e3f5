package com.evtetro.stub.server;

import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * The HTTP beacon endpoint, where the SDK posts its stored location reports when its HTTP proxy is
 * on (setHttpProxyEnable, setHttpUrl): the body is the same content as a TCP frame's (see
 * {@link TrackingSocket}), the device is named by the trackingCode header. The path is that of the
 * SDK's default beacon URL. 200 when the reports are kept; 403 for an unknown device or a body that
 * is no JSON array of reports.
 */
class BeaconRoutes {

    static final String PATH = "/httpListner/events/data";

    private final TelematicsServer server;

    BeaconRoutes(TelematicsServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", PATH + "/?", this::beacon);
    }

    private Reply beacon(Request request) {
        return TrackingSocket.keep(server.store(), request.headers.getFirst("trackingCode"), request.body)
                ? new Reply(200, null) : new Reply(403, json("error", "refused"));
    }
}
