/*
 * Lists the push channels, each holding the string value sent for it.
 */
package com.cyvonex.vipenglish.push;

public enum VKPushChannel {
    ACM("acm");

    public String value;

    VKPushChannel(String value) {
        this.value = value;
    }
}
