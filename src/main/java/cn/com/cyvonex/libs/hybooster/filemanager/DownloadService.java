/*
 * Background worker that fetches a module's update package over HTTP and may rebuild a full
 * package from a binary patch against the stored base.back. It then checks the package's MD5,
 * unpacks it into the offline version directory and registers its project.json routes. start()
 * queues a DownloadEntry from the main process, and onHandleIntent filters it by version.
 * handleTask then drives execDownloadTask, PatchUtil, UnZip and UrlMapping in that order. Most
 * outcomes are reported to ApmEngine with code 0 or one of -8001 to -8007, and failures also reach
 * the host's DownloadAndReleaseMonitor.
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
import cn.com.cyvonex.libs.hybooster.PatchUtil;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;
import cn.com.cyvonex.libs.hybooster.mapping.UrlMapping;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.cyvonex.apm.eventenum.EventType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApmEngine;

/**
 * 1. 支持断点下载
 * 2. 支持md5 校验
 * 3. 支持下载失败重试 ，默认为3次，重试三次后抛弃该任务
 */
@Instrumented
public final class DownloadService extends BaseFileManagerService {

    /**
     * Retry counter per module name. onHandleIntent sets it back to zero each time it accepts a
     * new target version, and execDownloadTask uses it up on IOException.
     */
    private final static HashMap<String, AtomicInteger> retryMap = new HashMap<>();

    private static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";

    /**
     * Target version of the current or last handled entry; an intent with the same targetVersion
     * is skipped. reset() sets it to "empty" only on paths that reach the unzip step. Download,
     * patch and MD5 failures leave it set, so this instance then ignores that version.
     */
    private volatile String mTargetVersion = "";

    private final Object mLock = new Object();

    private long mStartTime;

