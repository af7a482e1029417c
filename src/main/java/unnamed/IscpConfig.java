/*
 * Immutable value holder for the two ISCP credentials, set once through the constructor and only
 * read afterwards.
 */
package unnamed;

/**
 * The speech-evaluation platform's (ISCP) account: app id and the app key or user id it is used with.
 */
public class IscpConfig {
    private final String appId;
    private final String appKey;

    public IscpConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
