/*
 * A sticky post keeps the last PaidState in EventBus. Subscribers that register later with sticky
 * handlers still receive the latest value.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app's screens whether the student has paid, as a sticky EventBus event.
 */
public class PaidStateNotifier {

    public static void notifyPaidState(boolean paid) {
        EventBus.getDefault().postSticky(new PaidState(paid));
    }

    public static class PaidState {
        public final boolean paid;

        public PaidState(boolean paid) {
            this.paid = paid;
        }
    }
}
