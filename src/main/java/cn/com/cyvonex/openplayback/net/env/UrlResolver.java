/*
 * Base resolver that turns the current environment name from EnvironmentManager into a URL. Every
 * getter here returns null, so subclasses override the ones they need. For "default" and "online"
 * it uses the host list, falling back to getDefaultUrl when that list is null or empty. "pre" and
 * "stage" go to their own getters, and any other name goes to getCustomUrl.
 */
package cn.com.cyvonex.openplayback.net.env;

import java.util.ArrayList;

public class UrlResolver {

    /**
     * 是否使用 备用Host 手动标识
     */
    private boolean useBackupHost = false;

    public String resolveUrl() {

        final String environmentEn = EnvironmentManager.getInstance().getEnvironment();

        // The environment name must not be null, because switching on a null String throws
        // NullPointerException.
        switch (environmentEn) {
            case "default":
            case "online":
                if (getHostList() == null || getHostList().size() == 0) {
                    return getDefaultUrl();
                }

                // When useBackupHost is true the second host is returned, so the list must then
                // hold at least two entries or get(1) throws IndexOutOfBoundsException.
                if (!useBackupHost) {
                    return getHostList().get(0);
                } else {
                    return getHostList().get(1);
                }
            case "pre":
                return getPreUrl();
            case "stage":
                return getStageUrl();
        }

        return getCustomUrl(environmentEn);

    }

    public ArrayList<String> getHostList() {
        return null;
    }

    public String getDefaultUrl() {
        return null;
    }

    public String getCustomUrl(String customName) {
        return null;
    }

    public String getPreUrl() {
        return null;
    }

    public String getStageUrl() {
        return null;
    }
}
