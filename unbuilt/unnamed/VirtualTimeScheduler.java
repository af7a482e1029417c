/*
 * Scheduler driven by a manual clock instead of wall time, so scheduled work runs
 * deterministically. Workers add tasks to one shared priority queue ordered by due time, then by
 * submission sequence. Nothing runs until advanceTimeBy, advanceTimeTo or triggerActions runs
 * every due task on the calling thread and then sets the clock to the target. Disposing a task's
 * Disposable removes it from the queue. Disposing a worker skips its queued tasks and turns its
 * later schedule calls into no-ops.
 */
package unnamed;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.Queue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class VirtualTimeScheduler extends BaseScheduler {

    /**
     * 11 is only the initial capacity; the queue grows as needed.
     */
    public final Queue<TimedRunnable> queue = new PriorityBlockingQueue<TimedRunnable>(11);

    public volatile long time;

    /**
     * Incremented on each schedule call so tasks with equal due times run in submission order.
     */
    public long sequence;

    public VirtualTimeScheduler(long initTime, TimeUnit unit) {
        // The clock is kept in nanoseconds; the no-argument constructor starts it at zero.
        time = unit.toNanos(initTime);
    }

    public VirtualTimeScheduler() {
    }

    @NonNull
    @Override
    public Worker createWorker() {
        return new TestWorker();
    }

    @Override
    public long now(@NonNull TimeUnit unit) {
        return unit.convert(time, TimeUnit.NANOSECONDS);
    }

    public void advanceTimeBy(long delayTime, TimeUnit unit) {
        // Relative to the current clock: with time at 1,000 ns, advancing by 2 microseconds runs
        // everything due up to 3,000 ns.
        advanceTimeTo(time + unit.toNanos(delayTime), TimeUnit.NANOSECONDS);
    }

    public void advanceTimeTo(long delayTime, TimeUnit unit) {
        long targetTimeInNanoseconds = unit.toNanos(delayTime);
        triggerActionsUntil(targetTimeInNanoseconds);
    }

    public void triggerActions() {
        triggerActionsUntil(time);
    }

    public final void triggerActionsUntil(long targetTimeInNanoseconds) {
        while (true) {
            TimedRunnable current = queue.peek();
            if (current == null) {
                break;
            }
            // The queue head is the earliest task, so the loop stops at the first task due after
            // the target and leaves it queued.
            if (current.time > targetTimeInNanoseconds) {
                break;
            }
            // Immediate tasks carry time 0 and must not move the clock back. Delayed tasks set the
            // clock to their due time while they run: at time 5,000, a task delayed 2,000 ns runs
            // at 7,000, so tasks it schedules are offset from 7,000.
            time = current.time == 0 ? time : current.time;
            queue.remove(current);

            // A disposed worker's tasks are still dequeued but skipped, so they never run later
            // either.
            if (!current.worker.disposed) {
                current.run.run();
            }
        }
        // The clock ends at the target even when no task was due; triggerActions passes the
        // current time, so it runs only already-due tasks and leaves the clock unchanged.
        time = targetTimeInNanoseconds;
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final long time;
        public final Runnable run;
        public final TestWorker worker;
        public final long count;

        public TimedRunnable(TestWorker worker, long time, Runnable run, long count) {
            this.time = time;
            this.run = run;
            this.worker = worker;
            this.count = count;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            // Equal due times fall back to the sequence number, giving first-in first-out order.
            if (this.time == that.time) {
                return NullChecks.compare(this.count, that.count);
            }
            return NullChecks.compare(this.time, that.time);
        }

        @Override
        public String toString() {
            return String.format("TimedRunnable(time = %d, run = %s)", time, run.toString());
        }
    }

    public final class TestWorker extends BaseScheduler.Worker {
        public volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public long now(@NonNull TimeUnit unit) {
            return VirtualTimeScheduler.this.now(unit);
        }

        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // Time 0 sorts immediate tasks ahead of every delayed task; they run on the next
            // trigger without advancing the clock.
            TimedRunnable timedRunnable = new TimedRunnable(this, 0, run, sequence++);
            queue.add(timedRunnable);
            return Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }


        @NonNull
        @Override
        public Disposable schedule(@NonNull Runnable run, long initDelayTime, @NonNull TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            // Due time is absolute: the current clock plus the delay in nanoseconds.
            TimedRunnable timedRunnable = new TimedRunnable(this,
                    time + unit.toNanos(initDelayTime), run, sequence++);
            queue.add(timedRunnable);
            return Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public RemoveTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // Removing a task that already ran or was already removed has no effect.
                queue.remove(timedRunnable);
            }
        }
    }

}
