package com.melderio.cyvonex.engine.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * What BaseRecyclerAdapter asks of its view holders: bind a whole item, apply a partial (payload)
 * update, and release what the holder holds when it is recycled.
 */
public interface BaseViewHolderUpdateListener<T> {
    void updateData(T data, int position);

    void updatePartData(List<Object> payloads, int position);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
