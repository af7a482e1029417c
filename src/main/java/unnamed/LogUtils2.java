/*
 * Static logging helpers that send messages to the Logger library and to local log storage. Debug,
 * info, warn, verbose, assert and the second error variant pass through a chain of overloads into
 * LogFileManager.logMessage with the matching Logger level. Their short forms supply a null tag
 * and false for saving locally. logError and the XML and JSON helpers decide by themselves. They
 * print only when ApiEnvironment.isDebug() or external logging allows it, and the XML and JSON
 * helpers write through LogFileWriter only when external logging is on and the caller asks to
 * save.
 */
package unnamed;

import com.orhanobut.logger.Logger;

/**
 * 日志工具类
 */
public class LogUtils2 {

    /**
     * 保存自定义日志
     * @param studentId 学生id
     * @param parentClientNo 家长id
     */
    public static void saveLogEntry(final long studentId, final String parentClientNo) {
        LogFileManager.getLogManager().reportDeviceInfo(studentId, parentClientNo);
    }

    /**
     * Null messages are dropped here and in logErrorWithTag, while the other levels pass them on
     * to LogFileManager.
     */
    public static void logError(String msg) {
        if (msg != null) {
            logErrorWithTag(msg, null);
        }
    }

    public static void logErrorWithTag(String msg, String tag) {
        if (msg != null) {
            // Prints at ERROR through Logger.log when either external logging or debug mode is on;
            // this path writes nothing to a file.
            if(LogFileManager.isExternalLogEnabled() || ApiEnvironment.isDebug()){
                Logger.log(Logger.ERROR, tag, msg, null);
            }

        }
    }

    public static void logDebug(String msg) {
        logDebugWithTag(msg, null);
    }

    public static void logDebugWithTag(String msg, String tag) {
        logDebugFull(msg, tag, false);
    }

    public static void logDebugFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.DEBUG);
    }

    public static void logError2(String msg) {
        logErrorWithTag2(msg, null);
    }

    public static void logErrorWithTag2(String msg, String tag) {
        logErrorFull(msg, tag, false);
    }

    public static void logErrorFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.ERROR);
    }

    public static void logInfo(String msg) {
        logInfoWithTag(msg, null);
    }

    public static void logInfoWithTag(String msg, String tag) {
        logInfoFull(msg, tag, false);
    }

    public static void logInfoFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.INFO);
    }


    public static void logXml(String msg, boolean isSaveToLocal) {
        logXmlWithTag(msg, isSaveToLocal, null);
    }

    /**
     * Printing needs debug mode, while saving needs external logging plus isSaveToLocal; either
     * can happen without the other.
     */
    public static void logXmlWithTag(String msg, boolean isSaveToLocal, String tag) {
        if (msg != null) {
            if(ApiEnvironment.isDebug()){
                Logger.xml(msg);
            }
            if(LogFileManager.isExternalLogEnabled() && isSaveToLocal){
                // XML entries are written with -2 as the third argument, and JSON entries with -1.
                LogFileWriter.writeLog(msg, tag, -2);
            }
        }
    }

    public static void logVerbose(String msg) {
        logVerboseWithTag(msg, null);
    }

    public static void logVerboseWithTag(String msg, String tag) {
        logVerboseFull(msg, tag, false);
    }

    public static void logVerboseFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.VERBOSE);
    }

    public static void logWarn(String msg) {
        logWarnWithTag(msg, null);
    }

    public static void logWarnWithTag(String msg, String tag) {
        logWarnFull(msg, tag, false);
    }

    public static void logWarnFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.WARN);
    }

    public static void logAssert(String msg) {
        logAssertWithTag(msg, null);
    }

    public static void logAssertWithTag(String msg, String tag) {
        logAssertFull(msg, tag, false);
    }

    public static void logAssertFull(String msg, String tag, boolean isSaveToLocal){
        LogFileManager.logMessage(msg, tag, isSaveToLocal, Logger.ASSERT);
    }

    public static void logJson(String msg, boolean isSaveToLocal) {
        logJsonWithTag(msg, isSaveToLocal, null);
    }

    public static void logJsonWithTag(String msg, boolean isSaveToLocal, String tag) {
        if (msg != null) {
            if(ApiEnvironment.isDebug()){
                Logger.xml(msg);
            }
            if(LogFileManager.isExternalLogEnabled() && isSaveToLocal){
                LogFileWriter.writeLog(msg, tag, -1);
            }

        }
    }


}
