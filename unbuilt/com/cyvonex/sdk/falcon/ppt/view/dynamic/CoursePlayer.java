/*
 * Drives a web course page hosted in a DynamicCourseView and bridges it to native listeners. Page
 * messages arrive as CourseJsCallBackModule events on jsCallBack and are dispatched by type. Type
 * "data" requests are forwarded to JSCbListener and parked in two maps keyed by a timestamp until
 * callApck answers them. Audio requests are resolved to local files, downloading first when
 * needed, and become JSON commands. Readiness and errors are reported and tracked. In the other
 * direction, callJsUpdate and onMicCtrlResponse push content into the page. The load callback set
 * in the constructor reports shown, timeout and error results to ICourseListener, and loadUrl
 * retries with the next address type on receive errors.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.NativeCallback;
import com.cyvonex.sdk.falcon.ppt.filedownload.CouseDownload;
import com.cyvonex.sdk.falcon.ppt.helper.WebContainerHelper;
import com.cyvonex.sdk.falcon.ppt.interfaces.CourseJSCbListener;
import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeBean;
import com.cyvonex.sdk.falcon.ppt.model.AudioStatusChangeJS;
import com.cyvonex.sdk.falcon.ppt.model.CourseJsCallBackModule;
import com.cyvonex.sdk.falcon.ppt.model.EffectBean;
import com.cyvonex.sdk.falcon.ppt.model.EffectJSBean;
import com.cyvonex.sdk.falcon.ppt.model.RequireSpeakerMixingBean;
import com.cyvonex.sdk.falcon.ppt.model.SpeakerMixBean;
import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;
import com.cyvonex.sdk.falcon.ppt.utils.L;
import com.cyvonex.sdk.falcon.ppt.view.ICourseView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackResult;

@Instrumented
public class CoursePlayer implements ICourseView {


    private static final String CALL_JS = "room/invoke";
    private static final String CALL_JS_AUDIO = "excuteAudioStatusChange";
    private static final int LOAD_COUNT_MAX = 4;

    /**
     * Value of "cmds" in the requests that jsCallMethod builds for msgtype "64" data messages
     * before handing them to JSCbListener.onRetrieve.
     */
    public static final String SEND_VKDC_STATUS_CMD = "SEND_VKDC_STATUS";

    private DynamicCourseView courseView;
    private JSCbListener JSCbListener;
    private CourseJSCbListener courseJSCbListener;
    private ICourseListener courseListener;
    /**
     * Page callbacks waiting for a native reply, keyed by the "ts" value of the forwarded request.
     * callApck removes an entry when the matching reqtimestamp arrives, so each callback is
     * answered at most once. Entries whose reply never comes stay in the map.
     */
    private Map<String, JSCallback> callBackMap = new HashMap<>();
    /**
     * Shares its keys with callBackMap and holds the page's callback id, which callApck returns to
     * the page as "ancestor".
     */
    private Map<String, String> callBacIdkMap = new HashMap<>();
    /**
     * Last non-null sn given to loadUrl. Retries pass null so they keep this value.
     */
    private String sn = "";
    /**
     * Current container address type passed to WebContainerHelper. It is incremented on every
     * receive error, so each failure moves to the next type until LOAD_COUNT_MAX.
     */
    private int dulUrl;
    /**
     * Address built by the last loadUrl(int, String) and written into every tracker event. The
     * five-argument loadUrl does not change it.
     */
    private String url;
    /**
     * Stamped just before each load. A "ready" message subtracts it to get the load time.
     */
    private long timeStartLoad;


    /**
     * Wires this player's page lifecycle callback into the view, so load results reach the given
     * listener.
     */
    public CoursePlayer(DynamicCourseView courseView, ICourseListener listener) {
        EventBus eventBus = EventBus.f();
        boolean registered = eventBus.o(this);
        if (!registered) {
            eventBus.v(this);
        }
        this.courseView = courseView;
        this.courseListener = listener;
        // setLoadCallback replaces any earlier callback, so only the last player built on a view
        // receives its page events.
        courseView.setLoadCallback(getLoadUrlCallback());
    }


    private DynamicCourseView.WebLoadCallback getLoadUrlCallback() {
        return new DynamicCourseView.WebLoadCallback() {
            @Override
            public void onPageStarted() {

            }

            @Override
            public void onPageFinished() {
                // Fires on every finished load, including loads started by the retry path below.
                courseListener.onCourseShown();
            }

            @Override
            public void onPageTimeOut() {
                // Reported when the view's timeout message fires. This path starts no reload.
                courseListener.onCourseError(-4);

            }

            @Override
            public void onReceivedError() {
                // Each receive error retries with the next url type and keeps the last sn. For
                // example, a failure on type 0 reloads with type 1. Once the type reaches
                // LOAD_COUNT_MAX (4), -7 is reported and nothing is reloaded.
                dulUrl++;
                if (dulUrl >= LOAD_COUNT_MAX) {
                    courseListener.onCourseError(-7);
                    return;
                }
                // A null sn keeps the stored one. loadUrl also writes the incremented value back
                // into dulUrl.
                loadUrl(dulUrl, null);

                // this.url already holds the new address here, because loadUrl has just rebuilt
                // it.
                JSONObject object = new JSONObject();
                try {
                    object.put("url", url);
                    object.put("type", "switch_domain");
                    Tracker.track(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.i("course change container url");
                // Reported after the reload has started, so the listener hears about each address
                // switch.
                courseListener.onCourseError(-6);
            }
        };
    }


    /**
     * Routes one page message by its type. A type with no matching case is ignored, and only
     * "data" and "ready" reply through the page's JSCallback.
     */
    private void jsCallMethod(CourseJsCallBackModule courseJsCallBackModule) {
        JsCallbackModel jsCallbackModel = courseJsCallBackModule.jsCallbackModel;
        JSCallback webViewJSCall = courseJsCallBackModule.jsCallback;
        String ancestor = jsCallbackModel.ancestor;
        String content = jsCallbackModel.content;
        String type = jsCallbackModel.type;
        String status = jsCallbackModel.status;
        String message = jsCallbackModel.message;
        String callbackId = jsCallbackModel.id;
        String data = "jsData:" + jsCallbackModel.toString();

        L.i(data);

        // A switch on a null String would throw NullPointerException, so messages without a type
        // stop here.
        if (type == null) return;


        switch (type) {
            case "data":
                // Data messages are handled only while a JSCbListener is set. Otherwise the page
                // callback is never invoked.
                if (null != JSCbListener) {
                    try {
                        // content must be JSON with "data" and "msgtype" fields. A missing field
                        // throws, the catch below swallows it, and the page gets no reply.
                        JSONObject jsonObject = new JSONObject(content);
                        String contentJSOData = jsonObject.getString("data");
                        String contentJSOMsgtype = jsonObject.getString("msgtype");

                        // For msgtype "64" the reply is deferred. At time 1000 ms the key is
                        // "1000_208", stored in both maps and echoed back later as reqtimestamp.
                        // Two requests in the same millisecond share a key, and the second one
                        // overwrites the first.
                        if ("64".equals(contentJSOMsgtype)) {
                            String appkey = System.currentTimeMillis() + "_208";
                            JSONObject jsoreq = new JSONObject();
                            jsoreq.put("ts", appkey);
                            jsoreq.put("data", contentJSOData);
                            jsoreq.put("msgtype", contentJSOMsgtype);
                            jsoreq.put("cmds", SEND_VKDC_STATUS_CMD);
                            String reqd = jsoreq.toString();
                            JSCbListener.onRetrieve(reqd);
                            callBackMap.put(appkey, webViewJSCall);
                            callBacIdkMap.put(appkey, callbackId);
                        } else {

                            // Any other msgtype is answered at once by echoing the whole model
                            // back with code 200.
                            webViewJSCall.invoke(new CallbackResult(200,
                                    new JSONObject(new Gson().toJson(jsCallbackModel))));

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;
            case "ready":
                try {
                    // The page is acknowledged first, then the load time is measured and tracked.
                    webViewJSCall.invoke(new CallbackResult(200,
                            new JSONObject(new Gson().toJson(jsCallbackModel))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Time from the last loadUrl call to this message. For example, a load stamped at
                // 1000 ms and ready at 3500 ms gives 2500.
                long time = System.currentTimeMillis() - timeStartLoad;
                L.i("white load time:" + time + "|" + this);
                trackJsReady(time);
                break;
            case "error":
                // The code -3 and the tracker event both depend on a courseListener being present.
                if (null != this.courseListener) {
                    courseListener.onCourseError(-3);
                    trackJsError(content);


                }


                break;
            case "requireSpeakerMixing":
                L.i("sendParseMixingData-----" + content);
                sendparseMixingData(content);
                break;
            case "audioPreload":
                // Starts a download of the given audio content and sends nothing back to the page.
                CouseDownload.loadMp3(content);
                break;
            case "playEffect":
                sendParseEffectData(content);
                break;
            case "embedUserAvatar":
                if (null != this.courseJSCbListener) {
                    // The raw content is passed through unparsed, and only when a
                    // CourseJSCbListener is set.
                    this.courseJSCbListener.onAvatarChange(content);
                }
                break;

        }
    }

    /**
     * Turns a page effect request into an EffectBean command for JSCbListener.onPlayEffect. If
     * CouseDownload already knows a path for src, the command is sent at once. Otherwise src is
     * downloaded and the same command is built in complete(). Statuses map as follows: play gives
     * playAudioEffect with true, resume gives resumeAudioEffect, pause gives pauseAudioEffect, and
     * stop gives playAudioEffect with false. Any other status sends an empty action with false. A
     * null status throws at the first equals.
     */
    private void sendParseEffectData(String content) {
        Gson gson = new Gson();
        EffectJSBean effectJSBean = gson.fromJson(content, EffectJSBean.class);
        String src = effectJSBean.getSrc();
        String status = effectJSBean.getStatus();


        String hadDownload = CouseDownload.hadDownload(CouseDownload.audioMap, src);

        if (!TextUtils.isEmpty(hadDownload)) {
            String filePath = hadDownload;


            if (TextUtils.isEmpty(filePath)) return;

            boolean flag = false;
            String action = "";

            if (status.equals("play")) {
                action = "playAudioEffect";
                flag = true;
            } else if (status.equals("resume")) {
                action = "resumeAudioEffect";
            } else if (status.equals("pause")) {

                action = "pauseAudioEffect";

            } else if (status.equals("stop")) {
                // stop reuses the play action with status false
                action = "playAudioEffect";
            }

            EffectBean effectBean = new EffectBean();
            effectBean.setAction(action);
            effectBean.setFilePath(filePath);
            // The call id is fixed at 1 for every effect command.
            effectBean.setCallId(1);
            effectBean.setStatus(flag);

            Gson g = new Gson();
            String json = "";

            if (!(g instanceof Gson)) {
                json = g.toJson(effectBean);
            } else {
                json = GsonInstrumentation.toJson(g, effectBean);
            }

            // Without a JSCbListener the built command is dropped.
            if (null != this.JSCbListener && !json.equals("")) {
                this.JSCbListener.onPlayEffect(json);
            }

        } else {


            // The path is looked up again after the download because only CouseDownload.audioMap
            // knows it. If the download errors, nothing is sent.
            CouseDownload.downAudiobySrc(src, new CouseDownload.DownloadListener() {
                @Override
                public void complete() {
                    String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);


                    if (TextUtils.isEmpty(filePath)) return;

                    boolean flag = false;
                    String action = "";

                    if (status.equals("play")) {
                        action = "playAudioEffect";
                        flag = true;
                    } else if (status.equals("resume")) {
                        action = "resumeAudioEffect";
                    } else if (status.equals("pause")) {

                        action = "pauseAudioEffect";

                    } else if (status.equals("stop")) {
                        // stop reuses the play action with status false
                        action = "playAudioEffect";
                    }

                    EffectBean effectBean = new EffectBean();
                    effectBean.setAction(action);
                    effectBean.setFilePath(filePath);
                    effectBean.setCallId(1);
                    effectBean.setStatus(flag);

                    Gson g = new Gson();
                    String json = "";

                    if (!(g instanceof Gson)) {
                        json = g.toJson(effectBean);
                    } else {
                        json = GsonInstrumentation.toJson(g, effectBean);
                    }

                    if (null != JSCbListener && !json.equals("")) {
                        JSCbListener.onPlayEffect(json);
                    }


                }

                @Override
                public void error() {

                }
            });


        }
    }

    /**
     * Turns a page mixing request into a SpeakerMixBean command for
     * JSCbListener.onRequireSpeakerMixing. The src, status and repeat count come from res, and the
     * volume from the top level. Statuses map play, resume, pause and stop to startMixing,
     * resumeMixing, pauseMixing and stopMixing; any other status sends an empty action. When src
     * is not yet downloaded, it is fetched first and the command is sent from complete().
     */
    private void sendparseMixingData(String content) {

        Gson gson = new Gson();
        RequireSpeakerMixingBean mixingData = gson.fromJson(content, RequireSpeakerMixingBean.class);
        String src = mixingData.getRes().getSrc();
        String status = mixingData.getRes().getStatus();
        int times = mixingData.getRes().getTimes();

        int volumeInt = mixingData.getVolume();

        // Copied into a final local so the download listener below can capture it.
        final int volume = volumeInt;

        String hadDownload = CouseDownload.hadDownload(CouseDownload.audioMap, src);

        if (!TextUtils.isEmpty(hadDownload)) {
            String filePath = hadDownload;

            L.i("sendParseMixingData-----" + src + "---had Exit--" + hadDownload);


            String action = "";

            if (status.equals("play")) {
                action = "startMixing";
            } else if (status.equals("resume")) {
                action = "resumeMixing";
            } else if (status.equals("pause")) {
                action = "pauseMixing";
            } else if (status.equals("stop")) {
                action = "stopMixing";
            }

            SpeakerMixBean speakerMixBean = new SpeakerMixBean();
            speakerMixBean.setAction(action);
            speakerMixBean.setFilePath(filePath);
            speakerMixBean.setLoopBack(true);
            speakerMixBean.setCycle(times);
            // Volumes of zero or below fall back to 60. For example, 0 sends 60 and 80 sends 80.
            speakerMixBean.setVolume(volume > 0 ? volume : 60);

            Gson g = new Gson();
            String json = "";

            if (!(g instanceof Gson)) {
                json = g.toJson(speakerMixBean);
            } else {
                json = GsonInstrumentation.toJson(g, speakerMixBean);
            }

            if (null != this.JSCbListener && !json.equals("")) {
                this.JSCbListener.onRequireSpeakerMixing(json);
            }

        } else {


            L.i("sendParseMixingData-----" + src + "--not Exit");

            L.i("sendParseMixingData-----" + src + "--downloading");


            // On a download error only a message is recorded, and the page's request goes
            // unanswered.
            CouseDownload.downAudiobySrc(src, new CouseDownload.DownloadListener() {
                @Override
                public void complete() {
                    String filePath = CouseDownload.hadDownload(CouseDownload.audioMap, src);

                    L.i("sendParseMixingData-----" + src + "--download complete--" + filePath);

                    if (TextUtils.isEmpty(filePath)) return;

                    String action = "";

                    if (status.equals("play")) {
                        action = "startMixing";
                    } else if (status.equals("resume")) {
                        action = "resumeMixing";
                    } else if (status.equals("pause")) {
                        action = "pauseMixing";
                    } else if (status.equals("stop")) {
                        action = "stopMixing";
                    }

                    SpeakerMixBean speakerMixBean = new SpeakerMixBean();
                    speakerMixBean.setAction(action);
                    speakerMixBean.setFilePath(filePath);
                    speakerMixBean.setLoopBack(true);
                    speakerMixBean.setCycle(times);
                    speakerMixBean.setVolume(volume > 0 ? volume : 60);

                    Gson g = new Gson();
                    String json = "";

                    if (!(g instanceof Gson)) {
                        json = g.toJson(speakerMixBean);
                    } else {
                        json = GsonInstrumentation.toJson(g, speakerMixBean);
                    }

                    if (null != JSCbListener && !json.equals("")) {
                        JSCbListener.onRequireSpeakerMixing(json);
                    }


                }

                @Override
                public void error() {
                    L.i("sendParseMixingData-----" + src + "--download error");
                }
            });


        }


    }

    /**
     * Sends the page's error text together with the current container address to Tracker.
     */
    private void trackJsError(String content) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_course_error");

            object.put("msg", content);
            Tracker.track(object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The load time in milliseconds is sent as a string under "sender".
     */
    private void trackJsReady(long time) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_course_white");

            object.put("sender", time + "");
            Tracker.track(object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }






    /**
     * Answers a request parked by jsCallMethod. content must carry a reqtimestamp equal to a
     * stored key and a result array whose element 1 is a String. The reply holds the stored
     * callback id as "ancestor" and URL-encoded text as "content". An unknown reqtimestamp leaves
     * the maps unchanged and sends nothing.
     */
    public void callApck(String content) {

        try {

            JSONObject contentJSO = new JSONObject(content);
            String reqtimestamp = contentJSO.getString("reqtimestamp");

            // The callback is removed before result is parsed. If parsing then throws, the
            // callback is gone and never invoked.
            JSCallback removeMapCallBack = callBackMap.remove(reqtimestamp);

            if (null != removeMapCallBack) {

                JSONArray result = contentJSO.getJSONArray("result");
                String callBackContent = (String) result.get(1);


                JSONObject jsoBack = new JSONObject();
                String callId = callBacIdkMap.remove(reqtimestamp);
                jsoBack.put("ancestor", callId);

                // Form encoding turns a space into "+". For example, a result of ["x","a b"] sends
                // "a+b".
                jsoBack.put("content", URLEncoder.encode(callBackContent, "utf-8"));

                removeMapCallBack.invoke(new CallbackResult(200,jsoBack));

                L.e("---------callback Js", callBackContent);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        L.e("---------", content);


    }


    /**
     * Pushes signalling content into the page as {"type":"data","content":<URL-encoded content>}
     * through the page's room.invoke. The page's reply is only recorded, not acted on.
     */
    public void callJsUpdate(String content) {


        L.d("---------native call Js (信令驱动):" + content);




        String contentEnd = null;


        try {
            contentEnd = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        JSONObject jso = null;
        try {
            jso = new JSONObject();
            jso.put("type", "data");
            jso.put("content", contentEnd);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        courseView.invokeJsMethod("room", "invoke", jso, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject object) {
                String message = "onCallBackFormJs-----" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString());
                L.i(message);
            }
        });



    }


    @Override
    public void release() {

        L.i("white:release-----");
        // Blanks and clears the web view. Page events still being dispatched after this reach a
        // view that has no page.
        courseView.release();

        EventBus.f().A(this);
    }

    @Override
    public void hide() {

        // GONE also frees the view's layout space, while the loaded page stays in place.
        courseView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        courseView.setVisibility(View.VISIBLE);

    }


    public void setJSCbListener(JSCbListener JSCbListener) {
        this.JSCbListener = JSCbListener;
    }

    public void setCourseJSCbListener(CourseJSCbListener courseJSCbListener) {
        this.courseJSCbListener = courseJSCbListener;
    }



    /**
     * With ThreadMode.MAIN, EventBus delivers every CourseJsCallBackModule on the Android main
     * thread, so the maps are updated there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsCallBack(CourseJsCallBackModule courseJsCallBackModule) {

        jsCallMethod(courseJsCallBackModule);
    }



    /**
     * Translates a native mixing status report into the page's excuteAudioStatusChange format.
     * START_MIXING, PAUSE_MIXING, RESUME_MIXING, STOP_MIXING, MIXING_FINISHED and MIXING_PROGRESS
     * become play, pause, resume, stop, finish and update. An unknown type sends an empty status.
     * The native error value becomes the code, and the times and file path are copied unchanged.
     */
    public void onMicCtrlResponse(String content) {

        // An empty report is ignored. A null content throws here instead.
        if (content.equals("")) {
            return;
        }

        AudioStatusChangeBean audioStatusChangeBean = new Gson().fromJson(content, AudioStatusChangeBean.class);

        String type = audioStatusChangeBean.getType();
        AudioStatusChangeBean.DataBean data = audioStatusChangeBean.getData();
        int current = data.getCurrentTime();
        int total = data.getTotalTime();
        String audioSrc = data.getFilePath();
        int errorCode = data.getError();

        String status = "";


        if (type.equals("START_MIXING")) {

            status = "play";

        } else if (type.equals("PAUSE_MIXING")) {
            status = "pause";

        } else if (type.equals("RESUME_MIXING")) {
            status = "resume";

        } else if (type.equals("STOP_MIXING")) {
            status = "stop";

        } else if (type.equals("MIXING_FINISHED")) {
            status = "finish";

        } else if (type.equals("MIXING_PROGRESS")) {
            status = "update";

        }

        AudioStatusChangeJS audioStatusChangeJS = new AudioStatusChangeJS();
        audioStatusChangeJS.setCode(errorCode);
        AudioStatusChangeJS.DataBean dataBean = new AudioStatusChangeJS.DataBean();
        dataBean.setStatus(status);
        dataBean.setCurrent(current);
        dataBean.setTotal(total);
        dataBean.setAudioSrc(audioSrc);
        audioStatusChangeJS.setData(dataBean);


        courseView.invokeJsMethod("excuteAudioStatusChange", audioStatusChangeJS, new NativeCallback() {
            @Override
            public void onInvoking(JSONObject object) {
                String message = "onCallBackFormJs-----" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString());
                L.i(message);
            }
        });


    }


    /**
     * Builds the container address from the type and sn, tracks it, stamps the start time and
     * loads it. The retry path calls this with null to keep the stored sn.
     */
    public void loadUrl(int urlType, String sn) {

        // Storing the type here means an outside call restarts the retry count. For example,
        // loadUrl(0, s) after three failures begins again from type 0.
        this.dulUrl = urlType;
        if (sn != null)
            this.sn = sn;
        this.url = WebContainerHelper.generateContainerAddress(urlType, this.sn);

        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_container");
            Tracker.track(object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        this.timeStartLoad = System.currentTimeMillis();
        courseView.loadWeb(url);
    }

    /**
     * Loads a class page from getNewClassUrl without touching dulUrl, sn or url. The tracker event
     * therefore carries the previous container address, and a later receive error retries through
     * generateContainerAddress rather than this page.
     */
    public void loadUrl(String courseType, String courseId, String notQualityType, String userCname, String roleTitle) {

        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
            object.put("type", "load_container");
            Tracker.track(object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        this.timeStartLoad = System.currentTimeMillis();
        String courseUrl = WebContainerHelper.getNewClassUrl(courseType,courseId,notQualityType,userCname,roleTitle);
        courseView.loadWeb(courseUrl);
    }

}
