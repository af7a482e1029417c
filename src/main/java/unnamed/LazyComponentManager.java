/*
 * Hilt GeneratedComponentManager that builds its component once through the supplier, using
 * double-checked locking.
 */
package unnamed;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Holds the application's component: built by the supplier on first use (when the application
 * context is there), then the same component for the whole process.
 */
public final class LazyComponentManager implements GeneratedComponentManager<Object> {
    private final ComponentSupplier supplier;
    private final Object lock = new Object();
    private volatile Object component;

    public LazyComponentManager(ComponentSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object generatedComponent() {
        // The volatile read lets later calls skip the lock. The second null check inside the lock
        // stops two threads racing on first use from both calling supplier.get().
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = supplier.get();
                }
            }
        }
        return component;
    }
}
