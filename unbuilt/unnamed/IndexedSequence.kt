/*
 * Wraps an iterator factory so each iteration yields IndexedElement values afresh.
 */
package unnamed

public class IndexedSequence<out T>
constructor(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedElement<T>> {
    public override fun iterator(): Iterator<IndexedElement<T>> = ElementIterator(iteratorFactory())
}
