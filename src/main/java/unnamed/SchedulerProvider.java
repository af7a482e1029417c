package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The RxJava 2 scheduler for blocking work (files, network).
 */
public class SchedulerProvider {
    public static Scheduler io() {
        return Schedulers.io();
    }
}
