/*
 * Supplies the base URL for each environment to UrlProvider.getBaseUrl.
 */
package cn.com.cyvonex.majorplayback.net.common;

import cn.com.cyvonex.majorplayback.net.gateway.UrlProvider;

public class GatewayUrls extends UrlProvider {

    public String qaHost = "classroom-noncore-gateway.app-qa.example/";

    public String preUrl = "https://pre-learning.app.example/rest/classroomgw/";
    public String onlineUrl = "https://learning.app.example/rest/classroomgw/";
    public String stageUrl = "https://stage-learning-classplant-685.app-qa.example/rest/classroomgw/";

    /**
     * getBackupUrls is not overridden and stays null, so online and default both resolve to
     * onlineUrl.
     */
    @Override
    public String getOnlineUrl() {
        return onlineUrl;
    }

    @Override
    public String getStageUrl() {
        return stageUrl;
    }

    @Override
    public String getPreUrl() {
        return preUrl;
    }

    @Override
    public String buildUrl(String environment) {
        return "https://" + environment + "-" + qaHost;
    }
}
