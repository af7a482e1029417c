/*
 * Callbacks that pass on the dynamic slides page's broadcast, status retrieval and status-set
 * messages as strings.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * Messages of the dynamic-slides page ("dcwNativeInterface") for the room's signalling.
 */
public interface DBRetrieveStatusListener {
    void sendDCWithBroadcastEvent(String event);

    void sendDCWithRetrieveStatus(String status);

    void sendDCWithStatusSet(String status);
}
