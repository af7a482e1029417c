/*
 * Provider that hands out the Application from ApplicationContextModule, passing it through
 * ProviderHelper.checkNotNull.
 */
package unnamed;

import android.app.Application;

/** The Application binding of the app's Hilt graph, from its context module. */
public final class ApplicationFactory {
    private ApplicationFactory() {
    }

    public static Application provideApplication(ApplicationContextModule module) {
        return ProviderHelper.checkNotNull(module.provideApplication());
    }
}
