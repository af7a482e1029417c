package unnamed;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

/**
 * A generated class containing metadata for internal use by Hilt.
 *
 * <p>DEFINE_CMP[builder="dagger.hilt.android.internal.builders.ViewComponentBuilder"]
 */
@DefineComponentClasses(
    builder = "dagger.hilt.android.internal.builders.ViewComponentBuilder"
)
public class ViewComponentDefinition {
}
