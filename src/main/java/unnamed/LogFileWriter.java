/*
 * Each call resolves the target file through LogUploader, converts the level and appends one line
 * through a fresh FileWriter in append mode. No stream stays open between calls.
 */
package unnamed;

import android.os.Environment;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes log lines the app keeps for itself into external storage logger/normalLogCat (rotated
 * CSV files, as LogUploader names them); LogFileManager trims that folder. A line is
 * "millis,level,tag,message"; the level is the logging library's (Logger.ERROR, ...), -1 marks JSON
 * and -2 XML entries.
 */
public final class LogFileWriter {

    private LogFileWriter() {
    }

    public static void writeLog(String msg, String tag, int level) {
        if (msg == null) {
            return;
        }
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "logger" + File.separator + "normalLogCat";
        // A null file means no log file could be used, and the line is dropped.
        File file = LogUploader.getLogFile(dir, "app");
        if (file == null) {
            return;
        }
        // Callers pass the logging library's levels (Logger.VERBOSE..ERROR, 2..6); LogLevel's bits
        // for them are 1 << (level - Logger.VERBOSE).
        int appLevel = level >= Logger.VERBOSE && level <= Logger.ERROR ? 1 << (level - Logger.VERBOSE) : level;
        // Example: Logger.WARN (5) becomes 1 << 3 = 8 and is named by StringUtils.levelName.
        // Levels outside 2..6 pass through unchanged, and -1 and -2 skip the lookup and are
        // written as JSON and XML.
        String levelName = level == -1 ? "JSON" : level == -2 ? "XML" : StringUtils.levelName(appLevel);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.append(String.valueOf(System.currentTimeMillis())).append(',').append(levelName).append(',')
                    .append(LogUploader.buildTag(tag)).append(',').append(msg).append(LogUploader.LINE_SEPARATOR);
        } catch (IOException ignored) {
            // logging must never break the app
        }
    }
}
