/*
 * Adds an AtomicLong counter, starting at zero, to CounterHolderBase.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public class CounterHolder extends CounterHolderBase {
    public final AtomicLong counter = new AtomicLong();
}
