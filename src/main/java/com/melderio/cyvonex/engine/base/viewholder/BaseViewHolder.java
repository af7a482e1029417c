package com.melderio.cyvonex.engine.base.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.adapter.BaseViewHolderUpdateListener;

import java.util.List;

/**
 * View holder of a BaseRecyclerAdapter: subclasses bind their item in updateData. A partial
 * update binds nothing unless overridden; context and mContext are the item view's context.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements BaseViewHolderUpdateListener<T> {
    public Context context;
    public Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        mContext = context;
    }

    @Override
    public void updateData(T data, int position) {
    }

    @Override
    public void updatePartData(List<Object> payloads, int position) {
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
}
