/*
 * Singleton registry from business id to CoreImDataCenter, used to collect the messages parked for
 * a business. Registering the same id again replaces the earlier center, and unregistering removes
 * it.
 */
package cn.com.cyvonex.libs.rookieconfig.core;

import cn.com.cyvonex.libs.rookieconfig.core.im.CoreImDataCenter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes long-link data to the data center registered for its business id.
 */
public final class DataDispatcher {
    private static final DataDispatcher INSTANCE = new DataDispatcher();

    private final Map<String, CoreImDataCenter> centers = new ConcurrentHashMap<>();

    private DataDispatcher() {
    }

    public static DataDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerDataCenter(String businessId, CoreImDataCenter dataCenter) {
        centers.put(businessId, dataCenter);
    }

    public void unregisterDataCenter(String businessId) {
        centers.remove(businessId);
    }

    /** Messages kept for the business while it had no engine; null when it has no data center. */
    public List<GarbageMessage> getAllGarbageMessage(String businessId) {
        CoreImDataCenter center = centers.get(businessId);
        // A null result means no center is registered, which keeps it apart from whatever list a
        // center returns, so callers must check for null.
        return center == null ? null : center.takeGarbageMessages(businessId);
    }
}
