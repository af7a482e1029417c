/*
 * Holds a footer row view for a RecyclerView list; it binds nothing and only passes the view up.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Footer row of a help section (the help list has none).
 */
public class FootViewHolder extends RecyclerView.ViewHolder {

    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
