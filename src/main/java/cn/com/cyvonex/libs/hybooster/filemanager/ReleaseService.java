/*
 * Unpacks a module's bundled package from the APK assets when the installed module version is
 * older than the packaged one. start() queues a ReleaseEntry from the main process. onHandleIntent
 * then checks the version and whether the target offline directory already exists. handleTask
 * copies the asset to hybooster_baskup/base.back, unzips it into hybooster_offline/<targetVersion>
 * and registers the project.json routes. On failure cleanOnError removes the copied base and the
 * version directory, so a later start retries.
 */
package cn.com.cyvonex.libs.hybooster.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提供asset 文件管理器
 */
public final class ReleaseService extends BaseFileManagerService {

    private static final String EXTRA_RELEASE_ENTRY = "release_entry";

    /**
     * Paths come from the entry's moduleName, not mModuleName. With the version directory gone,
     * the next onHandleIntent no longer skips this release.
     */
    private void cleanOnError(ReleaseEntry assetEntry) {
        File basktupDir = new File(getFilesDir(), "hybooster/"+assetEntry.moduleName+"/hybooster_baskup");
        File targetFile = new File(basktupDir,"base.back");
        if(targetFile.exists()){
            targetFile.delete();
        }
        File offlineDir = new File(getFilesDir(), "hybooster/"+assetEntry.moduleName+"/hybooster_offline/"+assetEntry.targetVersion);
        if(offlineDir.exists() && offlineDir.isDirectory())
            deleteFiles(offlineDir.getAbsolutePath());
    }

    /**
     * Reaching here means the version path is not an existing directory, since onHandleIntent
     * returned in that case.
     */
    private void handleTask(ReleaseEntry assetEntry){
        File baskupDir = new File(getFilesDir(), "hybooster/"+assetEntry.moduleName+"/hybooster_baskup");
        ensureFileDirSafe(baskupDir);
        File offlineDir = new File(getFilesDir(), "hybooster/"+assetEntry.moduleName+"/hybooster_offline/"+assetEntry.targetVersion);
        // Clears a plain file occupying the version path, so mkdirs can create the directory.
        offlineDir.delete();
        ensureFileDirSafe(offlineDir);
        // The asset overwrites base.back, so a bundled release replaces any downloaded base used
        // for later patches.
        File targetFile = new File(baskupDir,"base.back");
        if(!targetFile.exists()){
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If base.back still cannot be created, the attempt is cleaned up without a monitor
        // callback.
        if(!targetFile.exists()){
            cleanOnError(assetEntry);
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        boolean copySuccess = false;
        try {
            is = getAssets().open(assetEntry.filePath);
            fos = new FileOutputStream(targetFile);
            byte[] buffer = new byte[2048];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
            }
            copySuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            HyBooster.getInstance().getReleaseInnerMonitor().onReleaseAssetsError(assetEntry.filePath);
        } finally {
            if(null != is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != fos){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed copy has already notified onReleaseAssetsError in the catch above.
        if(!copySuccess){
            cleanOnError(assetEntry);
            return;
        }

        ensureFileDirSafe(offlineDir);

        boolean unZipSuccess = UnZip.unzip(targetFile, offlineDir);
        // Unzip failure notifies and removes the partial release so a later start retries.
        if(!unZipSuccess){
           //版本压缩包出错了

            HyBooster.getInstance().getReleaseInnerMonitor().onUnZipFileError(assetEntry.filePath);
            cleanOnError(assetEntry);
            return;
        }

        File projectFile = new File(offlineDir, "project.json");
        // On success, base.back and the unpacked tree stay in place as the module's current
        // content.
        if(projectFile.exists()){

            UrlMapping.parseRouterTable(assetEntry.moduleName,assetEntry.targetVersion, projectFile.getAbsolutePath());
        } else {

            HyBooster.getInstance().getReleaseInnerMonitor().onRouterConfigFileNoExist(assetEntry.filePath);
            cleanOnError(assetEntry);
        }

    }



    /**
     * Android creates services through this no-argument constructor.
     */
    public ReleaseService() {
        this("release_server");
    }

    public ReleaseService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager ngr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if(ngr.getNotificationChannel("hybooster") == null)
                ngr.createNotificationChannel(new NotificationChannel("hybooster","hybooster", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this).setChannelId("hybooster").build();
            startForeground(1000, notification);
        }
        // A null entry is dropped without any callback.
        ReleaseEntry assetEntry = intent.getParcelableExtra(EXTRA_RELEASE_ENTRY);
        if(null == assetEntry)
            return ;

        String version = HyBooster.getInstance().getVersion(assetEntry.moduleName);
        if(TextUtils.isEmpty(version))
            return ;
        // Only a strict upgrade, as judged by Utils.versionCompareLessthan, continues.
        if(!Utils.versionCompareLessthan(version, assetEntry.targetVersion))
            return ;
        // An existing version directory means this release was already unpacked, so it is not
        // repeated.
        File offlineDir = new File(getFilesDir(), "hybooster/"+assetEntry.moduleName+"/hybooster_offline/"+assetEntry.targetVersion);
        if(offlineDir.exists() && offlineDir.isDirectory())
            return;
        handleTask(assetEntry);

    }

    /**
     * Calls outside the main process are ignored. On O and later startForegroundService pairs with
     * the startForeground call in onHandleIntent.
     */
    public static void start(Context context, ReleaseEntry assetEntry){
        //只有在主进程的时候 发送才生效
        if(!Utils.isMainProcess(context))
            return;

        Intent intent = new Intent(context, ReleaseService.class);
        intent.putExtra(EXTRA_RELEASE_ENTRY, assetEntry);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
