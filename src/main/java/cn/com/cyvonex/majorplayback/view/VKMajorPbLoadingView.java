/*
 * Wraps a loading layout that callers show and hide by switching its visibility between VISIBLE
 * and GONE. It starts hidden.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.cyvonex.majorplayback.R;

public class VKMajorPbLoadingView extends RelativeLayout {
  private Context context;
  private View loadingLayout;

  public VKMajorPbLoadingView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public VKMajorPbLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public VKMajorPbLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  /**
   * hide() runs at the end of every constructor, so a newly built view shows nothing until show()
   * is called.
   */
  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.vk_major_pb_loading_layout, this);
    loadingLayout = findViewById(R.id.playback_loading_layout);
    hide();
  }

  public void show() {
    loadingLayout.setVisibility(VISIBLE);
  }

  public void hide() {
    // GONE also drops the layout from measurement, unlike INVISIBLE.
    loadingLayout.setVisibility(GONE);
  }
}
