/*
 * Lists exam history records in a RecyclerView, where each record is either a content row or a
 * footer depending on its itemType. Callers use setRecords to replace the list and addRecords to
 * append a page, and both ignore null or empty input. A content row shows the title, time,
 * optional hint and a KET or PET icon background. A report button appears when status is non-zero.
 * Tapping the row reopens the exam. Tapping the button either shows a mark dialog for practice
 * mode or routes to the report page for mock mode.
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
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ExamHistoryBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatTracker;
import unnamed.MarkReportDialog;
import unnamed.TimeUtils;
import unnamed.UrlRouter;

@Instrumented
public class ExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public final int viewTypeItem = 0;
    public final int viewTypeFooter = 1;
    /**
     * The backing list for all positions, footers included; an itemType of 0 marks a content row.
     */
    public List<ExamHistoryBean.RecordsBean> records;

    public ExamHistoryAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void addRecords(List<ExamHistoryBean.RecordsBean> recordsBeans) {
        if (recordsBeans == null || recordsBeans.size() == 0) {
            return;
        }
        records.addAll(recordsBeans);
        notifyDataSetChanged();
    }

    public void setRecords(List<ExamHistoryBean.RecordsBean> recordsBeans) {
        if (recordsBeans == null || recordsBeans.size() == 0) {
            // Empty or null input returns early, so an empty result does not clear rows already
            // shown.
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
        if (records.get(position).itemType == 0) {
            return viewTypeItem;
        }
        return viewTypeFooter;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExamHistoryViewHolder) {
            ((ExamHistoryViewHolder) holder).bind(context, records.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == viewTypeItem) {
            int layoutId = R.layout.ai_history_ketpet_item_exam;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The instrumented inflate branch runs for any non-null inflater, and attachToRoot is
            // false so that RecyclerView attaches the view itself.
            View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            viewHolder = new ExamHistoryViewHolder(view);
        } else {
            int layoutId = R.layout.ai_history_recy_footer;
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = !(inflater instanceof LayoutInflater) ? inflater.inflate(layoutId, parent, false)
                    : XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }


    public class ExamHistoryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView titleView;
        public final TextView hintView;
        public final TextView timeView;
        public final TextView lookView;
        /**
         * Created on the first practice click and then reused by this holder for later clicks,
         * including after the holder is rebound to another record.
         */
        public MarkReportDialog dialog;

        public ExamHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.item_history_exam_img_icon);
            this.titleView = itemView.findViewById(R.id.item_history_exam_tv_title);
            this.hintView = itemView.findViewById(R.id.item_history_exam_tv_hint);
            this.timeView = itemView.findViewById(R.id.item_history_exam_tv_time);
            this.lookView = itemView.findViewById(R.id.item_history_exam_tv_look);
        }

        public void bind(Context context, ExamHistoryBean.RecordsBean bean, int position) {
            //加载图片，标题，时间
            titleView.setText(bean.content);
            timeView.setText(TimeUtils.formatTime(bean.createTime));

            // Only "KET" and "PET" set a background; any other exam type sets none here.
            if (TextUtils.equals("KET", bean.examType)) {
                icon.setBackgroundResource(R.drawable.ai_chat_item_history_ket_icon_exam_bg);
            } else if (TextUtils.equals("PET", bean.examType)) {
                icon.setBackgroundResource(R.drawable.ai_chat_item_history_pet_icon_exam_bg);
            }

            if (TextUtils.isEmpty(bean.secContent)) {
                hintView.setVisibility(View.GONE);
            } else {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(bean.secContent);
            }

            // A status of 0 hides the report button. Otherwise the label comes from mode, and only
            // "practice" and "mock" set text.
            if (bean.status == 0) {
                lookView.setVisibility(View.GONE);
            } else {
                lookView.setVisibility(View.VISIBLE);
                if (TextUtils.equals("practice", bean.mode)) {
                    lookView.setText("智能打分");
                } else if (TextUtils.equals("mock", bean.mode)) {
                    lookView.setText("模考报告");
                }
            }
            // Both listeners are reset on each bind so that they capture the bean now at this
            // position.
            this.lookView.setOnClickListener(v -> onLookClick(bean, v));

            this.itemView.setOnClickListener(v -> {
                //学习中心 -> 历史 -> 点击item
                openExam(bean, v);
            });
        }


        @SensorsDataInstrumented
        private void onLookClick(ExamHistoryBean.RecordsBean bean, View view) {
            // Only "practice" and "mock" trigger an action; for any other mode the click is just
            // passed to the click tracker.
            if (TextUtils.equals("practice", bean.mode)) {
                //练习
                ChatTracker.trackPracticeClick();
                // show() comes first: loadReport uses the views the dialog makes in onCreate.
                if (dialog == null) {
                    dialog = new MarkReportDialog(ExamHistoryAdapter.this.context, R.style.CommonDialogTheme);
                }
                dialog.show();
                dialog.loadReport(bean.examId);

            } else if (TextUtils.equals("mock", bean.mode)) {
                ChatTracker.trackMockClick();
                //模考报告
                UrlRouter.getInstance().build("/studyAi/report")
                        .withLong("examId", bean.examId)
                        .withString("chat_from", bean.examType)
                        .navigation();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        /**
         * 学习中心 -> 历史 -> item -> 测试页
         *
         * @param bean
         * @param view
         */
        @SensorsDataInstrumented
        public static void openExam(ExamHistoryBean.RecordsBean bean, View view) {
            // Reopens the exam with the record's mode, type and id, and marks the entry as coming
            // from history.
            UrlRouter.getInstance().build("/studyAi/aiExam")
                    .withString("chat_from", "chat_from_history")
                    .withString("examModel", bean.mode)
                    .withString("examType", bean.examType)
                    .withLong("examId", bean.examId)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
