/*
 * Adds request reporting: a start with its URL, a success with a code, and a failure with a code
 * and message.
 */
package com.cyvonex.playbacksdk.outer.interfaces;

public interface IVpsPlaybackCallback extends IPlaybackCallback {
    void onVpsRequestStart(String url);

    void onVpsRequestSucc(int code, String url);

    void onVpsRequestError(int code, String url, String msg);
}
