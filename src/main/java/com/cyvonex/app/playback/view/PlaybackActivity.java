/*
 * Runs the playback screen. onCreate first calls PageRouter's inject on this activity and starts
 * the playback SDK once per process. It then writes the ids and token to PlaybackPrefs and starts
 * analytics. After that it builds the views, creates the RootPresenter and the gesture helper, and
 * opens the class through either the debug path or the normal path. The visibility of the enter
 * view is the shared switch for most show methods. While that view is visible, errors and loading
 * states show inside it; otherwise a dialog or the separate loading layout is used. Touches go to
 * the gesture helper, which maps drags to volume, brightness or seeking. Lifecycle callbacks are
 * passed on to the presenter, which is set to null in onDestroy.
 */
package com.cyvonex.app.playback.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.IRootPresenter;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.RootPresenter;
import com.cyvonex.app.playback.helper.PlaybackStateHelper;
import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.newplayback.view.NewPlaybackView;
import com.cyvonex.app.playback.newplayback.view.PlaybackEnterLoadView;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.utils.gesture.GestureFunc;
import com.cyvonex.app.playback.utils.gesture.IGestureEvent;
import com.cyvonex.app.playback.utils.gesture.Orientation;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;

import org.jetbrains.annotations.NotNull;

import unnamed.GestureFuncHelper;
import unnamed.GestureDelta;
import unnamed.PageRouter;
import unnamed.DialogHelper;
import unnamed.PlaybackInitHelper;
import unnamed.GestureOffsetHelper;
import unnamed.EventReporter;
import unnamed.PlaybackPrefs;
import unnamed.AnalyticsTracker2;
import unnamed.PlaybackGestureHelper;

/*回放 主页面 Activity*/

@Route(path = "/classroom/1v1/playback")
@Instrumented
public class PlaybackActivity extends Activity {

    public RelativeLayout loadingView;
    public PlaybackEnterLoadView enterLoadView;
    public NewPlaybackView playbackView;
    public IRootPresenter presenter;
    public PlaybackGestureHelper gestureHelper;
    public AdView adView; // 广告View

    // 播放 SDK 是否已初始化
    public static boolean sdkInited;
    @Autowired
    public String classId;
    @Autowired
    public String studentId;
    @Autowired
    public boolean fromDebug;
    @Autowired
    public boolean isVkRoom;
    @Autowired
    public String roomId;
    @Autowired
    public long classStartTime;
    @Autowired
    public String requestUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This call and endTraceActivity at the end of onCreate bracket the whole creation for the
        // ActivityInfo tracer.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //设置只有一个状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before initViews, because every init method there looks up its
        // view with findViewById.
        setContentView(R.layout.m_playback_activity_layout);
        // 用于获取界面高宽
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // initSdk runs before studentId and classId are read below, so PageRouter's inject on this
        // activity has already been called when they are used.
        initSdk();
        // The stored token is read and then written back together with the ids, so PlaybackPrefs
        // holds all three before analytics starts.
        String token = PlaybackPrefs.getToken(this);
        // 一定要在埋点前初始化
        PlaybackPrefs.setStudentId(studentId);
        PlaybackPrefs.setClassId(classId);
        PlaybackPrefs.setToken(token);

        PlaybackInitHelper.init();

