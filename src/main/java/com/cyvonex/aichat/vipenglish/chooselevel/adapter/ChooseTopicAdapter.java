/*
 * Shows topic rows, each with an icon loaded by Glide, a name, and a check mark on the selected
 * row, and reports taps to one listener. updateTopics replaces the rows. setSelectedPosition
 * stores the selected row index and rebinds everything. Here selection is matched against the row
 * index, unlike the level adapter, which matches a bean field. A tap does not move the check by
 * itself, because the selection changes only through setSelectedPosition.
 */
package com.cyvonex.aichat.vipenglish.chooselevel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import com.bumptech.glide.Glide;

@Instrumented
public class ChooseTopicAdapter extends RecyclerView.Adapter<ChooseTopicAdapter.TopicViewHolder> {
    /**
     * A row index. The value -1 matches no row, so nothing is checked until setSelectedPosition is
     * called.
     */
    public int selectedPosition = -1;

    public Context context;
    public List<ChatCommonBean.TopicListBean> topics;
    public OnItemClickListener onItemClickListener;

    public ChooseTopicAdapter(Context context) {
        this.context = context;
        topics = new ArrayList<>();
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The instanceof test holds for any non-null inflater, so the XMLParseInstrumentation
        // branch always does the inflating.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.ai_chat_choose_topic_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_choose_topic_item, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        holder.bind(context, topics.get(position), position);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void updateTopics(List<ChatCommonBean.TopicListBean> list) {
        // Null or empty input leaves the current topics in place, so the adapter cannot be cleared
        // this way.
        if (list == null || list.size() == 0) {
            return;
        }
        topics.clear();
        topics.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Every row is rebound so the previously checked row loses its check and highlight.
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onGetResult(int position, ChatCommonBean.TopicListBean bean);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconImage;
        public final RelativeLayout rootLayout;
        public final ImageView checkImage;
        public TextView nameText;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.choose_item_topic_rela_img);
            iconImage = itemView.findViewById(R.id.choose_item_topic_img_icon);
            checkImage = itemView.findViewById(R.id.choose_item_topic_img_check);
            nameText = itemView.findViewById(R.id.choose_item_topic_tv);
        }

        public void bind(Context context, ChatCommonBean.TopicListBean topic, int position) {
            // The selected row gets the highlighted background and a visible check. Other rows use
            // GONE, so the hidden check takes no space.
            if (selectedPosition == position) {
                rootLayout.setBackgroundResource(R.drawable.ai_chat_choose_item_topic_rela_img_bg_true);
                checkImage.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setBackgroundResource(R.drawable.ai_chat_choose_item_topic_rela_img_bg_false);
                checkImage.setVisibility(View.GONE);
            }
            // Names longer than four characters drop to 13sp: "Travel" (6 characters) gets 13,
            // while "Food" (4) gets 14. Null or empty names also get 14.
            if (!TextUtils.isEmpty(topic.name) && topic.name.length() > 4) {
                nameText.setTextSize(13);
            } else {
                nameText.setTextSize(14);
            }
            // Glide loads picUrl with the adapter's context into the icon. Because this runs on
            // every bind, a recycled row starts a fresh load for its new topic.
            Glide.with(ChooseTopicAdapter.this.context).load(topic.picUrl).into(iconImage);
            nameText.setText(topic.name);
            // The listener captures this bind's position and topic, so a click reports what the
            // row showed when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ChooseTopicAdapter.class);
                    // With no listener set, taps only reach the analytics calls.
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
