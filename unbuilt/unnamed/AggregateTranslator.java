package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Executes a sequence of translators one after the other. Execution ends whenever
 * the first translator consumes code points from the input.
 * 
 */
@Deprecated
public class AggregateTranslator extends HexFormatter {

    /**
     * Order matters: translators earlier in this array take priority, because translate stops at
     * the first one that consumes input.
     */
    public final HexFormatter[] translators;

    /**
     * Specify the translators to use.
     *
     * @param translators translator array that is used to escape the input
     */
    public AggregateTranslator(final HexFormatter... translators) {
        // The array is copied, so later changes to the caller's array do not change the order. The
        // translator objects themselves are shared.
        this.translators = copyTranslators(translators);
    }

    /**
     * The first translator to consume code points from the input is the 'winner'.
     *
     * Execution ends when the first translator consumes code points.
     *
     * @param input CharSequence that is being translated
     * @param index Pointer to the char in input that is being translated
     * @param out Writer to translate the text to
     * @return The number of chars consumed from the input.
     */
    @Override
    public int translate(final CharSequence input, final int index, final Writer out)
            throws IOException {
        for (final HexFormatter translator : translators) {
            final int consumed = translator.translate(input, index, out);
            // A return of 0 means this translator did not handle the code point, so the next
            // translator gets a turn.
            if (consumed != 0) {
                return consumed;
            }
        }
        // No translator consumed anything. The caller decides how to handle the unconsumed input.
        return 0;
    }

    /**
     * A simple self documenting method to make a shallow copy of an array.
     * @param translators An array of translators, may be null
     * @return either a shallow copy of the source param or null if the param was null
     */
    public final HexFormatter[] copyTranslators(final HexFormatter[] translators) {
        if (translators == null) {
            return null;
        }
        return translators.clone();
    }
}
