/*
 * Keeps the app's current host name in HostManager. init registers two host configs and applies
 * the stored host, and setHost maps an empty name or "default" to the online host. lockHost locks
 * PlaybackHostConfig and records this in hostLocked for isOnlineNotLocked.
 */
package com.cyvonex.app.playback.net.common;

import android.app.Application;

import unnamed.EnvStore;
import unnamed.HostManager;
import unnamed.NoncordHostConfig;
import unnamed.PlaybackHostConfig;

public class HostUtils {

    // set once lockHost() has been called
    public static boolean hostLocked = false;

    public static void init(Application application) {
        HostManager.getInstance().register("playback_1v1", new PlaybackHostConfig());
        HostManager.getInstance().register("jk_noncord", new NoncordHostConfig());
        // A null host from EnvStore falls back to ONLINE.
        String host = EnvStore.get(application).getHost();
        if (null == host) {
            setHost(Host.ONLINE.host);
        } else {
            setHost(host);
        }
    }

    public static boolean isOnlineHost() {
        return HostManager.getInstance().getCurrentHost().equals(Host.ONLINE.host);
    }

    public static boolean isOnlineNotLocked() {
        return isOnlineHost() && !hostLocked;
    }

    /**
     * domain must be non-null, and init guards against a null one. For example, "" and "default"
     * both become "online", while "staging" is stored unchanged.
     */
    public static void setHost(String domain) {
        if (domain.isEmpty() || domain.equals("default"))
            HostManager.getInstance().setCurrentHost(Host.ONLINE.host);
        else {
            HostManager.getInstance().setCurrentHost(domain);
        }
    }

    /**
     * From here on isOnlineNotLocked returns false, since nothing in this class resets hostLocked.
     */
    public static void lockHost(){
        PlaybackHostConfig.lock();
        hostLocked = true;
    }

    public enum Host {
        ONLINE("online"), ANOTHER("onlineAnother");

        private String host;

        Host(String host) {
            this.host = host;
        }
    }


}
