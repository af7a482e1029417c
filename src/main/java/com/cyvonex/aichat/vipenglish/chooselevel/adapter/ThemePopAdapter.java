/*
 * Lists topics by their showChineseName as text items, shows the selected one bold and in the
 * selected state, and passes taps to one listener. Selection is by row index and is set through
 * setSelectedPosition, which rebinds every row. updateTopics swaps in a new list but ignores null
 * or empty input. A tap does not change the selection itself.
 */
package com.cyvonex.aichat.vipenglish.chooselevel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.base.bean.ChatCommonBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ThemePopAdapter extends RecyclerView.Adapter<ThemePopAdapter.ThemeViewHolder> {
    /**
     * Starts at 1, so the second row appears selected before setSelectedPosition is ever called.
     * An index outside the list shows no row as selected.
     */
    public int selectedPosition = 1;
    public Context context;
    public List<ChatCommonBean.TopicListBean> topics;
    public OnItemClickListener onItemClickListener;

    public ThemePopAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();
    }

    @NonNull
    @Override
    public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // For any non-null inflater the instanceof test is true, so inflation goes through
        // XMLParseInstrumentation.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.ai_chat_popwindow_theme_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_popwindow_theme_item, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
        holder.bind(context, topics.get(position), position, topics);
    }

    public void setSelectedPosition(int position) {
        // Rebinds all rows so the old selection loses its bold style as the new one gains it.
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void updateTopics(List<ChatCommonBean.TopicListBean> list) {
        // Null or empty input is ignored, and the previous topics stay shown.
        if (list == null || list.size() == 0) {
            return;
        }
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onGetResult(int position, ChatCommonBean.TopicListBean bean);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final TextView themeText;
        public final View lineView;

        public ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            themeText = itemView.findViewById(R.id.ai_chat_popwindow_theme_item_text);
            lineView = itemView.findViewById(R.id.ai_chat_popwindow_theme_item_line);
        }

        public void bind(Context context, ChatCommonBean.TopicListBean topic, int position, List<ChatCommonBean.TopicListBean> topics) {
            themeText.setText(topic.showChineseName);
            // Both branches set the selected state and the typeface. A recycled row therefore
            // never keeps the bold style of the row it showed before.
            if (selectedPosition == position) {
                themeText.setSelected(true);
                themeText.setTypeface(null, Typeface.BOLD);
            } else {
                themeText.setTypeface(null, Typeface.NORMAL);
                themeText.setSelected(false);
            }
            // The listener captures this bind's position and topic, so the position reported is
            // the one from the row's last bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ThemePopAdapter.class);
                    // With no listener set, a tap only runs the analytics calls.
                    if (onItemClickListener != null) {
                        onItemClickListener.onGetResult(position, topic);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

    }
}
