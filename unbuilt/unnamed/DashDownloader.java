/*
 * Lists every byte range to fetch for a DASH stream. For each period and each adaptation set,
 * every representation adds its initialization segment, its index segment and each media segment,
 * each a Segment with an absolute start time and a DataSpec. A segment index comes from the
 * representation itself or else from a chunk index loaded through the base class's execute. Load
 * problems abort the listing unless removing is true, in which case a representation whose index
 * fails to load is skipped.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.ChunkIndex;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** A downloader for DASH streams. */
public final class DashDownloader extends SegmentDownloader<DashManifest> {

    /**
     * Picks one base URL per representation; the chosen URL's text is passed as the key to every
     * DataSpec built for that representation.
     */
    public final BaseUrlSelector keyFactory;

    /**
     * Runs index loading directly on the calling thread through Runnable::run.
     */
    public DashDownloader(MediaItem mediaItem, CacheDataSource.Factory cacheDataSourceFactory) {
        this(mediaItem, cacheDataSourceFactory, Runnable::run);
    }

    public DashDownloader(
            MediaItem mediaItem,
            CacheDataSource.Factory cacheDataSourceFactory,
            Executor executor) {
        this(
                mediaItem,
                new DashManifestParser(),
                cacheDataSourceFactory,
                executor);
    }

    public DashDownloader(
            MediaItem mediaItem,
            ParsingLoadable.Parser<DashManifest> manifestParser,
            CacheDataSource.Factory cacheDataSourceFactory,
            Executor executor) {
        super(mediaItem, manifestParser, cacheDataSourceFactory, executor);
        keyFactory = new BaseUrlSelector();
    }

    @Override
    public List<Segment> getSegments(
            DataSource dataSource, DashManifest manifest, boolean removing)
            throws IOException, InterruptedException {
        ArrayList<Segment> segments = new ArrayList<>();
        for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            // The period start is converted from milliseconds to microseconds so it can be added
            // to each segment's own time, e.g. 2000 ms becomes 2,000,000 us.
            long periodStartUs = Util.msToUs(period.startMs);
            long periodLengthUs = manifest.getPeriodDurationUs(periodIndex);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (int adaptationIndex = 0; adaptationIndex < adaptationSets.size(); adaptationIndex++) {
                AdaptationSet adaptationSet = adaptationSets.get(adaptationIndex);
                addSegments(
                        dataSource,
                        adaptationSet,
                        periodStartUs,
                        periodLengthUs,
                        removing,
                        segments);
            }
        }
        return segments;
    }

    public final void addSegments(
            final DataSource dataSource,
            AdaptationSet adaptationSet,
            long periodStartUs,
            long periodLengthUs,
            boolean removing,
            ArrayList<Segment> out)
            throws IOException, InterruptedException {
        // Iterate each representation in the set.
        for (int i = 0; i < adaptationSet.representations.size(); i++) {
            Representation representation = adaptationSet.representations.get(i);
            // Obtain the segment index.
            DashSegmentIndex index;
            try {
                // getSegmentIndex returns null only when execute gives no chunk index; that
                // becomes a DownloadException, which the catch below handles like any other
                // IOException.
                index = getSegmentIndex(dataSource, adaptationSet.type, representation, removing);
                if (index == null) {
                    throw new DownloadException("Missing segment index");
                }
            } catch (IOException e) {
                // Index load failures are only tolerated while removing.
                if (removing) {
                    continue;
                } else {
                    throw e;
                }
            }
            // A count of -1 means the index has no bound within this period length, so no finite
            // segment list can be built.
            long segmentCount = index.getSegmentCount(periodLengthUs);
            if (segmentCount == -1L) {
                throw new DownloadException("Unbounded segment index");
            }
            // Add one segment for the initialization, if it's present.
            String key = Util.castNonNull(keyFactory.selectBaseUrl(representation.baseUrls)).url;
            RangedUri initializationUri = representation.getInitializationUri();
            // Initialization and index segments take the period start as their time and are added
            // ahead of the media segments.
            if (initializationUri != null) {
                Segment initializationSegment =
                        createSegment(representation, key, periodStartUs, initializationUri);
                out.add(initializationSegment);
            }
            RangedUri indexUri = representation.getIndexUri();
            if (indexUri != null) {
                Segment indexSegment = createSegment(representation, key, periodStartUs, indexUri);
                out.add(indexSegment);
            }
            long firstSegmentNum = index.getFirstSegmentNum();
            // Segment numbers are inclusive: with firstSegmentNum 5 and segmentCount 3 the loop
            // emits segments 5, 6 and 7, each timed at the period start plus its own index time.
            long lastSegmentNum = firstSegmentNum + segmentCount - 1;
            for (long j = firstSegmentNum; j <= lastSegmentNum; j++) {
                Segment mediaSegment =
                        createSegment(
                                representation,
                                key,
                                periodStartUs + index.getTimeUs(j),
                                index.getSegmentUrl(j));
                out.add(mediaSegment);
            }
        }
    }

    public final Segment createSegment(
            Representation representation,
            String key,
            long startTimeUs,
            RangedUri uri) {
        DataSpec dataSpec = DashUtil.buildDataSpec(representation, key, uri, /* flags= */ 0);
        return new Segment(startTimeUs, dataSpec);
    }

    @Nullable
    public final DashSegmentIndex getSegmentIndex(
            final DataSource dataSource, int trackType, final Representation representation, boolean allowIncompleteList)
            throws IOException, InterruptedException {
        // An index the representation already holds is returned without loading anything.
        DashSegmentIndex segmentIndex = representation.getIndex();
        if (segmentIndex != null) {
            return segmentIndex;
        }

        // Otherwise the chunk index is loaded through the base class's execute, with
        // allowIncompleteList set to the removing flag passed down from addSegments.
        ChunkIndex chunkIndex =
                execute(
                        new RunnableFutureTask<ChunkIndex, IOException>() {
                            @Override
                            public ChunkIndex doWork() throws IOException {
                                return DashUtil.loadChunkIndex(dataSource, trackType, representation);
                            }
                        },
                        allowIncompleteList);
        // A null chunk index yields null, which addSegments reports as a missing segment index.
        if (chunkIndex == null) {
            return null;
        }
        // Wraps the chunk index, together with the representation's presentation time offset, in a
        // DashSegmentIndex.
        return new DashWrappingSegmentIndex(chunkIndex, representation.presentationTimeOffsetUs);
    }
}
