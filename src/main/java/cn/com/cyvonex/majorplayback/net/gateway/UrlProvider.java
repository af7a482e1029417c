/*
 * Base class that turns the environment name held by GatewayConfig into a URL, with hooks that
 * return null unless a subclass overrides them.
 */
package cn.com.cyvonex.majorplayback.net.gateway;

import java.util.ArrayList;

public class UrlProvider {

    private boolean useBackup = false;

    /**
     * Base URL for the environment currently set in {@link GatewayConfig}.
     */
    public String getBaseUrl() {
        String environment = GatewayConfig.getInstance().getEnvironment();
        // A null environment makes this switch throw NullPointerException.
        switch (environment) {
            case "online":
            case "default":
                if (getBackupUrls() == null || getBackupUrls().size() == 0) {
                    return getOnlineUrl();
                }
                // With a backup list, entry 0 is used while useBackup is false and entry 1 when it
                // is true, so that case needs at least two entries.
                return useBackup ? getBackupUrls().get(1) : getBackupUrls().get(0);
            case "pre":
                return getPreUrl();
            case "stage":
                return getStageUrl();
            default:
                // Any other name goes to buildUrl, which returns null unless a subclass overrides
                // it.
                return buildUrl(environment);
        }
    }

    public String buildUrl(String environment) {
        return null;
    }

    public ArrayList<String> getBackupUrls() {
        return null;
    }

    public String getStageUrl() {
        return null;
    }

    public String getPreUrl() {
        return null;
    }

    public String getOnlineUrl() {
        return null;
    }
}
