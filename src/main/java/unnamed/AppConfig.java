/*
 * Holds the speech WebSocket settings as mutable statics and, through INSTANCE, reads the app's
 * name, version and channel for the AI-chat module.
 */
package unnamed;

import android.content.Context;

/**
 * Settings of the speech-evaluation WebSocket client (SocketWorker): the app id sent in every
 * frame, the URL scheme put before the host, and its connect and send-queue timeouts (ms).
 */
public class AppConfig {
    public static String appId = "YOUR_EVALUATE_APP_ID";
    public static String wsUrlPrefix = "wss://";
    public static int connectTimeout = 5000;
    public static long queueTimeout = 10000;

    /** The app's name, version and channel, as the AI-chat module sends them with requests. */
    public static final AppConfig INSTANCE = new AppConfig();

    public String getAppName() {
        Context context = AppContextHolder.getContext();
        // Null before start-up sets the app context; otherwise the application label from the
        // manifest.
        return context == null ? null : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppVersion() {
        Context context = AppContextHolder.getContext();
        try {
            // Any failure, including a missing app context, gives null instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public String getChannel() {
        // Taken fresh on each call from ChannelInfo's current value.
        return ChannelInfo.Companion.current().channelId();
    }
}
