/*
 * Turns remote application commands, each arriving as a command string, a length and a text
 * payload, into typed callbacks on one listener. The constructor builds a table from command
 * strings to private handlers, all found by reflection with an (int, String) signature.
 * onRemoteAppData first offers each command to the listener's onSignalData and, if the listener
 * does not consume it, invokes the matching handler. Handlers parse the payload with Gson or
 * org.json and forward user models, PPTInfo updates tagged with a numeric code, ErrorInfo objects
 * or state changes. setChinookListener must run before any data arrives, because every dispatch
 * path calls the stored listener.
 */
package com.cyvonex.sdk.observer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.chinook.IAppObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.SigCourseInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import cn.com.cyvonex.room.utils.GsonUtils;

public class VKAppObserver extends IAppObserver implements IChinookListener {

    /**
     * Command names are matched exactly and case-sensitively against the cmd argument of
     * onRemoteAppData; only names registered in the constructor's table reach a handler.
     */
    private static final String kCYVONEX_CMD_SEND_PING_VIDEO			        = "NETWORK_VIDEO_SEND_PING";
    private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNECTION	= "NETWORK_VIDEO_CONNECTING";
    private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNETED	= "NETWORK_VIDEO_CONNECTED";
    private static final String kCYVONEX_CMD_VIDEOSTREAM_NETWORK_UNCONNECT   = "NETWORK_VIDEO_DISCONNECT";

    private static final String kCYVONEX_CMD_SEND_PING_AUDIO			        = "NETWORK_AUDIO_SEND_PING";
    private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNECTION  = "NETWORK_AUDIO_CONNECTING";
    private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNETED	= "NETWORK_AUDIO_CONNECTED";
    private static final String kCYVONEX_CMD_AUDIOSTREAM_NETWORK_UNCONNECT	= "NETWORK_AUDIO_DISCONNECT";

    private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNECTION	= "NETWORK_SIGNAL_CONNECTING";
    private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNETED	= "NETWORK_SIGNAL_CONNECTED";
    private static final String kCYVONEX_CMD_SIGNALSTREAM_NETWORK_UNCONNECT	= "NETWORK_SIGNAL_DISCONNECT";

    private static final String kCYVONEX_CMD_ONLINE = "USER_ROOM_ENTER";
    private static final String kCYVONEX_CMD_OFFLINE = "USER_ROOM_EXIT";
    private static final String kCYVONEX_CMD_ONLINE_USER_COUNT = "USER_ROOM_COUNT";
    private static final String kCYVONEX_CMD_KICKOFF = "USER_ROOM_KICKOFF";
    private static final String kCYVONEX_CMD_CHAT = "CHAT_MESSAGE";
    private static final String kCYVONEX_CMD_DENY_CHAT = "USER_CHAT_DENY";
    private static final String kCYVONEX_CMD_ALLOW_CHAT = "USER_CHAT_ALLOW";
    private static final String kCYVONEX_CMD_TEACHER_INFIO = "TEACHER_ROOM_ENTER";
    private static final String kCYVONEX_CMD_AUTHINFO_FETCHED = "AUTH_INFO_FETCHED";


    private static final String kCYVONEX_CMD_RAISE_HAND = "USER_HAND_RAISE";
    private static final String kCYVONEX_CMD_DOWN_HAND = "USER_HAND_DOWN";

    private static final String kCYVONEX_CMD_INIT_PRESENTATION = "BOARD_PPT_PRESENTATION";
    private static final String kCYVONEX_CMD_CHANGED_PRESENTATION	= "BOARD_PPT_PRESENTATION_CHANGED";
    private static final String kCYVONEX_CMD_PRESENTSLIDESCROLL	= "BOARD_PPT_SLIDE_SCROLL";
    private static final String kCYVONEX_CMD_PRESENTSLIDECHANGE  = "BOARD_PPT_SLIDE_CHANGE";
    private static final String kCYVONEX_CMD_PRESENTCLEAR		= "BOARD_PPT_CLEAR";

    private static final String kCYVONEX_CMD_USEREVN = "USER_ROOM_EVN";
    private static final String kCYVONEX_CMD_REMOTEJS = "SIGNAL_JSON";

