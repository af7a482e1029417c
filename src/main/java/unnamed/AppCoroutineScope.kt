/*
 * Exposes one shared main-thread CoroutineScope to Java and Kotlin callers through get.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Process-wide scope on the main thread; a failing child does not cancel the others.
 */
object AppCoroutineScope {
    /**
     * Created once with the object, so every caller shares the same parent job.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun get(): CoroutineScope = scope
}