    /**
     * Built once in the constructor; both the ranged and the full request in execDownloadTask use
     * it.
     */
    private OkHttpClient mClient;
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * downloadEntry.fileName == backFileName
     */
    private File ensureTargetDownloadFileSafe(DownloadEntry downloadEntry) {
        // Always yields an empty file: any leftover with the same name is deleted and recreated,
        // so the first RANGE request starts at offset 0. A failed createNewFile is only logged,
        // and the File is returned anyway.
        File backDir = new File(getFilesDir(), "hybooster/"+mModuleName+"/hyboster_download");
        ensureFileDirSafe(backDir);
        File backFile = new File(backDir, downloadEntry.fileName);
        if(backFile.exists())
            cleanFile(backFile);
        try {
            boolean newFile = backFile.createNewFile();
            HyboosterLog.print("ensureTargetDownloadFileSafe: "+backFile.getAbsolutePath()+" createNewFile result "+newFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backFile;
    }

    private void cleanFile(File backFile){
        if(backFile.exists())
            backFile.delete();
    }


    /**
     * Returns false only after an IOException when the module's retries are used up or no counter
     * is registered. Each retry re-runs the whole method, reopening the file and resuming from its
     * current length.
     */
    private boolean execDownloadTask(DownloadEntry downloadEntry, File targetFile) {
        try (RandomAccessFile savedFile = new RandomAccessFile(targetFile, "rw")) {
            // The bytes already on disk set the resume offset; for example, 5000 bytes gives
            // "bytes=5000-". The first attempt asks from 0, and retries continue from what earlier
            // attempts wrote.
            long finishedLen = savedFile.length();
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + finishedLen + "-")
                    .url(downloadEntry.fileUrl)
                    .build();
            OkHttpClient client = mClient;
            Call responseCall;
            if(client instanceof OkHttpClient){
                responseCall = OkHttp3Instrumentation.newCall(client, request);
            } else
                responseCall = client.newCall(request);
            Response response = responseCall.execute();
            // 206 Partial Content means the server honoured the range, so each chunk is appended
            // at the file's current end.
            if (response.code() == 206) {
                //断点下载
                if(null != response.body()){
                    InputStream is = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        savedFile.seek(savedFile.length());
                        savedFile.write(buffer, 0, len);
                    }
                    is.close();
                }
            } else {
                // Any other status falls back to a plain full request, after the first call is
                // cancelled.
                responseCall.cancel();
                Request newRequest = new Request.Builder()
                        .url(downloadEntry.fileUrl)
                        .build();
                OkHttpClient newClient = mClient;
                Call responseCallAgain;
                if(newClient instanceof OkHttpClient){
                    responseCallAgain = OkHttp3Instrumentation.newCall(newClient, newRequest);
                } else
                    responseCallAgain = newClient.newCall(newRequest);

                response = responseCallAgain.execute();

                if(response.code() == 200 && null != response.body()){
                    InputStream is = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    long write_len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        // A full response restarts the content, so writing begins at offset 0 over
                        // any earlier partial bytes.
                        savedFile.seek(write_len);
                        savedFile.write(buffer,0,len);
                        write_len += len;
                    }
                    is.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // With MAX_RETRY_COUNT 3 the counter goes 0→1→2→3, giving at most four attempts: the
            // first plus three recursive retries.
            AtomicInteger retryCount = retryMap.get(downloadEntry.moduleName);
            if(null != retryCount && retryCount.get() < MAX_RETRY_COUNT){
                retryCount.incrementAndGet();
                return execDownloadTask(downloadEntry, targetFile);
            }
        }
        return false;
    }

    /**
     * Serializes the entry with Gson into a JSONObject, adds the message Utils maps from the code,
     * and sends it as a performance event. If the conversion throws, the event goes out with
     * whatever object was built, possibly null.
     */
    private void trackResult(final DownloadEntry downloadEntry, int type) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(GsonInstrumentation.toJson(new Gson(), downloadEntry ));
            jsonObject.put("download_err_message",Utils.getErrorMsg(type));
        } catch (JSONException e) {
        }
        ApmEngine.getInstance().reportEvent(
                EventType.performance,
                "hybooster",
                jsonObject
        );
    }

    /**
     * Runs the pipeline for one accepted entry: download, optional patch merge, MD5 check, unzip,
     * route registration and backup. Each failure branch notifies the monitor and reports a code,
     * except a failed creation of the merge output, which returns silently.
     */
    private void handleTask(DownloadEntry downloadEntry) {
        final File backFile = ensureTargetDownloadFileSafe(downloadEntry);
        long downloadStartTime = System.currentTimeMillis();
        boolean downloadResult = execDownloadTask(downloadEntry, backFile);
        long downloadEndTime = System.currentTimeMillis();
        HyboosterLog.print("downloadTime:"+(downloadEndTime-downloadStartTime)+" :down result:"+downloadResult);
        if(downloadResult){
            //下载成功
            File targetFile = backFile;
            //先判断是否需要merge
            if(downloadEntry.isPatch){
                // A patch is merged against the stored base.back into all.hybooster in the
                // download directory. The merged file then replaces the patch as the file checked
                // and unpacked below.
                File oldFile = getBaseBackFile();
                File newFile = new File(backFile.getParentFile(), "all.hybooster");
                if(newFile.exists())
                    newFile.delete();
                try {
                    boolean newFileResult = newFile.createNewFile();
                    HyboosterLog.print("createNewFile: "+newFile.getAbsolutePath()+"： createNewFile result "+newFileResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Called with the base path, the empty output's path and the downloaded patch
                    // path. An output still empty afterwards counts as a failed merge and reports
                    // -8006.
                    PatchUtil.patch(oldFile.getAbsolutePath(),newFile.getAbsolutePath(),targetFile.getPath());
                    //新patch 合并完成，进行重命名操作
                    if(newFile.length()<=0){
                        HyBooster.getInstance().getDownloadAndReleaseMonitor().onBsPathError(downloadEntry.fileUrl);
                        trackResult(downloadEntry, -8006);
                        return;
                    }
                    // The patch is discarded once the merge has produced bytes.
                    boolean result = backFile.delete();
                    HyboosterLog.print("delete: "+ backFile.getAbsolutePath() +": delete result "+result);
                    targetFile = newFile;
                } catch (Exception e) {
                    e.printStackTrace();
                    HyBooster.getInstance().getDownloadAndReleaseMonitor().onBsPathError(downloadEntry.fileUrl);
                    trackResult(downloadEntry, -8006);
                    return;
                }

            }


            // The MD5 is computed over the final full package, merged when patching, and compared
            // case-insensitively with the server value.
            String md5 = Utils.getFileMD5(targetFile);
            if(!downloadEntry.md5.equalsIgnoreCase(md5)){
                HyboosterLog.print("md5 checkError,local md5 is "+md5+"; online md5 is "+downloadEntry.md5);
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onMD5CheckError(downloadEntry.fileUrl, md5);
                cleanFile(targetFile);
                trackResult(downloadEntry,-8003);
                return ;
            }
            // The files go into hybooster/<module>/hybooster_offline/<targetVersion>, with the
            // module taken from the mModuleName set in onHandleIntent.
            File externalDir = getUnZipDirRoot(downloadEntry.targetVersion);
            long startTime = System.currentTimeMillis();
            boolean result = UnZip.unzip(targetFile, externalDir);
            long endTime = System.currentTimeMillis();
            HyboosterLog.print("unzipTime:"+(endTime-startTime)+" : unzip result:"+result);
            if(!result){
                //给出回调，删除下载好的zip文件，删除解压的目录
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onUnZipFileError(downloadEntry.fileUrl);
                cleanFile(targetFile);
                deleteFiles(externalDir.getAbsolutePath());
                trackResult(downloadEntry,-8002);
                HyboosterLog.print("unzip failed");
                return;
            }
            // project.json at the package root decides acceptance. If present, its routes are
            // registered for the module and version, and the package becomes base.back for later
            // patches. If absent, the package and the unpacked tree are removed and -8004 is
            // reported.
            File projectJson = new File(externalDir, "project.json");
            if(projectJson.exists()){
                //router config 找到了
                UrlMapping.parseRouterTable(downloadEntry.moduleName, downloadEntry.targetVersion, projectJson.getAbsolutePath());
                //备份文件，重命名
                boolean backUp = backupZip(targetFile);
                HyboosterLog.print("backUp : "+ targetFile.getAbsolutePath() + ": result"+backUp);
                trackResult(downloadEntry,0);
            } else {
                HyBooster.getInstance().getDownloadAndReleaseMonitor().onRouterConfigFileNoExist(downloadEntry.fileUrl);
                //配置文件都没有，删除下载文件
                cleanFile(targetFile);
                deleteFiles(externalDir.getAbsolutePath());
                trackResult(downloadEntry,-8004);
            }
            // Clearing the version lets a later intent for the same version run again.
            reset();
        } else {
            // Download failure removes the partial file and reports -8001.
            cleanFile(backFile);
            HyBooster.getInstance().getDownloadAndReleaseMonitor().onDownloadError(downloadEntry.fileUrl);
            trackResult(downloadEntry,-8001);
        }

    }

    private void reset() {
        mTargetVersion = "empty";
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // On Android O and later, a service started with startForegroundService must call
        // startForeground promptly. So a low-importance channel is created once, and a blank
        // notification is shown before any work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager ngr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if(ngr.getNotificationChannel("hybooster") == null)
                ngr.createNotificationChannel(new NotificationChannel("hybooster","hybooster", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this).setChannelId("hybooster").build();
            startForeground(1000, notification);
        }
        // Serializes handling within this instance, on top of IntentService's one-intent-at-a-time
        // worker.
        synchronized (mLock){
            mStartTime = System.currentTimeMillis();
            DownloadEntry downloadEntry = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
            // A missing or invalid entry is reported as -8007.
            if(null == downloadEntry || !downloadEntry.isValid()){
                trackResult(downloadEntry,-8007);
                return ;
            }
            String version = HyBooster.getInstance().getVersion(downloadEntry.moduleName);
            // Proceeds only when an installed version is known and
            // Utils.versionCompareLessthan(current, target) holds; otherwise it reports -8005.
            if(TextUtils.isEmpty(version) || !Utils.versionCompareLessthan(version,downloadEntry.targetVersion)){
                trackResult(downloadEntry,-8005);
                HyboosterLog.print("current module's version is too lower");
                return;
            }
            // A new target version resets this module's retry counter and sets mModuleName before
            // handleTask builds paths.
            if(!mTargetVersion.equals(downloadEntry.targetVersion)){
                mTargetVersion = downloadEntry.targetVersion;
                mModuleName = downloadEntry.moduleName;
                retryMap.put(downloadEntry.moduleName, new AtomicInteger(0));
                handleTask(downloadEntry);
            }
        }
    }

    /**
     * Android creates services through the no-argument constructor; the name passed on only labels
     * the IntentService worker thread.
     */
    public DownloadService() {
        this("");
    }

    public DownloadService(String moduleName) {
        super(("hybooster download service："+moduleName));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and write timeouts are raised to 10 minutes; the read timeout keeps OkHttp's
        // default.
        builder.connectTimeout(10, TimeUnit.MINUTES).writeTimeout(10, TimeUnit.MINUTES);
        mClient = builder instanceof OkHttpClient.Builder ?  OkHttp3Instrumentation.builderInit(builder) : builder.build();
    }

    /**
     * Calls outside the main process are ignored. On O and later startForegroundService is used,
     * matching the startForeground call in onHandleIntent.
     */
    public static void start(Context context,DownloadEntry downloadEntry){
        //只有在主进程的时候 发送才生效
        if(!Utils.isMainProcess(context))
            return;
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_DOWNLOAD_ENTRY, downloadEntry);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
