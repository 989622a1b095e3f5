/*
 * Carries the caller's notification settings that NotificationHelper reads: small and large icon
 * resource ids, title and body text, an intent action string and a color resource id.
 */
package com.evtetro.sdk.tracking.core.model;

public class NotificationConfigData {
    public int smallIconId;
    public int largeIconId;
    public String title;
    public String body;
    public String pendingIntent;
    public int color;

    public NotificationConfigData(int smallIconId,int largeIconId,String title,String body,String pendingIntent,int color) {
        this.smallIconId = smallIconId;
        this.largeIconId = largeIconId;
        this.title = title;
        this.body = body;
        this.pendingIntent = pendingIntent;
        this.color = color;
    }
}
