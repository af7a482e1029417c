/*
 * Inflates the course info layout into this RelativeLayout and switches one status label between a
 * courseware loading message and a network error message.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.majorplayback.R;

public class VKMajorCourseInfoView extends RelativeLayout {
  private Context context;
  private TextView loadingText;

  public VKMajorCourseInfoView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public VKMajorCourseInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public VKMajorCourseInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  /**
   * Every constructor calls this, so loadingText is set before showError or showLoading can run.
   */
  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.vk_major_course_info_layout, this);
    loadingText = findViewById(R.id.tv_ppt_load_msg);
  }

  public void showError() {
    // The message text is hard-coded here rather than read from string resources.
    loadingText.setText("课件加载出错，请检查网络!");
  }

  public void showLoading() {
    loadingText.setText("课件加载中…");
  }
}
