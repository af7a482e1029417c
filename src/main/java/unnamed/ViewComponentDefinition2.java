/*
 * Empty holder whose Hilt annotation registers ViewComponent as a defined component.
 */
package unnamed;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(
    component = "dagger.hilt.android.components.ViewComponent"
)
public class ViewComponentDefinition2 {
}
