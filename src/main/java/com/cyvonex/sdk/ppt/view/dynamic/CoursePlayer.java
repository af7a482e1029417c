/*
 * Hosts a dynamic courseware page in a WebView-based view and relays messages both ways between
 * that page and native listeners. Loading goes through loadUrl, whose attempt counter is shared
 * with the view's load callback: reloads and timeouts retry with the next count, a finished page
 * resets the count, and reaching LOAD_COUNT_MAX reports -7. Page messages arrive on the main
 * thread as JsMessageEvent through EventBus. onCalledFromJs dispatches them by type to the
 * retrieve, mic and avatar listeners or to audio downloads, and it usually answers the page's
 * JSCallback with status 200. Replies to msgtype 64 data messages are deferred: the callback is
 * held under a generated timestamp until callApck receives the matching reply. callJsUpdate,
 * coursewareAction and the on*Response methods send data back into the page, and release must be
 * called after construction to unregister from EventBus.
 */
package com.cyvonex.sdk.ppt.view.dynamic;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.sdk.ppt.filedownload.CourseMICDownload;
import com.cyvonex.sdk.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.ppt.interfaces.CourseJsCbListener;
import com.cyvonex.sdk.ppt.interfaces.CourseMICListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.model.AudioStatusChangeBean;
import com.cyvonex.sdk.ppt.model.AudioStatusChangeJS;
import com.cyvonex.sdk.ppt.model.CourseAudioBean;
import com.cyvonex.sdk.ppt.model.CourseAudioInfo;
import com.cyvonex.sdk.ppt.model.EffectBean;
import com.cyvonex.sdk.ppt.model.EffectJSBean;
import com.cyvonex.sdk.ppt.model.JsMessageEvent;
import com.cyvonex.sdk.ppt.model.RequireSpeakerMixingBean;
import com.cyvonex.sdk.ppt.model.SpeakerMixBean;
import com.cyvonex.sdk.ppt.tracker.Tracker;
import cn.com.cyvonex.room.utils.GsonUtils;
import com.cyvonex.playbacksdk.utils.L;
import com.cyvonex.sdk.ppt.view.ICourseView;
import com.cyvonex.sdk.ppt.view.load.VkIWebEnterLoadView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackResult;

/**
 * 课程画板 用WebView实现动态课件
 */

@Keep
@Instrumented
public class CoursePlayer implements ICourseView {
    /**
     * Message type strings sent by the page; they select a branch in onCalledFromJs, and TYPE_DATA
     * also tags the updates that callJsUpdate pushes back to the page.
     */
    private static final String TYPE_READY = "ready";
    private static final String TYPE_ERROR = "error";
    private static final String TYPE_DATA = "data";
    /**
     * Attempt limit for both loadUrl overloads. Once the counter reaches 4, so that attempts 0 to
     * 3 have been used, loading stops and onCourseError(-7) is reported.
     */
    private static final int LOAD_COUNT_MAX = 4;
    /**
     * Placed in the "cmds" field when a msgtype 64 data message is rebuilt for the retrieve
     * listener.
     */
    private static final String SEND_VKDC_STATUS = "SEND_VKDC_STATUS";
    /**
     * Page callbacks waiting for a reply to a msgtype 64 data message, keyed by the generated
     * "<millis>_208" timestamp. An entry stays here until callApck sees that key.
     */
    private Map<String, JSCallback> callBackMap;
    /**
     * Uses the same keys as callBackMap and maps each one to the page's message id, which callApck
     * echoes back as "ancestor".
     */
    private Map<String, String> callbackIdMap;
    private DynamicCourseView courseView;
    private ICourseListener courseListener;
    /**
     * Set whenever a load starts; the ready message subtracts it to report the load time.
     */
    private long timeStartLoad;

    private RetrieveStatusListener retrieveStatusListener;

    private VkIWebEnterLoadView mWebEnterLoadView;

    private CourseJsCbListener courseJsCbListener;

    private CourseMICListener courseMicListener;

