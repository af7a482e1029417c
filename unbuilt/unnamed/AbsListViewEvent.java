/*
 * Immutable value describing one AbsListView scroll event: the view, its scroll state, the first
 * visible item, the visible count and the total item count, built through create.
 */
package unnamed;

import android.widget.AbsListView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public abstract class AbsListViewEvent {
    @CheckResult
    @NonNull
    public static AbsListViewEvent create(AbsListView view, int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return new AutoValue_AbsListViewEvent(view, scrollState, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    @NonNull
    public abstract AbsListView view();

    public abstract int scrollState();

    public abstract int firstVisibleItem();

    public abstract int visibleItemCount();

    public abstract int totalItemCount();
}
