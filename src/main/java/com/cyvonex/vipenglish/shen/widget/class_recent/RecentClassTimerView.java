/*
 * Shows a text status for an upcoming class relative to its start time, and swaps a sibling arrow
 * image to match. setTimeData stores the model's start time and time offset, then formatTime picks
 * the label, text color and arrow once. The view schedules no refresh itself, so the label changes
 * only when setTimeData is called again.
 */
package com.cyvonex.vipenglish.shen.widget.class_recent;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyvonex.vipenglish.shen.R;
import com.cyvonex.vipenglish.shen.model.RecentClassModel;

public class RecentClassTimerView extends AppCompatTextView {
    private static final long THIRTY_MINUTES = 30 * 60 * 1000;
    private long mStartTime;
    private long mTimeDiff;
    public RecentClassTimerView(Context context) {
        super(context);
    }

    public RecentClassTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentClassTimerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void formatTime(ImageView arrowView) {
        // The current time is elapsedRealtime minus the model's time difference, so that
        // difference must bring elapsedRealtime into the same time base as getStartTime().
        long curTime = SystemClock.elapsedRealtime() - mTimeDiff;
        long startTime = mStartTime;
        long preShowTime = startTime - THIRTY_MINUTES;
        String timeValue = "";
        int imgRes = R.drawable.shen_sub_item_recent_class_arrow_icon;
        setTextColor(Color.parseColor("#759DFF"));
        // Example with startTime = 10,000,000: curTime 9,000,000 is after 8,200,000 and shows
        // "即将开始"; curTime 10,000,000 or later shows "进行中"; curTime 8,200,000 or earlier falls to
        // the grey "查看详情".
        if (curTime > preShowTime) {
            if (curTime >= startTime) {
                timeValue = "进行中";
            } else {
                timeValue = "即将开始";
            }
        } else {
            timeValue = "查看详情";
            imgRes = R.drawable.shen_sub_item_recent_class_arrow_gray;
            setTextColor(Color.parseColor("#A2B1C3"));
        }
        setText(timeValue);
        arrowView.setImageResource(imgRes);
    }

    public void setTimeData(RecentClassModel recentClassModel, ImageView arrowView) {
        // A null model returns before anything is stored, so the previous text and arrow stay as
        // they were.
        if (recentClassModel == null) return;
        mStartTime = recentClassModel.getStartTime();
        mTimeDiff = recentClassModel.getSystemTimeDiff();
        formatTime(arrowView);
    }


}
