/*
 * Process-wide singleton, reached through getInstance(), holding the chain settings: a request
 * timeout that defaults to 10 000 ms, two flags that restrict traffic to one chain, and a monitor
 * callback. The monitor is never null, so callers can invoke it without checking.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

/**
 * Settings of the request chains: the timeout, whether only one chain may be used, and the
 * monitor told how SmartSelector splits requests.
 */
public final class HttpEngine {
    private static final HttpEngine INSTANCE = new HttpEngine();

    public interface ChainMonitor {
        void onAdjustStrategy(int longChain, int http, String freezeChain, String onlyChain);

        void onGetTime(long httpTime, long longChainTime);
    }

    private long timeOutMillis = 10_000L;
    private boolean onlyLongChain;
    private boolean onlyHttp;
    private ChainMonitor chainMonitor = new ChainMonitor() {
        @Override
        public void onAdjustStrategy(int longChain, int http, String freezeChain, String onlyChain) {
        }

        @Override
        public void onGetTime(long httpTime, long longChainTime) {
        }
    };

    private HttpEngine() {
    }

    public static HttpEngine getInstance() {
        return INSTANCE;
    }

    public long getTimeOutMillis() {
        return timeOutMillis;
    }

    public void setTimeOutMillis(long timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
    }

    public boolean onlyEnableLongChain() {
        return onlyLongChain;
    }

    public boolean onlyEnableHttp() {
        return onlyHttp;
    }

    /**
     * Both flags are set together and nothing stops both from being true; which one wins is up to
     * the code that reads onlyEnableHttp() and onlyEnableLongChain().
     */
    public void setOnlyEnable(boolean onlyHttp, boolean onlyLongChain) {
        this.onlyHttp = onlyHttp;
        this.onlyLongChain = onlyLongChain;
    }

    public ChainMonitor getChainMonitor() {
        return chainMonitor;
    }

    public void setChainMonitor(ChainMonitor chainMonitor) {
        // A null argument is ignored, which keeps the current monitor rather than clearing it.
        if (chainMonitor != null) {
            this.chainMonitor = chainMonitor;
        }
    }
}