        // Analytics is started with the same student id, token and class id that were just stored.
        AnalyticsTracker2.init(studentId, token, classId);
        // 埋点：进入回放
        AnalyticsTracker2.trackEnter();
        // The LOAD quality event is reported with every other argument left empty.
        EventReporter.reportEvent(Event.LOAD.event, "", "", "", "", "");
        if (hasNavigationBar(getWindowManager())) { //表示有虚拟导航按键需要设置状态栏透明
            setStatusBarTransparent();
        } else { //针对没有导航栏的手机，设置全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // Views must exist before the presenter is built, because playbackView stays null until
        // initPlaybackView runs.
        initViews(); // 初始化View
        presenter = new RootPresenter(this, (ViewGroup) findViewById(R.id.playback_root_container), playbackView);
        // The gesture callbacks read the presenter each time they fire, so they see it being set
        // to null in onDestroy.
        initGestureHelper();
        // In debug mode, a gateway model is built by hand from the route extras (room kind,
        // request URL, room id, start time) and handed to the presenter, instead of calling
        // enterView.
        if (fromDebug) { //测试使用
            GatewayResponseBean.DataBean model = new GatewayResponseBean.DataBean();
            model.setIsVps(isVkRoom);
            model.setUrl(requestUrl);
            model.setClassroom(roomId);
            model.setScheduleTime(classStartTime);
            presenter.enterForDebug(model);
        } else {
            presenter.enterView();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * 判断是否存在导航栏
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean hasNavigationBar(WindowManager windowManager) {
        // A navigation bar is detected when the real screen size is larger than the size given to
        // the app. For example, real 1080x2340 against app 1080x2214 gives a height gap of 126, so
        // the result is true. A gap in either dimension counts. getRealMetrics needs API 17, hence
        // the TargetApi annotation.
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * When the enter view is visible, the mobile data warning appears inside it; otherwise a
     * dialog pauses playback and asks.
     */
    public void checkMobileNetwork() {
        if (isEnterViewShowing()) {
            showMobileDataError();
        } else {
            showMobileDataDialog();
        }
    }

    /**
     * Shows a titled dialog with one acknowledge button. Only clicking that button exits playback;
     * the dismiss listener does nothing.
     */
    public final void showErrorDialog(String content) {
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        };
        DialogInterface.OnClickListener notSureListener = new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // The presenter is read when the button is clicked, not when the dialog is built.
                getPresenter(PlaybackActivity.this).exit();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        };


        DialogHelper.showTitledDialog(this, null, content,
                getResources().getString(R.string.m_playback_has_known),
                notSureListener, listener);
    }

    /**
     * adView is set in initAdView during initViews, so this only works after onCreate has run.
     */
    public void showAdData(AdModel.DataBean data) {
        adView.showAdData(data);
    }

    // 初始化手势
    public final void initGestureHelper() {
        // Single-element arrays let the anonymous callbacks store the volume and brightness read
        // at touch-down, because captured locals must be effectively final. Each move then applies
        // its offset to these starting values rather than adding up step by step.
        final float[] volumeStart = new float[1];
        final float[] brightnessStart = new float[1];
        gestureHelper = new PlaybackGestureHelper(this, new IGestureEvent() {
            @Override
            public void onGestureDown() {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The starting volume uses the music stream, the same stream the Volume case later
                // sets.
                volumeStart[0] = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                try {
                    // The system brightness setting runs from 0 to 255 and is scaled to the 0..1
                    // range that the window uses; for example, 128 becomes about 0.502. If the
                    // setting is missing, the previous value is kept, which is 0 on the first
                    // gesture.
                    brightnessStart[0] = android.provider.Settings.System.getInt(getContentResolver(),
                            android.provider.Settings.System.SCREEN_BRIGHTNESS);

                    brightnessStart[0] = brightnessStart[0] / 255f;
                } catch (android.provider.Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // The presenter is null after onDestroy, so a touch then is not forwarded.
                if (getPresenter(PlaybackActivity.this) != null) {
                    getPresenter(PlaybackActivity.this).onGestureDown();
                }
            }

            @Override
            public void onGestureMove(@NotNull Orientation orientation, @NotNull GestureDelta gestureDelta) {
                // The control (volume, brightness or seek) is chosen from where the finger first
                // went down and the drag orientation; the offset is a ratio computed from the move
                // distance.
                GestureFunc function = GestureFuncHelper.Companion.getGestureFunc(
                        getApplicationContext(), gestureDelta.getDownPosition(), orientation);
                float gestureOffset = GestureOffsetHelper.getSizeRatio(getApplicationContext(), gestureDelta.getMoveDistance(), orientation);
                switch (function) {
                    case Volume:
                        // 控制声音
                        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The 1.5 factor means an offset of 2/3 spans the whole volume range. For
                        // example, start 5, maximum 15 and offset 0.2 give 5 + 0.2*15*1.5 = 9.5,
                        // which the int cast truncates to 9.
                        int croppedVolume = (int) (volumeStart[0] + gestureOffset * maxVolume * 1.5);
                        // FLAG_SHOW_UI shows the system volume panel while dragging.
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, croppedVolume, AudioManager.FLAG_SHOW_UI);
                        AnalyticsTracker2.trackGesture("volume");
                        break;

                    case Brightness:
                        // 控制亮度
                        WindowManager.LayoutParams lp = PlaybackActivity.this.getWindow().getAttributes();
                        // A window screenBrightness of -1 means follow the system preference, so
                        // that value is passed through unchanged instead of being offset.
                        if (brightnessStart[0] == -1.0f) {
                            lp.screenBrightness = -1.0f;
                        } else {
                            // The offset is added to the starting brightness and then limited to
                            // 0..1; for example, start 0.9 with offset 0.3 gives 1.2, which
                            // becomes 1.0.
                            float newBright = brightnessStart[0] + gestureOffset;
                            newBright = newBright < 0.00f ? 0.00f : newBright;
                            newBright = newBright > 1.0f ? 1.0f : newBright;
                            lp.screenBrightness = newBright;
                        }

                        // Changing the LayoutParams has no effect until they are set back on the
                        // window.
                        PlaybackActivity.this.getWindow().setAttributes(lp);
                        AnalyticsTracker2.trackGesture("brightness");
                        break;

                    case Process:
                        // 快进快退
                        getPresenter(PlaybackActivity.this).gestureMove(gestureOffset);
                        AnalyticsTracker2.trackGesture("seek");
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onGestureUp() {
                // Tells the presenter that the current gesture has ended.
                getPresenter(PlaybackActivity.this).onGestureUp();
            }

            @Override
            public void onOneTab() {
                // 屏幕对应的操作
                if (getPresenter(PlaybackActivity.this) != null) {
                    getPresenter(PlaybackActivity.this).onOneTab();
                }
            }

            @Override
            public void onDoubleTab() {
                if (getPresenter(PlaybackActivity.this) != null) {
                    getPresenter(PlaybackActivity.this).onDoubleTab();
                }
            }
        });
    }

    // 隐藏进入回访View
    public void hideEnterView() {
        // Hides only the enter view; the loading layout is left as it is.
        enterLoadView.setVisibility(View.GONE);
    }

    // 隐藏Loading或者enterView
    public void hideEnterOrLoading() {
        // Whichever of the two is the current waiting state, the enter view or the loading layout,
        // is hidden.
        if (isEnterViewShowing()) {
            hideEnterView();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
    // 初始化广告View

    public final void initAdView() {
        // Clicking the ad opens its URL through PageRouter and then exits playback; the exit
        // button only exits.
        adView = findViewById(R.id.layout_ad);
        adView.setOnAdViewClickListener(new AdView.OnAdViewClickListener() {
            @Override
            public void adClick(String url) { //跳转到跳转链接
                PageRouter.getInstance().build(url).navigation(PlaybackActivity.this);
                getPresenter(PlaybackActivity.this).exit();
            }

            @Override
            public void exitClick() {//退出回放页面
                getPresenter(PlaybackActivity.this).exit();
            }
        });
    }

    // 初始化进入教室的Loading
    public final void initEnterView() {
        // The enter view starts visible, and its visibility decides where the show methods put
        // their loading and error states.
        enterLoadView = findViewById(R.id.layout_enterView);
        enterLoadView.setVisibility(View.VISIBLE);
        enterLoadView.setButtonOnClickListener(new PlaybackEnterLoadView.ButtonOnClickListener() {
            @Override
            public void onExitClick() {
                getPresenter(PlaybackActivity.this).exit();
            }

            @Override
            public void onRetryClick() {
                // Retry restarts entering through the presenter and records a retry_play click.
                getPresenter(PlaybackActivity.this).enter();
                AnalyticsTracker2.trackClick("retry_play");
            }

            @Override
            public void onMobileContinue() {
                // Continuing on mobile data retries entering and records in PlaybackStateHelper
                // that mobile data is allowed.
                getPresenter(PlaybackActivity.this).enter();
                PlaybackStateHelper.getInstance().setMobileAllowed(true);
            }
        });
    }

    // 初始化Loading
    public final void initLoadingView() {
        loadingView = findViewById(R.id.layout_loading);
        // The separate loading layout starts hidden while the enter view covers the screen.
        loadingView.setVisibility(View.GONE);
    }

    // 初始化PlaybackView
    public final void initPlaybackView() {
        playbackView = findViewById(R.id.layout_new_playback);
    }

    // 初始化sdk
    public final void initSdk() {
        //初始化路由
        PageRouter.getInstance().inject(this);

        //初始化sdk
        if (!sdkInited) {
            PlaybackSdk.init(getApplication(), false);
            sdkInited = true;
        }
    }

    // 初始化界面
    public final void initViews() {
        initEnterView();
        initLoadingView();
        initPlaybackView();
        // The root container and the playback view start hidden; only the enter view is shown at
        // first.
        findViewById(R.id.playback_root_container).setVisibility(View.GONE);
        playbackView.setVisibility(View.GONE);
        initAdView();
    }

    /**
     * Returns the activity's presenter, which is null after onDestroy.
     */
    public static IRootPresenter getPresenter(PlaybackActivity activity) {
        return activity.presenter;
    }

    public boolean isEnterViewShowing() {
        return enterLoadView.getVisibility() == View.VISIBLE;
    }

    public void setAdData(AdModel.DataBean data) {
        adView.setAdData(data);
    }

    // 设置状态栏透明
    public final void setStatusBarTransparent() {
        // Below KitKat nothing changes. KitKat alone uses the translucent status flag. Lollipop
        // and later lay the content behind the status bar and make the bar fully transparent.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(flag);

            //实现状态栏透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed and then set to null; the null checks in the gesture
        // callbacks depend on this.
        super.onDestroy();
        presenter.onDestory();
        presenter = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 已经弹出layoutAd后屏蔽按键
        if (adView.getVisibility() == View.VISIBLE) {
            return true;
        }
        // Keys the presenter handles are consumed; any other key falls through to the default
        // Activity handling.
        if (presenter != null && presenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        presenter.onPause();
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        presenter.onResume();
        AnalyticsTracker2.trackAppState("foreground");
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }


    @Override
    public void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
        presenter.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the gesture helper only when the presenter allows gestures. The super
        // result is returned either way.
        boolean touchEnable = presenter.EnabledGesture();
        if (touchEnable) {
            gestureHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //-------------------------- EnterView begin ---------------------------/

    /**
     * 加载失败存在两个按钮
     */
    public void showEnterErrorWithButtons(String errorMsg) {
        // These enter-view methods do nothing when the enter view is hidden.
        if (enterLoadView.getVisibility() == View.VISIBLE) {
            // This error offers two buttons: retry and acknowledge.
            enterLoadView.showError(errorMsg, "重试", "好的");
        }
    }

    public void showEnterErrorMessage(String errorMsg) {
        if (enterLoadView.getVisibility() == View.VISIBLE) {
            enterLoadView.showError(errorMsg);
        }
    }

    public void showEnterLoading() {
        if (enterLoadView.getVisibility() == View.VISIBLE) {
            enterLoadView.showLoading();
        }
    }

    public void showMobileDataError() {
        if (enterLoadView.getVisibility() == View.VISIBLE) {
            enterLoadView.showErrorMobile("您正在使用流量，确定继续使用流量播放吗？", "取消播放", "继续播放");
        }
    }

    //-------------------------- EnterView end ---------------------------/

    public void showNetworkError() {
        if (enterLoadView.getVisibility() == View.VISIBLE) {
            enterLoadView.showError("网络未连接，请检查网络设置", "刷新试试", "取消播放");
        }
    }

    /**
     * A playback error appears inside the enter view with retry buttons when that view is visible;
     * otherwise it appears as a retry dialog.
     */
    public void showPlaybackError(String errorMessage) {
        if (isEnterViewShowing()) {
            showEnterErrorWithButtons(errorMessage);
        } else {
            showRetryDialog(errorMessage);
        }
    }

    /**
     * Codes 2 and 4 give a retryable error. Codes 510, 540, 503 and 504 show the message with no
     * retry and record a gateway event; for example, 503 with the enter view hidden opens
     * showErrorDialog, whose button exits. Any other code shows a generic message with retry.
     */
    public void handleGatewayError(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 2:
            case 4:
                showPlaybackError(errorMsg);
                break;
            case 510:
            case 540:
            case 503:
            case 504:
                if (isEnterViewShowing()) {
                    showEnterErrorMessage(errorMsg);
                } else {
                    showErrorDialog(errorMsg);
                }
                AnalyticsTracker2.trackGateway("connect_gateway_succ");
                break;
            default:
                showPlaybackError("回放异常，有疑问请联系客服人员");
                break;
        }
    }

    /**
     * Uses the same split as showPlaybackError, with a fixed load-failure message.
     */
    public void showLoadError() {
        if (isEnterViewShowing()) {
            showEnterErrorWithButtons("加载失败，请检查网络或刷新试试~");
        } else {
            showRetryDialog("加载失败，请检查网络或刷新试试~");
        }
    }

    // 加载错误时，弹出提示框
    public void showRetryDialog(String msg) {
        // The retry button asks the presenter to enter again; the acknowledge button exits; the
        // dismiss listener does nothing.
        DialogHelper.showDialog(this, msg,
                getResources().getString(R.string.m_playback_retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter(PlaybackActivity.this).enter();
                        AnalyticsTracker2.trackClick("retry_play");
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, getResources().getString(R.string.m_playback_has_known),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter(PlaybackActivity.this).exit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    // 显示Loading
    public void showLoading() {
        // Loading appears inside the enter view when that view is visible; otherwise the separate
        // loading layout is shown.
        if (isEnterViewShowing()) {
            showEnterLoading();
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showMobileDataDialog() {
        // Playback is paused before the question appears. Continue calls enter if the presenter is
        // not yet prepared, or start if it is, and then records that mobile data is allowed.
        // Cancel exits.
        presenter.pause();
        DialogHelper.showDialog(this,
                getResources().getString(R.string.m_playback_using_mobile_net),
                getResources().getString(R.string.m_playback_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (!getPresenter(PlaybackActivity.this).isPrepared()) {
                            getPresenter(PlaybackActivity.this).enter();
                        } else {
                            getPresenter(PlaybackActivity.this).start();
                        }
                        PlaybackStateHelper.getInstance().setMobileAllowed(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, getResources().getString(R.string.m_playback_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        getPresenter(PlaybackActivity.this).exit();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    @Override
    public void finish() {
        // The tracer is told after the activity has actually begun finishing.
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    @Override
    public void onRestart() {
        // The restart and start traces wrap the super call, in the same way as onCreate.
        ActivityInfo.onReStartTrace(this.getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(this.getClass().getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(this.getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(this.getClass().getName());
    }

}
