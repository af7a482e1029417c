/*
 * Keeps at most one APK download at a time through the FileDownloader library. download compares
 * version codes and URLs with the current task to decide whether to drop the old download and
 * start the new one. startDownload deletes any old file and records the new task. A connectivity
 * receiver registered by download restarts the current task when the network returns and that task
 * is neither running nor completed, and cancelCurrent pauses it, which UpgradeManager uses before
 * its own checks.
 */
package com.cyvonex.app.upgrade.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.cyvonex.app.upgrade.model.UpgradeInfo;

import unnamed.ApkFileUtils;
import unnamed.AppContextHolder;
import unnamed.NetworkUtils5;
import unnamed.PathUtils;
import unnamed.StringUtils;
import unnamed.VersionUtils;

/**
 * APK下载任务管理器
 *
 */
public class ApkDownloaderManager {

    public static class DownloadTaskHolder {
        /**
         * Created when the holder class is first used, which runs the private constructor once.
         */
        public static ApkDownloaderManager instance = new ApkDownloaderManager();

        private DownloadTaskHolder() {
        }

        public static ApkDownloaderManager getInstance() {
            return instance;
        }
    }

    public static ApkDownloaderManager getInstance() {
        return DownloadTaskHolder.getInstance();
    }

    public FileDownloader downloader;

    /**
     * The task last handed to startDownload; the receiver and cancelCurrent act on it, and it
     * stays set after the download completes.
     */
    public DownloadTask currentTask;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // 重试下载
            if (NetworkUtils5.isNetworkAvailable(AppContextHolder.getContext()) && currentTask != null && currentTask.info != null && !StringUtils.isEmpty(currentTask.path)) {
                byte status = FileDownloader.getImpl().getStatus(currentTask.info.getData(), currentTask.path);
                // A download that is already in progress or completed is not restarted.
                if (!FileDownloadStatus.isIng(status) && status != FileDownloadStatus.completed) {
                    startDownload(currentTask, currentTask.listener);
                }
            }
        }
    };

    public void unregisterNetworkReceiver() {
        try {
            AppContextHolder.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    private ApkDownloaderManager() {
        // setup must precede getImpl; both rely on the app-wide context from AppContextHolder.
        FileDownloader.setup(AppContextHolder.getContext());
        downloader = FileDownloader.getImpl();
    }

    public void download(DownloadTask task, FileDownloadLargeFileListener listener) {
        if (currentTask != null) {
            int oldCode = VersionUtils.parseVersionCode(currentTask.info.getVersion());
            int newCode = VersionUtils.parseVersionCode(task.info.getVersion());
            // A newer version clears the current download and its data before starting; an older
            // version starts nothing and leaves the current task in place.
            if (newCode > oldCode) {
                downloader.clear(currentTask.taskId, currentTask.path);
                startDownload(task, listener);
            } else if (newCode == oldCode) {
                // Same version and same URL: the current task is paused and a new one started for
                // the same path; a different URL for the same version clears the old one first.
                if (TextUtils.equals(currentTask.url, task.url)) {
                    downloader.pause(currentTask.taskId);
                    startDownload(task, listener);
                } else {
                    downloader.clear(currentTask.taskId, currentTask.path);
                    startDownload(task, listener);
                }
            }
        } else {
            startDownload(task, listener);
        }
        // Registered on every call, including when nothing new was started.
        registerNetworkReceiver();
    }

    public void cancelCurrent() {
        // taskId stays 0 until start() has returned an id, so a task that was never started is not
        // paused.
        if (currentTask != null && currentTask.taskId > 0) {
            downloader.pause(currentTask.taskId);
        }
    }

    public static class DownloadTask {
        public DownloadTask(UpgradeInfo info) {
            this.info = info;
            url = info.getData();
            // The path comes from the URL via PathUtils.getApkPath, the same call that
            // startDownload and ApkCheckTask use.
            path = PathUtils.getApkPath(url);
        }

        public int taskId;
        public String url;
        public String path;
        public UpgradeInfo info;
        public FileDownloadLargeFileListener listener;
    }

    public final void startDownload(DownloadTask task, FileDownloadLargeFileListener listener) {
        // 删除原有APK文件
        ApkFileUtils.deleteFile(PathUtils.getApkPath(task.url));

        currentTask = task;
        currentTask.listener = listener;
        // start() returns the id that pause and clear later use.
        currentTask.taskId = downloader
            .create(currentTask.url)
            .setPath(PathUtils.getApkPath(currentTask.url))
            .setListener(listener)
            .start();
    }

    /**
     * 注册网络变化广播
     */
    public void registerNetworkReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppContextHolder.getContext().registerReceiver(networkReceiver, intentFilter);
    }
}
