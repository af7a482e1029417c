/*
 * Adds nothing to AbstractBaseConfig, and its private constructor allows no instances from outside
 * the class.
 */
package unnamed

internal class BaseHolder private constructor() : AbstractBaseConfig()
