/*
 * Extends a HyBooster WebView with a bridge object through which pages call native modules and
 * native code calls page functions. Page calls enter JsBridge on the JS thread, are posted to the
 * main thread and go through HyperEngine.invokeJsMethod, which uses this view's cached module
 * instances; the answer returns through a PageCallback that runs window.hyperCallback. Native
 * calls store a NativeCallback under a generated id and run window.hyperInvoke, and the page's
 * hyperNative.callback removes and runs that callback. All scripts are evaluated on the main
 * thread through runJs.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.LoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;
import unnamed.WebRequest;

/**
 * WebView whose pages call the registered JS modules (see {@link HyperEngine}).
 * <p>
 * The page talks to the object {@value #BRIDGE_NAME}:
 * <ul>
 * <li>{@code hyperNative.call(module, method, args, callbackId)}: runs the module method;
 * {@code args} is a JSON object (by parameter name) or array (in order). The answer comes back as
 * {@code window.hyperCallback(callbackId, result, keepAlive)}.</li>
 * <li>{@code hyperNative.callback(callbackId, result)}: the page's answer to a native
 * {@link #invokeJsMethod} call, which runs {@code window.hyperInvoke(path, params, callbackId)}.</li>
 * <li>{@code hyperNative.finish()}: the page asks its container to close ({@link FinishListener}).</li>
 * </ul>
 */
public class HyperWebView extends HyBoosterWebView {
    private static final String TAG = "HyperWebView";

    public static final String BRIDGE_NAME = "hyperNative";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A plain HashMap guarded by synchronizing on itself in getModuleInstance; it holds one
     * instance per module name for the life of the view.
     */
    private final Map<String, HyperModule> modules = new HashMap<>();
    /**
     * Concurrent because invokeJsMethod adds entries from any thread and JsBridge.callback removes
     * them on the JS thread; an entry stays until the page answers with its id.
     */
    private final Map<String, NativeCallback> nativeCallbacks = new ConcurrentHashMap<>();
    /**
     * Source of unique ids: the first call gets native_1, the second native_2.
     */
    private final AtomicInteger callbackSeq = new AtomicInteger();

    private LoadingListener loadingListener;
    private FinishListener finishListener;
    private UrlInterceptor urlInterceptor;

    public HyperWebView(Context context) {
        super(context);
        init();
    }

    public HyperWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // JavaScript must be on for the bridge object to work. A WebViewClient set later loses the
        // LoadingListener calls unless it extends HyperWebViewClient and calls super.
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        setWebViewClient(new HyperWebViewClient());
        setWebChromeClient(new HyperWebChromeClient());
    }

    /**
     * Loads a page after the {@link UrlInterceptor} (if any) has seen the request.
     */
    public void load(String url) {
        // The interceptor may change the URL or add headers, and returning null cancels the load.
        WebRequest request = new WebRequest(url);
        if (urlInterceptor != null) {
            request = urlInterceptor.process(request);
            if (request == null) {
                return;
            }
        }
        if (request.getHeaders().isEmpty()) {
            loadUrl(request.getUrl());
        } else {
            loadUrl(request.getUrl(), request.getHeaders());
        }
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    /**
     * This view's instance of the module registered under {@code name}, created on first use;
     * null when no module is registered for WebView pages under that name.
     */
    public HyperModule getModuleInstance(String name) {
        // Synchronized so that two threads asking at once get the same instance instead of two.
        synchronized (modules) {
            HyperModule module = modules.get(name);
            if (module == null) {
                module = HyperEngine.createModule(name, this);
                // A null result is not cached, so an unknown name is looked up again on each call,
                // and a module registered later can still be reached.
                if (module != null) {
                    modules.put(name, module);
                }
            }
            return module;
        }
    }

    /**
     * Calls the page's {@code module/method} ({@code path}) with {@code params}; the page's answer
     * reaches {@code callback}.
     */
    public void invokeJsMethod(String path, JSONObject params, NativeCallback callback) {
        // Without a callback the id stays empty and nothing is stored, so any answer the page
        // sends is dropped.
        String callbackId = "";
        if (callback != null) {
            callbackId = "native_" + callbackSeq.incrementAndGet();
            nativeCallbacks.put(callbackId, callback);
        }
        // The guard makes the call do nothing on pages without hyperInvoke. Example: path
        // "user/info", no params and the first callback give window.hyperInvoke("user/info", {},
        // "native_1").
        runJs("window.hyperInvoke && window.hyperInvoke(" + JSONObject.quote(path) + ", "
                + (params == null ? "{}" : params.toString()) + ", " + JSONObject.quote(callbackId) + ")");
    }

    public void invokeJsMethod(String module, String method, JSONObject params, NativeCallback callback) {
        invokeJsMethod(module + "/" + method, params, callback);
    }

    private void runJs(final String script) {
        // Evaluates at once on the main thread and posts otherwise, because WebView methods must
        // be called on the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> evaluateJavascript(script, null));
        }
    }

    /**
     * The answer handle of one page call: answers through {@code window.hyperCallback}.
     */
    private class PageCallback implements JSCallback {
        /**
         * A null or empty id marks a call that expects no answer, and answer ignores it.
         */
        private final String callbackId;
        private boolean spent;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void invoke(Object data) {
            answer(data, false);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answer(data, true);
        }

        private synchronized void answer(Object data, boolean keepAlive) {
            if (spent || callbackId == null || callbackId.isEmpty()) {
                return;
            }
            // invoke answers once, while invokeAndKeepAlive leaves the callback usable. Example:
            // keep-alive a, keep-alive b and then invoke c all arrive, but a later invoke d is
            // dropped.
            spent = !keepAlive;
            runJs("window.hyperCallback && window.hyperCallback(" + JSONObject.quote(callbackId) + ", "
                    + HyperEngine.toJs(data) + ", " + keepAlive + ")");
        }
    }

    /**
     * The object pages reach as {@value #BRIDGE_NAME}. Calls arrive on the WebView's JS thread
     * and run on the main thread.
     */
    public class JsBridge {

        /**
         * Called on the WebView's JS thread; posting returns control to the page at once, so the
         * module method runs later on the main thread.
         */
        @JavascriptInterface
        public void call(final String module, final String method, final String args, final String callbackId) {
            mainHandler.post(() -> HyperEngine.invokeJsMethod(HyperWebView.this, module, method, args, new PageCallback(callbackId)));
        }

        @JavascriptInterface
        public void callback(final String callbackId, final String result) {
            // remove makes each id good for one answer; a second answer with the same id finds
            // nothing and is ignored.
            final NativeCallback callback = callbackId == null ? null : nativeCallbacks.remove(callbackId);
            if (callback == null) {
                return;
            }
            mainHandler.post(() -> {
                JSONObject object;
                try {
                    // An empty answer or one that is not a JSON object becomes an empty object, so
                    // a matched callback always gets a non-null JSONObject.
                    object = result == null || result.isEmpty() ? new JSONObject() : new JSONObject(result);
                } catch (JSONException e) {
                    Log.w(TAG, "page answer is no JSON object: " + result);
                    object = new JSONObject();
                }
                callback.onInvoking(object);
            });
        }

        @JavascriptInterface
        public void finish() {
            // Posted to the main thread; with no FinishListener set, the request is ignored.
            mainHandler.post(() -> {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            });
        }
    }
}
