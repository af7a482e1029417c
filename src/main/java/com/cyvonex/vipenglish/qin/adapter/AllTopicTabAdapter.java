/*
 * Shows a list of topic tabs and draws the row whose position equals selectedPosition with the
 * indicator and the selected colours. setTabs fills the list. A tap passes the row's position to
 * the registered OnItemCLickListener, and the owner moves the highlight by calling
 * setSelectedPosition; the adapter never changes the selection on its own. Both setters end with
 * notifyDataSetChanged, so every visible row is rebound against the new state.
 */
package com.cyvonex.vipenglish.qin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.bean.AllTopicListBean;

import java.util.ArrayList;
import java.util.List;

public class AllTopicTabAdapter extends RecyclerView.Adapter<AllTopicTabAdapter.AllTopicTabHolder> {
    public Context context;
    public List<AllTopicListBean.TopicTabBean> tabs;
    public OnItemCLickListener listener;
    /**
     * Starts at 0, so the first tab is highlighted until setSelectedPosition is called; a value
     * outside 0..size-1 highlights no row.
     */
    public int selectedPosition = 0;

    public AllTopicTabAdapter(Context context) {
        this.context = context;
        tabs = new ArrayList<>();
    }

    @NonNull
    @Override
    public AllTopicTabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_topic_recy_tab_item, parent, false);
        return new AllTopicTabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AllTopicTabHolder holder, int position) {
        holder.bind(context, tabs.get(position), position);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public class AllTopicTabHolder extends RecyclerView.ViewHolder {
        public final TextView tabText;
        public final View indicatorView;
        public final RelativeLayout rootLayout;

        public AllTopicTabHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.all_topic_recy_item_rela);
            tabText = itemView.findViewById(R.id.all_topic_recy_item_text_tab);
            indicatorView = itemView.findViewById(R.id.all_topic_recy_item_view);
        }

        /**
         * position is the row's own position; the row is drawn selected when it matches the
         * adapter's selectedPosition.
         */
        public void bind(Context context, AllTopicListBean.TopicTabBean bean, int position) {
            // Both branches set the indicator visibility and both colours because holders are
            // recycled: a row that was selected at one position must have its indicator hidden and
            // its colours reset when rebound at another.
            if (AllTopicTabAdapter.this.selectedPosition == position) {
                indicatorView.setVisibility(View.VISIBLE);
                tabText.setTextColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_598));
                rootLayout.setBackgroundColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_f8fafc));
            } else {
                indicatorView.setVisibility(View.GONE);
                tabText.setTextColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_475));
                rootLayout.setBackgroundColor(AllTopicTabAdapter.this.context.getResources().getColor(R.color.color_f1f));
            }
            tabText.setText(bean.name);
            // The listener field is read at click time, so a listener registered after binding
            // still gets taps; the position reported is the one captured by this bind and is
            // updated whenever the row is rebound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.getPosition(position);
                    }
                }
            });
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing the current value returns early and skips a full rebind of the list.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.selectedPosition = selectedPosition;
        // 必须调用notify方法，否则selectedPosition不生效
        notifyDataSetChanged();
    }

    public void setTabs(List<AllTopicListBean.TopicTabBean> tabs) {
        // A null or empty list is ignored and the current tabs stay, so this cannot clear them;
        // otherwise the given tabs are copied into the adapter's own list.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        this.tabs.clear();
        this.tabs.addAll(tabs);
        // 必须调用notify方法，否则列表不刷新
        notifyDataSetChanged();
    }

    public void setOnItemCLickListener(OnItemCLickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives only the adapter position of the tapped tab, so the receiver looks the tab up in
     * its own data or in the tabs field.
     */
    public interface OnItemCLickListener {
        void getPosition(int position);
    }
}
