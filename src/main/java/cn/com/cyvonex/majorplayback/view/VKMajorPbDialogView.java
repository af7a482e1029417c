/*
 * Inflates a dialog layout and looks up its backdrop, wrapper, close button, two buttons, title
 * texts, title image and content area. The visible flag starts false, so updateVisibility hides
 * the backdrop, wrapper and close button together when the view is created.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cyvonex.majorplayback.R;

public class VKMajorPbDialogView extends RelativeLayout {
  private Context context;
  private FrameLayout backLayout;
  private LinearLayout wrapper;
  private ImageButton closeButton;
  private RelativeLayout contentLayout;
  private Button leftButton;
  private Button rightButton;
  private TextView titleText;
  private TextView titleZhText;
  private ImageView titleImage;

  /**
   * One flag controls the backdrop, wrapper and close button together, and updateVisibility
   * applies it.
   */
  private boolean visible = false;

  public VKMajorPbDialogView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public VKMajorPbDialogView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }

  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.vk_mpb_dialog_layout, this);
    backLayout = findViewById(R.id.fl_dialog_back);
    wrapper = findViewById(R.id.ll_dialog_wrapper);
    closeButton = findViewById(R.id.button_dialog_close);
    leftButton = findViewById(R.id.btn_dialog_left);
    rightButton = findViewById(R.id.btn_dialog_right);
    titleText = findViewById(R.id.tv_dialog_title);
    titleZhText = findViewById(R.id.tv_dialog_title_zh);
    titleImage = findViewById(R.id.iv_dialog_title);
    contentLayout = findViewById(R.id.rl_dialog_centent);

    // Setting a listener, even a null one, makes the wrapper clickable, so taps on it are consumed
    // and do not reach the backdrop behind it.
    wrapper.setOnClickListener(null);
    updateVisibility();

  }

  /**
   * Uses GONE rather than INVISIBLE, so hidden parts take up no layout space.
   */
  private void updateVisibility() {
    if (visible) {
      backLayout.setVisibility(VISIBLE);
      wrapper.setVisibility(VISIBLE);
      closeButton.setVisibility(VISIBLE);
    } else {
      backLayout.setVisibility(GONE);
      wrapper.setVisibility(GONE);
      closeButton.setVisibility(GONE);
    }
  }
}
