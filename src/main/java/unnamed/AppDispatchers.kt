/*
 * Java-friendly access to the IO and Main dispatchers. The launch extension builds a fresh scope
 * on every call, so the Job it returns is the only handle for cancelling that work.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as launchIn

/**
 * The app's coroutine dispatchers.
 */
object AppDispatchers {
    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main
}

/**
 * Starts block on this dispatcher, outside any lifecycle.
 */
fun CoroutineDispatcher.launch(block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(SupervisorJob() + this).launchIn(block = block)
