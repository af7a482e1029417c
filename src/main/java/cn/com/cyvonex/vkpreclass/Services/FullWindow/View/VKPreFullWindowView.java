/*
 * Hosts a course or video view in a frame that switches between normal and full-window mode, with
 * a floating switch button placed according to the mode. A tap on the button goes to the presenter
 * given through setPresent: going full only disables the button, while going back first detaches
 * the hosted view and passes it along. onFullWindowMode and onNormalWindowMode complete a switch,
 * either filling the frame or anchoring the button to the edges reported by the
 * ICourseViewLocationListener. clearView, which also runs on detach, releases the hosted view and
 * drops that listener.
 */
package cn.com.cyvonex.vkpreclass.Services.FullWindow.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreDynamicCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreVideoView;
import cn.com.cyvonex.vkpreclass.Services.FullWindow.Presenter.IVKPreFullWindowPresenter;
import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 视频容器，可以全屏，可以切换视频和课件界面
 */
@Instrumented
public class VKPreFullWindowView extends RelativeLayout implements IVKPreFullWindowView, View.OnClickListener {

    /**
     * Read by onClick to choose the direction. It is set only in onFullWindowMode and
     * onNormalWindowMode, so it flips when a switch completes, not when it is requested.
     */
    private boolean isFullWindow = false;
    private ImageView iv_full_switch;
    private FrameLayout mFullWindow;

    private Context                 context;
    private IVKPreFullWindowPresenter presenter;

    private ICourseViewLocationListener        courseViewLocationListener;
    /**
     * Offsets in dp, subtracted from the course view's right and bottom edges to place the 34 dp
     * button outside full-window mode. Course mode uses the course pair and video mode uses the
     * larger video pair, which moves the button further left and up.
     */
    private              int                leftMargin_Course      = 46;
    private              int                topMargin_Course       = 46;
    private              int                leftMargin_Video       = 84;
    private              int                topMargin_Video        = 117;
    private              boolean            isCourseMode;//课程是否展示

