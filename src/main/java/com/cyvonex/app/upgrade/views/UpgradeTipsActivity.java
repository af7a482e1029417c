/*
 * Shows an upgrade prompt dialog whose UpgradeInfo is injected by the router, or replaced later
 * through onNewIntent. The positive button checks an already downloaded APK and installs it when
 * the check passes, or starts a download when no file exists. The negative button and non-forced
 * flows send UpgradeManager's dismiss broadcast and close the dialog. Forced upgrades keep the
 * dialog open, so the progress row, retry link and install result appear in it. While the dialog
 * lives, it replaces the download manager's network receiver with its own connectivity receiver
 * and restores it in onDestroy.
 */
package com.cyvonex.app.upgrade.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennoria.sdk.agent.engine.external.ActivityInfo;
import com.rennoria.sdk.agent.engine.external.FastJsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.upgrade.R;
import com.cyvonex.app.upgrade.api.ApkCheckTask;
import com.cyvonex.app.upgrade.api.ApkDownloaderManager;
import com.cyvonex.app.upgrade.api.UpgradeManager;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import java.lang.ref.WeakReference;

import unnamed.ApkFileUtils;
import unnamed.ApkInstallUtils;
import unnamed.ApkUtils;
import unnamed.AppContextHolder;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;
import unnamed.DownloadNotification;
import unnamed.Logger3;
import unnamed.NetworkUtils5;
import unnamed.PageRouter;
import unnamed.ToastUtils;
import unnamed.UpgradeDownloadListener;

@Route(path = "/app/upgrade/tipdialog")
@Instrumented
public class UpgradeTipsActivity extends AppCompatActivity {

    private View rootView;

    private TextView messageView;

    private TextView extraView;

    private Button delayButton;

    private Button immediateButton;
    private ProgressBar progressBar;
    private TextView downloadProgressView;
    private LinearLayout operateContainer;
    private LinearLayout downloadProgressContainer;
    private TextView titleView;

    /**
     * Filled from the launching intent by PageRouter.inject in onCreate; onCreate finishes at once
     * when it is null, and onNewIntent replaces it.
     */
    @Autowired
    UpgradeInfo upgradeInfo;

    /**
     * Set only once the connectivity receiver is registered, so onDestroy does not unregister a
     * receiver that an early finish in onCreate never registered.
     */
    private boolean receiverRegistered = false;

    public final FileDownloadNotificationHelper<DownloadNotification> disposables = new FileDownloadNotificationHelper<>();
    @Autowired
    boolean manually = false;

    @Override
    public void finish() {
        // Ends tracing before the real finish; the zero transition then suppresses the exit
        // animation.
        ActivityInfo.finishActivity(getClass().getName());
        super.finish();
        this.overridePendingTransition(0, 0);
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, UpgradeTipsActivity.class);

            // Tells UpgradeManager the prompt was dismissed before closing it; the delay button
            // uses this listener.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpgradeTipsActivity.this);
            manager.sendBroadcast(new Intent(UpgradeManager.BROADCAST_ACTION_DISMISS));
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Swaps the button row for the progress row and drops any retry listener, so a tap cannot
     * start a second download while this one runs.
     */
    private void startDownload(UpgradeInfo upgradeInfo) {
        operateContainer.setVisibility(View.GONE);
        downloadProgressContainer.setVisibility(View.VISIBLE);
        downloadProgressView.setOnClickListener(null);

        ApkDownloaderManager.DownloadTask task = new ApkDownloaderManager.DownloadTask(upgradeInfo);
        // The listener gets only a weak reference to this activity, so a download that outlives
        // the dialog does not keep it in memory.
        ApkDownloaderManager.getInstance().download(task, new UpgradeDownloadListener(new WeakReference<>(this), upgradeInfo));
    }

