package unnamed;

import android.widget.AutoCompleteTextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.widget.AutoCompleteTextViewItemClickEventObservable;

import io.reactivex.functions.Consumer;

/** Static factories for creating observables from {@link AutoCompleteTextView} instances. */
public final class RxAutoCompleteTextView {
  /**
   * Throwing here means even reflective instantiation fails.
   */
  private RxAutoCompleteTextView() {
    throw new AssertionError("No instances.");
  }

  /**
   * Create an observable of item click events for {@code view}.
   */
  @CheckResult @NonNull
  public static EventObservable<AutoCompleteItemClickEvent> itemClickEvents(
      @NonNull AutoCompleteTextView view) {
    // A null view fails when this method is called, not when the observable is subscribed.
    Preconditions2.checkNotNull(view, "view == null");
    return new AutoCompleteTextViewItemClickEventObservable(view);
  }

  /**
   * An action which sets the completionhint value of {@code view}.
   * <p>
   * <em>Warning:</em> The created observer keeps a strong reference to {@code view}.
   */
  @CheckResult @NonNull
  public static Consumer<? super CharSequence> completionHintConsumer(
      @NonNull final AutoCompleteTextView view) {
    Preconditions2.checkNotNull(view, "view == null");
    // Each call returns a new consumer. It calls the setter on whatever thread emits, with no
    // thread switch.
    return new Consumer<CharSequence>() {
      @Override public void accept(CharSequence completionHint) {
        view.setCompletionHint(completionHint);
      }
    };
  }

  /**
   * An action which sets the threshold value of {@code view}.
   * <p>
   * <em>Warning:</em> The created observer keeps a strong reference to {@code view}.
   */
  @CheckResult @NonNull
  public static Consumer<? super Integer> thresholdConsumer(
      @NonNull final AutoCompleteTextView view) {
    Preconditions2.checkNotNull(view, "view == null");
    return new Consumer<Integer>() {
      // The Integer is unboxed, so a null threshold throws NullPointerException.
      @Override public void accept(Integer threshold) {
        view.setThreshold(threshold);
      }
    };
  }
}
