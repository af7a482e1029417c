/*
 * Starts single-file downloads through OkDownload and turns each task's end cause into one call on
 * a two-method callback. startDownload builds a task for a URL and target file, enqueues it with a
 * listener, and returns the task so the caller can keep or cancel it. cancelAll goes through
 * OkDownload's shared dispatcher, so it reaches every task there, not only tasks started here.
 */
package com.cyvonex.vipenglish.commonbus.utils.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;

import unnamed.DownloadTaskListener;
import unnamed.Logger3;
import com.liulishuo.okdownload.OkDownload;

/**
 * Function: 文件下载
 */
public class DownLoadSingleFile {

    public static final String TAG = "DownLoadSingleFile";

    public static void cancelAll(){
        OkDownload.with().downloadDispatcher().cancelAll();
    }

    /**
     * At most one of the two methods is called per request; url is empty when the request was
     * rejected before any task existed.
     */
    public interface DownLoadCallback{
        void success(String url , String path);
        void error(String url , String msg);
    }

    /**
     * 开始下载
     * @param url 地址
     * @param toFilePath 要下载到【本地的那个文件】
     * @param callback 回调
     */
    public static DownloadTask startDownload(String url, File toFilePath, DownLoadCallback callback){
        // An empty or null URL never creates a task: the callback, if any, gets an error with an
        // empty url, and the method returns null, so callers must handle a null task.
        if (TextUtils.isEmpty(url)){
            if (callback != null)
                callback.error("","url不能为空");
            return null;
        }
        // Pass-if-completed lets a file that is already fully downloaded end as COMPLETED without
        // being fetched again; progress callbacks may come as often as every 1 ms.
        DownloadTask task = new DownloadTask.Builder(url,toFilePath)
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(1).build();
        // enqueue returns at once; taskEnd runs later, after startDownload has already returned
        // the task.
        task.enqueue(new DownloadTaskListener() {
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                // The null check sits inside the listener, so the download still runs and writes
                // the file even when nobody is told.
                if (callback == null)
                    return;
                String statusName = cause.name();
                // The end cause is matched by its enum name; COMPLETED and ERROR get their own
                // branches.
                if(statusName.equals(EndCause.COMPLETED.name())){
                    // Success is only reported together with a file path; a COMPLETED task without
                    // a file is reported as an error.
                    File file = task.getFile();
                    if (file != null){
                        callback.success(task.getUrl(), file.getAbsolutePath());
                    } else {
                        callback.error(task.getUrl(), "file is null");
                    }
                } else if (statusName.equals("ERROR")){
                    callback.error(task.getUrl(),realCause == null ? "data error" : realCause.getMessage());
                } else {
                    // Every other end cause writes a log line and is reported to the callback
                    // as an error.
                    Logger3.log(TAG,"下载任务被取消了" + statusName + " " + task.getUrl());
                    callback.error(task.getUrl(), statusName);
                }
            }
        });
        return task;
    }
}
