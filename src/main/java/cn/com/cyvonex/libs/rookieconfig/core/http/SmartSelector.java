/*
 * Chooses, for each outgoing request, whether it goes over HTTP or the long chain, working in
 * groups of GROUP_MAX requests. A Dispatcher holds one group's split, and shouldUseHttp draws from
 * it while tagging each request hash into the newest Recorder. calculateTime posts each measured
 * cost to a background handler thread, where the Recorder holding that hash folds it into running
 * averages. After GROUP_MAX results, the Recorder either freezes one chain for THAW_TIME or queues
 * a Dispatcher built from the averages as next, and refreshDispatcher moves onto it at the next
 * group boundary. setChainStrategy must run before any other call.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

@Instrumented
public final class SmartSelector {
    private static final String TAG = SmartSelector.class.getSimpleName();
    /**
     * Every calculateTime job runs on this single background thread, so Recorder averages are only
     * updated there.
     */
    private Handler mHandler;
    /**
     * Copy-on-write, so calculateTime can iterate on the handler thread while refreshDispatcher or
     * the callbacks add and remove recorders; each iteration sees a snapshot. The last element is
     * the recorder that receives new request keys.
     */
    private CopyOnWriteArrayList<Recorder> mRecorders = new CopyOnWriteArrayList<>();
    private Dispatcher mCurrentDispatcher;
    private ChainStrategy mStrategy;
    /**
     * Counts requests handed out in the current group; when it reaches GROUP_MAX, shouldUseHttp
     * moves to the next dispatcher.
     */
    private volatile int mSendRequestIndex = 0;

    private volatile boolean mFreezeIsLongChain;//true:long_chain
    /**
     * Epoch millis until which the freeze holds; the initial 0 means no freeze.
     */
    private volatile long mThawTime;


    private static final SmartSelector INSTANCE = new SmartSelector();

    public static SmartSelector getInstance() {
        return INSTANCE;
    }

    private static long THAW_TIME = 5 * 60 * 1000L;//更新时长

    private static int GROUP_MAX = 10;//分组大小

    private SmartSelector() {
        HandlerThread handlerThread = new HandlerThread(SmartSelector.class.getSimpleName());
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }


    /**
     * Reports each newly built split to the engine's chain monitor with two labels. One names the
     * frozen chain while the freeze is active, or NONE otherwise. The other comes from the
     * engine's only-long-chain and only-HTTP flags, and the only-HTTP check is applied last so it
     * wins. The two counts are passed to onAdjustStrategy in swapped order.
     */
    private void monitor(int http, int longChain) {
        String freezeTheChain;
        if (System.currentTimeMillis() < mThawTime) {
            freezeTheChain = mFreezeIsLongChain ? "EMAS" : "HTTP";
        } else {
            freezeTheChain = "NONE";
        }
        String useOnlyChain = HttpEngine.getInstance().onlyEnableLongChain() ? "HTTP" : "NONE";

        useOnlyChain = HttpEngine.getInstance().onlyEnableHttp() ? "EMAS" : useOnlyChain;


        HttpEngine.getInstance().getChainMonitor().onAdjustStrategy(longChain,http, freezeTheChain, useOnlyChain);
    }

    /**
     * Implemented once by mCallback; Recorder calls it after collecting GROUP_MAX timings.
     */
    public interface UpdateCallback {

        void onFreeze(Recorder recorder, boolean freezeIsLongChain);

        void onNeedUpdate(Recorder recorder, long httpTime, long longChainTime);

        void printTime(long httpTime, long longChainTime);
    }

    /**
     * Non-static, so it reads the outer mStrategy. It gathers the timings for one group, keyed by
     * the request hashes put into it.
     */
    public class Recorder {
        private SparseIntArray requestKeys = new SparseIntArray(GROUP_MAX);
        private long mHttpAverageTime;
        private long mLongChainAverageTime;
        private int mReceiveCount;
        private UpdateCallback mCallback;

        public Recorder(UpdateCallback callback) {
            this.mCallback = callback;
        }

        /**
         * Each average is the halfway point of the old value and the new sample, except that the
         * first sample is taken as is, which is detected by the old value being 0. Example: 300
         * then 100 gives 300, then round(400/2)=200. The decision fires only when the count equals
         * GROUP_MAX exactly, so it fires once. The long chain is checked first, against timeout ×
         * errorLimitScale (10000 × 0.5 = 5000).
         */
        public void adjustTime(boolean isHttpEngine, long time) {
            mReceiveCount++;
            if (isHttpEngine) {
                long httpTime = mHttpAverageTime + time;
                if (httpTime != time) {
                    httpTime = Math.round(httpTime / 2f);
                }
                mHttpAverageTime = httpTime;
            } else {
                long longChainTime = mLongChainAverageTime + time;
                if (longChainTime != time) {
                    longChainTime = Math.round(longChainTime / 2f);
                }
                mLongChainAverageTime = longChainTime;
            }
            if (mReceiveCount == GROUP_MAX) {
                new StringBuilder().append("http time: long_chain time = ").append(mHttpAverageTime).append(":").append(mLongChainAverageTime).append(";thread").append(Thread.currentThread().getId());
                int limitMillis = (int) (HttpEngine.getInstance().getTimeOutMillis() * mStrategy.getErrorLimitScale());
                mCallback.printTime(mHttpAverageTime, mLongChainAverageTime);
                if (mLongChainAverageTime > limitMillis) {
                    mCallback.onFreeze(this, true);
                    new StringBuilder().append("selector>>> freeze: longChain ").append(Thread.currentThread().getId());
                } else if (mHttpAverageTime > limitMillis) {
                    mCallback.onFreeze(this, false);
                    new StringBuilder().append("selector>>> freeze: http ").append(Thread.currentThread().getId());
                } else {
                    mCallback.onNeedUpdate(this, mHttpAverageTime, mLongChainAverageTime);
                }
            }
        }

        public boolean containsKey(int hashCode) {
            return requestKeys.indexOfKey(hashCode) >= 0;
        }

        public void putKey(int hashCode) {
            requestKeys.put(hashCode, hashCode);
        }

    }

    /**
     * Holds one group's split. Its next field is the dispatcher queued by the callbacks to replace
     * it at the next group boundary.
     */
    public class Dispatcher {
        public Dispatcher next;
        private Random mRandom = new Random();
        public int http;
        public int longChain;

        private int mUsedHttp;
        private int mUsedLongChain;

        public Dispatcher(int http, int longChain) {

            // This floor applies to the HTTP count: round(GROUP_MAX × chainMinScale), clamped to
            // 1..GROUP_MAX-1.
            int groupMaxLongChainCount = Math.round(GROUP_MAX * mStrategy.getChainMinScale());

            if (groupMaxLongChainCount >= GROUP_MAX) {
                groupMaxLongChainCount = GROUP_MAX - 1;
            } else if (groupMaxLongChainCount == 0) {
                groupMaxLongChainCount = 1;
            }

            // Example: http 600, longChain 200 with GROUP_MAX 10 gives round(7.5)=8 HTTP and 2
            // long chain. Clamping keeps both counts at least 1.
            int groupMaxHttpCount = Math.round(((float) http / (http + longChain)) * GROUP_MAX);

            if (groupMaxHttpCount >= GROUP_MAX) {
                groupMaxHttpCount = GROUP_MAX - 1;
            } else if (groupMaxHttpCount == 0) {
                groupMaxHttpCount = 1;
            }

            if (groupMaxHttpCount < groupMaxLongChainCount) {
                groupMaxHttpCount = groupMaxLongChainCount;
            }

            this.http = groupMaxHttpCount;
            this.longChain = GROUP_MAX - groupMaxHttpCount;

            System.err.println(toString());
            monitor(this.http, this.longChain);
        }

        /**
         * A random draw of at least http (chance (GROUP_MAX-http)/GROUP_MAX) sends the request to
         * the long chain while its quota lasts, and HTTP takes the rest. Each call uses up exactly
         * one quota, so over GROUP_MAX calls the group yields exactly http HTTP picks and
         * longChain long-chain picks, in random order.
         */
        public boolean shouldUseHttp() {
            if (mUsedHttp >= http || mRandom.nextInt(GROUP_MAX) >= http) {
                if (mUsedLongChain < longChain) {
                    mUsedLongChain++;
                    return false;
                }
                mUsedHttp++;
                return true;
            }
            mUsedHttp++;
            return true;
        }

        @Override
        public String toString() {
            return String.format(Locale.CHINA, "selector>>> http count : long_chain count = %d:%d , thread id : %d", http, longChain, Thread.currentThread().getId());
        }
    }

    private UpdateCallback mCallback = new UpdateCallback() {
        @Override
        public synchronized void onFreeze(Recorder recorder, boolean freezeIsLongChain) {
            mRecorders.clear();
            mFreezeIsLongChain = freezeIsLongChain;
            mThawTime = System.currentTimeMillis() + THAW_TIME;

            int unThawCount = Math.round(GROUP_MAX * mStrategy.getUnThawScale());
            if (unThawCount < 0) {
                unThawCount = 1;
            }

            int httpCount = freezeIsLongChain ? unThawCount : GROUP_MAX - unThawCount;
            new StringBuilder().append("selector>>> 重新调整 ").append(httpCount);
            updateCurrentDispatcher(GROUP_MAX - httpCount, httpCount);
            mCurrentDispatcher = mCurrentDispatcher.next;
            mSendRequestIndex = 0;//清零
        }

        @Override
        public synchronized void onNeedUpdate(Recorder recorder, long httpTime, long longChainTime) {
            mRecorders.remove(recorder);
            updateCurrentDispatcher(longChainTime, httpTime);
        }

        @Override
        public void printTime(long httpTime, long longChainTime) {
            HttpEngine.getInstance().getChainMonitor().onGetTime(httpTime, longChainTime);
        }
    };

    /**
     * Costs arriving during a freeze are dropped, and anything above the engine timeout counts as
     * the timeout. Only the first recorder holding the hash gets the sample.
     */
    public void calculateTime(int hashCode, boolean isHttpEngine, long costTime) {
        AsynchronousInstrumentation.handlerPost(mHandler, new Runnable() {
            @Override
            public void run() {
                long time = costTime;
                //冻结期间不处理，超过timeout的耗时按timeout计
                if (System.currentTimeMillis() < mThawTime) {
                    return;
                }
                if (time > HttpEngine.getInstance().getTimeOutMillis()) {
                    time = HttpEngine.getInstance().getTimeOutMillis();
                }
                for (Recorder recorder : mRecorders) {
                    if (recorder.containsKey(hashCode)) {
                        recorder.adjustTime(isHttpEngine, time);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Sets the shared GROUP_MAX and THAW_TIME and builds the first dispatcher and recorder.
     * Example: group 10, longChainScale 0.3 gives 3 long chain and 7 HTTP.
     */
    public void setChainStrategy(ChainStrategy strategy) {
        this.mStrategy = strategy;
        int groupMax = strategy.getGroupCount();
        GROUP_MAX = groupMax;
        THAW_TIME = this.mStrategy.getThawTimeMinute() * 60 * 1000;
        int longChainCount = Math.round(groupMax * strategy.getLongChainScale());
        if (longChainCount < 0) {
            longChainCount = 1;
        }
        int httpCount = groupMax - longChainCount;
        mCurrentDispatcher = new Dispatcher(httpCount, longChainCount);
        mRecorders.add(new Recorder(mCallback));
    }

    /**
     * During a freeze this returns true exactly when the long chain is frozen, so traffic goes to
     * the other chain and no key is recorded. Otherwise it needs setChainStrategy to have run, or
     * mCurrentDispatcher is null and mRecorders is empty.
     */
    public synchronized boolean shouldUseHttp(int hashCode) {
        if (System.currentTimeMillis() < mThawTime) {
            return mFreezeIsLongChain;
        }
        if (mSendRequestIndex == GROUP_MAX) {
            refreshDispatcher();
            mSendRequestIndex = 0;
        }
        mSendRequestIndex++;
        boolean shouldUse = mCurrentDispatcher.shouldUseHttp();
        mRecorders.get(mRecorders.size() - 1).putKey(hashCode);
        return shouldUse;
    }

    private synchronized void refreshDispatcher() {
        // Only the newest recorder still takes keys; older ones may never reach GROUP_MAX.
        Recorder[] recorders = mRecorders.toArray(new Recorder[0]);
        for (int i = 0; i < recorders.length - 1; i++) {
            mRecorders.remove(recorders[i]);
        }
        // A queued next already has its recorder, added by updateCurrentDispatcher. Without one,
        // the same split is rebuilt with a new recorder so that each group is timed.
        Dispatcher dispatcher = mCurrentDispatcher.next;
        if (null != dispatcher) {
            mCurrentDispatcher = dispatcher;
        } else {
            Recorder recorder = new Recorder(mCallback);
            mRecorders.add(recorder);
            int http = mCurrentDispatcher.http;
            int longChain = mCurrentDispatcher.longChain;
            mCurrentDispatcher = new Dispatcher(http, longChain);
        }
    }

    /**
     * Only queues the dispatcher; shouldUseHttp switches to it at the next group boundary, except
     * in onFreeze, which switches immediately.
     */
    private synchronized void updateCurrentDispatcher(long http, long longChain) {
        mRecorders.add(new Recorder(mCallback));
        mCurrentDispatcher.next = new Dispatcher((int) http, (int) longChain);
    }
}
