/*
 * Sets the host environment from the stored setting and registers five host resolvers under the
 * keys used for lookup.
 */
package com.cyvonex.sdk.raptor.api;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.sdk.ppt.helper.DynamicHostUtil;
import com.cyvonex.sdk.falcon.ppt.helper.DynamicNewHostUtil;

import unnamed.EnvStore;
import unnamed.HostManager;

public class HostUtils {
    public static void init(Context context) {
        String env = EnvStore.get(context).getEnv();
        // An empty stored value or "default" falls back to "online"; any other non-empty value,
        // for example "pre", is used as it is.
        HostManager.getInstance().setEnv(((!TextUtils.isEmpty(env)) && (!env.equals("default"))) ? env : "online");
        HostManager.getInstance().registerHost("jk_gateway", new JkGatewayHost());
        HostManager.getInstance().registerHost("jk_gossip", new JkGossipHost());
        HostManager.getInstance().registerHost("jk_noncord", new JKNoncordHost());
        HostManager.getInstance().registerHost("vk_dynamic_course", new DynamicHostUtil());
        HostManager.getInstance().registerHost("vk_dynamic_new_course", new DynamicNewHostUtil());
    }

    public static void setEnv(String env) {
        HostManager.getInstance().setEnv(env);
    }
}
