/*
 * Supplies UrlResolver with this module's base URLs for the default, pre and stage environments,
 * and builds custom-environment URLs from a name. PlaybackInitializer registers an instance under
 * "playback_1vn".
 */
package cn.com.cyvonex.openplayback.net.common;

import cn.com.cyvonex.openplayback.net.env.UrlResolver;

public class EnvironmentConfig extends UrlResolver{
    public String qaHost = "lesson-qa.example/";
    public String preUrl = "https://lesson-pre.example/";
    public String onlineUrl = "https://lesson-service.example/";
    public String qaUrl = "https://lesson-gateway-qa.example/";

    @Override
    public String getDefaultUrl() {
        return onlineUrl;
    }
    @Override
    public String getPreUrl() {
        return preUrl;
    }
    @Override
    public String getStageUrl() {
        return qaUrl;
    }
    @Override
    public String getCustomUrl(String name) {
        // A name such as "dev" produces the https scheme, then "dev-", then qaHost. The result
        // keeps qaHost's trailing slash, which Retrofit base URLs need.
        return "https://"+name+"-"+qaHost;
    }
}
