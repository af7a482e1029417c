/*
 * Footer row holder for the list; it only wraps the given view, and its bind method leaves the row
 * unchanged for any record or position.
 */
package com.cyvonex.vipenglish.qin.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;

public class FootHolder extends RecyclerView.ViewHolder {

    public FootHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(Context context, VLogItemBean.RecordsBean item, int position) {

    }
}
