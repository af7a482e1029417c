package unnamed

/**
 * A sequence which combines the elements of two sequences pairwise using [transform].
 */
internal class ZipSequence<T1, T2, V>(private val sequence1: Sequence<T1>, private val sequence2: Sequence<T2>, private val transform: (T1, T2) -> V) : Sequence<V> {
    /**
     * Each call opens fresh iterators on both sequences.
     */
    override fun iterator(): Iterator<V> = object : Iterator<V> {
        val iterator1 = sequence1.iterator()
        val iterator2 = sequence2.iterator()
        override fun next(): V = transform(iterator1.next(), iterator2.next())
        // Stops at the shorter sequence; surplus elements of the longer one are never read.
        override fun hasNext(): Boolean = iterator1.hasNext() && iterator2.hasNext()
    }
}
