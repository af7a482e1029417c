/*
 * Bridges the app to the native Chinook classroom engine. The static block loads the native
 * libraries once per class load. init() builds the observers and points them at this object as
 * listener, creates the ChinookApi with a log and an event loop, applies the common config,
 * registers the observers, and then starts the core SDK with a JSON string holding the config's
 * URL and line. init() must run before the other calls: until then, and after releaseApi(),
 * chinookApi is null and each call that uses it does nothing.
 */
package com.cyvonex.sdk.chinook;

import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.chinook.AppMode;
import com.cyvonex.chinook.ChinookApi;
import com.cyvonex.chinook.ChinookComm;
import com.cyvonex.chinook.IEventLoop;
import com.cyvonex.chinook.ILog;
import com.cyvonex.chinook.SdkVendor;
import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.observer.VKAPiObserver;
import com.cyvonex.sdk.observer.VKAppObserver;
import com.cyvonex.sdk.observer.VKAudioObserver;
import com.cyvonex.sdk.observer.VKChinookCoreSdk;
import com.cyvonex.sdk.observer.VKEventLoop;
import com.cyvonex.sdk.observer.VKLog;
import com.cyvonex.sdk.observer.VKNetObserver;
import com.cyvonex.sdk.observer.VKVideoObserver;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.wrapper.BaseWrapper;
import com.cyvonex.sdk.wrapper.ISdkWrapper;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chinook接入对象
 */
public class ChinookWrapper extends BaseWrapper<LiveConfig> implements ISdkWrapper, IChinookWrapperListener {

    static {
        // A missing library throws UnsatisfiedLinkError (an Error), so the catch names it too.
        try {
            // All four loads share one try, so if any one fails, the loads after it are skipped
            // and the error is swallowed.
            System.loadLibrary("chinook2");//加载封装底层框架库
            System.loadLibrary("agora-rtc-sdk-jni");//加载声网
            System.loadLibrary("trtckit");//加载腾讯
            System.loadLibrary("VipkRtcEngine");
        } catch (Exception | UnsatisfiedLinkError e) {
            //加载失败时忽略
        }
    }


    private ILog log;
    private IEventLoop eventLoop;
    /**
     * Derived from config.liveVendor through LiveVendor.getVendor in init().
     */
    private SdkVendor sdkVendor;//Chinook中的底层视频厂商选择

    private VKChinookCoreSdk coreSdk;
    private VKAPiObserver apiObserver;
    private VKAudioObserver audioObserver;
    private VKVideoObserver videoObserver;
    private VKAppObserver appObserver;
    private VKNetObserver netOBserver;

    private ChinookApi chinookApi;


    public ChinookWrapper(LiveConfig config, IWrapperListener listener) {
        super(config, listener);
    }

    @Override
    public void init() {
        //数据回调对象，用于将chinook回调数据拿到本项目中
        coreSdk = new VKChinookCoreSdk();
        //基础数据回调
        apiObserver = new VKAPiObserver();
        //app状态数据回调
        appObserver = new VKAppObserver();
        //音频数据回调
        audioObserver = new VKAudioObserver();
        //视频数据回调
        videoObserver = new VKVideoObserver();
        //网络状态数据回调
        netOBserver = new VKNetObserver();

        //将回调数据传输到最外层的listener中
        apiObserver.setChinookListener(this);
        audioObserver.setChinookListener(this);
        videoObserver.setChinookListener(this);
        appObserver.setChinookListener(this);
        coreSdk.setChinookListener(this);

        //客户端提供的底层日志打印对象
        log = new VKLog();
        //EvenLoop给chinook使用
        eventLoop = new VKEventLoop();

        //给定一个chinook使用的底层视频sdk
        sdkVendor = LiveVendor.getVendor(config.liveVendor);

        //标记是parentApp还是childApp
        ChinookComm.setAppType(AppMode.PARENT_APP);
        //创建chinookApi对象
        chinookApi = null;
        // The app type is set on ChinookComm just before the API is created, and the common config
        // just after it, both before any observer is registered.
        chinookApi = ChinookApi.createChinookApi(log, eventLoop);
        //SDK的通用配置
        HashMap<String, String> commonConfig = new HashMap<>();
        // The map carries string values only; ChinookComm receives it as a whole.
        commonConfig.put("LogLevel", "1");
        ChinookComm.setCommonConfig(commonConfig);

        //设置回调
        chinookApi.setApiObserver(apiObserver);
        chinookApi.setAudioObserver(audioObserver);
        chinookApi.setVideoObserver(videoObserver);
        chinookApi.setAppObserver(appObserver);
        chinookApi.setNetworkObserver(netOBserver);

        // If a put throws, the stack trace is printed and the core SDK is still initialised with
        // whatever keys were added before the failure.
        JSONObject authorInfo = new JSONObject();
        try {
            authorInfo.put("AUTHOR_URL", config.url);

            authorInfo.put("LINE", config.line);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //初始化sdk
        chinookApi.InitCoreSdk(sdkVendor, JSONObjectInstrumentation.toString(authorInfo));
    }

    @Override
    public void start(String url) {
        // The given URL is passed unchanged to enterClassroom; this is a no-op before init() or
        // after releaseApi().
        L.i("start signal url ---->" + url);
        if (chinookApi != null) {
            chinookApi.enterClassroom(url);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void exitRoom() {
        L.d("exitRoom " + config.liveVendor);
        if (chinookApi != null) {
            chinookApi.exitClassroom();
        }
    }

    @Override
    public void release() {
        // The vendor is computed again from config.liveVendor rather than read from sdkVendor.
        // chinookApi stays set here, so releaseApi() is what drops it.
        L.d("release " + config.liveVendor);
        if (chinookApi != null) {
            chinookApi.ReleaseCore(LiveVendor.getVendor(config.liveVendor));
            System.gc();
        }
    }

    @Override
    public void releaseApi() {
        // Only the reference is cleared; exitClassroom and ReleaseCore are not called, so
        // exitRoom() and release() have to run before this.
        L.d("chinook", "    ____________setNull start__________________");
        if (chinookApi != null) {
            chinookApi = null;
        }

        L.d("chinook", "    ____________setNull end");
    }

    @Override
    public void requireSpeakerMixing(String isOpen) {
        if (chinookApi != null) {
            // The string flag is forwarded unchanged to the engine's mic control.
            chinookApi.micCtrl(isOpen);
        }
    }

    @Override
    public void retrivesDynamicCourse(String message) {
        if (chinookApi != null) {
            // The message is forwarded unchanged as app data to the engine.
            chinookApi.sendAppData(message);
        }
    }

    @Override
    public void speakerCtrl(String isClose) {
        if (chinookApi != null) {
            chinookApi.speakerCtrl(isClose);
        }
    }


}
