/*
 * Holds one process-wide upgrade checker and shows an upgrade dialog when a server-supplied
 * version is newer. handleUpgradeInfo compares the installed version code with the parsed remote
 * version and opens the dialog page through PageRouter on the top activity. While the checking
 * flag set by check is true, later check calls return at once.
 */
package unnamed;

import android.content.Context;

import com.cyvonex.app.upgrade.api.UpgradeCheckCallback;
import com.cyvonex.app.upgrade.model.ManualUpgradeInfo;
import com.cyvonex.vipenglish.account.AccountAccessor;

/**
 * 客户端升级检测器
 */
public class UpgradeChecker {

    public static UpgradeChecker instance;

    /**
     * Double-checked locking creates the instance once; the context passed on the first call is
     * the one kept.
     */
    public static UpgradeChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (UpgradeChecker.class) {
                if (instance == null) {
                    instance = new UpgradeChecker(context);
                }
            }
        }
        return instance;
    }

    //弹出升级选择框
    public static void showUpgradeDialog(ManualUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }
        PageRouter.getInstance()
                .buildPostcardFromPath("/app/upgrade/tipdialog")
                .withObject("upgradeInfo", upgradeInfo)
                .withBoolean("isManually", true)
                .withTransition(0,0)
                .navigation(ActivityStackManager.getInstance().getTopActivity(), 4354);
    }

    public Context appContext;
    public boolean checking = false;

    private UpgradeChecker(Context context) {
        // Keeps the application context so the singleton does not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public void check(final UpgradeCheckCallback callback) {
        if (checking) {
            return;
        }
        checking = true;
    }

    //当前用户id, 解析失败返回-1
    public final long getCurrentUserId() {
        String userId = AccountAccessor.getInstance().getParentId();
        long id = -1L;
        try {
            id = Long.parseLong(userId);
        } catch (NumberFormatException e) {
        }
        return id;
    }

    public boolean isChecking() {
        return checking;
    }

    /**
     * 处理返回的数据, 有新版本时弹出升级框
     */
    public final boolean handleUpgradeInfo(ManualUpgradeInfo result) {
        if (result == null) {
            return false;
        }

        int currentVersionCode = PackageVersions.getVersionCode(appContext);
        int remoteVersionCode = VersionUtils.parseVersion(result.getVersion());
        // Example: installed 120 with a remote version parsing to 121 shows the dialog and returns
        // true; equal or lower codes return false without a dialog.
        boolean isUpgrade = currentVersionCode < remoteVersionCode;
        if (isUpgrade) {
            showUpgradeDialog(result);
        }
        return isUpgrade;
    }

}
