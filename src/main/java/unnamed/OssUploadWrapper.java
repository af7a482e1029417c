/*
 * Uploads a batch of local files to an object storage bucket through the OSS Android SDK and
 * reports progress, success or failure to one IUploadCallback. upload builds an OSSClient from STS
 * credentials parsed out of the access token, then startUpload seeds a per-file progress map and
 * hands the URL and path lists to a ThreadSchedule, which calls back into uploadListener.doUpload
 * for each file. Each finished put increments completedCount and asks the schedule for the next
 * file; the batch succeeds once completedCount equals the totalCount the schedule reported. Upload
 * errors and unknown progress keys cancel every unfinished task and report code -1. setCallback
 * should come before upload, since reportFailure drops errors while no callback is set.
 */
package unnamed;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;
import cyvonex.app.uploadsdk.oss.IUploadKit;
import cyvonex.app.uploadsdk.upload.ThreadSchedule;

public class OssUploadWrapper implements IUploadKit {
    public Context context;
    public OSSClient ossClient;
    public List<String> filePathList;
    public final String TAG = "OssUploadWrapper";
    public IUploadCallback callback;
    public ThreadSchedule threadSchedule;
    public String bucket;
    /**
     * Keyed by local file path, holding that file's last percentage from 0 to 100; startUpload
     * builds a fresh map for each batch.
     */
    public HashMap<String, Integer> progressMap;
    /**
     * Every put task started by doUpload, kept so cancelAllTasks can stop those still running.
     */
    public List<OSSAsyncTask> tasks;
    /**
     * Set through uploadListener.uploadTotalSize and compared with completedCount to detect the
     * end of the batch.
     */
    public int totalCount;
    public int completedCount;
    public OssUploadWrapper(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }
    /**
     * Callbacks the ThreadSchedule invokes; doUpload starts one asynchronous put of filePath under
     * the given object key in the current bucket, with the shared progress and completion
     * callbacks attached.
     */
    public ThreadSchedule.UploadListener uploadListener = new ThreadSchedule.UploadListener() {
        @Override
        public void doUpload(String filePath, String key) {
            LogUtils.logVerbose(TAG, "阿里云上传文件名字为：" + key);
            LogUtils.logVerbose(TAG, "阿里云上传路径为：" + filePath);
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, key, filePath);
            putObjectRequest.setProgressCallback(progressCallback);
            OSSAsyncTask putObjectTask = ossClient.asyncPutObject(putObjectRequest, completedCallback);
            tasks.add(putObjectTask);
        }

        @Override
        public void cancelUpload() {
            // Only reports a failure; tasks already running are not cancelled here.
            reportFailure(-1, "阿里云所传数据错误");
        }