    private static final String kCYVONEX_CMD_RETRIEVESTATUS = "BOARD_PPT_RETRIEVE_STATUS";
    private static final String kCYVONEX_CMD_STATUSSET = "BOARD_PPT_STATUSSET";
    private static final String kCYVONEX_CMD_DRAWLINE = "BOARD_PPT_DRAW_LINE";
    private static final String kCYVONEX_CMD_DRAWTEXT = "BOARD_PPT_DRAW_TEXT";

    private static final String kCYVONEX_CMD_BROADCASTEVENT = "BOARD_PPT_BROADCAST_EVENT";
    private static final String kCYVONEX_CMD_BROADCAST = "BOARD_PPT_BROADCAST";

    private static final String kCYVONEX_CMD_START_PLAY_AUDIO_STREAM = "AUDIO_PLAY_START";
    private static final String kCYVONEX_CMD_STOP_PLAY_AUDIO_STREAM = "AUDIO_PLAY_STOP";
    private static final String kCYVONEX_CMD_START_PLAY_VIDEO_STREAM = "VIDEO_PLAY_START";
    private static final String kCYVONEX_CMD_STOP_PLAY_VIDEO_STREAM = "VIDEO_PLAY_STOP";

    private static final String kCYVONEX_CMD_START_RECORD_AUDIO_STREAM = "AUDIO_RECORD_START";
    private static final String kCYVONEX_CMD_STOP_RECORD_AUDIO_STREAM = "AUDIO_RECORD_STOP";
    private static final String kCYVONEX_CMD_START_RECORD_VIDEO_STREAM = "VIDEO_RECORD_START";
    private static final String kCYVONEX_CMD_STOP_RECORD_VIDEO_STREAM = "VIDEO_RECORD_STOP";

    private static final String kCYVONEX_CMD_CAMERA_OPEN = "CAPTURE_CAMEAR_OPEN";
    private static final String kCYVONEX_CMD_CAMERA_OPEN_ERROR = "CAPTURE_CAMEAR_OPEN_ERROR";
    private static final String kCYVONEX_CMD_CAMERA_CLOSE = "CAPTURE_CAMEAR_CLOSE";
    private static final String kCYVONEX_CMD_CAMERA_RECORD = "CAPTURE_CAMEAR_CORED";
    private static final String kCYVONEX_CMD_CAMERA_RECORD_ERROR = "CAPTURE_CAMEAR_CORED_ERROR";
    private static final String kCYVONEX_CMD_CAMERA_PREVIEW = "CAPTURE_VIDEO_PREVIEW_DATA";
    private static final String kCYVONEX_CMD_CAMERA_REMOTE = "CAPTURE_VIDEO_REMOTE_DATA";
    private static final String kCYVONEX_CMD_CAMERA_SETTING = "CAPTURE_VIDEO_SETTING_DATA";
    private static final String kCYVONEX_CMD_CAMERA_ON_AIR = "VIDEO_RECORD_READY";

    private static final String kCYVONEX_CMD_MICPHONE_OPEN = "CAPTURE_MICPHONE_OPEN";
    private static final String kCYVONEX_CMD_MICPHONE_OPEN_ERROR = "CAPTURE_MICPHONE_OPEN_ERROR";
    private static final String kCYVONEX_CMD_MICPHONE_CLOSE = "CAPTURE_MICPHONE_CLOSE";
    private static final String kCYVONEX_CMD_MICPHONE_RECORD = "CAPTURE_MICPHONE_RECORD";
    private static final String kCYVONEX_CMD_MICPHONE_RECORD_ERROR = "CAPTURE_MICPHONE_RECORD_ERROR";
    private static final String kCYVONEX_CMD_MICPHONE_PREVIEW = "CAPTURE_AUDIO_PREVIEW_DATA";
    private static final String kCYVONEX_CMD_MICPHONE_SETTING = "CAPTURE_AUDIO_SETTING_DATA";
    private static final String kCYVONEX_CMD_MIC_ON_AIR = "AUDIO_RECORD_READY";

    private static final String kCYVONEX_CMD_CAPTURE_DEVICE_LIST = "CAPTURE_DEVICE_LIST";


    private static final String kCYVONEX_CMD_LINE_CHANGED = "LINE_CHANGED";

