/*
 * Presents the keys of a MapBuilder as a mutable set view. Reads, removals and clearing go
 * straight to the backing map, while adding is refused because a key cannot be added without a
 * value.
 */
package unnamed

import kotlin.collections.builders.MapBuilder

internal class BuilderKeySet<E>(private val backing: MapBuilder<E, *>) : AbstractMutableSet<E>() {
    override fun add(element: E): Boolean = throw UnsupportedOperationException()
    override fun addAll(elements: Collection<E>): Boolean = throw UnsupportedOperationException()
    override fun clear() { backing.clear() }

    override fun contains(element: E): Boolean = backing.containsKey(element)
    override val size: Int get() = backing.size
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0

    override fun removeAll(elements: Collection<E>): Boolean {
        // The mutability check runs before the inherited removal, so it applies even when elements
        // is empty or no key matches.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}
