/*
 * Decides whether and how to offer an app upgrade. checkAndShowUpgrade caches the incoming
 * UpgradeInfo and drops it when the installed version is not older. It then opens the tip page for
 * a forced upgrade, a new version or an elapsed reminder interval, or it starts a background
 * download through ApkDownloaderManager whose completion opens the tip page. The tip time and
 * version that showUpgradeTipDialog stores in UpgradePrefs feed the next reminder check, and
 * getCachedUpgradeInfo reads the cached info back.
 */
package com.cyvonex.app.upgrade.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.vipenglish.account.AccountAccessor;

import java.lang.ref.WeakReference;

import unnamed.ActivityStackManager;
import unnamed.ApkFileUtils;
import unnamed.AppContextHolder;
import unnamed.DeviceUtils;
import unnamed.DownloadListenerAdapter;
import unnamed.PathUtils;
import unnamed.StringUtils;
import unnamed.UpgradePrefs;
import unnamed.UrlRouter;
import unnamed.VersionUtils;

/**
 * 版本升级
 */
@Instrumented
public class UpgradeManager {

    /**
     * Set once by getInstance; later calls ignore their context argument.
     */
    public static UpgradeManager instance;

    // 提醒间隔下限：一天(86400秒)
    public static final long ONE_DAY_SECONDS = 86400;
    // 提醒间隔上限：一周(604800秒)
    public static final long ONE_WEEK_SECONDS = 604800;

    // 更新对话框dismiss
    public static final String BROADCAST_ACTION_DISMISS = "com.cyvonex.app.upgrade.action.DIALOG_DISMISS";

    public Context appContext;

    /**
     * Keeps the application context, so the singleton does not hold on to an activity.
     */
    private UpgradeManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * 显示升级提示框
     */
    public static void showUpgradeDialog(Activity activity, UpgradeInfo info) {
        showUpgradeTipDialog(activity, info);
    }

    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到升级提示页面
     */
    public static void showUpgradeTipDialog(Activity activity, UpgradeInfo info) {
        if (info == null) {
            return;
        }

        // 记录版本提醒时间
        int versionCode = VersionUtils.parseVersionCode(info.getVersion());
        UpgradePrefs.saveTipTime(AppContextHolder.getContext(), System.currentTimeMillis());
        UpgradePrefs.saveTipVersion(AppContextHolder.getContext(), versionCode);

        // With no activity given (a forced upgrade) the tip opens over the current screen.
        Activity top = ActivityStackManager.getInstance().getTopActivity();
        if (top == null) {
            return;
        }

        SerializationService serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The info travels as a JSON string under upgradeInfo; the given activity is preferred,
        // the top activity is used when it is null, and 4353 is passed along with it.
        UrlRouter.getInstance().build("/app/upgrade/tipdialog").withSerializable("upgradeInfo", serializationService.object2Json(info)).navigation(activity != null ? activity : top, 4353);
    }

