package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Opens routes and URLs for the app's screens. A URL goes first to the helper class named in
 * helperClassName (its static navigation(String, Context) returns true when it handled the URL,
 * as RouterHelper does for the app scheme table); otherwise PageRouter builds and opens it.
 */
public class UrlRouter {

    /**
     * Class name of the URL helper, set by the helper itself. Empty: PageRouter opens every URL.
     */
    public static String helperClassName = "";

    public static PageRouter getInstance() {
        return PageRouter.getInstance();
    }

    public static PageRouter get() {
        return getInstance();
    }

    public static PageRouter router() {
        return getInstance();
    }

    public static PageRouter getRouter() {
        return getInstance();
    }

    public static void init() {
        getInstance();
    }

    public static void navigate(String path) {
        open(path, null);
    }

    public static void open(String url) {
        open(url, null);
    }

    /**
     * A null context opens the page from the application context.
     */
    public static void open(String url, Context context) {
        if (openByHelper(url, context)) {
            return;
        }
        getInstance().build(url).navigation(context != null ? context : AppContextHolder.getContext());
    }

    public static void openUrl(String url) {
        open(url, null);
    }

    public static void openUrl(String url, Context context) {
        open(url, context);
    }

    public static void openLink(String url, Context context) {
        open(url, context);
    }

    public static void route(String url) {
        open(url, null);
    }

    public static void route(String url, Context context) {
        open(url, context);
    }

    public static void handle(String url, Context context) {
        open(url, context);
    }

    /**
     * Returns true only when the helper reports that it handled the URL. No helper, or any
     * failure calling it, returns false so PageRouter opens the URL.
     */
    public static boolean openByHelper(String url, Context context) {
        if (helperClassName == null || helperClassName.isEmpty()) {
            return false;
        }
        try {
            Method method = Class.forName(helperClassName).getMethod("navigation", String.class, Context.class);
            return Boolean.TRUE.equals(method.invoke(null, url, context));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
