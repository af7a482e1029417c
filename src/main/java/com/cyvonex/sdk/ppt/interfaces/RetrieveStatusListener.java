/*
 * String callbacks for courseware status, page and slider data bound for signalling.
 */
package com.cyvonex.sdk.ppt.interfaces;

/**
 * Courseware data the room sends on to the classroom signalling: status data, page changes and
 * slider events.
 */
public interface RetrieveStatusListener {
    void onRetrieve(String json);

    void onPage(String content);

    void onSliderEvent(String content);
}
