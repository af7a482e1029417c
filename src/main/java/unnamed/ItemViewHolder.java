package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * One row of a list: its layout, the views it finds in it and how it binds one item. The
 * expandable list adapter (commonui expandablerecycleradapter) creates one per row type.
 */
public abstract class ItemViewHolder<T> extends BaseViewHolder2 {

    /** The row's root view, set once it is inflated (or given to create). */
    public View itemView;

    @CheckResult @NonNull
    public static ItemViewHolder create(@NonNull ViewGroup parent, @NonNull View itemView) {
        return new ItemViewHolderImpl(parent, itemView);
    }

    public abstract int getLayoutId();

    /** Finds the row's views; holders override this or bindViews. */
    public void initView(View view) {
        bindViews(view);
    }

    public void bindViews(View view) {
    }

    public abstract void bindData(T data, int position);

    @NonNull
    @Override
    public View getView() {
        return itemView;
    }

    @NonNull
    @Override
    public ViewGroup getViewGroup() {
        return (ViewGroup) itemView;
    }
}
