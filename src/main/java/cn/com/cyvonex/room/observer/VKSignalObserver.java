/*
 * Routes incoming room signals to private handlers. Each signal is a message id, a status and a
 * JSON payload, and each handler parses the payload and calls the registered callback. The
 * constructor builds an id-to-method table by reflection. onRemoteAppData first offers each signal
 * to the callback's onSignalData, drops BOARD_PPT_BROADCAST, passes unmapped ids through raw, and
 * otherwise invokes the mapped handler. Board signals become PPTInfo objects of a numeric kind
 * sent to onCourseUpdate, while presence, chat, video and error signals go to their own callback
 * methods. Every handler shares the callback set by setSeminoleListener, so it must be set before
 * the first signal arrives.
 */
package cn.com.cyvonex.room.observer;

import android.text.TextUtils;

import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.SigCourseInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.room.utils.GsonUtils;
import cn.com.cyvonex.room.utils.L;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class VKSignalObserver implements ISeminoleListener {
    /**
     * Callback that receives every parsed result; dereferenced without a null check, so signals
     * arriving before setSeminoleListener would throw.
     */
    private ISeminoleCallBack observer;
    /**
     * Maps a signal id to a private handler taking (int, String); a null value behaves like a
     * missing key in onRemoteAppData.
     */
    private Map<String, Method> methods = new HashMap<>();

    /**
     * Two ids may share one handler, as VIDEO_PLAY_START and VIDEO_RECORD_READY both do. A name
     * with no matching (int, String) method here yields a null entry, so that id is passed through
     * raw.
     */
    public VKSignalObserver() {
        methods.put("USER_ROOM_ENTER", methodFromString("onOnLine"));
        methods.put("USER_ROOM_KICKOFF", methodFromString("onKickOff"));
        methods.put("USER_ROOM_EXIT", methodFromString("onOffLine"));
        methods.put("AUTH_INFO_FETCHED", methodFromString("onAuthInfo"));
        methods.put("CHAT_MESSAGE", methodFromString("onChat"));
        methods.put("TEACHER_ROOM_ENTER", methodFromString("onTeacherInfo"));
        methods.put("BOARD_PPT_PRESENTATION", methodFromString("onInitPresentation"));
        methods.put("BOARD_PPT_PRESENTATION_CHANGED", methodFromString("onChangePresentation"));
        methods.put("BOARD_PPT_SLIDE_CHANGE", methodFromString("onPresentSlideChange"));
        methods.put("BOARD_PPT_DRAW_LINE", methodFromString("onDrawLine"));
        methods.put("BOARD_PPT_SLIDE_SCROLL", methodFromString("pptScroll"));
        methods.put("BOARD_PPT_CLEAR", methodFromString("onPresentClear"));
        methods.put("USER_ROOM_EVN", methodFromString("onUserEnv"));
        methods.put("SIGNAL_JSON", methodFromString("onRemoteJs"));
        methods.put("BOARD_PPT_STATUSSET", methodFromString("onStatusSet"));
        methods.put("BOARD_PPT_RETRIEVE_STATUS", methodFromString("onRetrieveStatus"));
        methods.put("BOARD_PPT_BROADCAST_EVENT", methodFromString("onBroadCastEvent"));
        methods.put("LINE_CHANGED", methodFromString("onLineChanged"));
        methods.put("SIGNAL_ERROR", methodFromString("onSignalError"));
        methods.put("VIDEO_PLAY_START", methodFromString("onVideoOnline"));
        methods.put("VIDEO_RECORD_READY", methodFromString("onVideoOnline"));
        methods.put("VIDEO_PLAY_STOP", methodFromString("onVideoOffline"));
        methods.put("VKDC_STATUS", methodFromString("onVkDynamicSlideInfo"));
        methods.put("VKDC_SERVER_ACK", methodFromString("onVkdcServerAck"));
        methods.put("fetch_client_fail", methodFromString("onFetchCLientFail"));
    }

    public void onRemoteAppData(String msgId, int status, String json) {
        // A true return means the callback consumed the signal itself, and no handler runs.
        if (observer.onSignalData(msgId, status, json)) {
            return;
        }
        if ("BOARD_PPT_BROADCAST".equals(msgId)) {
            return;
        }
        Method handler = methods.get(msgId);
        if (handler == null) {
            observer.onRemoteAppData(msgId, status, json);
            return;
        }
        // This id is the only one that reaches the callback both raw and through its parsed
        // handler.
        if (msgId.equals("BOARD_PPT_PRESENTATION")) {
            observer.onRemoteAppData(msgId, status, json);
        }
        try {
            // Any exception thrown inside a handler arrives wrapped in InvocationTargetException
            // and is only printed, so a bad payload never propagates to the caller of
            // onRemoteAppData.
            handler.invoke(this, status, json);
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up only methods declared on this exact class with the (int, String) signature that
     * invoke is later called with. Returns null after printing the error when no such method
     * exists.
     */
    private Method methodFromString(String name) {
        Method handler = null;
        try {
            handler = getClass().getDeclaredMethod(name, int.class, String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return handler;
    }

    public void onSignalState(String msgId, int status, String json) {

    }

    /**
     * Replaces any earlier callback; all later handlers use the new one.
     */
    @Override
    public void setSeminoleListener(ISeminoleCallBack observer) {
        this.observer = observer;
    }

    private void onUserEnv(int state, String json) {
        observer.onUserEnv(state, json);
    }

    /**
     * Delivers the payload twice, first as the raw string and then as a parsed AppData, in that
     * order.
     */
    private void onAuthInfo(int state, String json) {
        AppData data = new Gson().fromJson(json, AppData.class);
        observer.onAuthInfo(json);
        observer.onAuthInfo(data);
    }

    private void onChat(int state, String json) {
        L.d("onChat", json);
        List<ChatMsg> data = null;
        // The payload may be an object wrapping the list under "appdata" or the list itself. For
        // example, "[{...}]" is not a JSON object, so the JSONException branch parses it directly
        // as a list.
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!TextUtils.isEmpty(jsonObj.optString("appdata"))) {
                data = GsonUtils.getGson().fromJson(jsonObj.optString("appdata"), chatMsgListType);
            } else {
                data = GsonUtils.getGson().fromJson(json, chatMsgListType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            data = GsonUtils.getGson().fromJson(json, chatMsgListType);
        }
        observer.onChatList(data);
    }

    private void onTeacherInfo(int state, String json) {
    }

    /**
     * A course with slideCount above zero, for example 12, becomes a kind 0 PPTInfo carrying UUID,
     * count, current page and id. A course with slideCount 0 or below becomes a kind 10 PPTInfo
     * carrying slide URLs instead. Both kinds copy hosts and container type and version.
     */
    private void onInitPresentation(int state, String json) {
        SigCourseInfo course = GsonUtils.getGson().fromJson(json, SigCourseInfo.class);
        // course is dereferenced here, so an empty payload that Gson parses to null throws, and
        // the exception is swallowed by the reflective call.
        L.d("Lemon room", "VKSignalObserver    onInitPresentation:" + json + "-----" + course.toString());
        if (TextUtils.isEmpty(course.uuid)) {
            // 没有uuid的课件直接忽略
            return;
        }
        if (course.slideCount > 0) {
            PPTInfo pptInfo = PPTInfo.create(0);
            pptInfo.setUUID(course.uuid);
            pptInfo.setSlideCount(course.slideCount);
            pptInfo.pageId = course.currentPage;
            pptInfo.pptId = course.id;
            pptInfo.hosts = course.hosts;
            pptInfo.containerType = course.getContainerType();
            pptInfo.containerVersion = course.getContainerVersion();
            observer.onCourseUpdate(pptInfo);
        } else {
            PPTInfo pptInfo = PPTInfo.create(10);
            pptInfo.uuid = course.uuid;
            pptInfo.slideUrls = course.slideUrls;
            pptInfo.slideUrl = course.slideUrl;
            pptInfo.hosts = course.hosts;
            pptInfo.containerType = course.getContainerType();
            pptInfo.containerVersion = course.getContainerVersion();
            observer.onCourseUpdate(pptInfo);
        }
    }


    /**
     * A changed presentation is handled exactly like the initial one.
     */
    private void onChangePresentation(int state, String json) {
        onInitPresentation(state, json);
    }

    private void onPresentClear(int state, String json) {
        PPTInfo pptInfo = PPTInfo.create(4);
        observer.onCourseUpdate(pptInfo);
    }

    /**
     * The incoming page index is stored through setSlideCount on a kind 3 PPTInfo. If the payload
     * parses to null, the update is still sent without an index.
     */
    private void onPresentSlideChange(int state, String json) {
        PPTInfo pptInfo = PPTInfo.create(3);
        SigCourseInfo.SlideChange slideChange = GsonUtils.getGson().fromJson(json, SigCourseInfo.SlideChange.class);
        if (slideChange != null) {
            pptInfo.setSlideCount(slideChange.pageindex);
        }
        observer.onCourseUpdate(pptInfo);
    }

    private void onDrawLine(int state, String json) {
        SigCourseInfo.DrawLine drawLine = GsonUtils.getGson().fromJson(json, SigCourseInfo.DrawLine.class);
        PPTInfo pptInfo = PPTInfo.create(6);
        // Copies the drawing user's uid, line color and path into a kind 6 PPTInfo.
        pptInfo.setLines(drawLine.uid, drawLine.LINECOLOR, drawLine.PATH);
        observer.onCourseUpdate(pptInfo);
    }

    private void onKickOff(int state, String json) {
        observer.onKickOff();
    }

    private void pptScroll(int state, String json) {
        SigCourseInfo.SlideScroll slideScroll = GsonUtils.getGson().fromJson(json, SigCourseInfo.SlideScroll.class);
        PPTInfo pptInfo = PPTInfo.create(5);
        // The scroll offset from the payload becomes scrolledHeight on a kind 5 PPTInfo.
        pptInfo.scrolledHeight = slideScroll.scroll;
        observer.onCourseUpdate(pptInfo);
    }

    private void onOnLine(int state, String json) {
        UserEnterRoom user = GsonUtils.getGson().fromJson(json, UserEnterRoom.class);
        observer.onOnLine(user);
    }

    private void onOffLine(int state, String json) {
        // getString throws when "uid" is absent, so a payload without it produces no offline
        // callback at all.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uid = jsonObject.getString("uid");
            observer.onOffLine(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onSignalError(int state, String json) {
        // Every signal error is reported with the fixed code -100 and the raw payload as its
        // detail.
        observer.onError(ErrorInfo.create(-100, json));
    }

    private void onLineChanged(int state, String json) {
        LineChangeModel lineChanged = GsonUtils.getGson().fromJson(json, LineChangeModel.class);
    }

    /**
     * Like onOffLine, this requires a "uid" field, and nothing is forwarded when the field is
     * missing or the JSON is invalid.
     */
    private void onVideoOnline(int state, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uid = jsonObject.getString("uid");
            observer.onVideoOnline(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVideoOffline(int state, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uid = jsonObject.getString("uid");
            observer.onVideoOffline(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onRemoteJs(int state, String json) {
        L.i("js", "onStatusSet:" + json);
        // The whole SIGNAL_JSON payload is handed over unparsed as a star count change.
        observer.onStarCountChange(json);
    }

    /**
     * Status-set and broadcast-event payloads both become kind 11 PPTInfo with the raw script text
     * in courseJs.
     */
    private void onStatusSet(int state, String js) {
        L.i("js", "onStatusSet:" + js);
        PPTInfo pptInfo = PPTInfo.create(11);
        pptInfo.courseJs = js;
        observer.onCourseUpdate(pptInfo);
    }

    private void onRetrieveStatus(int state, String js) {
        L.i("js", "onRetrieveStatus:" + js);
        // A retrieve-status payload becomes a kind 12 PPTInfo, with the raw text kept in courseJs.
        PPTInfo pptInfo = PPTInfo.create(12);
        pptInfo.courseJs = js;
        observer.onCourseUpdate(pptInfo);
    }

    private void onBroadCastEvent(int state, String js) {
        PPTInfo pptInfo = PPTInfo.create(11);
        pptInfo.courseJs = js;
        L.i("js", "onBroadCastEvent:" + js);
        observer.onCourseUpdate(pptInfo);
    }

    private void onVkdcServerAck(int state, String json) {

        // Server acknowledgements become a kind 14 PPTInfo, with the raw payload in courseJs.
        PPTInfo pptInfo = PPTInfo.create(14);
        pptInfo.courseJs = json;
        observer.onCourseUpdate(pptInfo);
    }

    private void onFetchCLientFail(int state, String json) {
        // A client fetch failure is reported with code -6 and the raw payload.
        observer.onError(ErrorInfo.create(-6, json));
    }

    private void onVkDynamicSlideInfo(int state, String json) {

        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            result = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the uid handlers, this update is sent even when parsing fails or "msg" is
        // missing, and courseJs is then null.
        PPTInfo pptInfo = PPTInfo.create(13);
        pptInfo.courseJs = result;
        observer.onCourseUpdate(pptInfo);

    }

    /**
     * The anonymous TypeToken subclass keeps the List<ChatMsg> element type for Gson. Field
     * initializers run before the constructor body, so this is set before any onChat call.
     */
    private Type chatMsgListType = new TypeToken<List<ChatMsg>>() {
    }.getType();
}
