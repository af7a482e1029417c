/*
 * Shows difficulty levels from ChatCommonBean topic data as text chips and reports taps to one
 * listener. updateLevels replaces the rows. setSelectedPosition stores the value to highlight and
 * rebinds every row. Each bind chooses a selected or unselected style before wiring the click. A
 * tap only calls the listener, so the highlight changes only through setSelectedPosition.
 */
package com.cyvonex.aichat.vipenglish.chooselevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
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
public class ChooseLevelAdapter extends RecyclerView.Adapter<ChooseLevelAdapter.LevelViewHolder> {
    /**
     * Compared with each bean's level field, not with the row index. The value -1 leaves every
     * chip unselected unless some level is itself -1.
     */
    public int selectedPosition = -1;
    public Context context;
    public List<ChatCommonBean.TopicListBean.TopicLevelListBean> levels;
    public OnItemClickListener onItemClickListener;

    public ChooseLevelAdapter(Context context) {
        this.context = context;
        levels = new ArrayList<>();
    }

    @NonNull
    @Override
    public LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The instanceof test is true for any non-null inflater, so the layout is always inflated
        // through XMLParseInstrumentation. The parent supplies layout params without attaching the
        // view.
        View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.ai_chat_choose_level_item, parent, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.ai_chat_choose_level_item, parent, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, int position) {
        holder.bind(context, levels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateLevels(List<ChatCommonBean.TopicListBean.TopicLevelListBean> list) {
        // Null or empty input is ignored and the old rows stay, so this method can never empty the
        // list.
        if (list == null || list.size() == 0) {
            return;
        }
        levels.clear();
        levels.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        // Rebinds every row because both the old and the new highlighted chip must redraw.
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onGetResult(int position, ChatCommonBean.TopicListBean.TopicLevelListBean bean);
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {
        public final TextView levelText;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.ai_chat_choose_item_text_level);
        }

        public void bind(Context context, ChatCommonBean.TopicListBean.TopicLevelListBean levelBean, int position) {
            // For example, after setSelectedPosition(3) the chip whose level is 3 gets the filled
            // background and white text, wherever it sits in the list.
            if (selectedPosition == levelBean.level) {
                levelText.setBackgroundResource(R.drawable.ai_chat_choose_topic_item_true_bg);
                levelText.setTextColor(context.getColor(R.color.color_white));
            } else {
                // The unselected text colour comes from a theme attribute, so it follows the
                // current theme. With resolveRefs set to true, the resolved colour value lands in
                // typedValue.data.
                TypedValue typedValue = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.ai_attrs_color_111827_060607, typedValue, true);
                levelText.setBackgroundResource(R.drawable.ai_chat_choose_topic_item_false_bg);
                levelText.setTextColor(typedValue.data);
            }
            levelText.setText(levelBean.chineseName);
            // A new listener is set on each bind and captures that bind's position and bean. A
            // click therefore reports what the row showed when it was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, ChooseLevelAdapter.class);
                    // With no listener set, a tap does nothing beyond the analytics calls.
                    if (onItemClickListener != null) {
                        onItemClickListener.onGetResult(position, levelBean);
                    }
                    // Click tracking runs after the listener call and before onClickEventEnd
                    // closes the pair opened by onClickEventEnter.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }
}
