package unnamed;

import android.widget.CompoundButton;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding2.widget.CompoundButtonCheckedChangeObservable;

import io.reactivex.functions.Consumer;

/**
 * Static factory methods for creating {@linkplain Consumer} instances and observables for
 * {@link CompoundButton} properties.
 */
public final class RxCompoundButton {

    /**
     * Also blocks instantiation through reflection.
     */
    private RxCompoundButton() {
        throw new AssertionError("No instances.");
    }

    /**
     * An action which sets the checked state of {@code view}.
     * <em>Warning:</em> The created consumer keeps a strong reference to {@code view}.
     */
    @CheckResult @NonNull
    public static Consumer<? super Boolean> checked(@NonNull final CompoundButton view) {
        Preconditions2.checkNotNull(view, "view == null");
        return new Consumer<Boolean>() {
            @Override public void accept(Boolean value) throws Exception {
                // Auto-unboxing: a null value throws NullPointerException.
                view.setChecked(value);
            }
        };
    }

    /**
     * Create an observable of check state changes for {@code view}.
     * <p>
     * <em>Warning:</em> The created observable keeps a strong reference to {@code view}.
     *
     * @param view the view to observe
     * @return an observable of check state changes to {@code view}
     */
    @CheckResult @NonNull
    public static InitialValueObservable<Boolean> checkedChanges(@NonNull CompoundButton view) {
        Preconditions2.checkNotNull(view, "view == null");
        // Subscribers first receive the current checked state, then each change.
        return new CompoundButtonCheckedChangeObservable(view);
    }

    /**
     * An action which toggles the checked state of {@code view}.
     * <em>Warning:</em> The created consumer keeps a strong reference to {@code view}.
     */
    @CheckResult @NonNull
    public static Consumer<? super Object> toggles(@NonNull final CompoundButton view) {
        Preconditions2.checkNotNull(view, "view == null");
        return new Consumer<Object>() {
            // The emitted value is ignored; each emission flips the state, so two emissions
            // restore it.
            @Override public void accept(Object value) {
                view.toggle();
            }
        };
    }
}
