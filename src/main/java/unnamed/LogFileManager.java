/*
 * Controls app logging: it decides whether file logging is on, checks storage permissions,
 * installs the Logger adapters and trims old log files under the logger folder on external
 * storage. In debug builds file logging is always on. In release builds it is on only when
 * appPackageName is installed and logDirRelativePath exists on external storage. initLogger
 * installs the adapters and then calls cleanOldLogs, which totals file sizes on an io thread and,
 * once the total passes maxLogSize, deletes the oldest files beyond maxFileCount through
 * trimLogFiles. Results are kept in a lazily created instance and in static flags that are cached
 * after the first check.
 */
package unnamed;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;
import cn.com.cyvonex.majorplayback.net.common.DeviceInfo;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 日志 按大小循环删除
 *
 */

public class LogFileManager {
    /**
     * Used as the tag for both format strategies. initLogger replaces it with the release tag in
     * non-debug builds, so a change here only takes effect before initLogger runs.
     */
    public static String logTag = "app-debug";
    public static LogFileManager instance;
    /**
     * A copy of logFiles made in the completion handler of the scan, so that trimLogFiles receives
     * an array.
     */
    public File[] cachedLogFiles;
    /**
     * Set by isExternalLogEnabled to the external storage root plus logDirRelativePath; whether
     * this folder exists decides the external state.
     */
    public static File externalLogDir;
    public static int externalLogState = 0;//1 external log enabled, -1 disabled, 0 not checked yet
    /**
     * Running total in bytes of the entries in logger/normalLogCat. It is reset before each scan
     * and added to on an io thread.
     */
    public long normalLogCatSize = 0;
    /**
     * Running total in bytes of the regular files directly under logger. It is reset on each
     * cleanOldLogs call and filled in asynchronously.
     */
    public long logSize = 0;
    /**
     * 3 MiB, which is 3,145,728 bytes. Trimming starts only above this total and stops once the
     * running total falls to it or below.
     */
    public long maxLogSize = 3 * 1024 * 1024;
    /**
     * The number of newest files trimLogFiles keeps when the folder is over size. When exactly
     * this many files exist, the oldest one is removed.
     */
    public int maxFileCount = 6;
    /**
     * The regular files found in the scan, in the newest-first order set by the sort.
     */
    public ArrayList<File> logFiles;
    public int permissionState = 0; //0 not checked, 1 permission granted, -1 denied
    /**
     * In release builds, external logging needs appPackageName to be installed and this folder to
     * exist under external storage.
     */
    public static String logDirRelativePath = "com/cyvonex/studypad/cyvonex_doctor";
    public static String appPackageName = "com.cyvonex.study.doctor";
    /**
     * The raw checkSelfPermission results from the last real check; they are logged for diagnosis.
     */
    public int writePermission, readPermission;

    public LogFileManager() {
    }

    public static LogFileManager getLogManager() {
        return getInstance();
    }

    /**
     * Messages go to logcat only in debug builds; they go to the file writer only when external
     * logging is on and saveToLocal is set. Null messages are dropped.
     */
    public static void logMessage(String msg, String tag,boolean saveToLocal, int logLevel) {
        if (msg != null) {
            if (ApiEnvironment.isDebug()) {
                Logger.log(logLevel, tag, msg, null);
            }

            // isExternalLogEnabled is consulted on every message, but after its first evaluation
            // it usually answers from cached static state.
            if (LogFileManager.isExternalLogEnabled() && saveToLocal) {
                LogFileWriter.writeLog(msg, tag, logLevel);
            }
        }
    }

    public static LogFileManager getInstance() {
        if (instance == null) {
            instance = new LogFileManager();
        }
        return instance;
    }

    public static boolean isExternalLogEnabled() {
        // Debug builds return true before anything is cached, so externalLogDir stays null in
        // those builds.
        if (ApiEnvironment.isDebug()) {
            return true;
        }
        // The lookup runs again while the state is unset or no folder has been built. A missing
        // package leaves externalLogDir null and is rechecked on every call, whereas a missing
        // folder sets the directory and stays cached as -1.
        if (externalLogState == 0 || externalLogDir == null) {
            if (isPackageInstalled(appPackageName)) {
                String temp = Environment.getExternalStorageDirectory().getAbsolutePath();
                temp = temp.concat(File.separator).concat(logDirRelativePath);
                externalLogDir = new File(temp);
                if (externalLogDir.exists()) {
                    externalLogState = 1;
                } else {
                    externalLogState = -1;
                }
            } else {
                externalLogState = -1;
            }
        }
        if (externalLogState == 1) return true;
        else {
            // Any state other than 1 is stored as -1 before returning false.
            externalLogState = -1;
            return false;
        }
    }


