package unnamed;

import com.google.android.exoplayer2.util.Clock;

/**
 * An interruptable condition variable.
 */
public class ConditionVariable {

  public final Clock clock;

  public boolean isOpen;

  public ConditionVariable() {
    this(Clock.DEFAULT);
  }

  public ConditionVariable(Clock clock) {
    this.clock = clock;
  }

  /** Opens the condition if it wasn't already open. Wakes up any waiting threads. */
  public synchronized boolean open() {
    if (isOpen) {
      // Already open: returns false and wakes no one.
      return false;
    }
    isOpen = true;
    notifyAll();
    return true;
  }

  /**
   * Blocks until the condition is opened.
   *
   * @throws InterruptedException If the thread is interrupted.
   */
  public synchronized void block() throws InterruptedException {
    while (!isOpen) {
      // Looped because wait can wake without open() being called.
      wait();
    }
  }

  /**
   * Blocks until the condition is opened or until {@code timeout} milliseconds have passed.
   *
   * @param timeout The maximum time to wait in milliseconds.
   * @return True if the condition was opened, false if the call returns because of the timeout.
   * @throws InterruptedException If the thread is interrupted.
   */
  public synchronized boolean block(long timeout) throws InterruptedException {
    // A zero or negative timeout only polls the current state.
    if (timeout <= 0) {
      return isOpen;
    }

    long nowMs = clock.elapsedRealtime();
    long endMs = nowMs + timeout;
    // A timeout such as Long.MAX_VALUE wraps endMs negative, which this comparison catches.
    if (endMs < nowMs) {
      // timeout is so big it causes endMs to overflow, so block without a timeout.
      block();
    } else {
      // wait can return early or spuriously, so the condition is rechecked and the rest recomputed
      // from the clock. With endMs 5000 and a wake at 3200, it waits 1800 more.
      while (!isOpen && nowMs < endMs) {
        wait(endMs - nowMs);
        nowMs = clock.elapsedRealtime();
      }
    }
    return isOpen;
  }

  /** Blocks until the condition is opened, ignoring interrupts while waiting. */
  public synchronized void blockUninterruptible() {
    boolean wasInterrupted = false;
    while (!isOpen) {
      try {
        wait();
      } catch (InterruptedException e) {
        // The interrupt is remembered and waiting goes on.
        wasInterrupted = true;
      }
    }
    if (wasInterrupted) {
      // Restore the interrupted status.
      Thread.currentThread().interrupt();
    }
  }

  /** Returns the condition state by atomically getting and closing it. */
  public synchronized boolean closeAndGetPrevious() {
    // Read and cleared under one lock, so no open() can slip in between.
    boolean wasOpen = isOpen;
    isOpen = false;
    return wasOpen;
  }

  /** Returns the current condition state. */
  public synchronized boolean isOpenState() {
    return isOpen;
  }

}
