/*
 * Every open variant ends in open(url, context). A helper class named by the static
 * helperClassName gets the first try through reflection, and PageRouter builds and navigates the
 * URL only when the helper does not claim it. When navigation yields an IProvider instead of
 * opening a page, the provider is initialised with the caller's context, and one of its public
 * methods is invoked reflectively with arguments read from the URL's query. The many alias methods
 * differ only in name and forward to the same path.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Opens routes and URLs for the app's screens. A URL goes first to the helper class named in
 * helperClassName (its static navigation(String, Context) returns true when it handled the URL,
 * as RouterHelper does for the app scheme table); otherwise PageRouter builds and opens it. A URL
 * whose route is a provider (IProvider) runs the provider's method named by @Parameter.
 */
public class UrlRouter {

    /**
     * Class name of the URL helper, set by the helper itself. Empty: PageRouter opens every URL.
     */
    public static String helperClassName = "";

    /**
     * getInstance, get, router and getRouter all return PageRouter's shared instance.
     */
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
        // When a helper claims the URL, the call ends here and PageRouter is not used.
        if (openByHelper(url, context)) {
            return;
        }
        // A null context navigates from AppContextHolder's context. The result is kept because a
        // provider route returns the provider object rather than opening a page.
        Object target = getInstance().build(url).navigation(context != null ? context : AppContextHolder.getContext());
        if (target instanceof IProvider) {
            try {
                if (context != null) {
                    // The call runs in the caller's context (a dialog needs its activity), as the fork's did.
                    ((IProvider) target).init(context);
                }
                // Query values are read from the URL again here; a parse or invoke failure is
                // caught below and only printed.
                callProvider(target, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the provider's public method whose parameters all carry @Parameter, each with the
     * URL's query value of that name converted to its type (String, long, int, boolean, double;
     * a missing number is 0).
     */
    private static void callProvider(Object provider, Uri uri) throws Exception {
        // Scans all public methods, inherited ones included, invokes the first whose every
        // parameter carries @Parameter, then stops.
        for (Method method : provider.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            int named = 0;
            for (int i = 0; i < types.length; i++) {
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Parameter) {
                        // For f(@Parameter(name = "id") long id) and the query ?id=7, args becomes
                        // [7L].
                        args[i] = queryValue(uri.getQueryParameter(((Parameter) annotation).name()), types[i]);
                        named++;
                    }
                }
            }
            // named > 0 skips no-argument methods such as toString, and requiring equality with
            // the parameter count skips methods with any unannotated parameter.
            if (named > 0 && named == types.length) {
                method.invoke(provider, args);
                return;
            }
        }
    }

    private static Object queryValue(String value, Class<?> type) {
        // Empty and absent values both count as missing, so "?n=" gives 0 for a number type.
        boolean missing = value == null || value.isEmpty();
        if (type == long.class) {
            return missing ? 0L : Long.parseLong(value);
        } else if (type == int.class) {
            // A non-numeric value throws NumberFormatException here, which ends callProvider and
            // is caught in open.
            return missing ? 0 : Integer.parseInt(value);
        } else if (type == boolean.class) {
            // Boolean.parseBoolean is true only for "true", ignoring case; a missing value gives
            // false.
            return Boolean.parseBoolean(value);
        } else if (type == double.class) {
            return missing ? 0d : Double.parseDouble(value);
        }
        // Any other type, String included, receives the raw query value, or null when it is
        // absent.
        return value;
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
        // A null or empty helperClassName means there is no helper, and the URL goes to
        // PageRouter.
        if (helperClassName == null || helperClassName.isEmpty()) {
            return false;
        }
        try {
            Method method = Class.forName(helperClassName).getMethod("navigation", String.class, Context.class);
            // The helper's static method is looked up by name on every call; anything but
            // Boolean.TRUE, null and false included, counts as not handled.
            return Boolean.TRUE.equals(method.invoke(null, url, context));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