    public VKPreFullWindowView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VKPreFullWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKPreFullWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_pre_full_window_layout, this);

        iv_full_switch = findViewById(R.id.iv_full_switch);
        mFullWindow = findViewById(R.id.mFullWindow);

        iv_full_switch.setOnClickListener(this);

    }

    /**
     * Only the first child is inspected: it is released if it is a video view or cleared if it is
     * a dynamic course view, and then all children are removed. On an empty frame nothing happens,
     * so the listener and the button's visibility stay as they were.
     */
    @Override
    public void clearView() {
        if (mFullWindow != null && mFullWindow.getChildCount() > 0) {
            if (mFullWindow.getChildAt(0) instanceof VKPreVideoView) {
                ((VKPreVideoView) mFullWindow.getChildAt(0)).release();
            }
            if (mFullWindow.getChildAt(0) instanceof VKPreDynamicCourseView) {
                ((VKPreDynamicCourseView) mFullWindow.getChildAt(0)).clear();
            }
            mFullWindow.removeAllViews();
            // After this, setCourseMode and setVideoMode, which read the listener without a check,
            // need setICourseListener to be called again. onNormalWindowMode just returns early.
            courseViewLocationListener = null;

            if (iv_full_switch != null)
                iv_full_switch.setVisibility(View.GONE);

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, VKPreFullWindowView.class);
        if (view.getId() == R.id.iv_full_switch) {
            if (isFullWindow) {//回到正常窗口模式
                setNormalWindowMode();
            } else {//变成全屏模式
                setFullWindowMode();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearView();
    }

    /**
     * Fills the frame with the given view on a black background, marks full-window mode and
     * re-enables the button disabled by setFullWindowMode. The button is pinned to the
     * bottom-right corner, 12 dp above the bottom and 12 dp from the right in course mode or 92 dp
     * otherwise.
     */
    @Override
    public void onFullWindowMode(View child) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mFullWindow.addView(child, layoutParams);
        mFullWindow.setBackgroundColor(Color.parseColor("#000000"));
        isFullWindow = true;

        iv_full_switch.setClickable(true);
        iv_full_switch.setVisibility(View.VISIBLE);
        iv_full_switch.setImageResource(R.drawable.vk_pre_to_normal_button_bg);

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));

        if (isCourseMode) {
            switchParams.rightMargin = DisplayUtils.dip2px(context, 12);
            switchParams.bottomMargin = DisplayUtils.dip2px(context, 12);
        } else {
            switchParams.rightMargin = DisplayUtils.dip2px(context, 92);
            switchParams.bottomMargin = DisplayUtils.dip2px(context, 12);

        }
        switchParams.addRule(ALIGN_PARENT_RIGHT);
        switchParams.addRule(ALIGN_PARENT_BOTTOM);
        iv_full_switch.setLayoutParams(switchParams);


    }

    /**
     * Restores the transparent frame, the to-full icon and a clickable button. Without a location
     * listener the button keeps its previous layout params.
     */
    @Override
    public void onNormalWindowMode() {

        isFullWindow = false;

        iv_full_switch.setClickable(true);
        iv_full_switch.setVisibility(View.VISIBLE);
        iv_full_switch.setImageResource(R.drawable.vk_pre_to_full_button_bg);
        mFullWindow.setBackgroundColor(Color.parseColor("#00000000"));

        if (courseViewLocationListener == null) {
            return;
        }

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));

        // Example: in course mode, with the right edge at 1000 px and 46 dp converting to 92 px,
        // the left margin is 908. The edges are truncated to int before subtracting.
        if (isCourseMode) {
            switchParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Course);
            switchParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Course);
        } else {
            switchParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Video);
            switchParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Video);
        }

        iv_full_switch.setLayoutParams(switchParams);


    }

    /**
     * Pauses only a hosted video view; a course view or an empty frame is left alone.
     */
    @Override
    public void onPause() {
        if (mFullWindow != null && mFullWindow.getChildCount() > 0 && mFullWindow.getChildAt(0) instanceof VKPreVideoView) {
            ((VKPreVideoView) mFullWindow.getChildAt(0)).onVideoPause();
        }
    }

    /**
     * Moves the button using the course offsets. The listener is read without a null check, so
     * setICourseListener must be called first.
     */
    @Override
    public void setCourseMode() {
        isCourseMode = true;

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));

        switchParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Course);
        switchParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Course);

        iv_full_switch.setLayoutParams(switchParams);
    }

    /**
     * Disabling the button blocks repeated taps until onFullWindowMode turns it back on.
     */
    @Override
    public void setFullWindowMode() {
        iv_full_switch.setClickable(false);
        presenter.setFullWindowMode();
    }

    @Override
    public void setICourseListener(ICourseViewLocationListener courseViewLocationListener) {
        this.courseViewLocationListener = courseViewLocationListener;
    }

    /**
     * Does nothing on an empty frame. Otherwise the first child is detached before it reaches the
     * presenter, because Android will not add a view that still has a parent to another one. The
     * button stays disabled until a mode callback re-enables it.
     */
    @Override
    public void setNormalWindowMode() {
        if (mFullWindow != null && mFullWindow.getChildCount() != 0) {
            iv_full_switch.setClickable(false);
            View windowChild = mFullWindow.getChildAt(0);
            mFullWindow.removeAllViews();
            presenter.setNormalWindowMode(windowChild);
        }
    }

    @Override
    public void setPresent(IVKPreFullWindowPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Same as setCourseMode, but with the video offsets and the same listener requirement.
     */
    @Override
    public void setVideoMode() {
        isCourseMode = false;

        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(context, 34), DisplayUtils.dip2px(context, 34));

        switchParams.leftMargin = (int) courseViewLocationListener.getCourseViewRight() - DisplayUtils.dip2px(context, leftMargin_Video);
        switchParams.topMargin = (int) courseViewLocationListener.getCourseViewBottom() - DisplayUtils.dip2px(context, topMargin_Video);

        iv_full_switch.setLayoutParams(switchParams);
    }

    /**
     * Supplies the course view's right and bottom edges, which anchor the switch button outside
     * full-window mode.
     */
    public interface ICourseViewLocationListener {
        float getCourseViewRight();

        float getCourseViewBottom();
    }

}
