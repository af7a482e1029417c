package unnamed;

import java.util.Iterator;

/**
 *
 * A facility for iterating over the parameter values of a wrapped context.
 */
public class ParameterIterator implements Iterator {

    /**
     * The context using this ParameterIterator.
     */
    public final ParameterContext owner;

    /**
     * The nested iterator over the parameter names.
     */
    public final Iterator names;

    /**
     * Constructs a new ParameterIterator with the given context and
     * iterator.
     *
     * @param context    The context using this ParameterIterator.
     * @param iterator The nested iterator.
     */
    public ParameterIterator(ParameterContext context, Iterator iterator) {

        owner = context;
        names = iterator;

    }

    /**
     * Indicates whether there are more parameters.
     *
     * @return true if there are more names.
     */
    @Override
    public boolean hasNext() {

        return names.hasNext();

    }

    /**
     * Returns the value of the next parameter.
     *
     * @return The parameter value.
     */
    @Override
    public Object next() {

        // Names must be Strings; anything else throws ClassCastException here. Exhaustion surfaces
        // as whatever the wrapped iterator throws.
        String name = (String) names.next();

        // Returns the value, not the name. It is looked up when next() is called, so it reflects
        // the wrapped context at that moment.
        return ParameterContext.getWrapped(owner).getParameter(name);

    }

    /**
     * Removal is unsupported.
     *
     * @throws UnsupportedOperationException always.
     */
    @Override
    public void remove() {

        throw new UnsupportedOperationException();

    }

}
