/*
 * Holds an item row of a list and shows a name string in its tv_help_name text view, which is
 * looked up once in the constructor and is also public.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.raptor.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_help_name;
    private View view;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        initView();
    }

    private void initView() {
        tv_help_name = (TextView) view.findViewById(R.id.tv_help_name);
    }

    public void setData(String name) {
        tv_help_name.setText(name);
    }
}
