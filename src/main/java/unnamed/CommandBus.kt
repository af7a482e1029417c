/*
 * A process-wide singleton that holds a list of Runnables, guarded by the list's own monitor.
 */
package unnamed

/**
 * Commands that wait for the sign-in flow to end (a page the user asked for before signing in).
 */
class CommandBus private constructor() {
    private val pending = ArrayList<Runnable>()

    /** The sign-in flow is over: the waiting commands run now, once. */
    fun refresh() {
        // The queue is copied and cleared under the lock and then run outside it, so each queued
        // command runs at most once and commands run without holding the lock.
        val commands = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        commands.forEach { it.run() }
    }

    /** Runs the queued commands (after a login), as refresh does. */
    fun execute() = refresh()

    /** Drops the waiting commands unrun (the account signed out). */
    fun clear() = synchronized(pending) { pending.clear() }

    companion object {
        private val instance = CommandBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
