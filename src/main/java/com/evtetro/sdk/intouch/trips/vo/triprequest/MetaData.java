/*
 * Holds the string map given to its constructor; it exposes no accessors.
 */
package com.evtetro.sdk.intouch.trips.vo.triprequest;

import java.util.Map;

public class MetaData {
    private Map<String, String> hashMap;

    public MetaData(Map<String, String> hashMap) {
        this.hashMap = hashMap;
    }
}
