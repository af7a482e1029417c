/*
 * Stores the row and position passed to bindData, and on a click toggles the row through the
 * adapter set by BaseExpandableAdapter.onCreateViewHolder, then calls three no-op hooks with the
 * new state. Without an adapter it flips only the row's flag, so no child rows appear or
 * disappear.
 */
package com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder;

import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.model.ExpandableListItem;

import java.util.Collections;
import java.util.List;

import unnamed.BaseChooseHolder;

/**
 * Holder of a row that may open and close (BaseExpandableAdapter): it keeps the bound item, and a
 * click on it (onItemClicked / toggleExpanded) opens or closes the row, then tells the subclass
 * the new state (onExpandStateChanged, applyExpandedState, rotateArrow).
 */
public abstract class AbsBaseExpandableHolder extends BaseChooseHolder<Object> {

    private static final ExpandableListItem CLOSED = new ExpandableListItem() {
        @Override
        public List<?> getChildItemList() {
            return Collections.emptyList();
        }

        @Override
        public boolean isExpanded() {
            return false;
        }

        @Override
        public void setExpanded(boolean expanded) {
        }
    };

    protected BaseExpandableAdapter adapter;
    protected Object item;
    /**
     * The position stays as last bound; after rows are inserted above it is out of date until the
     * adapter rebinds this holder.
     */
    protected int position;

    public void setAdapter(BaseExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void bindData(Object data, int position) {
        this.item = data;
        this.position = position;
    }

    /** The bound row as an expandable item (a closed one when it cannot open). */
    public ExpandableListItem getExpandableItem() {
        return item instanceof ExpandableListItem ? (ExpandableListItem) item : CLOSED;
    }

    public void onItemClicked() {
        toggleExpanded();
    }

    public void toggleExpanded() {
        // Rows that cannot open are ignored and none of the hooks run.
        if (!(item instanceof ExpandableListItem)) {
            return;
        }
        // adapter.toggle already sets the flag and updates the rows; only without an adapter does
        // the next block set the flag by hand.
        boolean expanded = adapter != null ? adapter.toggle(item) : !getExpandableItem().isExpanded();
        if (adapter == null) {
            getExpandableItem().setExpanded(expanded);
        }
        // All three hooks get the same new state, in this order.
        onExpandStateChanged(expanded);
        applyExpandedState(expanded);
        rotateArrow(expanded);
    }

    public void onExpandStateChanged(boolean isExpanded) {
    }

    public void applyExpandedState(boolean isExpanded) {
    }

    public void rotateArrow(boolean expand) {
    }

    /**
     * Empty defaults; subclasses override only what they need.
     */
    public void resetState() {
    }

    public void refreshView() {
    }
}