    public static boolean isPackageInstalled(String packageName) {
        ApplicationInfo packageInfo = null;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package; the catch
            // leaves packageInfo null, so the result is false.
            packageInfo = ApiEnvironment.getContext().getPackageManager()
                    .getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }


    public boolean checkLogPermission() {
        // The permissions are checked only while the state is 0. After a denial this returns false
        // until resetPermissionState is called, so a grant made later is seen only after that
        // reset.
        if (permissionState == 0) {
            writePermission = ContextCompat.checkSelfPermission(ApiEnvironment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            readPermission = ContextCompat.checkSelfPermission(ApiEnvironment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            LogUtils2.logInfo(writePermission + " " + readPermission + " rpy");
            // Both write and read permission must be granted; if either is missing, the state is
            // denied.
            if (writePermission == PackageManager.PERMISSION_GRANTED
                    && readPermission == PackageManager.PERMISSION_GRANTED) {
                permissionState = 1;
                return true;
            } else {
                permissionState = -1;
                return false;
            }
        } else if (permissionState == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Expects filelist sorted newest first, so the oldest files sit at the end of the array. It
     * walks backward over at most length minus maxFileCount entries. For example, with eight files
     * of 0.5 MiB totalling 4 MiB, it deletes indices 7 and 6, leaving 3 MiB. A deleted file's
     * length is subtracted from the running total before it is removed.
     */
    public void trimLogFiles(File[] filelist, long updatedLogSize) {
        try {
            if (filelist.length > maxFileCount) {
                long tempLogSize = updatedLogSize;
                int exceedFileSize = filelist.length - maxFileCount;
                for (int i = 0; i != exceedFileSize; i++) {
                    File logFile = filelist[(filelist.length - i) - 1];
                    if (logFile != null && logFile.exists() && tempLogSize > maxLogSize && !logFile.isDirectory()) {
                        tempLogSize -= logFile.length();
                        logFile.delete();
                        LogUtils2.logInfoWithTag("devlog","删除文件"+logFile.getName()+" "+logFile.getAbsolutePath()+" "+tempLogSize + "  " + maxLogSize);
                    }else{
                        LogUtils2.logInfoWithTag("devlog","删除文件else"+tempLogSize + "  " + maxLogSize);
                        // When an entry is skipped and the total is already within the limit,
                        // trimming ends early. If a directory is skipped while the total is still
                        // over the limit, the loop goes on.
                        if (tempLogSize <= maxLogSize) {
                            return;
                        }
                    }

                }
            } else if (filelist.length == maxFileCount) {
                File logFile = filelist[filelist.length - 1];
                if (logFile.exists()) {
                    logFile.delete();
                }
            }
        } catch (Exception e) {

        }

    }

    public void resetPermissionState() {
        permissionState = 0;
    }

    public void reportDeviceInfo(long studentId, String parentClientNo) {
        // This uses the same two gates as cleanOldLogs: external logging must be on and
        // permissions must be granted.
        if (!isExternalLogEnabled()) {
            return;
        }
        if (!checkLogPermission()) {
            return;
        }

        try {

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar
                    + "logger" + File.separatorChar + "configInfo";
            File dsStoreFile = new File(path);
            if (dsStoreFile.exists() && dsStoreFile.isDirectory()) {
                // listFiles gives no guaranteed order, so which single file in configInfo gets
                // deleted depends on the file system.
                File[] files = dsStoreFile.listFiles();
                if (files != null && files.length > 0) {
                    if (files[0] != null && files[0].exists() && files[0].isFile()) {
                        files[0].delete();
                    }
                }
            }
            // Builds a newline-separated key:value summary of the app version, ids, SDK level,
            // device, network state and channel, and passes it to LogUploader with an empty second
            // argument.
            LogUploader.logInBackground("vn:" + DeviceInfo.getAppVersionName(ApiEnvironment.getContext()) + "\n" +
                    "StudentId:" + studentId + "\n" +
                    "ParentId:" + parentClientNo + "\n" +
                    "ovc:" + Build.VERSION.SDK_INT + "\n" +
                    "man:" + DeviceInfo.getManufacturer() + "\n" +
                    "mod:" + DeviceInfo.getDeviceModel()+ "\n" +
                    "netIsConnect:" + NetworkUtils5.isNetworkConnected(ApiEnvironment.getContext()) + "\n" +
                    "channel:" + SensorHelper.channel, "");
        } catch (Exception e) {

        }
    }

    public void initLogger(long studentId, String parentClientNo) {
        if (!ApiEnvironment.isDebug()) {
            logTag = "app-release";
        }
        // Shows thread info and two stack frames, skipping the first seven frames of the call
        // stack.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true)
                .methodCount(2)
                .methodOffset(7)
                .tag(logTag)
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // The console adapter prints only in debug builds, whatever the priority or tag.
                return ApiEnvironment.isDebug();
            }
        });
        // isExternalLogEnabled already returns true in debug builds, so this condition has the
        // same effect as calling it alone.
        if (ApiEnvironment.isDebug() || (!ApiEnvironment.isDebug() && isExternalLogEnabled())) {
            FormatStrategy csvFormatStrategy = CsvFormatStrategy.newBuilder().tag(logTag).build();
            Logger.addLogAdapter(new DiskLogAdapter(csvFormatStrategy));
        }
        // Cleanup runs only after the adapters are installed, so that logging inside it goes
        // through them.
        getLogManager().cleanOldLogs(studentId, parentClientNo);
    }

    /**
     * 日志循环覆盖
     */

    public void cleanOldLogs(long studentId, String parentClientNo) {
        // Nothing is scanned or deleted unless external logging is on and both storage permissions
        // are granted.
        if (!isExternalLogEnabled()) {
            return;
        }
        if (!checkLogPermission()) {
            return;
        }
        // The log entry is saved before the scan, so it happens even when the logger folder is
        // missing.
        LogUtils2.saveLogEntry(studentId, parentClientNo);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = path + File.separatorChar + "logger";
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {

        }
        // A missing logger folder also skips the normalLogCat pass below.
        if (!(dir.exists() && dir.isDirectory())) {
            return;
        }
        final File[] filelist = dir.listFiles();
        // A fresh list and a zero total are set up on each call. The io-thread scan then fills
        // them after this method has returned.
        if (logFiles != null) {
            logFiles.clear();
            logFiles = null;
        }
        logFiles = new ArrayList<>();
        logSize = 0;
        if (filelist != null) {
            // Newest-first order is what trimLogFiles relies on when it treats the tail as the
            // oldest files.
            Arrays.sort(filelist, new LogFileComparator());
            // The scan and its completion run on Schedulers.io(). The normalLogCat pass below
            // starts without waiting for this one to finish.
            io.reactivex.Observable.fromArray(filelist)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Trimming starts when the total reaches maxLogSize, using >= here
                            // against > for normalLogCat. Only regular files were collected, so
                            // directories do not count toward maxFileCount in this pass.
                            if (logSize >= maxLogSize) {
                                if (cachedLogFiles != null) {
                                    cachedLogFiles = null;
                                }
                                if (logFiles != null) {
                                    cachedLogFiles = new File[logFiles.size()];
                                    for (int i = 0; i < logFiles.size(); i++) {
                                        cachedLogFiles[i] = logFiles.get(i);
                                    }
                                    trimLogFiles(cachedLogFiles, logSize);
                                }
                            }
                        }
                    })
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            // Subfolders such as configInfo and normalLogCat are listed here too,
                            // but they are not counted or trimmed.
                            if (file.exists() && !file.isDirectory()) {
                                logSize += file.length();
                                LogUtils2.logInfo("文件大小循环崩溃ing" + logSize + "  " + file.lastModified() + "  " + file.getName());
                                logFiles.add(file);
                            } else {
                                LogUtils2.logInfo("是一个文件夹" + file.getName());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // If accept throws, the stream ends through this empty handler.
                        // doOnComplete then does not run, so no trimming happens.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path = path + File.separatorChar + "logger" + File.separatorChar + "normalLogCat";
        dir = new File(path);
        if (!(dir.exists() && dir.isDirectory())) {
            return;
        }

        final File[] normalFiles = dir.listFiles();
        normalLogCatSize = 0;
        if (normalFiles != null) {
            Arrays.sort(normalFiles, new LogFileComparator());
            io.reactivex.Observable.fromArray(normalFiles)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // The full sorted array goes to trimLogFiles here, including any
                            // directories, which it skips without deleting.
                            if (normalLogCatSize > maxLogSize) {
                                trimLogFiles(normalFiles, normalLogCatSize);
                            }
                            LogUtils2.logInfo("文件大小循环结束");
                        }
                    })
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File f) throws Exception {
                            // Unlike the first pass, every existing entry is counted, not just
                            // regular files.
                            if (f.exists()) {
                                normalLogCatSize += f.length();
                                LogUtils2.logInfo("p文件大小循环ing" + normalLogCatSize + "  " + f.lastModified() + "  " + f.getName());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }

    }

    /**
     * Orders files by last-modified time, newest first.
     */
    public static class LogFileComparator implements Comparator<File> {

        @Override
        public boolean equals(Object object) {
            return true;
        }

        @Override
        public int compare(File object1, File object2) {
            // 修改时间降序
            long diff = object1.lastModified() - object2.lastModified();
            // Maps the sign of the long difference to -1, 0 or 1 instead of casting it, which
            // avoids int overflow. For example, timestamps 2000 and 1000 give a difference of 1000
            // and return -1, so the newer file comes first.
            if (diff > 0) {
                return -1;
            } else if (diff == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }

}
