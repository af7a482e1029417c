/*
 * Uploads finished log files to a remote collection endpoint as multipart posts, fed through
 * BaseReport.onFull, which creates reportService via ensureServiceSafe before calling reportFile.
 * Without encryption, files pile up in fileChunk and a batch is sent once TIME_DELAY has passed
 * since the last send or MAX_COUNT files are waiting; otherwise a main-thread check reruns every
 * CHECK_TIME until the delay has passed. A batch of several files is concatenated into a temp file
 * before upload, while with encryption each file goes alone. The upload runs on the io scheduler
 * and NymphSubscriber removes the temp file and, on success, the source files.
 */
package cn.com.cyvonex.nymph;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;
import rx.observables.SyncOnSubscribe;
import rx.schedulers.Schedulers;

import unnamed.AppEnvironment;

public class ApmReport extends BaseReport {
    private static final String TAG = "ApmReport";
    private static final String BASE_URL = "https://apm.example";
    /**
     * Number of waiting files that forces a send even inside the delay window.
     */
    private static final int MAX_COUNT = 40;
    /**
     * Milliseconds between the delayed checks while a batch waits.
     */
    private static final long CHECK_TIME = 200;
    /**
     * Minimum gap in uptime milliseconds between two unencrypted sends.
     */
    private static final long TIME_DELAY = 1000;
    private ApmReportService reportService;
    private Handler handler;
    /**
     * Pending batch, null when nothing waits; it is handed off rather than cleared, so a running
     * upload keeps its own list.
     */
    private List<File> fileChunk;
    /**
     * Keeps at most one delayed check runnable queued on the handler.
     */
    private boolean hasChecker;
    /**
     * Starts at 0, so the first file is sent at once because uptime already exceeds one second.
     */
    private long lastReportTime;
    public static class Config {
        public Context context;
        public String userId;
        public String serviceId;
        public String hwId;
        public String GUID;
        public String outsideIp;
        public String appVersion;
        public String vTraceOnlyKey;
        public String osCat;
        public String osVer;

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setGUID(String GUID) {
            this.GUID = GUID;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public void setOsCat(String osCat) {
            this.osCat = osCat;
        }

        public void setOsVer(String osVer) {
            this.osVer = osVer;
        }

        public void setOutsideIp(String outsideIp) {
            this.outsideIp = outsideIp;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setvTraceOnlyKey(String vTraceOnlyKey) {
            this.vTraceOnlyKey = vTraceOnlyKey;
        }

        /**
         * Copies every field so later edits to the caller's Config do not reach this reporter; the
         * Context reference is shared.
         */
        public Config(Config config) {
            this.context = config.context;
            this.userId = config.userId;
            this.serviceId = config.serviceId;
            this.hwId = config.hwId;
            this.GUID = config.GUID;
            this.outsideIp = config.outsideIp;
            this.appVersion = config.appVersion;
            this.vTraceOnlyKey = config.vTraceOnlyKey;
            this.osCat = config.osCat;
            this.osVer = config.osVer;
        }

        public Config(Context context) {
            this.context = context;
        }
    }
    private Config config;
    private boolean useEncrypt;

    public ApmReport(Config config) {
        this.useEncrypt = false;
        this.lastReportTime = 0l;
        this.handler = new Handler(Looper.getMainLooper());
        this.hasChecker = false;
        this.config = new Config(config);
    }

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        // The service is created from the first Retrofit only; later calls keep it.
        if(reportService == null){
            reportService = retrofit.create(ApmReportService.class);
        }
    }

    @Override
    public void reportFile(File file) {
        reportApm(file);
    }

    public void setConfig(Config config) {
        this.config = new Config(config);
    }

    public void setUseEncrypt(boolean useEncrypt) {
        this.useEncrypt = useEncrypt;
    }

    @Override
    public String getBaseUrl() {
        String server = AppEnvironment.INSTANCE.getServerOverride();
        // A non-null server override replaces the default base URL.
        return server == null ? BASE_URL : server;
    }

    private boolean outOfDelayTime() {
        // Example: last send at 5000 and now 5600 gives 600, below 1000, so the batch still waits.
        return SystemClock.uptimeMillis() - lastReportTime >= TIME_DELAY;
    }

