/*
 * Keeps one flat row list in which an open ExpandableListItem is followed directly by its
 * children, each open child followed by its own, and grows or shrinks that list in place as rows
 * open or close. Presence is tested by object identity: a parent counts as shown-open only when
 * the first object below it is its first child. toggle and the onParentListItem methods change the
 * list and then send RecyclerView exact change notices, and rows whose positions shifted are
 * marked changed because holders keep their position. onCreateViewHolder wraps each subclass
 * holder in RowHolder and hands expandable holders this adapter, so their clicks come back through
 * toggle.
 */
package com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.model.ExpandableListItem;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

import unnamed.ItemViewHolder;

/**
 * RecyclerView adapter over one flat list of rows of any type. A row that is an
 * {@link ExpandableListItem} opens by inserting its children right below it (and theirs, when they
 * are open too) and closes by taking them out again. Subclasses give the view type of a row and a
 * holder per type.
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.RowHolder> {

    /** The rows shown; data and dataList are the same list. */
    protected List<Object> data;
    /**
     * Whatever list is passed in is edited in place, so the caller's list also gains and loses
     * child rows.
     */
    protected List<Object> dataList;
    /**
     * When false, toggle only flips the flag and leaves the rows as they are.
     */
    private boolean expandEnabled = true;

    public BaseExpandableAdapter(List<Object> data) {
        this.data = data;
        this.dataList = data;
        // Rows already marked open get their children inserted before RecyclerView first asks for
        // the count.
        showOpenChildren();
    }

    /**
     * Subclasses return one holder per view type; if the holder has no itemView yet,
     * onCreateViewHolder supplies it.
     */
    @NonNull
    public abstract ItemViewHolder<Object> createViewHolder(int viewType);

    /** Shows these rows; the children of open rows are put below them. */
    public void setData(List<Object> list) {
        data = list;
        dataList = list;
        // Children are inserted before notifyDataSetChanged, so the first layout already includes
        // them.
        showOpenChildren();
        notifyDataSetChanged();
    }

    private void showOpenChildren() {
        // data.size() is read on every pass, so rows inserted here are visited too; nested open
        // children are found already in place and skipped.
        for (int i = 0; i < data.size(); i++) {
            Object row = data.get(i);
            if (row instanceof ExpandableListItem && ((ExpandableListItem) row).isExpanded()
                    && !childrenFollow(i)) {
                insertChildren(i);
            }
        }
    }

    public List<Object> getItemList() {
        return data;
    }

    public void setExpandEnabled(boolean enabled) {
        this.expandEnabled = enabled;
    }

    public boolean isExpandEnabled() {
        return expandEnabled;
    }

    /**
     * Only sets the flag: no rows are added or removed and nothing is notified, so the list
     * catches up only on a later setData or toggle.
     */
    public void setExpanded(int position, boolean expanded) {
        Object row = data.get(position);
        if (row instanceof ExpandableListItem) {
            ((ExpandableListItem) row).setExpanded(expanded);
        }
    }

    /** Puts the children of the (open) row at this position below it. */
    public void onParentListItemExpanded(int position) {
        // insertChildren returns 0 when the children are absent, empty or already shown, so
        // opening twice adds nothing.
        int count = insertChildren(position);
        // Rebinds the parent itself so it can draw its open state.
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeInserted(position + 1, count);
            // Rows after the inserted block moved down by count, so they are rebound with their
            // new positions; example: with the parent at 0, two children added and six rows now,
            // rows 3 to 5 are refreshed.
            notifyItemRangeChanged(position + 1 + count, data.size() - position - 1 - count);
        }
    }

    /** Takes the rows below this one that belong to it out of the list. */
    public void onParentListItemCollapsed(int position) {
        // Counts the whole shown subtree, nested open children included, before anything is
        // removed.
        int count = countShownChildren(position);
        for (int i = 0; i < count; i++) {
            // Removing at the same index each time lets the following row slide up into it, so
            // count removals take out exactly the subtree.
            data.remove(position + 1);
        }
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
            // Every row after the parent moved up, so all of them are rebound; example: [A, b1,
            // b2, C] closing at 0 removes 2 rows and refreshes row 1, now C.
            notifyItemRangeChanged(position + 1, data.size() - position - 1);
        }
    }

    /** Opens or closes the row holding this item; returns whether it is now open. */
    public boolean toggle(Object item) {
        // Looked up by identity before the type check; an item that is not expandable returns
        // false even if it is in the list.
        int position = indexOf(item);
        if (!(item instanceof ExpandableListItem)) {
            return false;
        }
        ExpandableListItem expandable = (ExpandableListItem) item;
        boolean expand = !expandable.isExpanded();
        // An item not in the list, or with expanding turned off, only gets its flag flipped; the
        // rows are left alone until setData shows open children again.
        if (position < 0 || !expandEnabled) {
            expandable.setExpanded(expand);
            return expand;
        }
        // The notify calls only schedule rebinding, so in both branches the rebound holders read
        // the flag as it stands after this method.
        if (expand) {
            expandable.setExpanded(true);
            onParentListItemExpanded(position);
        } else {
            // The shown children are counted from the list itself and not from the flag, so
            // collapsing before clearing the flag removes the same rows either way.
            onParentListItemCollapsed(position);
            expandable.setExpanded(false);
        }
        return expand;
    }

    public int indexOf(Object item) {
        for (int i = 0; i < data.size(); i++) {
            // Identity rather than equals, so two equal but distinct rows keep separate positions;
            // the scan is linear in the row count.
            if (data.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Assumes the row at position is an ExpandableListItem. A row with no children counts as
     * showing them, so callers never try to insert an empty list.
     */
    private boolean childrenFollow(int position) {
        List<?> children = ((ExpandableListItem) data.get(position)).getChildItemList();
        return children == null || children.isEmpty()
                || (position + 1 < data.size() && data.get(position + 1) == children.get(0));
    }

    /**
     * Returns the number of rows inserted, counting nested open children as well. Example: A with
     * children b1 and b2, where b1 is open with x and y, gives [A, b1, x, y, b2] and returns 4.
     */
    private int insertChildren(int position) {
        Object row = data.get(position);
        if (!(row instanceof ExpandableListItem)) {
            return 0;
        }
        List<?> children = ((ExpandableListItem) row).getChildItemList();
        if (children == null || children.isEmpty() || childrenFollow(position)) {
            return 0;
        }
        int at = position + 1;
        for (Object child : children) {
            data.add(at, child);
            // A child that is itself open gets its own children inserted right after it, and at
            // skips past them so the next sibling lands after that subtree.
            int added = child instanceof ExpandableListItem && ((ExpandableListItem) child).isExpanded()
                    ? insertChildren(at) : 0;
            at += 1 + added;
        }
        // at has moved one past the last inserted row, so at - position - 1 is how many were
        // added.
        return at - position - 1;
    }

    private int countShownChildren(int position) {
        Object row = data.get(position);
        // Nothing is counted unless the first child sits directly below the row, which also guards
        // against counting rows that only happen to follow it.
        if (!(row instanceof ExpandableListItem) || !childrenFollow(position)) {
            return 0;
        }
        List<?> children = ((ExpandableListItem) row).getChildItemList();
        if (children == null || children.isEmpty()) {
            return 0;
        }
        int at = position + 1;
        // Walks the children in order while each one is the next row, and stops at the first
        // missing child or at the end of the list; example: [A, b1, x, y, b2, C] gives 4 for A.
        for (int i = 0; i < children.size() && at < data.size() && data.get(at) == children.get(i); i++) {
            // Adds the child plus its own shown subtree, so closing a parent also removes its open
            // grandchildren.
            at += 1 + countShownChildren(at);
        }
        return at - position - 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder<Object> item = createViewHolder(viewType);
        if (item.itemView == null) {
            // A layout id of 0 gives an empty View, because the RecyclerView holder needs a
            // non-null itemView; inflating with attachToRoot false leaves attaching to
            // RecyclerView.
            item.itemView = item.getLayoutId() == 0 ? new View(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(item.getLayoutId(), parent, false);
        }
        // initView runs only after the view exists, whichever of the two ways it was made.
        item.initView(item.itemView);
        // Expandable holders need the adapter so their clicks go through toggle and change the
        // rows.
        if (item instanceof AbsBaseExpandableHolder) {
            ((AbsBaseExpandableHolder) item).setAdapter(this);
        }
        return new RowHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // The position passed here is the one the holder keeps until it is rebound, which is why
        // shifted rows are marked changed.
        holder.item.bindData(data.get(position), position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final ItemViewHolder<Object> item;

        RowHolder(ItemViewHolder<Object> item) {
            super(item.itemView);
            this.item = item;
        }
    }
}
