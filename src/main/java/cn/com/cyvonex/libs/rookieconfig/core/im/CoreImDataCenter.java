/*
 * Singleton that tracks outstanding IM data ids and holds messages no engine took until a business
 * asks for them. insertWhenSend and removeWhenResponse pair up per id, and insertGarbage feeds
 * takeGarbageMessages.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import cn.com.cyvonex.libs.rookieconfig.core.GarbageMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the IM data ids still waiting for an answer and the messages no engine took.
 */
public final class CoreImDataCenter {
    private static final CoreImDataCenter INSTANCE = new CoreImDataCenter();

    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final List<GarbageMessage> garbage = new CopyOnWriteArrayList<>();

    private CoreImDataCenter() {
    }

    public static CoreImDataCenter getInstance() {
        return INSTANCE;
    }

    public void insertWhenSend(String dataId) {
        // Null ids are skipped because a ConcurrentHashMap key set rejects null.
        if (dataId != null) {
            pending.add(dataId);
        }
    }

    /** True the first time the answer to a sent data id arrives. */
    public boolean removeWhenResponse(String dataId) {
        return pending.remove(dataId);
    }

    public void insertGarbage(GarbageMessage message) {
        garbage.add(message);
    }

    public List<GarbageMessage> takeGarbageMessages(String businessId) {
        List<GarbageMessage> result = new ArrayList<>();
        // The loop walks a copy-on-write snapshot, so removing inside it does not break iteration;
        // businessId must be non-null or the equals call throws.
        for (GarbageMessage message : garbage) {
            if (businessId.equals(message.businessId)) {
                result.add(message);
                garbage.remove(message);
            }
        }
        return result;
    }
}
