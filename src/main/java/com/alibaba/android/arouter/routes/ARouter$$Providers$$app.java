/*
 * Lets the router find provider implementations by service interface name. Each key is the
 * interface's fully qualified name, and each RouteMeta repeats the path and group the same class
 * has in ARouter$$Group$$app, so a lookup by path and a lookup by interface reach one class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.cyvonex.android.router.JsonServiceImpl;
import com.cyvonex.android.router.RouterDegradeService;
import com.cyvonex.android.router.RouterPathReplaceService;

import java.util.Map;

/**
 * Provider index of the app, written as arouter-compiler writes it: one line per IProvider
 * @Route class, keyed by the service interface callers look it up with
 * (ARouter.getInstance().navigation(Interface.class)).
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The keys are plain strings, so moving or renaming an interface would stop its match
        // without any compile error; the other providers in the group table have no entry here and
        // are not found by interface through this index.
        providers.put("com.alibaba.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JsonServiceImpl.class, "/__router__/service/jsonserialize", "__router__", null, -1, -2147483648));
        providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, RouterDegradeService.class, "/__router__/degrade", "__router__", null, -1, -2147483648));
        providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, RouterPathReplaceService.class, "/__router__/replace", "__router__", null, -1, -2147483648));
    }
}
