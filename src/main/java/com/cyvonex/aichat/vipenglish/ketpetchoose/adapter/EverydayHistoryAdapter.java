/*
 * Lists daily chat history records in a RecyclerView. Callers fill the adapter's own list through
 * setRecords or appendRecords, and each record's itemType selects either a chat row or a footer
 * row. Chat rows show a title, a formatted time, an optional hint and an icon loaded with Glide.
 * Tapping a row routes to one of two chat screens, chosen by the record's chat mode, and passes
 * the chat id with the source marked as history.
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
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.EveryDayHistoryBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import com.bumptech.glide.Glide;
import unnamed.UrlRouter;

@Instrumented
public class EverydayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public Context context;

	public final int TYPE_ITEM = 0, TYPE_FOOTER = 1;

	/**
	 * Created once in the constructor and never replaced; both update methods copy into it with
	 * addAll.
	 */
	public List<EveryDayHistoryBean.RecordsBean> records;


	public EverydayHistoryAdapter(Context context) {
		this.context = context;
		this.records = new ArrayList<>();
	}

	/**
	 * A null or empty page is ignored, so nothing is redrawn when a load returns no records.
	 */
	public void appendRecords(List<EveryDayHistoryBean.RecordsBean> records) {
		if (records == null || records.size() == 0) {
			return;
		}
		this.records.addAll(records);

		notifyDataSetChanged();
	}

	/**
	 * A null or empty list returns early and leaves the current records on screen instead of
	 * clearing them.
	 */
	public void setRecords(List<EveryDayHistoryBean.RecordsBean> records) {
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
		// Only itemType 0 gives a chat row; any other value, such as 1 or 5, gives a footer.
		if (records.get(position).itemType == 0) {
			return TYPE_ITEM;
		} else {
			return TYPE_FOOTER;
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Footer holders have no data to bind, so they are skipped.
		if (holder instanceof EverydayItemHolder) {
			((EverydayItemHolder) holder).bind(context, records.get(position), position);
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
					? inflater.inflate(R.layout.ai_history_item_everyday, parent, false)
					: XMLParseInstrumentation.inflate(inflater, R.layout.ai_history_item_everyday, parent, false);
			return new EverydayItemHolder(itemView);
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			View itemView = !(inflater instanceof LayoutInflater)
					? inflater.inflate(R.layout.ai_history_recy_footer, parent, false)
					: XMLParseInstrumentation.inflate(inflater, R.layout.ai_history_recy_footer, parent, false);
			return new EverydayFooterHolder(itemView);
		}
	}

	public class EverydayItemHolder extends RecyclerView.ViewHolder {
		public final ImageView iconView;
		public final TextView titleText;
		public final TextView hintText;
		public final TextView timeText;

		public EverydayItemHolder(@NonNull View itemView) {
			super(itemView);

			iconView = itemView.findViewById(R.id.item_history_everyday_img_icon);
			titleText = itemView.findViewById(R.id.item_history_everyday_tv_title);
			hintText = itemView.findViewById(R.id.item_history_everyday_tv_hint);
			timeText = itemView.findViewById(R.id.item_history_everyday_tv_time);
		}

		public void bind(Context context, EveryDayHistoryBean.RecordsBean record, int position) {
			titleText.setText(record.content);
			timeText.setText(DateUtils.format(record.createTime));
			// A recycled row may have had its hint hidden, so visibility is set both ways on each
			// bind.
			if (TextUtils.isEmpty(record.secContent)) {
				hintText.setVisibility(View.GONE);
			} else {
				hintText.setVisibility(View.VISIBLE);
				hintText.setText(record.secContent);
			}
			// Glide is given the adapter's context, not the context parameter.
			Glide.with(EverydayHistoryAdapter.this.context).load(record.iconUrl).centerCrop()
					.into(iconView);

			// The listener is set on every bind, so it captures the record now at this position
			// and not the one the recycled view showed before.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View view) {
					MethodInfo.onClickEventEnter(view, EverydayHistoryAdapter.class);
					String targetUrl;
					// Only the chat mode "class_practice_v2" goes to the v2 practice screen; any
					// other value, including null, goes to the conversation screen.
					if (TextUtils.equals("class_practice_v2", record.chatMode)) {
						targetUrl = "/app/aipracticev2";
					} else {
						targetUrl = "/app/aiConversation";
					}

					// The chat id is cast to int, which keeps only its low 32 bits when the id is
					// larger than Integer.MAX_VALUE.
					UrlRouter.getInstance().build(targetUrl)
                            .withInt("chatId", (int) record.chatId)
                            .withString("chat_type", record.chatMode)
                            .withString("chat_from", "chat_from_history")
                            .navigation();
					SensorsDataAutoTrackHelper.trackViewOnClick(view);
					MethodInfo.onClickEventEnd();
				}
			});
		}
	}

	public class EverydayFooterHolder extends RecyclerView.ViewHolder {

		public EverydayFooterHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

}
