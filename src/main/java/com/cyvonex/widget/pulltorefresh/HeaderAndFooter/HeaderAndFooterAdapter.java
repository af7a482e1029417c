package com.cyvonex.widget.pulltorefresh.HeaderAndFooter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a list adapter with fixed header views before its rows and footer views after them.
 * Changes the inner adapter reports reach the list shifted by the header count.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final RecyclerView.Adapter innerAdapter;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /** Each fixed view gets its own view type, so a recycled holder never shows another view. */
    private final SparseArray<View> fixedViews = new SparseArray<>();
    private final Map<View, Integer> fixedTypes = new HashMap<>();
    private int nextFixedType = Integer.MIN_VALUE / 2;

    public HeaderAndFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    public void addHeaderView(View view) {
        headers.add(view);
        register(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void addFooterView(View view) {
        addFooterView(footers.size(), view);
    }

    protected void addFooterView(int index, View view) {
        footers.add(index, view);
        register(view);
        notifyItemInserted(getHeaderCount() + innerAdapter.getItemCount() + index);
    }

    public void removeFooterView(View view) {
        int index = footers.indexOf(view);
        if (index < 0) {
            return;
        }
        footers.remove(index);
        unregister(view);
        notifyItemRemoved(getHeaderCount() + innerAdapter.getItemCount() + index);
    }

    private void register(View view) {
        int type = nextFixedType++;
        fixedViews.put(type, view);
        fixedTypes.put(view, type);
    }

    private void unregister(View view) {
        Integer type = fixedTypes.remove(view);
        if (type != null) {
            fixedViews.remove(type);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + innerAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - getHeaderCount();
        if (inner < 0) {
            return fixedTypes.get(headers.get(position));
        }
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        return fixedTypes.get(footers.get(inner - innerAdapter.getItemCount()));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fixed = fixedViews.get(viewType);
        if (fixed != null) {
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return new RecyclerView.ViewHolder(fixed) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int inner = position - getHeaderCount();
        if (inner >= 0 && inner < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, inner);
        }
    }
}
