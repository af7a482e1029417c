/*
 * Holds, for the gateway and noncore modules, a primary and a standby base URL plus a per-module
 * flag saying which one is in use. The host classes' getOnline reads getDomain, and the request
 * error handlers call switchDomain to flip that flag.
 */
package com.cyvonex.sdk.raptor.api;

import java.util.HashMap;
import java.util.Map;

import unnamed.HostManager;
import unnamed.StringUtils;

public class DomainManager {
    public static final String JKGATEWAY_ONLINE = "https://api-primary.example/";
    public static final String JKGATEWAY_ONLINESTAND = "https://api-standby.example/";
    public static final String JKNONCORD_ONLINE = "https://api-primary.example/";
    public static final String JKNONCORD_ONLINESTAND = "https://api-standby.example/";
    private static final String ONLINE ="online";

    public static DomainManager getInstance() {
        return Singleton.instance;
    }

    public static class Singleton {
        public static DomainManager instance = new DomainManager();
    }

    public Map<String, String> domainsStands = new HashMap<>();
    public Map<String, String> domains = new HashMap<>();
    /**
     * Every module starts on its primary domain, and the flag only ever goes from false to true,
     * so this class has no way back to primary.
     */
    public Map<String, Boolean> isStands = new HashMap<>();

    private DomainManager() {
        domainsStands.put(JkGatewayHost.model, JKGATEWAY_ONLINESTAND);
        domains.put(JkGatewayHost.model, JKGATEWAY_ONLINE);
        domainsStands.put(JKNoncordHost.model, JKNONCORD_ONLINESTAND);
        domains.put(JKNoncordHost.model, JKNONCORD_ONLINE);
        isStands.put(JkGatewayHost.model, false);
        isStands.put(JKNoncordHost.model, false);
    }

    public String getDomain(String model) {
        // The model must be one of the two keys put in the constructor; for any other key
        // isStands.get returns null, which fails on unboxing.
        return isStands.get(model) ? domainsStands.get(model) : domains.get(model);
    }

    // Switches a module to its standby domain once, and only in the online environment.
    public boolean switchDomain(String model) {
        if(!HostManager.getInstance().getEnv().equals(ONLINE))return false;

        if(StringUtils.isEmpty(domainsStands.get(model)))return false;

        if(!isStands.get(model)){
            isStands.put(model, true);
            return true;
        }

        return false;
    }
}
