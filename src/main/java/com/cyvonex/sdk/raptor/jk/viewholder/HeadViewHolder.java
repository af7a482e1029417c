/*
 * Holds the header row of a list and shows a title string in its tv_help_title text view, which is
 * looked up once when the holder is constructed.
 */
package com.cyvonex.sdk.raptor.jk.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.sdk.raptor.R;

public class HeadViewHolder extends RecyclerView.ViewHolder {
    private TextView tv_help_title;
    private View view;

    public HeadViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        initView();
    }

    public void initView() {
        tv_help_title = (TextView) view.findViewById(R.id.tv_help_title);
    }

    public void setData(String title) {
        tv_help_title.setText(title);
    }
}