    private void reportApm(File file) {
        // Encrypted files skip batching and the delay window and are uploaded one per request.
        if(useEncrypt){
            List<File> list = new ArrayList<>();
            list.add(file);
            reportChunk(list);
        } else {
            if(fileChunk == null){
                fileChunk = new ArrayList<>();
            }
            fileChunk.add(file);
            // A file arriving after a quiet second goes out at once, alone; files arriving within
            // the next 1000 ms wait for the check or the 40-file limit.
            if(outOfDelayTime()) {
                reportChunk();
            } else if(fileChunk.size() >= MAX_COUNT) {
                reportChunk();
            } else {
                postCheck();
            }
        }
    }

    private void postCheck() {
        if(hasChecker){
            return;
        }
        hasChecker = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first so the postCheck call below can schedule again.
                hasChecker = false;
                if(outOfDelayTime()){
                    // If the 40-file branch already sent the batch, fileChunk is null and this
                    // call only refreshes lastReportTime.
                    reportChunk();
                } else {
                    postCheck();
                }
            }
        }, CHECK_TIME);
    }

    private void reportChunk() {
        // Detaching the list lets new files start a fresh batch while this one uploads.
        List<File> fileList = fileChunk;
        fileChunk = null;
        reportChunk(fileList);
    }
    private void reportChunk(List<File> fileList) {
        if(!useEncrypt) {
            // The timestamp is set before the empty check, so an empty flush also restarts the
            // delay window.
            lastReportTime = SystemClock.uptimeMillis();
        }
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        File temp = null;
        // Only unencrypted batches of two or more files get a merge target; a single file is sent
        // as it is.
        if (!useEncrypt && fileList.size() > 1) {
            temp = createTempFile();
        }
        // Merging and the request run on the io scheduler, off the main thread that fills the
        // batch.
        createReportFileObservable(temp, fileList)
                .subscribeOn(Schedulers.io())
                .subscribe(new NymphSubscriber(temp, fileList, deleteWhenUploadSuccess));
    }

    private Observable<UploadFileResponse> createReportFileObservable(final File temp, final List<File> fileList) {
        // Emits exactly one file and then completes; the integer state is never used.
        Observable<UploadFileResponse> observable = Observable.create(new SyncOnSubscribe<Integer, File>() {
            @Override
            protected Integer generateState() {
                return 0;
            }

            @Override
            protected Integer next(Integer state, Observer<? super File> observer) {
                // With no temp file, only the first file of the list is emitted.
                if(fileList.size() == 1 || temp == null){
                    observer.onNext(fileList.get(0));
                } else {
                    copyFile(temp, fileList);
                    observer.onNext(temp);
                }
                observer.onCompleted();
                return 0;
            }
        }).flatMap(new Func1<File, Observable<UploadFileResponse>>() {
            @Override
            public Observable<UploadFileResponse> call(File file) {
                // Sent under the form field "file" with media type text/html.
                MultipartBody.Part fileBody = buildFileBody(file, "text/html", "file");
                return reportService.reportApmFile(config.vTraceOnlyKey, fileBody);
            }
        });
        return observable;
    }

    /**
     * Appends each file in list order into outFile, overwriting it; on an I/O error the exception
     * is printed and whatever was written is still emitted for upload.
     */
    private void copyFile(File outFile, List<File> fileList) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            for (File tempFile : fileList) {
                in = new FileInputStream(tempFile);
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Grows on each temp file, so overlapping batches get distinct names such as temp_apm_logs_0
     * and temp_apm_logs_1.
     */
    private int tempFileSuffix = 0;
    private String TEMP_FILE_LOGS = "temp_apm_logs";
    private String vkTraceId = "";
    /**
     * Synchronized so the name lookup and suffix increment happen as one step.
     */
    private synchronized File createTempFile() {
        File temp = new File(config.context.getFilesDir(), TEMP_FILE_LOGS + "_" + tempFileSuffix);
        // A leftover file with the same name is removed before the name is reused.
        if (temp.exists()) {
            temp.delete();
        }
        tempFileSuffix++;
        return temp;
    }
}
