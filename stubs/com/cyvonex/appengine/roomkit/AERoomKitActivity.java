package com.cyvonex.appengine.roomkit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.appengine.module_controller.base.AeBaseActivity;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.service.AECommonService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the room kit's class room screen (route /appengine/roomkit, extras url, appType,
 * recodeCourse). It shows the course page in a WebView over the room layout, creates the
 * registered engine services and binds them to its controller. The page calls
 * AERoomKit.invoke(method, paramsJson); service callbacks reach it as
 * window.AERoomKitCallback(service, method, data). Windows the services create ("createView")
 * are laid over the page by their mid.
 */
public class AERoomKitActivity extends AeBaseActivity {
    private RelativeLayout root;
    private WebView webView;
    private AERoomController controller;
    private final Map<String, View> windows = new HashMap<>();
    private final String sn = UUID.randomUUID().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new RelativeLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new PageBridge(), "AERoomKit");
        root.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        controller = new AERoomController(this);
        for (AERoomKit.ServiceFactory factory : AERoomKit.factories()) {
            controller.addService(factory.create(this));
        }
        // Every service is known before any is bound: binding may already call the others.
        for (AECommonService service : new java.util.ArrayList<>(controller.getServices())) {
            service.bindController(controller);
        }
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public RelativeLayout getRootView() {
        return root;
    }

    public AERoomController getController() {
        return controller;
    }

    /** The class id the page URL carries (classId or onlineClassId), else empty. */
    public String getClassId() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) return "";
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("classId");
        if (TextUtils.isEmpty(id)) id = uri.getQueryParameter("onlineClassId");
        return id == null ? "" : id;
    }

    public View getWindow(String mid) {
        return windows.get(mid);
    }

    /** An inner call no service answers: the room's own methods. */
    void onInnerCall(String method, Map<String, Object> params, AEInnerCallback callback) {
        Map<String, String> answer = new HashMap<>();
        switch (method) {
            case "createView": {
                Object view = params.get("data");
                String mid = String.valueOf(params.get("mid"));
                if (view instanceof View) {
                    View window = (View) view;
                    View old = windows.put(mid, window);
                    if (old != null && old != window && old.getParent() == root) root.removeView(old);
                    if (window.getParent() == null) {
                        root.addView(window, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                break;
            }
            case "getSn":
                answer.put("sn", sn);
                break;
            case "routePage":
                openRoute(String.valueOf(params.get("route")));
                break;
            case "backKey":
                onBackPressed();
                break;
            case "quitroom":
                finish();
                break;
            default:
                break;
        }
        if (callback != null) callback.executeCallback(answer);
    }

    private void openRoute(String route) {
        if (TextUtils.isEmpty(route) || "null".equals(route)) return;
        if (route.startsWith("/")) {
            ARouter.getInstance().build(route).navigation(this);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route));
            intent.setPackage(getPackageName());
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    void callPage(String service, String method, Object data, AENativeCallback callback) {
        String json = data == null ? "null" : (data instanceof String ? JSONObject.quote((String) data) : data.toString());
        String script = "window.AERoomKitCallback && window.AERoomKitCallback("
                + JSONObject.quote(String.valueOf(service)) + "," + JSONObject.quote(String.valueOf(method)) + "," + json + ")";
        runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    @Override
    protected void onDestroy() {
        controller.release();
        Iterator<View> it = windows.values().iterator();
        while (it.hasNext()) {
            View window = it.next();
            if (window.getParent() == root) root.removeView(window);
            it.remove();
        }
        webView.destroy();
        super.onDestroy();
    }

    /** What the page calls (AERoomKit.invoke(method, paramsJson)). */
    private class PageBridge {
        @JavascriptInterface
        public void invoke(String method, String paramsJson) {
            final Map<String, String> params = new HashMap<>();
            try {
                JSONObject json = new JSONObject(paramsJson);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } catch (Exception ignored) {
            }
            runOnUiThread(() -> controller.invokeServiceWithMethod(method, params, new AECommonCallback()));
        }
    }
}
