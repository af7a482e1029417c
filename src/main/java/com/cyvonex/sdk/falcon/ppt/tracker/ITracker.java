/*
 * Receives each tracking event as a JSON object.
 */
package com.cyvonex.sdk.falcon.ppt.tracker;

import org.json.JSONObject;

/**
 * Where a live panel takes the courseware's tracking events.
 */
public interface ITracker {
    void onTrack(JSONObject event);
}
