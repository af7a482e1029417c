/*
 * Lists daily chat history records in a RecyclerView, where each record is either a content row or
 * a footer depending on its itemType. Callers fill the records list with setRecords for a fresh
 * list or addRecords for a further page. Both skip null or empty input and refresh the whole list.
 * A content row shows the title, the formatted time, an optional hint and a Glide-loaded icon.
 * Tapping a row opens the practice route with that record's chat id and mode.
 */
package com.cyvonex.aichat.studycenter.ketpetchoose.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;
import unnamed.TimeUtils;
import unnamed.UrlRouter;

@Instrumented
public class EverydayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public final int viewTypeItem = 0;
    public final int viewTypeFooter = 1;
    /**
     * The single backing list; adapter positions map straight onto it, and footers are entries
     * here too, marked by a non-zero itemType.
     */
    public List<EveryDayHistoryBean.RecordsBean> records;

    public EverydayHistoryAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void addRecords(List<EveryDayHistoryBean.RecordsBean> recordsBeans) {
        // An empty or null page is ignored, so the list stays as it was.
        if (recordsBeans == null || recordsBeans.size() == 0) {
            return;
        }
        records.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    public void setRecords(List<EveryDayHistoryBean.RecordsBean> recordsBeans) {
        // Replaces the list, but empty or null input returns early and keeps the old rows rather
        // than clearing them.
        if (recordsBeans == null || recordsBeans.size() == 0) {
            return;
        }
        records.clear();
        records.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An itemType of 0 gives a content row; any other value gives a footer.
        if (records.get(position).itemType == 0) {
            return viewTypeItem;
        }
        return viewTypeFooter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind and are skipped.
        if (holder instanceof EverydayHistoryViewHolder) {
            ((EverydayHistoryViewHolder) holder).bind(context, records.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == viewTypeItem) {
            int layoutId = R.layout.ai_history_item_everyday;
            LayoutInflater inflater = LayoutInflater.from(context);
            // LayoutInflater.from returns a LayoutInflater, so the instrumented inflate branch
            // runs for any non-null inflater. attachToRoot is false so that RecyclerView attaches
            // the view itself.
            View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            viewHolder = new EverydayHistoryViewHolder(view);
        } else {
            int layoutId = R.layout.ai_history_recy_footer;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    public class EverydayHistoryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView titleView;
        public final TextView hintView;
        public final TextView timeView;

        public EverydayHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_history_everyday_img_icon);
            this.titleView = itemView.findViewById(R.id.item_history_everyday_tv_title);
            this.hintView = itemView.findViewById(R.id.item_history_everyday_tv_hint);
            this.timeView = itemView.findViewById(R.id.item_history_everyday_tv_time);
        }

        public void bind(Context context, EveryDayHistoryBean.RecordsBean bean, int position) {
            //加载图片，标题，时间
            titleView.setText(bean.content);
            timeView.setText(TimeUtils.formatTime(bean.createTime));

            // The hint row is collapsed when secContent is null or empty, so the row height
            // shrinks.
            if (TextUtils.isEmpty(bean.secContent)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(bean.secContent);
            }

            // Glide is bound to the adapter's context, and centerCrop fills the icon view.
            Glide.with(EverydayHistoryAdapter.this.context)
                    .load(bean.iconUrl)
                    .centerCrop().into(this.icon);

            // A new listener is set on every bind because holders are recycled; each listener
            // captures the bean of the current position.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // MethodInfo.onClickEventEnter and onClickEventEnd bracket the whole click
                    // handler.
                    MethodInfo.onClickEventEnter(v, EverydayHistoryAdapter.class);
                    if ("class_practice_v2".equals(bean.chatMode)) {
                        //口语练习
                    } else {
                        //口语对话
                    }
                    // chatId is cast to int, and chat_from is always "chat_from_history" for this
                    // list.
                    UrlRouter.getInstance().build("/studyAi/aipracticev2")
                            .withInt("chatId", (int) bean.chatId)
                            .withString("chat_type", bean.chatMode)
                            .withString("chat_from", "chat_from_history")
                            .navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });

        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
