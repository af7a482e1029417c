/*
 * Hosts a playback page in a PBWebView, with a PBH5MediaView and a background image behind it.
 * initData calls business, which wires the views and registers with EventBus. It then asks for
 * storage permission, and the page loads only once that is granted. Heartbeats arrive through
 * resetHeart, and each one restarts a 10 s timer that brings back the back button if heartbeats
 * stop. Network callbacks lead to refreshNetStatus, which shows the mobile-data or no-network
 * dialog and reports the network state to the page's JS. Both delayed tasks share one Handler. The
 * static NetStatusUtils.isAllowMobile flag decides whether mobile data still needs a prompt.
 */
package com.cyvonex.parentback.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Priority;
import com.melderio.cyvonex.engine.base.view.BaseActivity;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.data.ApplicationCode;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.PlayBack;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.ui.bean.PlayBackJsType;
import com.cyvonex.aiplayback.ui.presenter.PlaybackPresenter;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.widget.bean.SensorBean;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.aiplayback.widget.utils.NetChangeUtils;
import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.parentback.R;
import com.cyvonex.vipenglish.commonbus.bean.hyper.Heartbeat;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.AppDialog;
import unnamed.DialogHelper;
import com.bumptech.glide.Glide;
import unnamed.PageRouter;
import unnamed.PermissionRequest2;

@Route(path = "/playback/root")
@Instrumented
public class AiPlayBackActivity extends BaseActivity implements PBLoadListener, View.OnClickListener {

    /**
     * Filled from the intent by the generated injector; business replaces it with the
     * KitDecodeUtil.decode result before anything loads it.
     */
    @Autowired(name = "url")
    public String url;
    public PBWebView webView;
    public PBH5MediaView mediaView;
    public ImageView backImage;
    public ImageView backgroundImage;
    public static final String TAG = "AiPlayBackActivity";
    public PlaybackPresenter playbackPresenter;
    /**
     * Both delayed tasks go through this one Handler, so removeCallbacks only finds runnables
     * posted here.
     */
    public Handler handler = new Handler();
    /**
     * Created once in resetHeart and then reused, so cancelShowBackTask always removes the same
     * instance that was posted.
     */
    public Runnable showBackRunnable;
    public AppDialog mobileDialog;
    public NetChangeUtils netChangeUtils;
    /**
     * Makes sure only the first heartbeat whose desc contains "h5" triggers the extra
     * refreshNetStatus.
     */
    public boolean firstLoad = true;
    public AppDialog networkDialog;
    public Runnable networkCheckRunnable;

    @SensorsDataInstrumented
    private void onFinishDialogConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void onFinishDialogCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * This is the only place the page starts loading, so the page never loads unless the storage
     * permission is granted.
     */
    private void onPermissionGranted(List<String> grantedPermissions) {
        PBLog.d("ReplayVideoControl", "permission success url:" + url);
        SensorBean sensorBean = new SensorBean();
        sensorBean.content = "url:" + url;
        sensor(sensorBean);
        webView.load(url);
    }

    /**
     * When the permission is refused, the activity closes without loading anything.
     */
    private void onPermissionDenied(List<String> deniedPermissions) {
        PBLog.d("ReplayVideoControl", "permission failed");
        finish();
    }

    private void showBackImage() {
        backImage.setVisibility(View.VISIBLE);
    }

    public final void cancelShowBackTask() {
        handler.removeCallbacks(showBackRunnable);
    }

    public final boolean isBelowMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * Shows at most one mobile-data dialog at a time, so repeated network callbacks don't stack
     * dialogs; below API 23 nothing is shown.
     */
    public final void showMobileDataDialog() {
        if (!isBelowMarshmallow()) {
            if (mobileDialog == null || !mobileDialog.isShowing()) {
                mobileDialog = DialogHelper.buildDialog(this, "提示", "您当前正在使用流量,是否继续播放?", "继续",
                        this::onContinueMobileDialogClick, "取消", this::onMobileCancelDialogClick,
                        AiPlayBackActivity::onMobileDialogCancel);
                // Showing a dialog whose activity is already finishing or destroyed would fail, so
                // the show is skipped in that case.
                if (!isDestroyed() && !isFinishing()) {
                    mobileDialog.show();
                }
            }
        }
    }

