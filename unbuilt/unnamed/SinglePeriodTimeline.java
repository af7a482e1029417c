/*
 * Describes media that has exactly one period and one window, with every timing value held in
 * final fields. Its constructors pass their arguments down through one another to the last one,
 * which stores each value. The shorter ones fill in unset start times, a zero window offset and
 * default position, or a media item built from SINGLE_PERIOD_ITEM. The query methods answer index
 * 0 lookups from these fields, and only getWindow adjusts the default position, for a dynamic,
 * non-live timeline.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;

/** A timeline with a single period and a single window. */
public final class SinglePeriodTimeline extends Timeline {

  /**
   * Shared uid for the only period; getIndexOfPeriod recognises only this exact object.
   */
  public static final Object SINGLE_PERIOD_UID = new Object();
  /**
   * Template item for constructors that receive an untyped media item; its live configuration is
   * the one kept when such a caller asks for live.
   */
  public static final MediaItem SINGLE_PERIOD_ITEM =
      new MediaItem.Builder().D("SinglePeriodTimeline").L(Uri.EMPTY).build();

  /**
   * Constructors that do not take the millisecond fields set them to C.TIME_UNSET.
   */
  public final long presentationStartTimeMs;
  public final long windowStartTimeMs;
  public final long elapsedRealtimeEpochOffsetMs;
  public final long periodDurationUs;
  public final long windowDurationUs;
  public final long windowPositionInPeriodUs;
  public final long defaultPositionUs;
  public final boolean isSeekable;
  public final boolean isDynamic;
  /**
   * Only the last constructor sets this from its argument; every shorter constructor stores false.
   */
  public final boolean isLive;
  @Nullable public final Object tag;
  @Nullable public final MediaItem mediaItem;
  @Nullable public final MediaItem.LiveConfiguration liveConfiguration;

  /** Creates a timeline whose window spans the whole period, starting at its beginning. */
  @Deprecated
  public SinglePeriodTimeline(
      long durationUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      @Nullable Object mediaItem) {
    // Because mediaItem is typed Object here, this call goes through the Object-taking
    // constructors and ends with an item built from SINGLE_PERIOD_ITEM.
    this(durationUs, durationUs, /* windowPositionInPeriodUs= */ 0, 0, isSeekable, isDynamic,
            isLive, tag, mediaItem);
  }

  /** Creates a timeline whose window spans the whole period, starting at its beginning. */
  public SinglePeriodTimeline(
      long durationUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      MediaItem mediaItem) {
    // With mediaItem typed as MediaItem, this reaches the constructor that keeps the given item.
    this(
        /* periodDurationUs= */ durationUs,
        /* windowDurationUs= */ durationUs,
        /* windowPositionInPeriodUs= */ 0,
        /* defaultPositionUs= */ 0,
        isSeekable,
        isDynamic,
        isLive,
        tag,
        mediaItem);
  }

  /** Creates a timeline whose presentation, window start and epoch offset times are unset. */
  @Deprecated
  public SinglePeriodTimeline(
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      @Nullable Object mediaItem) {
    this(
        /* presentationStartTimeMs= */ C.TIME_UNSET,
        /* windowStartTimeMs= */ C.TIME_UNSET,
        /* elapsedRealtimeEpochOffsetMs= */ C.TIME_UNSET,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        defaultPositionUs,
        isSeekable,
        isDynamic,
        isLive,
        tag,
        mediaItem);
  }

  /**
   * Creates a timeline whose presentation, window start and epoch offset times are unset.
   *
   * @param isLive Whether the live configuration of {@code mediaItem} is used.
   */
  public SinglePeriodTimeline(
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      MediaItem mediaItem) {
    // The stored isLive is forced to false; the caller's flag only decides whether the item's own
    // live configuration is kept or null is stored.
    this(
        /* presentationStartTimeMs= */ C.TIME_UNSET,
        /* windowStartTimeMs= */ C.TIME_UNSET,
        /* elapsedRealtimeEpochOffsetMs= */ C.TIME_UNSET,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        defaultPositionUs,
        isSeekable,
        isDynamic,
        /* isLive= */ false,
        tag,
        mediaItem,
        isLive ? mediaItem.liveConfiguration : null);
  }

  /**
   * Creates a timeline whose media item is derived from {@link #SINGLE_PERIOD_ITEM}.
   *
   * @param isLive Whether the live configuration of {@link #SINGLE_PERIOD_ITEM} is used.
   */
  @Deprecated
  public SinglePeriodTimeline(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      @Nullable Object mediaItem) {
    // The media item comes from SINGLE_PERIOD_ITEM's builder with the passed object handed to it,
    // and any live configuration comes from SINGLE_PERIOD_ITEM, not from the passed object.
    this(
        /* presentationStartTimeMs= */ presentationStartTimeMs,
        /* windowStartTimeMs= */ windowStartTimeMs,
        /* elapsedRealtimeEpochOffsetMs= */ elapsedRealtimeEpochOffsetMs,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        defaultPositionUs,
        isSeekable,
        isDynamic,
        /* isLive= */ false,
        tag,
        SINGLE_PERIOD_ITEM.buildUpon().K(mediaItem).build(),
        isLive ? SINGLE_PERIOD_ITEM.liveConfiguration : null);
  }

