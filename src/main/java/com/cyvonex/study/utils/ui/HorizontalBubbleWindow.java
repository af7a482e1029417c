/*
 * Shows a short text bubble beside an anchor view, pointing at it with a left or right arrow, plus
 * optional pulsing "go" icons. The setters only store values, so they must be called before
 * create(), which reads them all. create() inflates the layout, measures its size and builds both
 * animators, and may start a 5-second dismiss timer. showAsUp() then places the popup next to the
 * anchor using that measured size and starts the animators. dismiss() cancels the animators.
 */
package com.cyvonex.study.utils.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.study.utils.module_study_utils.R;

import com.melderio.cyvonex.engine.utils.DensityUtils;

/**************************************************************************************
 *
 *  模块：水平气泡提示，带属性动画
 *
 *  MSG_AUTO_DIMISS 自动消失
 *
 *  DIRECTION_LEFT 箭头在左边
 *  DIRECTION_RIGHT 箭头在右边
 *
 *  create 创建
 *
 *  autoDissmiss：是否自动消失
 *  setContent：配置内容
 *  maxWidth：最大宽度
 *  onGoClick：点击事件
 *
 *  showAsUp：显示
 *
 **************************************************************************************/

@Instrumented
public class HorizontalBubbleWindow extends PopupWindow {

    /**
     * Kept for inflating the layout and for converting dp to px in create().
     */
    private Context context;

    private static final int MSG_AUTO_DIMISS = 100;

    /**
     * With DIRECTION_LEFT the bubble sits to the right of the anchor. Any other value, including
     * the default 0, puts it to the left in showAsUp().
     */
    public final static int DIRECTION_LEFT = 1;
    public final static int DIRECTION_RIGHT = 2;
    private int direction;
    private boolean autoDissmiss;
    // 内容
    private String content;
    /**
     * Filled by create() and read by showAsUp(); both stay 0 if showAsUp() runs before create().
     */
    private int popupHeight;
    private int popupWidth;
    // 最大宽度
    private int maxWidth;
    // 属性动画
    private ValueAnimator goCopyAnimator;
    private ValueAnimator goAnimator;

    /**
     * Read only in create(), so changing it afterwards has no effect on the built view.
     */
    private boolean showGo;
    /**
     * Read when the click happens, so it may be set or replaced after create().
     */
    private View.OnClickListener onGoClick;

