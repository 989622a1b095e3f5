/*
 * Turns a common Geometry into JSON with Gson and back again. Each call builds its own Gson, and
 * neither direction throws on bad input.
 */
package com.evtetro.sdk.intouch.geofence.vo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import timber.log.Timber;

/**
 * Converts common geometry objects to and from JSON strings.
 */
public class GeometryConverter {


  public static String toGeometryString(com.evtetro.sdk.intouch.common.Geometry geometry) {
    if (geometry != null) {
      Gson gson = new Gson();
      return gson.toJson(geometry);
    }
    // A null geometry becomes the empty string, not the JSON text null.
    return "";
  }

  public static com.evtetro.sdk.intouch.common.Geometry fromGeometryString(String geometryString) {
    if (geometryString != null)
      try {
        Gson gson = new Gson();
        return gson.fromJson(geometryString, com.evtetro.sdk.intouch.common.Geometry.class);
      } catch (JsonSyntaxException ex) {
        Timber.e(ex);
      } catch (Exception e) {
        Timber.e(e);
      }

    // Null input and any parse failure both end here with null; a failure is first logged through
    // Timber at error level.
    return null;
  }

}
