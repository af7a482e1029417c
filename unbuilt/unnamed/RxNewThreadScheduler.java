/*
 * Scheduler that gives each worker the thread factory it was built with. The no-argument
 * constructor uses a shared factory named after the class, whose thread priority comes from the
 * rx2.newthread-priority system property.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class RxNewThreadScheduler extends BaseScheduler {

    public static final String THREAD_NAME = "RxNewThreadScheduler";

    public static final RxThreadFactory THREAD_FACTORY;

    public static final String PRIORITY_PROPERTY = "rx2.newthread-priority";


    public final ThreadFactory threadFactory;

    public RxNewThreadScheduler() {
        this(THREAD_FACTORY);
    }

    static {
        // The property defaults to normal priority and is clamped to 1..10, e.g. 15 becomes 10 and
        // 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger(PRIORITY_PROPERTY, Thread.NORM_PRIORITY)));

        THREAD_FACTORY = new RxThreadFactory(THREAD_NAME, priority);
    }

    public RxNewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new io.reactivex.internal.schedulers.b(threadFactory);
    }
}