  /** Creates a timeline that is not marked as live. */
  @Deprecated
  public SinglePeriodTimeline(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      @Nullable Object tag,
      MediaItem mediaItem,
      @Nullable MediaItem.LiveConfiguration liveConfiguration) {
    // Forwards with isLive false and passes the given live configuration through unchanged.
    this(
        presentationStartTimeMs,
        windowStartTimeMs,
        elapsedRealtimeEpochOffsetMs,
        periodDurationUs,
        windowDurationUs,
        windowPositionInPeriodUs,
        defaultPositionUs,
        isSeekable,
        isDynamic,
        /* isLive= */ false,
        tag,
        mediaItem,
        liveConfiguration);
  }

  /** Creates a timeline; {@code mediaItem} must not be null. */
  public SinglePeriodTimeline(
      long presentationStartTimeMs,
      long windowStartTimeMs,
      long elapsedRealtimeEpochOffsetMs,
      long periodDurationUs,
      long windowDurationUs,
      long windowPositionInPeriodUs,
      long defaultPositionUs,
      boolean isSeekable,
      boolean isDynamic,
      boolean isLive,
      @Nullable Object tag,
      MediaItem mediaItem,
      @Nullable MediaItem.LiveConfiguration liveConfiguration) {
    this.presentationStartTimeMs = presentationStartTimeMs;
    this.windowStartTimeMs = windowStartTimeMs;
    this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
    this.periodDurationUs = periodDurationUs;
    this.windowDurationUs = windowDurationUs;
    this.windowPositionInPeriodUs = windowPositionInPeriodUs;
    this.defaultPositionUs = defaultPositionUs;
    this.isSeekable = isSeekable;
    this.isDynamic = isDynamic;
    this.isLive = isLive;
    this.tag = tag;
    this.mediaItem = Checks.checkNotNull(mediaItem);
    this.liveConfiguration = liveConfiguration;
  }

  @Override
  public int m() {
    return 1;
  }

  @Override
  public int v() {
    return 1;
  }

  @Override
  public int getIndexOfPeriod(Object uid) {
    // Only SINGLE_PERIOD_UID maps to index 0; any other uid, including null, gives C.INDEX_UNSET.
    return SINGLE_PERIOD_UID.equals(uid) ? 0 : C.INDEX_UNSET;
  }

  @Override
  public Period getPeriod(int periodIndex, Period period, boolean setIds) {
    Checks.checkIndex(periodIndex, 0, 1);
    // Without setIds the period carries a null uid instead of SINGLE_PERIOD_UID.
    Object uid = setIds ? SINGLE_PERIOD_UID : null;
    // The period's position in the window is the negated window offset, since the period starts
    // that far before the window; an offset of 5,000,000 us gives -5,000,000.
    return period.set(
        /* id= */ null, uid, 0, periodDurationUs, -windowPositionInPeriodUs);
  }

  @Override
  public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
    Checks.checkIndex(windowIndex, 0, 1);
    long windowDefaultStartPositionUs = defaultPositionUs;
    // Only a dynamic, non-live timeline with a nonzero projection moves the default position. For
    // example, default 2,000,000 plus projection 3,000,000 gives 5,000,000 in a 10,000,000 window,
    // but becomes unset in a 4,000,000 window.
    if (isDynamic && !isLive) {
      if (defaultPositionProjectionUs != 0) {
        if (windowDurationUs != C.TIME_UNSET) {
          // A projected default position beyond the window's duration becomes unset.
          windowDefaultStartPositionUs += defaultPositionProjectionUs;
          if (windowDefaultStartPositionUs > windowDurationUs) {
            windowDefaultStartPositionUs = C.TIME_UNSET;
          }
        } else {
          // With no known window duration the projected position cannot be bounded, so it is left
          // unset.
          windowDefaultStartPositionUs = C.TIME_UNSET;
        }
      }
    }
    // The window covers period 0 alone and carries the stored live configuration, which may be
    // null.
    return window.set(
        Window.SINGLE_WINDOW_UID,
        mediaItem,
        tag,
        presentationStartTimeMs,
        windowStartTimeMs,
        elapsedRealtimeEpochOffsetMs,
        isSeekable,
        isDynamic,
        liveConfiguration,
        windowDefaultStartPositionUs,
        windowDurationUs,
        /* firstPeriodIndex= */ 0,
        /* lastPeriodIndex= */ 0,
        windowPositionInPeriodUs);
  }

  @Override
  public Object getUidOfPeriod(int periodIndex) {
    // Each valid index returns the same shared uid, which matches what getIndexOfPeriod accepts.
    Checks.checkIndex(periodIndex, 0, 1);
    return SINGLE_PERIOD_UID;
  }
}