    public HorizontalBubbleWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * window, so construct the window on a thread that has a looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == MSG_AUTO_DIMISS) {
                dismiss();
            }

            super.handleMessage(msg);
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public void setAutoDissmiss(boolean autoDissmiss) {
        this.autoDissmiss = autoDissmiss;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setOnGoClick(View.OnClickListener onGoClick) {
        this.onGoClick = onGoClick;
    }

    public void setShowGo(boolean showGo) {
        this.showGo = showGo;
    }

    /**
     * Over each 1000 ms cycle the value runs 1→0. The copy icon fades fully out during the first
     * 500 ms, then stays invisible.
     */
    private void initCopyAnimator(final ImageView target){
        goCopyAnimator = ValueAnimator.ofFloat(1, 0);
        goCopyAnimator.setRepeatMode(ValueAnimator.RESTART);
        goCopyAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goCopyAnimator.setDuration(1000);
        goCopyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                // For example, 1 gives alpha 1, 0.75 gives 0.5, and 0.5 and below give 0.
                if(alpha > 0.5f){
                    target.setAlpha((alpha - 0.5f) / 0.5f);
                }else{
                    target.setAlpha(0f);
                }
            }
        });
    }

    /**
     * The value runs 0→1 per 1000 ms cycle. The focus icon stays hidden for 400 ms, then fades in,
     * overlapping the end of the copy icon's fade-out.
     */
    private void initGoAnimator(final ImageView target){
        goAnimator = ValueAnimator.ofFloat( 0, 1);
        goAnimator.setRepeatMode(ValueAnimator.RESTART);
        goAnimator.setRepeatCount(ValueAnimator.INFINITE);
        goAnimator.setDuration(1000);
        goAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float)animation.getAnimatedValue();
                if(alpha > 0.4){
                    // Maps 0.4→0, 0.7→0.5 and 1.0→1. The clamp only keeps rounding inside 0..1.
                    alpha = alpha / 3 * 5 - 2/3f;
                    if(alpha < 0){
                        alpha = 0;
                    }else if(alpha > 1){
                        alpha = 1;
                    }
                    target.setAlpha(alpha);
                }else{
                    target.setAlpha(0f);
                }
            }
        });
    }

    /**
     * Each call inflates a fresh view, replaces both animator fields, and, if autoDissmiss is set,
     * queues another dismiss message.
     */
    public void create() {
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.horizontal_bubble_window, null);
        TextView contentView = (TextView) view.findViewById(R.id.bubble_content);
        ImageView bubbleArrowLeft = (ImageView) view.findViewById(R.id.bubble_arrow_left);
        ImageView bubbleArrowRight = (ImageView) view.findViewById(R.id.bubble_arrow_right);
        ImageView bubbleClickFocus = (ImageView) view.findViewById(R.id.bubble_click);
        ImageView bubbleClickCopy = (ImageView) view.findViewById(R.id.bubble_click_copy);
        if(showGo){
            bubbleClickFocus.setVisibility(View.VISIBLE);
            bubbleClickCopy.setVisibility(View.VISIBLE);
            // The listener is attached only when showGo is true, so with showGo false taps on the
            // container do nothing here.
            view.findViewById(R.id.go_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, HorizontalBubbleWindow.class);
                    if(onGoClick != null){
                        onGoClick.onClick(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }else{
            bubbleClickFocus.setVisibility(View.GONE);
            bubbleClickCopy.setVisibility(View.GONE);
        }
        // Both animators are built even when the go icons are GONE, and showAsUp() then starts
        // them anyway. Their repeat count is INFINITE; dismiss() cancels them.
        initGoAnimator(bubbleClickFocus);
        initCopyAnimator(bubbleClickCopy);

        // There is no default branch, so any other direction leaves the arrows as the layout
        // declares them.
        switch (direction) {
            case DIRECTION_LEFT:
                bubbleArrowLeft.setVisibility(View.VISIBLE);
                bubbleArrowRight.setVisibility(View.GONE);
                break;
            case DIRECTION_RIGHT:
                bubbleArrowLeft.setVisibility(View.GONE);
                bubbleArrowRight.setVisibility(View.VISIBLE);
                break;

        }
        contentView.setText(content);
        // maxWidth is converted from dp to px before it limits the text width.
        if (maxWidth != 0) {
            contentView.setMaxWidth(DensityUtils.dipToPx(context, maxWidth));
        }

        setContentView(view);
        // A spec of 0 means UNSPECIFIED, so the view reports its natural size. The popup is not
        // shown yet, and showAsUp() needs this size.
        view.measure(0, 0);
        popupHeight = view.getMeasuredHeight();
        popupWidth = view.getMeasuredWidth();

        setOutsideTouchable(true);
        setAnimationStyle(R.style.horizontal_popup);

        // The transparent drawable leaves only the inflated bubble visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The 5000 ms count starts at create(), not when the popup is shown.
        if (autoDissmiss) {
            handler.sendEmptyMessageDelayed(MSG_AUTO_DIMISS, 5000);
        }
    }


    /**
     * Centers the bubble vertically on the anchor. Example: anchor at (300, 400), 50×40, popup
     * 200×60, no offsets. With LEFT, x = 300+50 = 350; otherwise x = 300−200 = 100. In both cases
     * y = 400+20−30 = 390.
     */
    public void showAsUp(View anchor, int offsetX, int offsetY) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        if (direction == DIRECTION_LEFT) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() + offsetX, location[1] + anchor.getHeight() / 2 - popupHeight / 2 + offsetY);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth + offsetX, location[1] + anchor.getHeight() / 2 - popupHeight / 2 + offsetY);
        }
        // The null checks cover a call made before create().
        if(goCopyAnimator != null){
            goCopyAnimator.start();
        }
        if(goAnimator != null){
            goAnimator.start();
        }
    }

    /**
     * Every dismissal (the auto-dismiss timer, an outside tap, the caller) stops both animators;
     * showAsUp() starts them again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(goCopyAnimator != null){
            goCopyAnimator.cancel();
        }
        if(goAnimator != null){
            goAnimator.cancel();
        }
    }
}
