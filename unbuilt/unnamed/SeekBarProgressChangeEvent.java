/*
 * Immutable value object for one SeekBar progress change, with value equality over view, progress
 * and the user flag.
 */
package unnamed;

import android.widget.SeekBar;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A progress change event on a {@link SeekBar}.
 */
public final class SeekBarProgressChangeEvent extends SeekBarProgressEventBase {
  public final SeekBar view;
  public final int progress;
  public final boolean fromUser;

  public SeekBarProgressChangeEvent(SeekBar view, int progress, boolean fromUser) {
    // A null view fails here with NullPointerException, so equals and hashCode can call it freely.
    Objects.requireNonNull(view, "Null view");
    this.view = view;
    this.progress = progress;
    this.fromUser = fromUser;
  }

  /**
   * The view from which this event occurred.
   */
  @Override
  @NonNull
  public SeekBar view() {
    return view;
  }

  /**
   * {@code true} if this event originated from the user.
   */
  @Override
  public boolean fromUser() {
    return fromUser;
  }

  /**
   * The new progress level.
   */
  @Override
  public int progress() {
    return progress;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through accessors against any SeekBarProgressEventBase, so an event of another
    // subclass with the same values counts as equal.
    if (o instanceof SeekBarProgressEventBase) {
      SeekBarProgressEventBase that = (SeekBarProgressEventBase) o;
      return view.equals(that.view()) && progress == that.progress() && fromUser == that.fromUser();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // 0xf4243 is 1000003; the flag contributes 1231 or 1237, the same values Boolean.hashCode
    // uses.
    return ((view.hashCode() ^ 0xf4243) * 1000003 ^ progress) * 1000003 ^ (fromUser ? 1231 : 1237);
  }

  @Override
  public String toString() {
    return "SeekBarProgressChangeEvent{view=" + view + ", progress=" + progress + ", fromUser=" + fromUser + "}";
  }
}
