/*
 * Hosts a web page in a hybrid web view and carries out the native requests the page makes: audio
 * recording, video and vlog setup, a custom progress bar, orientation changes, login results and
 * closing. The companion injector fills url, setCookie, roundId and vlogConfig from the intent.
 * initView then wires up the views and clients, registers with EventBus and loads the url. From
 * then on each event arrives on the main thread and is either handled here or handed to
 * CommWebActivityPresenter. Lifecycle callbacks pause and resume the presenter, and onDestroy
 * unregisters from EventBus and releases the web view, media view and animation controller.
 */
package com.cyvonex.vipenglish.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.WebViewInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.studypad.module_hyper.R;
import com.cyvonex.vipenglish.web.bean.CloseBean;
import com.cyvonex.vipenglish.web.bean.Orientation;
import com.cyvonex.vipenglish.h5media.bean.VLogBean;
import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;
import com.cyvonex.vipenglish.h5media.fragment.H5MediaView;
import com.cyvonex.vipenglish.media.bean.VEProgressBean;
import com.cyvonex.vipenglish.web.bean.AudioParams;
import com.cyvonex.vipenglish.web.bean.ConfigRecode;
import com.cyvonex.vipenglish.web.bean.ErrorRecode;
import com.cyvonex.vipenglish.web.bean.ResetAudio;
import com.cyvonex.vipenglish.web.bean.StartRecode;
import com.cyvonex.vipenglish.web.bean.StartVad;
import com.cyvonex.vipenglish.web.bean.StopRecode;
import com.cyvonex.vipenglish.web.bean.UpdateRes;
import com.cyvonex.vipenglish.web.bean.VEProgressEvent;
import com.cyvonex.vipenglish.web.bean.VLogAnimation;
import com.cyvonex.vipenglish.web.bean.VideoParams;
import com.cyvonex.vipenglish.web.presenter.CommWebActivityPresenter;
import com.cyvonex.vipenglish.web.view.ComWebActivityView;
import com.cyvonex.vipenglish.web.view.CustomWebChromeClient;
import com.cyvonex.vipenglish.web.view.CustomWebViewClient;
import com.cyvonex.vipenglish.web.view.H5ProgressView;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioEngineProvider;
import unnamed.AppContextHolder;
import unnamed.UrlHelper;
import unnamed.StatusBarHelper;
import unnamed.ActivityResultDispatcher;
import unnamed.EnergyRefreshEvent;
import unnamed.PermissionRequest2;
import unnamed.ActivityLogger;
import unnamed.ActivityLayoutHelper;
import unnamed.CallbackResult;
import unnamed.WebUrlRecorder;
import unnamed.ActivityAdapterUtil;
import unnamed.VLogAnimationController;
import unnamed.ToastUtils;
import unnamed.NetworkUtils5;
import unnamed.BackPressGuard;
import unnamed.JsonParser;

/**
 * Route path under which the router opens this screen; the Autowired field names below are the
 * extra keys read from that navigation.
 */
@Route(path = "/app/browser")
@Instrumented
public class CommonWebActivity extends BaseActivity implements ComWebActivityView {

    @Autowired(name = "url")
    public String url;

    /**
     * Defaults to true; it is passed to hyperView.setting in initView.
     */
    @Autowired(name = "setCookie")
    public boolean setCookie = true;


    /**
     * Read only by postVlogData, and only when vlogConfig is empty.
     */
    @Autowired(name = "roundId")
    public String roundId;

    /**
     * URL-encoded JSON for a VLogBean; postVlogData decodes it and gives it priority over roundId.
     */
    @Autowired(name = "vlogConfig")
    public String vlogConfig;

    public CommWebActivityPresenter presenter = null;

    public VKCommonWebView hyperView;
    public H5MediaView h5MediaView;

    public H5ProgressView h5Progress;

    public RelativeLayout progressTopView;


    public FrameLayout videoParent;

    /**
     * Accumulated progress-bar configuration. It stays null until the first VEProgressBean
     * arrives, and mergeVEProgress folds later beans into this same object.
     */
    public VEProgressBean veProgress;


    public Disposable disposable = null;
    /**
     * Only read by setLogin; while it is null, login success messages are dropped.
     */
    public JSCallback jsCallback;

