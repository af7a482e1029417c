/*
 * Lists every piece an HLS download must fetch, for ExoPlayer's segment downloader. When the
 * manifest is an instance of class c, each URI in its list d becomes a media playlist to load;
 * otherwise the manifest's own base URI is the only one. Each playlist adds itself, then for each
 * segment any new key file, any changed init segment and the segment's byte range, all timed from
 * the playlist start.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

public final class HlsDownloadAction extends SegmentDownloader<HlsPlaylist> {


    public HlsDownloadAction(MediaItem constructorHelper, CacheDataSource.Factory cacheReadDataSourceFactory) {
        // Runnable::run executes the work on the calling thread instead of a pool.
        this(constructorHelper, cacheReadDataSourceFactory, Runnable::run);
    }

    public HlsDownloadAction(
            MediaItem constructorHelper, CacheDataSource.Factory cacheReadDataSourceFactory, Executor executor) {
        this(
                constructorHelper, new HlsPlaylistParser(), cacheReadDataSourceFactory, executor);
    }

    public HlsDownloadAction(
            MediaItem constructorHelper,
            ParsingLoadable.Parser<HlsPlaylist> manifestParser,
            CacheDataSource.Factory cacheReadDataSourceFactory,
            Executor executor) {
        super(constructorHelper, manifestParser, cacheReadDataSourceFactory, executor);
    }

    @Override
    public List<Segment> getSegments(
            DataSource dataSource, HlsPlaylist manifest, boolean allowIncompleteList)
            throws IOException, InterruptedException {
        ArrayList<DataSpec> mediaPlaylistDataSpecs = new ArrayList<>();
        if (manifest instanceof com.google.android.exoplayer2.source.hls.playlist.c) {
            com.google.android.exoplayer2.source.hls.playlist.c masterPlaylist =
                    (com.google.android.exoplayer2.source.hls.playlist.c) manifest;
            addDataSpecs(masterPlaylist.d, mediaPlaylistDataSpecs);
        } else {
            mediaPlaylistDataSpecs.add(getCompressibleDataSpec(Uri.parse(manifest.baseUri)));
        }

        ArrayList<Segment> segments = new ArrayList<>();
        // One set serves all playlists, so a key shared by several variants appears only once in
        // the whole result.
        HashSet<Uri> seenEncryptionKeyUris = new HashSet<>();
        for (DataSpec mediaPlaylistDataSpec : mediaPlaylistDataSpecs) {
            // The playlist file itself goes in at start time 0, before its media, so it is fetched
            // through the cache as well.
            segments.add(new Segment(0, mediaPlaylistDataSpec));

            HlsMediaPlaylist mediaPlaylist;
            try {
                mediaPlaylist =
                        (HlsMediaPlaylist) getManifest(dataSource, mediaPlaylistDataSpec, allowIncompleteList);
            } catch (IOException e) {
                // With incomplete lists allowed, a playlist that fails to load keeps its own entry
                // from above but contributes no media segments.
                if (!allowIncompleteList) {
                    throw e;
                }
                // Generating an incomplete segment list is allowed. Advance to the next variant.
                continue;
            }
            HlsMediaPlaylist.Segment lastInitSegment = null;
            List<HlsMediaPlaylist.Segment> hlsSegments = mediaPlaylist.segments;
            for (int i = 0; i < hlsSegments.size(); i++) {
                HlsMediaPlaylist.Segment segment = hlsSegments.get(i);

                HlsMediaPlaylist.Segment initSegment = segment.initializationSegment;
                // The init segment is compared by reference with the previous one only: segments
                // A, B and C sharing init X add X once before A, but a run of X, Y, X adds X
                // again.
                if (initSegment != null && initSegment != lastInitSegment) {
                    lastInitSegment = initSegment;
                    addSegment(
                            mediaPlaylist, initSegment, seenEncryptionKeyUris, segments);
                }
                addSegment(mediaPlaylist, segment, seenEncryptionKeyUris, segments);
            }
        }
        return segments;
    }

    public final void addSegment(
            HlsMediaPlaylist mediaPlaylist,
            HlsMediaPlaylist.Segment segment,
            HashSet<Uri> seenEncryptionKeyUris,
            ArrayList<Segment> out) {
        String baseUri = mediaPlaylist.baseUri;
        // A playlist starting at 10000000 us with a segment at relative 4000000 us gives 14000000
        // us; a key entry uses the time of its segment.
        long startTimeUs = mediaPlaylist.startTimeUs + segment.relativeStartTimeUs;
        String encryptionKeyUri = segment.fullSegmentEncryptionKeyUri;
        if (encryptionKeyUri != null) {
            Uri keyUri = UriUtil.resolveToUri(baseUri, encryptionKeyUri);
            // add returns false for a URI already seen, so a key is listed only before the first
            // segment that uses it.
            if (seenEncryptionKeyUris.add(keyUri)) {
                out.add(new Segment(startTimeUs, getCompressibleDataSpec(keyUri)));
            }
        }
        // Relative URLs resolve against the playlist base URI, and the segment's byte-range offset
        // and length limit the fetch to that part of the file.
        Uri segmentUri = UriUtil.resolveToUri(baseUri, segment.url);
        DataSpec dataSpec =
                new DataSpec(
                        segmentUri,
                        segment.byteRangeOffset,
                        segment.byteRangeLength);
        out.add(new Segment(startTimeUs, dataSpec));
    }

    public final void addDataSpecs(List<Uri> uris, List<DataSpec> dataSpecs) {
        for (int i = 0; i < uris.size(); i++) {
            dataSpecs.add(getCompressibleDataSpec(uris.get(i)));
        }
    }
}
