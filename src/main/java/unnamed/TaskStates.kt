/*
 * String constants for three task states, usable wherever a compile-time constant is required.
 */
package unnamed

object TaskStates {
    const val CREATED = "CREATED"
    const val RUNNING = "RUNNING"
    const val SUSPENDED = "SUSPENDED"
}
