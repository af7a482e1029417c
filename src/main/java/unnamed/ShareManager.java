/*
 * Process-wide share coordinator: a ShareDataBean arrives as web-bridge arguments (share), as a
 * scheme URL (handleSchemeUrl) or directly, and is stored with a result callback before
 * "/share/selector" is opened through PageRouter. The getters expose fields of the stored bean,
 * and invokeResultCallback forwards a result to whichever callback the latest open stored. Results
 * reach a JSCallback or are pushed into a WebView as a call to
 * window.VKAppBridge.receiveFromNative. One instance holds one bean and one callback, so starting
 * a new share replaces the pending callback of the previous one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.vipenglish.share.callback.ShareResultCallback;
import com.cyvonex.vipenglish.share.model.SchemeShareData;
import com.cyvonex.vipenglish.share.model.ShareChannel;
import com.cyvonex.vipenglish.share.model.ShareDataBean;
import com.cyvonex.vipenglish.share.model.ShareResult;
import com.cyvonex.vipenglish.share.model.ShareType;
import com.cyvonex.vipenglish.share.webmodule.ShareModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ShareManager {
    /**
     * Overwritten on every openSelector or showChannelSelectorWithCallback call that has a
     * non-null bean, even with null, so only the latest share receives results.
     */
    public ShareResultCallback resultCallback;
    public ShareDataBean shareData;

    public static ShareManager instance;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取分享链接
     */
    public String getShareLink() {
        return shareData != null && !TextUtils.isEmpty(shareData.getLink()) ? shareData.getLink() : "";
    }

    /**
     * 获取分享类型value值
     */
    public int getShareTypeValue() {
        // Returns 0 both when no bean is stored and when the type's own value is 0.
        if (shareData != null && shareData.getType().getValue() != 0) {
            return shareData.getType().getValue();
        }
        return 0;
    }

    /**
     * 获取分享源链接
     */
    public ArrayList<String> getSourceLinks() {
        // When the list is non-empty, returns the bean's own list rather than a copy; otherwise
        // returns a fresh empty list, so callers never get null.
        if (shareData != null && shareData.getSourcelinks() != null && shareData.getSourcelinks().size() > 0) {
            return shareData.getSourcelinks();
        }
        return new ArrayList<>();
    }

    /**
     * 获取归因字段Url
     */
    public String getUrl() {
        if (shareData != null) {
            // Reads from the bean's sensor map, which share, shareToWebView and handleSchemeUrl
            // fill from the deprecated url field.
            String url = shareData.getSensorMap().get("$url");
            if (!TextUtils.isEmpty(url))
                return url;
        }
        return "";
    }

    /**
     * 是否需要回传归因字段值
     */
    public boolean isNeedTrack() {
        if (shareData != null) {
            return shareData.needTrack();
        }
        return false;
    }

    /**
     * 获取归因内容，为空时返回分享链接
     */
    public String getTrackContent() {
        // Falls back to getShareLink, so empty track content yields the link, or "" when there is
        // no link either.
        if (shareData != null && !TextUtils.isEmpty(shareData.getTrackContent())) {
            return shareData.getTrackContent();
        }
        return getShareLink();
    }

    /**
     * 获取parentId
     */
    public String getParentId() {
        if (shareData != null) {
            String parentId = shareData.getSensorMap().get("parent_id");
            if (!TextUtils.isEmpty(parentId)) {
                return parentId;
            }
        }
        return "";
    }

    /**
     * 获取kidId
     */
    public String getKidId() {
        if (shareData != null) {
            String kidId = shareData.getSensorMap().get("app_kid_id");
            if (!TextUtils.isEmpty(kidId)) {
                return kidId;
            }
        }
        return "";
    }

    /**
     * @Deprecated $url字段
     */
    @Deprecated
    public String url;

    /**
     * @Deprecated 设置$url字段
     */
    @Deprecated
    public void setUrl(String url) {
        // The getters never read this value; it is copied under "$url" into the sensor maps built
        // by shareToWebView, handleSchemeUrl and share.
        this.url = url;
    }

    @Deprecated
    public String parentId;

    /**
     * @Deprecated 设置App 业务神策字段 parent_id
     */
    @Deprecated
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * @Deprecated 设置 ShareDataBean
     */
    @Deprecated
    public void setShareData(ShareDataBean shareData) {
        // Replaces the stored bean without touching resultCallback, unlike the open methods.
        this.shareData = shareData;
    }

    @Deprecated
    public String kidId;

    /**
     * @Deprecated 设置App 业务神策字段 app_kid_id
     */
    @Deprecated
    public void setKidId(String kidId) {
        this.kidId = kidId;
    }

    /**
     * 获取 ShareDataBean .
     */
    public ShareDataBean getShareData() {
        return shareData;
    }

    public void registerShareModule() {
        HyperEngine.registerModule(ShareModule.class);
    }

    public void shareToWebView(final Context context, boolean isLandscape, ShareDataBean shareData, final String responseId, final WebView webView) {
        if (shareData != null) {
            // Overwrites these keys in the caller's bean, and a null field value is stored as
            // null.
            Map<String, String> sensorMap = shareData.getSensorMap();
            sensorMap.put("$url", url);
            sensorMap.put("app_kid_id", kidId);
            sensorMap.put("parent_id", parentId);
        }
        // With no WebView there is nowhere to send the result, so the selector opens with no
        // callback.
        if (webView == null) {
            openSelector(context, isLandscape, shareData, null);
            return;
        }
        // The callback captures webView and responseId, so the result is later pushed back into
        // that page.
        openSelector(context, isLandscape, shareData, new ShareResultCallback() {
            @Override
            public void onResult(ShareChannel channel, ShareResult result) {
                sendResultToWeb(webView, responseId, channel, result);
            }
        });
    }

    /**
     * 显示分享channel选择弹框
     */
    public void showChannelSelector(Context context, boolean isLandscape, ShareDataBean shareData, ArrayList<ShareChannel> shareChannels) {
        showChannelSelectorWithCallback(context, isLandscape, shareData, shareChannels, null);
    }

    public void showChannelSelectorWithCallback(Context context, boolean isLandscape, ShareDataBean shareData, List<ShareChannel> shareChannels, ShareResultCallback resultCallback) {
        // A null bean fails at once: the callback, if given, gets FAILED with a null channel, and
        // nothing is stored or opened.
        if (shareData == null) {
            if (resultCallback != null) resultCallback.onResult(null, ShareResult.FAILED);
            return;
        }
        this.shareData = shareData;
        this.resultCallback = resultCallback;
        // Unlike openSelector, this call also passes the channel list to the selector page.
        PageRouter.getInstance().build("/share/selector").withBoolean("isLandscape", isLandscape).withObject("shareChannels", shareChannels).navigation(context);
    }

    /**
     * 显示shareChannel的弹框
     */
    public void showSelector(Context context, boolean isLandscape, ShareDataBean shareData) {
        openSelector(context, isLandscape, shareData, null);
    }

    public final void openSelector(Context context, boolean isLandscape, ShareDataBean shareData, ShareResultCallback resultCallback) {
        // Same null handling as showChannelSelectorWithCallback: FAILED with a null channel, and
        // no state change.
        if (shareData == null) {
            if (resultCallback != null) resultCallback.onResult(null, ShareResult.FAILED);
            return;
        }
        this.shareData = shareData;
        this.resultCallback = resultCallback;
        PageRouter.getInstance().build("/share/selector").withBoolean("isLandscape", isLandscape).navigation(context);
    }

    /**
     * 回调当前的分享结果
     */
    public void invokeResultCallback(ShareChannel channel, ShareResult result) {
        // Does nothing when the latest open stored no callback.
        if (resultCallback != null) {
            resultCallback.onResult(channel, result);
        }
    }

    /**
     * Read only as the id passed to ShareTracker.trackFailure in createResultCallback; this class
     * never sets it.
     */
    public String requestId;

    /**
     * Returns true only when the URL is a share scheme, parses to data, and a top activity exists.
     */
    public boolean handleSchemeUrl(final WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        if (!ShareSchemeParser.isShareScheme(url)) {
            return false;
        }
        // An APM event is reported for every share-scheme URL, and a JSONException only drops that
        // event.
        JSONObject extraParams = new JSONObject();
        try {
            extraParams.put("pageTitle", webView.getTitle());
            extraParams.put("pageUrl", webView.getUrl());
            ApmEngine.getInstance().reportEvent(EventType.business, "H5_share_old_agreement", extraParams);
        } catch (JSONException e) {
        }
        Map<String, String> refer = new HashMap<>();
        refer.put("$url", this.url);
        refer.put("app_kid_id", kidId);
        refer.put("parent_id", parentId);
        SchemeShareData data = ShareSchemeParser.parse(url, refer);
        if (data == null) {
            return false;
        }
        ShareResultCallback resultCallback = null;
        // Without a responseId no callback is built, so the share result is never sent back to the
        // page.
        if(!TextUtils.isEmpty(data.responseId)) {
            final String responseId = data.responseId;
            resultCallback = new ShareResultCallback() {
                @Override
                public void onResult(ShareChannel channel, ShareResult result) {
                    sendResultToWeb(webView, responseId, channel, result);
                }
            };
        }
        // The selector opens from the top activity, not from the WebView's context. If there is
        // none, false is returned even though the URL was a share scheme.
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity == null) {
            return false;
        }
        // A bean that already names a channel goes straight to openSelector; otherwise every known
        // channel is offered.
        if (data.dataBean.hasShareChannel()) {
            openSelector(currentActivity, false, data.dataBean, resultCallback);
        } else {
            ArrayList<ShareChannel> allShareChannels = new ArrayList<>(ShareChannel.Companion.getShareAllChannels());
            showChannelSelectorWithCallback(currentActivity, false, data.dataBean, allShareChannels, resultCallback);
        }
        return true;
    }

    public final void sendResultToWeb(WebView webView, String responseId, ShareChannel channel, ShareResult result) {
        // Returns without loading any script when there is no page, no responseId to match on the
        // JS side, or no result.
        if (webView == null || TextUtils.isEmpty(responseId) || result == null) {
            return;
        }
        JSONObject object = new JSONObject();
        // Maps SUCCESS to 0, FAILED to 1 and CANCEL to 2; any other value leaves "result" out of
        // the data object.
        switch (result) {
            case SUCCESS:
                try {
                    object.put("result", 0);
                } catch (JSONException ignore) {
                }
                break;
            case FAILED:
                try {
                    object.put("result", 1);
                } catch (JSONException ignore) {
                }
                break;
            case CANCEL:
                try {
                    object.put("result", 2);
                } catch (JSONException ignore) {
                }
                break;
            default:
                break;
        }
        String channelName = ShareChannel.Companion.parseChannel(channel);
        if (!TextUtils.isEmpty(channelName)) {
            try {
                object.put("channel", channelName);
            } catch (JSONException ignore) {
            }
        }
        // The envelope is {responseId, responseData:{code:200, message:"", data:{result,
        // channel}}}, and code is 200 whatever the share result.
        JSONObject responseObject = new JSONObject();
        try {
            responseObject.put("responseId", responseId);
            JSONObject responseData = new JSONObject();
            responseData.put("code", 200);
            responseData.put("message", "");
            responseData.put("data", object);
            responseObject.put("responseData", responseData);
        } catch (JSONException ignore) {
        }
        // The JSON sits inside a single-quoted JS string literal, so it is escaped first;
        // unescaped quotes would end the literal early.
        String script = "javascript:window.VKAppBridge.receiveFromNative('" +
                escapeJsString(JSONObjectInstrumentation.toString(responseObject)) + "')";
        webView.loadUrl(script);
    }

    /**
     * Escapes each character that could end or corrupt a single-quoted JS literal: backslash, both
     * quotes, CR, LF, U+2028 and U+2029. % becomes \x25, which JavaScript reads back as %.
     * Example: a'b%c becomes a\'b\x25c.
     */
    private static String escapeJsString(String value) {
        StringBuilder builder = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '%':
                    builder.append("\\x25");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }

    public void share(final Context currentActivity, String title, String description, String thumbnail, String link, String id, String path, String hdImage, boolean withShareTicket,
                      String channelStr, String type, int needTrack, String trackContent, List<String> sourceLinks, String imgData, final JSCallback callback) {
        Map<String, String> refer = new HashMap<>();
        refer.put("$url", url);
        refer.put("app_kid_id", kidId);
        refer.put("parent_id", parentId);
        // 组装ShareDataBean
        ShareDataBean shareDataBean = new ShareDataBean();
        // Empty or null text fields are stored as "".
        shareDataBean.setTitle(TextUtils.isEmpty(title) ? "" : title);
        shareDataBean.setDescription(TextUtils.isEmpty(description) ? "" : description);
        shareDataBean.setLink(TextUtils.isEmpty(link) ? "" : link);
        // For a value containing a comma, only the text between the first and second comma is
        // decoded; for example "x,AAAA" decodes "AAAA".
        if (!TextUtils.isEmpty(imgData)) {
            Bitmap bitmap;
            if (imgData.contains(",")){
                bitmap = ImageUtils.base64ToBitmap(imgData.split(",", -1)[1]);
            } else {
                bitmap = ImageUtils.base64ToBitmap(imgData);
            }
            // When decoding yields null, the thumbnail URL is used, exactly as when no image data
            // is given.
            if (bitmap == null) {
                shareDataBean.setHasImgData(false);
                shareDataBean.setThumbnail(TextUtils.isEmpty(thumbnail) ? "" : thumbnail);
            } else {
                shareDataBean.setHasImgData(true);
                shareDataBean.setImgBitmap(bitmap);
            }
        } else {
            shareDataBean.setHasImgData(false);
            shareDataBean.setThumbnail(TextUtils.isEmpty(thumbnail) ? "" : thumbnail);
        }
        shareDataBean.setId(TextUtils.isEmpty(id) ? "" : id);
        shareDataBean.setPath(TextUtils.isEmpty(path) ? "" : path);
        shareDataBean.setHdImage(TextUtils.isEmpty(hdImage) ? "" : hdImage);
        shareDataBean.setWithShareTicket(withShareTicket);
        // An empty type defaults to Link; otherwise ShareType parses the string.
        shareDataBean.setType(TextUtils.isEmpty(type) ? ShareType.Link : ShareType.Companion.parseType(type));
        if (sourceLinks != null && sourceLinks.size() > 0) {
            shareDataBean.setSourcelinks(new ArrayList<>(sourceLinks));
        }
        List<ShareChannel> channels = ShareChannel.Companion.handleChannel(channelStr);
        // Only the value 1 turns tracking on; 0, 2 or any other number leaves it off.
        shareDataBean.setNeedTrack(needTrack == 1);
        shareDataBean.setTrackContent(trackContent);
        Map<String, String> sensorMap = shareDataBean.getSensorMap();
        // The deprecated field values, including nulls, overwrite the same keys in the new bean's
        // sensor map.
        for (Map.Entry<String, String> entry : refer.entrySet()) {
            sensorMap.put(entry.getKey(), entry.getValue());
        }
        // Exactly one channel is selected directly; zero or several channels show the chooser with
        // that list.
        if (channels.size() == 1) {
            shareDataBean.setHasShareChannel(true);
            shareDataBean.setShareChanel(channels.get(0));
            openSelector(currentActivity, false, shareDataBean, createResultCallback(callback));
        } else {
            showChannelSelectorWithCallback(currentActivity, false, shareDataBean, channels, createResultCallback(callback));
        }
        // Tracked once when the share starts, and again from the callback on SUCCESS.
        ShareTracker.track("share/info");
    }

    /**
     * Builds the bridge callback: FAILED and CANCEL record a tracked failure with channel.name()
     * and requestId, and every result is sent to jsCallback with code 200.
     */
    public final ShareResultCallback createResultCallback(final JSCallback jsCallback) {
        return new ShareResultCallback() {
            @Override
            public void onResult(ShareChannel channel, ShareResult result) {
                JSONObject object = new JSONObject();
                switch (result) {
                    case SUCCESS:
                        try {
                            ShareTracker.track("share/info");
                            object.put("result", 0);
                        } catch (JSONException ignore) {
                        }
                        break;
                    case FAILED:
                        try {
                            ShareTracker.trackFailure("share/info", channel.name(), requestId);
                            object.put("result", 1);
                        } catch (JSONException ignore) {
                        }
                        break;
                    case CANCEL:
                        try {
                            ShareTracker.trackFailure("share/info", channel.name(), requestId);
                            object.put("result", 2);
                        } catch (JSONException ignore) {
                        }
                        break;
                    default:
                        break;
                }
                String channelName = ShareChannel.Companion.parseChannel(channel);
                if (!TextUtils.isEmpty(channelName)) {
                    try {
                        object.put("channel", channelName);
                    } catch (JSONException ignore) {
                    }
                }
                if (jsCallback != null) {
                    // Code 200 and an empty message are sent for every result; the outcome is
                    // carried only by "result" and "channel" in the data object.
                    jsCallback.invoke(new CallbackResult(200, "", object));
                }
            }
        };
    }
}