    public final long getAccountId() {
        String accountId = AccountAccessor.getInstance().getParentId();

        // -1 is returned when the parent id is missing or not a number, since Long.parseLong
        // throws NumberFormatException in both cases.
        long value = -1;
        try {
            value = Long.parseLong(accountId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 检查升级
     * <p>
     * 强制升级直接跳转到升级提示页面；
     * 静默下载且需要下载Apk时，后台下载，完成后提示更新；
     * 否则按提醒间隔决定是否提示，不提示时视情况继续后台下载。
     */
    public boolean checkAndShowUpgrade(final Activity activity, final UpgradeInfo info) {
        // Held weakly so a pending download callback does not keep the activity alive; if the
        // activity is gone, get() yields null and the tip opens over the top activity.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // 记录缓存的版本信息
        saveUpgradeInfo(info);

        // 没有Apk更新
        if (info == null) {
            // The cache is written before this check, so a null info clears the cached value.
            return false;
        }

        // 版本信息判断
        int newVer = VersionUtils.parseVersionCode(info.getVersion());
        // 当前版本高于或等于推送版本，无需升级
        if (DeviceUtils.getVersionCode(appContext) >= newVer) {
            return false;
        }

        // 取消后台下载任务
        ApkDownloaderManager.getInstance().cancelCurrent();

        // 是否强制更新
        String apkPath = PathUtils.getApkPath(info.getData());
        // Any background download is paused above before either branch runs; a forced upgrade
        // opens the tip page and returns true without the reminder checks.
        if (info.isForceUpgrade()) {
            showUpgradeTipDialog(null, info);
        } else {
            // Silent download: the APK is fetched in the background and the tip is shown only on
            // completion; the call returns false because nothing is shown yet.
            if (info.isSlientDownload() && !StringUtils.isEmpty(apkPath)) {
                ApkDownloaderManager.getInstance().download(new ApkDownloaderManager.DownloadTask(info), new DownloadListenerAdapter() {

                    @Override public void completed(BaseDownloadTask task) {
                        showUpgradeDialog(activityRef.get(), info);
                    }

                    @Override public void warn(BaseDownloadTask task) {
                    }

                    @Override public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        new StringBuilder().append("progress = ").append(soFarBytes).append("/").append(totalBytes);
                    }

                    @Override public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                    }

                    @Override public void error(BaseDownloadTask task, Throwable e) {
                    }
                });
                return false;
            }

            long prevTime = UpgradePrefs.getTipTime(appContext);
            boolean next = false;

            // If no tip has been recorded yet, the first tip is shown at once.
            if (prevTime <= 0) {
                next = true;
            } else {
                long intervalTime = -1;
                long currTime = System.currentTimeMillis();

                try {
                    // remindExpireSecs is parsed with parseVersionCode and clamped to between one
                    // day and one week; if parsing throws, intervalTime stays -1 and any elapsed
                    // time passes the same-version test.
                    intervalTime = toRemindIntervalMillis(VersionUtils.parseVersionCode(info.getRemindExpireSecs()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                int prevVersion = UpgradePrefs.getTipVersion(appContext);
                // A version above the last tipped one is shown at once; the same version waits for
                // the interval, e.g. 86,400,000 ms after the last tip; an older one is not shown.
                if (newVer > prevVersion) {
                    next = true;
                } else if (newVer == prevVersion && (currTime - prevTime > intervalTime)) {
                    next = true;
                }
            }

            if (next) {
                showUpgradeTipDialog(activityRef.get(), info);
            } else {
                // When no tip is due, the APK is downloaded in the background unless a file named
                // apkPath plus .temp already exists.
                if (!StringUtils.isEmpty(apkPath) && !ApkFileUtils.exists(apkPath + ".temp")) {
                    ApkDownloaderManager.getInstance().download(new ApkDownloaderManager.DownloadTask(info), new DownloadListenerAdapter() {

                        @Override public void completed(BaseDownloadTask task) {
                            showUpgradeDialog(activityRef.get(), info);
                        }

                        @Override public void warn(BaseDownloadTask task) {
                        }

                        @Override public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }

                        @Override public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                            new StringBuilder().append("progress = ").append(soFarBytes).append("/").append(totalBytes);
                        }

                        @Override public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        }

                        @Override public void error(BaseDownloadTask task, Throwable e) {
                        }
                    });
                }
                return false;
            }
        }
        // Reached only when a tip page was opened, for a forced upgrade or a due reminder.
        return true;
    }

    /**
     * Runs the same check without an activity, so any tip opens over the top activity.
     */
    public boolean checkUpgradeNoActivity(UpgradeInfo info) {
        return checkAndShowUpgrade(null, info);
    }

    /**
     * 远程配置缓存
     *
     * @return UpgradeInfo
     */
    public UpgradeInfo getCachedUpgradeInfo() {
        // Returns null for an empty cache, unparsable JSON, or a cached version not newer than the
        // installed one, so callers only ever get a pending upgrade.
        String json = UpgradePrefs.getCachedUpgradeInfo(appContext);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            UpgradeInfo versionInfo = null;
            try {
                versionInfo = GsonInstrumentation.fromJson(new Gson(), json, UpgradeInfo.class);
            } catch (Exception e) {
                return null;
            }

            if (versionInfo == null) {
                return null;
            } else {
                // 版本信息判断
                int newVer = VersionUtils.parseVersionCode(versionInfo.getVersion());
                // 当前版本高于或等于推送版本，无需升级
                if (DeviceUtils.getVersionCode(appContext) >= newVer) {
                    return null;
                } else {
                    return versionInfo;
                }
            }
        }
    }

    public final void saveUpgradeInfo(UpgradeInfo info) {
        if (info == null) {
            // null is stored as an empty string, which getCachedUpgradeInfo treats as no cache.
            UpgradePrefs.saveCachedUpgradeInfo(appContext, "");
        } else {
            String json = GsonInstrumentation.toJson(new Gson(), info);
            UpgradePrefs.saveCachedUpgradeInfo(appContext, json);
        }
    }

    public final long toRemindIntervalMillis(long expireSecs) {
        // Clamps to between 86400 and 604800 seconds and converts to milliseconds: 3600 gives
        // 86,400,000, 172800 gives 172,800,000, and 1,000,000 gives 604,800,000.
        if (expireSecs <= ONE_DAY_SECONDS) {
            expireSecs = ONE_DAY_SECONDS;
        } else if (expireSecs >= ONE_WEEK_SECONDS) {
            expireSecs = ONE_WEEK_SECONDS;
        }
        return expireSecs * 1000;
    }
}
