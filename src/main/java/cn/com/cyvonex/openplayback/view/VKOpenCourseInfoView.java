/*
 * Status panel for courseware. Each constructor inflates vk_open_course_info_layout into this view
 * and finds its message TextView. showLoading and showError then switch that text between a
 * loading notice and a network-error notice. VKOpenPbCourseView creates it and makes those calls.
 */
package cn.com.cyvonex.openplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.openplayback.R;

public class VKOpenCourseInfoView extends RelativeLayout {

    private Context context;

    private TextView tipText;

    public VKOpenCourseInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKOpenCourseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKOpenCourseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Must run in every constructor, because showLoading and showError both use the tipText found
     * here and would throw if it were null.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.vk_open_course_info_layout, this);
        tipText = findViewById(R.id.tv_ppt_load_msg);
    }

    public void showLoading() {
        tipText.setText("课件加载中…");
    }

    public void showError() {
        tipText.setText("课件加载出错，请检查网络!");
    }

}
