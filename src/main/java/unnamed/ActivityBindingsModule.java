package unnamed;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * Module slot of the app's Hilt graph for activity-scoped bindings. It declares nothing itself: the graph
 * (HiltApplicationComponents) builds these objects directly.
 */
@Module
@InstallIn(ActivityComponent.class)
public abstract class ActivityBindingsModule {
}
