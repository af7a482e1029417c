/*
 * Singleton facade over the app's own HostManager, which must be written fully qualified because
 * it shares this class's name. Both lookups forward to its getHost, the gossip lookup after
 * appending "_gossip", so getGossipHost("pre_class") reads the key "pre_class_gossip".
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

/**
 * The room SDKs' hosts by room key ("pre_class", "lightning"): the signalling host under the key
 * and the gossip host under key + "_gossip", both from the app's host registry
 * ({@link unnamed.HostManager}), so the debug environment's server answers for them. Nothing in
 * the tree registers these keys: without that server they are null.
 */
public class HostManager {
    private static final HostManager INSTANCE = new HostManager();

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public String getHost(String key) {
        return unnamed.HostManager.getInstance().getHost(key);
    }

    public String getGossipHost(String key) {
        return unnamed.HostManager.getInstance().getHost(key + "_gossip");
    }
}