    private View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, UpgradeTipsActivity.class);

            // The APK's local path is derived from the info's data; an existing file means a
            // download already finished, so it is verified instead of fetched again.
            String path = ApkUtils.extractPath(upgradeInfo.getData());
            boolean exists = ApkFileUtils.exists(path);

            if (exists) {
                checkApk(path);
            } else {
                downloadApk();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }
    };
    /**
     * Refreshes the network hint when connectivity changes, unless the APK is already on disk; in
     * that case the hint already says the package has been downloaded.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (upgradeInfo == null) return;
            String path = ApkUtils.extractPath(upgradeInfo.getData());
            boolean exists = ApkFileUtils.exists(path);
            if (exists) return;
            if (NetworkUtils5.isNetworkAvailable(UpgradeTipsActivity.this)) {
                if (NetworkUtils5.isWifi(UpgradeTipsActivity.this)) {
                    extraView.setText("当前是WIFI网络，可以放心下载");
                } else {
                    // On mobile data the hint names the size only when the info provides one; an
                    // empty size leaves just the warning.
                    extraView.setText("流量提醒：您正在使用移动网络" + (TextUtils.isEmpty(upgradeInfo.getApkSize()) ? "" : ("，升级将消耗您" + upgradeInfo.getApkSize() + "数据流量")));
                }
            } else {
                extraView.setText("请检查网络是否连接");
            }
        }
    };

    private void initView() {
        rootView = findViewById(R.id.rootView);
        messageView = findViewById(R.id.tv_tip_content);
        extraView = findViewById(R.id.tv_tip_extral);
        delayButton = findViewById(R.id.btn_delay_upgrade);
        immediateButton =findViewById(R.id.btn_immediately_upgrade);
        progressBar = findViewById(R.id.progress_bar_download);
        downloadProgressView = findViewById(R.id.tv_download_progress);
        operateContainer = findViewById(R.id.linear_operate_container);
        downloadProgressContainer = findViewById(R.id.linear_download_progress_container);
        titleView = findViewById(R.id.tv_tip_title);

        delayButton.setOnClickListener(dismissClickListener);
        immediateButton.setOnClickListener(upgradeClickListener);

        // The dialog takes 75% of the screen width, e.g. 1080 px gives 810. Its height wraps its
        // content when the layout gave no params.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75F);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = width;
        }
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * For example, a percent of 25 gives the text "下载进度：25%".
     */
    private CharSequence buildProgressText(int percent) {
        return "下载进度：" + percent + "%";
    }



    /**
     * Verification runs in an ApkCheckTask; a passing check installs from apkPath, and a failing
     * one deletes the file and restores the download labels.
     */
    private void checkApk(final String apkPath) {
        showCheckingState();

        new ApkCheckTask(new ApkCheckTask.ApkCheckCallback() {
            @Override
            public void checkError() {
                showButtonsState();
                handleInstallError(upgradeInfo);
            }

            @Override
            public void checkPass() {
                showButtonsState();
                ApkInstallUtils.installApk(UpgradeTipsActivity.this, apkPath);
            }
        }).execute(upgradeInfo);

        // A non-forced upgrade dismisses and closes right after the check starts. A forced one
        // stays in the checking state until a callback fires.
        if (!upgradeInfo.isForceUpgrade()) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpgradeTipsActivity.this);
            manager.sendBroadcast(new Intent(UpgradeManager.BROADCAST_ACTION_DISMISS));
            finish();
        }
    }

    private void downloadApk() {

        // Without a network nothing starts and the dialog stays as is, showing only a failure
        // toast.
        if (NetworkUtils5.isNetworkAvailable(this)) {

            // A non-forced download runs in the background behind a toast. A forced one shows 0%
            // first, because the dialog stays open to report progress.
            if (!upgradeInfo.isForceUpgrade()) {
                ToastUtils.show(this, "正在后台下载");
            } else {
                downloadProgressView.setText(buildProgressText(0));
            }
            startDownload(upgradeInfo);

            // This is checked again after startDownload, so the progress row is set up before a
            // non-forced dialog is closed.
            if (!upgradeInfo.isForceUpgrade()) {

                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpgradeTipsActivity.this);
                manager.sendBroadcast(new Intent(UpgradeManager.BROADCAST_ACTION_DISMISS));

                finish();
            }
        } else {
            ToastUtils.show(this, "下载失败，请检查网络");
        }
    }

    /**
     * Binds the texts first, then pauses the download manager's own network receiver for the life
     * of this dialog; onDestroy registers it again.
     */
    private void setUpDownload() {
        bindUpgradeInfo(upgradeInfo);

        ApkDownloaderManager.getInstance().unregisterNetworkReceiver();

        // Registered on the application context, so onDestroy must unregister it from that same
        // context.
        AppContextHolder.get().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered = true;
    }

    private void handleInstallError(UpgradeInfo upgradeInfo) {
        ToastUtils.show(this, "安装包异常，请尝试官网下载");
        // Deleting the rejected file makes the rebind below take the not-downloaded branch, which
        // switches the hint and button titles back to the download wording.
        ApkFileUtils.delete(ApkUtils.extractPath(upgradeInfo.getData()));

        bindUpgradeInfo(upgradeInfo);
    }

    /**
     * Does the same as checkApk, but reads the path from the current upgradeInfo when the check
     * passes, and returns when there is no info.
     */
    public void checkExistingApk() {
        if (upgradeInfo == null) return;

        showCheckingState();

        new ApkCheckTask(new ApkCheckTask.ApkCheckCallback() {
            @Override
            public void checkError() {
                showButtonsState();
                handleInstallError(upgradeInfo);
            }

            @Override
            public void checkPass() {
                showButtonsState();
                ApkInstallUtils.installApk(UpgradeTipsActivity.this, ApkUtils.extractPath(upgradeInfo.getData()));
            }
        }).execute(upgradeInfo);

        if (!upgradeInfo.isForceUpgrade()) {

            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(UpgradeTipsActivity.this);
            manager.sendBroadcast(new Intent(UpgradeManager.BROADCAST_ACTION_DISMISS));

            finish();
        } else {
            // A forced upgrade brings the buttons back at once, labelled for an existing package,
            // rather than leaving the progress row visible.
            extraView.setText("安装包已下载完成");
            operateContainer.setVisibility(View.VISIBLE);
            downloadProgressContainer.setVisibility(View.GONE);
            immediateButton.setText(upgradeInfo.getPositiveBtnTitleApkExist());
        }
    }

    @Override
    public void onBackPressed() {
        // back press is ignored while the tip is shown
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        // Injection runs before super.onCreate so that upgradeInfo is set before the null check
        // below.
        PageRouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_upgrade_activity_upgrade_tips);

        // Without upgrade info there is nothing to show, so the activity closes before any view or
        // receiver is set up.
        if (upgradeInfo == null) {
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }

        initView();
        setUpDownload();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gives the download manager back the network receiver that setUpDownload unregistered;
        // this runs even when onCreate finished early.
        ApkDownloaderManager.getInstance().registerNetworkReceiver();
        if (receiverRegistered) {
            AppContextHolder.get().unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new extras.
        setIntent(intent);
        String json = getIntent().getStringExtra("upgradeInfo");
        if (!TextUtils.isEmpty(json)) {
            try {
                // The "upgradeInfo" extra is JSON. If parsing fails, the error is logged and the
                // current info and views stay unchanged.
                UpgradeInfo upgradeInfo = FastJsonInstrumentation.parseObject(json, UpgradeInfo.class);
                this.upgradeInfo = upgradeInfo;
                bindUpgradeInfo(upgradeInfo);
            } catch (Exception e) {
                Logger3.error("upgrade", e.getMessage());
            }
        }
    }

    public void showRetryOption() {
        if (upgradeInfo == null) return;
        SpannableString text = new SpannableString("下载失败，点击重试");
        ForegroundColorSpan span = new ForegroundColorSpan(0xffff6600);
        // Colours the last two characters in ARGB 0xffff6600; with this 9-character text the span
        // covers indices 7 to 9, the "重试" link.
        text.setSpan(span, text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        downloadProgressView.setText(text);
        // Tapping the failure text restarts the download with the current info, which also clears
        // this listener again.
        downloadProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, UpgradeTipsActivity.class);
                startDownload(upgradeInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * The bar uses the raw sizes as max and progress. The text truncates the percent: 1,500 of
     * 4,000 gives 37.5, shown as 37%.
     */
    public void updateProgress(int downloadSize, int totalSize) {

        progressBar.setIndeterminate(false);
        progressBar.setMax(totalSize);
        progressBar.setProgress(downloadSize);

        float percent = downloadSize * 100.0F / totalSize;
        downloadProgressView.setText(buildProgressText((int)percent));
    }

    /**
     * Shows the progress row with an indeterminate bar during APK verification and removes the
     * retry listener, so taps do nothing until the check ends.
     */
    private void showCheckingState() {
        operateContainer.setVisibility(View.GONE);
        downloadProgressContainer.setVisibility(View.VISIBLE);
        downloadProgressView.setText("安装检测中...");
        downloadProgressView.setOnClickListener(null);
        progressBar.setIndeterminate(true);
    }

    private void bindUpgradeInfo(UpgradeInfo upgradeInfo) {

        // Called from several paths; a null info leaves every view as it was.
        if (upgradeInfo == null) return;

        messageView.setText(upgradeInfo.getMessage());

        // An empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(upgradeInfo.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(upgradeInfo.getTitle());
        }

        String apkPath = ApkUtils.extractPath(upgradeInfo.getData());
        // Only hides the delay button and never shows it again, so a forced prompt has no dismiss
        // button from here on.
        if (upgradeInfo.isForceUpgrade()) {
            delayButton.setVisibility(View.GONE);
        }
        // A downloaded package switches the texts to the "apk exists" titles. Otherwise the
        // network hint and the normal titles are used. An empty title keeps the button's current
        // text.
        if (ApkFileUtils.exists(apkPath)) {
            extraView.setText("安装包已下载完成");
            if (!TextUtils.isEmpty(upgradeInfo.getNegativeBtnTitleApkExist())) {
                delayButton.setText(upgradeInfo.getNegativeBtnTitleApkExist());
            }
            if (!TextUtils.isEmpty(upgradeInfo.getPositiveBtnTitleApkExist())) {
                immediateButton.setText(upgradeInfo.getPositiveBtnTitleApkExist());
            }
        } else {
            // Same three-way hint as the connectivity receiver: a Wi-Fi reassurance, a mobile-data
            // warning with the optional size, or a no-network message.
            extraView.setText(NetworkUtils5.isNetworkAvailable(this) ? (NetworkUtils5.isWifi(this) ? "当前是WIFI网络，可以放心下载" : ("流量提醒：您正在使用移动网络" + (TextUtils.isEmpty(upgradeInfo.getApkSize()) ? "" : ("，升级将消耗您" + upgradeInfo.getApkSize() + "数据流量")))) : "请检查网络是否连接");
            if (!TextUtils.isEmpty(upgradeInfo.getNegativeBtnTitle())) {
                delayButton.setText(upgradeInfo.getNegativeBtnTitle());
            }
            if (!TextUtils.isEmpty(upgradeInfo.getPositiveBtnTitle())) {
                immediateButton.setText(upgradeInfo.getPositiveBtnTitle());
            }
        }
    }

    /**
     * Restores the button row and hides the progress row, as used after a check ends.
     */
    private void showButtonsState() {
        operateContainer.setVisibility(View.VISIBLE);
        downloadProgressContainer.setVisibility(View.GONE);
        downloadProgressView.setText("");
        // The click listener is removed so a retry link shown earlier cannot fire from the hidden
        // row.
        downloadProgressView.setOnClickListener(null);
        progressBar.setIndeterminate(true);
    }

    @Override
    protected void onPause() {
        // This and the other lifecycle overrides below wrap the super call in matching
        // ActivityInfo trace calls.
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onRestart() {
        ActivityInfo.onReStartTrace(getClass().getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onStart() {
        ActivityInfo.onStartTrace(getClass().getName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike the other hooks, onStop reports to the tracer only after super.onStop has run.
        ActivityInfo.stopActivity();
    }
}
