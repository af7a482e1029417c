/*
 * Marks the Hilt singleton component as a defined component for Hilt's aggregation.
 */
package unnamed;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

@DefineComponentClasses(component = "dagger.hilt.components.SingletonComponent")
public class SingletonHiltComponent {}
