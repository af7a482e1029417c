/*
 * Makes several loaders act as one, reporting the earliest buffered and next-load positions across
 * them and driving their loading together. continueLoading asks getNextLoadPositionUs for the
 * group minimum, then advances only the loaders at that minimum or behind playback, and repeats
 * until no loader makes progress. The remaining methods either pass a call to every loader or
 * combine their answers.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.SequenceableLoader;

/**
 * Denotes a composite {@link SequenceableLoader}.
 */
public class CompositeSequenceableLoader implements SequenceableLoader {

    public final SequenceableLoader[] loaders;

    /**
     * @param loaders The loaders that make up the composite.
     */
    public CompositeSequenceableLoader(SequenceableLoader[] loaders) {
        this.loaders = loaders;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        boolean madeProgressThisIteration;
        boolean madeProgressOverall = false;
        do {
            long nextLoadPositionUs = getNextLoadPositionUs();
            // Stops once every loader reports end of source, or the array is empty.
            if (nextLoadPositionUs == C.TIME_END_OF_SOURCE) {
                break;
            }
            madeProgressThisIteration = false;
            for (SequenceableLoader loader : loaders) {
                long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
                boolean isLoaderBehind =
                        (loaderNextLoadPositionUs != C.TIME_END_OF_SOURCE) && loaderNextLoadPositionUs <= positionUs;
                // Example: loaders at 3s and 9s with positionUs 6s; the 3s loader matches the
                // minimum and loads, and the 9s loader is neither at the minimum nor behind, so it
                // waits this round.
                if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderBehind) {
                    madeProgressThisIteration |= loader.continueLoading(positionUs);
                }
            }
            madeProgressOverall |= madeProgressThisIteration;
        } while (madeProgressThisIteration);
        return madeProgressOverall;
    }

    @Override
    public final long getBufferedPositionUs() {
        long bufferedPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long rendererBufferedPositionUs = loader.getBufferedPositionUs();
            if (rendererBufferedPositionUs != C.TIME_END_OF_SOURCE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, rendererBufferedPositionUs);
            }
        }
        // Long.MAX_VALUE survives only when all loaders are at end of source or there are none,
        // and is reported as TIME_END_OF_SOURCE.
        return bufferedPositionUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : bufferedPositionUs;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;
        for (SequenceableLoader loader : loaders) {
            long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
            if (loaderNextLoadPositionUs != C.TIME_END_OF_SOURCE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }
        return nextLoadPositionUs == Long.MAX_VALUE ? C.TIME_END_OF_SOURCE : nextLoadPositionUs;
    }

    @Override
    public boolean isLoading() {
        // Returns true if any single loader is loading; an empty array gives false.
        for (SequenceableLoader loader : loaders) {
            if (loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        for (SequenceableLoader loader : loaders) {
            loader.reevaluateBuffer(positionUs);
        }
    }
}
