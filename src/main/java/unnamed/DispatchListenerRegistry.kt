/*
 * Keeps one process-wide list of listeners that get each integer passed to dispatchData, in the
 * order they were added; adding an equal listener again has no effect.
 */
package unnamed

import com.cyvonex.vipenglish.share.dispatch.IDispatchListener

/**************************
 * 监听返回流程逻辑
 */
object DispatchListenerRegistry {
    private val listeners = ArrayList<IDispatchListener>()

    fun addListener(listener: IDispatchListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun dispatchData(data: Int) {
        // Listeners run one after another on the caller's thread, so one that throws stops the
        // rest.
        listeners.forEach {
            it.dispatchData(data)
        }
    }

    fun removeListener(listener: IDispatchListener): Boolean {
        return listeners.remove(listener)
    }

}
