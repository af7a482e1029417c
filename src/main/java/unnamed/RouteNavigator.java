/*
 * Opens app pages by route path, first trying a navigation class found by reflection and otherwise
 * building the route through a PageRouter. Each navigate overload ends in navigateWithTransition
 * or navigateWithCallback, and both return early when navigateByReflection succeeds. The router is
 * created lazily by ensureRouter and cached in routerService.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;

import java.lang.reflect.Method;

public class RouteNavigator {

    public static PageRouter routerService;

    public static String routerClassName = "";

    
    public static PageRouter getRouter() {
        return ensureRouter();
    }



    public static void navigate(String path) {
        navigateTo(path, AppContextHolder.getContext());
    }

    public static void navigate(String path, Context context) {
        navigateTo(path, context);
    }

    /**
     * The URL form ("scheme://host/path?query" or "/path?query") goes the same way as a path.
     */
    public static void navigateUrl(String url) {
        navigateTo(url, AppContextHolder.getContext());
    }

    public static void navigateTo(String path, Context context) {
        navigateWithTransition(path, context, 0, 0);
    }

    public static void navigateWithCallback(String path, Activity activity, int requestCode, NavigationCallback callback) {
        if (navigateByReflection(path, activity)) {
            return;
        }
        // A negative requestCode means no result is requested; together with the callback's
        // presence it picks one of four navigation overloads.
        if (callback == null && requestCode < 0) {
            getRouter().build(path).navigation(activity);
        } else if (requestCode < 0) {
            getRouter().build(path).navigation(activity, callback);
        } else if (callback == null){
            getRouter().build(path).navigation(activity, requestCode);
        } else {
            getRouter().build(path).navigation(activity, requestCode, callback);
        }
    }

    public static void navigateWithTransition(String path, Context context, int enterAnim, int exitAnim) {
        if (navigateByReflection(path, context)) {
            return;
        }
        // Both animations must be non-zero for the transition to apply; if either is 0, the route
        // opens without one.
        if (enterAnim == 0 || exitAnim == 0) {
            getRouter().build(path).navigation(context);
        } else {
            getRouter().build(path).withTransition(enterAnim, exitAnim).navigation(context);
        }
    }
    public static boolean navigateByReflection(String path, Context context) {
        try {
            // Any failure, such as a missing class or method or an exception from the invoked
            // method, prints the stack trace and returns false so the router path runs.
            Class<?> routerNavigation = Class.forName(routerClassName);
            Method method = routerNavigation.getMethod("navigation", String.class, int.class, boolean.class, Context.class);
            // The Class object is passed as the receiver, so only a static method can succeed; it
            // receives the path, 0, false and the context, and its Boolean result decides whether
            // routing is done.
            return (Boolean) method.invoke(routerNavigation, path, 0, false, context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static PageRouter ensureRouter() {
        if (routerService == null) {
            routerService = PageRouter.getInstance();
        }
        return routerService;
    }

}
