/*
 * Minimal holder around a caller-supplied view. Layout id 0 means there is nothing to inflate,
 * bindData does nothing, and parent keeps the container the view was created for.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row over a view that already exists (ItemViewHolder.create): nothing to inflate or bind.
 */
class ItemViewHolderImpl extends ItemViewHolder<Object> {

    final ViewGroup parent;

    ItemViewHolderImpl(ViewGroup parent, View itemView) {
        this.parent = parent;
        this.itemView = itemView;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindData(Object data, int position) {
    }
}
