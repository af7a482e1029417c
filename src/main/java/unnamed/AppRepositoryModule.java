package unnamed;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * Module slot of the app's Hilt graph for repositories. It declares nothing itself: the graph
 * (HiltApplicationComponents) builds these objects directly.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class AppRepositoryModule {
}
