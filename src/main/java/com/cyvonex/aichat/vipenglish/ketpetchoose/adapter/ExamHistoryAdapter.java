/*
 * Lists exam history records in a RecyclerView, using the same list handling and footer rule as
 * the daily history list. Each exam row shows a title, a time, a KET or PET icon background and an
 * optional hint. When the record's status is non-zero, the row also shows an action link whose
 * label and behaviour depend on the mode: "practice" opens a scoring dialog for the exam id, and
 * "mock" opens "/app/report" with the exam id and exam type. Tapping elsewhere on the row opens
 * the exam screen with the record's mode, type and id.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.adapter;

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

import unnamed.DateUtils;
import unnamed.MarkDialog;
import unnamed.StatisticsUtils;
import unnamed.UrlRouter;

@Instrumented
public class ExamHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;

	public final int TYPE_ITEM = 0, TYPE_FOOTER = 1;

	/**
	 * Owned by the adapter. setRecords and appendRecords copy into it and ignore null or empty
	 * input, so an empty result never clears rows already shown.
	 */
	public List<ExamHistoryBean.RecordsBean> records;


	public ExamHistoryAdapter(Context context) {
		this.context = context;
		this.records = new ArrayList<>();
	}

	public void appendRecords(List<ExamHistoryBean.RecordsBean> records) {
		if (records == null || records.size() == 0) {
			return;
		}
		this.records.addAll(records);

		notifyDataSetChanged();
	}

	public void setRecords(List<ExamHistoryBean.RecordsBean> records) {
		if (records == null || records.size() == 0) {
			return;
		}
		this.records.clear();
		this.records.addAll(records);

		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return records.size();
	}

	@Override
	public int getItemViewType(int position) {
		// itemType 0 gives an exam row; every other value renders the footer.
		if (records.get(position).itemType == 0) {
			return TYPE_ITEM;
		} else {
			return TYPE_FOOTER;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Footer holders are left unbound.
		if (holder instanceof ExamItemHolder) {
			((ExamItemHolder) holder).bind(context, records.get(position), position);
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == TYPE_ITEM) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The inflater is always a LayoutInflater here, so the instrumented inflate is the
			// call that runs.
			View itemView = !(inflater instanceof LayoutInflater)
					? inflater.inflate(R.layout.ai_history_ketpet_item_exam, parent, false)
					: XMLParseInstrumentation.inflate(inflater, R.layout.ai_history_ketpet_item_exam, parent, false);
			return new ExamItemHolder(itemView);
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = !(inflater instanceof LayoutInflater)
					? inflater.inflate(R.layout.ai_history_recy_footer, parent, false)
					: XMLParseInstrumentation.inflate(inflater, R.layout.ai_history_recy_footer, parent, false);
			return new ExamFooterHolder(itemView);
		}
	}

	public class ExamItemHolder extends RecyclerView.ViewHolder {

		public final ImageView iconView;
		public final TextView titleText;
		public final TextView hintText;
		public final TextView timeText;
		public final TextView lookText;

		/**
		 * One dialog per holder. It is created on the first "practice" click and reused for later
		 * clicks on the same recycled view, even when that view now shows another record.
		 */
		public MarkDialog practiceDialog;

		public ExamItemHolder(@NonNull View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.item_history_exam_img_icon);
			titleText = itemView.findViewById(R.id.item_history_exam_tv_title);
			hintText = itemView.findViewById(R.id.item_history_exam_tv_hint);
			timeText = itemView.findViewById(R.id.item_history_exam_tv_time);
			lookText = itemView.findViewById(R.id.item_history_exam_tv_look);
		}

		public void bind(Context context, ExamHistoryBean.RecordsBean record, int position) {
			titleText.setText(record.content);
			timeText.setText(DateUtils.format(record.createTime));
			// Only "KET" and "PET" set a background; any other exam type leaves the icon's
			// background as it is.
			if (TextUtils.equals("KET", record.examType)) {
				iconView.setBackgroundResource(R.drawable.ai_chat_item_history_ket_icon_exam_bg);
			} else if (TextUtils.equals("PET", record.examType)) {
				iconView.setBackgroundResource(R.drawable.ai_chat_item_history_pet_icon_exam_bg);
			}

			if (TextUtils.isEmpty(record.secContent)) {
				hintText.setVisibility(View.GONE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(record.secContent);
			}

			// Status 0 hides the link, and any other status shows it.
			if (record.status == 0) {
				lookText.setVisibility(View.GONE);
			} else {
				lookText.setVisibility(View.VISIBLE);
				// For modes other than "practice" and "mock", the link is shown with whatever text
				// it already had.
				if (TextUtils.equals("practice", record.mode)) {
					lookText.setText("智能打分");
				} else if (TextUtils.equals("mock", record.mode)) {
					lookText.setText("模考报告");
				}
			}

			// record.mode is tested again at click time, so the branch taken matches the label set
			// above; for any other mode the click does nothing beyond the tracking call.
			lookText.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					if (TextUtils.equals("practice", record.mode)) {
						StatisticsUtils.trackPracticeClick();
						if (practiceDialog == null) {
							practiceDialog = new MarkDialog(ExamHistoryAdapter.this.context, R.style.CommonDialogTheme);
						}
						// show() runs before open(examId), so the dialog is on screen when it
						// receives the id.
						practiceDialog.show();
						practiceDialog.open(record.examId);

					} else if (TextUtils.equals("mock", record.mode)) {
						StatisticsUtils.trackMockClick();
						// The keys "examId" and "chat_from" are the ones ReportActivity reads from
						// its intent.
						UrlRouter.getInstance().build("/app/report")
								.withLong("examId", record.examId)
								.withString("chat_from", record.examType)//"KET/PET"
								.navigation();
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});

			// Set on every bind, so the route carries this record's mode, type and id and not
			// those of a recycled row.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					UrlRouter.getInstance().build("/app/aiExam")
							.withString("chat_from", "chat_from_history")
							.withString("examModel", record.mode)
							.withString("examType", record.examType)
							.withLong("examId", record.examId)
							.navigation();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
				}
			});
		}

	}

	public class ExamFooterHolder extends RecyclerView.ViewHolder {

		public ExamFooterHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

}
