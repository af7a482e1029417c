/*
 * Immutable event that carries the text view whose text changed and its Editable after the change.
 * It implements value equality on both fields so that repeated events can be compared.
 */
package unnamed;

import android.text.Editable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class TextViewAfterTextChangeEvent extends AfterTextChangeEvent {
    public final TextView view;
    public final Editable editable;

    /**
     * The view must be non-null, while editable may be null.
     */
    public TextViewAfterTextChangeEvent(TextView view, @Nullable Editable editable) {
        Objects.requireNonNull(view, "Null view");
        this.view = view;
        this.editable = editable;
    }

    @Override @Nullable public Editable getEditable() {
        return editable;
    }

    @NonNull @Override public TextView getView() {
        return view;
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any AfterTextChangeEvent, not only this class, and compares the view and a
        // null-safe editable.
        if (o instanceof AfterTextChangeEvent) {
            AfterTextChangeEvent that = (AfterTextChangeEvent) o;
            return view.equals(that.getView())
                    && (editable == null ? that.getEditable() == null : editable.equals(that.getEditable()));
        }
        return false;
    }

    @Override public int hashCode() {
        // With a null editable the second term is 0, so the hash is just (view.hashCode() ^
        // 1000003) * 1000003.
        int h = (view.hashCode() ^ 1000003) * 1000003;
        return h ^ (editable == null ? 0 : editable.hashCode());
    }

    @Override public String toString() {
        return "TextViewAfterTextChangeEvent{view=" + view + ", editable=" + editable + "}";
    }
}
