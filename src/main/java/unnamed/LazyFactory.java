/*
 * Static helper that wraps a provider in a memoising provider; the private constructor blocks
 * instances.
 */
package unnamed;

import javax.inject.Provider;

/**
 * Scoped bindings of the hand-kept Hilt graph: the wrapped provider is asked once, and every later
 * get() returns that same object (also where the binding is a supertype of what it builds).
 */
public final class LazyFactory {
    private LazyFactory() {
    }

    public static <T> Provider<T> cached(final Provider<? extends T> provider) {
        return new Provider<T>() {
            private final Object lock = new Object();
            private volatile T instance;

            @Override
            public T get() {
                // Uses double-checked locking on a per-wrapper lock: the first get() calls
                // provider.get() once and later calls return the stored object. A null result is
                // not stored, so the next call asks the provider again.
                if (instance == null) {
                    synchronized (lock) {
                        if (instance == null) {
                            instance = provider.get();
                        }
                    }
                }
                return instance;
            }
        };
    }
}
