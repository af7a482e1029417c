package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.callUndeliveredElement

// Element whose onUndeliveredElement handler is called when it is removed before being delivered.
class OnUndeliveredReceive<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : ReceiveElement<E>(pollResult, cont) {
    /**
     * The handler receives the undelivered element and the continuation's context.
     */
    override fun onUndelivered() = onUndeliveredElement.callUndeliveredElement(pollResult, cont.context)

    override fun remove(): Boolean {
        // The handler runs only when this call actually removed the element; a false result skips
        // it.
        if (!super.remove()) return false
        // removed before delivery, so the element is undelivered
        onUndelivered()
        return true
    }
}
