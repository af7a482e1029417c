/*
 * Star bar variant that inflates an extra countdown label into itself. The label shows the time
 * left before class, or is hidden when none is left.
 */
package cn.com.cyvonex.lightning.Services.Star.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.cyvonex.lightning.R;
import cn.com.cyvonex.vkpreclass.utils.VKScheduleTimeUtils;

/**
 * The star bar of full-screen courseware: the stars, and the time left before class beside them
 * (hidden once the class starts).
 */
public class VKRoomVfStarView extends VKRoomStarView {
    private final TextView tvTime;

    public VKRoomVfStarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.vk_vf_time_layout, this, true);
        tvTime = findViewById(R.id.tv_vf_time);
    }

    public void setCountDownTime(int time) {
        // Zero or a negative time hides the label. Any positive value shows it, with the text
        // formatted by VKScheduleTimeUtils.cumputeCountdown.
        if (time <= 0) {
            tvTime.setVisibility(View.GONE);
            return;
        }
        tvTime.setVisibility(View.VISIBLE);
        tvTime.setText(String.format("距上课  %s", VKScheduleTimeUtils.cumputeCountdown(time)));
    }
}
