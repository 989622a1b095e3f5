/*
 * Immutable record of one message: content and code strings, an integer type, a time stamp and an
 * offline flag, all set once in the constructor and read back only through getters.
 */
package com.evtetro.sdk.tracking.core.model;

public class TcpContent {

    private final String content;
    private final String code;
    private final int type;
    private final long timestamp;
    private final boolean isOffline;

    public TcpContent(String content, String code, int type, long timestamp, boolean isOffline) {
        this.content = content;
        this.code = code;
        this.type = type;
        this.timestamp =timestamp;
        this.isOffline = isOffline;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isOffline() {
        return isOffline;
    }
}
