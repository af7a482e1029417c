/*
 * Feeds a staggered grid that mixes two row kinds: items whose type is 0 become full-width
 * study-data rows, and all others become single-column VLog rows. refreshItems either replaces the
 * whole list or appends only the tail of a longer list. In the append case it may also swap in a
 * fresh first study-data item and rebind its visible holder directly. onViewAttachedToWindow
 * applies the span from isFullSpanViewType each time a row is attached.
 */
package com.cyvonex.vipenglish.qin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.holder.StudyDataHolder;
import com.cyvonex.vipenglish.qin.holder.VLogHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExchangeController;
import unnamed.Logger3;

public class QinItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "QinItemAdapter";
    public Context context;
    public List<VLogItemBean.RecordsBean> items;
    public ExchangeController callback;
    /**
     * Kept so refreshItems can reach the on-screen holder of row 0 and rebind it without a notify
     * call.
     */
    public final RecyclerView recyclerView;
    /**
     * getItemViewType maps type 0 to TYPE_STUDY_DATA and every other type to TYPE_VLOG, so these
     * two are the only view types created.
     */
    public static final int TYPE_STUDY_DATA = 0;
    public static final int TYPE_VLOG = 2;

    public QinItemAdapter(Context context, RecyclerView recyclerView, ExchangeController callback) {
        this.context = context;
        this.callback = callback;
        this.recyclerView = recyclerView;
        items = new ArrayList<>();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshItems(List<VLogItemBean.RecordsBean> vLogList, boolean autoRefresh) {
        // A null or empty list is ignored and leaves the current items untouched.
        if (vLogList != null && vLogList.size() != 0) {
            // The whole list is replaced when the caller asks for it or nothing is shown yet;
            // otherwise vLogList is treated as the full list so far, with the current items as its
            // prefix.
            if (autoRefresh || items.size() == 0) {
                Logger3.log(TAG, "refresh all");
                items.clear();
                items.addAll(vLogList);
                notifyDataSetChanged();
            } else {
                // 刷新
                if (items.size() <= vLogList.size()) {
                    // Only the part of vLogList past the current count is appended: with 10 items
                    // shown and 15 received, subList(10, 15) adds 5 rows. A vLogList shorter than
                    // the current items changes nothing.
                    List<VLogItemBean.RecordsBean> refreshList = vLogList.subList(items.size(), vLogList.size());
                    // Read before addAll because the insert notification must start at the old
                    // size, 10 in the example above.
                    int startPosition = items.size();
                    items.addAll(refreshList);
                    // 首项为学习数据时，用新数据替换首项并重新绑定
                    if (items.size() > 1 && vLogList.size() > 1 && items.get(0).type == 0 && vLogList.get(0).type == 0) {
                        // When both the shown and the received first items are study data, the new
                        // one replaces the old and row 0 is rebound in place; if row 0 is off
                        // screen no holder is found, and the new item is used on its next bind.
                        items.set(0, vLogList.get(0));
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                        if (viewHolder instanceof StudyDataHolder) {
                            ((StudyDataHolder)viewHolder).bind(context, items.get(0), callback, 0);
                        }
                    }
                    // A list of equal length gives an empty range, so no insert is reported.
                    if (refreshList.size() > 0) {
                        notifyItemRangeInserted(startPosition, refreshList.size());
                    }
                    Logger3.log(TAG, "refresh startPos:" + startPosition + "  size:" + refreshList.size());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).type == 0) {
            return TYPE_STUDY_DATA;
        } else {
            return TYPE_VLOG;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_STUDY_DATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.qin_item_study_data, parent, false);
            return new StudyDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.qin_item_child_vlog, parent, false);
            return new VLogHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // VLog holders get the whole items list as well as their own position.
        if (holder instanceof StudyDataHolder) {
            ((StudyDataHolder)holder).bind(context, items.get(position), callback, position);
        } else {
            ((VLogHolder)holder).bind(context, items.get(position), items, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Span is set only under a StaggeredGridLayoutManager. It is written in both directions
        // and then passed back through setLayoutParams so the layout applies the change.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (isFullSpanViewType(holder.getItemViewType())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    public final boolean isFullSpanViewType(int viewType) {
        // Every type except TYPE_VLOG spans the full width, so study-data rows fill the row while
        // VLog rows share columns.
        return viewType != TYPE_VLOG;
    }
}
