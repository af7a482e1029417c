/*
 * Shows a list of topic entries. Each tap records the topic name with AnalyticsTracker and routes
 * to the all-topic screen with that topic's id as defaultTopicId. setItems replaces the list and
 * rebinds every row.
 */
package com.cyvonex.vipenglish.qin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.commonbus.bean.TopicChildBean;
import com.cyvonex.vipenglish.qin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.UrlRouter;

public class TopicChildAdapter extends RecyclerView.Adapter<TopicChildAdapter.TopicChildHolder> {
    public Context context;
    public List<TopicChildBean> items;

    public TopicChildAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public TopicChildHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.qin_item_child_topic, parent, false);
        return new TopicChildHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicChildHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TopicChildHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public TopicChildHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.qin_item_child_topic_tv);
        }

        public void bind(Context context, TopicChildBean topicChildBean, int position) {
            // Row 0 always shows the fixed label "全部" (all) instead of its name, but a tap on it
            // still sends row 0's own name and id.
            if (position == 0) {
                titleText.setText("全部");
            } else {
                titleText.setText(topicChildBean.name);
            }
            // The listener captures this bind's bean, so a recycled row sends the topic it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackTopicClick(topicChildBean.name);
                    UrlRouter.getInstance().build("/Qin/alltopic").withLong("defaultTopicId", topicChildBean.id).navigation(context);
                }
            });
        }
    }

    public void setItems(List<TopicChildBean> items) {
        // Null or empty input is ignored and the current items stay, so the list cannot be cleared
        // through this method.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
