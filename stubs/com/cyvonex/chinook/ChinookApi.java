package com.cyvonex.chinook;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the RTC core (native "chinook" engine over Agora / TRTC / the in-house engine, its
 * libraries not served and not loadable on the JVM). It sends and receives no media and reaches no
 * server: entering a classroom connects at once to a room with no remote peers. Every observer call
 * goes through the app's event loop. On enter the network observer hears NETWORK_SIGNAL_CONNECTING
 * then NETWORK_SIGNAL_CONNECTED, the signalling delivers AUTH_INFO_FETCHED (the auth info the core
 * was started with, the classroom URL added) and the classroom observer the result 0; a call before
 * InitCoreSdk, or with no URL, answers -1. App data sent reaches no one; mic and speaker controls
 * are logged (no audio runs, and the audio and video observers hear nothing). {@link #receiveAppData} is the one way data comes
 * in: what a remote peer would send through the signalling to the classrooms entered.
 */
public class ChinookApi {
    private static final Set<ChinookApi> IN_ROOM = new CopyOnWriteArraySet<>();
    private final ILog log;
    private final IEventLoop eventLoop;
    private IApiObserver apiObserver;
    private IAudioObserver audioObserver;
    private IVideoObserver videoObserver;
    private IAppObserver appObserver;
    private INetworkObserver networkObserver;
    private SdkVendor vendor;
    private String authInfo;
    private String classroom;

    private ChinookApi(ILog log, IEventLoop eventLoop) {
        this.log = log;
        this.eventLoop = eventLoop;
    }

    public static ChinookApi createChinookApi(ILog log, IEventLoop eventLoop) {
        return new ChinookApi(log, eventLoop);
    }

    public void setApiObserver(IApiObserver observer) {
        apiObserver = observer;
    }

    public void setAudioObserver(IAudioObserver observer) {
        audioObserver = observer;
    }

    public void setVideoObserver(IVideoObserver observer) {
        videoObserver = observer;
    }

    public void setAppObserver(IAppObserver observer) {
        appObserver = observer;
    }

    public void setNetworkObserver(INetworkObserver observer) {
        networkObserver = observer;
    }

    public int InitCoreSdk(SdkVendor vendor, String authInfo) {
        this.vendor = vendor;
        this.authInfo = authInfo;
        log.log("chinook", "init " + vendor + " app " + ChinookComm.appType + " config " + ChinookComm.commonConfig);
        return 0;
    }

    public void enterClassroom(final String url) {
        if (vendor == null || url == null || url.isEmpty()) {
            post(() -> {
                if (apiObserver != null) apiObserver.onEnterClassroom(-1, "not initialized or no classroom url");
            });
            return;
        }
        classroom = url;
        IN_ROOM.add(this);
        post(() -> {
            if (networkObserver != null) {
                networkObserver.onNetworkState("NETWORK_SIGNAL_CONNECTING");
                networkObserver.onNetworkState("NETWORK_SIGNAL_CONNECTED");
            }
            String auth = authWith(url);
            if (appObserver != null) appObserver.onRemoteAppData("AUTH_INFO_FETCHED", auth.length(), auth);
            if (apiObserver != null) apiObserver.onEnterClassroom(0, "");
        });
    }

    public void exitClassroom() {
        final boolean inRoom = classroom != null;
        classroom = null;
        IN_ROOM.remove(this);
        post(() -> {
            if (networkObserver != null && inRoom) networkObserver.onNetworkState("NETWORK_SIGNAL_DISCONNECT");
            if (apiObserver != null) apiObserver.onExitClassroom(inRoom ? 0 : -1);
        });
    }

    public void ReleaseCore(SdkVendor vendor) {
        log.log("chinook", "release " + vendor);
        classroom = null;
        IN_ROOM.remove(this);
        this.vendor = null;
    }

    public void micCtrl(String isOpen) {
        log.log("chinook", "mic " + isOpen);
    }

    public void speakerCtrl(String isClose) {
        log.log("chinook", "speaker close " + isClose);
    }

    public void sendAppData(String data) {
        log.log("chinook", "send " + (classroom == null ? "(not in a classroom) " : "") + data);
    }

    /** Data a remote peer sends through the signalling (none exists here) to every classroom entered. */
    public static void receiveAppData(final String cmd, final String data) {
        for (final ChinookApi api : IN_ROOM) {
            api.post(() -> {
                if (api.appObserver != null) api.appObserver.onRemoteAppData(cmd, data == null ? 0 : data.length(), data);
            });
        }
    }

    private String authWith(String url) {
        try {
            JSONObject auth = authInfo == null ? new JSONObject() : new JSONObject(authInfo);
            auth.put("CLASSROOM_URL", url);
            return auth.toString();
        } catch (JSONException e) {
            return authInfo;
        }
    }

    private void post(Runnable task) {
        eventLoop.post(task);
    }
}