    /**
     * Attempt counter shared by the load callback and loadUrl. Reload and timeout increment it, a
     * finished page resets it to 0, and its value is passed to the address helper.
     */
    private int mLoadCount;
    /**
     * classId and sn are remembered from the last loadUrl call so that retries from the load
     * callback reuse them; url is the address of the current load and serves as the tracking key.
     */
    private String classId;
    private String sn;
    private String url;
    /**
     * Names used when calling into the page. CALL_JS is invoked with a {type, content} object
     * whose type is coursewareAction, collectMicVolume or data, while CALL_JS_AUDIO is invoked
     * directly with the audio status object.
     */
    private static final String CALL_COURSE_ACTION_JS = "coursewareAction";
    private static final String CALL_JS = "room/invoke";
    private static final String CALL_JS_COLLECT_MIC_VOLUME = "collectMicVolume";
    private static final String CALL_JS_AUDIO = "excuteAudioStatusChange";

    /**
     * Wires the view's load callback and registers on the default EventBus so that handleData
     * receives page messages. The bus keeps a reference to this player until release unregisters
     * it.
     */
    public CoursePlayer(DynamicCourseView courseView, VkIWebEnterLoadView loadView, ICourseListener listener) {
        // sn starts empty, so loadUrl still has a non-null value to pass on when no caller has
        // supplied one yet.
        this.sn = "";
        this.callBackMap = new HashMap<>();
        this.callbackIdMap = new HashMap<>();
        this.courseView = courseView;
        this.courseListener = listener;
        mWebEnterLoadView = loadView;
        courseView.setLoadCallback(getLoadUrlCallback());
        EventBus.getDefault().register(this);
    }