        @Override
        public void uploadTotalSize(int totalCount) {
            LogUtils.logVerbose(TAG, "阿里云共上传" + totalCount + "个文件");
            OssUploadWrapper.this.totalCount = totalCount;
        }
    };
    /**
     * onSuccess is synchronized on this callback object, so completions arriving on different
     * threads increment completedCount one at a time.
     */
    public OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public synchronized void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (callback == null || request == null) {
                cancelAllTasks();
                reportFailure(-1, "上传结果的回调complete：mCallBack或request为null");
                return;
            }
            completedCount++;
            LogUtils.logVerbose(TAG, "阿里云上传进度为：" + completedCount + "/" + totalCount);
            // The next pending file is scheduled before the total check. With totalCount 3, the
            // third success makes completedCount 3 and fires callback.onSuccess(3).
            threadSchedule.scheduleNext();
            if (completedCount == totalCount) {
                callback.onSuccess(totalCount);
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // The first error cancels every other unfinished put, so one failed file fails the
            // whole batch. A client exception's message takes precedence over the service
            // exception's raw message.
            cancelAllTasks();
            if (clientException != null) {
                LogUtils.logVerbose(TAG, "阿里云上传错误：本地异常");
                reportFailure(-1, clientException.getMessage());
            } else if (serviceException != null) {
                LogUtils.logVerbose(TAG, "阿里云上传错误：服务异常");
                reportFailure(-1, serviceException.getRawMessage());
            } else {
                LogUtils.logVerbose(TAG, "阿里云上传错误：暂无错误信息");
                reportFailure(-1, "阿里云上传错误：暂无错误信息");
            }
        }
    };
    public OSSProgressCallback<PutObjectRequest> progressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public synchronized void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
            // The request's local file path must be one of the keys seeded in startUpload; any
            // other path cancels all tasks and reports a failure.
            if (putObjectRequest == null || progressMap == null || !progressMap.containsKey(putObjectRequest.getUploadFilePath())) {
                cancelAllTasks();
                reportFailure(-1, "上传进度的回调progress方法key不对");
            } else {
                // The long arithmetic truncates before the float conversion, so 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                float progress = (currentSize * 100) / totalSize;
                progressMap.put(putObjectRequest.getUploadFilePath(), (int) progress);
                publishAverageProgress();
            }
        }
    };

    /**
     * Only tasks not yet completed are cancelled, so finished puts are left as they are.
     */
    public final void cancelAllTasks() {
        for (OSSAsyncTask ossAsyncTask : tasks) {
            if (!ossAsyncTask.isCompleted()) {
                ossAsyncTask.cancel();
                LogUtils.logVerbose(TAG, "阿里云上传错误：取消正在上传的任务");
            }
        }
    }

    /**
     * The bucket is stored even when token parsing fails. In that case ossClient keeps its
     * previous value, and startUpload checks that value for null.
     */
    public final void initOssClient(String originalToken, String bucket, String endpoint) {
        this.bucket = bucket;
        OssTokenModel ossToken = AccessTokenParser.parseOssToken(originalToken);
        if (ossToken == null) {
            LogUtils.logVerbose(TAG, "阿里云解析token错误");
            return;
        }
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        ossClient = new OSSClient(context, endpoint, credentialProvider);
    }

    /**
     * Does nothing when no callback is set, so errors raised before setCallback or after release
     * go unreported.
     */
    public final void reportFailure(int errorCode, String msg) {
        if (callback != null) {
            callback.onFail(errorCode, msg);
        }
    }

    @Override
    public void upload(AccessTokenModel accessToken, List<String> urls, List<String> filePaths) {
        if (accessToken == null) {
            LogUtils.logVerbose(TAG, "阿里云解析accessToken错误");
            reportFailure(-1, "阿里云解析accessToken错误");
            return;
        }
        // The token string, bucket and endpoint all come from the access token. initOssClient must
        // run before startUpload, which needs ossClient to be set.
        initOssClient(accessToken.getToken(), accessToken.getBucket(), accessToken.getEndpoint());
        startUpload(urls, filePaths);
    }

    @Override
    public void release() {
        ossClient = null;
        if (filePathList != null) {
            filePathList.clear();
        }
        callback = null;
        threadSchedule = null;
        bucket = null;
        if (tasks != null) {
            tasks.clear();
        }
        if (progressMap != null) {
            progressMap.clear();
        }
    }

    @Override
    public void setCallback(IUploadCallback callback) {
        this.callback = callback;
    }

    public final void startUpload(List<String> urls, List<String> filePaths) {
        if (ossClient != null) {
            // Each path gets one entry at 0. Duplicate paths collapse into a single key, so the
            // map can be smaller than filePathList.
            progressMap = new HashMap<>();
            completedCount = 0;
            filePathList = filePaths;
            for (String item : filePaths) {
                progressMap.put(item, 0);
            }
            threadSchedule = new ThreadSchedule(urls, filePaths, uploadListener);
            // From here the schedule drives doUpload and uploadTotalSize; this method returns
            // without waiting for any upload.
            threadSchedule.start();
        } else {
            reportFailure(-1, "ossClient不能为null");
        }
    }

    // Reports the average percentage over all files being uploaded.
    public final void publishAverageProgress() {
        // A null or empty map or path list is treated as a broken batch, so all tasks are
        // cancelled and a failure is reported instead of progress.
        if (progressMap != null && filePathList != null && progressMap.size() > 0 && filePathList.size() > 0) {
            int total = 0;
            for (String filePath : filePathList) {
                if (progressMap.containsKey(filePath)) {
                    total = total + progressMap.get(filePath);
                }
            }
            if (callback != null) {
                // The sum covers paths in filePathList, but the divisor is the map size. For example,
                // three files at 100, 50 and 0 give 150 / 3 = 50. The guard above keeps the
                // divisor above zero.
                int average = total / progressMap.size();
                LogUtils.logVerbose(TAG, "KTV资源下载进度：" + average);
                callback.updataProgress(average);
            }
        } else {
            cancelAllTasks();
            LogUtils.logVerbose(TAG, "progressHashMap无法获取其中存储的url");
            reportFailure(-1, "progressHashMap无法获取其中存储的url");
        }
    }
}
