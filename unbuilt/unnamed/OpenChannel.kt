package unnamed

import kotlinx.coroutines.channels.AbstractChannel

/**
 * Channel whose buffer state checks all report true.
 */
open class OpenChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    final override fun s(): Boolean = true
    final override fun t(): Boolean = true
    final override fun N(): Boolean = true
    final override fun O(): Boolean = true
}
