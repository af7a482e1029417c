/*
 * Appends comma-separated log lines to numbered files under external storage, doing the write on
 * an RxJava io thread. logInBackground checks permission, picks the tag and directory, creates the
 * shared Date and formatter, then schedules log, which calls writeLog to build
 * "millis,date,level,tag,message" and buildStringAndSend to append it to the file chosen by
 * getLogFile. logInBackground must run before writeLog, since writeLog uses date, dateFormat and
 * logDir set there. Every step swallows exceptions, so a failure drops the line without notice.
 */
package unnamed;

import android.os.Environment;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUploader {
    /**
     * Size in bytes at which getLogFile moves on to the next numbered file.
     */
    public static final int MAX_FILE_SIZE = 512000;
    public static final String SEPARATOR = ",";
    public static final String HTML_BREAK = " <br> ";
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static String logTag = "sampleapp-debug";
    public static String logDir;
    @NonNull
    public static Date date;
    @NonNull
    public static SimpleDateFormat dateFormat;
    public static HandlerThread logThread;

    public static void log(int level, String logName, String message) {
        writeLog(level, logName, message);

    }

    @Nullable
    public static String buildTag(@Nullable String tag) {

        // Example: logTag "sampleapp-debug" and tag "net" give "sampleapp-debug-net"; a null,
        // empty or identical tag gives logTag alone.
        if (StringUtils.isEmpty(tag) || StringUtils.equals(logTag, tag)) {
            return logTag;
        }

        return logTag + "-" + tag;
    }

    public static File getLogFile(@NonNull String dir, @NonNull String type) {
        try {
            if (!isNotNull(dir) || !isNotNull(type)) {
                return null;
            }

            File tempLogDir = new File(dir);
            if (!tempLogDir.exists()) {
                tempLogDir.mkdirs();
            }

            // Finds the first free index. With configLogs_0.csv and configLogs_1.csv present, the
            // loop ends with tempFile at _2 and oldFile at _1; _2 is returned if _1 holds at least
            // 512000 bytes, otherwise _1. With no files, _0 is returned.
            int index = 0;
            File tempFile = new File(tempLogDir, String.format("%s_%s.csv", type, index));
            File oldFile = null;
            while (tempFile.exists()) {
                index++;
                oldFile = tempFile;
                tempFile = new File(tempLogDir, String.format("%s_%s.csv", type, index));
            }

            if (oldFile != null) {
                if (oldFile.length() >= MAX_FILE_SIZE) {
                    return tempFile;
                }
                return oldFile;
            }

            return tempFile;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void writeLog(int level, @Nullable String name, @NonNull String msg) {
        try {
            if (!isNotNull(msg)) {
                return;
            }

            name = buildTag(name);

            // One Date is reused across calls; if logInBackground has not created it, this throws,
            // the catch swallows it, and the line is lost.
            date.setTime(System.currentTimeMillis());
            String time = Long.toString(date.getTime());
            String stringDate = dateFormat.format(date);

            String info = StringUtils.levelName(level);
            // the result is not used; line breaks in the message are written as they are
            msg.contains(LINE_SEPARATOR);
            buildStringAndSend(time + SEPARATOR + stringDate + SEPARATOR + info + SEPARATOR + name + SEPARATOR + msg + LINE_SEPARATOR);
        } catch (Exception ignored) {
        }
    }

    public static void buildStringAndSend(@NonNull String msg) {
        FileWriter fw = null;
        try {
            File file = getLogFile(logDir, "configLogs");
            if (file == null) {
                return;
            }

            try {
                // Opens in append mode so earlier lines in the file are kept.
                fw = new FileWriter(file, true);
                writeToWriter(fw, msg);
                fw.flush();
                fw.close();
            } catch (IOException ignore) {
                // After a failed write the writer is still flushed and closed.
                if (fw != null) {
                    try {
                        fw.flush();
                        fw.close();
                    } catch (IOException e1) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void logInBackground(final String message, final String tag) {


        if (message == null) {
            return;
        }

        if (!LogFileManager.getInstance().checkLogPermission()) {
            return;
        }

        try {
            if (logThread == null) {
                // Outside debug builds, lines carry the release tag.
                if (!ApiEnvironment.isDebug()) {
                    logTag = "sampleapp-release";
                }
                logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separatorChar + "logger"
                        + File.separatorChar + "configInfo";
            }
            if (date == null) {
                date = new Date();
            }
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            }
            // Emitting one item with subscribeOn(Schedulers.io()) runs the file write off the
            // calling thread.
            io.reactivex.Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    log(Log.INFO, tag, message);
                }
            });
        } catch (Exception e) {
        }

    }

    public static void writeToWriter(@NonNull FileWriter writer, @NonNull String msg) throws IOException {
        // A null writer or message writes nothing.
        if (!isNotNull(writer) || !isNotNull(msg)) {
            return;
        }
        writer.append(msg);
    }

    @NonNull
    public static boolean isNotNull(@Nullable Object obj) {
        return obj != null;
    }
}
