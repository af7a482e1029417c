/*
 * ARouter degrade service that picks a fallback route when a navigation finds no match. onLost
 * resolves the lost postcard's URI, using an original raw URI from its extras when one is present.
 * It then looks up a strategy in PageRouter.degradeStrategies by the longest path prefix of the
 * route key, falls back to the "" entry, and asks that strategy for a replacement postcard. Each
 * replacement is recorded in the static preProtocols map against the postcard it replaced, and
 * hasDeadLoop walks that chain to refuse a route that already appeared earlier. Otherwise the
 * replacement is navigated with a callback that relays every event to the caller's callback.
 */
package com.cyvonex.android.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.DegradeService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import unnamed.PageRouter;
import unnamed.UriResolver;

/**
 * 阿里路由之通过依赖注入服务来实现全局降级策略
 */
@Route(path = "/__router__/degrade")
public class RouterDegradeService implements DegradeService {

    /**
     * Saved by init, but onLost navigates with the context it is given, not this field.
     */
    private Context context;

    /** Each degrade postcard's predecessor (the postcard it replaced), for the dead-loop check. */
    private static final Map<Postcard, Postcard> preProtocols = new WeakHashMap<>();

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * ARouter 1.5.2 calls the global degrade service only for navigations without a callback.
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        // No callback here, so outcomes of this path are only logged and never reported back.
        onLost(context, postcard, null);
    }

    /**
     * Returns null on every early exit, otherwise whatever the replacement postcard's navigation
     * returns.
     */
    public Object onLost(final Context context, Postcard postcard, final NavigationCallback navigationCallback) {
        final Uri uri;
        Postcard degradePostcard;
        Uri originRawUri = null;
        // A non-empty string under this extras key is parsed into originRawUri; a missing or empty
        // one leaves it null for the resolver.
        String originRawUriString = postcard.getExtras().getString("NTeRQWvye18AkPd6G");
        if(TextUtils.isEmpty(originRawUriString)){
            originRawUri = null;
        } else {
            originRawUri = Uri.parse(originRawUriString);
        }
        uri = UriResolver.resolve(postcard.getExtras(),originRawUri);

        // With no strategies registered at all, the caller is told the original postcard is lost.
        if(PageRouter.getInstance().degradeStrategies.isEmpty()){
            PageRouter.getInstance().log("No degrade strategy ![" + (uri == null ?  "null" : uri.toString()) + "]");
            if(null != navigationCallback) {
                navigationCallback.onLost(postcard);
            }
            return null;
        }
        String routeKey = uri == null ? "" : (TextUtils.isEmpty(uri.getHost()) ? uri.getPath() : "/" + uri.getHost() + uri.getPath());

        // An empty key can only match the default strategy stored under "".
        if(TextUtils.isEmpty(routeKey)){
            IDegradeStrategy defaultDegradeStrategy = PageRouter.getInstance().degradeStrategies.get("");
            if(defaultDegradeStrategy != null){
                degradePostcard = defaultDegradeStrategy.resolveDegrade(uri);
            } else {
                degradePostcard = null;
            }
        } else {
            // The longest matching path prefix wins; the "" default is used only when no prefix
            // matches.
            IDegradeStrategy customDegradeStrategy =  getMatchedDegradeStrategyWithDomain(routeKey);
            if(customDegradeStrategy != null){
                PageRouter.getInstance().log("Use custome degrade strategy ![" + postcard.toString() + "]");
                degradePostcard = customDegradeStrategy.resolveDegrade(uri);
            } else {
                IDegradeStrategy defaultDegradeStrategy = PageRouter.getInstance().degradeStrategies.get("");
                if(defaultDegradeStrategy != null){
                    degradePostcard = defaultDegradeStrategy.resolveDegrade(uri);
                } else {
                    degradePostcard = null;
                }
            }
        }
        // Reached when no strategy applied or the chosen strategy returned null.
        if(degradePostcard == null){
            PageRouter.getInstance().log("No default degrade strategy ![" + (uri == null ?  "null" : uri.toString()) + "]");
            if(null != navigationCallback) {
                navigationCallback.onLost(postcard);
            }
            return null;
        }
        //上面一部分，主要是用于寻找降级策略postcard
        //如果降级策略需要结束（不需要另外的跳转），会返回ENDING_POSTCARD
        if(degradePostcard == IDegradeStrategy.ENDING_POSTCARD){
            preProtocols.put(degradePostcard, postcard);
            if(null != navigationCallback) {
                navigationCallback.onFound(degradePostcard);
            }
            return null;
        }
        // Recorded before the check because hasDeadLoop reads this entry to start its walk.
        preProtocols.put(degradePostcard, postcard);
        if(hasDeadLoop(degradePostcard)) {
            PageRouter.getInstance().log("Appear Dead Cycle : " + degradePostcard.toString() + " .");
            if(null != navigationCallback) {
                // On a loop, the caller gets onLost with the replacement postcard rather than the
                // original one.
                navigationCallback.onLost(degradePostcard);
            }
            return null;
        }

        //降级策略完成，转到指定的路由
        return degradePostcard.navigation(context, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                if(null != navigationCallback){
                    navigationCallback.onArrival(postcard);
                }
            }

            @Override
            public void onFound(Postcard postcard) {
                if(null != navigationCallback){
                    navigationCallback.onFound(postcard);
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                if(null != navigationCallback){
                    navigationCallback.onInterrupt(postcard);
                }
            }

            @Override
            public void onLost(Postcard postcard) {
                if(null != navigationCallback){
                    navigationCallback.onLost(postcard);
                }
            }
        });
    }

    /**
     * Example: "/shop/item/detail" tries "/shop/item/detail", then "/shop/item", then "/shop";
     * cutting "/shop" gives "", which ends the loop, so the "" default is never returned here.
     */
    private IDegradeStrategy getMatchedDegradeStrategyWithDomain(String matchKey){
        if(TextUtils.isEmpty(matchKey))return null;
        IDegradeStrategy customDegradeStrategy = null;
        Set<String> allMatchKeys = PageRouter.getInstance().degradeStrategies.keySet();
        while (!TextUtils.isEmpty(matchKey) && matchKey.lastIndexOf("/") >= 0){
            if(allMatchKeys.contains(matchKey)){
                customDegradeStrategy = PageRouter.getInstance().degradeStrategies.get(matchKey);
                break;
            }
            matchKey = matchKey.substring(0, matchKey.lastIndexOf("/"));
        }
        return customDegradeStrategy;
    }

    private String getRouterStringFromPostCard(Postcard postcard){
        if(postcard == null)return null;
        Uri uri = postcard.getUri();
        if(uri == null)return null;
        return uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
    }

    /**
     * Starts from the predecessor of postcard and collects the route of each earlier predecessor,
     * not the immediate one. Example: C replaced B and B replaced A, so the list is [route(A)] and
     * the result is true when route(C) equals route(A). A chain with one step gives an empty list
     * and false.
     */
    private boolean hasDeadLoop(Postcard postcard){
        if(postcard == null){
            return false;
        }
        List<String> deadLoopList = new ArrayList<>();
        Postcard tempPostcard = preProtocols.get(postcard);
        while (tempPostcard != null && preProtocols.get(tempPostcard) != null){
            tempPostcard = preProtocols.get(tempPostcard);
            deadLoopList.add(getRouterStringFromPostCard(tempPostcard));
        }
        if(deadLoopList.isEmpty())return false;
        if(deadLoopList.contains(getRouterStringFromPostCard(postcard))){
            return true;
        }
        return false;
    }


}
