/*
 * Builds the course area: the inflated course layout, then a gray rounded CardView filling this
 * view. The card holds a status view that starts on the loading message. Content views added later
 * stack inside the card above the status view. hasError records whether the last status shown was
 * the error one, and isError reports it.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import cn.com.cyvonex.majorplayback.R;
import com.melderio.cyvonex.engine.utils.DensityUtils;

/**
 * 课程展示部分，
 * 由3个部分组成
 * 1. CardView作为最底层，用来提供圆角效果
 * 2. 包含一个加载/错误显示的View，用于显示课程加载状态
 * 3. 包含一个内容View，用于承载课程内容
 */
public class VKMajorPbCourseView extends RelativeLayout {
  private Context context;
  private CardView cardView;

  /**
   * True only after showError. showLoading and addContent reset it to false.
   */
  private boolean hasError;

  private VKMajorCourseInfoView infoView;

  public VKMajorPbCourseView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public VKMajorPbCourseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  public VKMajorPbCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView();
  }

  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.vk_major_pb_course_layout, this);
    // The card is added after inflation, so it draws above the inflated children.
    initCardView();
  }

  private void initCardView() {
    cardView = new CardView(context);
    // Same radius rule as the control view, 20 per 960 of screen width, so a screen 1920 wide
    // gives 40.
    cardView.setRadius(DensityUtils.getScreenWidth(context) * 20 / 960);
    cardView.setCardBackgroundColor(context.getColor(R.color.vk_major_color_gray));
    cardView.setCardElevation(0);
    cardView.setPreventCornerOverlap(true);
    LayoutParams cardLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(cardView, cardLp);
    initInfoView();
  }

  private void initInfoView() {
    infoView = new VKMajorCourseInfoView(context);
    LayoutParams cardLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Added first, so content passed to addContent draws over this status view inside the card.
    cardView.addView(infoView, cardLp);
    showLoading();
  }

  /**
   * Every call adds another full-size child to the card and sets the status back to loading.
   */
  public void addContent(View content) {
    FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
            .LayoutParams.MATCH_PARENT);
    cardView.addView(content, contentLp);
    showLoading();
  }

  public void showLoading() {
    infoView.showLoading();
    hasError = false;
  }

  public void showError() {
    infoView.showError();
    hasError = true;
  }

  public boolean isError() {
    return hasError;
  }
}
