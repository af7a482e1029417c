package com.cyvonex.widget.pulltorefresh.SimpleAdapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over a list of items: each view type names its row layout (getLayoutId), and
 * bindItem fills a row with its item.
 */
public abstract class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    public Context context;
    public List<?> list;

    public MultiTypeAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(ViewHolder holder, int position, Object item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
