/*
 * A RecyclerView that, after every scroll step, reports its first attached child and that child's
 * adapter position to one optional listener.
 */
package com.cyvonex.app.ppt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thumbnail strip; tells the listener which child is first on screen after each scroll.
 */
public class PPTRecyclerView extends RecyclerView {

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    private OnItemScrollChangeListener itemScrollChangeListener;

    public PPTRecyclerView(Context context) {
        super(context);
    }

    public PPTRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.itemScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // No call is made when no listener is set or no child is laid out.
        if (itemScrollChangeListener != null && getChildCount() > 0) {
            View first = getChildAt(0);
            // Child 0 is the first laid-out child, which may be only partly visible; for a child
            // that is being removed, getChildAdapterPosition returns RecyclerView.NO_POSITION
            // (-1).
            itemScrollChangeListener.onChange(first, getChildAdapterPosition(first));
        }
    }
}
