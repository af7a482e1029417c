/*
 * Drives a single-selection tab strip in a RecyclerView. selectedIndex is the only selection
 * state: setData replaces it along with the list, and a click moves it and rebinds the old row and
 * the new row. The listener is notified from onBindViewHolder, each time the selected row is
 * bound. It can therefore fire on any rebind of that row, such as a setData call or the row
 * scrolling back into view, not only on a click.
 */
package com.cyvonex.vipenglish.shen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.model.bean.TabItemInfo;
import com.cyvonex.widget.pulltorefresh.SimpleAdapter.ViewHolder;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    public int selectedIndex = 0;
    public List<TabItemInfo> tabs;
    public OnItemSelectedListener listener;

    public TabAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent, R.layout.shen_schedule_item_tab);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        TabItemInfo info = tabs.get(position);
        holder.setText(R.id.txt_content, info.title);
        // For example, with selectedIndex 0, a click on row 2 rebinds row 0 as unselected and row
        // 2 as selected, and binding row 2 fires onItemSelected.
        if (position == selectedIndex) {
            holder.getView(R.id.txt_content).setSelected(true);
            if (listener != null) {
                listener.onItemSelected(position, info);
            }
        } else {
            holder.getView(R.id.txt_content).setSelected(false);
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TabAdapter.class);
                int previousIndex = selectedIndex;
                // Clicking the row that is already selected notifies that row twice, and its
                // rebind reports the selection again.
                selectedIndex = position;
                notifyItemChanged(previousIndex);
                notifyItemChanged(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public void setData(List<TabItemInfo> tabs, int indexOfSelected) {
        this.tabs = tabs;
        // indexOfSelected is not range-checked; a value outside the list leaves no row highlighted
        // and fires no callback.
        selectedIndex = indexOfSelected;
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, TabItemInfo item);
    }
}
