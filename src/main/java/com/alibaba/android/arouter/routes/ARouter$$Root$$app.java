/*
 * Builds a throwaway copy of the route table only to read each route's group, then points every
 * group name at ARouter$$Group$$app, so a route with a new group needs no change here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

/**
 * Group index of the app, as arouter-compiler writes it: every group named in
 * ARouter$$Group$$app maps to that table, so a route line there is all a screen needs.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        Map<String, RouteMeta> atlas = new HashMap<>();
        new ARouter$$Group$$app().loadInto(atlas);
        for (RouteMeta meta : atlas.values()) {
            // Groups repeat across routes, and put simply overwrites with the same class, so "app"
            // ends with one entry.
            routes.put(meta.getGroup(), ARouter$$Group$$app.class);
        }
    }
}
