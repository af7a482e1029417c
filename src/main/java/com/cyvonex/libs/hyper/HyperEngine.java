/*
 * Keeps a static name-to-class map of page modules and turns a page's call into a reflective
 * method call. The static block fills the map from HyperModuleTable on first use, and register
 * adds or replaces entries afterwards. invokeJsMethod gets the view's module instance, which
 * reaches createModule the first time, then finds the @JSMethod, converts the JSON arguments with
 * buildArgs and convert, and reports failures through fail. toJs works the other way, turning a
 * Java answer into a JavaScript literal.
 */
package com.cyvonex.libs.hyper;

import android.util.Log;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the JS modules and the dispatcher of page calls.
 * <p>
 * A module class is registered by the name in its {@link Module} annotation: the build's modules
 * from {@link HyperModuleTable} when the engine starts, others by the app at start-up
 * ({@code HyperEngine.register(Foo.class)}); a later class under the same name replaces it. A
 * page's call {@code module.method(args)} reaches the module's public {@code @JSMethod} method
 * of that name (or alias). From an argument object each parameter marked {@link Param} takes the
 * value of that name; from an argument array the parameters take the values in order; a
 * {@link JSCallback} parameter takes the page's callback. A value the page left out is null,
 * 0 or false.
 */
public final class HyperEngine {
    private static final String TAG = "HyperEngine";

    /** Answer codes the bridge itself gives. */
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_ERROR = 500;

    /**
     * Concurrent, so lookups and registrations from different threads can overlap; one class per
     * Module name.
     */
    private static final Map<String, Class<? extends HyperModule>> MODULES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    static {
        // Runs once on first use of HyperEngine. A listed class without @Module makes register
        // throw here, which fails the class initialization.
        java.util.List<Class<? extends HyperModule>> table = new java.util.ArrayList<>();
        HyperModuleTable.loadInto(table);
        for (Class<? extends HyperModule> moduleClass : table) {
            register(moduleClass);
        }
    }

    private HyperEngine() {
    }

    public static void register(Class<? extends HyperModule> moduleClass) {
        Module module = moduleClass.getAnnotation(Module.class);
        if (module == null) {
            throw new IllegalArgumentException(moduleClass.getName() + " has no @Module");
        }
        // put returns the previous class, so the last registration under a name wins; registering
        // the same class again logs nothing.
        Class<? extends HyperModule> old = MODULES.put(module.name(), moduleClass);
        if (old != null && old != moduleClass) {
            Log.w(TAG, "module " + module.name() + ": " + moduleClass.getName() + " replaces " + old.getName());
        }
    }

    public static void registerModule(Class<? extends HyperModule> moduleClass) {
        register(moduleClass);
    }

    /**
     * A null name is answered false instead of reaching the map, because ConcurrentHashMap rejects
     * null keys.
     */
    public static boolean isRegistered(String name) {
        return name != null && MODULES.containsKey(name);
    }

    public static Class<? extends HyperModule> getModule(String name) {
        return name == null ? null : MODULES.get(name);
    }

    /**
     * A new instance of the module registered for WebView pages under {@code name}, attached to
     * {@code webView}; null when there is none.
     */
    public static HyperModule createModule(String name, HyperWebView webView) {
        // Null both for an unknown name and for a module whose @Module sets forWebView to false,
        // so such a module is never created for a WebView.
        Class<? extends HyperModule> moduleClass = getModule(name);
        if (moduleClass == null || !moduleClass.getAnnotation(Module.class).forWebView()) {
            return null;
        }
        try {
            // Needs a no-argument constructor; any failure, including one thrown by that
            // constructor, is logged and yields null.
            HyperModule module = moduleClass.getDeclaredConstructor().newInstance();
            module.attach(webView);
            return module;
        } catch (Exception e) {
            Log.e(TAG, "cannot create module " + name, e);
            return null;
        }
    }

    /**
     * Runs a page's call of {@code moduleName.methodName} with {@code args} (a JSON object or
     * array, or empty) and answers through {@code callback}: by the method itself, or with an
     * error object {code, message} when the module or method is unknown or the call fails.
     */
    public static void invokeJsMethod(HyperWebView webView, String moduleName, String methodName, String args, JSCallback callback) {
        // The view caches one instance per name, so module state lasts across calls from the same
        // view.
        HyperModule module = webView.getModuleInstance(moduleName);
        if (module == null) {
            fail(callback, CODE_NOT_FOUND, "module not registered: " + moduleName);
            return;
        }
        Method method = findMethod(module.getClass(), methodName);
        if (method == null) {
            fail(callback, CODE_NOT_FOUND, "method not found: " + moduleName + "." + methodName);
            return;
        }
        try {
            // Null or blank args become null, which gives every parameter its empty value.
            // Malformed JSON throws JSONException and is answered with code 500.
            Object parsed = args == null || args.trim().isEmpty() ? null : new JSONTokener(args).nextValue();
            // The callback is passed to the method, which answers on its own; a successful call
            // gets no answer from here.
            method.invoke(module, buildArgs(method, parsed, callback));
        } catch (InvocationTargetException e) {
            Log.e(TAG, moduleName + "." + methodName + " failed", e.getCause());
            fail(callback, CODE_ERROR, String.valueOf(e.getCause()));
        } catch (Exception e) {
            Log.e(TAG, moduleName + "." + methodName + " failed", e);
            fail(callback, CODE_ERROR, String.valueOf(e));
        }
    }