    private static final String kCYVONEX_CMD_SIGNAL_ERROR = "SIGNAL_ERROR";

    private static final String CYVONEX_CMD_VKDC_STATUS = "VKDC_STATUS";
    private static final String CYVONEX_CMD_VKDC_SERVER_ACK = "VKDC_SERVER_ACK";
    /**
     * Maps a command string to the handler that receives (length, payload); a null value means the
     * named handler was not found and the command is dropped.
     */
    private Map<String,Method> methods = new HashMap<>();

    public VKAppObserver(){
        // Each entry's handler is resolved once, here, so dispatch later costs only a map lookup
        // and a reflective call; a later put with the same key would replace the earlier handler.
        methods.put(kCYVONEX_CMD_ONLINE,methodFromString("onOnLine"));
        methods.put(kCYVONEX_CMD_KICKOFF,methodFromString("onKickOff"));
        methods.put(kCYVONEX_CMD_OFFLINE,methodFromString("onOffLine"));
        methods.put(kCYVONEX_CMD_AUTHINFO_FETCHED,methodFromString("onAuthInfo"));
        methods.put(kCYVONEX_CMD_CHAT,methodFromString("onChat"));
        methods.put(kCYVONEX_CMD_TEACHER_INFIO,methodFromString("onTeacherInfo"));

        //signal
        methods.put(kCYVONEX_CMD_INIT_PRESENTATION,methodFromString("onInitPresentation"));
        methods.put(kCYVONEX_CMD_CHANGED_PRESENTATION,methodFromString("onChangePresentation"));
        methods.put(kCYVONEX_CMD_PRESENTSLIDECHANGE,methodFromString("onPresentSlideChange"));
        methods.put(kCYVONEX_CMD_DRAWLINE,methodFromString("onDrawLine"));
        methods.put(kCYVONEX_CMD_PRESENTSLIDESCROLL,methodFromString("pptScroll"));
        methods.put(kCYVONEX_CMD_PRESENTCLEAR,methodFromString("onPresentClear"));
        methods.put(kCYVONEX_CMD_USEREVN,methodFromString("onUserEnv"));
        methods.put(kCYVONEX_CMD_REMOTEJS,methodFromString("onRemoteJs"));
        methods.put(kCYVONEX_CMD_STATUSSET,methodFromString("onStatusSet"));
        methods.put(kCYVONEX_CMD_RETRIEVESTATUS,methodFromString("onRetrieveStatus"));

        methods.put(kCYVONEX_CMD_BROADCASTEVENT,methodFromString("onBroadCastEvent"));

        methods.put(kCYVONEX_CMD_LINE_CHANGED,methodFromString("onLineChanged"));
        methods.put(kCYVONEX_CMD_SIGNAL_ERROR,methodFromString("onSignalError"));
        // Two different commands share onVideoOnline, so both report a user's video as online
        // through the same payload parsing.
        methods.put(kCYVONEX_CMD_START_PLAY_VIDEO_STREAM,methodFromString("onVideoOnline"));
        methods.put(kCYVONEX_CMD_CAMERA_ON_AIR,methodFromString("onVideoOnline"));
        methods.put(kCYVONEX_CMD_STOP_PLAY_VIDEO_STREAM,methodFromString("onVideoOffline"));
        // These literal keys equal the VKDC constants declared above, so lookups with either form
        // resolve to the same entries.
        methods.put("VKDC_STATUS",methodFromString("onVkDynamicSlideInfo"));
        methods.put("VKDC_SERVER_ACK",methodFromString("onVkdcServerAck"));
        methods.put("fetch_client_fail",methodFromString("onFetchCLientFail"));
    }
    /**
     * Looks up a method declared on the runtime class taking exactly (int, String); an unknown
     * name only prints the stack trace and yields null, which the constructor still stores.
     */
    private Method methodFromString(String methodStr){
        Method method = null;
        try {
            method = getClass().getDeclaredMethod(methodStr,int.class,String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }
    private IChinookWrapperListener observer;
    /**
     * Built through a TypeToken subclass so Gson keeps the generic element type and creates
     * ChatMsg objects rather than plain maps.
     */
    private Type chatMsgListType ;

    {
        chatMsgListType = new TypeToken<List<ChatMsg>>(){}.getType();
    }
    @Override
    public void setChinookListener(IChinookWrapperListener listener) {
        this.observer = listener;
    }

    /**
     * Order matters: the listener's onSignalData gets first refusal, and only when it returns
     * false is the command logged and looked up. The broadcast command is never dispatched here
     * even if unconsumed.
     */
    @Override
    public void onRemoteAppData(String cmd,int length,String appdata) {
        if (!observer.onSignalData(cmd,length,appdata)
                &&!kCYVONEX_CMD_BROADCAST.equals(cmd)) {
            L.i("onRemoteAppData----"+cmd+"----appdata:"+appdata);
            Method method = methods.get(cmd);
            if(method==null){
                return;
            }
            try {
                // invoke is called from inside the declaring class, so the private handlers are
                // reachable; any exception a handler throws, including a JSON parse failure,
                // arrives wrapped in InvocationTargetException and is only printed.
                method.invoke(this,length,appdata);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Forwards the same authorization payload twice, raw text first and then the AppData parsed by
     * a fresh Gson instance, so the listener can use either form.
     */
    private void onAuthInfo(int length,String data){
        AppData appData = new Gson().fromJson(data, AppData.class);
        observer.onAuthInfo(data);
        observer.onAuthInfo(appData);
    }
    private void onChat(int length, String data){
        // The payload is a JSON array; each element becomes a ChatMsg, and the whole list is
        // passed on in one call.
        List<ChatMsg> msg = GsonUtils.getGson().fromJson(data, chatMsgListType);
        observer.onChatList(msg);
    }

    private void onTeacherInfo(int lenght,String data){

    }
    private void onOnLine(int length,String data){
        // The payload is parsed into UserEnterRoom and forwarded as-is; fields of the model are
        // not checked here.
        UserEnterRoom enterRoom = GsonUtils.getGson().fromJson(data, UserEnterRoom.class);
        observer.onOnLine(enterRoom);
    }
    private void onOffLine(int length,String data){

    }
    private void onKickOff(int length,String data){
        // The payload is ignored; receiving the command alone moves the listener to the kicked-off
        // state.
        observer.onStateChanged(IWrapperListener.STATE_KICKED_OFF);
    }


    //signal

    /**
     * 白板初始化
     * @param length
     * @param data
     */
    private void onInitPresentation(int length, String data){
        Gson gson = GsonUtils.getGson();
        SigCourseInfo courseInfo = gson.fromJson(data, SigCourseInfo.class);
        // A course without a uuid produces no update at all.
        if(TextUtils.isEmpty(courseInfo.uuid)) return;
        // A positive slideCount selects a paged course: for example slideCount 12 and currentPage
        // 3 yield a status built with code 0, slide count 12 and pageId 3. Zero or negative
        // selects the code-10 branch, which carries slideUrl instead of page data.
        if (courseInfo.slideCount > 0) {
            PPTInfo status = PPTInfo.create(0);
            status.setUUID(courseInfo.uuid);
            status.setSlideCount(courseInfo.slideCount);
            status.pageId = courseInfo.currentPage;
            status.pptId = courseInfo.id;
            observer.onCourseUpdate(status);
        }else{
            PPTInfo status = PPTInfo.create(10);
            status.uuid = courseInfo.uuid;
            status.slideUrl = courseInfo.slideUrl;
            observer.onCourseUpdate(status);
        }
    }

    /**
     * 切换展示的白板
     * @param length
     * @param data
     */
    private void onChangePresentation(int length, String data){
        // A changed presentation is treated exactly like a fresh one, so both commands share the
        // uuid check and the two-branch choice.
        onInitPresentation(length,data);
    }

    /**
     * 切换页
     * @param length
     * @param data
     */
    private void onPresentSlideChange(int length, String data){
        PPTInfo status = PPTInfo.create(3);
        Gson gson = GsonUtils.getGson();
        SigCourseInfo.SlideChange slideChange = gson.fromJson(data, SigCourseInfo.SlideChange.class);
        // The status is sent even when parsing gives null, in which case it carries only its code;
        // a pageindex of 5 is passed on through setSlideCount(5).
        if(slideChange!=null){
            status.setSlideCount(slideChange.pageindex);
        }
        observer.onCourseUpdate(status);
    }

    /**
     * 划线
     * @param length
     * @param data
     */
    private void onDrawLine(int length,String data){
        Gson gson = GsonUtils.getGson();
        SigCourseInfo.DrawLine drawLine = gson.fromJson(data, SigCourseInfo.DrawLine.class);
        PPTInfo status = PPTInfo.create(6);
        // The line's author uid, color and path are copied straight from the parsed message into
        // the code-6 status.
        status.setLines(drawLine.uid,drawLine.LINECOLOR,drawLine.PATH);
        observer.onCourseUpdate(status);
    }

    /**
     * 滚动
     * @param length
     * @param data
     */
    private void pptScroll(int length,String data){
        Gson gson = GsonUtils.getGson();
        SigCourseInfo.SlideScroll slideScroll = gson.fromJson(data, SigCourseInfo.SlideScroll.class);
        PPTInfo status = PPTInfo.create(5);
        // The scroll value from the message becomes scrolledHeight of a code-5 status.
        status.scrolledHeight = slideScroll.scroll;
        observer.onCourseUpdate(status);
    }

    private void onPresentClear(int length,String data){
        // Needs no payload; the status carries only its code.
        PPTInfo status = PPTInfo.create(4);
        observer.onCourseUpdate(status);
    }

    private void onUserEnv(int length,String data){
    }

    private void onRemoteJs(int length,String data){
    }

    private void onStatusSet(int length,String data){
        L.i("js","onStatusSet:"+data);
        // The raw payload is passed on unparsed as courseJs; onBroadCastEvent uses the same code
        // 11, so the listener cannot tell the two commands apart by code.
        PPTInfo status = PPTInfo.create(11);
        status.courseJs = data;
        observer.onCourseUpdate(status);
    }

    private void onRetrieveStatus(int length,String data){
        L.i("js","onRetrieveStatus:"+data);
        // Same as onStatusSet except for code 12, again with the unparsed payload as courseJs.
        PPTInfo status = PPTInfo.create(12);
        status.courseJs = data;
        observer.onCourseUpdate(status);
    }

    private void onBroadCastEvent(int length,String data){
        PPTInfo status = PPTInfo.create(11);
        status.courseJs = data;
        L.i("js","onBroadCastEvent:"+data);
        observer.onCourseUpdate(status);
    }

    private void onLineChanged(int length,String data){
        Gson gson = GsonUtils.getGson();
        // The payload is parsed into LineChangeModel and handed over without further checks.
        LineChangeModel changeModel = gson.fromJson(data, LineChangeModel.class);
        observer.onLineChanged(changeModel);
    };


    /**
     * 错误信息
     * @param length
     * @param data
     */
    private void onSignalError(int length,String data){
        // The raw payload becomes the error message, paired with code -100.
        ErrorInfo errorInfo = ErrorInfo.create(-100, data);
        observer.onError(errorInfo);
    };
    @Override
    public void onRemoteRawData(String data) {
    }
    private void onVideoOnline(int length,String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws when uid is absent, so a payload without uid is logged and the
            // listener hears nothing.
            String uid = jsonObject.getString("uid");
            observer.onVideoOnline(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void onVkDynamicSlideInfo(int length,String data){
        // msg stays null if parsing fails, and the code-13 update is still sent, then with a null
        // courseJs.
        String msg = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Only the msg field of the payload is kept; any other fields are dropped.
            msg = jsonObject.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PPTInfo status = PPTInfo.create(13);
        status.courseJs = msg;
        observer.onCourseUpdate(status);
    }
    private void onFetchCLientFail(int length,String data){
        // Mirrors onSignalError with code -6 and the raw payload as message.
        ErrorInfo info = ErrorInfo.create(-6,data);
        observer.onError(info);
    }
    private void onVideoOffline(int length,String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Same uid extraction as onVideoOnline: a missing uid or bad JSON is logged and no
            // callback is made.
            String uid = jsonObject.getString("uid");
            observer.onVideoOffline(uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void onVkdcServerAck(int length,String data){
        PPTInfo status = PPTInfo.create(14);
        // The acknowledgement payload is passed through unparsed as courseJs of a code-14 update.
        status.courseJs = data;
        observer.onCourseUpdate(status);
    }

}
