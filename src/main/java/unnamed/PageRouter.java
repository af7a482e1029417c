/*
 * Singleton wrapper around ARouter that registers the generated route tables, builds Postcards
 * from URIs or path strings, and keeps maps of degrade strategies and path-replace services keyed
 * by string. init must run first: it loads the route tables into ARouter, initialises ARouter, and
 * may swap the scheme. Every Postcard built here carries its source URL as a string extra under
 * STUB_PARAM, and empty input yields a Postcard with no route. A skip list, set once, keeps chosen
 * keys out of both registries.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public class PageRouter {
    public ARouter router;
    /**
     * Default scheme; init replaces it only when given a non-empty value.
     */
    public String scheme = "cyvonex";
    public Map<String, IDegradeStrategy> degradeStrategies;
    public Map<String, IPathReplaceService> pathReplaceServices;
    /** The same map as pathReplaceServices, under the name RouterPathReplaceService reads. */
    public Map<String, IPathReplaceService> replaceStrategies;
    /**
     * Extra key under which each built Postcard stores the raw URL it came from.
     */
    private static final String STUB_PARAM = "NTeRQWvye18AkPd6G";
    /**
     * Keys refused by both register methods; filled once through setSkipPaths.
     */
    public ArrayList<String> skipPaths = new ArrayList<>();
    
    /** Route and provider tables of the build (com.alibaba.android.arouter.routes), ARouter's own first. */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    public static PageRouter getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation guarantees a single instance.
     */
    public static class SingletonHolder {
        public static final PageRouter instance = new PageRouter();

        private SingletonHolder() {}
    }
    
    private PageRouter() {
        router = ARouter.getInstance();
        degradeStrategies = new HashMap();
        pathReplaceServices = new HashMap();
        // Alias, not a copy: entries added through either field show up in both.
        replaceStrategies = pathReplaceServices;
    }
    
    public static void init(Application application, String scheme) {
        loadRouteTables();
        ARouter.init(application);
        if (!android.text.TextUtils.isEmpty(scheme)) {
            getInstance().scheme = scheme;
        }
    }
    
    /**
     * Hands the route tables to ARouter the way the arouter-register plugin's generated code does
     * (LogisticsCenter.register per table class), since no class scan finds them here. Runs
     * before ARouter.init, which needs ARouter's own interceptor route.
     */
    private static void loadRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                // The method is static, so the receiver is null; any failure, including a missing
                // table class, is wrapped in IllegalStateException and stops init.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter route tables not loaded", e);
        }
    }

    public static void enableDebug(boolean enable) {
        // Passing false turns nothing off; it only skips enabling debug mode, logging and stack
        // traces.
        if (enable) {
            ARouter.openDebug();
            ARouter.openLog();
            ARouter.printStackTrace();
        }
    }
    
    public static void setExecutor(ThreadPoolExecutor executor) {
        ARouter.setExecutor(executor);
    }
    
    public static void setLogger(ILogger logger) {
        ARouter.setLogger(logger);
    }
    
    /**
     * Builds a bare Postcard with no path, so it matches no route; a null URL is stored as an
     * empty string.
     */
    public static Postcard createPostcard(String url) {
        String formatUrl = url;
        if (TextUtils.isEmpty(formatUrl)) {
            formatUrl = "";
        }
        Postcard postcard = new Postcard();
        postcard.withString(STUB_PARAM, formatUrl);
        return postcard;
    }
    
    public Postcard buildPostcard(Uri uri) {
        // A null or empty URI falls back to createPostcard, giving a routeless Postcard instead of
        // asking ARouter to build from nothing.
        if (uri == null || android.text.TextUtils.isEmpty(uri.toString())) {
            return createPostcard("");
        }
        com.alibaba.android.arouter.facade.Postcard postcard = router.build(uri);
        postcard.withString(STUB_PARAM, uri.toString());
        return postcard;
    }
    
    public Postcard build(String path) {
        return buildPostcardFromPath(path);
    }

    public Postcard buildRoute(String path) {
        return buildPostcardFromPath(path);
    }

    /**
     * Shared by build and buildRoute. Example: "/main/home" is parsed to a Uri and routed, while
     * "" or null goes straight to the routeless Postcard.
     */
    public Postcard buildPostcardFromPath(String path) {
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(path)) {
            return buildPostcard(null);
        }
        return buildPostcard(Uri.parse(path));
    }
    
    public void log(String message) {
        logDebug(message);
    }

    public void logDebug(String message) {
        ARouter.logger.debug(ARouter.logger.getDefaultTag(), message);
    }
    
    public void destroy() {
        router.destroy();
        // After ARouter is destroyed, registered interceptors are also dropped through
        // InterceptorManager.
        InterceptorManager.getInstance().clearAll();
    }
    
    public void logError(String message) {
        ARouter.logger.error(ARouter.logger.getDefaultTag(), message);
    }
    
    public void inject(Object thiz) {
        router.inject(thiz);
    }

    /**
     * Fills the activity's @Autowired fields from its intent.
     */
    public void addActivity(Activity activity) {
        inject(activity);
    }
    
    public String getRoutePath(Class<?> clazz) {
        // Only the app group is read, into a fresh map on every call, and the lookup is a linear
        // scan; classes in other groups or with no route give null. Matching is by class identity.
        Map<String, RouteMeta> atlas = new HashMap<>();
        new com.alibaba.android.arouter.routes.ARouter$$Group$$app().loadInto(atlas);
        for (RouteMeta meta : atlas.values()) {
            if (meta.getDestination() == clazz) {
                return meta.getPath();
            }
        }
        return null;
    }
    
    public void registerDegradeStrategy(String key, IDegradeStrategy degradeStrategy) {
        if (key == null) {
            return;
        }
        if (degradeStrategy == null) {
            return;
        }
        // A null key or value is ignored, as is any key on the skip list; an existing key is
        // overwritten.
        if (!skipPaths.isEmpty() && skipPaths.contains(key)) {
            return;
        }
        degradeStrategies.put(key, degradeStrategy);
    }
    
    public void registerPathReplaceService(String key, IPathReplaceService service) {
        if (key == null) {
            return;
        }
        if (service == null) {
            return;
        }
        if (!skipPaths.isEmpty() && skipPaths.contains(key)) {
            return;
        }
        pathReplaceServices.put(key, service);
    }
    
    public void setSkipPaths(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first non-empty list is kept; later calls are ignored, and keys already
        // registered stay registered.
        if (!skipPaths.isEmpty()) {
            return;
        }
        
        skipPaths.addAll(list);
    }
}
