/*
 * Receives calls from slide page script through WebView's JavaScript bridge under the name in
 * JS_NAME. The container-ready signal is forwarded to the owning DynamicSlideView, which raises
 * onPageReady, and a status request becomes a SEND_RETRIEVE_STATUS JSON command passed to the
 * JSCbListener set through setRetrieveStatusListener. Methods marked @JavascriptInterface run on
 * WebView's own bridge thread, not the UI thread.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class LiveJsBridge {

    private static final String TAG = "LiveJsBridge";
    /**
     * Global name under which page script reaches this object, for example
     * window.dcwNativeInterface.retrieveStatus(...).
     */
    public static final String JS_NAME = "dcwNativeInterface";

    private DynamicSlideView view;

    private JSCbListener listener;

    public LiveJsBridge(DynamicSlideView view) {
        this.view = view;
    }

    private String formatStr(String str, int clipSize) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() >= clipSize * 2) {
            return str.substring(clipSize, str.length() - clipSize);
        }
        return str;
    }

    private String formatArrayStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(str);
            if (jsonArray.length() == 1) {
                str = jsonArray.getString(0);
            }
        } catch (JSONException e) {
        }
        return str;
    }

    @JavascriptInterface
    public void setDCWContainerReady(String str) {
        new StringBuilder().append("setDCWContainerReady: ").append(str);
        if (view != null) {
            view.FinishLoadReady();
        }
    }

    @JavascriptInterface
    public void retrieveStatus(String str) {
        new StringBuilder().append("retrieveStatus: ").append(str);
        // Drops two characters from each end, so str must be non-null and at least four characters
        // long; for example ["d1"] (6 characters) gives d1, which becomes the docid.
        String rsId = str.substring(2,str.length() -2);
        JSONObject retrieveObj = new JSONObject();
        try {
            retrieveObj.put("cmd","SEND_RETRIEVE_STATUS");
            retrieveObj.put("docid",rsId);
            String retObj = JSONObjectInstrumentation.toString(retrieveObj);
            // With no listener set, the command is built and then discarded.
            if(listener != null){
                listener.onRetrieve(retObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void statusSet(String str) {
        new StringBuilder().append("statusSet: ").append(str);
    }

    @JavascriptInterface
    public void broadcastEvent(String str) {
        new StringBuilder().append("broadcastEvent: ").append(str);
    }

    @JavascriptInterface
    public void sendDCWEventForHost(String[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                new StringBuilder().append("sendDCWEventForHost: array[").append(i).append("]=").append(array[i]);
            }
        }
    }

    public void setRetrieveStatusListener(JSCbListener listener){
        this.listener = listener;
    }
}
