/*
 * Downloads one archive per intent, checks its MD5 and unpacks it into the module's offline
 * folder, reporting each outcome to the monitor of the shared FileManagerEngine. start stores the
 * engine in a static field and launches the service from the main process. onHandleIntent then
 * calls clearOldData, which either reports completion at once when the SN folder already exists,
 * or wipes the offline folder and calls handleTask. handleTask prepares the target file, runs
 * execDownloadTask (ranged resume, otherwise a full download), verifies the checksum and unzips
 * with UnZip, deleting leftovers on failure.
 */
package cn.com.cyvonex.libs.filemanager_android.filemanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.cyvonex.libs.filemanager_android.FileManagerEngine;
import cn.com.cyvonex.libs.filemanager_android.utils.Utils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public final class DownloadService extends BaseFileManagerService {

    /**
     * Download task data for transferring via intent.
     */
    private static final String EXTRA_DOWNLOAD_ENTRY = "download_entry";

    /** Max retry count for task. */
    private static final int MAX_RETRY_COUNT = 3;

    /** Download fail retry count map. */
    private static final HashMap<String, AtomicInteger> retryMap = new HashMap<>();

    /** fileManger 配置 */
    private static FileManagerEngine fileManagerEngine;

    private final Object mLock = new Object();

    private OkHttpClient mClient;

    public DownloadService() {
        this("");
    }

    public DownloadService(String name) {
        super("hybooster download service：" + name);
        // Reads time out after 30 seconds without data, while connecting and writing may take up
        // to ten minutes.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES);
        // builder is always an OkHttpClient.Builder here, so the negated check is false and the
        // client always comes from OkHttp3Instrumentation.builderInit.
        mClient = !(builder instanceof OkHttpClient.Builder) ? builder.build()
                : OkHttp3Instrumentation.builderInit(builder);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // On Android O and later a service started with startForegroundService must call
        // startForeground soon after starting, so a low-importance "fileManager" channel is
        // created on first use and a bare notification with id 1000 is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nfm =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = nfm.getNotificationChannel("fileManager");
            if (channel == null) {
                channel = new NotificationChannel("fileManager",
                        "fileManager",
                        NotificationManager.IMPORTANCE_LOW);
                nfm.createNotificationChannel(channel);
            }
            Notification notification = new Notification.Builder(this).setChannelId("fileManager").build();
            // Service启动后在后台状态栏显示一个前台图标
            startForeground(1000, notification);
        }

        synchronized (mLock) {
            // A missing extra reports -100 and a full data directory reports -104, both before any
            // file is touched; otherwise the entry goes on to clearOldData.
            DownloadEntry entry = intent.getParcelableExtra(EXTRA_DOWNLOAD_ENTRY);
            if (entry == null) {
                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-100, "DOWN_INFO_IS_EMPTY");
            } else {
                if (Utils.isDataDirFull()) {
                    fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-104, "DOWN_ERROR_DATA_DIR_FULL");
                } else {
                    clearOldData(entry);
                }
            }
            return;
        }
    }

    /**
     * 清除旧数据
     */
    private void clearOldData(DownloadEntry task) {
        // 解压目录已存在则直接回调完成, 否则清空离线目录并重新下载
        String path = getApplicationContext().getFilesDir()
                + "/fileManager/default/fileManager_offline/"
                + task.SN;
        File unzipDir = new File(path);
        if (unzipDir.exists()) {
            // An existing SN folder counts as an archive that is already unpacked, so 100 percent
            // is reported and nothing is downloaded.
            fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileProgress(100);
        } else {
            // 先清空 fileManager_offline 目录
            path = getApplicationContext().getFilesDir()
                    + "/fileManager/default/fileManager_offline";
            // Removing the whole offline folder also drops the folders of every other SN, so only
            // the newly unpacked version remains afterwards.
            deleteFiles(path);
            handleTask(task);
        }
    }

    /**
     * start download service.
     *
     * @param context to start service using
     */
    public static void start(Context context, DownloadEntry entry) {
        // Stored before the process check, so the static engine is updated even when no service is
        // started.
        fileManagerEngine = FileManagerEngine.getInstance(context);
        // only start from the main process
        if (Utils.isMainProcess(context)) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra(EXTRA_DOWNLOAD_ENTRY, entry);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    /**
     * Reports -103 when all.hybooster beside the download cannot be recreated, and -102 when
     * execDownloadTask returns false, which can follow a more specific report from that method.
     */
    private void handleTask(DownloadEntry task) {
        // ensure download dir exist and create target download file
        File file = ensureTargetDownloadFileSafe(task);
        // execute download task.
        boolean downloadSuccess = execDownloadTask(task, file);
        if (downloadSuccess) {
            // 尝试查找到缓存文件夹base.back文件
            getBaseBackFile();
            File zipFile = new File(file.getParentFile(), "all.hybooster");
            if (zipFile.exists()) {
                zipFile.delete();
            }
            try {
                zipFile.createNewFile();
            } catch (IOException e) {
                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-103, "DOWN_ERROR_FILE_CREATE_FAIL");
                e.printStackTrace();
                return;
            }
            String md5 = Utils.getFileMD5(file);
            // The comparison ignores case, so hex digests in either letter case match.
            if (task.md5.equalsIgnoreCase(md5)) {
                // 解压文件
                File downloadZipOfFiles = getUnZipDirRoot(task.SN);
                boolean unzip = UnZip.unzip(file, downloadZipOfFiles);
                // On failure both the archive and the partly filled SN folder are deleted, so the
                // next attempt neither resumes a bad file nor finds the SN folder and skips the
                // download.
                if (unzip) {
                    fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileProgress(100);
                    // delete download dir.
                    deleteFiles(getApplicationContext().getFilesDir() + "/fileManager/default/fileManager_download");
                } else {
                    cleanFile(file);
                    // delete unzipped file. - Perform full download next time
                    deleteFiles(downloadZipOfFiles.getAbsolutePath());
                    fileManagerEngine.getDownloadAndReleaseMonitor().onUnZipFileError(task.fileUrl);
                }
            } else {
                // A checksum mismatch deletes the file, so the next start downloads from zero
                // instead of resuming, and the digest actually computed is passed to the monitor.
                cleanFile(file);
                fileManagerEngine.getDownloadAndReleaseMonitor().onMD5CheckError(task.fileUrl, md5);
            }
        } else {
            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-102, "DOWN_ERROR_FINAL");
        }
    }

    /** This method ensure target download file safely. */
    private File ensureTargetDownloadFileSafe(DownloadEntry task) {
        // ensure download dir exist.
        File downloadDirFile =
                new File(getFilesDir(), "fileManager/" + mModuleName + "/fileManager_download");
        ensureFileDirSafe(downloadDirFile);

        // create new download file object
        File targetDownloadFile = new File(downloadDirFile, URLEncoder.encode(task.fileUrl));
        if (targetDownloadFile.exists()) {
            // keep the existing file so an interrupted download can be resumed
            return targetDownloadFile;
        } else {
            try {
                // A creation failure is only printed; the File is returned anyway, and the later
                // RandomAccessFile opened in "rw" mode creates the file or throws.
                targetDownloadFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return targetDownloadFile;
    }

    /** Downloads the file, resuming from the existing file length when the server answers with a partial response. */
    private boolean execDownloadTask(DownloadEntry task, File targetDownloadFile) {
        // The file stays open across both branches and is closed by try-with-resources on every
        // return, including the early returns on cancel.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(targetDownloadFile, "rw")) {
            InputStream inputStream;
            // The current length is the resume point; for an empty file the header is "bytes=0-",
            // so a 206 answer then delivers the whole file.
            long tmpPos = randomAccessFile.length();
            Request request = new Request.Builder()
                            .addHeader("RANGE", "bytes=" + tmpPos + "-")
                            .url(task.fileUrl)
                            .build();
            Call call = !(mClient instanceof OkHttpClient) ? mClient.newCall(request) : OkHttp3Instrumentation.newCall(mClient, request);
            Response response = call.execute();
            //继续下载
            if (response.code() == 206) {
                if (response.body() != null) {
                    inputStream = response.body().byteStream();
                    byte[] buffer = new byte[2048];
                    //开始下载的位置
                    long begin = tmpPos;
                    // For a 206 answer contentLength is the size of the remaining range only, so
                    // the full size is begin + end.
                    long end = response.body().contentLength();
                    int read;
                    long sum = begin;
                    int lastPercent = 0;
                    while ((read = inputStream.read(buffer)) != -1) {
                        // Each chunk is appended at the current end of the file, which equals the
                        // resume offset plus the bytes written so far.
                        randomAccessFile.seek(randomAccessFile.length());
                        randomAccessFile.write(buffer, 0, read);
                        sum += read;

                        // Example: begin 400 and end 600 give a total of 1000; after 100 new bytes
                        // sum is 500 and percent is 50.
                        int percent = (int) (1.0f * sum / (end + begin) * 100);
                        // A progress callback fires only when the value has grown by at least one
                        // point since the last one.
                        if (percent - lastPercent >= 1) {
                            lastPercent = percent;
                            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadProgress(percent);
                        }

                        // Clearing the engine's downloading flag stops the loop after the current
                        // chunk; the partial file is kept, so the next run resumes from its
                        // length.
                        if (!fileManagerEngine.isDownloading()) {
                            fileManagerEngine.getDownloadAndReleaseMonitor().onSkipDownLoad(task.fileUrl);
                            return false;
                        }
                    }
                    inputStream.close();
                }
            } else {
                //关闭上一次的下载
                call.cancel();

                // Any status other than 206 restarts without a Range header and writes from offset
                // 0, overwriting the existing bytes in place.
                Request request2 = new Request.Builder().url(task.fileUrl).build();
                Response response2 = (!(mClient instanceof OkHttpClient) ? mClient.newCall(request2) : OkHttp3Instrumentation.newCall(mClient, request2)).execute();
                //下载整个文件
                long count = response2.body().contentLength();

                if (response2.code() == 200) {
                    if (response2.body() != null) {
                        inputStream = response2.body().byteStream();
                        byte[] buffer = new byte[2048];
                        long sum = 0;
                        int read;
                        int lastPercent = 0;

                        while ((read = inputStream.read(buffer)) != -1) {
                            randomAccessFile.seek(sum);
                            randomAccessFile.write(buffer, 0, read);
                            sum += read;

                            // Here percent is measured against the full content length; for
                            // example 512 of 2048 bytes gives 25.
                            int percent = (int) (1.0f * sum / count * 100);
                            if (percent - lastPercent >= 1) {
                                lastPercent = percent;
                                fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadProgress(percent);
                            }

                            if (!fileManagerEngine.isDownloading()) {
                                fileManagerEngine.getDownloadAndReleaseMonitor().onSkipDownLoad(task.fileUrl);
                                return false;
                            }
                        }
                        inputStream.close();
                    }
                } else {
                    fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(response2.code(), "DOWNLOAD_SERVER_ERROR");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network and file errors report -101 and return false, so handleTask then also
            // reports -102.
            fileManagerEngine.getDownloadAndReleaseMonitor().onDownloadError(-101, "DOWNLOAD_ERROR_RETRY");

            return false;
        }

        return true;
    }

    private void cleanFile(File targetDownloadFile) {
        if (targetDownloadFile.exists()) {
            targetDownloadFile.delete();
        }
    }
}
