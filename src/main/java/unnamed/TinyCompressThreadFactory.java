/*
 * Creates named, non-daemon threads that reset their own priority to the default before running
 * the submitted task. Names run tiny-compress-thread-1, -2 and so on per factory instance. An
 * atomic counter gives concurrent calls distinct numbers.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TinyCompressThreadFactory implements ThreadFactory {

    /**
     * Thread name prefix for all threads created by this factory
     */
    public static final String THREAD_NAME_PREFIX = "tiny-compress-thread";

    /**
     * Number given to the next created thread
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public TinyCompressThreadFactory() {
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrappedRunnable = new Runnable() {

            @Override
            public void run() {
                // Called inside run so it applies to the new thread itself, since
                // Process.setThreadPriority without a thread id affects the calling thread; a
                // failure is printed and the task still runs.
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                runnable.run();
            }
        };

        Thread thread = new Thread(wrappedRunnable, THREAD_NAME_PREFIX + "-"
                + threadCounter.getAndIncrement());
        // A new thread inherits daemon status from its creator, so this forces non-daemon threads
        // even when the factory is called from a daemon thread.
        if (thread.isDaemon())
            thread.setDaemon(false);

        return thread;
    }
}
