/*
 * Hilt module in the singleton component that serves the Context given at construction, both as
 * the qualified application context and, through Contexts.getApplication, as the Application.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.hilt.android.internal.Contexts;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

@InstallIn(SingletonComponent.class)
@Module
public final class ApplicationContextModule {
    public final Context context;

    public ApplicationContextModule(Context context) {
        this.context = context;
    }

    @Provides
    @ApplicationContext
    public Context provideApplicationContext() {
        return this.context;
    }

    @Provides
    public Application provideApplication() {
        // Resolves the Application from the stored context on every call instead of caching it.
        return Contexts.getApplication(this.context);
    }
}
