package unnamed;

import com.google.android.exoplayer2.source.CompositeSequenceableLoaderFactory;
import com.google.android.exoplayer2.source.SequenceableLoader;

/**
 * Groups several loaders into one CompositeSequenceableLoader for ExoPlayer media sources.
 */
public final class CompositeLoaderFactory implements CompositeSequenceableLoaderFactory {

    @Override
    public SequenceableLoader createCompositeSequenceableLoader(SequenceableLoader... loaders) {
        return new CompositeSequenceableLoader(loaders);
    }
  }
