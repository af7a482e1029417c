package unnamed;

/**
 * Settings of the speech-evaluation WebSocket client (SocketWorker): the app id sent in every
 * frame, the URL scheme put before the host, and its connect and send-queue timeouts (ms).
 */
public class AppConfig {
    public static String appId = "YOUR_EVALUATE_APP_ID";
    public static String wsUrlPrefix = "wss://";
    public static int connectTimeout = 5000;
    public static long queueTimeout = 10000;
}
