@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.DeprecationLevel
import kotlin.ExperimentalStdlibApi
import kotlin.ReplaceWith
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.coroutines.RestrictsSuspension

/**
 * The scope of the [DeepRecursiveFunction] lambda.
 * It is marked with [RestrictsSuspension], so only its own suspending members can be called in it.
 */
@SinceKotlin("1.7")
@WasExperimental(ExperimentalStdlibApi::class)
@RestrictsSuspension
public sealed class DeepRecursiveScope<T, R> {

    /**
     * Performs a deep recursive call, i.e. calls the corresponding [DeepRecursiveFunction] with a given [value]
     * and returns the result from this call.
     */
    public abstract suspend fun callRecursive(value: T): R

    /**
     * Performs a deep recursive call of another recursive function, i.e. calls this [DeepRecursiveFunction]
     * with a given [value] and returns the result from this call.
     */
    public abstract suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursiveWith(
        value: U
    ): S

    /**
     * Suppresses the error-level deprecation so the declaration itself compiles; callers still get
     * a compile error.
     */
    @Suppress("DEPRECATION_ERROR")
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "'invoke' should not be called from DeepRecursiveScope. " +
            "Use 'callRecursive' to do recursion in the heap instead of the call stack.",
        replaceWith = ReplaceWith("this.callRecursive(value)")
    )
    /**
     * Calling invoke here would recurse on the call stack. The error-level deprecation blocks such
     * calls at compile time, and the body throws if reached anyway.
     */
    public operator fun DeepRecursiveFunction<*, *>.invoke(value: Any?): Nothing =
        throw UnsupportedOperationException("Should not be called from DeepRecursiveScope")
}
