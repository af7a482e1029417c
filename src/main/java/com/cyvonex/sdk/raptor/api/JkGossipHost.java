/*
 * Supplies the gossip base URL for each environment; unlike the gateway hosts, its online URL is
 * fixed and has no standby.
 */
package com.cyvonex.sdk.raptor.api;

import unnamed.BaseHost;

public class JkGossipHost extends BaseHost {

    public static final String model = "jk_gossip";

    @Override
    public String getTest(String testNo) {
        return "https://" + testNo + "-" + testprefix;
    }

    @Override
    public String getPre() {
        return pre;
    }

    @Override
    public String getOnline() {
        return online;
    }

    public String testprefix = "gossip.qa.example/";
    public String online = "https://gossip.example/";
    public String pre = "https://pre-gossip.example/";

}
