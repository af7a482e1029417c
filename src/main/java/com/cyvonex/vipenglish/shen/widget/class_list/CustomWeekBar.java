/*
 * Week header for a haibin CalendarView that takes its labels from the shen_custom_week_array
 * resource and restyles itself. The layout, style and labels apply only when the runtime class is
 * exactly CustomWeekBar, so a subclass gets none of them.
 */
package com.cyvonex.vipenglish.shen.widget.class_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.haibin.calendarview.WeekBar;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.vipenglish.shen.R;

/**
 * 周栏修改为中文星期
 */

@Instrumented
public class CustomWeekBar extends WeekBar {

    public CustomWeekBar(Context context) {
        super(context);
        if ("com.cyvonex.vipenglish.shen.widget.class_list.CustomWeekBar".equals(this.getClass().getName())) {
XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.cv_week_bar, this, true);}
        setup();
    }

    /**
     * Maps a column index to an array index. Week start 1 uses the index as it is; 2 shifts it
     * forward, with 6 wrapping to 0; any other value shifts it back, with 0 wrapping to 6. For
     * example, with start 2, column 0 reads weeks[1] and column 6 reads weeks[0]. The array needs
     * at least seven entries.
     */
    private String getChineseWeek(int week, int weekStart) {
        String[] weeks = getContext().getResources().getStringArray(R.array.shen_custom_week_array);
        if (weekStart == 1) {
            //周日为首
            return weeks[week];
        } else if (weekStart == 2) {
            //周一为首
            return weeks[week== 6 ? 0 : week + 1];
        } else {
            //周六为首
            return weeks[week == 0 ? 6 : week-1];
        }
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        if ("com.cyvonex.vipenglish.shen.widget.class_list.CustomWeekBar".equalsIgnoreCase(this.getClass().getName())) {
            for (int i = 0; i < getChildCount(); i++) {
                // Every child must be a TextView, or this cast throws.
                TextView textView = (TextView) getChildAt(i);
                textView.setText(getChineseWeek(i, weekStart));
            }
        }
    }

    public void setup() {
        if ("com.cyvonex.vipenglish.shen.widget.class_list.CustomWeekBar".equalsIgnoreCase(this.getClass().getName())) {
            int padding = DensityUtils.dp2px(getContext(), 10f);
            setTextSize(DensityUtils.sp2px(getContext(), 12f));
            setTextColor(getContext().getResources().getColor(R.color.color999));
            setBackgroundResource(R.color.color_white);
            setPadding(padding, 0, padding, 0);
        }
    }
}
