/*
 * Singleton that routes messages between business engines and the send path. engineMap finds an
 * engine by business id for down data, and dataIdMap remembers which business sent each data id,
 * so that responses reach the sender. Registering an engine also registers CoreImDataCenter with
 * DataDispatcher under the same id, and unregistering removes both.
 */
package cn.com.cyvonex.libs.rookieconfig.core.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.cyvonex.libs.rookieconfig.Constants;
import cn.com.cyvonex.libs.rookieconfig.RookieConfigHolder;
import cn.com.cyvonex.libs.rookieconfig.core.BaseEngine;
import cn.com.cyvonex.libs.rookieconfig.core.DataDispatcher;
import cn.com.cyvonex.libs.rookieconfig.core.GarbageMessage;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImEngine extends BaseEngine {
    private static ImEngine INSTANCE = new ImEngine();

    private Map<String, BusinessImEngine> engineMap = new HashMap<>();

    private Map<String, String> dataIdMap = new HashMap<>();

    private ImEngine() {
    }


    /**
     * Two-step lookup: data id to business id, then business id to engine. It returns null for ids
     * not sent through sendData here, or when the business has since been unregistered.
     */
    private BusinessImEngine findEngine(String dataId) {
        if (dataIdMap.containsKey(dataId)) {
            return engineMap.get(dataIdMap.get(dataId));
        }
        return null;
    }

    public static ImEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Down data for a business with no registered engine is dropped.
     */
    public void dispatchDownData(String cmd, String pkgId, String businessId, String payload) {
        BusinessImEngine businessImEngine = engineMap.get(businessId);
        if (null != businessImEngine) {
            businessImEngine.onReceiveDownData(cmd, pkgId, payload);
        }
    }

    public void dispatchWhenResponse(String dataId, int event, String msg) {
        BusinessImEngine businessImEngine = findEngine(dataId);
        if (null != businessImEngine) {
            businessImEngine.onResponse(dataId, event, msg);
        }
    }


    /**
     * Uses the inherited userId and the current time as a string. businessId is left unset, so
     * callers must set it before sendData, which throws otherwise.
     */
    public VKChannelMessage generateVKChannelMessage(String data) {
        return new VKChannelMessage(userId, Constants.SERVICE_ID, data.getBytes(), String.valueOf(System.currentTimeMillis()));
    }


    /**
     * Delegates to DataDispatcher and may return null.
     */
    @Nullable
    public List<GarbageMessage> getAllOfflineMessage(String businessId) {
        return DataDispatcher.getInstance().getAllGarbageMessage(businessId);
    }

    public BusinessImEngine getBusinessEngine(String businessId) {
        return engineMap.get(businessId);
    }

    /**
     * Throws on an empty id. A second engine with the same id replaces the first in engineMap.
     */
    public void registerBusinessEngine(BusinessImEngine engine) {
        if (TextUtils.isEmpty(engine.businessId)) {
            throw new IllegalStateException("BusinessImEngine businessId cannot be null");
        }
        DataDispatcher.getInstance().registerDataCenter(engine.businessId, CoreImDataCenter.getInstance());
        engineMap.put(engine.businessId, engine);
    }

    /**
     * The data id comes from RookieConfigHolder, and it is mapped to the business before
     * CoreImDataCenter records it, so that dispatchWhenResponse can route the reply.
     */
    public String sendData(VKChannelMessage message) {
        if (TextUtils.isEmpty(message.businessId)) {
            throw new IllegalStateException("message businessId cannot be null");
        }
        String dataId = RookieConfigHolder.getInstance().sendRequest(message);
        dataIdMap.put(dataId, message.businessId);
        CoreImDataCenter.getInstance().insertWhenSend(dataId);
        return dataId;
    }

    public void unregisterBusinessEngine(BusinessImEngine engine) {
        if (TextUtils.isEmpty(engine.businessId)) {
            throw new IllegalStateException("BusinessImEngine businessId cannot be null");
        }
        DataDispatcher.getInstance().unregisterDataCenter(engine.businessId);
        engineMap.remove(engine.businessId);
    }

    /**
     * Unlike the engine overload, an empty id is ignored instead of throwing.
     */
    public void unregisterBusinessEngine(String businessId) {
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        DataDispatcher.getInstance().unregisterDataCenter(businessId);
        engineMap.remove(businessId);
    }
}
