/*
 * Receives calls from JavaScript in a WebView page and passes them on to a DynamicSlideView. An
 * event whose first element is EVENT_DCW_IFRAME_LOADING or EVENT_DCW_IFRAME_READY switches the
 * view's loading state on or off. A container-ready call makes the view load its slide data, and
 * other event names are ignored.
 */
package com.cyvonex.app.playback.view.web;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import unnamed.LogUtil;

@Keep
public class DynamicSlideWebInterface {

    public static final String JS_NAME = "dcwNativeInterface";

    public static final String EVENT_DCW_IFRAME_READY = "EVENT_DCW_IFRAME_READY";
    public static final String EVENT_DCW_IFRAME_LOADING = "EVENT_DCW_IFRAME_LOADING";

    private DynamicSlideView mActiveDocView;

    public DynamicSlideWebInterface(DynamicSlideView activeDocView) {
        this.mActiveDocView = activeDocView;
    }

    @JavascriptInterface
    public void sendDCWEventForHost(String eventArgs) {
        // The bridge passes strings only: the page sends its event array as JSON.
        String[] event = toArray(eventArgs);
        // Null input, an empty array such as "[]", or a null first element such as "[null]"
        // returns here before anything is logged.
        if (event == null || event.length <= 0 || event[0] == null) {
            return;
        }

        LogUtil.log("jdoe", "sendDCWEventForHost：" + event[0]);

        switch (event[0]) {
            case EVENT_DCW_IFRAME_READY:
                mActiveDocView.setDocLoading(false);
                break;
            case EVENT_DCW_IFRAME_LOADING:
                mActiveDocView.setDocLoading(true);
                break;
        }
    }

    @JavascriptInterface
    public void setDCWContainerReady(String str) {
        LogUtil.log("jdoe", "setDCWContainerReady");
        mActiveDocView.loadSlideData();
    }


    /**
     * Each JSON array element becomes its string form and JSON nulls stay null, so
     * ["EVENT_DCW_IFRAME_READY", 3] becomes {"EVENT_DCW_IFRAME_READY", "3"}. Text that is not a
     * JSON array becomes a one-element array holding the whole text, so a bare event name still
     * matches.
     */
    private static String[] toArray(String eventArgs) {
        if (eventArgs == null) {
            return null;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(eventArgs);
            String[] event = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                event[i] = array.isNull(i) ? null : array.get(i).toString();
            }
            return event;
        } catch (org.json.JSONException e) {
            return new String[]{eventArgs};
        }
    }
}
