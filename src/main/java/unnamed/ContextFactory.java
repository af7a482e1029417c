/*
 * Takes the module's application context and passes it through ProviderHelper.checkNotNull before
 * handing it out.
 */
package unnamed;

import android.content.Context;

/** The @ApplicationContext Context binding of the app's Hilt graph, from its context module. */
public final class ContextFactory {
    private ContextFactory() {
    }

    public static Context provideContext(ApplicationContextModule module) {
        return ProviderHelper.checkNotNull(module.provideApplicationContext());
    }
}