    /**
     * Runs 3000 ms after scheduleNetworkCheck; if the network came back in the meantime, it does
     * nothing. Otherwise it builds a new dialog and sends the current net type to the page.
     */
    private void showNetworkDialog() {
        if (NetStatusUtils.isNetWorkAvailable(this)) {
            return;
        }
        networkDialog = DialogHelper.buildDialog(this, "提示", "当前网络不可用", "重试",
                this::onRetryNetworkDialogClick, "取消", this::onCancelNetworkDialogClick,
                AiPlayBackActivity::onNetworkDialogCancel);
        if (!isDestroyed() && !isFinishing()) {
            networkDialog.show();

            sendNetStatus(NetStatusUtils.getNetType(this));
        }
    }

    /**
     * Available, mobile and not yet allowed leads to the mobile dialog, while unavailable leads to
     * a delayed check. Only net types 1 and 2 are forwarded from here: for example, type 0 sends
     * nothing, and other values reach the page only through showNetworkDialog.
     */
    public final void refreshNetStatus() {
        if (NetStatusUtils.isNetWorkAvailable(this)) {
            if (NetStatusUtils.isMobileNet(this) && NetStatusUtils.isAllowMobile == false) {
                showMobileDataDialog();
            }
        } else {
            scheduleNetworkCheck();
        }

        int netType = NetStatusUtils.getNetType(this);
        if (netType == 1 || netType == 2) {
            sendNetStatus(netType);
        }
    }

