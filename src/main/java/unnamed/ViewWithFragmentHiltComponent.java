/*
 * Marks the Hilt view-with-fragment component as a defined component for Hilt's aggregation.
 */
package unnamed;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.android.components.ViewWithFragmentComponent")
public class ViewWithFragmentHiltComponent {}
