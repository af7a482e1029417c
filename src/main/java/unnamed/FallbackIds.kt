/*
 * Supplies the constant "default" as the monitoring user id, and JvmStatic lets Java call it as a
 * static method.
 */
package unnamed

/** The user id monitoring reports under when there is no student. */
object FallbackIds {
    @JvmStatic
    fun defaultId(): String = "default"
}
