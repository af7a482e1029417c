/*
 * Receives calls from page JavaScript and passes them on to a DBRetrieveStatusListener, or back to
 * the owning DynamicSlideView. Each entry point is a @JavascriptInterface method. Some trim or
 * unwrap the string the page sends before forwarding it. The listeners are set later through
 * setters and stay null until then, and every forwarding call checks for that.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Live js bridge.
 */
public class LiveJsBridge {
    private static final String TAG = "LiveJsBridge";

    public static final String JS_NAME = "dcwNativeInterface";

    private DynamicSlideView view;

    public LiveJsBridge(DynamicSlideView view) {
        this.view = view;
    }

    /**
     * Cuts `count` characters from each end when the string is at least 2*count long, for example
     * "[\"ab\"]" with count 2 has length 6 and gives "ab". Shorter strings come back unchanged,
     * and null or empty strings give "".
     */
    private String formatStr(String str, int count) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() >= count * 2) {
            return str.substring(count, str.length() - count);
        }
        return str;
    }

    private DBRetrieveStatusListener dbRetrieveStatusListener;

    private RetrieveStatusListener listener;
    public void setDBDynamicCourseListener(DBRetrieveStatusListener listener) {
        this.dbRetrieveStatusListener = listener;
    }


    public void setRetrieveStatusListener(RetrieveStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Unwraps a one-element JSON array, so ["x"] gives x. A longer array or text that is not JSON
     * comes back unchanged.
     */
    private String formatArrayStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(str);
            if (array.length() == 1) {
                return array.getString(0);
            }
        } catch (JSONException e) {

        }
        return str;
    }

    @JavascriptInterface
    public void broadcastEvent(String str) {
        String.format("broadcastEvent: %s", str).length();
        if (dbRetrieveStatusListener != null) {
            dbRetrieveStatusListener.sendDCWithBroadcastEvent(str);
        }
    }

    @JavascriptInterface
    public void retrieveStatus(String str) {
        String.format("retrieveStatus: %s", str).length();

        // Drops two characters from each end, so ["abc"] gives abc. A null string, or one shorter
        // than four characters, throws, because the end index falls below the start index.
        String formatStr = str.substring(2, str.length() - 2);

        if (dbRetrieveStatusListener != null) {
            dbRetrieveStatusListener.sendDCWithRetrieveStatus(formatStr);
        }
    }

    @JavascriptInterface
    public void sendDCWEventForHost(String[] array) {
        // A null array from the page is ignored.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length; i++) {
            String.format("sendDCWEventForHost: array[%d]=%s", i, array[i]).length();
        }

    }



    @JavascriptInterface
    public void setDCWContainerReady(String str) {
        String.format("setDCWContainerReady: %s", str).length();
        if(view != null){
            // The argument is not used; any call marks the page ready.
            view.FinishLoadReady();
        }
    }

    @JavascriptInterface
    public void statusSet(String str) {
        String.format("statusSet: %s", str).length();
        if (dbRetrieveStatusListener != null) {

            try {
                JSONArray array = new JSONArray(str);
                // Forwards the first array element as text; an empty array or text that is not
                // JSON throws JSONException, which is caught, so nothing is forwarded.
                dbRetrieveStatusListener.sendDCWithStatusSet(array.get(0).toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
