/*
 * Entry-set view over a MapBuilder: size, lookups, iteration and removals delegate to the backing
 * builder, so changes made here show up in the map. Entries cannot be added through this view.
 * Bulk removals first check that the builder is still mutable, so a read-only builder fails before
 * the inherited logic runs.
 */
package unnamed

import kotlin.collections.builders.MapBuilder

class MapBuilderEntrySet<K, V>(
    val backing: MapBuilder<K, V>
) : AbstractEntrySet<MutableMap.MutableEntry<K, V>, K, V>() {

    override fun containsEntry(element: Map.Entry<K, V>): Boolean = backing.containsEntry(element)


    override val size: Int get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = backing.entriesIterator()


    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = backing.containsAllEntries(elements)

    /**
     * Adding through an entry view has no defined meaning for a map, so both add methods throw.
     */
    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean = throw UnsupportedOperationException()

    override fun add(element: MutableMap.MutableEntry<K, V>): Boolean = throw UnsupportedOperationException()

    override fun remove(element: MutableMap.MutableEntry<K, V>): Boolean = backing.removeEntry(element)

    /**
     * The mutability check runs up front, so an empty argument on a read-only builder still throws
     * instead of returning false.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun clear() {
        backing.clear()
    }
}
