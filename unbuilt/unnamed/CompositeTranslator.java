package unnamed;

import java.io.IOException;
import java.io.Writer;

@Deprecated
public class CompositeTranslator extends CharSequenceTranslator {

    public final CharSequenceTranslator[] translators;

    /**
     * Translators tried in order; the first one that consumes input wins.
     * @param translators An varg array of CharSequenceTranslator
     */
    public CompositeTranslator(CharSequenceTranslator ... translators) {
        // The array is cloned so that later changes to the caller's array do not alter the order.
        this.translators = ArrayUtils.clone(translators);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {

        for(CharSequenceTranslator translator : translators) {
            int consumed = translator.translate(input, index, out);
            // Zero means the translator did not handle this index. The first nonzero count is
            // returned, and later translators are not tried.
            if(consumed != 0) {
                return consumed;
            }
        }
        return 0;
    }
}
