package unnamed;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.concurrent.AbstractCircuitBreaker;

/**
 * A simple implementation of the {@code CircuitBreaker} interface.
 *
 * <p>
 * This implementation of the {@code CircuitBreaker} interface checks a
 * threshold parameter to decide whether the circuit breaker will be opened or
 * not. The internal counter is increased using
 * {@link #incrementAndCheckState(Long)}. If the counter is higher than the
 * threshold, or the threshold is zero, the circuit breaker changes to the
 * state open, so it blocks all requests.
 * </p>
 *
 * <p>
 * {@link #checkState()} and {@link #incrementAndCheckState(Long)} return a
 * boolean value whether the circuit breaker is open or not.
 * {@link #checkState()} leaves the counter unchanged, while
 * {@link #incrementAndCheckState(Long)} adds the given delta to the counter
 * first.
 * </p>
 *
 */
public class ThresholdCircuitBreaker extends AbstractCircuitBreaker<Long> {

    /**
     * The breaker opens once the counter exceeds the threshold; it stays open until close() resets
     * it.
     */
    public static final long ZERO = 0;
    /** Stores the threshold. */
    public final long threshold;

    /** The counter. */
    public final AtomicLong counter = new AtomicLong(ZERO);


    public ThresholdCircuitBreaker(final long threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean checkState() {
        return isOpen();
    }

    @Override
    public void close() {
        super.close();
        // The counter resets only here; opening the breaker leaves it as is.
        counter.set(ZERO);
    }

    /**
     * {@inheritDoc} This implementation increments the internal counter by the
     * given delta and then performs a comparison with the threshold value.
     */
    @Override
    public boolean incrementAndCheckState(Long delta){
        if (threshold == ZERO) {
            // A zero threshold opens on any call, even with a delta of 0.
            open();
        }
        // Strictly greater: with a threshold of 10 a total of 10 stays closed and 11 opens. A
        // negative delta lowers the counter, and a null delta throws when unboxed.
        if (counter.addAndGet(delta) > threshold) {
            open();
        }
        // True means open.
        return checkState();
    }

    /**
     * Returns the threshold value.
     *
     * @return the threshold
     */
    public long getThreshold() {
        return threshold;
    }
}
