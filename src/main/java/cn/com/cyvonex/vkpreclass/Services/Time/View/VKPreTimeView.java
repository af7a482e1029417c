/*
 * Custom LinearLayout that shows one time string and moves itself between two positions.
 * Construction inflates vk_pre_time_layout and caches its text view, setTimeString writes into
 * that view, and the two window-mode callbacks swap the layout margins.
 */
package cn.com.cyvonex.vkpreclass.Services.Time.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

@Instrumented
public class VKPreTimeView extends LinearLayout implements IVKPreTimeView {

    private TextView tv_time;
    private Context context;

    public VKPreTimeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Each constructor stores context before calling this, because inflation and the later dp
     * conversions read that field. tv_time is looked up only after inflation has added the
     * layout's children to this view.
     */
    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_time_layout, this);
        tv_time = findViewById(R.id.tv_time);
    }

    /**
     * Replaces the whole LayoutParams object instead of editing the old one, so margins from
     * normal mode do not carry over. Using RelativeLayout params assumes the parent is a
     * RelativeLayout.
     */
    @Override
    public void onFullWindowMode() {
        RelativeLayout.LayoutParams timeTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeTextViewLayoutParams.topMargin = DisplayUtils.dip2px(context, 4);
        timeTextViewLayoutParams.leftMargin = DisplayUtils.dip2px(context, 28);
        setLayoutParams(timeTextViewLayoutParams);
    }

    @Override
    public void onNormalWindowMode() {
        // Uses the same full-size params as full-window mode but sits further in: 24dp from the
        // top and 105dp from the left, instead of 4dp and 28dp.
        RelativeLayout.LayoutParams timeTextViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        timeTextViewLayoutParams.topMargin = DisplayUtils.dip2px(context, 24);
        timeTextViewLayoutParams.leftMargin = DisplayUtils.dip2px(context, 105);
        setLayoutParams(timeTextViewLayoutParams);
    }

    @Override
    public void setTimeString(String time) {
        tv_time.setText(time);
    }
}
