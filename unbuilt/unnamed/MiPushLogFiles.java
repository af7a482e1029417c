/*
 * Returns the push log file from a statically set log agent. It logs an error and returns null
 * when the context is null or no agent has been set.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class MiPushLogFiles {
    public static com.xiaomi.push.cy logAgent;

    public static File getLogFile(Context context) {
        File file = null;
        if (context == null) {
            PushLogger.logMessage("ERROR: Context cannot be null.");
        } else if (logAgent != null) {
            file = logAgent.a(context);
        } else {
            PushLogger.logMessage("ERROR: XMSF not configure the instance of LogAgent.");
        }
        return file;
    }
}