    /**
     * Set true in onPause and false in onResume; changeOrientation ignores requests while it is
     * true.
     */
    public boolean paused;

    /**
     * Created lazily by the first VLogAnimation event; onBackPressed asks it first when it exists.
     */
    public VLogAnimationController vlogAnimationController;

    @Override
    public int getLayoutId() {
        // The layout helper runs as a side effect when the base class asks for the layout id,
        // before any view lookup.
        ActivityLayoutHelper.setup(this);
        return R.layout.sthybird_activity_main;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The url is normalized before anything else touches it, so loadUrl and the orientation
        // recorder both see the normalized form.
        url = UrlHelper.normalizeUrl(url);
        presenter = new CommWebActivityPresenter(this, this);

        hyperView = findViewById(R.id.stuhybird_hyperView);
        h5MediaView = findViewById(R.id.fragment_wrapper_video);
        h5Progress = findViewById(R.id.h5_progress);
        progressTopView = findViewById(R.id.h5_progress_top_view);
        progressTopView.setTag("progress_top_tag");
        View backView = this.findViewById(R.id.webview_back);
        TextView titleView = this.findViewById(R.id.webview_title);
        videoParent = findViewById(R.id.h5_video_parent);
        View titleParent = findViewById(R.id.h5_title_parent);
        backView.setOnClickListener(this::onBackClick);
        // Settings, including whether cookies are set, are applied before the clients are attached
        // and before any load.
        hyperView.setting(this, setCookie);
        CustomWebViewClient webViewClient = new CustomWebViewClient(titleParent, titleView);
        // A real WebView gets its client through the instrumentation wrapper; any other
        // implementation gets it directly.
        if (!(hyperView instanceof WebView)) {
            hyperView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setsetWebViewClient(hyperView, webViewClient);
        }
        hyperView.setWebChromeClient(new CustomWebChromeClient(titleView, videoParent));
        // Marks the shared audio engine inactive before the page loads; recording is started later
        // through the presenter.
        AudioEngineProvider.getInstance(AppContextHolder.getContext()).setActive(false);
        // Registered before loading: loadUrl posts the page's orientation (_ori).
        EventBus.getDefault().register(this);
        // loadUrl runs before setupTestButton, so in debug builds the delayed vlog data is posted
        // after the page load has begun.
        loadUrl();
        setupTestButton();

        // Remote debugging of web contents is turned on only when the app reports a debug build.
        WebView.setWebContentsDebuggingEnabled(AppContextHolder.isDebug());
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeOrientation(Orientation event) {
        // Code 0 asks for portrait and code 1 for landscape; any other code is ignored. When the
        // screen already has the requested orientation the method returns without calling
        // setRequestedOrientation, so no needless configuration change happens.
        int orientation = this.getResources().getConfiguration().orientation;
        if (paused) return;
        if (event.code == 0) { //竖屏
            if (orientation == Configuration.ORIENTATION_PORTRAIT) return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (event.code == 1) { //横屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) return;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /***
     * 合并进度条参数并显示进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showVEProgress(VEProgressBean progress) {
        // The merge runs first because updateProgressPosition reads veProgress, which the merge
        // guarantees is non-null.
        mergeVEProgress(progress);
        updateProgressPosition();
    }

    /**
     * 根据传过来的值自己设置位置
     */
    public final void updateProgressPosition() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The page sends top in dp; it is turned into pixels with rounding, and the bar's own
        // height is subtracted so the bar's bottom edge sits at that point. Example: top 100 at
        // density 2.0 gives (int)(200.5) = 200, and a 12 px bar gives a topMargin of 188.
        int topMargin = (int) (veProgress.top * density + 0.5F) - this.h5Progress.getHeight();
        ((RelativeLayout.LayoutParams) this.h5Progress.getLayoutParams()).topMargin = topMargin;
        h5Progress.requestLayout();
        // requestLayout applies the new margin before the bar is shown with the merged config and
        // the web view.
        h5Progress.show(veProgress, hyperView);
    }

    @Nullable
    @Override
    public VKCommonWebView getHyperView() {
        return hyperView;
    }


    @Override
    public void loadUrl() {
        // With an empty url or no network the user sees a toast and the view loads about:blank, so
        // no stale or partial page stays on screen.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "页面加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
            hyperView.loadUrl("about:blank");
            return;
        }
        if (!NetworkUtils5.isConnected(this)) {
            Toast.makeText(this, "请检查网络哦～", Toast.LENGTH_SHORT).show();
            hyperView.loadUrl("about:blank");
            return;
        }
        WebUrlRecorder.handleOrientationUrl(url);
        hyperView.load(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go to the shared dispatcher first, then to the base class.
        ActivityResultDispatcher.getInstance().dispatch(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关闭页面
     *
     * @param event 关闭页面事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(CloseBean event) {
        this.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {

        // Back handling takes the first of these that applies: the vlog animation controller, the
        // global back guard, the progress-bar close dialog, then web-history navigation.
        if (vlogAnimationController != null) {
            // The controller is told whether playback is stopped; if it returns true the back
            // press is consumed.
            if (vlogAnimationController.handleBackPressed(!this.presenter.isPlaying())) return;
        }

        if (BackPressGuard.intercept()) {
            return;
        }
        //vlog进度条如果被打开了，且有定制提示弹窗，则显示提示弹窗
        if (h5Progress.getVisibility() == View.VISIBLE && veProgress != null) {
            if (veProgress.showCloseAlert == 1) {
                h5Progress.showCloseDialog(veProgress, getHyperView());
                return;
            }
        }

        // While the presenter intercepts back, a press only goes back in web history and never
        // finishes the activity, even on the first page.
        if (this.presenter.isBackIntercepted()) {
            if (this.hyperView.canGoBack()) {
                hyperView.goBack();
            }
        } else {
            if (this.hyperView.canGoBack()) {
                hyperView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLogger.log(this, "webweb onConfigurationChanged");
        // Runs after super so the new configuration is already applied when the layout is adapted.
        ActivityAdapterUtil.adapt(this);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the screen starts in portrait; the page
        // can later switch it through Orientation events.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further EventBus deliveries before the views they touch are torn
        // down.
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
        if (hyperView != null) {
            releaseWebViews();
        }
        if (h5MediaView != null) {
            h5MediaView.onDestroy();
        }

        if (vlogAnimationController != null) {
            vlogAnimationController.release();
        }
        videoParent.removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before the presenter pauses; the presenter may be null if initView never
        // ran.
        paused = true;
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (presenter != null) {
            presenter.resume();
        }
    }

    /***
     * 配置录音表情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void config(ConfigRecode record) {
        // RECORD_AUDIO is requested on every config event. If granted, the presenter configures
        // recording; if denied, an ErrorRecode with code 10002 goes through error to the
        // presenter's error handling.
        PermissionRequest2.with(this).permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> onConfigGranted(record, permissions))
                .onDenied(this::onConfigDenied).start();

    }

    private void onConfigGranted(ConfigRecode record, List<String> listPermissions) {
        presenter.configRecord(record);
    }

    private void onConfigDenied(List<String> listPermissions) {
        error(new ErrorRecode("permission denied", 10002));
    }

    /***
     * 开始录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startpc(StartRecode event) {
        // Same permission flow as config; on grant the presenter starts recording with this event.
        PermissionRequest2.with(this).permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> onStartGranted(event, permissions))
                .onDenied(this::onStartDenied).start();

    }

    private void onStartGranted(StartRecode event, List<String> listPermissions) {
        presenter.startRecord(event);
    }

    private void onStartDenied(List<String> listPermissions) {
        error(new ErrorRecode("permission denied", 10002));
    }

    /***
     * 结束录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopre(StopRecode event) {
        // No permission check here; stopping relies on the presenter's state from a recording that
        // was started earlier.
        presenter.stopRecord(event);
    }

    /***
     * 更新表情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateRes event) {
        presenter.updateRes(event);
    }

    /***
     * 重置录音
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reset(ResetAudio event) {
        presenter.resetAudio(event);
    }

    /***
     * 开启录音监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starVad(StartVad event) {
        presenter.startVad(event);
    }

    /***
     * 发生错误的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void error(ErrorRecode event) {
        // Called both as an EventBus subscriber and directly by the permission-denied callbacks.
        presenter.handleError(event);
    }

    /***
     * 初始化语音引擎
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioParams(AudioParams params) {
        presenter.initAudio(params);
    }

    /***
     * 初始化视频对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoParams(VideoParams params) {
        presenter.initVideo(params);
    }

    /***
     * 初始化video接收vlog需要数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vlogConfig(VLogBean params) {
        presenter.initVlog(params);
    }

    /***
     * 监听播放切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vlogReviewConfig(VLogReviewBean params) {
        presenter.initVlogReview(params);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLogin(EnergyRefreshEvent event) {
        // Only the message "login_success" is handled. It answers the stored JS callback with code
        // 200, "OK" and the payload {"state":"success","channel":""}.
        if (TextUtils.equals("login_success", event.getMessage())) {
            if (jsCallback == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("state", "success");
                jsonObject.put("channel", "");

            } catch (JSONException jsonException) {
                // A JSON failure is only printed; the callback is still invoked with whatever the
                // object holds.
                jsonException.printStackTrace();
            }

            this.jsCallback.invoke(new CallbackResult(200, "OK", jsonObject));

        }
    }

    /***
     * type 为 1 时隐藏进度条
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlVEProgress(VEProgressEvent event) {
        // Only type 1 hides the bar, and INVISIBLE keeps its layout space; other types do nothing.
        // The bar is shown again through showVEProgress.
        if (event.type == 1) {
            h5Progress.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void controlVlogAnimation(VLogAnimation animation) {

        // One controller is created and attached to the web view per activity, then reused for
        // every later animation.
        if (vlogAnimationController == null) {
            vlogAnimationController = new VLogAnimationController();
            vlogAnimationController.attach(getHyperView());
        }
        vlogAnimationController.show(this, animation);
    }

    @Override
    public View getTopProgress() {
        return h5Progress.getProgressBar();
    }

    @Override
    public H5MediaView getH5MediaView() {
        return h5MediaView;
    }

    /***
     * 释放webview
     */
    public void releaseWebViews() {
        // The view is detached from its parent before destroy; an IllegalArgumentException from
        // either step is swallowed so teardown goes on.
        if (hyperView != null) {
            try {
                if (hyperView.getParent() != null) {
                    ((ViewGroup) hyperView.getParent()).removeView(hyperView);
                }
                hyperView.destroy();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Does nothing when initView has not yet created the presenter.
     */
    public void cancelPresenterTask() {
        if (presenter != null) {
            presenter.cancelTask();
        }
    }

    /**
     * The first bean is adopted as-is. Later beans overwrite only the fields they really carry,
     * and every color is then given a leading "#".
     */
    public final void mergeVEProgress(VEProgressBean progress) {
        //获取到的部分过来的颜色值不带符号或者透明度带符号AARRGGBB，这里进行下颜色的赋值
        if (veProgress == null) {
            veProgress = progress;
        } else {
            // An incoming color equal to "#FF000000" counts as not sent, so the earlier value is
            // kept.
            if (!"#FF000000".equals(progress.fgEndColor)) {
                veProgress.fgEndColor = progress.fgEndColor;
            }
            if (!"#FF000000".equals(progress.fgStartColor)) {
                veProgress.fgStartColor = progress.fgStartColor;
            }
            if (!"#FF000000".equals(progress.bgNodeColor)) {
                veProgress.bgNodeColor = progress.bgNodeColor;
            }
            if (!"#FF000000".equals(progress.fgNodeColor)) {
                veProgress.fgNodeColor = progress.fgNodeColor;
            }
            if (!"#FF000000".equals(progress.bgColor)) {
                veProgress.bgColor = progress.bgColor;
            }
            // Negative numbers count as not sent; zero or more overwrites, so 0 can clear an
            // earlier value.
            if (progress.totalNode < 0) {
            } else {
                veProgress.totalNode = progress.totalNode;
            }
            if (progress.backType < 0) {
            } else {
                veProgress.backType = progress.backType;
            }
            if (progress.top < 0) {
            } else {
                veProgress.top = progress.top;
            }
            if (progress.progress < 0) {
            } else {
                veProgress.progress = progress.progress;
            }
            if (progress.showProgress < 0) {
            } else {
                veProgress.showProgress = progress.showProgress;
            }
            if (progress.showCloseAlert < 0) {
            } else {
                veProgress.showCloseAlert = progress.showCloseAlert;
            }
            // An empty alert text keeps the earlier text; any other value, null included, replaces
            // it.
            if (!"".equalsIgnoreCase(progress.alertMsg)) {
                veProgress.alertMsg = progress.alertMsg;
            }
            if (!"".equalsIgnoreCase(progress.alertLeftBtn)) {
                veProgress.alertLeftBtn = progress.alertLeftBtn;
            }

            if (!"".equalsIgnoreCase(progress.alertRightBtn)) {
                veProgress.alertRightBtn = progress.alertRightBtn;
            }
            if (progress.showRightIcon < 0) {
            } else {
                veProgress.showRightIcon = progress.showRightIcon;
            }
        }
        // Colors may arrive without the sign, for example "FF00FF00"; prefixing gives "#FF00FF00".
        // Values that already start with "#" are left alone.
        if (!veProgress.fgEndColor.startsWith("#")) {
            veProgress.fgEndColor = "#" + veProgress.fgEndColor;
        }
        if (!veProgress.fgStartColor.startsWith("#")) {
            veProgress.fgStartColor = "#" + veProgress.fgStartColor;
        }
        if (!veProgress.bgColor.startsWith("#")) {
            veProgress.bgColor = "#" + veProgress.bgColor;
        }

        if (!veProgress.bgNodeColor.startsWith("#")) {
            veProgress.bgNodeColor = "#" + veProgress.bgNodeColor;
        }
        if (!veProgress.fgNodeColor.startsWith("#")) {
            veProgress.fgNodeColor = "#" + veProgress.fgNodeColor;
        }


    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // The title-bar back button goes through the same path as the system back key, and the
        // click is tracked afterwards.
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void postVlogData() {
        // vlogConfig wins over roundId. After 2000 ms it is URL-decoded as UTF-8, parsed into a
        // VLogBean and posted to this activity's vlogConfig subscriber. A parse failure shows a
        // toast instead. In both cases the status bar is then made transparent, immersive and
        // light.
        if (!TextUtils.isEmpty(vlogConfig)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VLogBean vLogBean = null;
                    try {
                        vLogBean = JsonParser.parse(VLogBean.class, URLDecoder.decode(vlogConfig, "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (vLogBean == null) {
                        ToastUtils.show(CommonWebActivity.this, "vlog测试数据解析失败");
                    } else {
                        EventBus.getDefault().post(vLogBean);
                    }
                    StatusBarHelper.setColor(hyperView, Color.TRANSPARENT);
                    StatusBarHelper.setImmersive(hyperView, true);
                    StatusBarHelper.setLightMode(CommonWebActivity.this, true);
                }
            }, 2000);
        } else if (!TextUtils.isEmpty(roundId)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The review bean is built with code 0 and the intent's roundId, and reaches
                    // vlogReviewConfig through EventBus.
                    VLogReviewBean vlogReviewBean = new VLogReviewBean();
                    vlogReviewBean.code = 0;
                    vlogReviewBean.roundId = roundId;
                    EventBus.getDefault().post(vlogReviewBean);
                    StatusBarHelper.setColor(hyperView, Color.TRANSPARENT);
                    StatusBarHelper.setImmersive(hyperView, true);
                    StatusBarHelper.setLightMode(CommonWebActivity.this, true);
                }
            }, 2000);
        }
    }

    public final void setupTestButton() {
        // Debug builds only. The test button is set GONE, yet its listener is still attached, so
        // it fires only if the view is made visible.
        if (AppContextHolder.isDebug()) {
            postVlogData();
            findViewById(R.id.h5_test).setVisibility(View.GONE);
            findViewById(R.id.h5_test).setOnClickListener(new View.OnClickListener() {
                public int click = 0;

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, CommonWebActivity.class);
                    // A fixed sample animation is posted through EventBus, reaching
                    // controlVlogAnimation like a page-sent one.
                    VLogAnimation vLog = new VLogAnimation();
                    vLog.animType = 0;
                    vLog.title = "superwork";
                    vLog.subTitle = "你完成了本关卡";
                    vLog.btnText = "完成巧记单词";
                    vLog.animBeanNum = 6;
                    vLog.showAgainBtn = 0;
                    EventBus.getDefault().post(vLog);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

}
