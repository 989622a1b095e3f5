/*
 * Callback interface that is told whether a data packet was sent.
 */
package com.evtetro.sdk.tracking.transport;

public interface SendDataPacketStatus {
    void getStatusOfPacketData(boolean isDataPacketSent);
}
