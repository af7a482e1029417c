/*
 * Reports success, or failure with a numeric code and a message.
 */
package com.cyvonex.appengine.eyeshield;

/**
 * The answer to turning eye protection on.
 */
public interface EyesSwitchListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
