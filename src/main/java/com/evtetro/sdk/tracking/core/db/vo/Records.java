/*
 * Holds a timestamp, an id and a content string set once by the constructor; with no setters,
 * callers can only read them back.
 */
package com.evtetro.sdk.tracking.core.db.vo;

public class Records {

    private long timeStamp;

    private String uniqueId;

    private String content;

    public Records(long timeStamp, String uniqueId, String content) {
        this.timeStamp = timeStamp;
        this.uniqueId = uniqueId;
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getContent() {
        return content;
    }
}
