/*
 * Reacts to an app-upgrade download by updating the upgrade tips screen while it is alive, and
 * otherwise falls back to a fresh tips dialog or a toast. The activity is held weakly, so the
 * callbacks check activityRef before use. The superclass receives the activity's disposables at
 * construction. navigateToUpgradeTips records the tip time and version code in UpgradePrefs before
 * routing.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.cyvonex.app.upgrade.model.UpgradeInfo;
import com.cyvonex.app.upgrade.views.UpgradeTipsActivity;

import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import java.lang.ref.WeakReference;

public class UpgradeDownloadListener extends BaseDownloadListener {

    public static final String TAG = "NotificationListener";
    public WeakReference<UpgradeTipsActivity> activityRef;
    public UpgradeInfo upgradeInfo;

    public UpgradeDownloadListener(final WeakReference<UpgradeTipsActivity> activityWeakReference, UpgradeInfo upgradeInfo) {
        // The weak reference must still hold its activity here, because the activity's disposables
        // are read at once.
        super(activityWeakReference.get().disposables);
        this.activityRef = activityWeakReference;
        this.upgradeInfo = upgradeInfo;
    }

    static public void navigateToUpgradeTips(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        final int versionCode = VersionUtils.toVersionCode(upgradeInfo.getVersion());
        UpgradePrefs.saveTipTime(AppContextHolder.getContext(), System.currentTimeMillis());
        UpgradePrefs.saveTipVersion(AppContextHolder.getContext(), versionCode);
        PageRouter.getInstance().build("/app/upgrade/tipdialog")
                .withObject("upgradeInfo", upgradeInfo)
                .withTransition(0, 0).navigation(ActivityStackManager.getInstance().getCurrentActivity());
    }

    @Override
    public BaseNotificationItem createNotification(BaseDownloadTask task) {
        return new DownloadNotification(task.getId(), "正在下载示例应用", "");
    }

    @Override
    public void completed(BaseDownloadTask task) {
        super.completed(task);
        Logger3.info(TAG, "complete");
        // If the screen is gone or finishing, the tips dialog is reopened on the current activity.
        // Otherwise the bar is set to total/total and the activity rechecks the downloaded APK.
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
            UpgradeDownloadListener.navigateToUpgradeTips(this.upgradeInfo);
        } else {
            this.activityRef.get().updateProgress(task.getSmallFileTotalBytes(), task.getSmallFileTotalBytes());
            this.activityRef.get().checkExistingApk();
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        Logger3.error(TAG, "error: " + e);
        super.error(task, e);
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
            ToastUtils.show(AppContextHolder.getContext(), "升级下载失败，请重试");
        } else {
            this.activityRef.get().showRetryOption();
        }
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        super.progress(task, soFarBytes, totalBytes);
        Logger3.info(TAG, "progress:" + soFarBytes + "/" + totalBytes);
        // Progress still reaches a finishing activity, because only a cleared reference is
        // skipped.
        if (this.activityRef.get() != null) {
            this.activityRef.get().updateProgress(soFarBytes, totalBytes);
        }
    }
}
