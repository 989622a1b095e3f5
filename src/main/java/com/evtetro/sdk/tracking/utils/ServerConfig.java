package com.evtetro.sdk.tracking.utils;

/**
 * Address of the TCP tracking server. The SDK names no address: the host app sets the system
 * properties evtetro.tcp.host and evtetro.tcp.port.
 */
public final class ServerConfig {

    private ServerConfig() {
    }

    /**
     * @return the server host, or null when evtetro.tcp.host is not set
     */
    public static String getServerIp() {
        // The property is read on every call, so a change shows up on the next read.
        return System.getProperty("evtetro.tcp.host");
    }

    /**
     * @return the server port, or 0 when evtetro.tcp.port is not set
     */
    public static int getServerPort() {
        // Also returns 0 when the property is set but is not an integer, such as "80a".
        return Integer.getInteger("evtetro.tcp.port", 0);
    }
}
