/*
 * Holds a client token, a device token and a push channel string, all set once in the constructor.
 * It has no accessors.
 */
package com.cyvonex.vipenglish.push.bean;

public class PushBean {
    private String clientToken;
    private String deviceToken;
    private String pushChannel;

    public PushBean(String clientToken, String deviceToken, String pushChannel) {
        this.clientToken = clientToken;
        this.deviceToken = deviceToken;
        this.pushChannel = pushChannel;
    }
}
