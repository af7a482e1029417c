/*
 * Binds one recent-class row and forwards row clicks to the given listener. The row shows a
 * countdown with its arrow, the start time, the lesson type and a rounded teacher avatar. The
 * constructor looks up the child views once. updateData fills them for each bound item and
 * reattaches the click handler, which passes the current item to the listener and then records the
 * click for analytics.
 */
package com.cyvonex.vipenglish.shen.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.interfaces.RecentClassItemClickListener;
import com.cyvonex.vipenglish.shen.model.RecentClassModel;
import com.cyvonex.vipenglish.shen.widget.class_recent.RecentClassTimerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.RoundedCornersTransform;
import com.bumptech.glide.Glide;
import unnamed.ImageTransform;
import unnamed.Logger3;
import unnamed.StringUtils;

/**
 * @description : 近期课级别子view
 */

public class RecentClassViewHolder extends BaseViewHolder<RecentClassModel> {

    public static final String TAG = "RecentClassViewHolder";

    public final RecentClassTimerView countDownView;
    public final ImageView countDownArrowView;
    public final ImageView teacherAvatarView;
    public final TextView startTimeView;
    public final TextView lessonTypeView;

    public final RecentClassItemClickListener itemClickListener;

    public RecentClassViewHolder(View itemView, RecentClassItemClickListener listener) {
        super(itemView);
        this.itemClickListener = listener;
        teacherAvatarView = itemView.findViewById(R.id.img_teacherAvatar);
        startTimeView = itemView.findViewById(R.id.txt_startTime);
        lessonTypeView = itemView.findViewById(R.id.txt_lessonType);
        countDownView = itemView.findViewById(R.id.txt_countDown);
        countDownArrowView = itemView.findViewById(R.id.txt_countDown_arrow);
    }

    @Override
    public void updateData(RecentClassModel data, int position) {
        // A null item returns before any view changes, so a recycled holder keeps showing the
        // previous item's content and click target.
        if (data == null) return;
        countDownView.setTimeData(data, countDownArrowView);
        String startTimeStr = data.getStartTimeStr();
        if(TextUtils.isEmpty(startTimeStr)) {
            // INVISIBLE rather than GONE keeps the slot's space, so the row does not shift between
            // items with and without a start time.
            startTimeView.setVisibility(View.INVISIBLE);
        } else {
            startTimeView.setText(startTimeStr);
            startTimeView.setVisibility(View.VISIBLE);
        }
        String typeStr = data.getLessonType();
        if(TextUtils.isEmpty(typeStr)) {
            lessonTypeView.setVisibility(View.INVISIBLE);
        } else {
            lessonTypeView.setText(typeStr);
            lessonTypeView.setVisibility(View.VISIBLE);
        }
        String avatar = data.getTeacherAvatar();
        // The default circle is shown when the avatar is empty or fails to load, on fresh and
        // recycled holders alike.
        boolean avatarNull = teacherAvatarView.getDrawable() == null;
        // Logs whether the ImageView was empty before this load; on a recycled holder it still
        // holds the previous item's image until Glide sets the placeholder.
        Logger3.log(TAG, "AVATAR:" + avatarNull);
        // DiskCacheStrategy.ALL stores both the source and the transformed image, so rebinding the
        // same avatar skips the download and the transforms. The image gets ImageTransform first,
        // then 20dp rounded corners.
        Glide.with(itemView.getContext())
                .load(StringUtils.isEmpty(avatar) ? "" : avatar)
                .error(ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.shen_default_circle_radius15, null))
                .placeholder(R.drawable.shen_default_circle_radius15)
                .transform(new ImageTransform(), new RoundedCornersTransform(DensityUtils.dp2px(itemView.getContext(),20f)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .into(teacherAvatarView);
        // Reattached on every bind so the lambda captures this item; otherwise a recycled holder
        // would report the item it was first bound to.
        itemView.setOnClickListener(v -> handleItemClick(data, v));
    }

    @SensorsDataInstrumented
    private void handleItemClick(RecentClassModel data, View v) {
        // With no listener set, the click is still tracked below.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(data);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