    /**
     * Scans the public methods, inherited ones included, on every call. If two share a name or
     * alias, the first one getMethods returns is used, and that order is not specified.
     */
    private static Method findMethod(Class<?> moduleClass, String name) {
        for (Method method : moduleClass.getMethods()) {
            JSMethod jsMethod = method.getAnnotation(JSMethod.class);
            if (jsMethod == null) {
                continue;
            }
            String alias = jsMethod.alias().isEmpty() ? method.getName() : jsMethod.alias();
            if (alias.equals(name)) {
                return method;
            }
        }
        return null;
    }

    private static Object[] buildArgs(Method method, Object parsed, JSCallback callback) throws JSONException {
        Class<?>[] types = method.getParameterTypes();
        Type[] genericTypes = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] values = new Object[types.length];
        int position = 0;
        for (int i = 0; i < types.length; i++) {
            if (JSCallback.class.isAssignableFrom(types[i])) {
                values[i] = callback;
                continue;
            }
            String name = null;
            // A parameter without @Param keeps a null name, so it gets its empty value from an
            // argument object but still takes its turn in an array.
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    name = ((Param) annotation).value();
                }
            }
            Object raw = null;
            if (parsed instanceof JSONArray) {
                raw = ((JSONArray) parsed).opt(position);
            } else if (parsed instanceof JSONObject) {
                raw = name != null ? ((JSONObject) parsed).opt(name) : null;
            } else if (position == 0) {
                raw = parsed;
            }
            position++;
            values[i] = convert(raw, types[i], genericTypes[i]);
        }
        return values;
    }

    private static Object convert(Object raw, Class<?> type, Type genericType) throws JSONException {
        // Missing and JSON null give null for reference types and false for boolean. Other
        // primitives start from 0, which then goes through the numeric branches.
        if (raw == null || raw == JSONObject.NULL) {
            if (!type.isPrimitive()) return null;
            if (type == boolean.class) return false;
            raw = 0;
        }
        // Any value becomes its text, e.g. the number 3 gives "3" and a nested object gives its
        // JSON text.
        if (type == String.class) return raw.toString();
        // A string holding an object's JSON is parsed; any other text throws JSONException, which
        // is answered with 500.
        if (type == JSONObject.class) return raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
        if (type == JSONArray.class) return raw instanceof JSONArray ? raw : new JSONArray(raw.toString());
        // Other values go through parseBoolean, so only the text "true", in any case, gives true;
        // the number 1 gives false.
        if (type == boolean.class || type == Boolean.class) {
            return raw instanceof Boolean ? raw : Boolean.parseBoolean(raw.toString());
        }
        // Numbers narrow by Java's rules, e.g. 2.9 gives 2 for int. Numeric text such as "42" is
        // parsed, and other text throws NumberFormatException, which is answered with 500.
        if (type == int.class || type == Integer.class) return number(raw).intValue();
        if (type == long.class || type == Long.class) return number(raw).longValue();
        if (type == float.class || type == Float.class) return number(raw).floatValue();
        if (type == double.class || type == Double.class) return number(raw).doubleValue();
        // Object parameters and values already of the target type pass through unchanged. Anything
        // else is bound by Gson from its JSON text with the generic type, so a List<Foo> keeps its
        // element type.
        if (type == Object.class || type.isInstance(raw)) return raw;
        return GSON.fromJson(raw.toString(), genericType);
    }

    /**
     * true counts as 1, false as 0 and blank text as 0; any other text must parse as a double.
     */
    private static Number number(Object raw) {
        if (raw instanceof Number) return (Number) raw;
        if (raw instanceof Boolean) return (Boolean) raw ? 1 : 0;
        String text = raw.toString().trim();
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /**
     * Always logs. The page is answered only when a callback exists, with an object such as
     * {"code":404,"message":"method not found: module.method"}.
     */
    private static void fail(JSCallback callback, int code, String message) {
        Log.w(TAG, message);
        if (callback == null) {
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (JSONException ignored) {
        }
        callback.invoke(error);
    }

    /**
     * A JavaScript literal for an answer: JSON values, maps and collections as they are, other
     * objects as an object of their public fields (e.g. {code, message, data}).
     */
    public static String toJs(Object data) {
        // A string becomes a quoted JavaScript string, e.g. hi gives "hi"; everything else becomes
        // its JSON text, with null giving null.
        Object json = toJson(data);
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }

    private static Object toJson(Object data) {
        if (data == null) return JSONObject.NULL;
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String
                || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        if (data instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                putQuietly(object, String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (data instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) data) {
                array.put(toJson(item));
            }
            return array;
        }
        // Any other object becomes an object of its public instance fields, inherited ones
        // included, each converted recursively.
        JSONObject object = new JSONObject();
        for (Field field : data.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                putQuietly(object, field.getName(), toJson(field.get(data)));
            } catch (IllegalAccessException ignored) {
            }
        }
        return object;
    }

    /**
     * A put that throws, for example with a non-finite double, leaves that key out.
     */
    private static void putQuietly(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