    /**
     * Debounces the check: it removes any pending check and posts it again, so a burst of
     * callbacks gives one check 3000 ms after the last one. It is skipped while the no-network
     * dialog is already showing.
     */
    public final void scheduleNetworkCheck() {
        if (isBelowMarshmallow()) {
            return;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        handler.removeCallbacks(networkCheckRunnable);

        if (networkCheckRunnable == null) {
            networkCheckRunnable = () -> showNetworkDialog();
        }
        handler.postDelayed(networkCheckRunnable, 3000);
    }

    /**
     * Below API 23 it shows a non-cancelable dialog whose confirm finishes the activity, and it
     * returns without loading. Otherwise it requests WRITE_EXTERNAL_STORAGE and continues in the
     * grant or deny handler.
     */
    public void requestStoragePermission() {
        if (isBelowMarshmallow()) {
            Dialog dialog = DialogHelper.buildDialog(this, "提示", "该功能仅支持Android 6.0及以上系统使用~",
                    "确定", this::onFinishDialogConfirm, null, null, this::onFinishDialogCancel);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            if (!isDestroyed() && !isFinishing()) {
                dialog.show();
            }
            return;
        }
        PermissionRequest2.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    onPermissionGranted(permissions);
                })
                .onDenied(permissions -> {
                    onPermissionDenied(permissions);
                })
                .start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_playback;
    }

    @Override
    public void initView() {

    }

    /**
     * NetChangeUtils is created only once, with refreshNetStatus as its callback. The receiver is
     * registered on every onResume and unregistered in onPause.
     */
    public final void registerNetReceiver() {
        if (netChangeUtils == null) {
            netChangeUtils = new NetChangeUtils(this, () -> {
                refreshNetStatus();
            });
        }
        netChangeUtils.registerReceiver();
    }

    /**
     * Sends for example {"status":2,"allowMobile":1} to the JS method system.netStatus and ignores
     * the response. Any exception, including one from the web view call, is only logged.
     */
    public final void sendNetStatus(int status) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("status", status);
            jsonObject.put("allowMobile", NetStatusUtils.isAllowMobile ? 1 : 0);
            webView.invokeJsMethod("system", "netStatus", jsonObject, response -> {

            });

            PBLog.e(TAG, "netStatus:" + JSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode msg) {
        try {
            // The JSON is built by joining strings, so code 1 from onResume gives {"state":1}, and
            // 2 from onPause gives {"state":2}.
            JSONObject jsonObject = new JSONObject("{\"state\":" + msg.code + "}");
            webView.invokeJsMethod("system", "applicationState", jsonObject, response -> {
            });
            PBLog.d(TAG, "发送前后台信息:" + msg.code);
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }
    }

    /**
     * Tries the image URL first, then the solid bgColor, then the gradient list. A missing
     * background or backgroundImage leaves the view unchanged, and any failure falls back to
     * bg_h5_common.
     */
    public final void applyBackground(PlayBackData msg) {
        PBBackground background = msg.background;
        if (background == null) {
            return;
        }
        try {
            if (backgroundImage == null) {
                return;
            }
            PBBackground.Image image = background.image;
            if (image != null && !TextUtils.isEmpty(image.resUrl)) {

                switch (image.fillMode) {
                    case 1:
                        //填充
                        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 2:
                        //等比例填充
                        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        // 自适应等比例填充
                        backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }
                // Glide.with(this) ties the load to this activity's lifecycle; IMMEDIATE priority
                // puts it ahead of other pending loads.
                Glide.with(this).load(image.resUrl)
                        .priority(Priority.IMMEDIATE).into(backgroundImage);

            } else {
                if (msg.background.getBgColor() != null) {
                    try {
                        //移除背景图..
                        backgroundImage.setImageResource(0);
                        backgroundImage.setBackgroundColor(Color.parseColor(msg.background.getBgColor()));
                    } catch (Exception e) {
                        backgroundImage.setBackgroundResource(R.drawable.bg_h5_common);
                    }

                } else if (msg.background.getGradualColor() != null) {
                    List<String> colors = msg.background.getGradualColor();
                    // Colors are parsed in order, and the first invalid one aborts with the
                    // default drawable, so a partial gradient is never applied: for example,
                    // ["#FF0000","bad"] gives bg_h5_common.
                    int[] colorIntList = new int[colors.size()];
                    for (int index = 0; index < colors.size(); index++) {
                        String colorVal = colors.get(index);
                        try {
                            colorIntList[index] = Color.parseColor(colorVal);
                        } catch (Exception e) {
                            backgroundImage.setBackgroundResource(R.drawable.bg_h5_common);
                            return;
                        }
                    }
                    GradientDrawable drawable = new GradientDrawable();
                    //设置形状-矩形
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    //设置渐变颜色
                    drawable.setColors(colorIntList);
                    //设置渐变-线性渐变
                    drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    //设置尺寸
                    drawable.setSize(100 / 2, 100 / 2);
                    // 自适应等比例填充
                    backgroundImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    backgroundImage.setBackground(drawable);
                }
            }
        } catch (Exception e) {
            //设置默认背景色
            backgroundImage.setBackgroundResource(R.drawable.bg_h5_common);
            PBLog.e(TAG, "设置背景出错：" + e.toString());
        }

    }

    /**
     * Every PlayBackData is forwarded to the presenter first; only the config type also updates
     * the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backVideoData(PlayBackData msg) {
        if (playbackPresenter != null) {
            playbackPresenter.receiveJsData(msg);
        }
        if (msg.type == PlayBackJsType.config) {
            applyBackground(msg);
        }
    }

    public void business() {
        // Registers with EventBus before the views are looked up, so events that arrive from here
        // on run the subscriber methods.
        PageRouter.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        HyperEngine.register(PlayBack.class);
        backImage = findViewById(R.id.playback_back_img);
        webView = findViewById(R.id.stuhybird_hyperView);
        backgroundImage = findViewById(R.id.view_hy_bg);
        mediaView = findViewById(R.id.fragment_wrapper_video);
        // The presenter must exist before mediaView.setType, which takes its class callback.
        playbackPresenter = new PlaybackPresenter(this, webView);
        mediaView.setType(1, playbackPresenter.getClassCallback(), webView);
        // Decoded before requestStoragePermission because the grant handler loads this field.
        url = KitDecodeUtil.decode(url);
        webView.setting(this, this);

        requestStoragePermission();
        backImage.setOnClickListener(this);

        String ua = webView.getSettings().getUserAgentString();
        // Appends ",cyvonex-parent" to the existing user agent rather than replacing it.
        webView.getSettings().setUserAgentString(ua + ",cyvonex-parent");

        PBLog.d(TAG, "ua:" + webView.getSettings().getUserAgentString());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, AiPlayBackActivity.class);

        // Only the back image is handled; clicks on other views just pass through the tracking
        // calls.
        switch (view.getId()) {
            case R.id.playback_back_img:
                finish();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the destroyed activity no longer receives events, and cancels the
        // back-button timer so it can't touch the view afterwards.
        EventBus.getDefault().unregister(this);
        cancelShowBackTask();
        mediaView.onDestroy();
    }

    @Override
    public void webError(String error) {
        PBLog.e(TAG, "webError:" + error);
    }

    @Override
    public void onPageFinished() {
        // Runs the network checks and arms the first back-button timer once the page has finished
        // loading.
        refreshNetStatus();
        //开启心跳
        resetHeart(new Heartbeat("onPageFinished"));
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // This activity receives its own posted ApplicationCode through applicationCode, which
        // tells the page it went to the background.
        EventBus.getDefault().post(new ApplicationCode(2));
        if (netChangeUtils != null) {
            netChangeUtils.unregisterReceiver();
        }
        // Cancels the timer so the back button can't appear while the activity is paused.
        cancelShowBackTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ApplicationCode(1));
        refreshNetStatus();
        registerNetReceiver();
        // Restarts the back-button timer, because onPause cancelled it.
        resetHeart(new Heartbeat("onResume"));
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @SensorsDataInstrumented
    private void onMobileCancelDialogClick(DialogInterface dialog, int which) {
        // The cancel button refuses mobile data and closes the activity; any exception from
        // dismiss or finish is swallowed.
        try {
            if (!isDestroyed() && !isFinishing()) {
                dialog.dismiss();
                finish();
            }
        } catch (Exception e) {

        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public static void onMobileDialogCancel(DialogInterface dialog) {

    }

    @Override
    public void initData() {
        business();
    }

    @SensorsDataInstrumented
    private void onContinueMobileDialogClick(DialogInterface dialog, int which) {
        if (!isDestroyed() && !isFinishing()) {
            dialog.dismiss();
        }

        // The flag is static, so it holds for every later check in the process: refreshNetStatus
        // stops prompting, and netStatus reports allowMobile 1.
        NetStatusUtils.isAllowMobile = true;
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onRetryNetworkDialogClick(DialogInterface dialog, int which) {
        if (!isDestroyed() && !isFinishing()) {
            dialog.dismiss();
        }
        // If the device is still offline, this schedules another check 3000 ms later.
        refreshNetStatus();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onCancelNetworkDialogClick(DialogInterface dialog, int which) {
        try {
            if (!isDestroyed() && !isFinishing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public static void onNetworkDialogCancel(DialogInterface dialog) {

    }

    /**
     * Each heartbeat hides the back button and restarts a 10 s timer: with heartbeats at 0 s and 8
     * s and no more after that, the button returns at 18 s. Heartbeats also come locally from
     * onPageFinished and onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat msg) {

        PBLog.d(TAG, "收到心跳信息" + msg.desc);

        if (msg.desc != null && msg.desc.contains("h5") && firstLoad) {
            refreshNetStatus();
            firstLoad = false;
        }
        backImage.setVisibility(View.INVISIBLE);
        cancelShowBackTask();

        // Back button reappears if no heartbeat arrives within 10 seconds
        if (showBackRunnable == null) {
            showBackRunnable = () -> showBackImage();
        }
        handler.postDelayed(showBackRunnable, 10 * 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sensor(SensorBean sensorBean) {
        Map<String, String> sensor = sensorBean.map;
        if (sensor != null) {
            sensor.toString();
        }
    }
}
