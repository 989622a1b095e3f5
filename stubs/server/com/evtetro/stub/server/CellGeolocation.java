package com.evtetro.stub.server;

import com.evtetro.stub.server.TelematicsServer.Reply;
import com.evtetro.stub.server.TelematicsServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static com.evtetro.stub.server.TelematicsServer.json;

/**
 * Part of the replacement telematics server (see TelematicsServer).
 * The cell-tower geolocation endpoint (POST /api/places/geo-location; the SDK names another host,
 * which evtetro.server.url sends here), answering from the table of towers it is started with.
 * The answer is the mean position of the requested towers found in the table, with the largest
 * of their accuracies (metres); 404 when none is found.
 */
public final class CellGeolocation {

    /** One tower of the table: cell id, location area code, mobile country and network codes. */
    public static final class Tower {
        final long cellId;
        final int lac;
        final int mcc;
        final int mnc;
        final double lat;
        final double lng;
        final double accuracy;

        public Tower(long cellId, int lac, int mcc, int mnc, double lat, double lng, double accuracy) {
            this.cellId = cellId;
            this.lac = lac;
            this.mcc = mcc;
            this.mnc = mnc;
            this.lat = lat;
            this.lng = lng;
            this.accuracy = accuracy;
        }
    }

    private final List<Tower> towers;

    public CellGeolocation(List<Tower> towers) {
        this.towers = new ArrayList<>(towers);
    }

    /** The table from a file of lines {@code cellId,lac,mcc,mnc,lat,lng,accuracy}. */
    public static CellGeolocation read(Path file) throws IOException {
        List<Tower> towers = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            String[] f = line.trim().split("\\s*,\\s*");
            if (f.length == 7) {
                towers.add(new Tower(Long.parseLong(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                        Integer.parseInt(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]), Double.parseDouble(f[6])));
            }
        }
        return new CellGeolocation(towers);
    }

    public CellGeolocation register(TelematicsServer server) {
        server.route("POST", "/api/places/geo-location/?", this::locate);
        return this;
    }

    private Reply locate(Request request) {
        double lat = 0;
        double lng = 0;
        double accuracy = 0;
        int found = 0;
        for (JsonElement e : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("cellTowers")) {
            JsonObject t = e.getAsJsonObject();
            for (Tower tower : towers) {
                if (tower.cellId == t.get("cellId").getAsLong() && tower.lac == t.get("locationAreaCode").getAsInt()
                        && tower.mcc == t.get("mobileCountryCode").getAsInt() && tower.mnc == t.get("mobileNetworkCode").getAsInt()) {
                    lat += tower.lat;
                    lng += tower.lng;
                    accuracy = Math.max(accuracy, tower.accuracy);
                    found++;
                }
            }
        }
        if (found == 0) {
            return new Reply(404, json("error", "notFound"));
        }
        return new Reply(200, json("location", json("lat", lat / found, "lng", lng / found), "accuracy", accuracy));
    }
}