    /**
     * 处理webview的加载状态回调过程，
     */
    private DynamicCourseView.WebLoadCallback getLoadUrlCallback() {
        // Each handler either adjusts the shared attempt counter and listeners and then retries or
        // reports an error code, or reports success.
        return new DynamicCourseView.WebLoadCallback() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onLoadWeb(String url) {
                if (mWebEnterLoadView != null) {
                    mWebEnterLoadView.showEnterLoading();
                }
            }

            @Override
            public void onReload() {
                // Moves to the next attempt; with the incremented count, loadUrl gives up and
                // reports -7 once the count reaches LOAD_COUNT_MAX.
                mLoadCount++;
                loadUrl(mLoadCount, sn, classId);
            }

            @Override
            public void onReceivedError() {
                // Clears both listeners, which stops data, page, slider and mic messages from
                // being forwarded, then stops loading and reports -6 without retrying.
                setRetrieveStatusListener(null);
                setCourseMicListener(null);
                courseView.stopLoading();
                Tracker.trackEvent(url, "switch_domain", null);
                L.i("course change container url");
                courseListener.onCourseError(-6);
            }

            @Override
            public void onPageFinished() {
                // A successful load resets the counter, so any later failure starts counting from
                // zero again.
                mLoadCount = 0;
                Tracker.trackEvent(url, "load_container", "succ");
                if (mWebEnterLoadView != null) {
                    mWebEnterLoadView.hiddenEnterLoading();
                }
                courseListener.onCourseShown();
            }

            @Override
            public void onPageTimeOut() {
                // Unlike onReceivedError, this path retries by incrementing the counter and
                // calling loadUrl before it reports -4. On the attempt that hits the limit, the
                // listener therefore receives -7 from loadUrl first and then -4.
                mLoadCount++;
                setRetrieveStatusListener(null);
                setCourseMicListener(null);
                courseView.stopLoading();
                loadUrl(mLoadCount, sn, classId);
                courseListener.onCourseError(-4);
            }

        };
    }


    /**
     * Called on the main thread for each JsMessageEvent posted to the bus, and passes the event's
     * fields to onCalledFromJs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(JsMessageEvent event) {
        onCalledFromJs(event.getType(), event.getId(), event.getContent(), event.getMessage(),
                event.getJsCallback());
    }

    /**
     * Delivers the reply to a msgtype 64 data message. The reply's reqtimestamp selects the
     * waiting callback, which receives the original message id as "ancestor" and the URL-encoded
     * second result element as "content". For example,
     * {"reqtimestamp":"123_208","result":[0,"ok"]} answers the callback stored under 123_208 with
     * content "ok". An unknown key, or one already used, is only logged.
     */
    public void callApck(String json) {
        try {

            JSONObject reply = new JSONObject(json);
            String reqtimestamp = reply.getString("reqtimestamp");
            // remove makes each callback one-shot, so a second reply with the same key finds
            // nothing.
            JSCallback jsCallback = callBackMap.remove(reqtimestamp);
            if (jsCallback != null) {
                JSONArray result = reply.getJSONArray("result");
                // Only the second element of "result" is passed back, and it must be a String or
                // the cast throws; the exception is caught below, and then the stored id for this
                // key stays in callbackIdMap.
                String cbData = (String) result.get(1);
                JSONObject obj = new JSONObject();
                obj.put("ancestor", callbackIdMap.remove(reqtimestamp));
                // URLEncoder uses form encoding, so a space in the data becomes "+" on the page
                // side.
                obj.put("content", URLEncoder.encode(cbData, "utf-8"));
                jsCallback.invoke(new CallbackResult(200, obj));
                L.e("---------callback Js", cbData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.e("---------", json);
    }

    /**
     * Pushes an update to the page through CALL_JS as {type: "data", content: URL-encoded update}
     * and also checks the update for a page turn to track.
     */
    public void callJsUpdate(final String update) {
        L.e("---------callJsUpdate", update);
        JSONObject obj = null;
        try {
            String cbData = null;
            try {
                cbData = URLEncoder.encode(update, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            obj = new JSONObject();
            obj.put("type", TYPE_DATA);
            obj.put("content", cbData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Tracking runs first and catches its own parse errors, so an update that is not JSON
            // is still sent.
            trackTurnPage(update);
            courseView.invokeJsMethod(CALL_JS, obj, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject result) {
                    L.i("onCallBackFormJs-----" + result.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSn() {
        return sn;
    }

    /**
     * Handles one page message according to its type. The reply object echoes type, id, content
     * and message, and repeats the id as ancestor. Most branches answer with it at once; msgtype
     * 64 data and checkAudioDownloadStatus answer later, and error, page, sliderEvent,
     * requireMicVolume, playEffect and unknown types never answer.
     */
    private void onCalledFromJs(String type, final String id, String content, String message, final JSCallback callback) {
        L.i("Lemon ppt", "onCalledFromJs   type:" + type + "   content==" + content);
        // A message without a type is dropped and the page gets no answer.
        if (type == null) {
            return;
        }
        // With Android's org.json, putting a null value removes the key, so null fields are simply
        // left out of the reply.
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);
            obj.put("id", id);
            obj.put("content", content);
            obj.put("message", message);
            obj.put("ancestor", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         /*
        type 类型
        1.audio 音频相关
        2.page ppt翻页数据
         */
        switch (type) {
            case TYPE_READY:
                callback.invoke(new CallbackResult(200, obj));
                // Elapsed time since timeStartLoad was set in loadUrl. For example, a start at
                // 1000 ms and ready at 2500 ms puts 1500 into the tracking event name.
                long load = System.currentTimeMillis() - timeStartLoad;
                L.i("white load time:" + load + "|" + this);
                Tracker.trackEvent(url, "load_course_white===" + load, null);
                break;
            case TYPE_DATA:  // 翻页数据 投屏数据
                // Data messages are handled only while a retrieve listener is set, and without one
                // the page gets no answer. content must be JSON with data and msgtype fields;
                // otherwise the exception is caught and nothing is sent.
                if (retrieveStatusListener != null) {
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(content);
                        String data = dataJson.getString("data");
                        String msgtype = dataJson.getString("msgtype");
                        if ("64".equals(msgtype)) {
                            // The key is the current time in milliseconds with a "_208" suffix,
                            // for example 123_208. Two messages in the same millisecond produce
                            // the same key, so the later put replaces the earlier waiting
                            // callback.
                            String reqtimestamp = System.currentTimeMillis() + "_208";

                            // For msgtype 64 the content is rebuilt with only ts, data, msgtype
                            // and cmds. The page callback is then held until callApck receives a
                            // reply carrying this ts.
                            dataJson = new JSONObject();
                            dataJson.put("ts", reqtimestamp);
                            dataJson.put("data", data);
                            dataJson.put("msgtype", msgtype);
                            dataJson.put("cmds", SEND_VKDC_STATUS);

                            retrieveStatusListener.onRetrieve(dataJson.toString());
                            callBackMap.put(reqtimestamp, callback);
                            callbackIdMap.put(reqtimestamp, id);
                        } else {
                            String reqtimestamp = System.currentTimeMillis() + "_208";
                            // Any other msgtype keeps all its original fields, gains ts, and is
                            // acknowledged immediately.
                            dataJson = new JSONObject(content);
                            dataJson.put("ts", reqtimestamp);
                            retrieveStatusListener.onRetrieve(dataJson.toString());
                            callback.invoke(new CallbackResult(200, obj));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "audioPreload":
                // Content is parsed straight into CourseAudioBean. Download errors are only
                // logged, and the page is still acknowledged.
                CourseAudioBean audioBean = GsonUtils.getGson().fromJson(content, CourseAudioBean.class);
                Tracker.trackEvent(content, "audio_preload", null);
                try {
                    CourseMICDownload.getInstance().loadMIC(audioBean);
                } catch (Exception e) {
                    L.i("CourseMICDownload", e.toString());
                }
                callback.invoke(new CallbackResult(200, obj));
                break;
            case TYPE_ERROR:
                // Page errors become code -3 and are only reported while a course listener exists;
                // the page itself gets no reply.
                if (courseListener != null) {
                    courseListener.onCourseError(-3);
                    Tracker.trackEvent(url, "load_course_error===" + content, null);
                }
                break;
            case "audio":   //音频下载的通知
                // Only the "preload" command is acted on and answered; any other cmd gets no
                // reply.
                CourseAudioInfo bean = GsonUtils.getGson().fromJson(content, CourseAudioInfo.class);
                if ("preload".equals(bean.getCmd())) {
                    Tracker.trackEvent(content, "audio_preload", null);
                    try {
                        CourseMICDownload.getInstance().loadMIC(bean.getRes());
                    } catch (Exception e) {
                        L.i("CourseMICDownload", e.toString());
                    }
                    callback.invoke(new CallbackResult(200, obj));
                }
                break;

            case "page":   //一个页面切换
                if (retrieveStatusListener != null) {
                    retrieveStatusListener.onPage(content);
                }
                break;

            case "sliderEvent":
                if (retrieveStatusListener != null) {
                    retrieveStatusListener.onSliderEvent(content);
                }
                break;


            case "embedUserAvatar":
                Tracker.trackEvent(content, "audio_embedUserAvatar", null);
                // The page is answered before the avatar listener runs, so the reply does not
                // depend on that listener.
                callback.invoke(new CallbackResult(200, obj));  // 课件发消息到客户端语音课 学生头像的地址
                if (courseJsCbListener != null) {
                    courseJsCbListener.onAvatarChange(content);
                }
                break;

            case "requireSpeakerMixing":
                Tracker.trackEvent(content, "audio_requireSpeakerMixing", null);
                // The answer goes out before the mixing request is parsed or its file downloaded,
                // so it does not say whether mixing actually started.
                callback.invoke(new CallbackResult(200, obj));  // 响应课件消息
                sendParseMixingData(content);
                break;
            case "requireMicVolume":  // 课件发过来的收集音量的消息
                Tracker.trackEvent(content, "audio_requireMicVolume", null);
                if (courseMicListener != null) {
                    // Empty content is never forwarded to the mic listener.
                    if (!TextUtils.isEmpty(content)) {
                        courseMicListener.sendRequireMicVolume(content);
                    }
                }
                break;
            case "coursewareSignal":
                L.i("coursewareSignal", "strId=" + id + ";strContent=" + content + ";strMessage=" + message);
                if (courseMicListener != null) {
                    courseMicListener.sendXLForCoursewareSignal(content);
                }
                callback.invoke(new CallbackResult(200, obj));

                break;
            case "checkAudioDownloadStatus":   //请求检测音频的下载状态
                L.i("checkAudioDownloadStatus", "strId=" + id + ";strContent=" + content + ";strMessage=" + message);
                // The answer is sent by checkAudioDownloadStatus, possibly only after a download
                // finishes.
                checkAudioDownloadStatus(id, content, callback);
                break;
            case "playEffect":
                // Effects get no reply to the page; their result reaches only the mic listener.
                Tracker.trackEvent(content, "audio_playEffect", null);
                sendParseEffectData(content);
                break;
            default:
                break;
        }
    }

    /**
     * Turns a playEffect request into an EffectBean for the mic listener. A source that is not
     * already downloaded is fetched first, and the lookup is repeated in complete(). Status maps
     * to action and flag as follows: play gives playAudioEffect and true, stop gives
     * playAudioEffect and false, pause gives pauseAudioEffect, and resume gives resumeAudioEffect.
     * Any other status leaves the action empty, and callId is set to 1 on both paths.
     */
    private void sendParseEffectData(String data) {
        Gson gson = new Gson();
        EffectJSBean bean = gson.fromJson(data, EffectJSBean.class);
        final String src = bean.getSrc();
        final String status = bean.getStatus();

        // An empty path from hadDownload means the file is not available locally.
        String localPath = CourseMICDownload.getInstance().hadDownload(src);

        if (TextUtils.isEmpty(localPath)) { // 需要下载 音频
            CourseMICDownload.getInstance().downAudioBySrc(src, new CourseMICDownload.DownloadListener() {
                @Override
                public void complete() {

                    // complete() receives no arguments, so the path is looked up again; if it is
                    // still empty, nothing is sent.
                    String localPath = CourseMICDownload.getInstance().hadDownload(src);
                    if (TextUtils.isEmpty(localPath)) {
                        return;
                    }
                    String action = "";
                    boolean statusBool = false;
                    switch (status) {
                        case "play":
                            action = "playAudioEffect";
                            statusBool = true;
                            break;
                        case "stop":
                            action = "playAudioEffect";
                            statusBool = false;
                            break;

                        case "pause":
                            action = "pauseAudioEffect";
                            statusBool = false;
                            break;

                        case "resume":
                            action = "resumeAudioEffect";
                            statusBool = false;
                            break;
                    }

                    EffectBean bean = new EffectBean();
                    bean.setAction(action);
                    bean.setFilePath(localPath);
                    bean.setCallId(1);
                    bean.setStatus(statusBool);

                    // The Gson instance from the enclosing method is captured by the callback and
                    // reused here.
                    String data = gson.toJson(bean);

                    if (courseMicListener != null) {
                        if (!TextUtils.isEmpty(data)) {

                            Tracker.trackEvent(data, "sendParseEffectData", null);

                            courseMicListener.sendPlayEffect(data);
                        }
                    }
                }

                @Override
                public void error() {
                    // A failed download is only tracked; neither the page nor the mic listener is
                    // told.
                    Tracker.trackEvent("download_fail", "sendParseEffectData", null);
                }
            });
        } else { // 本地有音频 直接发消息

            String action = "";
            boolean statusBool = false;
            switch (status) {
                case "play":
                    action = "playAudioEffect";
                    statusBool = true;
                    break;
                case "stop":
                    action = "playAudioEffect";
                    statusBool = false;
                    break;

                case "pause":
                    action = "pauseAudioEffect";
                    statusBool = false;
                    break;

                case "resume":
                    action = "resumeAudioEffect";
                    statusBool = false;
                    break;
            }

            EffectBean effectBean = new EffectBean();
            effectBean.setAction(action);
            effectBean.setFilePath(localPath);
            effectBean.setCallId(1);
            effectBean.setStatus(statusBool);


            String json = gson.toJson(effectBean);

            if (courseMicListener != null) {
                if (!TextUtils.isEmpty(json)) {
                    Tracker.trackEvent(json, "sendParseEffectData", null);
                    courseMicListener.sendPlayEffect(json);
                }
            }

        }
    }

    /**
     * Follows the same download-then-send flow as sendParseEffectData but builds a SpeakerMixBean
     * for sendMicMixMusic. play, stop, pause and resume map to startMixing, stopMixing,
     * pauseMixing and resumeMixing, loopback is on, and the cycle count comes from res.times. The
     * volume falls back to 60 when the given value is 0 or negative, so -1 becomes 60 while 80
     * stays 80.
     */
    private void sendParseMixingData(String json) {
        Gson gson = new Gson();
        RequireSpeakerMixingBean requireSpeakerMixingBean = gson.fromJson(json, RequireSpeakerMixingBean.class);
        // src, status and times are read from the nested res object, and volume from the top
        // level.
        final String src = requireSpeakerMixingBean.getRes().getSrc();

        final String status = requireSpeakerMixingBean.getRes().getStatus();
        final int times = requireSpeakerMixingBean.getRes().getTimes();
        final int volume = requireSpeakerMixingBean.getVolume();
        String localPath = CourseMICDownload.getInstance().hadDownload(src);
        if (TextUtils.isEmpty(localPath)) { // 需要下载 音乐

            CourseMICDownload.getInstance().downAudioBySrc(src, new CourseMICDownload.DownloadListener() {
                @Override
                public void complete() {
                    String localPath = CourseMICDownload.getInstance().hadDownload(src);
                    if (TextUtils.isEmpty(localPath)) {
                        return;
                    }
                    String action = "";
                    switch (status) {
                        case "play":
                            action = "startMixing";
                            break;
                        case "stop":
                            action = "stopMixing";
                            break;

                        case "pause":
                            action = "pauseMixing";
                            break;

                        case "resume":
                            action = "resumeMixing";
                            break;
                    }
                    SpeakerMixBean bean = new SpeakerMixBean();
                    bean.setAction(action);
                    bean.setFilePath(localPath);
                    bean.setLoopBack(true);
                    bean.setCycle(times); // 应该 用 课件传过来的
                    bean.setVolume(volume > 0 ? volume : 60); // 用人家带过来的 如果有必要的话
                    String data = gson.toJson(bean);
                    L.i("Lemon ppt", "onCalledFromJs   type:requireSpeakerMixing   下载音频成功，调用raptor播放");
                    if (courseMicListener != null) {
                        if (!TextUtils.isEmpty(data)) {
                            courseMicListener.sendMicMixMusic(data);
                            Tracker.trackEvent(data, "sendparseMixingData", null);
                        }
                    }
                }

                @Override
                public void error() {
                    Tracker.trackEvent("download_fail", "sendparseMixingData", null);
                    // As with effects, a failed download is only tracked and logged, and no mixing
                    // request is sent.
                    L.i("Lemon ppt", "sendParseMixingData-----" + src + "--download error");
                }
            });
        } else { // 本地有音频 直接发消息

            String action = "";
            switch (status) {
                case "play":
                    action = "startMixing";
                    break;
                case "stop":
                    action = "stopMixing";
                    break;

                case "pause":
                    action = "pauseMixing";
                    break;

                case "resume":
                    action = "resumeMixing";
                    break;
            }
            SpeakerMixBean bean = new SpeakerMixBean();
            bean.setAction(action);
            bean.setFilePath(localPath);
            bean.setLoopBack(true);
            bean.setCycle(times); // 应该 用 课件传过来的
            bean.setVolume(volume > 0 ? volume : 60); // 用人家带过来的 如果有必要的话
            String data = gson.toJson(bean);

            L.i("Lemon ppt", "onCalledFromJs   type:requireSpeakerMixing   已有音频回调方法 调用raptor播放混音");

            if (courseMicListener != null) {
                if (!TextUtils.isEmpty(data)) {
                    courseMicListener.sendMicMixMusic(data);
                    Tracker.trackEvent(data, "sendparseMixingData", null);
                }
            }

        }
    }

    //MIC 下载
    private void checkAudioDownloadStatus(final String id, final String content, final JSCallback callback) {
        // Answers the page with content 0 when the audio at audioUrl is on disk, or -1 when it
        // cannot be obtained, downloading it first if needed. An answer is sent only while the
        // course view is VISIBLE and carries id as both id and ancestor. Empty content or
        // malformed JSON gets no answer at all.
        try {
            // Declared final so the download callbacks can fill in content later and send this
            // same object.
            final JSONObject obj = new JSONObject();
            obj.put("ancestor", id);
            obj.put("id", id);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                final String audioUrl = jsonObject.optString("audioUrl");
                String path = CourseMICDownload.getInstance().hadDownload(audioUrl);
                if (TextUtils.isEmpty(path)) {//下载完成里没有 隐藏
                    // 查看当前下载列表 如果查到 直接显示 否则就下载
                    CourseMICDownload.getInstance().downAudioBySrc(audioUrl, new CourseMICDownload.DownloadListener() {
                        @Override
                        public void complete() {
                            String path = CourseMICDownload.getInstance().hadDownload(audioUrl);
                            Tracker.trackEvent(audioUrl, TextUtils.isEmpty(path) ? "audio_checkAudioDownloadStatus_download_fail" : "audio_checkAudioDownloadStatus_download_suc", null);
                            if (courseView != null && courseView.getVisibility() == View.VISIBLE) {
                                try {
                                    // A download that reports complete but leaves no local file is
                                    // still answered with -1.
                                    obj.put("content", TextUtils.isEmpty(path) ? -1 : 0);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Tracker.trackEvent(audioUrl + "----" + obj.toString(), "audio_checkAudioDownloadStatus", null);
                                // Each answering path switches the view to a hardware layer right
                                // before invoking the callback.
                                courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                callback.invoke(new CallbackResult(200, obj));
                            }
                        }

                        @Override
                        public void error() {
                            Tracker.trackEvent(audioUrl, "audio_checkAudioDownloadStatus_download_fail_err", null);
                            if (courseView != null && courseView.getVisibility() == View.VISIBLE) {
                                try {
                                    obj.put("content",  -1 );
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Tracker.trackEvent(audioUrl + "----" + obj.toString(), "audio_checkAudioDownloadStatus", null);
                                courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                callback.invoke(new CallbackResult(200, obj));
                            }

                        }
                    });
                } else {//在ready里 直接显示
                    // The file is already on disk, so the answer 0 is sent immediately, again only
                    // while the view is visible; a hidden view gets no answer.
                    if (courseView != null && courseView.getVisibility() == View.VISIBLE) {
                        obj.put("content", 0);
                        Tracker.trackEvent(audioUrl + "----" + obj.toString(), "audio_checkAudioDownloadStatus", null);
                        courseView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        callback.invoke(new CallbackResult(200, obj));
                    }
                }
            }
        } catch (Exception ex) {
            L.i("checkAudioDownloadStatus  err:" + ex.getMessage());
        }
    }

    /**
     * Tracks page_turn only when the update's data field is itself JSON with templateType "page"
     * and action "turn", for example {"data":"{\"templateType\":\"page\",\"action\":\"turn\"}"}.
     * Any other shape or a missing field ends in the caught JSONException and is ignored.
     */
    private void trackTurnPage(final String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            String data = jsonObj.getString("data");
            if (!TextUtils.isEmpty(data)) {
                JSONObject dataJson = new JSONObject(data);
                String templateType = dataJson.getString("templateType");

                if ("page".equals(templateType)) {
                    String act = dataJson.getString("action");
                    if ("turn".equals(act)) {
                        Tracker.trackEvent(url, "page_turn", json);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 收集音量后回调给课件
    public void onCollectMicVolumeResponse(int volume) {
        // Answers a requireMicVolume message by calling CALL_JS with type collectMicVolume and the
        // volume as a plain number, without the URL encoding used for other content.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("type", CALL_JS_COLLECT_MIC_VOLUME);
            obj.put("content", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        courseView.invokeJsMethod(CALL_JS, obj, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {
            }
        });
    }

    public void onMicCtrlResponse(String json) {
        // Empty or null input is ignored; any other input must be JSON that contains a data
        // object.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Gson gson = new Gson();
        AudioStatusChangeBean audioStatusChangeBean = gson.fromJson(json, AudioStatusChangeBean.class);
        final String type = audioStatusChangeBean.getType();

        AudioStatusChangeBean.DataBean data = audioStatusChangeBean.getData();

        int current = data.getCurrentTime();
        int total = data.getTotalTime();
        String path = data.getFilePath();
        int code = data.getError();

        // START, STOP, PAUSE and RESUME_MIXING become play, stop, pause and resume,
        // MIXING_FINISHED becomes finish, and MIXING_PROGRESS becomes update. Any other type
        // leaves status empty, but the object is still sent.
        String status = "";
        switch (type) {
            case "START_MIXING":
                status = "play";
                break;
            case "STOP_MIXING":
                status = "stop";
                break;
            case "PAUSE_MIXING":
                status = "pause";
                break;
            case "RESUME_MIXING":
                status = "resume";
                break;

            case "MIXING_FINISHED":
                status = "finish";
                break;
            case "MIXING_PROGRESS":
                status = "update";
                break;
        }

        AudioStatusChangeJS js = new AudioStatusChangeJS();
        js.setCode(code);

        AudioStatusChangeJS.DataBean dataBean = new AudioStatusChangeJS.DataBean();
        dataBean.setStatus(status);
        dataBean.setCurrent(current);
        dataBean.setTotal(total);
        dataBean.setAudioSrc(path);

        js.setData(dataBean);

        // The error code, times and file path are copied over, and the object goes straight to
        // CALL_JS_AUDIO rather than being wrapped for CALL_JS.
        courseView.invokeJsMethod(CALL_JS_AUDIO, js, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject result) {
            }
        });
    }

    /**
     * Forwards an app action to the page as {type: coursewareAction, content: URL-encoded data}
     * through CALL_JS; any failure is logged and not rethrown.
     */
    public void coursewareAction(String data) {
        try {
            String cbData = null;
            try {
                cbData = URLEncoder.encode(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject obj = new JSONObject();
            obj.put("type", CALL_COURSE_ACTION_JS);
            obj.put("content", cbData);

            courseView.invokeJsMethod(CALL_JS, obj, new NativeCallback() {
                @Override
                public void onInvoking(JSONObject result) {
                    L.i("coursewareAction---onCallBackFormJs-----" + result.toString());
                }
            });
        } catch (Exception e) {
            L.i("coursewareAction-----err" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Starts attempt loadCount of the container page; at 4 or more it hides the loading view,
     * reports -7 and stops. For example, loadUrl(0, ...) followed by reloads reaches counts 1, 2
     * and 3, and the next reload reaches 4 and gives up. Otherwise the address is built from the
     * count, sn and class id, the start time is recorded for the ready timing, and the page is
     * loaded; any load exception is only logged.
     */
    public void loadUrl(int loadCount, String sn, String currClassId) {
        mLoadCount = loadCount;
        if (mLoadCount >= LOAD_COUNT_MAX) {
            if (mWebEnterLoadView != null) {
                mWebEnterLoadView.hiddenEnterLoading();
            }
            courseListener.onCourseError(-7);
            return;
        }
        classId = currClassId;
        // An empty sn keeps the stored value, so retries and later calls without an sn reuse the
        // last known one.
        if (!TextUtils.isEmpty(sn)) {
            this.sn = sn;
        }
        url = WebContainerHelper.generateContainerAddress(courseView.getContext(), mLoadCount, this.sn, currClassId);
        timeStartLoad = System.currentTimeMillis();
        L.d("Lemon ppt", "courseUrl  ：" + url);
        Tracker.trackEvent(url, "load_container", null);
        try {
            courseView.loadWeb(url);
        } catch (Exception e) {
            L.d("courseLoadUrlError", e.toString());
        }
    }

    /**
     * Takes the address from the list at the attempt index. With two domains, attempt 1 loads the
     * second one and attempt 2 loads nothing and returns quietly, while attempt 4 reports -7
     * whatever the list size. classId and sn are not touched here, and retries from the load
     * callback always use the sn overload.
     */
    public void loadUrl(int loadCount, List<String> courseDomains) {
        this.mLoadCount = loadCount;
        if (this.mLoadCount >= LOAD_COUNT_MAX) {
            courseListener.onCourseError(-7);
            if (mWebEnterLoadView != null) {
                mWebEnterLoadView.hiddenEnterLoading();
            }
            return;
        }
        if (courseDomains == null) {
            return;
        }
        if (this.mLoadCount < courseDomains.size()) {
            this.url = courseDomains.get(this.mLoadCount);
            this.timeStartLoad = System.currentTimeMillis();
            courseView.loadWeb(url);
        }

    }

    @Override
    public void release() {
        L.i("white:release-----");
        if (courseView != null) {
            courseView.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        // Visibility also gates the answers of checkAudioDownloadStatus: while the view is GONE,
        // those answers are dropped.
        courseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        courseView.setVisibility(View.GONE);
    }

    public void setCourseJSCbListener(CourseJsCbListener listener) {
        // A null listener is ignored, so the avatar listener cannot be cleared through this
        // setter.
        if (listener != null) {
            courseJsCbListener = listener;
        }
    }

    public void setRetrieveStatusListener(RetrieveStatusListener retrieveStatusListener) {
        // null disables data, page and sliderEvent forwarding; the error and timeout handlers in
        // the load callback pass null here.
        this.retrieveStatusListener = retrieveStatusListener;
    }

    public void setCourseMicListener(CourseMICListener courseMicListener) {
        // null stops mic volume, signal, effect and mixing requests from reaching the native side,
        // although audio downloads still take place.
        this.courseMicListener = courseMicListener;
    }
}
