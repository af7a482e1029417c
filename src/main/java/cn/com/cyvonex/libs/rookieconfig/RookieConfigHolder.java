/*
 * Singleton that keeps config values keyed by namespace and key, and routes long-link down data
 * and responses to the IM classes. onConfig stores values that getConfig returns. onDownData hands
 * a message to ImEngine when an engine exists for its business and otherwise parks it in
 * CoreImDataCenter. onResponse dispatches an answer only when the data center reports that it
 * removed that data id.
 */
package cn.com.cyvonex.libs.rookieconfig;

import cn.com.cyvonex.libs.rookieconfig.core.GarbageMessage;
import cn.com.cyvonex.libs.rookieconfig.core.im.CoreImDataCenter;
import cn.com.cyvonex.libs.rookieconfig.core.im.ImEngine;
import cn.com.cyvonex.libs.rookieconfig.message.VKChannelMessage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client of the RookieConfig long link (config values and IM messages). The long link is an
 * outside service with no connection here: sent messages get a data id and wait for an answer,
 * config values are those the link delivered through onConfig, and down data arrives through
 * onDownData / onResponse.
 */
public final class RookieConfigHolder {
    private static final RookieConfigHolder INSTANCE = new RookieConfigHolder();

    /**
     * Keys join namespace and key with "/", so namespace "app" and key "theme" are stored under
     * "app/theme". ConcurrentHashMap rejects null values, so onConfig throws on a null value.
     */
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    private RookieConfigHolder() {
    }

    public static RookieConfigHolder getInstance() {
        return INSTANCE;
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        String value = configs.get(namespace + "/" + key);
        // A key that was never delivered returns defaultValue.
        return value == null ? defaultValue : value;
    }

    /** Asks the link for the latest config; without a connection there is nothing to fetch. */
    public void forceCheckUpdate() {
    }

    /** @return the data id the answer will carry */
    public String sendRequest(VKChannelMessage message) {
        return UUID.randomUUID().toString();
    }

    public void onConfig(String namespace, String key, String value) {
        configs.put(namespace + "/" + key, value);
    }

    /** Down data for a business with no engine is kept until it asks for its offline messages. */
    public void onDownData(String cmd, String pkgId, String businessId, String payload) {
        // The engine lookup decides the path: with an engine the data is dispatched at once,
        // without one it is stored with the current time in milliseconds.
        if (ImEngine.getInstance().getBusinessEngine(businessId) != null) {
            ImEngine.getInstance().dispatchDownData(cmd, pkgId, businessId, payload);
        } else {
            CoreImDataCenter.getInstance().insertGarbage(new GarbageMessage(cmd, businessId, payload, System.currentTimeMillis()));
        }
    }

    public void onResponse(String dataId, int event, String payload) {
        // removeWhenResponse acts as a filter: a response for which it returns false is dropped
        // without dispatch.
        if (CoreImDataCenter.getInstance().removeWhenResponse(dataId)) {
            ImEngine.getInstance().dispatchWhenResponse(dataId, event, payload);
        }
    }
}
