/*
 * Supplies the gateway base URL for each environment. The online URL is read from DomainManager,
 * so a switch to standby changes it.
 */
package com.cyvonex.sdk.raptor.api;

import unnamed.BaseHost;

public class JkGatewayHost extends BaseHost {


    public static final String model = "jk_gateway";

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
        return DomainManager.getInstance().getDomain(model);
    }

    public String testprefix = "noncore-gateway.qa.example/";
    public String online = "https://api-primary.example/";
    public String onlineAnother = "https://api-standby.example/";
    public String pre = "https://pre-api-primary.example/";

}
