package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared executors for the main thread and for direct execution.
 */
public final class AppExecutors {

    /**
     * Always posts to the main looper, even when called from the main thread, so the command never
     * runs inline.
     */
    public static final Executor mainThreadExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Runs the command synchronously on the caller's thread. Exceptions reach the caller.
     */
    public static final Executor directExecutor = new Executor() {

        @Override
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };

    private AppExecutors() {
    }

    /**
     * Get an executor that runs tasks inline on the calling thread.
     *
     * @return A direct executor.
     */
    public static Executor getDirectExecutor() {
        return directExecutor;
    }

    /**
     * Get an executor that runs tasks on the main thread.
     *
     * @return A main thread executor.
     */
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    /**
     * Skips graceful shutdown: it interrupts at once, waits up to 5 s, then interrupts again and
     * waits up to another 5 s before failing. If interrupted while waiting, it restores the
     * interrupt flag before rethrowing.
     */
    @VisibleForTesting
    public static void shutdownAndAwait(ExecutorService pool) {
        final TimeUnit unit = TimeUnit.SECONDS;
        final long timeout = 5L;

        pool.shutdownNow();

        try {
            if (!pool.awaitTermination(timeout, unit)) {
                pool.shutdownNow();
                if (!pool.awaitTermination(timeout, unit)) {
                    throw new RuntimeException("Failed to shutdown");
                }
            }
        } catch (InterruptedException ex) {
            pool.shutdownNow();
            Thread.currentThread().interrupt();
            throw new RuntimeException(ex);
        }
    }
}
