/*
 * Wraps an inflated row layout and caches its child views by id in a SparseArray, so repeated
 * binds of the same row call findViewById only once per id. create inflates the layout for the
 * adapter, and setText and setImageResource return the holder so calls can be chained.
 */
package com.cyvonex.widget.pulltorefresh.SimpleAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row inflated from a layout, with its child views looked up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
